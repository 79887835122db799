// Stand-in for PictureSelector's PictureSelectionModel (library not served by Maven Central).
package com.luck.picture.lib;

import android.content.Intent;

/** The options of one pick, carried to PictureSelectorActivity as Intent extras. */
public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int kind) {
        this.selector = selector;
        intent = new Intent(selector.fragment.getActivity(), PictureSelectorActivity.class).putExtra("kind", kind);
    }

    private PictureSelectionModel put(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    /** A style laid over the picker's theme. */
    public PictureSelectionModel theme(int themeId) {
        return put("theme", themeId);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return put("max", max);
    }

    public PictureSelectionModel minSelectNum(int min) {
        return put("min", min);
    }

    /** PictureConfig.SINGLE returns the first tapped item; any other mode lets several be ticked. */
    public PictureSelectionModel selectionMode(int mode) {
        return put("mode", mode);
    }

    /** A long press on a video plays it before it is picked. */
    public PictureSelectionModel previewVideo(boolean enable) {
        return put("previewVideo", enable);
    }

    /** Kept for the callers; this picker lists no audio. */
    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    /** Kept for the callers; this picker offers no camera row. */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    /** Kept for the callers; this picker neither crops nor compresses. */
    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    /** Thumbnail size in px. */
    public PictureSelectionModel glideOverride(int width, int height) {
        return put("thumbWidth", width).put("thumbHeight", height);
    }

    /** Kept for the callers; this picker has no swiping image preview. */
    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    /** Whether GIFs are listed among images. */
    public PictureSelectionModel isGif(boolean enable) {
        return put("gif", enable);
    }

    /** Whether tapping an item clicks audibly. */
    public PictureSelectionModel openClickSound(boolean enable) {
        return put("clickSound", enable);
    }

    public void forResult(int requestCode) {
        selector.fragment.startActivityForResult(intent, requestCode);
    }
}
