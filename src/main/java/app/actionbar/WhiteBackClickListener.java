/*
 * Gives CustomWhiteActionBar the same back behaviour: a click finishes the activity whose context
 * the bar was created with.
 */
package app.actionbar;

import android.app.Activity;
import android.view.View;

import com.example.routerass.tools.CustomWhiteActionBar;

public final class WhiteBackClickListener implements View.OnClickListener {
    public final CustomWhiteActionBar actionBar;

    public WhiteBackClickListener(CustomWhiteActionBar bar) {
        this.actionBar = bar;
    }

    @Override
    public final void onClick(View v) {
        // The bar's context must be an Activity, or this cast throws.
        Activity activity = (Activity)actionBar.getContext();
        activity.finish();
    }
}
