package com.torvero.qiantuebo.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Takes or picks photos through PictureSelector. The result comes back to the activity's
 * onActivityResult as PictureConfig.CHOOSE_REQUEST, read with PictureSelector.obtainMultipleResult.
 */
public class MediaUtil {

    public static void openCamera(Activity activity) {
        PictureSelector.create(activity)
                .openCamera()
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * @param maxNum        how many photos may be chosen (PictureConfig.SINGLE for one)
     * @param selectionMode PictureConfig.SINGLE or PictureConfig.MULTIPLE
     * @param selectList    the current choice, which a multiple choice keeps
     * @param isCamera      a camera entry inside the gallery: Android's picker has none, and the
     *                      screens offer the camera beside it
     */
    public static void openGallery(Activity activity, int maxNum, int selectionMode,
                                   List<LocalMedia> selectList, boolean isCamera) {
        PictureSelector.create(activity)
                .openGallery()
                .maxSelectNum(maxNum)
                .selectionMode(selectionMode)
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
