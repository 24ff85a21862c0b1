/*
 * Passes an API reply to the listener in the (Throwable, code, text) form. Transport failures pass
 * through unchanged. An answered request gives either 200 with the data as a string, or 400 with
 * the server's message.
 */
package com.quarania.android.api;

import com.quarania.android.activities.view.UiUpdateCallback;

import net.tsz.afinal.http.AjaxCallBack;

final class ResponseCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;

    ResponseCallBack(AppDataStore api, UiUpdateCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        if(listener != null){
            listener.updateUi(t, errorNo, strMsg);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        if (listener == null) {
            return;
        }
        ApiResult result = ApiResult.parse((String) t);
        if (result.getCode() == 200) {
            listener.updateUi(null, 200, result.getData().getAsString());
        } else {
            // Any code other than 200 becomes 400 here, so a server 404 reaches the listener as
            // 400 with the server's message.
            listener.updateUi(null, 400, result.getMessage());
        }
    }
}
