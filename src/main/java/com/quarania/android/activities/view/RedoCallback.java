/*
 * Passed to the practice upload started by a redo click. It hands whatever arguments arrive to a
 * ToastRunnable on the UI thread, and the context must be an Activity for the cast to succeed.
 */
package com.quarania.android.activities.view;

import android.app.Activity;

final class RedoCallback implements UiUpdateCallback {

    final RedoClickListener owner;

    RedoCallback(RedoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void updateUi(final Object... args) {

        ((Activity) owner.adapter.context).runOnUiThread(new ToastRunnable(this, args));

    }
}
