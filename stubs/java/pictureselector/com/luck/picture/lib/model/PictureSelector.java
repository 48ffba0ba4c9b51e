// Stand-in for PictureSelector's entry point: opens the gallery or the camera for an activity.
package com.luck.picture.lib.model;

import android.app.Activity;

import com.luck.picture.lib.config.MediaType;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public SelectionMainModel openGallery(MediaType type) {
        return new SelectionMainModel(activity, type);
    }

    public SelectionCameraModel openCamera(MediaType type) {
        return new SelectionCameraModel(activity, type);
    }
}
