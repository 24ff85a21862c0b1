/*
 * A dictation screen: the user hears a sentence's audio and types it with a custom on-screen
 * keyboard, then submits the answer for scoring. initContent loads the sentence, its practice
 * record for the course's highest practice index, and the sentence and completed counts. It also
 * loads the remaining play count and any saved draft. submitAnswer diffs the answer against the
 * sentence text, saves the practice, adds this sentence's share to the course score, and after the
 * last sentence opens ShareResultActivity. onDestroy adds time spent since the last onResume to
 * the score and either clears the draft or saves it with the remaining plays, depending on
 * `submitted`.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.keyboard.CustomKeyboardView;
import com.quarania.android.keyboard.KeyboardListener;
import com.quarania.android.keyboard.TextSink;
import com.quarania.android.model.Course;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.model.Sentence;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.player.AbstractPlayerActivity;
import com.quarania.android.player.PlayerListener.PlayerStatus;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;
import com.quarania.android.util.TextDiffer;

import java.lang.reflect.Method;
import java.util.List;

public class InputActivity extends AbstractPlayerActivity implements
		UiUpdateCallback, TextSink {

	static final String TAG = InputActivity.class.getSimpleName();

	// splits a text into words and punctuation marks
	private static final String WORD_SPLIT_PATTERN = "\\s+|(?<=[\\p{Punct}&&[^']])(?!\\s)|(?=[\\p{Punct}&&[^']])(?<!\\s)|(?<=[\\s\\p{Punct}]['])(?!\\s)|(?=['][\\s\\p{Punct}])(?<!\\s)";

	// view
	Button submitButton;
	Button playButton;
	EditText inputField;
	ProgressBar progressBar;
	private CustomKeyboardView keyboardView;
	private String leftTimesLabel;

	// data
	Sentence sentence;
	Practice practice;
	int courseId;
	int practiceIndex;
	int sentenceCount;
	int completedCount;

	/**
	 * Remaining audio plays; -1 until initContent reads it from the practice, and reset to -1
	 * after onDestroy saves it.
	 */
	int leftTimes = -1;
	private String savedAnswer;
	private long startTime;
	boolean submitted = false;

	/**
	 * Returns true only when the sentence has a non-empty storage path whose file exists; in that
	 * case it writes the sentence back through dataManager with the same path.
	 */
	final boolean hasAudioFile(Sentence sentence) {
		boolean hasFile = false;
		String filePath = sentence.getStorage_path();
		if (!TextUtils.isEmpty(filePath)
				&& CommonUtils.fileExists(filePath)) {
			hasFile = true;
			sentence.setStorage_path(filePath);
			this.dataManager.updateById(sentence, sentence.getId());
		}
		return hasFile;
	}

	// compares the answer with the sentence, stores practice and score, then closes the input
	static void submitAnswer(InputActivity activity) {
		int index = 0;
		// Reuses the stored score for this course and practice index, or starts a new one with
		// zero accumulated score.
		Score score = AppDataStore.getScore(activity.courseId, activity.practiceIndex);
		int courseId = activity.courseId;
		if (score == null) {
			score = new Score();
			score.setCourse_id(courseId);
			score.setPractice_index(activity.practiceIndex);
			score.setModified(CommonUtils.getNowString());
		}
		String answer = activity.inputField.getText().toString();
		String sentenceText = activity.sentence.getSentence_text();
		activity.practice.setUser_answer(answer);
		List<TextDiffer.DiffItem> segments = CommonUtils.computeDiff(sentenceText, answer);
		String htmlResult = CommonUtils.buildDiffHtml(segments);
		activity.practice.setHtml_result(htmlResult);
		AceLog.debug(TAG, activity.sentence.toString());
		String now = CommonUtils.getNowString();
		activity.practice.setPractice_index(activity.practiceIndex);
		activity.practice.setModified(now);
		activity.practice.setFinished_date(now);
		activity.dataManager.savePractice(activity.practice);
		// completedCount is raised before the ratio so this sentence counts: 3 done of 5 sentences
		// gives 3 * 100 / 5 = 60.
		activity.completedCount++;
		score.setComplete_level(activity.completedCount * 100 / activity.sentenceCount);
		// The same split pattern is used for the sentence and for each EQUAL segment, so both
		// counts are in the same units.
		int wordCount = sentenceText.split(WORD_SPLIT_PATTERN).length;
		int matchedCount = 0;
		for (; index < segments.size(); index++) {
			TextDiffer.DiffItem segment = segments.get(index);
			switch (segment.operation) {
			case EQUAL:
				matchedCount += segment.text.split(WORD_SPLIT_PATTERN).length;
				break;
			default:
				break;
			}
		}
		// Integer math gives each sentence at most 100 / sentenceCount points. Example: 8 matched
		// of 10 words with 5 sentences gives 800 / 10 = 80, then 80 / 5 = 16.
		int sentenceScore = matchedCount * 100 / wordCount / activity.sentenceCount;
		AceLog.debug(TAG, "score = " + sentenceScore);
		// Scores accumulate across sentences, so a perfect run over all sentences adds up to about
		// 100, less any integer truncation.
		score.setScore(sentenceScore + score.getScore());
		// The score gets a finished date only when this submission completes the last sentence.
		if (activity.completedCount == activity.sentenceCount) {
			score.setFinished_date(now);
		}
		score.setModified(now);
		AppDataStore.saveScore(score);
		Course course = activity.dataManager.getCourse(activity.courseId);
		activity.dataManager.markCategoryLocal(course.getCategory_id());
		activity.close();
		// Set before finish() so onDestroy clears the draft instead of saving the typed text
		// again.
		activity.submitted = true;
		activity.finish();
		// Runs after finish(); uploads happen only when a user storage value is set, and the
		// result screen always opens after the last sentence.
		if (activity.completedCount == activity.sentenceCount) {
			String userStorage = activity.application.getUserStorage();
			if (!TextUtils.isEmpty(userStorage)) {
				activity.dataManager.uploadPractices(userStorage);
				activity.dataManager.uploadScores(userStorage);
			}
			Intent intent = new Intent(activity, ShareResultActivity.class);
			intent.putExtra("com.quarania.androidID", activity.courseId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	/**
	 * Fills the remaining-plays label with leftTimes and re-enables the button, which
	 * downloadAudio disabled.
	 */
	final void updatePlayButtonText() {
		String label = String.format(leftTimesLabel, leftTimes);
		playButton.setText(label);
		playButton.setEnabled(true);
	}

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.input_layout);

		// Lookup the keyboardView
		keyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);
		keyboardView.setOnKeyboardActionListener(new KeyboardListener(this,
				this, keyboardView));
		progressBar = (ProgressBar) findViewById(R.id.input_progress_bar);

		leftTimesLabel = getString(R.string.input_play_left_times_btn_label);
		playButton = (Button) findViewById(R.id.input_play_btn);

		sentence = dataManager.getSentence(itemId);

		courseId = sentence.getCourse_id();
		practiceIndex = AppDataStore.getMaxPracticeIndex(courseId);
		practice = AppDataStore.getPractice(itemId, practiceIndex);
		if (practice == null) {
			practice = new Practice(sentence);
			practice.setPractice_index(practiceIndex);
		}
		sentenceCount = dataManager.getSentences(courseId, null).size();
		// Completed practices for this practice index; with sentenceCount this drives the complete
		// level in submitAnswer.
		completedCount = dataManager.getPracticeList(courseId, practiceIndex)
				.size();

		// 播放声音
		playButton.setOnClickListener(new PlayAudioClickListener(this));

		leftTimes = practice.getLeft_times();
		int maxTimes = AppDataStore.getAudioPlayedMaxTimes();
		// A never-stored (negative) or oversized count falls back to the configured maximum:
		// stored -1 with maximum 3 gives 3.
		if (leftTimes < 0 || leftTimes > maxTimes) {
			leftTimes = maxTimes;
		}

		// With no plays left the button is removed from the layout entirely.
		if (leftTimes == 0) {
			playButton.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.VISIBLE);
		}

		inputField = (EditText) findViewById(R.id.input_field);
		inputField.setHorizontallyScrolling(false);

		// The system keyboard is suppressed so only the custom keyboard types. API 10 and below
		// use TYPE_NULL; newer APIs hide the soft input and call setShowSoftInputOnFocus by
		// reflection, and any failure there is only printed.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			inputField.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(inputField, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		inputField.addTextChangedListener(new InputTextWatcher(this));
		inputField.setOnKeyListener(new EnterKeyListener(this));

		submitButton = (Button) findViewById(R.id.input_submit_btn);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		inputField.requestFocus();
		// A saved draft is restored with the cursor placed at its end.
		savedAnswer = AppDataStore.getUserInputDraft(sentence.getId());
		if (savedAnswer != null) {
			inputField.setText(savedAnswer);
			inputField.setSelection(savedAnswer.length());
		}

		// The button shows the remaining plays when the audio file is local, otherwise a download
		// prompt.
		if (hasAudioFile(sentence)) {
			updatePlayButtonText();
		} else {
			playButton.setText(R.string.download_audio_file);
		}
	}

	@Override
	public final void onProgress(final int currentMs, final int totalMs) {
		// Hands player progress to the UI thread, where ProgressRunnable can touch views.
		this.runOnUiThread(new ProgressRunnable(this, currentMs, totalMs));
	}

	/**
	 * Play and submit stay disabled during the download; InputAudioCallBack receives this activity
	 * and the sentence.
	 */
	public final void downloadAudio(final Sentence sentence) {
		String url = sentence.getAudio_path();
		playButton.setText(R.string.downloading_audio_file);
		playButton.setEnabled(false);
		submitButton.setEnabled(false);
		AudioDownloader.downloadAudio(new InputAudioCallBack(this, sentence),
				itemId, url);
	}

	@Override
	public final void onStatusChanged(PlayerStatus preStatus,
			PlayerStatus curStatus) {
		AceLog.debug(TAG, " - onStatusChanged - preStatus = " + preStatus.name()
				+ ", curStatus = " + curStatus);
		// Playing disables the play button, and Stopped or Rleased enables it; the null checks
		// cover callbacks arriving before the button is looked up.
		switch (curStatus) {
		case Playing:
			if (playButton != null) {
				playButton.setEnabled(false);
			}
			break;
		case Stopped:
		case Rleased:
			if (playButton != null) {
				playButton.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Score score = AppDataStore.getScore(courseId, practiceIndex);
		if (score != null) {
			// The subtraction runs before the shift, so the elapsed milliseconds are divided by
			// 1024, about seconds: 61440 ms adds 60.
			score.setPractice_time((int) (System.currentTimeMillis() - startTime >> 10)
					+ score.getPractice_time());
			score.setModified(CommonUtils.getNowString());
			AppDataStore.saveScore(score);
		}
		// After a submit, or with no practice, a draft loaded at start is cleared by saving null.
		// Otherwise the remaining plays and current text are kept for the next visit.
		if (submitted || null == practice) {
			if (savedAnswer != null) {
				savedAnswer = null;
				AppDataStore.saveUserInputDraft(itemId, savedAnswer);
			}
		} else {
			practice.setLeft_times(leftTimes);
			dataManager.savePractice(practice);

			leftTimes = -1;
			savedAnswer = inputField.getText().toString();
			AppDataStore.saveUserInputDraft(itemId, savedAnswer);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void updateUi(Object... objects) {

	}

	@Override
	public final void insertText(CharSequence txt) {
		// Inserts at the cursor when it lies inside the text; a cursor at the end, or no selection
		// (-1), appends instead.
		int selectionStart = inputField.getSelectionStart();
		Editable editable = inputField.getText();
		if (selectionStart >= 0 && selectionStart < inputField.length()) {
			editable.insert(selectionStart, txt);
		} else {
			editable.append(txt);
		}
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.input_actionbar_left_btn_lable);
	}

}
