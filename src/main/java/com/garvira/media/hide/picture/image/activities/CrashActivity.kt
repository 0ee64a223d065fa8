/*
 * Shows a full-screen crash screen with a warning icon and up to two actions. When the launch
 * intent carries a non-empty "stacktrace" extra, the report texts become visible and textView_4
 * starts a mail send through CrashReportClickListener type 0. Otherwise both report texts stay
 * invisible. textView_6 is wired in both cases and closes the app through type 1.
 */
package com.garvira.media.hide.picture.image.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.garvira.media.hide.picture.image.R

class CrashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        Glide.with(this).load(android.R.drawable.stat_sys_warning)
            .into(findViewById<ImageView>(R.id.imageView_something))

        // The extra can be present yet null or empty, and then there is no file path to attach, so
        // all three checks are needed before offering the report.
        if (intent.hasExtra("stacktrace") && intent.getStringExtra("stacktrace") != null && !intent.getStringExtra(
                "stacktrace"
            )!!.isEmpty()
        ) {
            findViewById<TextView>(R.id.textView_4).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_3).visibility = View.VISIBLE

            findViewById<TextView>(R.id.textView_4).setOnClickListener(
                CrashReportClickListener(
                    0,
                    this
                )
            )
        } else {
            findViewById<TextView>(R.id.textView_4).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.textView_3).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.textView_6).setOnClickListener(CrashReportClickListener(1, this))
    }
}
