/*
 * Hooks into the permission library's request flow. Before the system request runs,
 * showDescription builds one line per requested permission from DESCRIPTIONS and adds a popup to
 * the activity's decor view, tagged with TAG. When the request finishes, dismissDescription finds
 * the popup by that tag and removes it. Showing a popup first removes any earlier one, so repeated
 * requests do not stack bars.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.permissions.OnPermissionInterceptor;
import com.ixlezo.lzmj.databinding.PermissionDescriptionPopupBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * While the system asks for permissions, a bar at the top of the screen says what each one is for.
 */
public class PermissionInterceptor implements OnPermissionInterceptor {
    private static final String TAG = "PermissionDescription";
    /**
     * Maps a permission name to its explanation. Permissions with no entry add nothing, and when
     * no requested permission has an entry, no popup is shown.
     */
    private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

    static {
        DESCRIPTIONS.put("android.permission.CAMERA", "相机权限：用于拍摄照片和扫描二维码");
        DESCRIPTIONS.put("android.permission.RECORD_AUDIO", "麦克风权限：用于录制语音求助");
        String location = "位置权限：用于获取您的位置，发起求助并查找附近的AED和救援人员";
        DESCRIPTIONS.put("android.permission.ACCESS_FINE_LOCATION", location);
        DESCRIPTIONS.put("android.permission.ACCESS_COARSE_LOCATION", location);
        String storage = "存储权限：用于从相册选择图片";
        DESCRIPTIONS.put("android.permission.READ_MEDIA_IMAGES", storage);
        DESCRIPTIONS.put("android.permission.READ_EXTERNAL_STORAGE", storage);
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        showDescription(activity, permissions.toArray(new String[0]));
        // The popup is attached before request.run(), so it is already on screen while the system
        // dialog is up.
        request.run();
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> permissions) {
        dismissDescription(activity);
    }

    static void showDescription(Activity activity, String[] permissions) {
        StringBuilder text = new StringBuilder();
        for (String permission : permissions) {
            String line = DESCRIPTIONS.get(permission);
            // Location and storage each share one text between two permissions, and indexOf keeps
            // that text from appearing twice; for example, requesting FINE and COARSE location
            // together yields a single location line.
            if (line != null && text.indexOf(line) < 0) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        dismissDescription(activity);
        if (text.length() == 0) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        PermissionDescriptionPopupBinding binding = PermissionDescriptionPopupBinding.inflate(activity.getLayoutInflater(), decor, true);
        binding.getRoot().setTag(TAG);
        binding.tvPermissionDescriptionMessage.setText(text);
    }

    static void dismissDescription(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View popup = decor.findViewWithTag(TAG);
        if (popup != null) {
            decor.removeView(popup);
        }
    }
}
