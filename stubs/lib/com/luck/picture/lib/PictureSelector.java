// Stand-in for PictureSelector (media picker; library not served by Maven Central).
package com.luck.picture.lib;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Entry point: PictureSelector.create(fragment).openGallery(kind)… .forResult(code); the picks come back in onActivityResult. */
public final class PictureSelector {
    static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** kind is a PictureMimeType value, e.g. ofVideo(). */
    public PictureSelectionModel openGallery(int kind) {
        return new PictureSelectionModel(this, kind);
    }

    /** The picked media, in the order they were picked; empty when none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object result = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return result instanceof ArrayList ? (List<LocalMedia>) result : new ArrayList<LocalMedia>();
    }
}
