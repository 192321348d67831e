/*
 * Base listener with an empty success handler for subclasses to fill in. It shows a
 * network-unavailable toast on any Volley error, and isSuccess checks whether a JSON reply's
 * "code" field is the string "1".
 */
package com.torlarix.iposassistant.common.volleyutil;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torlarix.iposassistant.ManagerApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyCallback implements VolleyRequestListener {

    @Override
    public void requestSuccess( Object result) {

    }

    @Override
    public void requestError( VolleyError error) {
        Toast.makeText(ManagerApplication.getContext(), "网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否请求成功
     * @param result
     * @return true表示请求成功，否则失败
     */
    public boolean isSuccess(Object result){
        // A reply that is not a JSON object, lacks "code", or carries any other code logs or falls
        // through and returns false.
        boolean isSuccess = false;
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            if(resultObj.getString("code").equals("1")){
                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
