// Stand-in for PictureSelector's WindowAnimStyle: accepted; the platform picker animates by itself.
package com.luck.picture.lib.style;

public class WindowAnimStyle {
    public WindowAnimStyle of(int enterAnim, int exitAnim) {
        return this;
    }
}
