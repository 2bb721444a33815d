/*
 * Runs a plain Activity as its own LifecycleOwner and sends key events through KeyEventDispatcher.
 * The registry is made in the constructor, and ReportFragment, injected in onCreate, drives its
 * events from the activity's callbacks. Key events go first to listeners on the decor view, then
 * to the dispatcher, which returns to the platform default through superDispatchKeyEvent.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

/**
 * Key events go to the decor view first, then through KeyEventDispatcher; superDispatchKeyEvent
 * hands an event back to the platform's default dispatch.
 */
public class LifecycleActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {
    /**
     * The registry is assigned in the constructor, so getLifecycle has it before any lifecycle
     * callback runs.
     */
    public final LifecycleRegistry lifecycleRegistry;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry moves to CREATED before the platform saves the state.
        this.lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // A true result means a listener on the decor view consumed the event, so nothing else
        // sees it.
        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        }
        // This activity is passed as the component, which lets the dispatcher call
        // superDispatchKeyEvent for the default handling.
        return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        }
        // Shortcut events skip KeyEventDispatcher and go to the platform default.
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public LifecycleRegistry getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ReportFragment forwards the activity's lifecycle callbacks to the registry as events.
        ReportFragment.injectIfNeededIn(this);
    }

    public LifecycleActivity() {
        this.lifecycleRegistry = new LifecycleRegistry(this);
    }
}
