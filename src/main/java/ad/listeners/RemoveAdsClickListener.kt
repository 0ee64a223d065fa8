/*
 * Starts the remove-ads purchase when the view is tapped and the app is not already purchased.
 * Before launching the purchase, it registers a listener on the application object. On success,
 * that listener shows a restart dialog whose button runs RestartAppClickListener.
 */
package ad.listeners

import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.crash.ViewIds
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import com.garvira.media.hide.picture.image.activities.MainActivity

class RemoveAdsClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!ApplicationClass.getInstance().isPurchased) {
            // Registered before purchase() is called, so it is in place for whatever result the
            // purchase manager reports.
            ApplicationClass.getInstance().purchaseListener = object : ApplicationClass.PurchaseListener {
                override fun onPurchased() {
                    val builder = AlertDialog.Builder(activity, R.style.CustomDialog)
                    builder.setTitle(activity.getString(R.string.restart))
                    builder.setMessage(activity.getString(R.string.appwillrestartwithnresettings))
                    builder.setPositiveButton(activity.getString(R.string.restart), RestartAppClickListener(activity))
                    val dialog = builder.create()
                    dialog.show()
                }
            }
            ApplicationClass.getInstance().purchaseManager!!.purchase(activity, activity.getString(R.string.purchase_product_id))
            // The button is disabled for 2000 ms to block repeated launches. The isFinishing check
            // keeps the delayed block from touching a closing activity.
            activity.findViewById<View>(ViewIds.view_remove_Ads).isEnabled = false
            Handler().postDelayed({
                if (!activity.isFinishing) {
                    activity.findViewById<View>(ViewIds.view_remove_Ads).isEnabled = true
                }
            }, 2000)
        }
    }
}
