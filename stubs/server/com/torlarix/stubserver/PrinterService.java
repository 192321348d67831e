// Part of the stand-in back-end (see ErpServer): the cloud printer service stand-in (token, print jobs).
package com.torlarix.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud printer service part of the stand-in. Accounts and printers come from the seed's
 * PRINTER table (sn, access_key, secret_key, online).
 * <ul>
 * <li>/v1/auth/access_token (GET or POST; exp, scope): the request is signed as the app signs it:
 * header Timestamp = epoch seconds, header Authorization = Base64("HMAC-SHA1 " + accessKey + ":" +
 * signature), signature = Base64(HMAC-SHA1(secretKey, Timestamp + "\n" + sha1Hex(query))), query =
 * the parameters sorted by name, RFC 3986 encoded, joined as k=v&amp;k=v. The Timestamp may differ
 * from the server clock by the setting PrinterClockSkew seconds (0 = not checked). Answers code 0
 * and a token valid for exp - Timestamp seconds.</li>
 * <li>/v1/print (token, sn, template, content, times): the token must be valid and the printer one
 * of the token's account; an offline printer answers 202. Accepted jobs are recorded.</li>
 * </ul>
 * Every answer is HTTP 200 with a JSON code: 0 ok, 202 printer offline, 40001 bad parameter, 40002
 * request expired, 40300 authentication failed, 40400 no such printer.
 */
final class PrinterService {

    private final Store store;
    private final Map<String, Map<String, String>> tokens = new LinkedHashMap<String, Map<String, String>>();
    private final List<Map<String, String>> jobs = new ArrayList<Map<String, String>>();

    PrinterService(Store store) {
        this.store = store;
    }

    List<Map<String, String>> jobs() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> job : jobs) {
            list.add(new LinkedHashMap<String, String>(job));
        }
        return list;
    }

    /** The answer for a path below /v1, or null for an unknown path. */
    Map<String, Object> handle(String path, String rawQuery, Map<String, String> p, String authorization, String timestamp) {
        if (path.equals("/auth/access_token")) {
            return token(p, authorization, timestamp);
        }
        if (path.equals("/print")) {
            return print(p);
        }
        return null;
    }

    private static Map<String, Object> answer(int code, String message) {
        return ErpServer.obj("code", code, "message", message);
    }

    private Map<String, Object> token(Map<String, String> p, String authorization, String timestamp) {
        long now = System.currentTimeMillis() / 1000;
        Long ts = Store.number(timestamp);
        if (ts == null) {
            return answer(40001, "缺少Timestamp");
        }
        int skew = store.intSetting("PrinterClockSkew", 600);
        if (skew > 0 && Math.abs(now - ts) > skew) {
            return answer(40002, "请求过期");
        }
        String accessKey = null;
        String signature = null;
        try {
            String decoded = new String(Base64.getDecoder().decode(authorization == null ? "" : authorization.trim()), "UTF-8");
            int colon = decoded.lastIndexOf(':');
            if (decoded.startsWith("HMAC-SHA1 ") && colon > 10) {
                accessKey = decoded.substring(10, colon);
                signature = decoded.substring(colon + 1);
            }
        } catch (IllegalArgumentException e) {
            accessKey = null;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> account = accessKey == null ? null : store.find("PRINTER", "access_key", accessKey, false);
        if (account == null) {
            return answer(40300, "鉴权失败");
        }
        String expected = macSignature(ts + "\n" + sha1Hex(canonicalQuery(p)), account.get("secret_key"));
        if (!expected.equals(signature)) {
            return answer(40300, "鉴权失败");
        }
        Long exp = Store.number(p.get("exp"));
        if (exp == null) {
            return answer(40001, "参数类型错误");
        }
        if (exp <= ts) {
            return answer(40002, "请求过期");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("access_key", accessKey);
        // Valid for exp - Timestamp seconds by the server's clock.
        info.put("expires", String.valueOf(now + exp - ts));
        info.put("scope", p.get("scope") == null ? "" : p.get("scope"));
        tokens.put(token, info);
        Map<String, Object> reply = answer(0, "调用成功");
        reply.put("token", token);
        reply.put("exp", exp);
        return reply;
    }

    private Map<String, Object> print(Map<String, String> p) {
        Map<String, String> info = tokens.get(p.get("token") == null ? "" : p.get("token"));
        if (info == null) {
            return answer(40300, "鉴权失败");
        }
        if (Long.parseLong(info.get("expires")) <= System.currentTimeMillis() / 1000) {
            return answer(40002, "请求过期");
        }
        Map<String, String> printer = store.find("PRINTER", "sn", p.get("sn") == null ? null : p.get("sn").trim(), false);
        if (printer == null || !info.get("access_key").equals(printer.get("access_key"))) {
            return answer(40400, "资源不存在");
        }
        String content = p.get("content");
        if (Store.number(p.get("template")) == null || content == null || content.trim().isEmpty()) {
            return answer(40001, "参数类型错误");
        }
        if (!"1".equals(printer.get("online"))) {
            return answer(202, "打印机离线");
        }
        Map<String, String> job = new LinkedHashMap<String, String>();
        job.put("id", String.valueOf(jobs.size() + 1));
        job.put("sn", printer.get("sn"));
        job.put("template", p.get("template").trim());
        job.put("content", content);
        job.put("times", p.get("times") == null ? "1" : p.get("times"));
        job.put("access_key", info.get("access_key"));
        jobs.add(job);
        Map<String, Object> reply = answer(0, "调用成功");
        reply.put("id", job.get("id"));
        return reply;
    }

    static String canonicalQuery(Map<String, String> params) {
        SortedMap<String, String> sorted = new TreeMap<String, String>(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() != 0) {
                sb.append('&');
            }
            sb.append(encodeRFC3986(e.getKey())).append('=').append(encodeRFC3986(e.getValue()));
        }
        return sb.toString();
    }

    static String encodeRFC3986(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String macSignature(String text, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
