/*
 * initContent asks dataManager for the user, passing this as callback. A stored user is shown at
 * once, and a fetched one arrives in updateUi. chooseAvatar shows a two-item chooser; handleChoice
 * starts the camera or the gallery, and onActivityResult writes the picked bitmap to a fixed temp
 * file and records that path in avatarPath. save copies the trimmed fields into the user and sends
 * them with avatarPath to updateUserDetail, whose reply also arrives in updateUi.
 */
package com.quarania.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.User;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.ImageUtils;

import java.io.FileNotFoundException;

import net.tsz.afinal.FinalBitmap;

/**
 * Edits the stored user's nickname, note, school and avatar. The avatar, taken by the camera or
 * picked from the gallery, is saved as a PNG and uploaded with the user.
 */
public class EditProfileActivity extends AbstractCustomActivity implements UiUpdateCallback {

	private static final String TAG = EditProfileActivity.class.getSimpleName();

	/**
	 * The request codes tell onActivityResult which source the result came from.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	private EditText nicknameInput;
	private EditText noteInput;
	private EditText schoolInput;
	private ImageView avatarView;
	private User user;
	/**
	 * Local file of a newly chosen avatar; null keeps the uploaded one.
	 */
	private String avatarPath;

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");
		setContentView(R.layout.activity_edit_profile);
		nicknameInput = (EditText) findViewById(R.id.edit_profile_nickname);
		noteInput = (EditText) findViewById(R.id.edit_profile_note);
		schoolInput = (EditText) findViewById(R.id.edit_profile_school);
		avatarView = (ImageView) findViewById(R.id.edit_profile_avatar);
		// A user not stored yet is fetched and arrives in updateUi.
		user = dataManager.getUser(application.getUserStorage(), this);
		if (user != null) {
			showUser();
		}
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.edit_profile_title);
	}

	private void showUser() {
		nicknameInput.setText(user.getNickname());
		noteInput.setText(user.getNote());
		schoolInput.setText(user.getSchool());
		if (user.getAvatar() != null) {
			FinalBitmap avatarLoader = FinalBitmap.create(this);
			// Avatar images are cached on disk under the app storage's cache/image folder.
			avatarLoader.configDiskCachePath(AppDataStore.getStorage().append("/cache/image").toString());
			avatarLoader.display(avatarView, user.getAvatar());
		}
	}

	public void chooseAvatar(View view) {
		// The index of the chosen item is handled by a ChoiceDialogListener created with this
		// activity.
		new AlertDialog.Builder(this).setItems(R.array.edit_profile_avatar_sources, new ChoiceDialogListener(this)).show();
	}

	/**
	 * 0: camera, 1: gallery.
	 */
	final void handleChoice(int which) {
		// Any index other than 0 opens the gallery.
		if (which == 0) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled pick or a result without data changes nothing, so avatarPath keeps its old
		// value.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA) {
			// without EXTRA_OUTPUT the camera hands back a small bitmap
			bitmap = (Bitmap) data.getParcelableExtra("data");
		} else if (data.getData() != null) {
			try {
				// decodeStream gives null for data that cannot be decoded; then nothing is saved
				// below.
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The path is fixed, so each new choice overwrites the previous file.
		String path = AppDataStore.getStorage().append("/temp/image/avatar.png").toString();
		// avatarPath and the preview change only when the file was written.
		if (bitmap != null && ImageUtils.saveBitmap(bitmap, path)) {
			avatarPath = path;
			avatarView.setImageBitmap(bitmap);
		}
	}

	public void save(View view) {
		// Nothing can be saved before the user has loaded.
		if (user == null) {
			return;
		}
		user.setNickname(nicknameInput.getText().toString().trim());
		user.setNote(noteInput.getText().toString().trim());
		user.setSchool(schoolInput.getText().toString().trim());
		// A null avatarPath sends no new avatar.
		dataManager.updateUserDetail(user, avatarPath, this);
	}

	public void rebindMobile(View view) {
		startActivity(new Intent(this, RebindMobileActivity.class));
	}

	/**
	 * A fetched User fills the fields; updateUserDetail's reply is 200 (saved, avatar URL stored)
	 * or 400.
	 */
	@Override
	public void updateUi(Object... data) {
		// Three cases: a User fills the fields, the Integer 200 confirms the save and closes the
		// screen, and anything else, including 400, shows a failure toast and keeps the screen
		// open. equals on Integer.valueOf(200) accepts null or any type without throwing.
		if (data.length == 1 && data[0] instanceof User) {
			user = (User) data[0];
			showUser();
		} else if (data.length == 1 && Integer.valueOf(200).equals(data[0])) {
			Toast.makeText(this, R.string.edit_profile_saved, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.edit_profile_save_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
