/*
 * Stand-in for PictureSelector 2's PictureMimeType (com.luck.picture.lib.config), which no
 * registry serves: tells the media type of a LocalMedia from its MIME type.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** PictureConfig.TYPE_VIDEO for video/*, TYPE_AUDIO for audio/*, else TYPE_IMAGE. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return PictureConfig.TYPE_VIDEO;
        if (pictureType != null && pictureType.startsWith("audio")) return PictureConfig.TYPE_AUDIO;
        return PictureConfig.TYPE_IMAGE;
    }

    private PictureMimeType() {
    }
}
