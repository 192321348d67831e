/*
 * Constants for calling a remote print service: two base addresses, the paths for token and print
 * requests, and the names of request parameters and headers.
 */
package com.torlarix.iposassistant.yunprinter;

public interface API {


    public static final String HOST = "https://api.sonma.net";
    public static final String LOCALHOST = "http://192.168.0.83:8080";
    public static final String ACCESS_TOKEN = "/v1/auth/access_token";
    public static final String PRINT = "/v1/print";

    /**
     * Key names for request parameters, kept beside the paths they are sent with.
     */
    public interface PARAMS {
        public static final String TOKEN = "token";
        public static final String EXP = "exp";
        public static final String SN = "sn";
        public static final String TEMPLATE = "template";
        public static final String CONTENT = "content";
        public static final String TIMES = "times";
        public static final String SCOPE = "scope";
    }

    interface HEADER {
        public static final String AUTHORIZATION = "Authorization";
        public static final String TIMESTAMP = "Timestamp";
    }

}
