/*
 * Passes the result of a mobile-number rebind to the listener as a code and message, both when the
 * request fails in transport and when the server answers.
 */
package com.quarania.android.api;

import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

final class RebindMobileCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;

    RebindMobileCallBack(AppDataStore api, UiUpdateCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        if(listener != null){
            // A transport failure is always reported as 400. For example, errorNo 500 with strMsg
            // "timeout" gives "code:500, message:timeout".
            listener.updateUi(400, "code:" + errorNo + ", message:" + strMsg);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, " rebindMobile result = " + jsonResult);
        if (listener != null) {
            ApiResult result = ApiResult.parse(jsonResult);
            // A reply that is not JSON still reaches the listener, as code 400 with a null
            // message.
            listener.updateUi(result.getCode(), result
                    .getMessage());
        }
    }
}
