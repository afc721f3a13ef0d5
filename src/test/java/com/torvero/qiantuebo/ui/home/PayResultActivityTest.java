/*
 * Robolectric tests of the payment result screen, opened by open() with a payType and a title in
 * the bundle. With payType 1, it shows the success text and icon, and leaving stores
 * parking_pay_succ in the app and starts MainActivity. With payType 4, tv_content reads 支付失败
 * whatever the title says, and leaving only finishes the screen.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    private static PayResultActivity open(int payType, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putString("title", title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    @Test
    public void aPaymentSuccessReturnsToTheMainScreenWithItsFlag() {
        PayResultActivity act = open(1, "支付成功");
        assertEquals("支付成功", ((TextView) act.findViewById(R.id.head_title)).getText().toString());
        assertEquals("支付成功", ((TextView) act.findViewById(R.id.tv_content)).getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.mipmap.pay_succ, shadowOf(((ImageView) act.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());

        // Going back from a success sets the app flag, starts the main screen and finishes this
        // one.
        act.onBackPressed();
        assertEquals(true, act.getApp().getValue("parking_pay_succ"));
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void aFailureCloses() {
        PayResultActivity act = open(4, "充值失败");
        // The title passed in was 充值失败, yet tv_content shows 支付失败, so the content follows payType,
        // not the title.
        assertEquals("支付失败", ((TextView) act.findViewById(R.id.tv_content)).getText().toString());

        act.findViewById(R.id.head_left).performClick();
        assertTrue(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        // A failure stores no flag, so getValue still returns null.
        assertNull(act.getApp().getValue("parking_pay_succ"));
    }
}
