// Stand-in for the activity-transition helper (not served): slideLeft() plays the forward transition
// after startActivity, slideRight() the backward one before finish.
package transitions;

import android.app.Activity;

import com.garvira.media.hide.picture.image.R;

public final class ActivityTransitions {
    public static void slideLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit);
    }

    public static void slideRight(Activity activity) {
        activity.overridePendingTransition(R.anim.animate_slide_right_enter, R.anim.animate_slide_right_exit);
    }
}
