/*
 * Shows the pattern lock screen and decides, from stored preferences and launch extras, what
 * happens once a pattern is matched or created. onCreate checks whether a PIN or pattern is
 * already stored and reads the resetlock, createlock and resetlock_securitycode extras into three
 * flags. It then registers a PatternView listener whose callbacks branch on those flags to return
 * a result, finish, or open MainActivity. selectLockType and patternViewsignIn both lead to
 * PinViewActivity: the first while no lock is fixed yet, the second after a security-question
 * reset. The prefs field is assigned in onCreate and must exist before isPinSet, isPatternSet or
 * selectLockType run.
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

import app.vault.secure.media.gallery.core.activities.screenlock.PatternAdListener;
import app.ads.nativeads.AdsConstants;
import app.ads.nativeads.NativeAdLoader;
import app.dialog.SecurityQuestionDialog;

import com.garvira.media.hide.picture.image.ApplicationClass;
import com.garvira.media.hide.picture.image.R;
import com.garvira.media.hide.picture.image.activities.MainActivity;
import com.garvira.media.hide.picture.image.customviews.PatternView;

import app.storage.prefs.tiny.db.TinyDB;

import transitions.ActivityTransitions;

import java.util.ArrayList;

public class PatternViewActivity extends AppCompatActivity {

    /**
     * Permissions asked for again in onRequestPermissionsResult when request code 1 comes back
     * without a grant.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public TinyDB prefs;
    public PatternView patternView;
    /**
     * Launch-mode flags filled from the intent in onCreate. When none of the three extras is
     * present all stay false, and the listener falls through to opening MainActivity.
     */
    public Boolean resetLock = false, createLock = false, resetLockSecurityCode = false;

    /**
     * Does not call super, so the default back handling, which would finish the activity, is never
     * run from here; only BackPressHandler.handle is called.
     */
    @Override
    public void onBackPressed(){
        BackPressHandler.handle();
    }

    // Switches to the PIN lock only when neither or both locks are set
    public static void selectLockType(PatternViewActivity context){
        // With exactly one lock stored the user stays on this screen, and the dialog appears only
        // for a pattern without a PIN. Pattern set and PIN unset gives true && !false, so the
        // dialog shows; PIN set and pattern unset also enters the block but shows nothing.
        if ((context.isPinSet() || context.isPatternSet()) && !(context.isPinSet() && context.isPatternSet())){
            if (context.isPatternSet() && !context.isPinSet()){
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getString(R.string.nopin));
                alert.setMessage(context.getString(R.string.loginusingpinandcreatepininsetting));
                alert.setPositiveButton(context.getString(R.string.dialog_ok), (di, which) -> di.dismiss());
                alert.create().show();
            }
        }else {
            // Neither lock or both stored: lock type 0 is recorded before PinViewActivity starts,
            // and finish keeps this screen out of the back stack.
            context.prefs.putInt("selectedlocktype",0);
            Intent intent = new Intent(context, PinViewActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.animate_split_enter,R.anim.animate_split_exit);
            context.finish();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be assigned before the isPinSet and isPatternSet calls below, which read from it.
        prefs = new TinyDB(getApplicationContext());
        patternView = findViewById(R.id.pattern_view);

        // The switch-to-PIN control is offered only while no lock exists. Once any lock is stored,
        // the icon and its label are hidden.
        if (isPinSet() || isPatternSet()){
            findViewById(R.id.imageView_changeto_pin).setVisibility(View.GONE);
            findViewById(R.id.textView21).setVisibility(View.GONE);
        }else {
            findViewById(R.id.imageView_changeto_pin).setOnClickListener(view -> selectLockType(PatternViewActivity.this));
        }
        // getBooleanExtra falls back to false, so an intent carrying only one of these keys still
        // leaves the other two flags false.
        if (getIntent().hasExtra("resetlock") || getIntent().hasExtra("createlock") || getIntent().hasExtra("resetlock_securitycode")){
            resetLock = getIntent().getBooleanExtra("resetlock",false);
            createLock = getIntent().getBooleanExtra("createlock",false);
            resetLockSecurityCode = getIntent().getBooleanExtra("resetlock_securitycode",false);
            // Any true flag rebuilds the view in change mode. The old children are removed first,
            // changePattern is set, and init has to come last so the view is built in that mode.
            if (resetLock || createLock || resetLockSecurityCode){
                patternView.removeAllViews();
                patternView.changePattern = true;
                patternView.init();
            }
        }

        final RelativeLayout parent = findViewById(R.id.ad_parent_dialog_1);
        // Purchased users get the ad area hidden. Otherwise a large native AdMob ad is loaded, and
        // PatternAdListener gets the container to show it in.
        if (ApplicationClass.getInstance().isPurchased()){
            parent.setVisibility(View.GONE);
        }else {
            NativeAdLoader nativeAd = new NativeAdLoader(this, "ca-app-pub-0000000000000000/0000000000", AdsConstants.ADMOB);
            nativeAd.listener = new PatternAdListener(this,parent);
            nativeAd.loadAdForType(AdsConstants.LARGENATIVE);
        }

        patternView.setOnAuthenticationListner(new PatternView.PatternListener() {
            @Override
            public void onPatternMatched() {
                // A launch with shakelock true only needs the unlock itself, so the activity just
                // closes and none of the flag branches run.
                if (getIntent().hasExtra("shakelock")){
                    if (getIntent().getBooleanExtra("shakelock",false)) {
                        finish();
                        return;
                    }
                }
                // When several flags are true, resetLockSecurityCode wins over createLock, which
                // wins over resetLock. This branch opens a fresh PatternViewActivity without
                // extras and does not call finish on this one.
                if (resetLockSecurityCode){
                    startActivity(new Intent(PatternViewActivity.this,PatternViewActivity.class));
                    ActivityTransitions.slideLeft(PatternViewActivity.this);
                }
                else if (createLock){
                    // RESULT_OK tells the activity that started this one for a result that the
                    // lock step succeeded.
                    setResult(Activity.RESULT_OK);
                    finish();
                }else if (resetLock){
                    finish();
                }else {
                    startActivity(new Intent(PatternViewActivity.this,MainActivity.class));
                    finish();
                }

            }
            // Uses the same branching as onPatternMatched without the shakelock and
            // resetLockSecurityCode cases, so with no flags set a newly created pattern leads
            // straight into MainActivity.
            @Override
            public void onPatternCreated() {
                if (createLock){
                    setResult(Activity.RESULT_OK);
                    finish();
                }else if (resetLock){
                    finish();
                }else {
                    startActivity(new Intent(PatternViewActivity.this,MainActivity.class));
                    finish();
                }

            }

            // A wrong pattern leaves the screen as it is and records nothing here.
            @Override
            public void onPatternFailed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Click handler for a layout view. Taps on a hidden or gone view return early, so the dialog
     * cannot open from a control that isn't visible.
     */
    public void patternViewsignIn(View view) {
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

            // Runs after a successful security-question reset. It sets lock type 0, clears the
            // ispinset and ispasswordset flags, and opens PinViewActivity with
            // resetlock_securitycode so a new PIN is created there. The dialog is dismissed and
            // this activity finishes.
            @Override
            public void onReset() {
                TinyDB prefs = new TinyDB(PatternViewActivity.this);
                prefs.putInt("selectedlocktype", 0);
                prefs.putBoolean("ispinset",false);
                prefs.putBoolean("ispasswordset",false);
                showMessage("Create new pin");
                Intent intent = new Intent(PatternViewActivity.this, PinViewActivity.class);
                intent.putExtra("resetlock_securitycode", true);
                PatternViewActivity.this.startActivity(intent);
                dialog.dismiss();
                PatternViewActivity.this.overridePendingTransition(R.anim.animate_zoom_enter, R.anim.animate_zoom_exit);
                PatternViewActivity.this.finish();
            }
        };

        dialog.show();

    }


    @Override
    public void onPause() {
        super.onPause();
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
     * A pattern counts as set when the string stored under correctpattern is non-empty; the
     * boolean flags written elsewhere are not consulted.
     */
    public Boolean isPatternSet() {
        return !prefs.getString("correctpattern").isEmpty();
    }

    /**
     * Same test for the PIN, using the key correctpain exactly as it is stored.
     */
    public Boolean isPinSet() {
        return !prefs.getString("correctpain").isEmpty();
    }

    public void showMessage(String text){
        Toast toast = Toast.makeText(PatternViewActivity.this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. If its first result is not a grant, or the array is
        // empty, each storage permission still denied is collected and requested again under the
        // same code.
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
