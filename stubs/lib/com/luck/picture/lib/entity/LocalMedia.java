/*
 * Stand-in for PictureSelector 2's LocalMedia (com.luck.picture.lib.entity), which no registry
 * serves: one chosen file, by its path (or URL) and its MIME type.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String pictureType;

    public LocalMedia() {
    }

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
