/*
 * Turns a course-list reply into Course objects. Each array element holds its course under
 * ListeningCourse, and each course is passed through AppDataStore.updateCourse. The courses
 * returned by those calls are collected into a list for the listener.
 */
package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Course;
import com.quarania.android.util.AceLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

final class CoursesCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;

    CoursesCallBack(AppDataStore api, UiUpdateCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, " - getCourses - jsonResult = " + jsonResult);
        ApiResult result = ApiResult.parse(jsonResult);
        if (result != null) {
            JsonElement data = result.getData();
            List<Course> list = new ArrayList<Course>();
            // Data that is not a JsonArray yields an empty list, which the listener still receives.
            if (data != null && data instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) data;
                for (int i = 0, len = jsonArray.size(); i < len; i++) {
                    JsonObject obj = jsonArray.get(i).getAsJsonObject();
                    JsonElement item = obj.get("ListeningCourse");
                    Course course = AppDataStore.gson.fromJson(item, Course.class);
                    // The list keeps the course returned by updateCourse, not the one just parsed,
                    // so the listener sees what the store hands back.
                    list.add(AppDataStore.updateCourse(course));
                }
            }
            // Courses have already been stored by this point, so a missing listener only skips the
            // notification.
            if (listener != null) {
                listener.updateUi(list);
            }
        }
    }
}
