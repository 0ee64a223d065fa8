/*
 * Dispatches clicks on MainActivity's controls by an integer action code, with each code mapped to
 * one task. The tasks are toggling the navigation drawer, switching the lock type between the two
 * stored credentials, opening a store listing, the privacy policy or a rating dialog, showing the
 * help overlay, or running a permission check. All state lives in the activity: views come from
 * its findCachedView cache and lock settings from its tinyDB. The help branch attaches
 * HelpHideListener instances to the overlay's close and skip controls, so dismissal goes through
 * that class.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.storage.prefs.tiny.db.TinyDB;
import com.garvira.media.hide.picture.image.R;
import app.crash.ViewIds;
import com.garvira.media.hide.picture.image.activities.MainActivity;
import com.garvira.media.hide.picture.image.activities.MediaLockActivity;
import com.garvira.media.hide.picture.image.activities.PrivacyPolicyActivity;
import com.garvira.media.hide.picture.image.customviews.viewpager.Deck;
import app.dialog.RatingDialog;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import transitions.ActivityTransitions;

import kotlin.jvm.internal.Intrinsics;

/**
 * Valid codes are 0 to 6, and any other value reaches the default branch and throws.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Opens the drawer from the start edge when it is closed and closes it when it is
                // open, so repeated clicks alternate.
                if (((DrawerLayout) this.activity.findCachedView(ViewIds.drawer_layout)).isDrawerOpen(Gravity.START)) {
                    ((DrawerLayout) this.activity.findCachedView(ViewIds.drawer_layout)).closeDrawer(Gravity.START);
                } else {
                    DrawerLayout drawerLayout = (DrawerLayout) this.activity.findCachedView(ViewIds.drawer_layout);
                    drawerLayout.openDrawer(Gravity.START);
                }
                return;
            case 1: {
                MainActivity mainActivity = this.activity;
                TinyDB tinyDB = mainActivity.tinyDB;
                // tinyDB is checked before every read because it may be unset, and an unset store
                // throws an uninitialized-property exception naming "tinyDB".
                if (tinyDB == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                    throw null;
                }
                // selectedlocktype defaults to 0 when absent, and only 0 and 1 are acted on; any
                // other stored value makes the click do nothing.
                int lockType = tinyDB.preferences.getInt("selectedlocktype", 0);
                if (lockType != 0) {
                    if (lockType == 1) {
                        TinyDB currentDB = mainActivity.tinyDB;
                        if (currentDB == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                            throw null;
                        }
                        // Switching from 1 to 0 needs a non-empty "correctpain" string. Otherwise
                        // the create dialog for type 0 is shown and the stored type stays 1.
                        if (currentDB.getString("correctpain").length() != 0) {
                            TinyDB updateDB = mainActivity.tinyDB;
                            if (updateDB == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                                throw null;
                            }
                            updateDB.putInt("selectedlocktype", 0);
                            String string = mainActivity.getString(R.string.changedtopin);
                            mainActivity.showToast(string);
                            mainActivity.updateLockTypeViews();
                        } else {
                            mainActivity.showCreateLockDialog(0);
                        }
                    }
                } else {
                    TinyDB currentDB = mainActivity.tinyDB;
                    if (currentDB == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                        throw null;
                    }
                    // Example: with type 0 stored and "correctpattern" empty, the length check
                    // fails, showCreateLockDialog(1) runs and selectedlocktype stays 0. With a
                    // saved pattern the type becomes 1 and the changedtopattern toast appears.
                    if (currentDB.getString("correctpattern").length() > 0) {
                        TinyDB updateDB = mainActivity.tinyDB;
                        if (updateDB == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                            throw null;
                        }
                        updateDB.putInt("selectedlocktype", 1);
                        String string = mainActivity.getString(R.string.changedtopattern);
                        mainActivity.showToast(string);
                        mainActivity.updateLockTypeViews();
                    } else {
                        mainActivity.showCreateLockDialog(1);
                    }
                }
                return;
            }
            case 2:
                try {
                    // Tries the market: URI first with request code 112. If no installed activity
                    // handles it, the ActivityNotFoundException handler sends the same search to
                    // the https store page with the same code.
                    this.activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+App+House")), 112);
                } catch (ActivityNotFoundException unused) {
                    this.activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+App+House")), 112);
                }
                return;
            case 3:
                this.activity.startActivity(new Intent(this.activity, PrivacyPolicyActivity.class));
                ActivityTransitions.slideLeft(this.activity);
                return;
            case 4:
                RatingDialog ratingDialog = new RatingDialog(this.activity);
                ratingDialog.show();
                return;
            case 5:
                // The drawer is closed only if it is open, and this happens before the overlay is
                // made visible.
                if (((DrawerLayout) this.activity.findCachedView(ViewIds.drawer_layout)).isDrawerOpen(Gravity.START)) {
                    ((DrawerLayout) this.activity.findCachedView(ViewIds.drawer_layout)).closeDrawer(Gravity.START);
                }
                ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ViewIds.help_parent);
                constraintLayout.setVisibility(View.VISIBLE);
                ViewPager helperViewPager = (Deck) this.activity.findCachedView(ViewIds.helper_viewpager);
                // A new HelpPagerAdapter built with this MainActivity is set on every click. The
                // dots indicator is attached to the same pager only after the adapter is in place.
                helperViewPager.setAdapter(new MediaLockActivity.HelpPagerAdapter(this.activity));
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) this.activity.findCachedView(ViewIds.dots);
                Deck deck = (Deck) this.activity.findCachedView(ViewIds.helper_viewpager);
                dotsIndicator.setViewPager(deck);
                ((CardView) this.activity.findCachedView(ViewIds.close_help)).setCardBackgroundColor(Color.parseColor("#0147BA"));
                FrameLayout frameLayout = (CardView) this.activity.findCachedView(ViewIds.close_help);
                frameLayout.setEnabled(true);
                FrameLayout frameLayout2 = (CardView) this.activity.findCachedView(ViewIds.close_help);
                frameLayout2.setVisibility(View.VISIBLE);
                ((CardView) this.activity.findCachedView(ViewIds.close_help)).setOnClickListener(new HelpHideListener(0, this.activity));
                ((TextView) this.activity.findCachedView(ViewIds.textView_skip)).setOnClickListener(new HelpHideListener(1, this.activity));
                return;
            case 6:
                MainActivity.runPermissionCheck(this.activity);
                return;
            default:
                throw null;
        }
    }

    /**
     * action picks the onClick branch, and activity supplies every view and the preference store.
     */
    public MainClickListener(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }
}
