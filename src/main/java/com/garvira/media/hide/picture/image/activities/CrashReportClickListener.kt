/*
 * Handles the crash screen buttons, with the action chosen by the type given at construction. Type
 * 0 composes an email with the crash file attached, and type 1 closes every activity in the task's
 * affinity. Any other type throws, but only when clicked, not when the listener is built. The
 * stack trace path is read from the activity's launch intent at click time, so the listener keeps
 * no report data of its own.
 */
package com.garvira.media.hide.picture.image.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import android.view.View
import android.widget.Toast
import com.garvira.media.hide.picture.image.R
import java.io.File

class CrashReportClickListener(val type: Int, val activity: CrashActivity) : View.OnClickListener {
    //click listener for sending the crash report or closing the app
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val i = Intent(Intent.ACTION_SEND)
                i.type = "message/rfc822"
                // recipients
                i.putExtra(
                    Intent.EXTRA_EMAIL, arrayOf(
                        "crash-reports@mail.example"
                    )
                )
                i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_Crash_message_1))
                i.putExtra(Intent.EXTRA_TEXT, "Secure View Crash Report")
                // the file goes out through the app's file provider: a file:// address would end the screen
                i.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.garvira.media.hide.picture.image.files",
                        File(activity.intent.getStringExtra("stacktrace"))
                    )
                )
                // Lets the receiving mail app read the content URI; without this grant the
                // attachment cannot be opened by the other app.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    // The chooser lets the user pick a mail app; if nothing can handle the intent,
                    // the exception is caught and a toast is shown instead of crashing the crash
                    // screen.
                    activity.startActivity(Intent.createChooser(i, "Send mail..."))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        activity,
                        "There are no email clients installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Finishes this activity and all below it in the same task affinity, so the whole app
            // closes.
            1 -> activity.finishAffinity()
            else -> throw NullPointerException()
        }
    }

}
