/*
 * Every test starts from an AppActivity that Robolectric has driven through create, start and
 * resume, then calls PlatformSDK's static methods and checks what came out. Lua answers are read
 * back by splitting each line the bridge logged into function name and data at the first space.
 * SDK calls are matched by the prefix of their log line. Alarms, channels, notifications and
 * started activities come from Robolectric's shadows.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.mu77.constants.PurchaseCode;
import com.mu77.sdk.leiting.leitingDelegate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each job as the game's Lua side starts it: a call to PlatformSDK on the running AppActivity,
 * read back from what reached Lua (the engine bridge's log), the Leiting SDK's log and Android.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    /**
     * startGame rebuilds all three before each test, so no state carries over from one test to the
     * next.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * Shadow of the activity's AlarmManager, through which tests read, peek at and fire the alarms
     * that localPush sets.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void startGame() {
        // setup() runs create, start and resume, so PlatformSDK.init and the onStart and onResume
        // forwards have already happened when a test body begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /** Runs what HandlerHelper posted, then gives the messages logged under tag. */
    private static List<String> logs(String tag) {
        // Without idling, answers delivered through a posted task would still be queued, and the
        // lists built from the log would come up short.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // The log keeps every entry under the tag since the test began, so later reads see earlier
        // messages again; callers filter the list rather than consume it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The data of each call of the Lua global function named event, in order. */
    private static List<String> lua(String event) {
        List<String> data = new ArrayList<>();
        for (String call : logs("Cocos2dxLuaJavaBridge")) {
            // The trailing space stops a name from matching a longer name that starts with it. For
            // example, the line 'quit_result_cb 1' with event quit_result_cb (14 characters) gives
            // substring(15), which is '1'.
            if (call.startsWith(event + " ")) {
                data.add(call.substring(event.length() + 1));
            }
        }
        return data;
    }

    private static void assertLogged(String tag, String... prefixes) {
        List<String> messages = logs(tag);
        for (String prefix : prefixes) {
            // Each prefix only has to begin some message, in any order. On failure, the message
            // lists everything logged under the tag.
            assertTrue(prefix + " in " + messages, messages.stream().anyMatch(m -> m.startsWith(prefix)));
        }
    }

    private static void localPush(String noticeId, String delayTime) {
        // delayTime is sent as a JSON string of seconds: '90' becomes an alarm 90000 ms past
        // elapsedRealtime. The channel id is always 'energy'.
        PlatformSDK.localPush("{\"title\":\"Energy\",\"body\":\"Full\",\"noticeId\":\"" + noticeId
                + "\",\"delayTime\":\"" + delayTime + "\",\"channelId\":\"energy\"}");
    }

    private List<String> scheduledIds() {
        List<String> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The saved intent's action is the noticeId, which the removal tests rely on: after
            // removing '1' of '1' and '2', only '2' is left.
            ids.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return ids;
    }

    @Test
    public void startsTheGame() {
        // The first Leiting log line is its initSDK call, and the logged callback text includes
        // the class name leitingDelegate.
        assertTrue(logs("LeitingSDK").get(0).contains("leitingDelegate"));
        // TapDB is started with the app id, channel 'leiting', version '1.0.0' and false for
        // requesting permissions, in that order.
        assertEquals("init YOUR_TAPDB_APP_ID leiting 1.0.0 false", logs("TyrantdbGameTracker").get(0));
        // The 'TKOC' channel must exist right after start-up, before any push has been set.
        assertEquals("TKOC", activity.getSystemService(NotificationManager.class).getNotificationChannel("TKOC").getName());
    }

    @Test
    public void signInWaysAnswerLoginCb() {
        PlatformSDK.signIn(0);
        PlatformSDK.qqLogin();
        PlatformSDK.wxLogin();
        // The Leiting SDK answers each sign-in at once with status '0' and the way used. Answers
        // therefore arrive in call order, and the way string identifies each one.
        List<String> answers = lua("login_cb");
        assertEquals(3, answers.size());
        assertTrue(answers.get(0).contains("\"login\""));
        assertTrue(answers.get(1).contains("\"qqLogin\""));
        assertTrue(answers.get(2).contains("\"wxLogin\""));
    }

    @Test
    public void payAnswersPayCb() throws Exception {
        PlatformSDK.pay("order-7");
        // The logged arguments begin with the pay data, so this prefix shows the order string went
        // to the SDK as its first argument.
        assertLogged("LeitingSDK", "pay [order-7");
        JSONObject answer = new JSONObject(lua("pay_cb").get(0));
        // Platform 1 is PayPlatformType.LEITING. The SDK's status '0' maps to PURCHASE_ERROR, and
        // its raw answer is kept as a string under pay_cb_data.
        assertEquals(1, answer.getInt("mu77_purchase_platform"));
        assertEquals(PurchaseCode.PURCHASE_ERROR.value(), answer.getInt("mu77_purchase_code"));
        assertEquals("0", new JSONObject(answer.getString("pay_cb_data")).getString("status"));
    }

    @Test
    public void payCbCodeFollowsTheStatus() throws Exception {
        // The test stands in for a store that has been paid.
        for (String payload : new String[]{"{\"status\":\"1\"}", "{\"status\":\"0\"}", "{}", "not json"}) {
            // Calling the game's delegate directly gives answers the SDK never sends in these
            // tests: status '1', status '0', no status, and text that is not JSON.
            leitingDelegate.getInstance().payCallBack(payload);
        }
        List<String> answers = lua("pay_cb");
        // Only status '1' counts as success, and a missing status is an error. Text that cannot be
        // parsed yields an answer holding just the platform, with no code.
        assertEquals(PurchaseCode.PURCHASE_SUCCESS.value(), new JSONObject(answers.get(0)).getInt("mu77_purchase_code"));
        assertEquals(PurchaseCode.PURCHASE_ERROR.value(), new JSONObject(answers.get(1)).getInt("mu77_purchase_code"));
        assertEquals(PurchaseCode.PURCHASE_ERROR.value(), new JSONObject(answers.get(2)).getInt("mu77_purchase_code"));
        assertEquals("{\"mu77_purchase_platform\":1}", answers.get(3));
    }

    @Test
    public void roleReportsReachTheSdk() {
        PlatformSDK.loginReport("login-info");
        PlatformSDK.createRoleReport("create-info");
        PlatformSDK.levelUpReport("level-info");
        assertLogged("LeitingSDK", "loginReport [login-info", "createRoleReport [create-info", "levelUpReport [level-info");
    }

    @Test
    public void signOutAnswersLogoutCb() {
        PlatformSDK.signOut(0);
        assertEquals(1, lua("logout_cb").size());
    }

    @Test
    public void quitAnswersBothEvents() {
        PlatformSDK.quit();
        // One quit gives two events: quit_result_cb with data '1', and a single quit_cb.
        assertEquals(Arrays.asList("1"), lua("quit_result_cb"));
        assertEquals(1, lua("quit_cb").size());
    }

    @Test
    public void propertiesValueArrivesLater() {
        // The call itself returns an empty string. The manifest value, 'leiting', comes afterwards
        // as properties_value_cb.
        assertEquals("", PlatformSDK.getPropertiesValue("CHANNEL_NAME"));
        assertEquals(Arrays.asList("leiting"), lua("properties_value_cb"));
    }

    @Test
    public void accountCenterActivateAndHelperReachTheSdk() {
        PlatformSDK.accountCenter();
        PlatformSDK.activate();
        PlatformSDK.helper("12", "Hero", "zone-3");
        // helper's three arguments reach the SDK in the order given: level, name, zone.
        assertLogged("LeitingSDK", "accountCenter", "activate", "helper [12, Hero, zone-3");
    }

    @Test
    public void channelExtInfoStartAndEventReportAnswerTheirEvents() {
        PlatformSDK.getChannelExtInfo("qq", "openid");
        PlatformSDK.start("launch", "home");
        PlatformSDK.eventReport("e1", "buy", "shop");
        // Each of these SDK calls answers through its callable with JSON holding its own
        // arguments, and that JSON lands in the named Lua event.
        assertTrue(lua("channel_ext_info_cb").get(0).contains("openid"));
        assertTrue(lua("start_cb").get(0).contains("home"));
        assertTrue(lua("event_report_cb").get(0).contains("shop"));
    }

    @Test
    public void deviceInfoArrivesLater() throws Exception {
        // The return value is empty, and the data, JSON with the device model, comes later as
        // device_info.
        assertEquals("", PlatformSDK.getDeviceInfo());
        assertTrue(new JSONObject(lua("device_info").get(0)).has("model"));
    }

    @Test
    public void showWebViewOpensTheUrl() {
        PlatformSDK.showWebView("https://example.com/notice");
        // The URL is opened from a posted task, so the looper must be idled before the started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/notice", intent.getDataString());
    }

    @Test
    public void lifecycleReachesTheSdks() {
        // setup() already delivered start and resume. These calls add new intent, activity result
        // and permission result, then pause, stop, restart and destroy.
        controller.newIntent(new Intent("push"));
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        controller.pause().stop().restart().destroy();
        assertLogged("LeitingSDK", "onStart", "onResume", "onNewIntent", "onActivityResult [1, 2",
                "onRequestPermissionsResult [3", "onPause", "onStop", "onRestart", "onDestroy");
        // TapDB only hears resume and stop.
        assertLogged("TyrantdbGameTracker", "onResume", "onStop");
    }

    @Test
    public void localPushShowsItsNotificationWhenTheAlarmFires() {
        // Taken before localPush so the expected trigger time is now plus the delay, on the
        // elapsed-since-boot clock.
        long now = SystemClock.elapsedRealtime();
        localPush("7", "90");
        // An accepted push answers add_local_push_done with empty data.
        assertEquals(Arrays.asList(""), lua("add_local_push_done"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 90000, alarm.getTriggerAtMs());
        // Scheduling also creates the notification channel named by channelId.
        assertEquals("energy", activity.getSystemService(NotificationManager.class).getNotificationChannel("energy").getId());

        // Firing sends the alarm's intent to AlarmReceiver, and idling delivers it before the
        // notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("energy", shown.getChannelId());
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full", shown.extras.getString(Notification.EXTRA_TEXT));

        localPush("8", "2592000");
        // 2592000 seconds is 30 days, and 2592000000 ms is above Integer.MAX_VALUE (2147483647).
        // This expected time therefore holds only if the delay becomes milliseconds in long
        // arithmetic.
        assertEquals(now + 2592000000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void localPushWithoutDelayTimeFails() {
        PlatformSDK.localPush("{\"noticeId\":\"7\"}");
        // Without delayTime, the answer is 'error' and nothing is scheduled.
        assertEquals(Arrays.asList("error"), lua("add_local_push_done"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void sameNoticeIdReplacesTheAlarm() {
        long now = SystemClock.elapsedRealtime();
        localPush("7", "90");
        localPush("7", "30");
        // A second push with the same noticeId leaves one alarm, set at the later delay of 30 s.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(now + 30000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void removePushByIdCancelsOnlyItsOwn() {
        localPush("1", "60");
        localPush("2", "60");
        PlatformSDK.removePushById("1");
        assertEquals(Arrays.asList("2"), scheduledIds());
    }

    @Test
    public void removeAllPushCancelsEveryAlarm() {
        localPush("1", "60");
        localPush("2", "60");
        PlatformSDK.removeAllPush();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // After removeAllPush, localPush still schedules new alarms.
        localPush("3", "60");
        assertEquals(Arrays.asList("3"), scheduledIds());
    }

    @Test
    public void isNotificationEnabledFollowsTheSystem() {
        assertTrue(PlatformSDK.isNotificationEnabled());
        // Turning notifications off in the system flips the answer.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(PlatformSDK.isNotificationEnabled());
    }

    @Test
    public void openPushOpensNotificationSettings() {
        PlatformSDK.openPush();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        // The notification settings screen is opened for this app's own package.
        assertEquals("com.mu77.aam2", intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
