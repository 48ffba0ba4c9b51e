/*
 * Streams the content behind a Uri into a new cache file named after the current millisecond and
 * returns the file's absolute path. It returns null when the stream cannot be opened or the copy
 * fails.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.engine.MediaConverterEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked image into the app's cache, so it can be compressed and uploaded as a plain file.
 */
public class MediaConverter implements MediaConverterEngine {
    public static MediaConverter create() {
        return new MediaConverter();
    }

    @Override
    public String converter(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Some providers return a null stream; this is treated as failure before the cache
            // file is created.
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("MediaConverter", "复制图片失败: " + uri, e);
            // Deletes any partial copy so a failed conversion leaves no half-written file behind;
            // the caller only sees null.
            file.delete();
            return null;
        }
    }
}
