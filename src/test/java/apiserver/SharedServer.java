package apiserver;

/** The one stand-in server of a test run, outside Robolectric's sandbox; none when -Dapi.root names a running one. */
public final class SharedServer {
	public static final ApiServer server = System.getProperty("api.root") == null ? startServer() : null;

	private static ApiServer startServer() {
		ApiServer started = ApiServer.start(0);
		System.setProperty("api.root", started.root());
		return started;
	}

	private SharedServer() {
	}
}
