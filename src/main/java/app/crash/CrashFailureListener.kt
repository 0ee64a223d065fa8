package app.crash

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.garvira.media.hide.picture.image.ApplicationClass

// The remote-config fetch failed: the ad settings keep their values
class CrashFailureListener(private val app: ApplicationClass) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("MyMessage", "REMOTE CONFIG FAILED", e)
    }
}
