package com.torvero.qiantuebo.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.torvero.qiantuebo.alipay.PayResult;
import com.torvero.qiantuebo.bean.Recharge;
import com.torvero.qiantuebo.common.MyApplication;

import java.util.Map;

/**
 * Pays an order through Alipay (the order string) or WeChat (the PayReq fields) and tells the
 * screen, on the main thread, whether it was paid.
 */
public class PayUtils {

    public interface PayBack {
        void onPay(boolean success);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PayBack alipayBack, wxBack;

    public PayUtils(Activity activity) {
        this.activity = activity;
    }

    public void setAlipayBack(PayBack alipayBack) {
        this.alipayBack = alipayBack;
    }

    public void setWxBack(PayBack wxBack) {
        this.wxBack = wxBack;
    }

    /** payV2 blocks until Alipay is done, so it runs on its own thread; "9000" is paid. */
    public void toAlipay(final String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final boolean paid = TextUtils.equals(new PayResult(result).getResultStatus(), "9000");
            handler.post(() -> {
                if (alipayBack != null) alipayBack.onPay(paid);
            });
        }).start();
    }

    /** Hands the order to WeChat; when WeChat can't take it (not installed), it was not paid. */
    public void toWx(Recharge recharge) {
        PayReq req = new PayReq();
        req.appId = recharge.getAppid();
        req.partnerId = recharge.getMch_id();
        req.prepayId = recharge.getPrepay_id();
        req.nonceStr = recharge.getNonce_str();
        req.timeStamp = recharge.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = recharge.getSign();
        if (!MyApplication.api.sendReq(req) && wxBack != null) {
            wxBack.onPay(false);
        }
    }
}
