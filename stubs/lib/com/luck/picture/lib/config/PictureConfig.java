/*
 * Stand-in for PictureSelector 2's PictureConfig (com.luck.picture.lib.config), which no registry
 * serves: the request code of a choice, the selection modes and the media types, as compile-time
 * ints (the app uses them as case labels).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
