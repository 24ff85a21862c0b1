/*
 * Shows the third callback argument as a long toast, but only when exactly three arguments arrive;
 * any other count shows nothing. The third argument must be a String or the cast throws.
 */
package com.quarania.android.activities.view;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
        final RedoCallback owner;

        final Object[] args;

        ToastRunnable(RedoCallback owner, Object[] args) {
            this.owner = owner;
            this.args = args;
        }

        @Override
        public final void run() {
            if (args.length == 3) {
                Toast.makeText(
                        owner.owner.adapter.context,
                        (String) args[2],
                        Toast.LENGTH_LONG).show();
            }
        }
    }
