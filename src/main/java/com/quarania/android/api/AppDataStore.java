/*
 * Static facade over one FinalDb database and the app's private SharedPreferences, plus
 * asynchronous server requests made through AudioDownloader. Reads return what is stored locally
 * now. When a lookup for a course, user, sentences or practices comes back empty, it also starts a
 * fetch whose callback class stores the result and may notify a UiUpdateCallback, so fresh data
 * shows up only on a later call or in that callback. init must run first, because db and
 * appContext stay null until then. Many instance methods are synchronized on the singleton, while
 * the static helpers take no lock.
 */
package com.quarania.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Course;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.model.Feedback;
import com.quarania.android.model.Paragraph;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.model.Sentence;
import com.quarania.android.model.User;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;
import com.quarania.android.util.ListeningPath;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * AppDataStore provides basic query facility against local data store, which is performed by FinalDB, and
 * the refresh migrators to fetch latest data from the server, issue batch updates or synchronization to the server.
 */
public final class AppDataStore {
	/**
	 * Package-visible so the callback classes log under the same tag.
	 */
	static final String TAG = AppDataStore.class.getSimpleName();

	/**
	 * Created once by init; package-visible so the callback classes save and update through it
	 * directly.
	 */
	static FinalDb db = null;
	/**
	 * Shared Gson used both to parse server payloads and to serialize entities for upload.
	 */
	static Gson gson = new Gson();
	/**
	 * Application-level context taken in init; every preference access opens the private
	 * SharedPreferences file named after its package name.
	 */
	private static Context appContext;

	/**
	 * The singleton instance
	 */
	private static AppDataStore instance = new AppDataStore();

	private AppDataStore() {

	}

	/**
	 * Only the first call creates the database file and records the context; later calls ignore
	 * their argument and return the same singleton.
	 */
	public static synchronized AppDataStore init(Context applicationContext) {
		if (db == null) {
			db = FinalDb.create(applicationContext, "XiaoBaiEnglish.db", false);

			appContext = applicationContext.getApplicationContext();
		}

		return instance;
	}

	/**
	 * Upserts a fetched course by id. A new id is saved as given and the argument returned. A
	 * differing stored row gets only the catalogue fields below copied onto it, leaving its other
	 * columns as stored, and that stored entity is returned. An equal stored row causes no write
	 * and the argument is returned.
	 */
	public static Course updateCourse(final Course course) {
		Course storedEntity = findById(course.getId(), course.getClass());

		AceLog.debug(TAG, " - updateCourse - course =" + course.toString());
		AceLog.debug(TAG, " - updateCourse - storedEntity =" + (storedEntity!=null?storedEntity.toString():null));

		AceLog.debug(TAG, " - updateCourse - equals = " + course.equals(storedEntity));
		if (storedEntity == null) {
			db.save(course);
		} else if (!course.equals(storedEntity)) {
			// 保留用户信息，只修改课程
			storedEntity.setTitle(course.getTitle());
			storedEntity.setSubtitle(course.getSubtitle());
			storedEntity.setCategory_id(course.getCategory_id());
			storedEntity.setLevel(course.getLevel());
			storedEntity.setParagraphs_count(course.getParagraphs_count());
			storedEntity.setWord_count(course.getWord_count());
			storedEntity.setDuration(course.getDuration());
			storedEntity.setEnable_flag(course.getEnable_flag());
			db.update(storedEntity);
			return storedEntity;
		}

		return course;
	}

	public static CourseCategory getCategory(int parentId) {
		return findById(parentId, CourseCategory.class);
	}

	/**
	 * Returns the first row whose id column matches, or null when the query yields none; the id
	 * enters the clause through its string form.
	 */
	public static <T> T findById(Object id, Class<T> entityClass) {
		String whereExp = " id = " + id;
		List<T> persistedList = db.findAllByWhere(entityClass, whereExp);
		return persistedList.size() > 0 ? persistedList.get(0) : null;
	}

	/**
	 * One draft per practice id, under a fixed prefix followed by the id (practice 12 ends in
	 * "_12"); getUserInputDraft reads the same key.
	 */
	public static void saveUserInputDraft(int practiceId, String inputText){
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("com.quarania.androidUSERINPUTDRAFT_" + practiceId, inputText).apply();
	}

