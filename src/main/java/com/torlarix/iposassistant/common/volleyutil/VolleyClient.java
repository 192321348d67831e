package com.torlarix.iposassistant.common.volleyutil;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Posts JSON bodies through the shared Volley queue (VolleyRequest.mRequestQueue).
 * getInstance must be called once before requsetOfPost, to create the queue.
 */
public class VolleyClient {

    private static VolleyClient instance;

    private VolleyClient() {
    }

    public static synchronized VolleyClient getInstance(Context context) {
        if (VolleyRequest.mRequestQueue == null) {
            VolleyRequest.mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        if (instance == null) {
            instance = new VolleyClient();
        }
        return instance;
    }

    /**
     * POSTs body as JSON to url; the reply goes to callback.requestSuccess, a failure to
     * callback.requestError.
     */
    public static void requsetOfPost(String url, JSONObject body, final VolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.requestSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.requestError(error);
                    }
                });
        VolleyRequest.mRequestQueue.add(request);
    }
}
