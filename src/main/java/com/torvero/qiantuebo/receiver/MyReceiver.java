/*
 * Handles JPush broadcasts. It first checks the JSON extra for type "1" and posts a LockBean on
 * RxBus. It then logs or acts on the broadcast according to its action, opening MainActivity with
 * the push extras when a notification is tapped. Every exception inside onReceive is caught and
 * dropped, so a broken extra or a missing bundle ends the handling without any log. printBundle
 * builds the log text for all extras, expanding the JSON extra key by key.
 */
package com.torvero.qiantuebo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.rxbus2.RxBus;
import com.torvero.qiantuebo.bean.LockBean;
import com.torvero.qiantuebo.ui.MainActivity;
import com.torvero.qiantuebo.utils.AppUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(extra)) {
                // A malformed extra throws here and jumps to the final catch, so the action checks
                // below do not run for that broadcast.
                JSONObject json = new JSONObject(extra);
                if (json!=null&&json.has("type")&& AppUtil.isNoEmpty(json.getString("type"))){
                    // For example, extra {"type":"1"} posts a LockBean, and {"type":1} does too
                    // because getString turns the number into "1"; {"type":"2"} posts nothing.
                    if (json.getString("type").equals("1")){
                        RxBus.getDefault().post(new LockBean());
                    }
                }
            }



            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the key is absent.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                // Copies every push extra, including the JSON extra, into the MainActivity intent.
                i.putExtras(bundle);
                // NEW_TASK is required to start an activity from a receiver context, and CLEAR_TOP
                // brings an existing MainActivity forward, closing the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){

        }

    }
    
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key gets one line, except the JSON extra, which gets one line per inner key and
        // none when it is empty.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // These two values are stored as int and boolean, so they need typed getters,
                // because getString on them returns null.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    // Skips the key so that an empty extra adds no line.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // For example, extra {"type":"1","id":"7"} appends
                        // "key:cn.jpush.android.EXTRA, value: [type - 1]" and a second line for
                        // id, in the JSONObject's key order.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys are read as strings, so a value of any other type prints as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
