/*
 * Static helpers: timestamp strings in a "yyyy-MM-dd HH:mm:ss" format that parseDate also reads,
 * package version lookups, HTML for a shareable practice report and for a text diff, salted SHA-1
 * password hashing, path checks, phone validation and an update check. computeDiff produces the
 * list that buildDiffHtml renders, and getNowString yields the kind of string that
 * getDateSevenDaysBefore expects. checkNewVersion writes static UpdateConfig fields before
 * starting the check, so those values stay set for later calls.
 */
package com.quarania.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.app.update.UpdateConfig;
import com.app.update.UpdateUtils;
import com.quarania.android.R;
import com.quarania.android.model.Course;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {

	private static final String logTag = CommonUtils.class.getSimpleName();

	public static String getNowString() {

		// 实例化一个 SimpleDateFormat 对象，定义输出日期的格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
		// 为 formatter 绑定一个日期值（new Date()代表当前系统日期）。
		String dateString = formatter.format(new Date());

		return dateString;
	}

	public static String getAppVersionName(Context context) {

		PackageManager manager = context.getPackageManager();

		// Returned unchanged when the package lookup fails.
		String version = "Unknown";

		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public static String buildShareHtml(Context context,
			List<Practice> practices, Course course, Score score,
			String categoryName, String subCategoryName) {

		// The grade column is filled only when the complete level is exactly 100; any other level
		// gets a blank cell and the "unfinished" footer.
		boolean completed = score.getComplete_level() == 100 ? true : false;

		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
		sb.append("</head>");

		sb.append("<div style=\"margin:5px;\">");

		sb.append("<br>");
		sb.append("<hr>");

		sb.append("<div style=\"width:65%; float:left; \">");
		int level = course.getLevel();
		String[] levelNames = context.getResources().getStringArray(R.array.courseLevels);

		// Course levels count from 1, so level 1 picks the first courseLevels entry.
		sb.append(String.format(context.getString(R.string.course_content_share_level), levelNames[level - 1]));
		sb.append("<br>");

		sb.append(String.format(context.getString(R.string.course_content_share_category), categoryName, subCategoryName));
		sb.append("<br>");

		sb.append(score.getModified());

		sb.append("</div>");

		sb.append("<div style=\"width:34%; float:left; font-size:60px; color:green\">");
		if (completed){
			int totalScore = score.getScore();
			if (totalScore > 100 && totalScore < 0){
				throw new RuntimeException("Inlegal score num!");
			}
			
			char[] letterScores = {'F', 'D', 'C', 'B', 'A', 'S'};
			char[] letterQualifications = {'-', ' ', '+'};
			
			// For scores 0 to 100 the tens digit picks the letter and the unit digit the sign: 87
			// gives index 3, 'B', and (7-1)/3 = 2, '+', so "B+"; 95 gives "A " with a space; 100
			// gives index 5, 'S'; anything under 60 clamps to 'F'.
			int quotient = totalScore / 10;
			int unitDigit = totalScore % 10; 
			int letterIndex = quotient - 5;
			if (letterIndex < 0)
				letterIndex = 0;			
			
			char letterScore = letterScores[letterIndex];			
			StringBuilder grade = new StringBuilder();
			grade.append(letterScore); 
			
			if (letterScore == 'F' || letterScore == 'S'){
				// 'F' and 'S' carry no qualifier
			}else {
				// Integer division maps unit digits 0 to 3 to '-', 4 to 6 to ' ' and 7 to 9 to
				// '+'; for 0 it computes -1/3, which truncates to 0.
				int qualificationIndex = (unitDigit - 1) / 3;
				char letterQualification = letterQualifications[qualificationIndex];
				grade.append(letterQualification);
			}

			sb.append(grade.toString());
		} else {
			sb.append("&nbsp");
		}
		sb.append("</div>");

		sb.append("<div style=\"font-size:25px; text-align:center; margin:0 auto; color#404040\">");
		sb.append(course.getTitle());
		sb.append("</div>");

		if (practices.size() == 0) {
			sb.append("<br>");
			sb.append(context.getString(R.string.load_user_practice_failed));
			sb.append("<br>");
		} else {

			// Starts at 0, so practices in paragraph 0 get no leading break, and each change of
			// paragraph index puts a blank line before the next practice.
			int paragraph_index = 0;
			for (Practice practice : practices) {
				int temp = practice.getParagraph_index();
				if (paragraph_index != temp) {
					sb.append("<br><br>");
					paragraph_index = temp;
				}

				String htmlResult = practice.getHtml_result();
				// Entries without a result or marked "_BLANK_" add nothing.
				if (htmlResult != null && !htmlResult.equals("_BLANK_"))
					sb.append(htmlResult);
			}
		}

		sb.append("<br><br>");

		sb.append("<hr>");
		if (!completed) {
			sb.append("<div style=\"text-align:center; font-size:14px; margin:0 auto; color:orange\">");
			sb.append(context.getString(R.string.course_content_share_unfinished));
			
		} else {
			sb.append("<div style=\"text-align:center; font-size:14px; margin:0 auto; color:gray\">");
			sb.append(context.getString(R.string.course_content_share_finished));
		}
		sb.append("</div>");

		sb.append("<span style=\"font-size:10px; color:gray\">");
		sb.append(context.getString(R.string.course_content_share_footer));
		sb.append("</span>");

		sb.append("</div>");

		sb.append("</html>");

		return sb.toString();
	}

	/**
	 * Returns the lowercase hex SHA-1 of the manifest meta-data value SECURITY_SALT followed by
	 * the password, 40 characters long, or null when any of the caught exceptions occurs.
	 */
	public static String encryptPassword(String _passwd, Context context) {

		String encryptedPasswd = null;

		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String mySecuritySalt = info.metaData
					.getString("SECURITY_SALT");

			StringBuilder sb = new StringBuilder();
			// The salt goes first; reversing the order would change every resulting hash.
			sb.append(mySecuritySalt);
			sb.append(_passwd);

			AceLog.debug(logTag, " - encryptPasswd - before encrypt");

			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(sb.toString().getBytes("utf-8"));
			byte[] dg = sha1.digest();
			encryptedPasswd = toHex(dg);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return encryptedPasswd;
	}

	public static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}

	/**
	 * Renders each diff item as a styled span followed by a non-breaking space, with its text
	 * trimmed; DELETE items show green and underlined, INSERT items orange and struck through,
	 * EQUAL items in plain dark grey.
	 */
	public static final String buildDiffHtml(List<TextDiffer.DiffItem> diffList) {

		StringBuilder sb = new StringBuilder();

		for (TextDiffer.DiffItem item : diffList) {
			switch (item.operation) {
			case DELETE:
				sb.append("<span style=\"background:#ACDB67;text-decoration:underline;color:#669900;\">");
				break;
			case INSERT:
				sb.append("<span style=\"background:#FBC66C;text-decoration:line-through;color:#ff8800\">");
				break;
			case EQUAL:
				sb.append("<span style=\"color:#404040;\">");
				break;
			default:
				break;
			}

			sb.append(item.text.trim());
			sb.append("</span>");
			sb.append("&nbsp;");
		}

		return sb.toString();
	}

	private static String toHex(byte[] ib) {
		StringBuilder sbWord = new StringBuilder(ib.length * 2);
		for (int i = 0; i < ib.length; i++) {
			// Pads bytes below 16 so each byte takes exactly two digits, e.g. 0x0a becomes "0a"
			// rather than "a"; the & 255 turns negative bytes into 0 to 255 first.
			if ((ib[i] & 255) < 16)
				sbWord.append("0");
			sbWord.append(Integer.toHexString(ib[i] & 255));
		}
		return sbWord.toString();
	}

	public static List<TextDiffer.DiffItem> computeDiff(String standard, String compared) {

		// Both texts are lowercased with a fixed English locale so case differences never show up
		// as edits.
		standard = standard.toLowerCase(Locale.ENGLISH);
		compared = compared.toLowerCase(Locale.ENGLISH);

		TextDiffer textDiffer = new TextDiffer();
		List<TextDiffer.DiffItem> diffItems = textDiffer.diff(standard, compared);

		return diffItems;
	}

	public static void ensureParentDir(String filePath) {

		if (!TextUtils.isEmpty(filePath)) {
			AceLog.debug(logTag, " - initDirPathForFile - filePath : "
					+ filePath);
			// Everything before the last '/' is the directory, so "a/b/c.txt" yields "a/b"; the
			// path must contain a '/'.
			String dirPath = filePath.substring(0, filePath.lastIndexOf('/'));
			File dir = new File(dirPath);
			// mkdirs also creates any missing ancestors; its result is not checked.
			if (!dir.exists() && !dir.isDirectory()) {
				dir.mkdirs();
			}
		}
	}

	public static int getVersionCode(Context context) {
		// Stays -1 when the package lookup fails.
		int versionCode = -1;

		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	public static boolean fileExists(String localFilePath) {

		boolean exists = false;

		// A null or empty path reports false without touching the file system.
		if (!TextUtils.isEmpty(localFilePath)) {
			File file = new File(localFilePath);
			if (file.exists()) {
				exists = true;
			}
		}

		return exists;
	}

	public static boolean deleteFile(String filePath) {

		boolean deleted = false;

		// As in fileExists, a null or empty path returns false.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			deleted = file.delete();
		}

		return deleted;
	}

	/**
	 * 验证手机号码
	 *
	 * @param phoneNumber
	 */
	public static boolean isValidPhone(String phoneNumber) {
		// Accepts exactly 11 digits: 13 or 18 followed by any digit, or 15 followed by any digit
		// but 4 (that is what [^4,\D] allows), then eight more digits.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	public static void checkNewVersion(Context context, String apkFileName, String url, boolean isShowDownDialog, boolean needCheck) {
		UpdateUtils updateUtils = UpdateUtils.getInstance();

		updateUtils.setContext(context);

		// An empty name leaves whatever UpdateConfig.apkFileName already held.
		if(!TextUtils.isEmpty(apkFileName)){
			// optional
			UpdateConfig.apkFileName = apkFileName;
		}

		// A missing URL throws before the dialog setting or the update check runs.
		if (!TextUtils.isEmpty(url)) {
			UpdateConfig.updateUrl = url;
		}else {
			throw new IllegalArgumentException("UpdateUtils:url is empty");
		}

		updateUtils.setShowDialog(isShowDownDialog);

		updateUtils.checkUpdate(needCheck);
	}

	public static String getDateSevenDaysBefore(String nowString){

		Date date = parseDate(nowString);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		int mDay = dayOfYear - 7;
		// Calendar is lenient by default, so a day-of-year below 1 rolls back into the previous
		// year; day 10 becomes day 3, and the time of day is kept.
		calendar.set(Calendar.DAY_OF_YEAR, mDay);
		
		return formatDate(calendar.getTime());
		
	}
	
	/**
	 * Uses the same pattern as formatDate and getNowString; malformed input is printed and yields
	 * null.
	 */
	private static Date parseDate(String nowString){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = null;
		try {
			date = format.parse(nowString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
