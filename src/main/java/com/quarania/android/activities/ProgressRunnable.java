/*
 * Sets the host's progress bar to progress as a whole percent of total.
 */
package com.quarania.android.activities;

final class ProgressRunnable implements Runnable {

	ProgressRunnable(InputActivity parent, int cur, int allSize) {
		activity = parent;
		progress = cur;
		total = allSize;
	}

	@Override
	public void run() {
		// Integer division truncates, so 3 of 8 gives 37; total must not be zero.
		int percent = progress * 100 / total;
		activity.progressBar.setProgress(percent);
	}
	
	final InputActivity activity;
	final int progress;
	final int total;
}
