/*
 * When a purchase completes, shows a dialog in the given activity. Its only button, Restart, hands
 * off to RestartClickListener. No negative button is set.
 */
package app.ads.nativeads

import androidx.appcompat.app.AlertDialog

import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import com.garvira.media.hide.picture.image.ads.RemoveAdDialogActivity

class RestartAdDialogHandler(private val activity: RemoveAdDialogActivity) : ApplicationClass.PurchaseListener {
    override fun onPurchased() {
        val dialog = AlertDialog.Builder(activity, R.style.CustomDialog)
                .setTitle(activity.getString(R.string.restart))
                .setMessage(activity.getString(R.string.appwillrestartwithnresettings))
                .setPositiveButton(activity.getString(R.string.restart), RestartClickListener(activity))
                .create()
        dialog.show()
    }
}
