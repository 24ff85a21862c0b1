/*
 * Background thread that walks a list of courses and, for each one, asks the data manager to store
 * its paragraphs using the course id and paragraph count.
 */
package com.quarania.android.activities;

import com.quarania.android.model.Course;

import java.util.Iterator;
import java.util.List;

final class CourseCacheThread extends Thread {

    CourseCacheThread(CourseListActivity parent, List<Course> courses) {
        activity = parent;
        this.courses = courses;
    }

    @Override
    public void run() {
        for(Iterator<Course> iterator = courses.iterator(); iterator.hasNext();)
        {
            Course course = iterator.next();
            // Null entries are skipped, so a missing course does not stop the rest of the list.
            if(course != null)
            {
                activity.dataManager.storeParagraphs(course.getId(), course.getParagraphs_count());
            }
        }

    }

    final CourseListActivity activity;
    final List<Course> courses;
}
