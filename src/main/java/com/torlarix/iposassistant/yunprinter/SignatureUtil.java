package com.torlarix.iposassistant.yunprinter;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pieces of the cloud-printer Authorization header: RFC 3986 encoding of the query string, its
 * SHA-1 hex digest, and the HMAC-SHA1 signature of the string to sign.
 */
public class SignatureUtil {

    /**
     * Percent-encodes as RFC 3986 asks: a space becomes %20, "*" becomes %2A and "~" stays as is.
     */
    public static String encodeRFC3986(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
            return value;
        }
    }

    /**
     * Lower-case hex of the SHA-1 digest of the UTF-8 bytes.
     */
    public static String sha1AsHex(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = digest.digest(value.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Base64 (no line breaks) of HMAC-SHA1 over stringToSign, keyed with the secret.
     */
    public static String macSignature(String stringToSign, String secretKey)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
        byte[] signature = mac.doFinal(stringToSign.getBytes("UTF-8"));
        return Base64.encodeToString(signature, Base64.NO_WRAP);
    }
}
