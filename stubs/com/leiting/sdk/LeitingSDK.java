// Stand-in for the publisher's Leiting SDK, a sign-in and billing service that can't be had here.
// Each call writes itself and its arguments to the log under the tag "LeitingSDK". Nobody can sign
// in and nothing is paid: the sign-ins answer status "0" and pay answers unpaid.
package com.leiting.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class LeitingSDK {
    private static final String TAG = "LeitingSDK";
    private static LeitingSDK instance;

    private final Activity activity;

    private LeitingSDK(Activity activity) {
        this.activity = activity;
    }

    public static void initSDK(Activity activity, ILeiTingCallback callback) {
        log("initSDK", activity, callback);
        instance = new LeitingSDK(activity);
    }

    public static LeitingSDK getInstance() {
        return instance;
    }

    private static void log(String call, Object... args) {
        Log.d(TAG, call + " " + Arrays.toString(args));
    }

    /** A small JSON object from name, value pairs. */
    private static String json(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private void signIn(String way, ILeiTingCallback callback) {
        log(way, callback);
        callback.loginCallBack(json("status", "0", "way", way, "message", "nobody signed in"));
    }

    public void login(ILeiTingCallback callback) {
        signIn("login", callback);
    }

    public void qqLogin(ILeiTingCallback callback) {
        signIn("qqLogin", callback);
    }

    public void wxLogin(ILeiTingCallback callback) {
        signIn("wxLogin", callback);
    }

    public void pay(String payData, ILeiTingCallback callback) {
        log("pay", payData, callback);
        callback.payCallBack(json("status", "0", "message", "not paid"));
    }

    public void loginReport(String userInfo, ILeiTingCallback callback) {
        log("loginReport", userInfo, callback);
    }

    public void createRoleReport(String userInfo, ILeiTingCallback callback) {
        log("createRoleReport", userInfo, callback);
    }

    public void levelUpReport(String userInfo, ILeiTingCallback callback) {
        log("levelUpReport", userInfo, callback);
    }

    public void logout(ILeiTingCallback callback) {
        log("logout", callback);
        callback.loginOutCallBack(json("status", "1"));
    }

    public boolean quit(ILeiTingCallback callback) {
        log("quit", callback);
        callback.quitCallBack(json("status", "1"));
        return true;
    }

    /** The app's manifest meta-data under key, or null when there is none. */
    public String getPropertiesValue(String key) {
        log("getPropertiesValue", key);
        try {
            Object value = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void accountCenter(ILeiTingCallback callback) {
        log("accountCenter", callback);
    }

    public void activate(ILeiTingCallback callback) {
        log("activate", callback);
    }

    public void helper(String roleLevel, String roleName, String gameZone, ILeiTingCallback callback) {
        log("helper", roleLevel, roleName, gameZone, callback);
    }

    public void getChannelExtInfo(String channel, String param, Callable<String> callable) {
        log("getChannelExtInfo", channel, param);
        callable.call(json("channel", channel, "param", param));
    }

    public String getDeviceInfo() {
        log("getDeviceInfo");
        return json("brand", Build.BRAND, "model", Build.MODEL, "release", Build.VERSION.RELEASE);
    }

    public void start(String start, Callable<Object> callable, String page) {
        log("start", start, page);
        callable.call(json("start", start, "page", page));
    }

    public void eventReport(String eventId, String eventName, String eventLabel, Callable<Object> callable) {
        log("eventReport", eventId, eventName, eventLabel);
        callable.call(json("eventID", eventId, "eventName", eventName, "eventLabel", eventLabel));
    }

    public void showWebView(String url) {
        log("showWebView", url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }
}
