/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), a push service that is not here:
 * there is no alias to delete, so it only logs the call.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void deleteAlias(Context context, int sequence) {
        Log.d("JPushInterface", "deleteAlias #" + sequence + ": no push service here");
    }
}
