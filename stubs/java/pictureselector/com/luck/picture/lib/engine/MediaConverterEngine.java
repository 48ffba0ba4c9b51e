// Stand-in for PictureSelector's MediaConverterEngine: turns a picked item into a file the app can read.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

public interface MediaConverterEngine {
    /** Copies the item at uri into the app's own storage; returns the file's path, or null if it can't. */
    String converter(Context context, Uri uri);
}
