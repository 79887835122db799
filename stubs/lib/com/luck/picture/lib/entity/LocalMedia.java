// Stand-in for PictureSelector's LocalMedia (library not served by Maven Central).
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked media file. */
public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
