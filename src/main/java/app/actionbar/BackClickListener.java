/*
 * Finishes the activity hosting a CustomActionBar when a click reaches this listener.
 */
package app.actionbar;

import android.app.Activity;
import android.view.View;

import com.example.routerass.tools.CustomActionBar;

public final class BackClickListener implements View.OnClickListener {
    public final CustomActionBar actionBar;

    public BackClickListener(CustomActionBar bar) {
        this.actionBar = bar;
    }

    @Override
    public final void onClick(View v) {
        // The cast throws ClassCastException unless the bar's context is itself an Activity.
        Activity activity = (Activity)actionBar.getContext();
        activity.finish();
    }
}
