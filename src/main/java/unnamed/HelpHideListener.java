package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crash.ViewIds;
import com.garvira.media.hide.picture.image.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HelpHideListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ConstraintLayout constraintLayout = (ConstraintLayout) ((MainActivity) this.activity).findCachedView(ViewIds.help_parent);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "help_parent");
                constraintLayout.setVisibility(8);
                return;
            }
            throw null;
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) ((MainActivity) this.activity).findCachedView(ViewIds.help_parent);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "help_parent");
        constraintLayout2.setVisibility(8);
    }

    public HelpHideListener(int i, Object obj) {
        this.action = i;
        this.activity = obj;
    }
}
