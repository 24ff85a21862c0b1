/*
 * Static gateway from the app to its REST server and to the Easemob chat SDK. Each request method
 * builds its URL by appending fixed path segments and any ids to getApiRoot, logs it, and hands it
 * with the caller's callback to one shared FinalHttp client. Results therefore arrive
 * asynchronously through that callback rather than as return values. JSON bodies are wrapped in a
 * UTF-8 StringEntity and posted as application/json. The shared client also carries the session:
 * hasSession copies the CAKEPHP cookie from its cookie store into a Cookie header, and clearCookie
 * sets that header to an empty value.
 */
package com.quarania.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @fileName AudioDownloader.java
 * @功能描述:网络请求接口
 * */
public final class AudioDownloader
{
	/**TAG for log*/
	private static final String logTag =
			AudioDownloader.class.getSimpleName();
	
	/**存放http对象*/
	private static FinalHttp http = new FinalHttp();
	
	/**私有化构造函数,不会被外部调用*/
	private AudioDownloader(){}
	
	/**服务端根地址，系统属性api.root*/
	public static String getApiRoot()
	{
		// The property is read on every call, so a change to api.root takes effect on the next
		// request. The fallback root ends with a slash and callers append segments without a
		// leading one, so a property value must end with a slash too.
		return System.getProperty("api.root", "https://api.edu-app.example/");
	}
	
	/**
	 * function 下载音频文件
	 * @param handler 下载回调
	 * @param targetId 本地目录ID
	 * @param audioUrl 音频文件在服务端的路径
	 * @return http控制句柄，文件已存在或路径无法解析时为null
	 * */
	public static HttpHandler<File> downloadAudio(AjaxCallBack<File> handler,
			int targetId, String audioUrl)
	{
		String key = "audio";
		// String.split takes a regular expression, but "audio" has no special characters. Only a
		// URL containing the key exactly once, with text after it, gives two parts, because split
		// drops trailing empty strings.
		String[] parts = audioUrl.split(key);
		// The local path starts at the app storage root, followed by /download/audio/<targetId>.
		StringBuilder audioFilePath = AppDataStore.getStorage();
		audioFilePath.append("/download").append("/").append(key)
		.append("/").append(targetId);
		
		HttpHandler<File> httpHandler = null;
		if (parts.length == 2)
		{
			// Appends everything after the key plus an underscore. Example: targetId 7 and a URL
			// ending in .../audio/a1.mp3 give parts[1] = "/a1.mp3" and a path ending in
			// /download/audio/7/a1.mp3_.
			audioFilePath.append(parts[1]).append('_');
			String tmpPath = audioFilePath.toString();
			
			/*手动创建缺失的目录*/
			CommonUtils.ensureParentDir(tmpPath);
			AceLog.debug(logTag,
				" - downloadAudioFile - audioUrl = " + audioUrl + ", filePath = " + tmpPath);
			// A file already on disk counts as a finished download: the handler gets onSuccess
			// synchronously on the caller's thread, and no request is made.
			if(CommonUtils.fileExists(tmpPath))
			{
				handler.onSuccess(new File(tmpPath));
			}
			else
			{
				httpHandler = http.download(audioUrl, tmpPath, true, handler);
			}
		}
		// null means either that a cached file was delivered to the handler, or that the URL did
		// not split into two parts. In the second case the handler is never called.
		return httpHandler;
	}
	
