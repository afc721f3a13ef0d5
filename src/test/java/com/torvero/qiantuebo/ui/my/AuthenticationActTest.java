/*
 * Tests the identity-verification form for the second test user, whose authentication is 0 at the
 * start. setUp waits until the header's submit text is shown. fill types the name, ID number,
 * plate and car height. pick taps an image view, chooses the album in the dialog, writes a
 * three-byte file to the cache and returns it as the result of the activity started for it. A full
 * submission must send the last photo picked for each slot and then open the agreement screen. A
 * bad ID number must be refused before anything is sent.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.common.BaseActivity;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActTest {

    private AuthenticationAct act;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login("13800000002");
        act = Robolectric.buildActivity(AuthenticationAct.class).setup().get();
        // No test starts until the submit text is visible in the header.
        TestSupport.waitFor(() -> act.findViewById(R.id.head_right_txt).isShown());
    }

    private void fill(String name, String id, String plate, String height) {
        ((EditText) act.findViewById(R.id.et_name)).setText(name);
        ((EditText) act.findViewById(R.id.et_idCard_num)).setText(id);
        ((EditText) act.findViewById(R.id.et_Car_num)).setText(plate);
        ((EditText) act.findViewById(R.id.et_Car_height)).setText(height);
    }

    private void pick(int imageId, String fileName) throws Exception {
        act.findViewById(imageId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The intent started for a result is answered with a file: URI pointing at the written
        // photo.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        File photo = new File(act.getCacheDir(), fileName);
        // Three bytes are enough, since the server checks are on the file name.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void submitsTheFormWithTheLastPickedPhotosThenOpensTheAgreement() throws Exception {
        fill("张三", "33010619900101123X", "浙A 12345", "1.8");
        pick(R.id.iv_id_img, "blurred.jpg");
        pick(R.id.iv_id_img, "front.jpg"); // picked again: this one is sent
        pick(R.id.iv_carId_img, "back.jpg");
        act.findViewById(R.id.head_right_txt).performClick();
        TestSupport.waitFor(act::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = TestSupport.server().user("13800000002");
        // authentication becomes 2 after submission, up from 0 as the refusal test shows.
        assertEquals(2, user.getIntValue("authentication"));
        assertEquals("33010619900101123X", user.getString("num_id"));
        // The plate is stored without its space: 浙A 12345 becomes 浙A12345.
        assertEquals("浙A12345", user.getString("brand"));
        // Upload rows 1 and 2 hold front.jpg and back.jpg, in slot order.
        assertEquals("front.jpg", TestSupport.server().row("uploads", 1).getString("filename"));
        assertEquals("back.jpg", TestSupport.server().row("uploads", 2).getString("filename"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(UserAgreementAct.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getBundleExtra(BaseActivity.TAG_BUNDLE).getInt("type"));
    }

    @Test
    public void aBadIdNumberIsRefusedBeforeTheLaterChecks() {
        // The plate and height are left empty, so the refusal asserted below has to come from the
        // ID number check.
        fill("张三", "12345", "", "");
        act.findViewById(R.id.head_right_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // authentication is still 0, so nothing was submitted.
        assertEquals(0, TestSupport.server().user("13800000002").getIntValue("authentication"));
    }
}
