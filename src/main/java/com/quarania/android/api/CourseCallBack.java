/*
 * Parses a single-course reply, takes the course from the ListeningCourse entry of the data object
 * and passes it to AppDataStore.updateCourse. No listener is told, and the course that
 * updateCourse returns is not used.
 */
package com.quarania.android.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarania.android.model.Course;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

final class CourseCallBack extends AjaxCallBack {
    final AppDataStore api;

    CourseCallBack(AppDataStore api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, " - getCourse - jsonResult = " + jsonResult);
        ApiResult result = ApiResult.parse(jsonResult);
        if (result != null) {
            JsonObject data = result.getData().getAsJsonObject();
            // The course object is nested one level down, under the ListeningCourse key.
            JsonElement item = data.get("ListeningCourse");
            Course course = AppDataStore.gson.fromJson(item, Course.class);
            AppDataStore.updateCourse(course);
        }
    }
}
