// Stand-in for PictureSelector's gallery request: picks media through the platform's picker.
package com.luck.picture.lib.model;

import android.app.Activity;

import com.luck.picture.lib.config.MediaType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.StatusBarStyle;
import com.luck.picture.lib.style.WindowAnimStyle;

public class SelectionMainModel extends SelectionModel<SelectionMainModel> {
    ImageEngine imageEngine;

    SelectionMainModel(Activity activity, MediaType mediaType) {
        super(activity, mediaType, false);
    }

    public SelectionMainModel setMaxSelectNum(int maxSelectNum, int maxVideoSelectNum, boolean withVideo) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public SelectionMainModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    // The platform's picker lays out, pages, numbers, colours and animates its grid itself.
    public SelectionMainModel setImageSpanCount(int count) {
        return this;
    }

    public SelectionMainModel setPageSize(int pageSize) {
        return this;
    }

    public SelectionMainModel isNewNumTemplate(boolean newNumTemplate) {
        return this;
    }

    public SelectionMainModel setStatusBarStyle(StatusBarStyle style) {
        return this;
    }

    public SelectionMainModel setWindowAnimStyle(WindowAnimStyle style) {
        return this;
    }

    /** Only null is passed: no editor is offered. */
    public SelectionMainModel setOnEditorMediaListener(Object listener) {
        return this;
    }
}
