package com.app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager updater;

    UpdateConfirmListener(UpdateManager updateManager) {
        this.updater = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.updater.storage.isReady(this.updater.observer.fileName)) {
            AbstractUpdateObserver observer = this.updater.observer;
            Context context = this.updater.context;
            String url = this.updater.url;
            ApkDownloadTask task = new ApkDownloadTask(context);
            String[] params = new String[] {this.updater.storage.getPath(), url};
            if (task instanceof AsyncTask) {
                AsyncTaskInstrumentation.execute((AsyncTask) task, params);
            } else {
                task.execute(params);
            }
            return;
        }
        this.updater.observer.downloadInBrowser(this.updater.url);
    }
}
