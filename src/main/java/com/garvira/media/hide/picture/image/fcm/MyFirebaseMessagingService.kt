/*
 * Each message resets imageCount and starts two Glide loads, icon into PrimaryImageTarget and
 * feature into SecondaryImageTarget, each given this service and the message. handleRemoteMessage
 * does nothing until imageCount has reached 2. It then posts one notification built from the
 * message texts, iconBitmap and featureBitmap.
 */
package com.garvira.media.hide.picture.image.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.media.target.PrimaryImageTarget
import app.media.target.SecondaryImageTarget
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garvira.media.hide.picture.image.R

// A push message with a title, a text and two image addresses ("icon", "feature"): both images are
// loaded, then one notification shows them; a tap on it opens the app.
class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Counts the image results for the current message; a new message sets it back to 0.
     */
    var imageCount = 0
    var iconBitmap: Bitmap? = null
    var featureBitmap: Bitmap? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        imageCount = 0
        // Glide's into must run on the main thread, and onMessageReceived runs on a background
        // thread, so the loads are posted.
        Handler(Looper.getMainLooper()).post {
            Glide.with(applicationContext).asBitmap().load(remoteMessage.data["icon"])
                .into(PrimaryImageTarget(this, remoteMessage))
            Glide.with(applicationContext).asBitmap().load(remoteMessage.data["feature"])
                .into(SecondaryImageTarget(this, remoteMessage))
        }
    }

    fun handleRemoteMessage(message: RemoteMessage) {
        // Returns until both images are counted; after only the icon, imageCount is 1 and nothing
        // is shown.
        if (imageCount < 2) return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from Android 8.0 on. Creating "messages" again on each
        // message leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("messages", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        // FLAG_IMMUTABLE is required from Android 12 on.
        val tap = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, "messages")
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.data["title"])
            .setContentText(message.data["text"])
            .setLargeIcon(iconBitmap)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(featureBitmap))
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        // The fixed id 1 makes each message replace the previous notification rather than add
        // another.
        manager.notify(1, notification)
    }
}
