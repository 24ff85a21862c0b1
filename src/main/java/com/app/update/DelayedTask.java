package com.app.update;

import android.os.Process;

/** Ends the app once the installer has been started. */
final class DelayedTask implements Runnable {
    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
