/*
 * Drives the profile tab, which shows a login prompt when there is no user storage and otherwise
 * the user's details, practice statistics and a seven-day chart of words learned. onCreateView
 * uploads stored scores for a logged-in user, caches the views, and sets up the avatar loader and
 * the chart. onResume chooses which layout to show, displays the stored user, and requests fresh
 * user info and stats with this fragment as the callback. It also rebuilds the chart from the
 * week's scores. updateUi routes the callbacks that come back.
 */
package com.quarania.android.activities.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.quarania.android.R;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.Score;
import com.quarania.android.model.User;
import com.quarania.android.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Entry fragment for user-related stuff.
 */

public class ProfileFragment extends AbstractTabFragment implements UiUpdateCallback {

    private View loginButtonLayout;

    private View profileLayout;
    
    private ImageView avatarView;
    
    private TextView nicknameText;

    private TextView noteText;

    private TextView schoolText;

    private TextView practiceCountText;

    private TextView wordsText;

    private TextView speedText;

    private TextView editButton;

    private LineChart chart;
    
    /**
     * Configured in onCreateView with a disk cache and with the default avatar for both loading
     * and failure.
     */
    private FinalBitmap avatarLoader;
    
    private TextView accuracyText;
    
    private TextView durationText;

    /**
     * Fills the counters: total words, completed course count, courses per hour, total time as
     * hours and minutes, and average score. Formatted numbers show at most two decimals.
     */
    private void refreshStats() {
        // practice count
    	DecimalFormat df = new DecimalFormat("#0.##");
        wordsText.setText("" + AppDataStore.getUserTotalWordCount());
        application.getUserStorage();
        int completed = dataStore.getCompletedCourses().size();
        practiceCountText.setText(String.valueOf(completed));
        
        // The stored practice time is divided by 3600, so it is treated as seconds and turned into
        // hours.
        double duration = (double) AppDataStore.getUserPracticeTime() / 3600.0f;
        // Courses per hour; a zero duration shows "0" rather than dividing. For example, 3 courses
        // in 5400 seconds is 1.5 hours and shows "2".
        String speed = duration == 0 ? "0" : df.format(completed / duration);
        speedText.setText(speed);
        
        // duration
        String timeText = (int) duration + ":" + (int) (AppDataStore.getUserPracticeTime() % 3600) / 60;
        durationText.setText(timeText);
        
        // Accuracy
        accuracyText.setText("" + df.format(AppDataStore.getUserAverageScore()));
        
        // Frds
        if (XiaobaiEduApplication.getContactList() != null) {
            XiaobaiEduApplication.getContactList().size();
        }
    }
    
