/*
 * Hides the help_parent overlay of a MainActivity on click for action code 0 or 1. Unlike the
 * MediaLockActivity help listener, it writes no preference and changes only the overlay's
 * visibility.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crash.ViewIds;
import com.garvira.media.hide.picture.image.activities.MainActivity;

public final class HelpHideListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Codes 0 and 1 run the same hide step, and any other code throws.
        if (i != 0) {
            if (i == 1) {
                ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ViewIds.help_parent);
                constraintLayout.setVisibility(View.GONE);
                return;
            }
            throw null;
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) this.activity.findCachedView(ViewIds.help_parent);
        constraintLayout2.setVisibility(View.GONE);
    }

    public HelpHideListener(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }
}
