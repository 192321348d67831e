package com.torlarix.iposassistant.yunprinter;

import android.content.Context;

import com.torlarix.iposassistant.ManagerApplication;
import com.torlarix.iposassistant.common.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Cloud-printer client: posts one print job to {host}/v1/print. The call blocks, so callers run it
 * off the main thread (BillDateShowActivity uses a single-thread executor).
 */
public class SDK {

    private static SDK instance;

    private SDK() {
    }

    public static synchronized SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * Sends sn, template, content and the access token as a UTF-8 form. Returns the service's JSON
     * reply (its "code" is 0 on success); never null: a request that cannot be made gives code
     * 40000 (客户端错误) with the reason in "message".
     */
    public JSONObject print(long sn, String content, Long template, String token) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            body.append(API.PARAMS.SN).append("=").append(sn);
            if (template != null) {
                body.append("&").append(API.PARAMS.TEMPLATE).append("=").append(template);
            }
            body.append("&").append(API.PARAMS.CONTENT).append("=").append(URLEncoder.encode(content == null ? "" : content, "UTF-8"));
            body.append("&").append(API.PARAMS.TOKEN).append("=").append(URLEncoder.encode(token == null ? "" : token, "UTF-8"));

            connection = (HttpURLConnection) new URL(getHost() + API.PRINT).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = read(in);
            return new JSONObject(reply);
        } catch (Exception e) {
            return error(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String getHost() {
        Context context = ManagerApplication.getContext();
        if (context == null) {
            return API.HOST;
        }
        return Config.Config(context).getPrinterHost();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int n;
        while ((n = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    private static JSONObject error(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 40000);
            result.put("message", message);
        } catch (JSONException e) {
            // cannot happen with these values
        }
        return result;
    }
}
