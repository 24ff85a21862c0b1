package com.quarania.android.activities;

import com.quarania.android.model.Course;

import java.util.Iterator;
import java.util.List;

final class CourseCacheThread extends Thread {

    CourseCacheThread(CourseListActivity parent, List courses) {
        activity = parent;
        this.courses = courses;
    }

    @Override
    public void run() {
        for(Iterator iterator = courses.iterator(); iterator.hasNext();)
        {
            Course course = (Course)iterator.next();
            if(course != null)
            {
                int courseID = course.getId();
                int paragraphs = course.getParagraphs_count();
                activity.dataManager.storeParagraphs(courseID, paragraphs);
            }
        }

    }

    final CourseListActivity activity;
    final List courses;
}