	/**
	 * Upsert keyed by course id plus practice index: the stored row's uid is copied onto the new
	 * score so update overwrites that row instead of adding another.
	 */
	public static void saveScore(Score score) {
		Score storedEntity = getScore(score.getCourse_id(), score.getPractice_index());
		if (storedEntity == null) {
			db.save(score);
		} else {
			score.setUid(storedEntity.getUid());
			db.update(score);
		}
	}

	/**
	 * Retrieve local course categories
	 *
	 * @return category list stored locally (this is a subset of all course
	 *         categories)
	 */
	public static List<CourseCategory> getLocalCategories() {
		// local_tag is set to 1 by markCategoryLocal.
		String whereExp = " local_tag = 1";
		return db.findAllByWhere(CourseCategory.class, whereExp);
	}

	/**
	 * Retrieve child categories under the parent category
	 *
	 * @param parentId
	 *            the parent category id
	 * @return list of enabled child categories under the parent category
	 */
	public static List<CourseCategory> getSubCategories(int parentId) {
		StringBuilder whereExpBuilder = new StringBuilder();
		whereExpBuilder.append(" parent_id=")
				.append(parentId);
		whereExpBuilder.append(" AND enable_flag=1 ");

		List<CourseCategory> categories = db.findAllByWhere(
				CourseCategory.class, whereExpBuilder.toString());

		return categories;
	}


