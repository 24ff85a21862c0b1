/*
 * Handles the server's reply to a practice upload. The data holds two parallel arrays, content ids
 * and practice indexes, and position i in each names one practice. Each practice found locally
 * gets is_synced 1 and a fresh modified time, and savePractice writes it back and recomputes its
 * paragraph's completion.
 */
package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.quarania.android.model.Practice;
import com.quarania.android.util.CommonUtils;

import net.tsz.afinal.http.AjaxCallBack;

final class PracticeSyncCallback extends AjaxCallBack {
	final AppDataStore store;

	PracticeSyncCallback(AppDataStore store) {
		this.store = store;
	}

	@Override
	public final void onSuccess(Object t) {
		ApiResult apiResult = ApiResult.parse((String) t);
		if (apiResult != null) {
			JsonArray ja_data = (JsonArray) apiResult
					.getData();
			JsonArray ja_record_id = ja_data.get(0)
					.getAsJsonArray();
			// parallel array
			JsonArray ja_practice_index = ja_data.get(1).getAsJsonArray();
			int num = ja_record_id.size();

			for (int i = 0; i < num; i++) {
				int record_id = ja_record_id.get(i).getAsInt();
				int practice_index = ja_practice_index.get(i).getAsInt();
				Practice practice = AppDataStore.getPractice(record_id,
						practice_index);
				// Acknowledged pairs with no local row are skipped.
				if (practice != null) {
					practice.setIs_synced(1);
					practice.setModified(CommonUtils.getNowString());
					store.savePractice(practice);
				}
			}
		}
	}
}
