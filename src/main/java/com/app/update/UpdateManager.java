/*
 * Plain holder of what the confirm step needs: the storage target, the observer, the context and
 * the APK url.
 */
package com.app.update;

import android.content.Context;

final class UpdateManager {
    final ApkStorage storage;
    final AbstractUpdateObserver observer;
    final Context context;
    final String url;

    UpdateManager(ApkStorage storage, AbstractUpdateObserver observer, Context context, String url) {
        this.storage = storage;
        this.observer = observer;
        this.context = context;
        this.url = url;
    }
}
