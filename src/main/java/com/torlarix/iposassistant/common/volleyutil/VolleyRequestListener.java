/*
 * Callback contract for a request: requestSuccess receives the response object, and requestError
 * receives the Volley failure.
 */
package com.torlarix.iposassistant.common.volleyutil;

import com.android.volley.VolleyError;

public interface VolleyRequestListener {
    /**
     * 请求成功回调函数
     */
    void requestSuccess(Object response);

    /**
     * 请求失败回调函数
     */
    void requestError(VolleyError error);

}
