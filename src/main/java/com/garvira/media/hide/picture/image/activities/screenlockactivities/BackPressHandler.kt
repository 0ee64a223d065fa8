package com.garvira.media.hide.picture.image.activities.screenlockactivities

// Back on the pattern lock screen: the lock is not left by back, as on the splash screen
object BackPressHandler {
    /**
     * Empty: a back press routed here does nothing.
     */
    @JvmStatic
    fun handle() {
    }
}
