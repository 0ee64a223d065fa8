/*
 * Shows a dialog-styled prompt offering ad removal through a purchase. OK starts a purchase
 * through the application-wide purchase manager, with a RestartAdDialogHandler as the result
 * listener. "Never ask" stores can_show_addialog as false in the Interstial_DB preferences and
 * closes. The cancel card becomes visible and clickable only after a delay.
 */
package com.garvira.media.hide.picture.image.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import app.ads.nativeads.RestartAdDialogHandler
import androidx.appcompat.app.AppCompatActivity

class RemoveAdDialogActivity : AppCompatActivity() {
    // Selects which prompt text is shown: 0 shows try_premium, otherwise try_premium2
    var variant=0


    /**
     * Action 0 starts the purchase and 1 opts out of future prompts; any other value does nothing.
     */
    class RemoveAdClickHandler(val action: Int,val target : RemoveAdDialogActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                0 ->
                {
                    // The listener is set before purchase starts so the result reaches a handler
                    // tied to this activity.
                    ApplicationClass.getInstance()!!.purchaseListener=RestartAdDialogHandler(target)
                    ApplicationClass.getInstance()!!.purchaseManager!!
                        .purchase(target, target.getString(R.string.purchase_product_id))
                }
                1 ->
                {
                    target.getSharedPreferences("Interstial_DB", Context.MODE_PRIVATE)
                        .edit().putBoolean("can_show_addialog", false).apply()
                    target.finish()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_remove_ad_dialog)
        title = ""


        // After 2000 ms the cancel card is made visible and given a listener that closes the
        // activity. Until then it keeps whatever visibility the layout gives it.
        Handler().postDelayed({
            findViewById<CardView>(R.id.cancel).visibility=View.VISIBLE

            findViewById<CardView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }

            })
        }, 2000)


        findViewById<CardView>(R.id.ok).setOnClickListener(RemoveAdDialogActivity.RemoveAdClickHandler(0,this))
        findViewById<TextView>(R.id.neverask).setOnClickListener(RemoveAdDialogActivity.RemoveAdClickHandler(1,this))

        // variant starts at 0 in each new instance, so this shows try_premium and sets variant to
        // 1. The else branch runs only if variant was non-zero beforehand.
        if ( variant == 0)
        {
            findViewById<TextView>(R.id.textdialog).setText(R.string.try_premium )
            variant=1

        }
        else
        {
            variant=0
            findViewById<TextView>(R.id.textdialog).setText(R.string.try_premium2 )
        }

    }
}
