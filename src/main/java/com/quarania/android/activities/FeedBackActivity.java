/*
 * sendFeedback rejects empty text and otherwise hands the text and the user storage to
 * dataManager, with this activity as callback. The reply arrives in updateUi.
 */
package com.quarania.android.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.util.AceLog;

/**
 * Sends the typed feedback with the user id and the app version; the server's reply is toasted.
 */
public class FeedBackActivity extends AbstractCustomActivity implements UiUpdateCallback {

	private static final String TAG = FeedBackActivity.class.getSimpleName();

	private EditText feedbackInput;

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");
		setContentView(R.layout.activity_feedback);
		feedbackInput = (EditText) findViewById(R.id.feedback_content);
		// The listener is given the activity so the keyboard's action can trigger sending.
		feedbackInput.setOnEditorActionListener(new EditorActionListener(this));
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.feedback_title);
	}

	public void sendFeedback(View view) {
		String text = feedbackInput.getText().toString().trim();
		// The text is trimmed first, so input made only of whitespace also counts as empty.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, R.string.feedback_empty_tips, Toast.LENGTH_SHORT).show();
			feedbackInput.requestFocus();
		} else {
			// The activity is passed twice: once as context and once as the callback for the
			// reply.
			dataManager.submitFeedback(this, text, application.getUserStorage(), this);
		}
	}

	/**
	 * Gets (throwable, code, message); on 200 the screen closes.
	 */
	@Override
	public void updateUi(Object... data) {
		// Replies of any other length are ignored. Every three-part reply toasts its message.
		if (data.length == 3) {
			Toast.makeText(this, String.valueOf(data[2]), Toast.LENGTH_SHORT).show();
			// equals is used so that a null or non-Integer code just leaves the screen open.
			if (Integer.valueOf(200).equals(data[1])) {
				finish();
			}
		}
	}
}
