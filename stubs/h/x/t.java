// Stand-in for the activity-transition helper that the shrunk build names h.x.t (not served):
// d() plays the forward transition after startActivity, e() the backward one before finish.
package h.x;

import android.app.Activity;

import com.garvira.media.hide.picture.image.R;

public final class t {
    public static void d(Activity activity) {
        activity.overridePendingTransition(R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit);
    }

    public static void e(Activity activity) {
        activity.overridePendingTransition(R.anim.animate_slide_right_enter, R.anim.animate_slide_right_exit);
    }
}
