/*
 * Robolectric tests of the personal-info screen for a logged-in user against the stub server.
 * setUp logs in and keeps the login token and an ActivityController, so tests can pause and resume
 * the screen; it then waits for the nickname to load. One test edits the nickname through
 * EditInfoActivity and the gender and birthday through picker dialogs, then reads the profile back
 * with the token. Another uploads an avatar chosen from a gallery result and checks the server's
 * uploads table. The last logs out, logs in again and reaches the main screen.
 */
package com.torvero.qiantuebo.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.TestSupport;
import com.torvero.qiantuebo.bean.UserBean;
import com.torvero.qiantuebo.common.MyApplication;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.ui.MainActivity;
import com.torvero.qiantuebo.ui.login.LoginActivity;
import com.torvero.qiantuebo.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.torvero.qiantuebo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /**
     * Login token taken from the JSON that TestSupport.login returns, used to read the profile
     * straight from the API.
     */
    private String token;
    /**
     * Kept so a test can pause and resume the screen to make it load again.
     */
    private ActivityController<PersonInfoActivity> controller;
    private PersonInfoActivity act;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        token = JSON.parseObject(TestSupport.login("13800000001"), UserBean.class).getLogintoken();
        controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        act = controller.get();
        // Waiting for the nickname makes sure the profile has loaded before any test clicks.
        TestSupport.waitFor(() -> "王小明".equals(text(act, R.id.tv_nickname)));
    }

    /**
     * Depth-first search from view, the view itself included, for the first instance of cls; it
     * returns null when none is found. It is used to reach the pickers inside dialogs through
     * their decor view.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void changesNicknameGenderAndBirthday() throws Exception {
        act.findViewById(R.id.rl_nickname).performClick();
        // The edit screen is built from the intent the nickname row's click started, and is
        // expected to open on the current nickname.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        EditText nickname = edit.findViewById(R.id.et_nickname);
        assertEquals("王小明", nickname.getText().toString());
        nickname.setText("李四");
        edit.findViewById(R.id.tv_save).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Resuming makes the info screen load again, so it shows the saved nickname.
        controller.pause().resume();
        TestSupport.waitFor(() -> "李四".equals(text(act, R.id.tv_nickname)));

        act.findViewById(R.id.rl_gender).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picker value 1 shows 女 on the screen and is stored as sex 2, as the API check at the end
        // confirms.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        // The dialog's submit button is found by its tag rather than an id.
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        TestSupport.waitFor(() -> "女".equals(text(act, R.id.tv_gender)));

        act.findViewById(R.id.rl_birthday).performClick();
        picker = ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May and the label reads 1990-05-06.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 6);
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        TestSupport.waitFor(() -> "1990-05-06".equals(text(act, R.id.tv_birthday)));

        // blockingFirst waits for the first emitted response, so the server's profile is read
        // synchronously.
        UserBean info = ApiUtil.getApiService().myInfo(token).blockingFirst().getData();
        assertEquals("李四", info.getNickname());
        assertEquals(2, info.getSex());
        // hipy holds the birthday as a number in the form AppUtil.getDateTime takes, compared here
        // as a date string.
        assertEquals("1990-05-06", AppUtil.getDateTime(Long.parseLong(info.getHipy()), "yyyy-MM-dd"));
    }

    @Test
    public void uploadsAnAvatarPickedFromTheGallery() throws Exception {
        act.findViewById(R.id.header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());

        // A four-byte file in the cache dir is the picked image, handed back by file Uri as the
        // gallery's result.
        File photo = new File(act.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray uploads = TestSupport.server().table("uploads");
        // The last row of the uploads table is the one this test's upload added.
        JSONObject upload = uploads.getJSONObject(uploads.size() - 1);
        assertEquals("me.jpg", upload.getString("filename"));
        // The user's face field must point at the uploaded file's stored path.
        assertEquals(upload.getString("path"), TestSupport.server().user("13800000001").getString("face"));
        assertTrue(upload.getString("path").startsWith("uploads/face/"));
    }

    @Test
    public void afterALogoutLoggingInAgainOpensTheMainScreen() throws Exception {
        act.findViewById(R.id.tv_login_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您是否要退出？", ((TextView) dialog.findViewById(R.id.tv_msgAlertView)).getText().toString());
        dialog.findViewById(R.id.tv_rightAlertView).performClick();
        // Idling the main looper lets the logout work posted by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Logout clears the stored USER_DATA, starts LoginActivity and finishes this screen.
        assertNull(MyApplication.myShare.getString("USER_DATA"));
        Intent toLogin = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(act.isFinishing());

        // The login screen is the only one left.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The main screen is built from the intent the finished login started, and its tv_short
        // view must be shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(main.findViewById(R.id.tv_short).isShown());
    }
}
