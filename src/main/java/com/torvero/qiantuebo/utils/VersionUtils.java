package com.torvero.qiantuebo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtils {

    /** The app's version name, as the manifest gives it (e.g. "1.0"). */
    public static String getVerName(Context context) {
        PackageInfo info = AppUtil.getAppVersion(context);
        return info == null ? "" : info.versionName;
    }
}
