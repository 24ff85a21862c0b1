/*
 * The view installs a LoadDoneClient on itself when it is built, and that client reads the
 * package-private listener field on every page finish. A listener set at any time therefore takes
 * effect from the next finished load, and setting null silences it.
 */
package com.quarania.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its listener when a page has finished loading.
 */
public class WebViewWithLoadDoneListener extends WebView {

    public interface OnLoadDoneListener {
        void onLoadDone();
    }

    OnLoadDoneListener loadDoneListener;

    public WebViewWithLoadDoneListener(Context context) {
        this(context, null);
    }

    public WebViewWithLoadDoneListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new LoadDoneClient(this));
    }

    public void setOnLoadDoneListener(OnLoadDoneListener listener) {
        loadDoneListener = listener;
    }
}
