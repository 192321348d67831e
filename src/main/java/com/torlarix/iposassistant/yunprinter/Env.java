package com.torlarix.iposassistant.yunprinter;

/**
 * Cloud-printer account: the access key and secret entered in RightActivity, and the service host.
 */
public class Env {

    private String accessKey;
    private String secretKey;
    private String host;

    public Env(String accessKey, String secretKey, String host) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.host = host;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getHost() {
        return host;
    }
}
