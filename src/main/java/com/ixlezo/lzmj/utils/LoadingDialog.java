/*
 * Builds a title-less dialog whose content is the inflated loading layout. When a window exists,
 * its background is made transparent so that only the layout's own drawing shows.
 */
package com.ixlezo.lzmj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.ixlezo.lzmj.databinding.DialogLoadingMyBinding;

/**
 * 加载等待对话框（dialog_loading_my），透明背景，居中显示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogLoadingMyBinding.inflate(getLayoutInflater()).getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
