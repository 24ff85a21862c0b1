package com.quarania.android;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Score;

import apiserver.ApiServer;
import apiserver.SharedServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's tests against the stand-in API server, started once per JVM unless -Dapi.root names one. */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		server();
	}

	/** The in-process server, started before the first app starts. */
	public static ApiServer server() {
		return SharedServer.server;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// the server and the JSON it keeps are shared between the app's sandbox and the runner
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("apiserver").doNotAcquirePackage("com.google.gson").build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// each test starts as a new process would: the store opens the test's own fresh database
		Field db = sandbox.bootstrappedClass(AppDataStore.class).getDeclaredField("db");
		db.setAccessible(true);
		db.set(null, null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/** Signs the user in through the sign-in screen, as a person would. */
	public static void signIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText(user);
		((TextView) form.getChildAt(1)).setText(password);
		form.getChildAt(2).performClick();
		waitFor(login::isFinishing);
	}

	public static AppDataStore store() {
		return ((XiaobaiEduApplication) RuntimeEnvironment.getApplication()).getDataStore();
	}

	/** Stores the score of a course's round, as the dictation does. */
	public static Score score(int courseId, int index, int value, int completeLevel, int seconds, String finishedDate) {
		Score s = new Score();
		s.setCourse_id(courseId);
		s.setPractice_index(index);
		s.setScore(value);
		s.setComplete_level(completeLevel);
		s.setPractice_time(seconds);
		s.setFinished_date(finishedDate);
		AppDataStore.saveScore(s);
		return s;
	}

	public static final String DEMO_USER = "13800000000";
	public static final String DEMO_PASSWORD = "demo123";
	public static final String DEMO_ID = "1";

	/** Runs the main looper until the condition holds: replies of the server arrive there. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
