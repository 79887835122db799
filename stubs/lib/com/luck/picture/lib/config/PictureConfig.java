// Stand-in for PictureSelector's PictureConfig (library not served by Maven Central).
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Selection mode in which a tap returns that one item. */
    public static final int SINGLE = 1;
    /** The request code the callers give forResult and match in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
