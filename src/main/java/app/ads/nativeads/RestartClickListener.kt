/*
 * Relaunches the app from its own launcher intent on a new task, then ends the current process.
 */
package app.ads.nativeads

import android.content.DialogInterface
import android.content.Intent

import com.garvira.media.hide.picture.image.ads.RemoveAdDialogActivity

class RestartClickListener(private val activity: RemoveAdDialogActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val mStartActivity = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        // A package with no launcher activity gives no intent, and the click throws here.
        if (mStartActivity == null) {
            throw NullPointerException()
        }
        activity.startActivity(Intent.makeRestartActivityTask(mStartActivity.component))
        // makeRestartActivityTask clears the existing task. Exiting then ends this process, so the
        // app starts again in a fresh one.
        Runtime.getRuntime().exit(0)
    }
}
