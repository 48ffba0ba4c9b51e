// Stand-in for XXPermissions' interceptor interface: each step of a request passes through it.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {
    /** Before the system dialog for the permissions not yet granted; run request to go on, or don't to drop it. */
    default void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        request.run();
    }

    default void grantedPermissionRequest(Activity activity, List<String> permissions, boolean all,
                                          OnPermissionCallback callback) {
        callback.onGranted(permissions, all);
    }

    default void deniedPermissionRequest(Activity activity, List<String> permissions, boolean never,
                                         OnPermissionCallback callback) {
        callback.onDenied(permissions, never);
    }

    /** After the request has ended, whichever way. */
    default void finishPermissionRequest(Activity activity, List<String> permissions) {}
}
