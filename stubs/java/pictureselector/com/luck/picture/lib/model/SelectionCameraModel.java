// Stand-in for PictureSelector's camera request: takes one picture with the platform's camera.
package com.luck.picture.lib.model;

import android.app.Activity;

import com.luck.picture.lib.config.MediaType;

public class SelectionCameraModel extends SelectionModel<SelectionCameraModel> {
    SelectionCameraModel(Activity activity, MediaType mediaType) {
        super(activity, mediaType, true);
    }
}
