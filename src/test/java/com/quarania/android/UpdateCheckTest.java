/*
 * Robolectric tests of the app update check against the test server's upgrade descriptor. Starting
 * MainActivity runs a check on a background thread: an offer dialog appears when a newer version
 * exists, and its positive button downloads the APK and starts an install intent. With the
 * installed version code raised, the start check shows nothing, while a check from the More tab
 * shows a progress dialog and a toast. Unreadable or cancelled replies from
 * PlainUpdateObserver.parseResponse get their own statuses, and a missing descriptor is toasted.
 */
package com.quarania.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.app.update.PlainUpdateObserver;
import com.app.update.UpdateUtils;
import com.quarania.android.activities.MainActivity;
import com.quarania.android.util.CommonUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quarania.android.AppTestRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UpdateCheckTest {
	static final String UPGRADE = server().root() + "AppInfos/upgrade.json";

	@Test
	public void startFindsNewerVersionDownloadsAndInstallsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The check runs off the main thread, hence the poll; the dialog must not be a progress
		// dialog, so it is the offer.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog instanceof ProgressDialog);
		assertEquals("Faster downloads and new courses.", shadowOf(dialog).getMessage());
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1.0"));
		// The positive button downloads the APK and starts a VIEW intent with the package-archive
		// MIME type for the non-empty downloaded file.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("english-app.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void upToDateIsToastedOnlyWhenAskedFromMore() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A version code of 2 makes the server's version no longer newer, so the start check must
		// stay silent.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// UpdateUtils' singleton keeps its worker in the field updateThread. Joining that thread
		// and idling the looper ensures that the start check and its posted work are done before
		// the test asserts that nothing was shown.
		java.lang.reflect.Field thread = UpdateUtils.class.getDeclaredField("updateThread");
		thread.setAccessible(true);
		((Thread) thread.get(UpdateUtils.getInstance())).join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(ShadowDialog.getLatestDialog());

		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup entries = (android.view.ViewGroup) main.findViewById(R.id.more_change_password).getParent();
		entries.getChildAt(5).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Asked from More, the check shows a progress dialog at once, then toasts and dismisses
		// it.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("\u5df2\u662f\u6700\u65b0\u7248\u672c", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void cancelledOrUnreadableRepliesAreNoUpdateAndFailuresAreToasted() {
		PlainUpdateObserver observer = new PlainUpdateObserver(RuntimeEnvironment.getApplication(), "1.0", 1, null, UPGRADE, true);
		// A "cancel" reply parses to status 3 and a non-JSON reply to -3.
		assertEquals(3, observer.parseResponse("cancel").getStatus());
		assertEquals(-3, observer.parseResponse("<html>").getStatus());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The descriptor URL points to a file the server lacks, so the check fails and must toast;
		// the poll waits for that toast.
		CommonUtils.checkNewVersion(main, "english-app.apk", server().root() + "AppInfos/missing.json", true, false);
		waitFor(() -> "\u68c0\u67e5\u66f4\u65b0\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
	}
}
