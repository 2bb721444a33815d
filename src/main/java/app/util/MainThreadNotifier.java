/*
 * Pairs a main-looper Handler callback with a shared lock. The callback handles only message code
 * 0 and runs its check while holding the lock. syncLock takes and releases the same lock, so a
 * caller blocks until any callback in progress has finished.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadNotifier {
    public static MainThreadNotifier instance = null;
    public final Object lock = new Object();

    public static final class Token {
    }

    public MainThreadNotifier() {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                // Returning false for other codes lets the Handler's own handleMessage deal with
                // the message.
                if (msg.what != 0) {
                    return false;
                }
                Token token = (Token) msg.obj;
                MainThreadNotifier mainThreadNotifier = MainThreadNotifier.this;
                synchronized (mainThreadNotifier.lock) {
                    if (token instanceof Token) {
                        return true;
                    }
                    // A missing token fails with a NullPointerException
                    token.getClass();
                    return true;
                }
            }
        });
    }

    /**
     * The empty block waits for the lock, so it returns only after any callback holding it has
     * returned.
     */
    public final void syncLock() {
        synchronized (this.lock) {
        }
    }
}
