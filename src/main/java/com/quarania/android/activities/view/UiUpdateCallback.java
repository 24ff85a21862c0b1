package com.quarania.android.activities.view;

/**
 * Callback that takes untyped variable arguments; the one implementation here posts a toast.
 */
public interface UiUpdateCallback {

    void updateUi(Object... args);

}
