/*
 * Builds a result page for course itemId from its latest practice round and shows it in a WebView.
 * It then draws that view into a PNG and offers the file to a share chooser. onInitComplete relies
 * on initContent having already filled path.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.util.CommonUtils;
import com.quarania.android.util.ImageUtils;

import java.io.File;
import java.util.List;

public class ShareResultActivity extends AbstractCustomActivity {

	private WebView webView;

	@Override
	protected final void initContent() {
		setContentView(R.layout.activity_share_result);
		webView = (WebView) findViewById(R.id.share_result);

		Course course = dataManager.getCourse(itemId);

		// The highest practice index picks the round whose score and practice list are shown.
		int maxPracticeIndex = dataManager.getMaxPracticeIndex(itemId);

		Score score = dataManager.getScore(itemId, maxPracticeIndex);
		// With no saved score for that round, an empty Score carrying the course id, the round and
		// the current time is used, so the page can still be built.
		if (score == null) {
			score = new Score();
			score.setCourse_id(itemId);
			score.setPractice_index(maxPracticeIndex);
			score.setModified(CommonUtils.getNowString());
		}

		course.getTitle();
		// The file is storage/temp/image/share_<itemId>.png, e.g. share_12.png for course 12. The
		// StringBuilder is a field so that onInitComplete reads the same path.
		path.append(AppDataStore.getStorage().toString()).append("/temp/image/");
		path.append("share_").append(itemId).append(".png");

		List<Practice> practiceList = dataManager.getPracticeList(itemId, maxPracticeIndex);

		CourseCategory category = dataManager.getCategory(course.getCategory_id());
		// Missing categories give empty names: no category leaves both names blank, and a category
		// whose parent is not found leaves only the primary name blank.
		CourseCategory parentCategory = category == null ? null : dataManager.getCategory(category.getParent_id());
		String secondaryCategory = category == null ? "" : category.getTitle();
		String primaryCategory = parentCategory == null ? "" : parentCategory.getTitle();

		String html = CommonUtils.buildShareHtml(this, practiceList, course, score, primaryCategory, secondaryCategory);
		// UTF-8 is set as the default text encoding, in the MIME type and as the loadData
		// encoding, so the HTML is read as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadData(html, "text/html; charset=UTF-8", "utf-8");
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.share_result_title);
	}

	@Override
	protected final String getRightButtonText() {
		return getString(R.string.share_label);
	}

	private StringBuilder path = new StringBuilder();

	// Renders the web view into a PNG file and shares it as an image.
	@Override
	protected final void onInitComplete() {
		// UNSPECIFIED specs let the view take its full content size. The bitmap is created at
		// exactly that size. A page not rendered yet has no size: that is a failed save.
		View view = webView;
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
			Toast.makeText(this, getString(R.string.share_result_convert_failed), Toast.LENGTH_LONG).show();
			return;
		}
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(b);
		Paint paint = new Paint();
		c.drawBitmap(b, 0, b.getHeight(), paint);
		view.draw(c);

		// saveBitmap's boolean decides between launching the chooser and showing the same failure
		// toast used for an unmeasured view.
		if (ImageUtils.saveBitmap(b, path.toString())) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// The stream is a file Uri pointing at the saved PNG, and the intent is typed
			// image/png.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path.toString())));
			intent.setType("image/png");
			startActivity(Intent.createChooser(intent, getString(R.string.share_result_chooser_title)));

		} else {
			Toast.makeText(this, getString(R.string.share_result_convert_failed), Toast.LENGTH_LONG).show();
		}

	}
}
