/*
 * Receives the profile reply started by AppDataStore.getUser. On success the UserDetail object
 * inside data is stored: inserted when its id is new, otherwise overwritten through updateById.
 * The listener then receives the user. On failure the listener gets null with the error code and
 * message.
 */
package com.quarania.android.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.User;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

final class UserInfoCallback extends AjaxCallBack {
	final AppDataStore store;
	final UiUpdateCallback callback;

	UserInfoCallback(AppDataStore store, UiUpdateCallback uiUpdateCallback) {
		this.store = store;
		this.callback = uiUpdateCallback;
	}

	@Override
	public final void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
		t.printStackTrace();
		if(callback != null){
			callback.updateUi(null, errorNo, strMsg);
		}
	}

	@Override
	public final void onSuccess(Object t) {
		String jsonResult = (String) t;
		AceLog.debug(AppDataStore.TAG, "getUserInfo result = " + jsonResult);
		ApiResult apiResult = ApiResult.parse(jsonResult);
		if (apiResult != null) {
			JsonElement jsonElement = apiResult.getData();
			// Data that is null, JSON null or not an object is ignored, and the listener is not
			// called.
			if (jsonElement != null
					&& !(jsonElement instanceof JsonNull)
					&& jsonElement instanceof JsonObject) {
				JsonObject data = (JsonObject) apiResult
						.getData();
				JsonElement userJo = data
						.get("UserDetail");
				User fetchedUser = AppDataStore.gson.fromJson(userJo, User.class);

				// need to check whether the user is persisted
				User persistedUser = AppDataStore.findById(
						fetchedUser.getId(),
						fetchedUser.getClass());
				if (persistedUser == null) {
					AppDataStore.db.save(fetchedUser);
				} else {
					store.updateById(fetchedUser,
							fetchedUser.getId());
				}

				if(callback != null){
					callback.updateUi(fetchedUser);
				}
			}
		}
	}
}