    /**
     * Each empty text falls back to a resource string, and the nickname fallback is formatted with
     * the stored user value. A null avatar leaves the image view as it is; otherwise the
     * configured loader fetches it.
     */
    private void showUser(User user) {
        String nickname = user.getNickname();
        if (TextUtils.isEmpty(nickname)) {
        	nickname = String.format(getString(R.string.profile_mock_user_name),
                                   application.getUserStorage());
        }
        nicknameText.setText(nickname);

        String note = user.getNote();
        if (TextUtils.isEmpty(note)) {
            note = getString(R.string.profile_user_empty_note);
        }
        noteText.setText(note);

        String school = user.getSchool();
        if (TextUtils.isEmpty(school)) {
            school = getString(R.string.profile_user_empty_school);
        }
        schoolText.setText(school);

        String avatar = user.getAvatar();
        if (avatar != null) {
            avatarLoader.display(avatarView, avatar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        
        // Stored scores are uploaded for a logged-in user before the layout is built.
        if (application.hasUserStorage()) {
            String userName = application.getUserStorage();
            dataStore.uploadScores(userName);
        }

        View root = inflater.inflate(R.layout.profile_layout, container, false);
        
        loginButtonLayout = root.findViewById(R.id.pofile_login_button_layout);
        profileLayout = root.findViewById(R.id.my_profile_layout);
        
        avatarView = (ImageView) root.findViewById(R.id.profile_avardar_image_view);
        avatarLoader = FinalBitmap.create(getActivity());
        String diskCachePath = AppDataStore.getStorage().append("/cache/image").toString();
        avatarLoader.configDiskCachePath(diskCachePath);
        avatarLoader.configLoadingImage(R.drawable.default_avatar);
        avatarLoader.configLoadfailImage(R.drawable.default_avatar);
        
        nicknameText = (TextView) root.findViewById(R.id.profile_nickname_text_view);
        noteText = (TextView) root.findViewById(R.id.profile_note_text_view);
        schoolText = (TextView) root.findViewById(R.id.profile_address_text_view);
        practiceCountText = (TextView) root.findViewById(R.id.profile_practice_counter_text_view);
        wordsText = (TextView) root.findViewById(R.id.profile_words_count_text_view);
        speedText = (TextView) root.findViewById(R.id.profile_practice_speed_text_view);
        
        editButton = (TextView) root.findViewById(R.id.pofile_edit_button);
        
        // configure the weekly achievement chart
        chart = (LineChart) root.findViewById(R.id.weekly_achievement_line_chart);
        chart.setDescription("");
        chart.p();
        chart.q();
        chart.r();
        chart.s();
        chart.Q();
        
        chart.H();
        chart.k();
        chart.m();
        chart.v();
        
        XAxis axisLabels = chart.getXAxis();
        axisLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLabels.a();
        
        durationText = (TextView) root.findViewById(R.id.profile_duration_counter_text_view);
        accuracyText = (TextView) root.findViewById(R.id.profile_accuracy_counter_text_view);
        
        return root;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	if (application.hasUserStorage()) {
    		profileLayout.setVisibility(View.VISIBLE);
    		loginButtonLayout.setVisibility(View.GONE);
            String userName = application.getUserStorage();
            // The store receives this fragment as its callback. A missing user becomes an empty
            // User, so the placeholder texts show at once.
            User user = dataStore.getUser(userName, this);
            if (user == null) {
            	user = new User();
            }
            showUser(user);
            // stats
            dataStore.updateUserStats(userName, this);
            
            // chart
            ArrayList<String> xValues = new ArrayList<String>();
            ArrayList<Entry> point = new ArrayList<Entry>();
            // The first 11 characters of the current time string plus "23:59:59" mark the end of
            // today for the weekly query.
            String end = CommonUtils.getNowString().substring(0,11);
            end += "23:59:59";
            List<Score> weeklyScores = dataStore.getWeeklyScores(userName, end);
            // Score to word count
            Map<String, Integer> wordsByDate = new HashMap<String, Integer>();
            // The running date starts at today, so if the first score is from another day, today
            // is stored with 0 words.
            String last_date = CommonUtils.getNowString().substring(0, 10);
            int day_words = 0;
            // Totals are summed over runs of consecutive scores with the same date, so scores must
            // arrive grouped by date. A later run of a date already in the map replaces that
            // date's total.
            for (Score score : weeklyScores) {
            	String date = score.getFinished_date().substring(0, 10);
            	int course_id = score.getCourse_id();
            	Course course = dataStore.getCourse(course_id);
            	if (null == course) {
            		// A score whose course is missing is skipped; the remaining scores still count.
            		continue;
            	}

            	int score_value = score.getScore();
            	// Words credited are the score taken as a percentage of the course's word count,
            	// rounded down: a score of 80 on a 250-word course gives 200.
            	int sub_count = score_value * course.getWord_count() / 100;
            	if (TextUtils.isEmpty(date)) {
            		// An empty date ends the loop, so any later scores are not counted.
            		break;
            	}
            	if (date.equals(last_date)) {
            		day_words += sub_count;
            	} else {

            		// When the date changes, the finished day's total is stored and the new day
            		// starts from this score.
            		wordsByDate.put(last_date, day_words);
            		last_date = score.getFinished_date().substring(0, 10);
            		day_words = sub_count;
            	}
            }
            
            wordsByDate.put(last_date, day_words);
            
            String[] weekDays = getActivity().getResources().getStringArray(R.array.weekDays);
            Date today = new Date();
            Calendar weekCalendarBase = Calendar.getInstance();
            weekCalendarBase.setTime(today);
            // i runs from 6 down to 0, so the seven points go from six days ago to today at x
            // positions 0 through 6.
            for (int i = 6; i >= 0; i--) {

            	Calendar weekDay = (Calendar) weekCalendarBase.clone();
                // Week day: Sunday(1), Monday(2)...
                weekDay.set(Calendar.DAY_OF_YEAR, weekDay.get(Calendar.DAY_OF_YEAR) - i);
                // DAY_OF_WEEK runs from 1 to 7 starting with Sunday, so weekDays needs seven
                // entries starting with Sunday.
                xValues.add(weekDays[weekDay.get(Calendar.DAY_OF_WEEK) - 1]);
                
                // The key is the first 10 characters of the formatted date, which must match the
                // prefix taken from each score's finished date; days without scores plot 0.
                Integer dayWords = wordsByDate.get(CommonUtils.formatDate(weekDay.getTime()).substring(0, 10));
                if (null == dayWords) {
                	dayWords = 0;
                }
                point.add(new Entry(dayWords, 6-i));
            }

            LineDataSet dataSet = new LineDataSet(point, null);
            dataSet.s();
            dataSet.c();
            int color = getResources().getColor(R.color.high_light_color);
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            LineData lineData = new LineData(xValues, dataSet);
            
            chart.setData(lineData);
            
            editButton.setVisibility(View.VISIBLE);
            editButton.setClickable(true);
        } else {
        	profileLayout.setVisibility(View.GONE);
        	loginButtonLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUi(Object... value) {
        // An empty call only refreshes the statistics and a User redraws the details. Any other
        // first value is treated as a failed user lookup and shows an error dialog.
        if (value.length == 0) {
            refreshStats();
            return;
        }
        if (value[0] instanceof User) {
            // when user info available
            User user = (User) value[0];
            showUser(user);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setMessage(getString(R.string.profile_get_user_info_error));
            dialog.show();
        }
    }
    
}
