/*
 * Holds the listening directory path, built from the external storage root when the class is first
 * loaded.
 */
package com.quarania.android.util;

import android.os.Environment;

public final class ListeningPath {
	
	public static final String dirPath = Environment.getExternalStorageDirectory().getPath() + "/ace/listening";

}
