/*
 * Builds a two-button dialog. The positive button opens the app's store listing by package name,
 * and the negative button only dismisses.
 */
package app.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.garvira.media.hide.picture.image.R

// Asks for a rating and opens the app's store page (its web page where no store app exists)
class RatingDialog(activity: Activity) : AlertDialog(activity) {
    init {
        setTitle(activity.getString(R.string.rate_us))
        setMessage(activity.getString(R.string.rate_us_message))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.rate_now)) { _, _ ->
            try {
                // The market scheme needs a store app to handle it. Without one, startActivity
                // throws ActivityNotFoundException, and the catch opens the same package's web
                // listing instead.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
        }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.later)) { dialog, _ -> dialog.dismiss() }
    }
}
