// Stand-in for what PictureSelector's gallery and camera requests share: engines, listeners and the launch.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.MediaType;
import com.luck.picture.lib.engine.MediaConverterEngine;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.language.Language;

abstract class SelectionModel<M extends SelectionModel<M>> {
    final Activity activity;
    final MediaType mediaType;
    final boolean camera;
    int maxSelectNum = 1;
    MediaConverterEngine converterEngine;
    OnPermissionDescriptionListener permissionDescriptionListener;
    OnResultCallbackListener resultListener;

    SelectionModel(Activity activity, MediaType mediaType, boolean camera) {
        this.activity = activity;
        this.mediaType = mediaType;
        this.camera = camera;
    }

    @SuppressWarnings("unchecked")
    private M self() {
        return (M) this;
    }

    /** Custom views for the picker's own screens; the platform picker has none to replace. */
    public M registry(Class<?> cls) {
        return self();
    }

    /** The platform picker follows the system language. */
    public M setLanguage(Language language) {
        return self();
    }

    public M setMediaConverterEngine(MediaConverterEngine engine) {
        converterEngine = engine;
        return self();
    }

    /** Only null is passed: picked images are not cropped. */
    public M setCropEngine(Object engine) {
        return self();
    }

    public M setOnPermissionDescriptionListener(OnPermissionDescriptionListener listener) {
        permissionDescriptionListener = listener;
        return self();
    }

    /** The result comes to the activity's onActivityResult(requestCode) under the extra "extra_result_media". */
    public void forResult(int requestCode) {
        PickerActivity.pending = this;
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), requestCode);
    }

    public void forResult(OnResultCallbackListener listener) {
        resultListener = listener;
        PickerActivity.pending = this;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }
}
