/*
 * Binds each course to a list row that shows its one-based number, its title, and either a
 * practice button or a redo button. The choice rests on the score saved for the course's highest
 * practice index. A complete level of exactly 100 shows redo. Anything else shows practice,
 * including a missing score. All rows share one instance of each button listener, so each row
 * stores its position as the button's tag, and the listeners read that tag back to find the
 * course. The listeners, and the dialog handlers built from them, reach the context, data store
 * and title prefix through this adapter's package-private fields.
 */
package com.quarania.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.activities.CourseContentsActivity;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.Score;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<Course> {

    private final static String TAG = CourseListAdapter.class.getSimpleName();

    Context context;

    XiaobaiEduApplication app;
    AppDataStore dataManager;

    List<Course> courses;
    
    /**
     * One slot per course, sized from the list given to the constructor and filled with zeros
     * there.
     */
    private int[] courseFlags;
    String preTitle;

    /**
     * Opens the course contents when the practice button is clicked
     */
    private View.OnClickListener practiceClickListener = new PracticeClickListener(this);

    /**
     * Handles clicks on the redo button, which is shown only for rows whose latest score is
     * complete.
     */
    private View.OnClickListener redoClickListener = new RedoClickListener(this);

    public CourseListAdapter(Context context, List<Course> courses, String preTitle) {
        super(context, 0, courses);
        this.context = context;
        // The cast throws ClassCastException if the application is not this app class.
        app = (XiaobaiEduApplication) this.context.getApplicationContext();
        dataManager = app.getDataStore();
        this.courses = courses;
        this.courseFlags = new int[this.courses.size()];
        for (int i = 0; i < courseFlags.length; i++) {
            courseFlags[i] = 0;
        }
        this.preTitle = preTitle;
    }

    /**
     * Starts the contents screen of the given course.
     */
    static void openCourseContents(CourseListAdapter adapter, Course course) {
        // Static so the separate listener classes can call it with the adapter they hold. The
        // new-task flag lets the start work even when the context is not an activity.
        Intent intent = new Intent(adapter.context, CourseContentsActivity.class);
        intent.putExtra("com.quarania.androidTITLE", course.getTitle());
        intent.putExtra("com.quarania.androidPRE_TITLE", adapter.preTitle);
        intent.putExtra("com.quarania.androidID", course.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Course course = courses.get(position);

        // check if the view already exists
        // if so, no need to inflate and findViewById again!
        CourseListViewHolder viewHolder;
        View view;
        // The row is inflated and its child views are looked up only once. The shared listeners
        // are attached only here, because they take the position from the tag set at each bind
        // below.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.course_list_item, null);

            viewHolder = new CourseListViewHolder();
            viewHolder.indexText = (TextView) view.findViewById(R.id.index_text);
            viewHolder.titleText = (TextView) view.findViewById(R.id.course_title);
            viewHolder.practiceButton = (TextView) view.findViewById(R.id.practice_btn);
            viewHolder.practiceButton.setOnClickListener(practiceClickListener);

            viewHolder.redoButton = (TextView) view.findViewById(R.id.redo_btn);
            viewHolder.redoButton.setOnClickListener(redoClickListener);

            view.setTag(viewHolder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            view = convertView;
            viewHolder = (CourseListViewHolder) convertView.getTag();
        }

        // A null entry hides the row. The other branch sets VISIBLE again because a recycled row
        // may still be GONE from an earlier null entry.
        if (course == null) {
            // just in case for the null pointer exception
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(course.getTitle());
            viewHolder.indexText.setText(String.valueOf(position + 1));

            int courseId = course.getId();
            int maxPracticeIndex = dataManager.getMaxPracticeIndex(courseId);
            Score score = dataManager.getScore(courseId, maxPracticeIndex);
            // Example: the course's highest practice index has a complete level of 100, so redo is
            // shown with tag = position. A level of 99, or no saved score, shows the practice
            // button.
            if (score != null && score.getComplete_level() == 100) {
                viewHolder.practiceButton.setVisibility(View.GONE);
                viewHolder.redoButton.setVisibility(View.VISIBLE);
                // The tag is set on every bind because recycled rows move between positions. The
                // hidden button keeps an old tag, but a GONE view gets no clicks.
                viewHolder.redoButton.setTag(position);
            } else {
                viewHolder.practiceButton.setVisibility(View.VISIBLE);
                viewHolder.practiceButton.setTag(position);

                viewHolder.redoButton.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Kept in the row's tag so rebinding skips findViewById.
     */
    static final class CourseListViewHolder {
        TextView indexText;
        TextView titleText;
        TextView practiceButton;
        TextView redoButton;
    }
}
