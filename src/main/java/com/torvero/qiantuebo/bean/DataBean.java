/*
 * Holds a version number and a download link as strings, unparsed; comparing versions is left to
 * whatever reads it.
 */
package com.torvero.qiantuebo.bean;

/**
 * The newest app version.
 */
public class DataBean {
    private String version_num;
    private String apk_url;

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
