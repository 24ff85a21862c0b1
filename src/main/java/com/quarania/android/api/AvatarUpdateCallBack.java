/*
 * Handles the reply to an avatar upload. On success it reads the new avatar URL from the reply,
 * sets it on the given user, saves that user through AppDataStore.updateById and then reports 200
 * to the listener. A transport failure, or a reply without 200, reports 400. When no listener was
 * given, nothing is parsed or stored.
 */
package com.quarania.android.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.User;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

final class AvatarUpdateCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;
    final User user;

    AvatarUpdateCallBack(AppDataStore api, UiUpdateCallback listener,
            User user) {
        this.api = api;
        this.listener = listener;
        this.user = user;
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        AceLog.debug(AppDataStore.TAG, "errCode : " + errorNo + " , errMsg : " + strMsg);
        if (listener != null) {
            listener.updateUi(400);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, jsonResult);
        if (listener != null) {
            // The branch is chosen by a plain text search for "200" anywhere in the raw reply,
            // before the reply is parsed.
            if (jsonResult.contains("200")) {
                ApiResult result = ApiResult.parse(jsonResult);
                JsonElement avatar = result.getData().getAsJsonObject().get("avatar");
                // leave the stored avatar alone when the server sends no avatar or a JSON null
                if (avatar != null && !(avatar instanceof JsonNull)) {
                    String avatarUrl = avatar.getAsString();
                    user.setAvatar(avatarUrl);
                    // Saves the updated user under its own id.
                    api.updateById(user, user.getId());
                }
                listener.updateUi(200);
            } else {
                listener.updateUi(400);
            }
        }
    }
}
