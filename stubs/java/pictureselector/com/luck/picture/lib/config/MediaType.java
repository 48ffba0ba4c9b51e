// Stand-in for PictureSelector's MediaType: which kind of media the picker offers.
package com.luck.picture.lib.config;

public enum MediaType {
    IMAGE("image/*");

    public final String mimeType;

    MediaType(String mimeType) {
        this.mimeType = mimeType;
    }
}
