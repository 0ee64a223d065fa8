/*
 * Subclasses VideoLifecycleCallbacks without overriding anything, so all video events are ignored.
 */
package app.ads.nativeads

import com.google.android.gms.ads.VideoController

class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks()
