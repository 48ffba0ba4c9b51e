// Stand-in for XXPermissions: checks and asks for runtime permissions through the platform.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {
    private static final AtomicInteger requests = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor = new OnPermissionInterceptor() {};

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        // READ_MEDIA_IMAGES came with API 33; before it the same grant is READ_EXTERNAL_STORAGE.
        if ("android.permission.READ_MEDIA_IMAGES".equals(permission) && Build.VERSION.SDK_INT < 33) {
            permission = "android.permission.READ_EXTERNAL_STORAGE";
        }
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        for (String p : permissions) permission(p);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        ComponentActivity activity = activity(context);
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, true, callback);
            interceptor.finishPermissionRequest(activity, permissions);
            return;
        }
        // Every missing permission goes through the platform's runtime permission request;
        // XXPermissions sends special permissions, such as overlay or all-files access, to their
        // own settings pages instead.
        interceptor.launchPermissionRequest(activity, missing, () -> {
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(activity.getActivityResultRegistry().register("xxpermissions#" + requests.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get().unregister();
                        report(activity, result, callback);
                    }));
            launcher.get().launch(missing.toArray(new String[0]));
        });
    }

    private void report(Activity activity, Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (String p : permissions) {
            boolean ok = Boolean.TRUE.equals(result.get(p))
                    || ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(p);
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            interceptor.deniedPermissionRequest(activity, denied, never, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions list is ignored, and the app's details page in Settings always opens;
        // XXPermissions picks a settings page that fits the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    private static ComponentActivity activity(Context c) {
        while (!(c instanceof ComponentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (ComponentActivity) c;
    }
}
