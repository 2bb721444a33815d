package com.example.routerass;

import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.router.LoginClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    public final Bundle extras = new Bundle();
    public EditText password;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light status bar flag asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_login);
        this.password = (EditText) findViewById(R.id.password);
        ((Button) findViewById(R.id.login)).setOnClickListener(new LoginClickListener(this));
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only a press is checked, so the check runs once at the start of each gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            boolean touchedOutside = false;
            if (currentFocus instanceof EditText) {
                int[] location = {0, 0};
                currentFocus.getLocationInWindow(location);
                // The comparisons are strict, so a touch exactly on the field's edge counts as
                // outside.
                touchedOutside = !(motionEvent.getX() > location[0] && motionEvent.getX() < location[0] + currentFocus.getWidth() && motionEvent.getY() > location[1] && motionEvent.getY() < location[1] + currentFocus.getHeight());
            }
            if (touchedOutside) {
                IBinder windowToken = currentFocus.getWindowToken();
                // Focus is cleared from the password field whichever text field actually held it.
                this.password.clearFocus();
                if (windowToken != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // The keyboard is hidden only if it was not forced open.
                        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        // The touch is always passed on, so the tap still reaches whatever was under it.
        return super.dispatchTouchEvent(motionEvent);
    }
}
