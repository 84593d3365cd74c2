/*
 * Gives the game one static entry point for the SDK, the TyrantdbGameTracker and local
 * notifications. init must come first: it stores the activity that later methods use, initialises
 * the delegate and the tracker, and creates the default notification channel. SDK requests go
 * through HandlerHelper and run later on the main thread, which is why getPropertiesValue and
 * getDeviceInfo return "" and their real values arrive as events. Lifecycle calls go straight to
 * leitingDelegate, and onResume and onStop also notify the tracker. Local pushes are AlarmManager
 * alarms keyed by noticeId, with a SharedPreferences record of pending ids so they can be
 * cancelled in bulk.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;

import com.mu77.aam2.JavaHelper;
import com.mu77.aam2.PermissionUtil;
import com.mu77.constants.PayPlatformType;
import com.mu77.sdk.leiting.leitingDelegate;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class PlatformSDK {
    private static final String TAG = "PlatformSDK";
    /**
     * Set only by init; the tracker lifecycle, notification, alarm and settings methods all
     * dereference it, so they throw if called before init.
     */
    private static Cocos2dxActivity cocosActivity;
    private static String SDK_TAPDB_APP_ID = "YOUR_TAPDB_APP_ID";

    public static void init(Activity activity, Bundle bundle) {
        // The cast throws ClassCastException unless the activity is a Cocos2dxActivity.
        cocosActivity = (Cocos2dxActivity) activity;
        leitingDelegate.getInstance().init(activity, bundle);
        TyrantdbGameTracker.init(activity, SDK_TAPDB_APP_ID, JavaHelper.getChannelName(), JavaHelper.getVersionString(), false);
        NotificationManager manager = (NotificationManager) cocosActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O (API 26); on older versions this step is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creates the default channel that localPush also uses when its data names no
            // channelId; creating a channel whose id already exists does not add a second one.
            NotificationChannel channel = new NotificationChannel("TKOC", "TKOC", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setDescription("TKOC");
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600});
            channel.setBypassDnd(true);
            if(manager!=null){
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Only queues the login request; this returns before the SDK is called.
     */
    public static void signIn(int i) {
        HandlerHelper.getInstance().SignInLeiTing();
    }

    public static void qqLogin() {
        HandlerHelper.getInstance().signInQQ();
    }

    public static void wxLogin() {
        HandlerHelper.getInstance().signInWechat();
    }

    /**
     * The outcome, if the SDK answers, arrives as the pay_cb event that
     * leitingDelegate.payCallBack builds.
     */
    public static void pay(String payData) {
        HandlerHelper.getInstance().pay(PayPlatformType.LEITING.value(), payData);
    }

    public static void loginReport(String userInfoStr) {
        HandlerHelper.getInstance().loginReport(userInfoStr);
    }

    public static void createRoleReport(String userInfoStr) {
        HandlerHelper.getInstance().createReport(userInfoStr);
    }

    public static void levelUpReport(String userInfoStr) {
        HandlerHelper.getInstance().levelUpReport(userInfoStr);
    }

    public static void signOut(int i) {
        HandlerHelper.getInstance().SignOut();
    }

    public static void quit() {
        HandlerHelper.getInstance().Quit();
    }

    /**
     * Returns "" at once because the lookup is only queued; the value arrives later as the
     * properties_value_cb event.
     */
    public static String getPropertiesValue(String keyValue) {
        HandlerHelper.getInstance().getPropertiesValue(keyValue);
        return "";
    }

    public static void accountCenter() {
        HandlerHelper.getInstance().accountCenter();
    }

    public static void activate() {
        HandlerHelper.getInstance().activate();
    }

    public static void helper(String roleLevel, String roleName, String gameZone) {
        HandlerHelper.getInstance().helper(roleLevel, roleName, gameZone);
    }

    public static void getChannelExtInfo(String channelName, String param) {
        HandlerHelper.getInstance().getChannelExtInfo(channelName, param);
    }

    /**
     * Returns "" for the same reason; the device info arrives as the device_info event.
     */
    public static String getDeviceInfo() {
        HandlerHelper.getInstance().getDeviceInfo();
        return "";
    }

    public static void start(String start, String page) {
        HandlerHelper.getInstance().start(start, page);
    }

    public static void eventReport(String eventID, String eventName, String eventLabel) {
        HandlerHelper.getInstance().eventReport(eventID, eventName, eventLabel);
    }

    public static void showWebView(String url) {
        HandlerHelper.getInstance().showWebView(url);
    }

    /**
     * Lifecycle forwards run directly on the caller's thread, not through HandlerHelper.
     */
    public static void onStart() {
        leitingDelegate.getInstance().onStart();
    }

    public static void onResume() {
        // On resume the tracker is told before the SDK; onStop keeps the same order.
        TyrantdbGameTracker.onResume(cocosActivity);
        leitingDelegate.getInstance().onResume();
    }

    public static void onPause() {
        leitingDelegate.getInstance().onPause();
    }

    public static void onStop() {
        TyrantdbGameTracker.onStop(cocosActivity);
        leitingDelegate.getInstance().onStop();
    }

    public static void onDestroy() {
        leitingDelegate.getInstance().onDestroy();
    }

    public static void onRestart() {
        leitingDelegate.getInstance().onRestart();
    }

    public static void onNewIntent(Intent intent) {
        leitingDelegate.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        leitingDelegate.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        leitingDelegate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Schedules one local notification from a JSON string. Example:
     * {"title":"Hi","body":"Ready","delayTime":"90","noticeId":"n1"} sets an alarm for n1 due 90
     * seconds from now and records n1; a missing title or body becomes "", and the three channel
     * fields fall back to "TKOC". Completion is reported as add_local_push_done, with an empty
     * payload on success and "error" on failure.
     */
    public static void localPush(String data) {
        try {
            JSONObject allData = new JSONObject(data);
            String title = "";
            if (allData.has("title")) {
                title = allData.getString("title");
            }
            String subTitle = "";
            if (allData.has("subTitle")) {
                subTitle = allData.getString("subTitle");
            }
            String body = "";
            if (allData.has("body")) {
                body = allData.getString("body");
            }
            // delayTime has no usable default: if it is absent it stays "", and parseInt below
            // throws, as it also does for a value such as "1.5", so the catch reports "error".
            String delayTime = "";
            if (allData.has("delayTime")) {
                delayTime = allData.getString("delayTime");
            }
            String noticeId = "";
            if (allData.has("noticeId")) {
                noticeId = allData.getString("noticeId");
            }
            String channelId = "TKOC";
            if (allData.has("channelId")) {
                channelId = allData.getString("channelId");
            }
            String channelName = "TKOC";
            if (allData.has("channelName")) {
                channelName = allData.getString("channelName");
            }
            String channelDescription = "TKOC";
            if (allData.has("channelDescription")) {
                channelDescription = allData.getString("channelDescription");
            }
            NotificationManager manager = (NotificationManager)cocosActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android O and later, the channel named by the data is created before the alarm is
            // set, so a channel with this id exists by then.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setDescription(channelDescription);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600});
                channel.setBypassDnd(true);
                if(manager!=null){
                    manager.createNotificationChannel(channel);
                }
            }
            // The intent below carries these values as extras to AlarmReceiver.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("body", body);
            bundle.putString("noticeId", noticeId);
            bundle.putString("channelId", channelId);
            bundle.putString("channelName", channelName);
            bundle.putString("channelDescription", channelDescription);
            // Seconds to milliseconds, for example "90" gives 90000. The product is computed in
            // long, so delays of more than about 24.8 days do not wrap around.
            long delayTimeL = Integer.parseInt(delayTime) * 1000L;

            AlarmManager alarm = (AlarmManager) cocosActivity.getSystemService(Context.ALARM_SERVICE);
            // Measured on the elapsed-realtime clock, which keeps counting during sleep and
            // ignores wall-clock changes; ELAPSED_REALTIME_WAKEUP below uses this same base. A
            // negative delay gives a time already past, so the alarm goes off at once.
            long triggerAtTime = SystemClock.elapsedRealtime() + delayTimeL;
            Intent intent = new Intent(cocosActivity, AlarmReceiver.class);
            intent.putExtras(bundle);
            // The action, set to noticeId, is what tells alarms apart. All of them use request
            // code 0 and PendingIntent matching ignores extras, so a second push with the same
            // noticeId replaces the first alarm, and FLAG_UPDATE_CURRENT swaps in the new extras.
            intent.setAction(noticeId);
            PendingIntent pi = PendingIntent.getBroadcast(cocosActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            // The id is recorded only after the alarm is set, so an exception earlier in the
            // method leaves no record behind.
            pushIds().edit().putBoolean(noticeId, true).apply();
            JavaHelper.dispatchEvent("add_local_push_done", "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above, including bad JSON or a bad delayTime, ends here, and no id is
            // recorded.
            JavaHelper.dispatchEvent("add_local_push_done", "error");
        }
    }

    /**
     * Rebuilds an intent with the same component and action as localPush, which is enough for
     * getBroadcast to match the same PendingIntent, since extras need not match. For an id with no
     * alarm, the cancel has no effect and the record is simply removed.
     */
    public static void removePushById(String noticeId) {
        Intent intent = new Intent(cocosActivity, AlarmReceiver.class);
        intent.setAction(noticeId);
        PendingIntent pi = PendingIntent.getBroadcast(cocosActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) cocosActivity.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pi);
        pushIds().edit().remove(noticeId).apply();
    }

    public static void removeAllPush() {
        // Cancels every id that localPush recorded, going through removePushById so each alarm and
        // its record are removed together.
        for (String noticeId : pushIds().getAll().keySet()) {
            removePushById(noticeId);
        }
    }

    /**
     * The noticeIds of the alarms that localPush set and that are not cancelled yet, kept as keys
     * because AlarmManager cannot list an app's alarms.
     */
    private static SharedPreferences pushIds() {
        return cocosActivity.getSharedPreferences("local_push", Context.MODE_PRIVATE);
    }

    /**
     * Reports the app-wide notification switch, not the state of any single channel.
     */
    public static boolean isNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(cocosActivity.getApplicationContext());
        return manager.areNotificationsEnabled();
    }

    public static void openPush() {
        // From Android O, opens the system notification settings page for this app, identified by
        // package name; older versions hand off to PermissionUtil.toPermissionSetting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", cocosActivity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", cocosActivity.getApplicationInfo().uid);
            cocosActivity.startActivity(intent);
        } else {
            PermissionUtil.toPermissionSetting(cocosActivity);
        }
    }

}
