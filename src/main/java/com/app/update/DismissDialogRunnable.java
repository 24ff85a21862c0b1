/*
 * Posted to the main looper by UpdateThread.run when a check ends, it dismisses the progress
 * dialog only if it is still showing and then clears the thread's reference to it.
 */
package com.app.update;

final class DismissDialogRunnable implements Runnable {
    final UpdateThread thread;

    DismissDialogRunnable(UpdateThread updateThread) {
        this.thread = updateThread;
    }

    @Override
    public final void run() {
        try {
            if (this.thread.dialog != null && this.thread.dialog.isShowing()) {
                this.thread.dialog.dismiss();
                this.thread.dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
