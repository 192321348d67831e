/*
 * Gets a short-lived access token from the printer host, then sends one print job with it.
 * printerForYun builds a sorted, RFC 3986-encoded query of scope and expiry and signs it with the
 * key and secret captured in env at construction. It then requests the token through finalHttp.
 * The success callback reads "token" and passes the content to printerForYun1, which runs
 * SDK.print on the single-thread executor and shows the result code's message as a toast on the UI
 * thread. Failures are printed to standard output rather than passed back to the caller.
 */
package com.torlarix.iposassistant.yunprinter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.torlarix.iposassistant.common.config.Config;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud print of a screen (moved here from BillDateShowActivity, so that the count bills and
 * the goods-in and return bill lists print alike): a token from the printer host's
 * /v1/auth/access_token, signed with the key and secret set in RightActivity, then SDK.print on
 * the printer set there, its result shown as a toast.
 */
public class YunPrinter {

    private final Activity activity;
    private final FinalHttp finalHttp;

    /**
     * One background thread per YunPrinter, so jobs submitted by printerForYun1 run one after
     * another in submit order and SDK.print's blocking network call stays off the main thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Env env;

    public YunPrinter(Activity activity, FinalHttp finalHttp) {
        this.activity = activity;
        this.finalHttp = finalHttp;
        // Key, secret and host are read once here, so a settings change after construction reaches
        // the signature only through a new YunPrinter.
        env = new Env(Config.Config(activity).getPRINTER_KEY(), Config.Config(activity).getPRINTER_SER(), Config.Config(activity).getPrinterHost());
    }

    /**
     * 云打印单据
     */
    public void printerForYun(final String string, String fileName, long expiration) {
        try {
            // TreeMap keeps the keys sorted, so the query string always comes out as exp first,
            // then scope, and the hash that gets signed depends on that exact order.
            SortedMap<String, String> params = new TreeMap<>();
            params.put("scope", fileName);
            // exp is an absolute time in seconds, now plus expiration: if now is 1000 s and
            // expiration is 600, exp is "1600".
            params.put("exp", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + expiration));
            final String queryString = createQueryString(params);
            final String url = Config.Config(activity).getPrinterHost() + "/v1/auth/access_token?" + queryString;

            // The same timestamp goes into the string to sign and into the Timestamp header, so
            // both must carry this one value.
            final Long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            final String Authorization = createAuthorization(now, queryString);
            finalHttp.addHeader("Authorization", Authorization);
            finalHttp.addHeader("Timestamp", now.toString());
            System.out.println(url);
            // The request is asynchronous: printerForYun returns before the token arrives, and
            // printing happens only from onSuccess.
            finalHttp.get(url, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    System.out.println("onFailure========" + strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    System.out.println("onSuccess========");
                    // An empty body does nothing. A body without "token", or a printer number or
                    // template that is not numeric, throws and is caught below, so no print is
                    // sent and no toast shows.
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String token = jsonObject.getString("token");
                            printerForYun1(Long.valueOf(Config.Config(activity).getPRINTER_NUMBER()), string, Long.valueOf(Config.Config(activity).getPRINTER_TEMLATE()), token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the token is known. SDK.print returns an error object rather than null, so result
     * normally has a "code" for the toast.
     */
    private void printerForYun1(final long sn, final String content, final Long template, final String token) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                System.out.println("printerForYun1=========");
                final JSONObject result = SDK.getInstance().print(Long.valueOf(Config.Config(activity).getPRINTER_NUMBER()), content, template, token);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(activity, getErrMessage(result.getInt("code")), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins encoded key=value pairs with "&" in the map's sorted order; an empty map gives an
     * empty string.
     */
    private String createQueryString(SortedMap<String, String> params) {
        StringBuilder queryString = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (queryString.length() != 0) {
                queryString.append("&");
            }

            queryString.append(SignatureUtil.encodeRFC3986(entry.getKey())).append("=").append(SignatureUtil.encodeRFC3986(entry.getValue()));
        }

        return queryString.toString();
    }

    private String createAuthorization(long timestamp, String canonicalQueryString) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        Log.i("sdk", "规范查询字符串(CanonicalQueryString):" + canonicalQueryString);

        String hashedQueryString = SignatureUtil.sha1AsHex(canonicalQueryString);
        Log.i("sdk", "规范查询字符串哈希(HashedCanonicalQueryString):" + hashedQueryString);

        // The string to sign is the timestamp, a newline, then the 40-character hex SHA-1 of the
        // query, e.g. "1000\n" followed by the digest.
        String stringToSign = timestamp + "\n" + hashedQueryString;
        Log.i("sdk", "待签字符串(StringToSign):" + stringToSign);

        String signature = SignatureUtil.macSignature(stringToSign, env.getSecretKey());

        // The header value is the Base64 of the whole "HMAC-SHA1 accessKey:signature" text, not
        // the bare signature.
        String authorization = Base64.encodeToString(String.format("HMAC-SHA1 %s:%s", env.getAccessKey(), signature).getBytes("UTF-8"), Base64.NO_WRAP);

        return authorization;
    }

    /**
     * 云打印错误信息
     *
     * @param result
     * @return
     */
    private String getErrMessage(int result) {
        // Codes not listed keep this empty string, so the toast then shows no text.
        String string = "";
        switch (result) {
            case 40000:
                string = "客户端错误";
                break;
            case 40001:
                string = "参数类型错误";
                break;
            case 40002:
                string = "请求过期";
                break;
            case 40300:
                string = "鉴权失败";
                break;
            case 40400:
                string = "资源不存在";
                break;
            case 40900:
                string = "资源已存在";
                break;
            case 50000:
                string = "服务端错误";
                break;
            case 50100:
                string = "功能未实现";
                break;
            case 202:
                string = "打印机离线";
                break;
            case 0:
                string = "调用成功";
                break;
        }
        return string;
    }
}