	/**
	 * Written with apply; XiaobaiEduApplication uses the chat id as the key for its user storage
	 * value.
	 */
	public static void saveSetting(String key, String value) {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, value).apply();
	}

	/**
	 * First practice matching both content id and practice index, or null.
	 */
	public static Practice getPractice(int contentId, int practiceIndex) {
		String whereExp = "content_id = " + contentId + " AND "
				+ "practice_index = " + practiceIndex;

		AceLog.debug(TAG, "getPractice from " + whereExp);

		List<Practice> persistedList = db.findAllByWhere(Practice.class,
				whereExp);
		return persistedList.size() > 0 ? persistedList.get(0) : null;
	}

	/**
	 * Also used by saveScore to choose between insert and update.
	 */
	public static Score getScore(int courseId, int practiceIndex) {
		String whereExp = "course_id = " + courseId + " AND "
				+ "practice_index = " + practiceIndex;

		List<Score> persistedList = db.findAllByWhere(Score.class, whereExp);
		return persistedList.size() > 0 ? persistedList.get(0) : null;
	}

	public static String getSetting(String key) {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		// null when the key was never written.
		return sharedPreferences.getString(key, null);
	}

	public static StringBuilder getStorage() {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		// Falls back to ListeningPath.dirPath when no location was saved; a new builder is
		// returned on each call, so callers may append to it.
		String storageVal = sharedPreferences.getString("com.quarania.androidSTORAGE", ListeningPath.dirPath);
		return new StringBuilder(storageVal);
	}

	public static int getAudioPlayedMaxTimes() {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		// 4 until setAudioPlayedMaxTimes stores another value.
		return sharedPreferences.getInt("com.quarania.androidAUDIOPLAYEDMAXTIMES", 4);
	}

	public static long getUserPracticeTime() {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		// This and the other statistic getters return what updateUserStats last stored, and 0
		// before its first run.
		long practiceTime = sharedPreferences.getLong("com.quarania.androidUSERPRACTICETIME", 0);
		AceLog.debug(TAG, " getUserPracticeTime = " + practiceTime);
		return practiceTime;
	}

	/**
	 * Issues the request under the singleton's lock; RefreshDataCallBack receives the user id
	 * along with the store.
	 */
	private synchronized void refreshData(String userId) {
		AudioDownloader.getUserPractice(new RefreshDataCallBack(this, userId), userId);
	}

	public static int getUserTotalWordCount() {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		int wordCount = sharedPreferences.getInt("com.quarania.androidTOTALWORDCOUNT", 0);
		AceLog.debug(TAG, " getUserTotalWordCount = " + wordCount);
		return wordCount;
	}

	/**
	 * Keeps the largest practice index among the course's scores. Indexes 1, 3 and 2 give 3; with
	 * no scores, or only indexes of 0 or less, the result is 0.
	 */
	public static int getMaxPracticeIndex(int courseId) {
		int maxIndex = 0;
		for (Score score : db.findAllByWhere(Score.class, "course_id = " + courseId)) {
			int practiceIndex = score.getPractice_index();
			maxIndex = maxIndex < practiceIndex ? practiceIndex : maxIndex;
		}
		return maxIndex;
	}

	public static float getUserAverageScore() {
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		float averateScore = sharedPreferences.getFloat("com.quarania.androidUSERAVERATESCORE", 0);
		AceLog.debug(TAG, " getUserAverageScore = " + averateScore);
		return averateScore;
	}

	public static void setAudioPlayedMaxTimes(int times){
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("com.quarania.androidAUDIOPLAYEDMAXTIMES", times).apply();
	}

	/**
	 * A practice is identified by practice_index plus content_id; synchronized so a check and its
	 * write are not split by another savePractice call. The completion of the practice's paragraph
	 * becomes the share of its sentences answered in the practice's round.
	 */
	public final synchronized Practice savePractice(Practice practice) {
		// check existing
		int practiceIndex = practice.getPractice_index();
		int sentenceId = practice.getContent_id();
		StringBuilder whereExpBuilder = new StringBuilder();
		whereExpBuilder.append(" practice_index = ")
				.append(practiceIndex);
		whereExpBuilder.append(" AND content_id = ")
				.append(sentenceId);

		List<Practice> persistedList = db.findAllByWhere(Practice.class,
				whereExpBuilder.toString());
		// Upsert keyed like getPractice: an existing row lends its uid so update replaces it
		// instead of inserting a duplicate.
		if (persistedList.size() <= 0 || persistedList.get(0) == null) {
			db.save(practice);
		} else {
			practice.setUid(persistedList.get(0).getUid());
			db.update(practice);
		}

		// Completion is recomputed from scratch for this paragraph by counting its sentences and
		// those whose practice in this round holds a real answer, meaning neither null nor the
		// _BLANK_ marker.
		int sentenceCount = 0;
		int answeredCount = 0;
		// With a null listener: if the course has no stored sentences, a fetch starts and this
		// loop sees nothing.
		for (Sentence sentence : getSentences(practice.getCourse_id(), null)) {
			if (sentence.getParagraph_index() == practice.getParagraph_index()) {
				sentenceCount++;
				Practice answer = getPractice(sentence.getId(), practiceIndex);
				if (answer != null && answer.getUser_answer() != null && !"_BLANK_".equals(answer.getUser_answer())) {
					answeredCount++;
				}
			}
		}
		for (Paragraph paragraph : getParagraphs(practice.getCourse_id())) {
			if (sentenceCount > 0 && paragraph.getParagraph_index() == practice.getParagraph_index()) {
				// Integer percent rounded down: 2 of 3 answered gives 2*100/3 = 66. The
				// sentenceCount check skips the update when no sentences were found, so there is
				// no division by zero.
				paragraph.setCompletion_level(answeredCount * 100 / sentenceCount);
				db.update(paragraph);
			}
		}

		return practice;
	}

	/**
	 * null when no draft was saved for this practice.
	 */
	public static String getUserInputDraft(int practiceId){
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		String draft = sharedPreferences.getString("com.quarania.androidUSERINPUTDRAFT_" + practiceId, null);
		AceLog.debug(TAG, " getUserInputDraft = " + draft);
		return draft;
	}

	/**
	 * Returns the stored user or null. On a miss it requests the profile, and UserInfoCallback
	 * stores it and passes it to the listener, so the first call must rely on that callback.
	 */
	public final User getUser(String userId, UiUpdateCallback uiUpdateCallback) {
		User user = AppDataStore.findById(userId, User.class);
		if (user == null) {
			AudioDownloader.getUserInfo(new UserInfoCallback(this, uiUpdateCallback), userId);
		}

		return user;
	}

	/**
	 * completed selects the category's courses that have at least one score above 0; otherwise
	 * those with none, so scores of 0 count as not completed.
	 */
	public final synchronized List<Course> getCoursesByCategory(int categoryId, boolean completed) {
		StringBuilder whereExpBuilder = new StringBuilder(" category_id = ");
		whereExpBuilder.append(categoryId).append(" AND ");

		if(completed) {
			whereExpBuilder.append(" id IN (SELECT course_id FROM Score WHERE score > 0) ");
		} else {
			whereExpBuilder.append(" id NOT IN (SELECT course_id FROM Score WHERE score > 0) ");
		}

		return db.findAllByWhere(Course.class, whereExpBuilder.toString());
	}

	/**
	 * params must hold at least the category id and then the level, and the whole array goes to
	 * the server request too. Returns the enabled local courses with the highest id first, and
	 * every call also issues a refresh whose CoursesCallBack can update the UI later.
	 */
	public final synchronized List<Course> getCourses(UiUpdateCallback uiUpdateCallback, int... params) {
		AceLog.debug(TAG, " - getCourses - ");

		int categoryId = params[0];
		int level = params[1];

		StringBuilder whereExpBuilder = new StringBuilder(" ");
		whereExpBuilder.append("enable_flag = 1").append(" and ");
		whereExpBuilder.append(" category_id = ").append(categoryId);
		whereExpBuilder.append(" and ");
		whereExpBuilder.append("level = ").append(level);

		StringBuilder orderExpBuilder = new StringBuilder(" ");
		orderExpBuilder.append("id desc ");

		List<Course> courses = db.findAllByWhere(Course.class,
				whereExpBuilder.toString(), orderExpBuilder.toString());

		AceLog.debug(TAG, " - getCourses - list.size =" + courses.size());

		AudioDownloader.getCoursesByCategoryIds(new CoursesCallBack(this, uiUpdateCallback), params);

		return courses;
	}

	/**
	 * The score sync started first is asynchronous, so this query sees only scores already stored.
	 * It keeps fully completed scores whose finished_date lies strictly between seven days before
	 * date and date, compared as text, so both must share one sortable format. Newest come first.
	 */
	public final List<Score> getWeeklyScores(String userId, String date) {
		fetchUserSync(userId);

		String beforeDate = CommonUtils.getDateSevenDaysBefore(date);

		StringBuilder whereExpBuilder = new StringBuilder();
		whereExpBuilder.append(" complete_level = 100 AND ")
				.append("finished_date > '").append(beforeDate).append("' AND ");
		whereExpBuilder.append(" finished_date < '").append(date).append("' ");

		String whereExp = whereExpBuilder.toString();
		AceLog.debug(TAG, "Get weekly score from " + whereExp);
		return db.findAllByWhere(Score.class, whereExp, " finished_date desc ");
	}

	public final synchronized void updateCategories(UiUpdateCallback uiUpdateCallback) {
		AceLog.debug(TAG, " - updateCategories -");

		AudioDownloader.getAllCategories(new CategoryUpdateCallback(this, uiUpdateCallback));
	}

	/**
	 * Only when the course has no paragraph rows does this create rows numbered 1 to
	 * paragraphsCount at 0% completion; count 3 yields indexes 1, 2 and 3. Existing rows are never
	 * added to or trimmed.
	 */
	public final synchronized void storeParagraphs(int courseId,int paragraphsCount){
		AceLog.debug(TAG, " - storeParagraphs - " + "courseId = " + courseId + ", paragraphsCount = " + paragraphsCount);

		List<Paragraph> paragraphs = getParagraphs(courseId);
		if(paragraphs.size()==0){
            for(int i=1;i<=paragraphsCount;i++){
                Paragraph paragraph = new Paragraph();
                paragraph.setCourse_id(courseId);
                paragraph.setParagraph_index(i);
                paragraph.setCompletion_level(0);
                db.save(paragraph);
            }
        }
	}

	/**
	 * Fetch sentences for a specified course from the server
	 *
	 * @param courseId
	 *            the id specifies the course to be fetched sentences for
	 */
	public final synchronized void fetchSentences(int courseId, UiUpdateCallback uiUpdateCallback) {
		AudioDownloader.getContentsByCourseId(new SentencesCallBack(this, uiUpdateCallback), courseId);
	}

	/**
	 * The posted JSON also carries the app's version code and version name read through context.
	 */
	public final synchronized void submitFeedback(UiUpdateCallback uiUpdateCallback, String text, String userId, Context context) {
		Feedback feedback = new Feedback();
		feedback.setContent(text);
		feedback.setUser_id(userId);
		feedback.setVersion_code(CommonUtils.getVersionCode(context));
		feedback.setVersion_num(CommonUtils.getAppVersionName(context));

		AudioDownloader.commitFeedback(new ResponseCallBack(this, uiUpdateCallback), gson.toJson(feedback));
	}

	public final void registerByMobile(UiUpdateCallback uiUpdateCallback, String mobileNumber, String smsCode, String password) {
		AudioDownloader.registerByMobile(new ResultCallBack(this, uiUpdateCallback), appUserJson(mobileNumber, smsCode, password));
	}

	/** {"AppUser":{mobile_number, smscode, password}}, the body of registering and of changing the password. */
	private static String appUserJson(String mobileNumber, String smsCode, String password) {
		JsonObject appUserJo = new JsonObject();
		appUserJo.addProperty("mobile_number", mobileNumber);
		appUserJo.addProperty("smscode", smsCode);
		appUserJo.addProperty("password", password);
		JsonObject userJo = new JsonObject();
		userJo.add("AppUser", appUserJo);

		return userJo.toString();
	}

	/**
	 * In the request body the id is renamed to user_id, and uid and avatar are removed. The local
	 * row is written before the request is sent, so it holds the edit whatever the server answers.
	 */
	public final void updateUserDetail(User user, String avatarPath, UiUpdateCallback uiUpdateCallback) {
		JsonObject postUser = gson.toJsonTree(user).getAsJsonObject();
		postUser.addProperty("user_id", user.getId());
		postUser.remove("id");
		postUser.remove("uid");
		postUser.remove("avatar");

		AceLog.debug(TAG, " updateUserDetail = " + postUser.toString());

		this.updateById(user, user.getId());

		AudioDownloader.updateUserDetail(new AvatarUpdateCallBack(this, uiUpdateCallback, user), postUser, avatarPath, user.getId());
	}

	/**
	 * Stores a fetched sentence by its id; the path of its downloaded audio file stays.
	 */
	final synchronized void storeSentence(Sentence sentence) {
		Sentence stored = getSentence(sentence.getId());
		if (stored != null) {
			sentence.setStorage_path(stored.getStorage_path());
		}
		updateById(sentence, sentence.getId());
	}

	/**
	 * Saves when no row has this id; otherwise updates the rows matching the id clause with the
	 * object's fields.
	 */
	public final synchronized void updateById(Object persistentObject, Object id) {
		AceLog.debug(TAG, " - updateById - , id = " + id + ", entity =" + persistentObject.toString());

		// need to check whether the entity is persisted
		String whereExp = " id = " + id;
		List<?> persistedList = db.findAllByWhere(persistentObject.getClass(), whereExp);
		if (persistedList.size() <= 0 || persistedList.get(0) == null) {
			db.save(persistentObject);
		} else {
			db.update(persistentObject, whereExp);
		}
	}

	/**
	 * All matching rows go in one JSON array, and the request is sent even when that array is
	 * empty.
	 */
	public final synchronized void uploadScores(String userId) {
		// only finished scores are synchronized
		List<Score> results = db.findAllByWhere(Score.class, "is_synched = 0 AND complete_level = 100");

		JsonArray scoreArray = new JsonArray();
		for (Score s : results) {
			scoreArray.add(gson.toJsonTree(s));
		}

		AudioDownloader.syncUserScore(new ScoreSyncCallBack(this), scoreArray.toString(), userId);
	}

	public final synchronized void uploadPracticesFor(String userId, String courseId, UiUpdateCallback uiUpdateCallback) {
		AudioDownloader.getUserCoursePractice(new PracticeUploadCallBack(this, userId, uiUpdateCallback), userId, courseId);
	}

	public final void rebindMobile(String oldMobile, String newMobile, String smsCode, UiUpdateCallback uiUpdateCallback) {
		JsonObject userJo = new JsonObject();
		userJo.addProperty("old_mobile", oldMobile);
		userJo.addProperty("new_mobile", newMobile);
		userJo.addProperty("smscode", smsCode);

		AudioDownloader.rebindMobile(userJo.toString(), new RebindMobileCallBack(this, uiUpdateCallback));
	}

	public final void changePassword(UiUpdateCallback uiUpdateCallback, String mobileNumber, String smsCode, String password) {
		AudioDownloader.changePassword(new ResultCallBack(this, uiUpdateCallback), appUserJson(mobileNumber, smsCode, password));
	}

	/**
	 * The round's answered practices of a course in reading order, paragraph then sentence index,
	 * leaving out null and _BLANK_ answers. An empty result also starts a sentence fetch with no
	 * listener, and this call still returns the empty list.
	 */
	public final synchronized List<Practice> getPracticeList(int courseId, int practiceIndex) {
		AceLog.debug(TAG, " - getSentences - ");

		// practiceIndex为练习第几遍的下标
		StringBuilder whereExpBuilder = new StringBuilder();
		whereExpBuilder.append(" course_id = ")
				.append(courseId);
		whereExpBuilder.append(" and practice_index =").append(practiceIndex);
		whereExpBuilder.append(" and ");
		whereExpBuilder.append("user_answer is not null and ");
		whereExpBuilder.append("user_answer <> '").append("_BLANK_").append("'");
		StringBuilder orderExpBuilder = new StringBuilder(" ");
		orderExpBuilder.append("paragraph_index asc, ");
		orderExpBuilder.append("content_index asc ");

		List<Practice> practices = db.findAllByWhere(
				Practice.class,
				whereExpBuilder.toString(),
				orderExpBuilder.toString());

		if(practices.size() == 0){
			fetchSentences(courseId, null);
		}

		return practices;
	}

	/**
	 * Local sentences in reading order. When none are stored, a fetch starts whose callback
	 * notifies uiUpdateCallback, and this call returns the empty list.
	 */
	public final synchronized List<Sentence> getSentences(int courseId, UiUpdateCallback uiUpdateCallback) {
		AceLog.debug(TAG, " - getSentences - ");

		StringBuilder whereExpBuilder = new StringBuilder(" ");
		whereExpBuilder.append("course_id = ")
				.append(courseId);

		StringBuilder orderExpBuilder = new StringBuilder(" ");
		orderExpBuilder.append("paragraph_index asc, ");
		orderExpBuilder.append("content_index asc ");

		List<Sentence> sentences = db.findAllByWhere(
				Sentence.class,
				whereExpBuilder.toString(),
				orderExpBuilder.toString());

		if(sentences.size() == 0){
			fetchSentences(courseId,uiUpdateCallback);
		}

		return sentences;
	}

	public final synchronized void fetchUserSync(String userId) {
		AudioDownloader.getUserScores(userId, new UsersScoreCallBack(this));
	}

	/**
	 * Recomputes the three statistics from fully completed scores and stores them for the getters
	 * above. Word count adds the course's word count once per completed score; a course not stored
	 * locally adds nothing and starts a fetch. The average is the total score over the number of
	 * completed scores, 0 when there are none: scores 80 and 90 give 85. refreshData only starts a
	 * request, so this pass uses the local rows as they are.
	 */
	public final void updateUserStats(String userId,UiUpdateCallback uiUpdateCallback) {
		refreshData(userId);

		float totalScore = 0;
		int totalWordCount = 0;
		int totalPracticeTime = 0;
		List<Score> scoreList = db.findAllByWhere(Score.class, " complete_level = 100");
		int practiceTimes = scoreList.size();
		for(Score score: scoreList) {
			Course course = this.getCourse(score.getCourse_id());
			if(course != null) {
				totalWordCount += course.getWord_count();
			}
			totalPracticeTime += score.getPractice_time();
			totalScore += score.getScore();
		}

		float totalAverageScore = practiceTimes==0?0:totalScore/practiceTimes;
		AceLog.debug(TAG, " wordCount = " + totalWordCount);
		appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt("com.quarania.androidTOTALWORDCOUNT", totalWordCount).apply();

		long practiceTime = totalPracticeTime;
		AceLog.debug(TAG, " setUserPracticeTime = " + practiceTime);
		appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE).edit().putLong("com.quarania.androidUSERPRACTICETIME", practiceTime).apply();

		AceLog.debug(TAG, " setUserAverageScore = " + totalAverageScore);
		appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE).edit().putFloat("com.quarania.androidUSERAVERATESCORE", totalAverageScore).apply();

		if(uiUpdateCallback != null) {
			uiUpdateCallback.updateUi();
		}
	}

	/**
	 * Rows are sorted by course id, so each course is added once, when its id differs from the
	 * previous row's: ids 3, 3, 5 yield courses 3 and 5. Each entry is what getCourse returns,
	 * which can be null while a fetch for that course runs.
	 */
	public final List<Course> getCompletedCourses() {
		List<Score> myCompletedPractices = db.findAllByWhere(Score.class, " complete_level = 100",
				" course_id, practice_index DESC ");
		ArrayList<Course> courses = new ArrayList<>();
		int lastCourseId = 0;
		for (Score practice : myCompletedPractices) {
			int currentCourseId = practice.getCourse_id();
			if (currentCourseId != lastCourseId) {
				Course course = this.getCourse(currentCourseId);
				if (practice.getComplete_level() == 100) {
					courses.add(course);
				}

				lastCourseId = currentCourseId;
			}
		}
		return courses;
	}

	public final synchronized Sentence getSentence(int contentId) {
		String whereExp = " id = " + contentId;
		List<Sentence> persistedList = db.findAllByWhere(Sentence.class, whereExp);
		return persistedList.size() > 0 ? persistedList.get(0) : null;
	}

	/**
	 * Mark the local tag of specified category
	 *
	 * @param categoryId
	 *            the specified category id
	 */
	public final synchronized void markCategoryLocal(int categoryId) {
		// Unknown category ids are ignored, and an already marked category is not written again.
		CourseCategory localCategory = findById(categoryId,
				CourseCategory.class);

		// mark category as local if not marked before
		if (localCategory != null && localCategory.getLocal_tag() == 0) {
			localCategory.setLocal_tag(1);
			db.update(localCategory);
		}
	}

	/**
	 * Synchronize the practiced course content to the server
	 *
	 */
	public final synchronized void uploadPractices(String userId) {

		// Picks unsynced practices with a real answer and sends nothing when there are none;
		// PracticeSyncCallback marks the acknowledged ones as synced.
		StringBuilder whereExpBuilder = new StringBuilder();
		whereExpBuilder.append(" is_synced = 0 AND ");
		whereExpBuilder.append("user_answer is not null AND ");
		whereExpBuilder.append("user_answer <> '").append("_BLANK_").append("'");

		List<Practice> practices = db.findAllByWhere(Practice.class, whereExpBuilder.toString());

		if(practices.size() > 0){
			JsonArray practiceArray = new JsonArray();
			for (Practice practice : practices) {
				practiceArray.add(gson.toJsonTree(practice));
			}

			AudioDownloader.syncPractices(new PracticeSyncCallback(this), practiceArray.toString(), userId);
		}
	}

	/**
	 * Retrieve course by its id, if this is no queried course, then fetch the
	 * course from the server automatically
	 *
	 * @param courseId
	 *            the course id
	 * @return the retrieved course
	 */
	public final Course getCourse(int courseId) {
		Course persistedCourse = findById(courseId, Course.class);
		if (persistedCourse == null ) {
			// The caller still receives null here; CourseCallBack gets no UI listener, so the
			// course appears only on a later call.
			AudioDownloader.getCourse(new CourseCallBack(this), courseId);
		}
		return persistedCourse;
	}

	public final synchronized List<Paragraph> getParagraphs(int courseId) {
		String whereExp = " course_id = " + courseId;
		return db.findAllByWhere(Paragraph.class, whereExp, " paragraph_index asc ");
	}

	/**
	 * Order: practice refresh request, local statistics recompute, user fetch on a miss, then
	 * upload of unsynced practices and scores. Each network step is only started, never awaited.
	 */
	public final void refreshAll(String userId) {
		// The same user id is passed to every call.
		refreshData(userId);
		updateUserStats(userId,null);
		getUser(userId, null);
		uploadPractices(userId);
		uploadScores(userId);
	}
}
