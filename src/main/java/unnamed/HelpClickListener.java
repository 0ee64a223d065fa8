package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.storage.prefs.tiny.db.TinyDB;
import app.crash.ViewIds;
import com.garvira.media.hide.picture.image.activities.MediaLockActivity;
import com.garvira.media.hide.picture.image.customviews.viewpager.Deck;

import kotlin.jvm.internal.Intrinsics;

public final class HelpClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    throw null;
                }
                ViewPager helperViewPager = (Deck) ((MediaLockActivity) this.activity).findCachedView(ViewIds.helper_viewpager);
                Intrinsics.checkExpressionValueIsNotNull(helperViewPager, "helper_viewpager");
                if (helperViewPager.getCurrentItem() == 0) {
                    ViewPager viewPager = (Deck) ((MediaLockActivity) this.activity).findCachedView(ViewIds.helper_viewpager);
                    Intrinsics.checkExpressionValueIsNotNull(viewPager, "helper_viewpager");
                    viewPager.setCurrentItem(1);
                } else {
                    TinyDB tinyDB = ((MediaLockActivity) this.activity).prefs;
                    if (tinyDB != null) {
                        tinyDB.putBoolean("canshowhelp", false);
                        ConstraintLayout constraintLayout = (ConstraintLayout) ((MediaLockActivity) this.activity).findCachedView(ViewIds.help_parent);
                        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "help_parent");
                        constraintLayout.setVisibility(8);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                TinyDB tinyDB2 = ((MediaLockActivity) this.activity).prefs;
                if (tinyDB2 != null) {
                    tinyDB2.putBoolean("canshowhelp", false);
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ((MediaLockActivity) this.activity).findCachedView(ViewIds.help_parent);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "help_parent");
                    constraintLayout2.setVisibility(8);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            TinyDB tinyDB3 = ((MediaLockActivity) this.activity).prefs;
            if (tinyDB3 != null) {
                tinyDB3.putBoolean("canshowhelp", false);
                ConstraintLayout constraintLayout3 = (ConstraintLayout) ((MediaLockActivity) this.activity).findCachedView(ViewIds.help_parent);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "help_parent");
                constraintLayout3.setVisibility(8);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public HelpClickListener(int i, Object obj) {
        this.action = i;
        this.activity = obj;
    }
}
