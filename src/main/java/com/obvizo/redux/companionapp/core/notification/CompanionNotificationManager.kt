/*
 * Posts and removes one ongoing notification that, when tapped, opens CompanionAppActivity in a
 * new task. generateNotification makes sure the low-importance channel exists, then posts under a
 * fixed id. dismissNotification cancels that same id, so the two calls act as a pair.
 */
package com.obvizo.redux.companionapp.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity

/**
 * The ongoing notification that opens the companion app while it is enabled
 */
class CompanionNotificationManager(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "companion_app"
        /**
         * Both posting and cancelling use this id, so a second generateNotification replaces the
         * shown notification instead of adding another.
         */
        private const val NOTIFICATION_ID = 4242
    }

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun generateNotification() {
        // Channels exist only from API 26 (O). Creating the channel again with the same id on each
        // post updates it and does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.companion_notification_channel), NotificationManager.IMPORTANCE_LOW))
        }
        val intent = Intent(context, CompanionAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_UPDATE_CURRENT reuses the pending intent for request code 0. FLAG_IMMUTABLE is
        // needed when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.companion_notification_icon)
                .setContentTitle(context.getString(R.string.companion_notification_title))
                .setContentText(context.getString(R.string.companion_notification_text))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    fun dismissNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
