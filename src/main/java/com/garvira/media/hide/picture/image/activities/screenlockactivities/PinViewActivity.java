/*
 * Shows the PIN lock screen and, in the same way as the pattern screen, chooses what happens after
 * a PIN is matched or created, based on stored preferences and launch extras. onCreate hides or
 * wires the switch-to-pattern control and reads the three reset and create extras into flags. It
 * rebuilds MyPinView in reset mode when any flag is true, loads an ad unless the app is purchased,
 * and registers the authentication listener. A matched PIN also stores ispinset as true before
 * branching. selectLockType hands over to PatternViewActivity, and PinViewsignIn relaunches this
 * activity in reset mode after a security-question reset.
 */
package com.garvira.media.hide.picture.image.activities.screenlockactivities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.vault.secure.media.gallery.core.activities.screenlock.PinAdListener;
import app.ads.nativeads.AdsConstants;
import app.ads.nativeads.NativeAdLoader;
import app.dialog.SecurityQuestionDialog;

import com.garvira.media.hide.picture.image.ApplicationClass;
import com.garvira.media.hide.picture.image.R;
import com.garvira.media.hide.picture.image.activities.MainActivity;
import com.garvira.media.hide.picture.image.customviews.MyPinView;

import app.storage.prefs.tiny.db.TinyDB;

import transitions.ActivityTransitions;

import java.util.ArrayList;

public class PinViewActivity extends AppCompatActivity {

    /**
     * Storage permissions requested again under code 1 when a grant is refused.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public TinyDB prefs;
    public MyPinView pinView;
    /**
     * Filled from the intent extras in onCreate and read by both listener callbacks to pick where
     * the user goes next.
     */
    public Boolean resetLock = false, createLock = false, resetLockSecurityCode = false;

    // Switches to the pattern lock only when neither or both locks are set
    public static void selectLockType(PinViewActivity context){
        // Exactly one lock stored: the user stays here, and the dialog appears only for a PIN
        // without a pattern. Both stored or neither stored skips to the else branch and switches.
        if ((context.isPinSet() || context.isPatternSet()) && !(context.isPinSet() && context.isPatternSet())){
            if (context.isPinSet() && !context.isPatternSet()){
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getString(R.string.nopattern));
                alert.setMessage(context.getString(R.string.loginusingpinandcreatepatterninsetting));
                alert.setPositiveButton(context.getString(R.string.dialog_ok), (di, which) -> di.dismiss());
                alert.create().show();
            }
        }else {
            // Lock type 1 is saved before PatternViewActivity starts, so the pattern screen is the
            // recorded choice; finishing removes this screen from the back stack.
            context.prefs.putInt("selectedlocktype", 1);
            Intent intent = new Intent(context, PatternViewActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.animate_split_enter, R.anim.animate_split_exit);
            context.finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Has to be assigned before isPinSet and isPatternSet are called just below.
        prefs = new TinyDB(getApplicationContext());
        pinView = findViewById(R.id.pinview_view);


        // Switching to the pattern is allowed only during first setup; once any lock is stored,
        // the icon and its text are removed from the layout.
        if (isPinSet() || isPatternSet()){
            findViewById(R.id.imageView_changeto_pattern).setVisibility(View.GONE);
            findViewById(R.id.textView20).setVisibility(View.GONE);
        }else {
            findViewById(R.id.imageView_changeto_pattern).setOnClickListener(view -> selectLockType(PinViewActivity.this));
        }
        // Each missing key reads as false, so only the extras actually passed can turn a flag on.
        if (getIntent().hasExtra("resetlock") || getIntent().hasExtra("createlock") || getIntent().hasExtra("resetlock_securitycode")){
            resetLock = getIntent().getBooleanExtra("resetlock",false);
            createLock = getIntent().getBooleanExtra("createlock",false);
            resetLockSecurityCode = getIntent().getBooleanExtra("resetlock_securitycode", false);
            // Reset mode needs the existing children removed and resetpin set before setupViews
            // rebuilds the pin view.
            if (resetLock || createLock || resetLockSecurityCode){
                pinView.removeAllViews();
                pinView.resetpin = true;
                pinView.setupViews();
            }
        }

        final RelativeLayout parent = findViewById(R.id.ad_parent_dialog_1);
        // The ad container is hidden for purchased users. Otherwise a large native AdMob ad is
        // loaded and PinAdListener receives the container.
        if (ApplicationClass.getInstance().isPurchased()){
            parent.setVisibility(View.GONE);
        }else {
            NativeAdLoader nativeAd = new NativeAdLoader(this, "ca-app-pub-0000000000000000/0000000000", AdsConstants.ADMOB);
            nativeAd.listener = new PinAdListener(PinViewActivity.this,parent);
            nativeAd.loadAdForType(AdsConstants.LARGENATIVE);
        }
        pinView.setOnAuthenticationListner(new MyPinView.OnAuthenticationListener() {
            @Override
            public void onPinMatched() {
                // A shakelock launch returns to whatever was covered as soon as the PIN matches,
                // skipping the flag branches and the ispinset write.
                if (getIntent().hasExtra("shakelock")){
                    if (getIntent().getBooleanExtra("shakelock",false)) {
                        finish();
                        return;
                    }
                }
                // Written on every match that reaches this point, before any branch, so all the
                // paths below leave ispinset true.
                prefs.putBoolean("ispinset",true);
                // resetLockSecurityCode is checked first, so it wins over createLock and
                // resetLock. This branch opens MainActivity with a slide but does not call finish
                // on this activity.
                if (resetLockSecurityCode) {
                    startActivity(new Intent(PinViewActivity.this, MainActivity.class));
                    ActivityTransitions.slideLeft(PinViewActivity.this);
                }else if (createLock){
                    // The caller that started this activity for a result receives RESULT_OK when
                    // the PIN step succeeds.
                    setResult(Activity.RESULT_OK);
                    finish();
                }else if (resetLock){
                    finish();
                }else  {
                    startActivity(new Intent(PinViewActivity.this, MainActivity.class));
                    ActivityTransitions.slideLeft(PinViewActivity.this);
                    finish();
                }
            }

            // A wrong PIN keeps the user on this screen and nothing is stored.
            @Override
            public void onPinFailed() {
            }

            @Override
            public void onPinCreated() {
                if (getIntent().hasExtra("shakelock")){
                    if (getIntent().getBooleanExtra("shakelock",false)) {
                        finish();
                        return;
                    }
                }
                if (createLock){
                    setResult(Activity.RESULT_OK);
                    finish();
                }else if (resetLock){
                    finish();
                }else {
                    startActivity(new Intent(PinViewActivity.this,MainActivity.class));
                    ActivityTransitions.slideLeft(PinViewActivity.this);
                    finish();
                }
            }
        });

    }


