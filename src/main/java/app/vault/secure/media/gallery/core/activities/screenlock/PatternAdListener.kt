package app.vault.secure.media.gallery.core.activities.screenlock

import android.app.Activity
import android.widget.RelativeLayout

// Shows the pattern screen's native ad in parent, as on the PIN screen
class PatternAdListener(activity: Activity, parent: RelativeLayout) : PinAdListener(activity, parent)
