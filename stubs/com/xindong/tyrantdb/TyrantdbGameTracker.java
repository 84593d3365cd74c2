// Stand-in for the TapDB analytics tracker, a service that can't be had here: each call only
// writes its arguments to the log under the tag "TyrantdbGameTracker".
package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

public class TyrantdbGameTracker {
    private static final String TAG = "TyrantdbGameTracker";

    public static void init(Activity activity, String appId, String channel, String version, boolean requestPermission) {
        Log.d(TAG, "init " + appId + " " + channel + " " + version + " " + requestPermission);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }
}
