/*
 * Shows a finished practice's diff result as HTML in a WebView, with a replay button for the
 * sentence's audio file and a progress bar driven by the player. The sentence id and practice
 * index come from intent extras. If either extra is missing or not positive, or no practice is
 * stored, no layout is set. In that case onResume shows an error toast and finishes.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.activities.view.CircleImageView;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Sentence;
import com.quarania.android.player.AbstractPlayerActivity;
import com.quarania.android.player.PlayerListener.PlayerStatus;

/**
 * 输入完毕后的处理结果显示
 */
public class InputResultActivity extends AbstractPlayerActivity {
	private static final String TAG = InputResultActivity.class.getSimpleName();

	/**
	 * Opens a font tag; initContent appends the stored diff HTML and closes it, once per activity
	 * instance.
	 */
	private String htmlContent = "<font size=5>";
	private ProgressBar progressBar;
	private boolean loaded;

	@Override
	protected final void initContent() {
		Intent intent = getIntent();
		int id = intent.getIntExtra("com.quarania.androidID",
				-1);
		int practiceIndex = intent.getIntExtra("com.quarania.androidPRACTICE_INDEX",
				-1);
		Practice practice = AppDataStore.getPractice(id, practiceIndex);
		// Both extras default to -1, so a missing extra fails the positive check.
		loaded = practiceIndex > 0 && id > 0 && null != practice;

		if (loaded) {
			setContentView(R.layout.input_result_layout);
			WebView view = (WebView) findViewById(R.id.input_result_webview);
			progressBar = (ProgressBar) findViewById(R.id.result_progress_bar);

			Sentence sentence = dataManager.getSentence(id);
			String filePath = sentence.getStorage_path();
			CircleImageView replayImageView = (CircleImageView) findViewById(R.id.input_result_replay_btn);
			replayImageView.setOnClickListener(new ResultClickListener(this,
					filePath));

			htmlContent += practice.getHtml_result();
			htmlContent += "</font>";
			htmlContent += "<br><br>";
			// The HTML is passed as data with a UTF-8 mime type, not loaded from a URL.
			view.loadData(htmlContent, "text/html; charset=UTF-8", "utf-8");

			view.setOnTouchListener(new ResultCloseAction(this));
		}
	}

	@Override
	public final void onProgress(int currentMs, int totalMs) {
		// Percent of playback done: 1500 ms of 3000 ms gives 50.
		int progress = currentMs * 100 / totalMs;
		progressBar.setProgress(progress);
	}

	@Override
	public final void onStatusChanged(PlayerStatus preStatus,
			PlayerStatus curStatus) {
		// do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loaded) {
			Toast.makeText(this, R.string.course_content_data_error,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	public void onFinish(View v) {
		finish();
	}
}
