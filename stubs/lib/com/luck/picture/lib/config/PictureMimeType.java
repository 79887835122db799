// Stand-in for PictureSelector's PictureMimeType (library not served by Maven Central).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** Gallery kind for openGallery: the device's videos (any other value lists its images). */
    public static int ofVideo() {
        return 2;
    }

    private PictureMimeType() {
    }
}
