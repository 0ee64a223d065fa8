/*
 * Shows a fixed web page in full screen under a toolbar with an up arrow. Both the system back and
 * the toolbar's up arrow slide right and finish the screen.
 */
package com.garvira.media.hide.picture.image.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.garvira.media.hide.picture.image.R

import transitions.ActivityTransitions

class PrivacyPolicyActivity: AppCompatActivity() {
    override fun onBackPressed() {
        ActivityTransitions.slideRight(this)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.privacy_policy)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The page is loaded over the network into the WebView each time the screen is created.
        findViewById<WebView?>(R.id.privacy_policy_webview).loadUrl("https://privacy-policy.example/home")

    }

    /**
     * Only the up arrow is handled here; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            ActivityTransitions.slideRight(this)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
