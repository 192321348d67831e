/*
 * Bundles a service name, token and body into the JSON envelope sent with Volley. toJSONObject
 * produces {serviceName, token, body} and omits token only when it equals the empty string. The
 * static mRequestQueue is shared by every instance and is not assigned in this class.
 */
package com.torlarix.iposassistant.common.volleyutil;

import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest {
    //Volley请求队列
    public static RequestQueue mRequestQueue = null;
    //接口名
    private String serviceName;
    //令牌信息
    private String token;
    //内容
    private Object bodyObject;


    public VolleyRequest(){

    }

    public VolleyRequest(String serviceName, String token, String userId, Object bodyObject){
        this.serviceName = serviceName;
        this.token = token;
        this.bodyObject = bodyObject;

    }

    /**
     * 返回 JSONObject格式数据
     * @return JSONObject
     */
    public JSONObject toJSONObject() throws JSONException {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("serviceName", this.getServiceName());
        // Only the exact empty string drops the token. A null token fails this test, so it is
        // still put into the map.
        if(!"".equals(token)) {
            requestMap.put("token", this.getToken());
        }

        JSONObject requestJSON = new JSONObject(requestMap);
        //内容
        requestJSON.put("body", this.getBodyObject());

        return requestJSON;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }



    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public Object getBodyObject() {
        return bodyObject;
    }

    public void setBodyObject(Object bodyObject) {
        this.bodyObject = bodyObject;
    }
}
