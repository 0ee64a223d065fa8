/*
 * Routes a click on MediaLockActivity to back navigation for action 0 or to handleActionClick for
 * action 1; any other code throws.
 */
package unnamed;

import android.view.View;

import com.garvira.media.hide.picture.image.activities.MediaLockActivity;

public final class MediaLockClickListener implements View.OnClickListener {
    public final int action;
    public final MediaLockActivity activity;

    @Override
    public final void onClick(View view) {
        // The code is fixed at construction, so each control gets its own instance.
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            this.activity.handleActionClick();
            return;
        }
        this.activity.onBackPressed();
    }

    public MediaLockClickListener(int action, MediaLockActivity activity) {
        this.action = action;
        this.activity = activity;
    }
}
