/*
 * Receives the bitmap Glide loads for a message's feature image and stores it as the service's
 * featureBitmap. After each load, whether it succeeds or fails, imageCount is raised by one and
 * the service handles the same message again.
 */
package app.media.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garvira.media.hide.picture.image.fcm.MyFirebaseMessagingService

import com.google.firebase.messaging.RemoteMessage

class SecondaryImageTarget(val service: MyFirebaseMessagingService, val message: RemoteMessage) :
    CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.imageCount++
        service.featureBitmap = resource
        service.handleRemoteMessage(message)
    }

    // A failed image counts too: the notification shows without it
    override fun onLoadFailed(errorDrawable: Drawable?) {
        service.imageCount++
        service.handleRemoteMessage(message)
    }

    /**
     * Nothing to clear, because the bitmap is kept by the service, not by this target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
