// Stand-in for PictureSelector's OnPermissionDescriptionListener: tells the user why the picker asks for a permission.
package com.luck.picture.lib.interfaces;

import android.app.Activity;

public interface OnPermissionDescriptionListener {
    /** Called just before the system asks for permissions. */
    void onPermissionDescription(Activity activity, String[] permissions);

    /** Called once the system has answered. */
    void onDismiss(Activity activity);
}
