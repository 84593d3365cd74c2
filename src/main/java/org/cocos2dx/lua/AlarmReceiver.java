package org.cocos2dx.lua;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.mu77.aam2.R;

/**
 * Fired by the alarm that PlatformSDK.localPush sets. Shows the push from the intent's extras;
 * tapping it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = new Intent(context, AppActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, intent.getStringExtra("channelId"))
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("body"))
                .setContentIntent(pi)
                .setAutoCancel(true);
        // The same noticeId gives the same notification id, so a repeated push replaces the shown one.
        NotificationManagerCompat.from(context).notify(intent.getStringExtra("noticeId").hashCode(), builder.build());
    }
}
