/*
 * Turns each push message into a system notification, and saves every new registration token in
 * default shared preferences under KEY_TOKEN.
 */
package base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.cysatix.fiftytwogg.R

open class BaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val manager = getSystemService(NotificationManager::class.java)!!
        // This runs on every message; re-creating a channel id that already exists keeps the
        // user's settings for it.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.notification?.title ?: message.data["title"])
            .setContentText(message.notification?.body ?: message.data["body"])
            .build()
        // The shared counter makes the ids 1, 2, and so on, so each message adds a notification
        // rather than replacing the last one.
        manager.notify(++notificationId, notification)
    }

    override fun onNewToken(token: String) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_TOKEN, token).apply()
    }

    companion object {
        const val CHANNEL_ID = "messages"
        const val KEY_TOKEN = "firebase_token"
        private var notificationId = 0
    }
}
