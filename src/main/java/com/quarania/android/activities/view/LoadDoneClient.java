/*
 * Forwards each finished page load to the listener held by its owning view, and does nothing while
 * that listener is null.
 */
package com.quarania.android.activities.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadDoneClient extends WebViewClient {
    final WebViewWithLoadDoneListener owner;

    LoadDoneClient(WebViewWithLoadDoneListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (owner.loadDoneListener != null) {
            owner.loadDoneListener.onLoadDone();
        }
    }
}
