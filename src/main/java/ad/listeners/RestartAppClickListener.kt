/*
 * Restarts the app from a dialog button. It starts the package's launch activity as a fresh task
 * and then exits the current process.
 */
package ad.listeners

import android.content.DialogInterface
import android.content.Intent
import com.garvira.media.hide.picture.image.activities.MainActivity

class RestartAppClickListener(val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val i = activity.packageManager.getLaunchIntentForPackage(
                activity.packageName)
        activity.startActivity(Intent.makeRestartActivityTask(i!!.component))
        Runtime.getRuntime().exit(0)
    }
}
