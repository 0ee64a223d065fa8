package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // 8388611 is Gravity.START
                if (((DrawerLayout) ((MainActivity) this.activity).findCachedView(ViewIds.drawer_layout)).isDrawerOpen(8388611)) {
                    ((DrawerLayout) ((MainActivity) this.activity).findCachedView(ViewIds.drawer_layout)).closeDrawer(8388611);
                } else {
                    DrawerLayout drawerLayout = (DrawerLayout) ((MainActivity) this.activity).findCachedView(ViewIds.drawer_layout);
                    drawerLayout.openDrawer(8388611);
                }
                return;
            case 1: {
                MainActivity mainActivity = (MainActivity) this.activity;
                TinyDB tinyDB = mainActivity.tinyDB;
                if (tinyDB == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                    throw null;
                }
                int lockType = tinyDB.preferences.getInt("selectedlocktype", 0);
                if (lockType != 0) {
                    if (lockType == 1) {
                        TinyDB currentDB = mainActivity.tinyDB;
                        if (currentDB == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                            throw null;
                        }
                        if (currentDB.getString("correctpain").length() != 0) {
                            TinyDB updateDB = mainActivity.tinyDB;
                            if (updateDB == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                                throw null;
                            }
                            updateDB.putInt("selectedlocktype", 0);
                            String string = mainActivity.getString(R.string.changedtopin);
                            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.changedtopin)");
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
                    if (currentDB.getString("correctpattern").length() > 0) {
                        TinyDB updateDB = mainActivity.tinyDB;
                        if (updateDB == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tinyDB");
                            throw null;
                        }
                        updateDB.putInt("selectedlocktype", 1);
                        String string = mainActivity.getString(R.string.changedtopattern);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.changedtopattern)");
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
                    ((MainActivity) this.activity).startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Sample+App+House")), 112);
                } catch (ActivityNotFoundException unused) {
                    ((MainActivity) this.activity).startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+App+House")), 112);
                }
                return;
            case 3:
                ((MainActivity) this.activity).startActivity(new Intent((MainActivity) this.activity, PrivacyPolicyActivity.class));
                ActivityTransitions.slideLeft((MainActivity) this.activity);
                return;
            case 4:
                RatingDialog ratingDialog = new RatingDialog((MainActivity) this.activity);
                ratingDialog.show();
                return;
            case 5:
                if (((DrawerLayout) ((MainActivity) this.activity).findCachedView(ViewIds.drawer_layout)).isDrawerOpen(8388611)) {
                    ((DrawerLayout) ((MainActivity) this.activity).findCachedView(ViewIds.drawer_layout)).closeDrawer(8388611);
                }
                ConstraintLayout constraintLayout = (ConstraintLayout) ((MainActivity) this.activity).findCachedView(ViewIds.help_parent);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "help_parent");
                constraintLayout.setVisibility(0);
                ViewPager helperViewPager = (Deck) ((MainActivity) this.activity).findCachedView(ViewIds.helper_viewpager);
                Intrinsics.checkExpressionValueIsNotNull(helperViewPager, "helper_viewpager");
                helperViewPager.setAdapter(new MediaLockActivity.HelpPagerAdapter((MainActivity) this.activity));
                SpringDotsIndicator dotsIndicator = (SpringDotsIndicator) ((MainActivity) this.activity).findCachedView(ViewIds.dots);
                Deck deck = (Deck) ((MainActivity) this.activity).findCachedView(ViewIds.helper_viewpager);
                Intrinsics.checkExpressionValueIsNotNull(deck, "helper_viewpager");
                dotsIndicator.setViewPager(deck);
                ((CardView) ((MainActivity) this.activity).findCachedView(ViewIds.close_help)).setCardBackgroundColor(Color.parseColor("#0147BA"));
                FrameLayout frameLayout = (CardView) ((MainActivity) this.activity).findCachedView(ViewIds.close_help);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout, "close_help");
                frameLayout.setEnabled(true);
                FrameLayout frameLayout2 = (CardView) ((MainActivity) this.activity).findCachedView(ViewIds.close_help);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout2, "close_help");
                frameLayout2.setVisibility(0);
                ((CardView) ((MainActivity) this.activity).findCachedView(ViewIds.close_help)).setOnClickListener(new HelpHideListener(0, this.activity));
                ((TextView) ((MainActivity) this.activity).findCachedView(ViewIds.textView_skip)).setOnClickListener(new HelpHideListener(1, this.activity));
                return;
            case 6:
                MainActivity.runPermissionCheck((MainActivity) this.activity);
                return;
            default:
                throw null;
        }
    }

    public MainClickListener(int i, Object obj) {
        this.action = i;
        this.activity = obj;
    }
}