    /**
     * Click handler for the security-question control; taps are ignored unless the view is
     * currently visible.
     */
    public void PinViewsignIn(View view) {
        if (view.getVisibility() != View.VISIBLE){
            return;
        }
        SecurityQuestionDialog dialog = new SecurityQuestionDialog(this);
        dialog.listener = new SecurityQuestionDialog.SecurityQuestionListener() {
            @Override
            public void onAuthFailed() {
                showMessage("wrong answer");
            }

            @Override
            public void onSaved() {
                showMessage("question saved");
            }

            @Override
            public void onReset() {
                TinyDB prefs = new TinyDB(PinViewActivity.this);
                prefs.putInt("selectedlocktype", 0);
                prefs.putBoolean("ispinset",false);
                prefs.putBoolean("ispasswordset",false);
                showMessage("Create new pin");
                Intent intent = new Intent(PinViewActivity.this, PinViewActivity.class);
                intent.putExtra("resetlock_securitycode", true);
                PinViewActivity.this.startActivity(intent);
                dialog.dismiss();
                PinViewActivity.this.overridePendingTransition(R.anim.animate_zoom_enter, R.anim.animate_zoom_exit);
                PinViewActivity.this.finish();
            }
        };

        dialog.show();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * True when the correctpattern string is non-empty; this is the check that decides whether the
     * switch control is shown.
     */
    public Boolean isPatternSet() {
        return !prefs.getString("correctpattern").isEmpty();
    }

    /**
     * Same non-empty test for the PIN, using the key correctpain as it is stored.
     */
    public Boolean isPinSet() {
        return !prefs.getString("correctpain").isEmpty();
    }

    public void showMessage(String text){
        Toast toast = Toast.makeText(PinViewActivity.this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. A missing or refused first result re-requests each
        // storage permission that ContextCompat still reports as denied, and nothing is requested
        // when all are already granted.
        boolean arePermissionsGranted = true;
        for (int r : grantResults) {
            arePermissionsGranted = arePermissionsGranted && (r == PackageManager.PERMISSION_GRANTED);
        }
        if (requestCode != 1) {
            return;
        }
        // Note: result maybe empty if the request is canceled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            ArrayList<String> permissionsToRequest = new ArrayList<>();
            for (String permission : storagePermissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission); // add the unallowed permission
                }
            }
            if (!permissionsToRequest.isEmpty()) {
                requestPermissions(permissionsToRequest.toArray(new String[0]),
                        1);
            }
        }
    }
}
