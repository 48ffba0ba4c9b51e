// Stand-in for PictureSelector's OnResultCallbackListener: the picked media, or a cancel.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnResultCallbackListener {
    void onResult(List<LocalMedia> result);

    void onCancel();
}
