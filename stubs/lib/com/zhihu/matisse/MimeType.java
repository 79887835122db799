// Stand-in for Matisse's MimeType (library not served by Maven Central).
package com.zhihu.matisse;

/** The media kinds a picker can offer, by MIME type. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp");

    public final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
