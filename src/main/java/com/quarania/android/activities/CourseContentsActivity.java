/*
 * initContent loads course itemId, makes sure a first practice round exists, gets the sentences
 * and starts their audio downloads. dataManager is given this activity as callback, so a fetched
 * list arrives later in updateUi, which restarts the downloads and redraws. showCourseInfo runs on
 * every onResume and after updateUi. It rebuilds one web view per practice of the highest round,
 * and shows the add button only while there are fewer practices than sentences.
 */
package com.quarania.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.activities.view.WebViewWithLoadDoneListener;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.model.Sentence;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;

import java.util.List;

/**
 * Course itemId: its info, the answers of the current round and the button for the next sentence.
 * The sentences' audio files are downloaded first.
 */
public class CourseContentsActivity extends AbstractCustomActivity implements UiUpdateCallback {

	static final String TAG = CourseContentsActivity.class.getSimpleName();

	Course course;
	int courseId;
	List<Sentence> sentences;
	int index;
	int shownPracticeCount;
	TextView downloadingLabel;
	ScrollView contentsScroll;
	private LinearLayout practicesLayout;
	private Button addButton;

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");
		setContentView(R.layout.activity_course_contents);
		courseId = itemId;
		// The course is used without a null check, so it must exist for itemId.
		course = dataManager.getCourse(courseId);
		contentsScroll = (ScrollView) findViewById(R.id.course_contents_scroll);
		downloadingLabel = (TextView) findViewById(R.id.course_contents_downloading);
		practicesLayout = (LinearLayout) findViewById(R.id.course_contents_practices);
		addButton = (Button) findViewById(R.id.course_contents_add);
		addButton.setOnClickListener(new AddInputClickListener(this));
		((TextView) findViewById(R.id.course_contents_title)).setText(course.getTitle());
		((TextView) findViewById(R.id.course_contents_subtitle)).setText(course.getSubtitle());
		// a course's first round is index 1
		if (AppDataStore.getMaxPracticeIndex(courseId) == 0) {
			// Runs only when the highest stored practice index is 0; a score for index 1 is saved
			// so the course has a round to show.
			Score score = new Score();
			score.setCourse_id(courseId);
			score.setPractice_index(1);
			score.setModified(CommonUtils.getNowString());
			AppDataStore.saveScore(score);
		}
		// May return the stored list at once; a fetched list replaces it through updateUi.
		sentences = dataManager.getSentences(courseId, this);
		downloadAudios();
	}

	private void downloadAudios() {
		// Skipped when download_status is 1 or there are no sentences. index is reset to 0 before
		// each batch, and each sentence gets its own callback with the total count and its storage
		// path.
		if (course.getDownload_status() != 1 && sentences.size() > 0) {
			index = 0;
			downloadingLabel.setVisibility(View.VISIBLE);
			for (Sentence sentence : sentences) {
				AudioDownloader.downloadAudio(new AudioDownloadCallBack(this, sentence, sentences.size(),
						sentence.getStorage_path()), sentence.getId(), sentence.getAudio_path());
			}
		}
	}

	final void showCourseInfo() {
		// Cleared first, so redrawing on each resume does not add duplicate views.
		practicesLayout.removeAllViews();
		// Only the practices of the latest round are shown.
		int practiceIndex = AppDataStore.getMaxPracticeIndex(courseId);
		List<Practice> practices = dataManager.getPracticeList(courseId, practiceIndex);
		shownPracticeCount = practices.size();
		for (Practice practice : practices) {
			WebViewWithLoadDoneListener view = new WebViewWithLoadDoneListener(this);
			view.setOnLoadDoneListener(new ScrollOnLoadListener(this));
			view.setOnTouchListener(new PracticeClickListener(this, practice));
			view.loadData(practice.getHtml_result(), "text/html; charset=UTF-8", "utf-8");
			practicesLayout.addView(view);
		}
		// For example, 3 practices and 5 sentences show the button, while 5 and 5 hide it.
		addButton.setVisibility(shownPracticeCount < sentences.size() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCourseInfo();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateUi(Object... data) {
		// data[0] must be the sentence list.
		sentences = (List<Sentence>) data[0];
		downloadAudios();
		showCourseInfo();
	}
}
