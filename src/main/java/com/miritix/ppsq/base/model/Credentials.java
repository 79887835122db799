package com.miritix.ppsq.base.model;

/**
 * The STS credentials of /app/vli/oss/stsAuth; any field may be absent. Java, so the OSS
 * uploaders read them as the SDK's plain strings.
 */
public class Credentials {
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;

    public String getAccessKeyId() { return accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public String getExpiration() { return expiration; }
    public String getSecurityToken() { return securityToken; }
}
