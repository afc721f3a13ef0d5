/*
 * Stand-in for PictureSelector 2 (com.luck.picture.lib.PictureSelector), which no registry serves
 * in its support-library form. Instead of its own gallery and camera screens it starts Android's:
 * the image picker (ACTION_GET_CONTENT) or the camera (ACTION_IMAGE_CAPTURE, writing to a new
 * MediaStore image, as the library's camera saves to the gallery). obtainMultipleResult turns what
 * comes back into LocalMedia with a readable local path. The previews open the file with
 * ACTION_VIEW.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private static final String TAG = "PictureSelector";

    // What the last request needs to read its answer, which comes back without it.
    private static Context appContext;
    private static Uri cameraUri;
    private static List<LocalMedia> kept = new ArrayList<>();
    private static int keptMax = Integer.MAX_VALUE;
    private static Intent lastData;
    private static List<LocalMedia> lastResult;

    private final Activity activity;
    private boolean camera;
    private int maxSelectNum = 1;
    private int selectionMode = PictureConfig.SINGLE;
    private List<LocalMedia> selection = new ArrayList<>();

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery() {
        camera = false;
        return this;
    }

    public PictureSelector openCamera() {
        camera = true;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelector selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** The current choice: a multiple choice keeps it and adds the new picks after it. */
    public PictureSelector selectionMedia(List<LocalMedia> selection) {
        if (selection != null) this.selection = selection;
        return this;
    }

    public void forResult(int requestCode) {
        boolean multiple = selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1;
        kept = multiple ? new ArrayList<>(selection) : new ArrayList<>();
        keptMax = multiple ? maxSelectNum : 1;
        lastResult = null;
        Intent intent;
        if (camera) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            cameraUri = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The chosen media: from the picker, the kept choice then each returned Uri (one, or the
     * ClipData's), up to the maximum; from the camera (no data), the photo it wrote. Reading the
     * same answer again gives the same files.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (lastResult != null && data == lastData) return new ArrayList<>(lastResult);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        if (uris.isEmpty()) {
            LocalMedia photo = cameraUri == null ? null : toLocalMedia(cameraUri);
            if (photo != null) result.add(photo);
        } else {
            result.addAll(kept);
            for (Uri uri : uris) {
                if (result.size() >= keptMax) break;
                LocalMedia media = toLocalMedia(uri);
                if (media != null) result.add(media);
            }
        }
        lastData = data;
        lastResult = result;
        return new ArrayList<>(result);
    }

    /** A file Uri as it is; a content Uri copied into the cache directory. */
    private static LocalMedia toLocalMedia(Uri uri) {
        if ("file".equals(uri.getScheme())) return new LocalMedia(uri.getPath(), typeOf(uri.getPath()));
        String name = String.valueOf(uri.getLastPathSegment());
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        File file = null;
        try {
            file = File.createTempFile("pick_", ext, appContext.getCacheDir());
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return new LocalMedia(file.getPath(), typeOf(file.getPath()));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot read " + uri, e);
            if (file != null) file.delete();
            return null;
        }
    }

    private static String typeOf(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "image/jpeg";
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    /** Opens a URL or a local file in the viewer Android offers for the type. */
    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }
}
