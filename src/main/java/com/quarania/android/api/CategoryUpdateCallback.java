/*
 * Parses the server's category reply and upserts each category into the local database by id, then
 * notifies the listener. New ids are saved whole. For existing rows only title, subtitle, image
 * path, parent id and category type are copied, so other columns such as local_tag keep their
 * stored values.
 */
package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles the category list; each element wraps one category under "ListeningCategory". The
 * listener, if any, is told once the list is stored.
 */
final class CategoryUpdateCallback extends AjaxCallBack {
	final AppDataStore store;
	final UiUpdateCallback listener;

	CategoryUpdateCallback(AppDataStore store, UiUpdateCallback listener) {
		this.store = store;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object t) {
		String jsonResult = (String) t;
		AceLog.debug(AppDataStore.TAG, " - updateCategories - jsonResult = " + jsonResult);

		ApiResult apiResult = ApiResult.parse(jsonResult);
		if (apiResult != null) {
			JsonElement jsonElement = apiResult.getData();
			// Data that is missing or not an array stores nothing, but the listener is still
			// notified.
			if (jsonElement != null && jsonElement instanceof JsonArray) {
				JsonArray ja = (JsonArray) jsonElement;
				int count = ja.size();
				for (int i = 0; i < count; i++) {
					JsonElement je = ja.get(i);
					JsonObject jo = je.getAsJsonObject();

					JsonElement joNode = jo.get("ListeningCategory");
					CourseCategory fetchedCategory = AppDataStore.gson.fromJson(joNode,
							CourseCategory.class);

					// need to check whether the category is persisted
					CourseCategory persistedCategory = AppDataStore.findById(
							fetchedCategory.getId(),
							fetchedCategory.getClass());
					// A category equal to its stored row causes no write.
					if (persistedCategory == null) {
						AppDataStore.db.save(fetchedCategory);
					} else if (!fetchedCategory.equals(persistedCategory)) {
						// update the category fields
						persistedCategory.setTitle(fetchedCategory.getTitle());
						persistedCategory.setSubtitle(fetchedCategory
								.getSubtitle());
						persistedCategory.setImage_path(fetchedCategory
								.getImage_path());
						persistedCategory.setParent_id(fetchedCategory
								.getParent_id());
						persistedCategory.setCategory_type(fetchedCategory
								.getCategory_type());
						AppDataStore.db.update(persistedCategory);
					}
				}
			}
			// Reached only when ApiResult.parse returned a result; a null parse leaves the
			// listener uncalled.
			if (listener != null) {
				listener.updateUi();
			}
		}

	}
}
