/*
 * Reports a request's outcome to the listener as a code and message. When a reply arrives, these
 * are the server's own code and message; on failure, they are the transport error number and
 * message.
 */
package com.quarania.android.api;

import com.quarania.android.activities.view.UiUpdateCallback;

import net.tsz.afinal.http.AjaxCallBack;

final class ResultCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;

    ResultCallBack(AppDataStore api, UiUpdateCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        if (listener != null) {
            t.printStackTrace();
            listener.updateUi(errorNo, strMsg);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        // The reply is parsed even when there is no listener; a body that is not JSON gives code
        // 400 and a null message.
        ApiResult result = ApiResult.parse(jsonResult);
        if (listener != null) {
            listener.updateUi(result.getCode(), result.getMessage());
        }
    }

}
