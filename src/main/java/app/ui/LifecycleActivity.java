package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.d_2;
import androidx.lifecycle.g;
import androidx.lifecycle.h_2;
import androidx.lifecycle.n;

/**
 * Key events go to the decor view first, then through the f0.e_2 helper; f hands an event back to
 * the platform's default dispatch.
 */
public class LifecycleActivity extends Activity implements g, f0.e_2.a_2 {
    public final h_2 lifecycleRegistry;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry is moved to CREATED before the superclass saves instance state.
        h_2 registry = this.lifecycleRegistry;
        registry.d("markState");
        d_2.c state = d_2.c.CREATED;
        registry.d("setCurrentState");
        registry.f(state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // If the decor view consumes the event, no later handler sees it.
        if (decorView != null && f0.e_2.a(decorView, event)) {
            return true;
        }
        return f0.e_2.b(this, decorView, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && f0.e_2.a(decorView, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public final boolean f(KeyEvent event) {
        // Calls super, not this.dispatchKeyEvent, so the default dispatch never re-enters the
        // override above.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public h_2 j() {
        return this.lifecycleRegistry;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n.c(this);
    }

    public LifecycleActivity() {
        new m.h_2();
        this.lifecycleRegistry = new h_2(this);
    }
}
