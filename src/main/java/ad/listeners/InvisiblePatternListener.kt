/*
 * Saves the switch's checked state under the "invisiblepattern" key in the activity's tinyDB each
 * time it changes.
 */
package ad.listeners

import android.widget.CompoundButton
import com.garvira.media.hide.picture.image.activities.MainActivity

class InvisiblePatternListener(val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.tinyDB.putBoolean("invisiblepattern", isChecked)
    }
}
