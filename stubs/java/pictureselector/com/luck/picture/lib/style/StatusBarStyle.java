// Stand-in for PictureSelector's StatusBarStyle: accepted; the platform picker draws its own bars.
package com.luck.picture.lib.style;

public class StatusBarStyle {
    public StatusBarStyle of(boolean darkText, int statusBarColor, int navigationBarColor) {
        return this;
    }
}
