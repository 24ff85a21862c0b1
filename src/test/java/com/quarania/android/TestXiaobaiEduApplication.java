package com.quarania.android;

import com.quarania.android.api.AppDataStore;

import java.lang.reflect.Field;

/** Robolectric runs this in place of the app (Test + application name): AppDataStore keeps its DB in a static that outlives a test, so it is dropped first, making each test a fresh install. */
public class TestXiaobaiEduApplication extends XiaobaiEduApplication {
	@Override
	public void onCreate() {
		try {
			Field db = AppDataStore.class.getDeclaredField("db");
			db.setAccessible(true);
			db.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
