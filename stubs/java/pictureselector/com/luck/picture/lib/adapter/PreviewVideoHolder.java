// Stand-in for PictureSelector's PreviewVideoHolder: only registered by class; the platform picker previews by itself.
package com.luck.picture.lib.adapter;

public class PreviewVideoHolder {
}
