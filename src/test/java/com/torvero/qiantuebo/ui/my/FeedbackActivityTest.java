/*
 * Tests the feedback screen against the test server with the first user logged in. The sending
 * test taps the grid's add slot and picks the album in the chooser dialog. It answers the
 * GET_CONTENT request with two files in a ClipData, then types the text and confirms. The server
 * must then hold one feedback row with that text and two images. The refusal test confirms first
 * with empty text and then with text but no pictures, each giving its own toast, and no feedback
 * row is stored. picture writes a small file into the activity's cache for the URIs.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @Test
    public void sendsTheTextWithTwoPicturesFromTheAlbum() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_choose_img);
        // Before any picture is chosen, the grid's first child is the add slot.
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.album).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // newRawUri takes an empty label. The second file is added as a further item, so the
        // result carries two URIs.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture(activity, "a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(activity, "b.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
        TestSupport.waitFor(() -> grid.getChildCount() == 3); // two pictures and the add slot

        ((EditText) activity.findViewById(R.id.et_content)).setText("地锁有时打不开");
        activity.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONObject feedback = TestSupport.server().table("feedback").getJSONObject(0);
        assertEquals("地锁有时打不开", feedback.getString("content"));
        assertEquals(2, feedback.getJSONArray("images").size());
        // Upload index 1 is b.png, the second picture picked.
        assertEquals("b.png", TestSupport.server().table("uploads").getJSONObject(1).getString("filename"));
    }

    @Test
    public void refusesWithoutTextOrWithoutPictures() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.tv_confirm).performClick();
        // Empty text is refused before pictures are checked.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText("地锁有时打不开");
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择反馈图片", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server.
        assertTrue(TestSupport.server().table("feedback").isEmpty());
    }

    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }
}
