/*
 * Sends form-encoded POST requests with OkHttp on a background thread, parses the JSON reply with
 * Gson into the caller's class, and passes the outcome to a NetDataCallBack. get and post follow
 * the same path. Each builds a new client and request and enqueues it. Each outcome becomes a
 * Message, with what 0 carrying the parsed object or what 1 carrying an error text, and the
 * Message is posted to the shared handler. The handler reads the net field only when a message
 * arrives, so results go to the callback passed in the most recent get or post call.
 */
package com.torvero.qiantuebo.netokhttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    /**
     * Overwritten by every get or post call and read later by the handler on delivery; it is never
     * cleared.
     */
    private NetDataCallBack net;

    public <T> void get(final String url, final Class<T> clazz, NetDataCallBack net){
        this.net = net;
        // A new client is built for each request, with a 100-second read timeout and a 200-second
        // connect timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(200, TimeUnit.SECONDS)
                .build();
        // The body holds one form field whose name and value are both empty, and the request is
        // sent as a POST.
        RequestBody requestBody = new FormBody.Builder()
                .add("", "")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = e.toString();
                // Network failures take the same route as parse errors, reaching net.error with
                // the exception text.
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                Gson gson = new Gson();
                // string() reads the whole body into memory, and the HTTP status is not checked,
                // so a body sent with any status is parsed here.
                String str = response.body().string();
                Log.e("str", "onResponse: "+str );
                try {
                    msg.obj = gson.fromJson(str,clazz);
                    msg.what = 0;
                } catch (JsonParseException e) {
                    // A page that is not JSON, such as a server's error page, goes to the error
                    // callback.
                    msg.obj = e.toString();
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        });
    }

    public <T> void post(final String url, String value, final Class<T> clazz, NetDataCallBack net){
        this.net = net;
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(100,TimeUnit.SECONDS)
                .connectTimeout(200,TimeUnit.SECONDS)
                .build();
        // The value travels as the only form field, under an empty name; for example value "abc"
        // produces the body "=abc".
        RequestBody requestBody = new FormBody.Builder()
                .add("",value)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = e.toString();
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                Gson gson = new Gson();
                String str = response.body().string();
                Log.e("str", "onResponse: "+str );
                try {
                    msg.obj = gson.fromJson(str,clazz);
                    msg.what = 0;
                } catch (JsonParseException e) {
                    // A page that is not JSON, such as a server's error page, goes to the error
                    // callback.
                    msg.obj = e.toString();
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        });
    }

    // Delivers results of the background calls on the main thread
    private Handler handler = new Handler(){
        // Runs on the looper of the thread that constructed this HttpUtils, because the
        // no-argument Handler binds to that thread, so the object must be built on a thread that
        // has a looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // The parsed object is handed over as is, with no cast to the callback's type
                    // parameter.
                    net.callback(msg.obj);
                    break;
                case 1:
                    // Every failure is reported with code 400, whether it came from the network or
                    // from the JSON parse.
                    net.error((String) msg.obj,400);
                    break;
            }
        }
    };
}
