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
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /** Runs what HandlerHelper posted, then gives the messages logged under tag. */
    private static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The data of each call of the Lua global function named event, in order. */
    private static List<String> lua(String event) {
        List<String> data = new ArrayList<>();
        for (String call : logs("Cocos2dxLuaJavaBridge")) {
            if (call.startsWith(event + " ")) {
                data.add(call.substring(event.length() + 1));
            }
        }
        return data;
    }

    private static void assertLogged(String tag, String... prefixes) {
        List<String> messages = logs(tag);
        for (String prefix : prefixes) {
            assertTrue(prefix + " in " + messages, messages.stream().anyMatch(m -> m.startsWith(prefix)));
        }
    }

    private static void localPush(String noticeId, String delayTime) {
        PlatformSDK.localPush("{\"title\":\"Energy\",\"body\":\"Full\",\"noticeId\":\"" + noticeId
                + "\",\"delayTime\":\"" + delayTime + "\",\"channelId\":\"energy\"}");
    }

    private List<String> scheduledIds() {
        List<String> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return ids;
    }

    @Test
    public void startsTheGame() {
        assertTrue(logs("LeitingSDK").get(0).contains("leitingDelegate"));
        assertEquals("init YOUR_TAPDB_APP_ID leiting 1.0.0 false", logs("TyrantdbGameTracker").get(0));
        assertEquals("TKOC", activity.getSystemService(NotificationManager.class).getNotificationChannel("TKOC").getName());
    }

    @Test
    public void removeAllPushCancelsEveryAlarm() {
        localPush("1", "60");
        localPush("2", "60");
        PlatformSDK.removeAllPush();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        localPush("3", "60");
        assertEquals(Arrays.asList("3"), scheduledIds());
    }
}