	/**
	 * function 同步环信好友信息
	 * @param context 当前来源上下文
	 * */
	public static void syncContactList(final Context context) throws EaseMobException
	{
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		// Maps each username to a chat-domain contact entry; a username that appears twice keeps
		// only its last entry.
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) 
		{
			User user = new User();
			user.setUsername(username);
			DemoHXSDKHelper.setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		// Two pseudo-contacts with the fixed usernames item_new_friends and item_groups and empty
		// headers are added beside the real contacts. A real contact with either name would be
		// overwritten by them.
		newFriends.setUsername("item_new_friends");
		newFriends.setNick("\u7533\u8bf7\u4e0e\u901a\u77e5");

		newFriends.setHeader("");
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		groupUser.setUsername("item_groups");
		groupUser.setNick("\u7fa4\u804a");
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		XiaobaiEduApplication.setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(context);
		// The DAO takes a list, so the map values are copied into an ArrayList. Their order
		// follows HashMap iteration and is not stable.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
		//获取群组列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}
	
	/**
	 * function 将环信账号与平台用户同步
	 * @param username 用户名
	 * @param callback 界面回调
	 * */
	public static void syncEmchatUser(String username, UiUpdateCallback callback)
	{
		// Sends a GET to AppUsers/appSync/<username>. EmchatSyncCallback turns the reply into
		// updateUi(200) or updateUi(400) on the caller's view.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("AppUsers/")
		.append("appSync/")
		.append(username);
		AceLog.debug(logTag, "syncEmchat from " + url);
		/*注册回调*/
		AjaxCallBack<Object> handler = new EmchatSyncCallback(callback);
		/*1.发送异步GET请求*/
		http.get(url.toString(), handler);
	}
	
	/**
	 * function 注册平台帐号
	 * @param username 用户名
	 * @param password 密码
	 * @param mobileNumber 手机号码
	 * @param smsCode 短信验证码
	 * @param handler 请求回调
	 * */
	public static void register(String username,
								String password,
								String mobileNumber,
								String smsCode,
								AjaxCallBack<String> handler)
	{
		// Builds {"AppUser": {...}}. The password is sent twice, as password and as temppassword,
		// and tos is fixed at 1.
		JsonObject appUser = new JsonObject();
		appUser.addProperty("username", username);
		appUser.addProperty("mobile_number", mobileNumber);
		appUser.addProperty("smscode", smsCode);
		appUser.addProperty("password", password);
		appUser.addProperty("temppassword", password);
		appUser.addProperty("tos", 1);
		
		/*json封装：外圈Model*/
		JsonObject data = new JsonObject();
		data.add("AppUser", appUser);
		
		try 
		{
			StringEntity entity = new StringEntity(data.toString(), "utf-8");
			StringBuilder url = new StringBuilder();
			url.append(getApiRoot()).append("AppUsers/")
				.append("appAdd");
			AceLog.debug(logTag, "appRegister from " + url.toString());
			http.post(url.toString(), entity, "application/json", handler);
		} 
		catch (UnsupportedCharsetException e) 
		{
			// The exception is only printed: no request is sent and the handler is never called,
			// so the caller gets no failure notice. The other JSON posts below handle this case
			// the same way.
			e.printStackTrace();
		}
	}
	
	/**
	 * function 手机号注册平台帐号
	 * @param callback 请求回调
	 * @param data AppUsers实体对象，路径:AppUsers/appAdd
	 * @return none
	 * */
	public static void registerByMobile(AjaxCallBack<String> callback, String data)
	{
		try 
		{
			// data is posted exactly as given, with no wrapping, to the same AppUsers/appAdd
			// endpoint that register uses. The caller must build the whole AppUser JSON.
			StringEntity entity = new StringEntity(data, "utf-8");
			StringBuilder url = new StringBuilder();
			url.append(getApiRoot()).append("AppUsers/")
				.append("appAdd");
			AceLog.debug(logTag, "registerByMobile from " + url.toString());
			http.post(url.toString(), entity, "application/json", callback);
		} 
		catch (UnsupportedCharsetException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * function 获取用户全部成绩列表
	 * @param userId 用户ID
	 * @param handler 数据回调
	 * */
	public static void getUserScores(String userId, AjaxCallBack<String> handler)
	{
		// userId goes into the path without URL encoding, so it must not contain characters such
		// as '/' or spaces.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningScores/")
		.append("getScoresByUserId/")
		.append(userId);
		AceLog.debug(logTag, "getAllUserScore from " + url);
		/*1.发送异步GET请求*/
		http.get(url.toString(), handler);
	}
	
	/**
	 * function 获取所有微课程分类
	 * @param handler 请求回调
	 * */
	public static void getAllCategories(AjaxCallBack<? extends Object> handler)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningCategories/")
		.append("getAllCategories");
		AceLog.debug(logTag, "getAllCategories from " + url);
		/*1.发送异步GET请求*/
		http.get(url.toString(), handler);
	}
	
	/**
	 * function 根据课程ID获取课程详情
	 * @param courseId 课程ID
	 * @param handler 数据回调
	 * @return void
	 * */
	public static void getCourse(AjaxCallBack<? extends Object> handler,
				int courseId)
	{
		// Example: courseId 12 gives <root>ListeningCourses/getCourse/12.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningCourses/")
			.append("getCourse").append('/')
			.append(courseId);
		AceLog.debug(logTag, "getCourse from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), handler);
	}

	/**
	 * function 更新用户信息
	 * @param handler 回调
	 * @param user AppUser实体对象
	 * @param filePath 头像文件路径
	 * @param id 用户ID
	 * @return none
	 * */
	public static void updateUserDetail(final AjaxCallBack<String> handler,
			JsonObject user, String filePath, int id)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("AppUsers/")
			.append("appEdit/")
			.append(id);
		AceLog.debug(logTag, "updateUserDetail from " + url);
		// The update is sent as form parameters, not as JSON: each top-level entry of user becomes
		// one parameter holding its string value. Every value must therefore be a JSON primitive,
		// because Gson's getAsString throws for objects, arrays and JSON null.
		AjaxParams params = new AjaxParams();
		for(Map.Entry<String, JsonElement> u : user.entrySet())
		{
			params.put(u.getKey(), u.getValue().getAsString());
		}
		// A non-empty path attaches the file as data[avatar], which makes the request multipart.
		// If the file cannot be opened, an empty data[avatar] value is sent instead.
		if(!TextUtils.isEmpty(filePath))
		{
			try {
				params.put("data[avatar]", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				params.put("data[avatar]", "");
			}
		}
		// the multipart entity sends its own content type, with its boundary
		FinalHttp tmpHttp = new FinalHttp();
		tmpHttp.post(url.toString(), params, handler);
	}
	
	/**
	 * function 获取用户练习记录
	 * @param handler 回调
	 * @param id 用户ID
	 * @return none
	 * */
	public static void getUserPractice(final AjaxCallBack<String> handler,
										String id)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningPractices/")
			.append("getUserPractice/")
			.append(id);
		AceLog.debug(logTag, "getUserPractice from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), handler);
	}

	/**
	 * function 用户登录
	 * @param handler 回调
	 * @param userId 用户名
	 * @param password 密码
	 * */
	public static void login(
			AjaxCallBack<String> handler,
			String userId, String password)
	{
		// Uses the same {"AppUser": {...}} wrapping as register, with only username and password.
		// Any cookie the response sets is kept in the shared client's cookie store, which is where
		// hasSession looks.
		JsonObject data = new JsonObject();
		JsonObject appUser = new JsonObject();
		appUser.addProperty("username", userId);
		appUser.addProperty("password", password);
		data.add("AppUser", appUser);
		try 
		{
			StringEntity entity = new StringEntity(data.toString(), "utf-8");
			StringBuilder url = new StringBuilder();
			url.append(getApiRoot()).append("AppUsers/")
				.append("appLogin");
			AceLog.debug(logTag, "url = " + url.toString());
			http.post(url.toString(), entity, "application/json", handler);
		} 
		catch (UnsupportedCharsetException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * function 根据分类列表获取相应的课程
	 * @param callback 请求回调
	 * @param categoryIds 分类ID列表
	 * @return none
	 * */
	public static void getCoursesByCategoryIds(
			AjaxCallBack<? extends Object> callback, int... categoryIds)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningCourses/")
			.append("getCoursesByCategoryId");
		// Each id becomes its own path segment, in argument order. Example: ids 3 and 5 give
		// .../getCoursesByCategoryId/3/5, and no ids leave the bare endpoint.
		for(int id : categoryIds)
		{
			url.append('/').append(id);
		}
		AceLog.debug(logTag, "getCoursesByCategoryId from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), callback);
	}
	
	/**
	 * function 判断当前http是否存在session数据，只检查第一个Cookie
	 * @return 存在有效session时为true
	 * */
	public static boolean hasSession()
	{
		// Casts to DefaultHttpClient to reach its cookie store; a client of any other type would
		// throw ClassCastException here.
		List<Cookie> cookies =
				((DefaultHttpClient) http.getHttpClient()).
				getCookieStore().getCookies();
		if (!cookies.isEmpty()) 
		{
			// The loop ends on its first cookie either way. If that cookie is named CAKEPHP with a
			// non-empty value, it is copied into a Cookie header on the shared client and true is
			// returned; otherwise false is returned, even when a later cookie is CAKEPHP. Example:
			// cookies [lang, CAKEPHP=abc] yield false.
			for (Cookie cookie : cookies) 
			{
				String sessionId = cookie.getValue();
				String key = cookie.getName();
				AceLog.debug(logTag, " - SESSION NAME = " + key);
				if ("CAKEPHP".equals(key)&&!TextUtils.isEmpty(sessionId))
				{
					http.addHeader("Cookie", cookie.getName() + "=" + sessionId);
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}
	
	/**
	 * function 清空HTTP Header的Cookie
	 * @return none
	 * */
	public static void clearCookie()
	{
		// Sets the Cookie header that hasSession adds to an empty value; cookies already held in
		// the client's cookie store are not removed here.
		http.addHeader("Cookie", "");
	}
	
	/**
	 * function 重新绑定手机号码
	 * @param data 实体对象，路径:AppUsers/rebindMoile
	 * @param callback 请求回调
	 * @return none
	 * */
	public static void rebindMobile(String data, AjaxCallBack<String> callback)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("AppUsers/")
			.append("rebindMoile");
		AceLog.debug(logTag, "rebindMobile from " + url);
		AceLog.debug(logTag, "rebindMobile data = " + data);
		/*发送异步POST请求*/
		try 
		{
			StringEntity entity = new StringEntity(data, "utf-8");
			http.post(url.toString(),
					entity, "application/json", callback);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * function 用户注销登录
	 * @return none
	 * */
	public static void logout(AjaxCallBack<String> callback)
	{
		// Sends no body and writes no log line; the GET goes through the shared client along with
		// any Cookie header that hasSession set on it.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("AppUsers/")
			.append("appLogout");
		http.get(url.toString(), callback);
	}
	
	/**
	 * function 根据课程ID获取课程关联内容列表
	 * @param courseId 课程ID
	 * @param handler 数据回调
	 * @return void
	 * */
	public static void getContentsByCourseId(
			AjaxCallBack<? extends Object> handler, int courseId)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningContents/")
			.append("getContentsByCourseId/").append(courseId);
		AceLog.debug(logTag, "getContentsByCouresId from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), handler);
	}
	
	/**
	 * function 修改密码
	 * @param callback 请求回调
	 * @param data AppUsers实体对象，路径:AppUsers/appChangePassword
	 * @return none
	 * */
	public static void changePassword(AjaxCallBack<String> callback, String data)
	{
		try {
			// data is the complete JSON body and is posted unchanged.
			StringEntity entity = new StringEntity(data, "utf-8");
			StringBuilder url = new StringBuilder();
			url.append(getApiRoot()).append("AppUsers/")
				.append("appChangePassword");
			AceLog.debug(logTag, "changePassword from = " + url.toString());
			http.post(url.toString(),
					entity, "application/json", callback);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * function 同步练习记录
	 * @param callback 请求回调
	 * @param data ListeningPractices实体对象，路径:ListeningPractices/add/[userId]
	 * @return none
	 * */
	public static void syncPractices(AjaxCallBack<String> callback,
			String data, String userId)
	{
		// userId goes into the path as ListeningPractices/add/<userId>, and data carries the
		// practice records as the JSON body.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningPractices/")
			.append("add/").append(userId);
		AceLog.debug(logTag, "syncPractices from = " + url.toString());
		AceLog.debug(logTag, "syncPractices data = " + data);
		try 
		{
			StringEntity entity = new StringEntity(data, "utf-8");
			http.post(url.toString(),
					entity, "application/json", callback);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * function 提交用户反馈意见
	 * @param callback 请求回调
	 * @param data feedback实体对象，路径:feedbacks/add
	 * @return none
	 * */
	public static void commitFeedback(AjaxCallBack<String> callback, String data)
	{
		try 
		{
			StringEntity entity = new StringEntity(data, "utf-8");
			StringBuilder url = new StringBuilder();
			url.append(getApiRoot()).append("feedbacks/")
				.append("add");
			AceLog.debug(logTag, "commitFeedback from = " + url.toString());
			AceLog.debug(logTag, "commitFeedback data = " + data);
			http.post(url.toString(),
					entity, "application/json", callback);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * function 根据用户ID和课程ID获取练习详情
	 * @param callback 请求回调
	 * @param userId 当前用户ID
	 * @param courseId 当前播放课程ID
	 * @return none
	 * */
	public static void getUserCoursePractice(final AjaxCallBack<String> callback,
												String userId,
												String courseId)
	{
		StringBuilder url = new StringBuilder();
		// Two path segments in fixed order, user then course. Example: userId 4 and courseId 9
		// give .../getUserCoursePractice/4/9.
		url.append(getApiRoot()).append("ListeningPractices/")
			.append("getUserCoursePractice/")
			.append(userId).append('/').append(courseId);
		AceLog.debug(logTag, "getUserCoursePractice from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), callback);
	}
	
	/**
	 * function 获取用户详情
	 * @param callback 请求回调
	 * @param id 用户ID
	 * @return none
	 * */
	public static void getUserInfo(AjaxCallBack<String> callback, String id)
	{
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("AppUsers/")
			.append("getUserInfo/")
			.append(id);
		AceLog.debug(logTag, "getUserInfo from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), callback);
	}
	
	/**
	 * function 同步用户成绩
	 * @param callback 请求回调
	 * @param data ListeningScores实体对象，路径:ListeningScores/add/[userId]
	 * @return none
	 * */
	public static void syncUserScore(AjaxCallBack<String> callback,
			String data,
			String userId)
	{
		// Same pattern as syncPractices, but under ListeningScores/add/<userId>.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("ListeningScores/")
			.append("add/").append(userId);
		AceLog.debug(logTag, "syncUserScore from = " + url.toString());
		AceLog.debug(logTag, "syncUserScore data = " + data);
		try 
		{
			StringEntity entity = new StringEntity(data, "utf-8");
			http.post(url.toString(),
					entity, "application/json", callback);
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * function 获取短信验证码
	 * @param handler 请求回调
	 * @param mobile 手机号码
	 * @return none
	 * */
	public static void getSmsCode(AjaxCallBack<String> handler, String mobile)
	{
		// The mobile number goes into the path without URL encoding.
		StringBuilder url = new StringBuilder();
		url.append(getApiRoot()).append("AppUsers/")
			.append("getSmsCode/")
			.append(mobile);
		AceLog.debug(logTag, "getUserInfo from " + url);
		/*发送异步GET请求*/
		http.get(url.toString(), handler);
	}
}
