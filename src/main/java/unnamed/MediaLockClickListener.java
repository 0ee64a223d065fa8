package unnamed;

import android.view.View;

import com.garvira.media.hide.picture.image.activities.MediaLockActivity;

public final class MediaLockClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((MediaLockActivity) this.activity).handleActionClick();
            return;
        }
        ((MediaLockActivity) this.activity).onBackPressed();
    }

    public MediaLockClickListener(int i, Object obj) {
        this.action = i;
        this.activity = obj;
    }
}
