package com.miritix.ppsq.base.model;

/**
 * The STS reply of /app/vli/oss/stsAuth as the OSS uploaders read it (media's VideoAuth reads the
 * same reply).
 */
public class OssAuth {
    private Credentials credentials;

    public Credentials getCredentials() {
        return credentials;
    }
}
