// Stand-in for the app's API server (the host behind api.root): JDK HttpServer + gson, data kept in memory, loaded from seed.json.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer implements HttpHandler {
	private static final String MOBILE = "1\\d{10}";
	private static final String JSON = "application/json; charset=utf-8";

	private final HttpServer http;
	private final ExecutorService pool;
	private final List<JsonObject> users = new ArrayList<JsonObject>(), categories = new ArrayList<JsonObject>(),
			courses = new ArrayList<JsonObject>(), contents = new ArrayList<JsonObject>(), feedback = new ArrayList<JsonObject>();
	private final Map<String, List<JsonObject>> practices = new HashMap<String, List<JsonObject>>(),
			scores = new HashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final Map<String, String> smsLive = new HashMap<String, String>();
	private final JsonObject release;
	private final Random random = new SecureRandom();
	private int serial = 1;

	private static final class Out {
		final int status;
		final String type;
		final byte[] body;

		Out(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private ApiServer(int port) throws IOException {
		JsonObject seed = loadSeed();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			users.add(e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			categories.add(e.getAsJsonObject());
		}
		int contentId = 1;
		for (JsonElement e : seed.getAsJsonArray("courses")) {
			JsonObject course = e.getAsJsonObject();
			JsonArray paragraphs = course.remove("paragraphs").getAsJsonArray();
			int words = 0;
			for (int p = 0; p < paragraphs.size(); p++) {
				JsonArray sentences = paragraphs.get(p).getAsJsonArray();
				for (int i = 0; i < sentences.size(); i++) {
					String text = sentences.get(i).getAsString();
					words += text.trim().split("\\s+").length;
					JsonObject s = new JsonObject();
					s.addProperty("id", contentId++);
					s.addProperty("sentence_text", text);
					s.addProperty("paragraph_index", p + 1);
					s.addProperty("content_index", i + 1);
					s.addProperty("course_id", num(course, "id"));
					contents.add(s);
				}
			}
			course.addProperty("paragraphs_count", paragraphs.size());
			course.addProperty("word_count", words);
			courses.add(course);
		}
		release = seed.getAsJsonObject("release");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this);
		http.start();
	}

	private static JsonObject loadSeed() throws IOException {
		InputStream in = ApiServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			in = new FileInputStream("stubs/server/seed.json");
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/** Starts a server on 127.0.0.1 at the port (0: a free one). */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.root());
		Thread.currentThread().join();
	}

	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code sent to the number, while it is not used. */
	public synchronized String lastSmsCode(String mobile) {
		return smsLive.get(mobile);
	}

	public synchronized List<JsonObject> practices(String userId) {
		return copies(practices.get(userId));
	}

	public synchronized List<JsonObject> scores(String userId) {
		return copies(scores.get(userId));
	}

	public synchronized List<JsonObject> feedback() {
		return copies(feedback);
	}

	public synchronized JsonObject user(String id) {
		JsonObject u = find(users, id);
		return u == null ? null : u.deepCopy();
	}

	public synchronized JsonObject userByMobile(String mobile) {
		JsonObject u = userBy("mobile_number", mobile);
		return u == null ? null : u.deepCopy();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Out out;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = host == null ? root() : "http://" + host + "/";
			synchronized (this) {
				out = route(ex, body, base);
			}
		} catch (RuntimeException e) {
			out = reply(400, JsonNull.INSTANCE, "bad request: " + e.getClass().getSimpleName());
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out.body);
		}
	}

	private Out route(HttpExchange ex, byte[] body, String base) throws IOException {
		String[] p = ex.getRequestURI().getPath().replaceFirst("^/+", "").split("/");
		String call = p.length > 1 ? p[0] + "/" + p[1] : p[0];
		String arg = p.length > 2 ? p[2] : "";
		JsonArray list = new JsonArray();
		switch (call) {
		case "ListeningCategories/getAllCategories":
			for (JsonObject c : categories) {
				JsonObject out = c.deepCopy();
				out.addProperty("image_path", base + str(c, "image_path"));
				list.add(wrap("ListeningCategory", out));
			}
			return ok(list, null);
		case "ListeningCourses/getCoursesByCategoryId":
			for (JsonObject c : courses) {
				if (num(c, "category_id") == Integer.parseInt(arg) && (p.length < 4 || num(c, "level") == Integer.parseInt(p[3]))) {
					list.add(wrap("ListeningCourse", c.deepCopy()));
				}
			}
			return ok(list, null);
		case "ListeningCourses/getCourse": {
			JsonObject c = find(courses, arg);
			return c == null ? fail("no such course") : ok(wrap("ListeningCourse", c.deepCopy()), null);
		}
		case "ListeningContents/getContentsByCourseId":
			for (JsonObject s : contents) {
				if (num(s, "course_id") == Integer.parseInt(arg)) {
					list.add(wrap("ListeningContent", content(s, base)));
				}
			}
			return ok(list, null);
		case "ListeningPractices/getUserPractice":
		case "ListeningPractices/getUserCoursePractice":
			for (JsonObject r : records(practices, arg)) {
				if (p.length < 4 || num(r, "course_id") == Integer.parseInt(p[3])) {
					JsonObject o = wrap("ListeningPractice", r.deepCopy());
					o.add("ListeningContent", content(find(contents, str(r, "content_id")), base));
					list.add(o);
				}
			}
			return ok(list, null);
		case "ListeningScores/getScoresByUserId":
			for (JsonObject r : records(scores, arg)) {
				list.add(wrap("ListeningScore", r.deepCopy()));
			}
			return ok(list, null);
		case "ListeningPractices/add":
			return add(practices, arg, body, "content_id", contents, "user_answer", "finished_date", "modified");
		case "ListeningScores/add":
			return add(scores, arg, body, "course_id", courses, "score", "practice_time", "finished_date", "modified");
		case "AppUsers/appLogin": {
			JsonObject in = appUser(body);
			String name = str(in, "username");
			JsonObject u = userBy("username", name);
			if (u == null) {
				u = userBy("mobile_number", name);
			}
			if (u == null || !str(u, "password").equalsIgnoreCase(String.valueOf(str(in, "password")))) {
				return fail("wrong user name or password");
			}
			return ok(wrap("UserDetail", detail(u)), "logged in");
		}
		case "AppUsers/appLogout":
			return ok(JsonNull.INSTANCE, "logged out");
		case "AppUsers/getUserInfo": {
			JsonObject u = find(users, arg);
			return u == null ? fail("no such user") : ok(wrap("UserDetail", detail(u)), null);
		}
		case "AppUsers/appEdit":
			return edit(ex, body, arg, base);
		case "AppUsers/getSmsCode": {
			if (!arg.matches(MOBILE)) {
				return fail("invalid mobile number");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsLive.put(arg, code);
			System.out.println("SMS " + arg + ": " + code);
			return ok(JsonNull.INSTANCE, "sms code sent");
		}
		case "AppUsers/appChangePassword": {
			JsonObject in = appUser(body);
			String mobile = str(in, "mobile_number");
			JsonObject u = userBy("mobile_number", mobile);
			if (u == null) {
				return fail("no user with this mobile number");
			}
			if (empty(str(in, "password"))) {
				return fail("password is empty");
			}
			if (!takeCode(mobile, str(in, "smscode"))) {
				return fail("wrong sms code");
			}
			u.addProperty("password", str(in, "password"));
			return ok(JsonNull.INSTANCE, "password changed");
		}
		case "AppUsers/rebindMoile": {
			JsonObject in = JsonParser.parseString(utf8(body)).getAsJsonObject();
			String old = str(in, "old_mobile"), mobile = str(in, "new_mobile");
			JsonObject u = userBy("mobile_number", old);
			if (u == null) {
				return fail("no user with the old mobile number");
			}
			if (mobile == null || !mobile.matches(MOBILE)) {
				return fail("invalid mobile number");
			}
			if (userBy("mobile_number", mobile) != null) {
				return fail("mobile number already bound");
			}
			if (!takeCode(mobile, str(in, "smscode"))) {
				return fail("wrong sms code");
			}
			if (old.equals(str(u, "username"))) {
				u.addProperty("username", mobile);
			}
			u.addProperty("mobile_number", mobile);
			return ok(JsonNull.INSTANCE, "mobile number rebound");
		}
		case "AppUsers/appAdd":
			return register(appUser(body));
		case "feedbacks/add": {
			JsonObject in = JsonParser.parseString(utf8(body)).getAsJsonObject();
			if (empty(str(in, "content"))) {
				return fail("feedback content is empty");
			}
			JsonObject f = in.deepCopy();
			f.addProperty("id", serial++);
			feedback.add(f);
			return ok(new JsonPrimitive("Thank you for your feedback"), null);
		}
		case "AppInfos/upgrade.json": {
			JsonObject r = release.deepCopy();
			r.addProperty("url", base + str(release, "url"));
			r.addProperty("update", true); // the app compares version_code with its own
			return new Out(200, JSON, r.toString().getBytes(StandardCharsets.UTF_8));
		}
		case "law.html":
			return new Out(200, "text/html; charset=utf-8", Media.LAW.getBytes(StandardCharsets.UTF_8));
		case "files/audio": {
			JsonObject s = find(contents, arg.replace(".wav", ""));
			return s == null ? notFound() : new Out(200, "audio/wav", Media.wav(num(s, "id")));
		}
		case "files/image":
			for (JsonObject c : categories) {
				if (("files/image/" + arg).equals(str(c, "image_path"))) {
					return new Out(200, "image/png", Media.png(arg));
				}
			}
			return notFound();
		case "files/avatar": {
			byte[] b = avatars.get(arg);
			return b == null ? notFound() : new Out(200, Media.isPng(b) ? "image/png" : "image/jpeg", b);
		}
		case "files/app":
			return ("files/app/" + arg).equals(str(release, "url"))
					? new Out(200, "application/vnd.android.package-archive", Media.apk(str(release, "version_num"))) : notFound();
		default:
			return notFound();
		}
	}

	/** Stores posted practices or scores of a user, one per (key, practice_index); replies the stored pairs. */
	private Out add(Map<String, List<JsonObject>> store, String userId, byte[] body, String key, List<JsonObject> targets,
			String... fields) {
		JsonObject user = find(users, userId);
		if (user == null) {
			return fail("no such user");
		}
		List<JsonObject> list = records(store, userId);
		JsonArray keys = new JsonArray(), indexes = new JsonArray();
		for (JsonElement e : JsonParser.parseString(utf8(body)).getAsJsonArray()) {
			JsonObject in = e.getAsJsonObject();
			JsonObject target = find(targets, str(in, key));
			if (target == null) {
				continue;
			}
			int id = num(target, "id"), index = num(in, "practice_index");
			list.removeIf(r -> num(r, key) == id && num(r, "practice_index") == index);
			JsonObject r = new JsonObject();
			r.addProperty("id", serial++);
			r.addProperty("user_id", num(user, "id"));
			r.addProperty(key, id);
			r.addProperty("practice_index", index);
			for (String f : fields) {
				if (in.has(f)) {
					r.add(f, in.get(f));
				}
			}
			if (store == practices) {
				r.addProperty("course_id", num(target, "course_id"));
			}
			list.add(r);
			keys.add(id);
			indexes.add(index);
		}
		JsonArray data = new JsonArray();
		data.add(keys);
		data.add(indexes);
		return ok(data, "stored");
	}

	private Out register(JsonObject in) {
		String mobile = str(in, "mobile_number"), name = str(in, "username");
		if (empty(name)) {
			name = mobile;
		}
		if (mobile == null || !mobile.matches(MOBILE)) {
			return fail("invalid mobile number");
		}
		if (userBy("mobile_number", mobile) != null || userBy("username", name) != null) {
			return fail("user already registered");
		}
		if (empty(str(in, "password"))) {
			return fail("password is empty");
		}
		if (!takeCode(mobile, str(in, "smscode"))) {
			return fail("wrong sms code");
		}
		int id = 0;
		for (JsonObject u : users) {
			id = Math.max(id, num(u, "id"));
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", id + 1);
		u.addProperty("username", name);
		u.addProperty("password", str(in, "password"));
		u.addProperty("nickname", name);
		u.add("avatar", JsonNull.INSTANCE);
		u.addProperty("level", "1");
		u.addProperty("note", "");
		u.addProperty("sex", "2");
		u.addProperty("mobile_number", mobile);
		u.addProperty("address", "");
		u.addProperty("school", "");
		u.addProperty("role", 0);
		users.add(u);
		return ok(wrap("UserDetail", detail(u)), "registered");
	}

	/** appEdit: the form's profile fields and the file part data[avatar]. */
	private Out edit(HttpExchange ex, byte[] body, String id, String base) {
		JsonObject u = find(users, id);
		if (u == null) {
			return fail("no such user");
		}
		String type = null;
		for (String t : ex.getRequestHeaders().getOrDefault("Content-Type", Collections.<String>emptyList())) {
			if (t.contains("boundary=")) {
				type = t;
			}
		}
		Map<String, Object> form = Media.multipart(body, type);
		for (String f : new String[] {"nickname", "level", "note", "sex", "address", "school"}) {
			if (form.get(f) instanceof String) {
				u.addProperty(f, (String) form.get(f));
			}
		}
		JsonObject data = new JsonObject();
		Object file = form.get("data[avatar]");
		if (file instanceof byte[] && ((byte[]) file).length > 0) {
			byte[] image = (byte[]) file;
			String name = id + "_" + serial++ + (Media.isPng(image) ? ".png" : ".jpg");
			avatars.put(name, image);
			u.addProperty("avatar", base + "files/avatar/" + name);
			data.add("avatar", u.get("avatar"));
		} else {
			data.add("avatar", JsonNull.INSTANCE);
		}
		return ok(data, "saved");
	}

	private boolean takeCode(String mobile, String code) {
		if (code == null || !code.equals(smsLive.get(mobile))) {
			return false;
		}
		smsLive.remove(mobile);
		return true;
	}

	private static JsonObject detail(JsonObject u) {
		JsonObject d = u.deepCopy();
		d.remove("password");
		d.remove("username");
		return d;
	}

	private static JsonObject content(JsonObject s, String base) {
		JsonObject c = s.deepCopy();
		c.addProperty("audio_path", base + "files/audio/" + num(s, "id") + ".wav");
		return c;
	}

	private JsonObject userBy(String field, String value) {
		for (JsonObject u : users) {
			if (value != null && value.equals(str(u, field))) {
				return u;
			}
		}
		return null;
	}

	private static List<JsonObject> records(Map<String, List<JsonObject>> store, String userId) {
		return store.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
	}

	private static List<JsonObject> copies(List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (list != null) {
			for (JsonObject o : list) {
				out.add(o.deepCopy());
			}
		}
		return out;
	}

	private static JsonObject find(List<JsonObject> list, String id) {
		for (JsonObject o : list) {
			if (String.valueOf(num(o, "id")).equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject appUser(byte[] body) {
		return JsonParser.parseString(utf8(body)).getAsJsonObject().getAsJsonObject("AppUser");
	}

	private static JsonObject wrap(String name, JsonElement e) {
		JsonObject o = new JsonObject();
		o.add(name, e);
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String utf8(byte[] body) {
		return new String(body, StandardCharsets.UTF_8);
	}

	private static Out ok(JsonElement data, String message) {
		return reply(200, data, message == null ? "OK" : message);
	}

	private static Out fail(String message) {
		return reply(400, JsonNull.INSTANCE, message);
	}

	private static Out notFound() {
		return reply(404, JsonNull.INSTANCE, "not found");
	}

	private static Out reply(int code, JsonElement data, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.add("data", data);
		o.addProperty("message", message);
		return new Out(code == 404 ? 404 : 200, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
	}
}
