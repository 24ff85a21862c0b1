/*
 * Turns a sentence-list reply into Sentence objects. Each one is read from the ListeningContent
 * entry of an array element and stored through AppDataStore.storeSentence before the list is
 * delivered.
 */
package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Sentence;
import com.quarania.android.util.AceLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Saves each sentence by its id and hands the whole list to the listener. The listener gets an
 * empty list when data is not a JsonArray.
 */
final class SentencesCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;

    SentencesCallBack(AppDataStore api, UiUpdateCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, " - getSentences - jsonResult = " + jsonResult);
        ApiResult result = ApiResult.parse(jsonResult);
        if (result != null) {
            // Data is null for any code other than 200, which leads to the empty list.
            JsonElement data = result.getData();
            List<Sentence> list = new ArrayList<Sentence>();
            if (data != null && data instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) data;
                for (int i = 0, len = jsonArray.size(); i < len; i++) {
                    // Each element is read as an object, without the skip that the practice
                    // callbacks use; the sentence sits under ListeningContent.
                    JsonObject obj = jsonArray.get(i).getAsJsonObject();
                    JsonElement item = obj.get("ListeningContent");
                    Sentence sentence = AppDataStore.gson.fromJson(item, Sentence.class);
                    api.storeSentence(sentence);
                    list.add(sentence);
                }
            }
            // Sentences are already stored by this point, so a missing listener only skips the
            // notification.
            if (listener != null) {
                listener.updateUi(list);
            }
        }
    }

}
