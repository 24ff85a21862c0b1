/*
 * Singleton entry point for update checks: callers set a context and a dialog preference, then
 * checkUpdate reads the app's installed version, chooses an observer from UpdateConfig.updateMode,
 * optionally shows the observer's dialog and starts an UpdateThread. The last started thread is
 * kept so cancel can forward to it. Static helpers launch the package installer for a downloaded
 * file and schedule a DelayedTask.
 */
package com.app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public final class UpdateUtils {
    private static UpdateUtils instance;
    private Context context = null;
    private String url = null;
    private boolean showDialog = true;
    private UpdateObserver observer = null;
    private UpdateThread updateThread = null;

    public static synchronized UpdateUtils getInstance() {
        if (instance == null) {
            instance = new UpdateUtils();
        }
        return instance;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runDelayed(Context context) {
        // Runs a DelayedTask on the main thread 500 ms after the call.
        new Handler(context.getMainLooper()).postDelayed(new DelayedTask(), 500);
    }

    /**
     * setContext has to be called before checkUpdate, which dereferences the context at once.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setShowDialog(boolean isShowDialog) {
        this.showDialog = isShowDialog;
    }

    public final void checkUpdate(boolean isSilentUpdate) {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            AlertDialog dialog = null;
            UpdateObserver updateObserver = this.observer;
            // An observer already held in the field takes precedence; otherwise a new one is built
            // on each call.
            if (updateObserver == null) {
                // mode 0 selects the plain observer, mode 1 the JSON one
                if (UpdateConfig.updateMode == 0) {
                    updateObserver = new PlainUpdateObserver(this.context, versionName, versionCode, this.url, UpdateConfig.updateUrl, this.showDialog);
                } else if (1 == UpdateConfig.updateMode) {
                    updateObserver = new JsonUpdateObserver(this.context, versionName, versionCode, this.url, UpdateConfig.updateUrl, this.showDialog);
                } else {
                    // Any mode other than 0 or 1 throws here, and since only NameNotFoundException
                    // is caught below, the exception reaches the caller.
                    throw new IllegalArgumentException("UpdateUtils : make UpdateObserver error");
                }
            }
            if (this.showDialog) {
                dialog = updateObserver.createDialog(this.context);
                dialog.show();
            }
            // Each call creates a new thread and replaces the previous reference, so cancel
            // reaches only the most recent check.
            this.updateThread = new UpdateThread(this.context, updateObserver, dialog, UpdateConfig.updateUrl, isSilentUpdate);
            this.updateThread.start();
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info can't be found, no thread is started.
            e.printStackTrace();
        }
    }

    public final void cancel() {
        try {
            if (this.updateThread != null) {
                this.updateThread.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
