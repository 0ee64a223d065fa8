/*
 * Shows and dismisses the help overlay of a MediaLockActivity, with the behavior picked by an
 * integer action code fixed at construction. Dismissal first writes false under the "canshowhelp"
 * key in the activity's prefs and then hides the help_parent layout. Action 2 first steps the
 * helper pager from page 0 to page 1 and dismisses only on a later click.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.storage.prefs.tiny.db.TinyDB;
import app.crash.ViewIds;
import com.garvira.media.hide.picture.image.activities.MediaLockActivity;
import com.garvira.media.hide.picture.image.customviews.viewpager.Deck;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance is bound per control. Codes 0 and 1 behave identically, and only codes 0, 1 and 2
 * are handled; any other code throws.
 */
public final class HelpClickListener implements View.OnClickListener {
    public final int action;
    public final MediaLockActivity activity;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    throw null;
                }
                ViewPager helperViewPager = (Deck) this.activity.findCachedView(ViewIds.helper_viewpager);
                // Example: a first click with the pager on item 0 moves it to item 1, and the next
                // click finds item 1 and takes the dismiss branch below.
                if (helperViewPager.getCurrentItem() == 0) {
                    ViewPager viewPager = (Deck) this.activity.findCachedView(ViewIds.helper_viewpager);
                    viewPager.setCurrentItem(1);
                } else {
                    TinyDB tinyDB = this.activity.prefs;
                    // If prefs was never set, nothing is written or hidden, and a
                    // NullPointerException is thrown instead.
                    if (tinyDB != null) {
                        tinyDB.putBoolean("canshowhelp", false);
                        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ViewIds.help_parent);
                        constraintLayout.setVisibility(View.GONE);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                TinyDB tinyDB2 = this.activity.prefs;
                if (tinyDB2 != null) {
                    tinyDB2.putBoolean("canshowhelp", false);
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) this.activity.findCachedView(ViewIds.help_parent);
                    constraintLayout2.setVisibility(View.GONE);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            TinyDB tinyDB3 = this.activity.prefs;
            if (tinyDB3 != null) {
                tinyDB3.putBoolean("canshowhelp", false);
                ConstraintLayout constraintLayout3 = (ConstraintLayout) this.activity.findCachedView(ViewIds.help_parent);
                constraintLayout3.setVisibility(View.GONE);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public HelpClickListener(int action, MediaLockActivity activity) {
        this.action = action;
        this.activity = activity;
    }
}
