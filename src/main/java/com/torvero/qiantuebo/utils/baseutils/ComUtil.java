/*
 * Static helpers with no state kept between calls. They cover a location-permission check that
 * falls back to a request, two Glide loads into an ImageView, and two calls that force the soft
 * keyboard open or keep it shut for one EditText.
 */
package com.torvero.qiantuebo.utils.baseutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ComUtil {

    /** True when location may be used; otherwise asks for it with request code 2003. */
    public static boolean requesLocatioPermission(Fragment fragment) {
        // Only fine location is checked. When it is not granted, both fine and coarse are
        // requested. The answer arrives in the fragment's onRequestPermissionsResult with code
        // 2003, so a caller that got false must retry from there.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 2003);
        return false;
    }

    /** A round avatar. */
    public static void displayHead(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().circleCrop()).into(imageView);
    }

    /**
     * The same drawable resource is shown while the image loads and again if the load fails.
     */
    public static void display(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is taken first so that, once the window's soft input mode is set to visible, the
        // keyboard opens for this field.
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /** The field takes taps but never opens the keyboard. */
    public static void hideSoftInputMethod(Activity activity, EditText editText) {
        // Three steps keep the keyboard away. The window mode keeps it hidden,
        // setShowSoftInputOnFocus(false) stops focus from opening it, and hideSoftInputFromWindow
        // closes one that is already open; that last step is skipped if no input manager is
        // returned.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
