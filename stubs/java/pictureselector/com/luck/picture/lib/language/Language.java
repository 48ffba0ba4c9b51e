// Stand-in for PictureSelector's Language: the picker follows the system language.
package com.luck.picture.lib.language;

public enum Language {
    SYSTEM_LANGUAGE
}
