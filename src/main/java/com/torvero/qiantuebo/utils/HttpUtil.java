package com.torvero.qiantuebo.utils;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpUtil {

    /** A form-data part that sends the image file under the given field name and its file name. */
    public static MultipartBody.Part parsePart(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
