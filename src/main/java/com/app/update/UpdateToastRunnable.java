/*
 * Shows a short toast. AbstractUpdateObserver posts it to the main looper, so the Toast is created
 * on the main thread.
 */
package com.app.update;

import android.content.Context;
import android.widget.Toast;

final class UpdateToastRunnable implements Runnable {
    final Context context;
    final String text;

    UpdateToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
