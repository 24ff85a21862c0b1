/*
 * Global settings read when UpdateUtils.checkUpdate picks an observer and a URL.
 */
package com.app.update;

public final class UpdateConfig {
    public static int updateMode = 0;
    public static String updateUrl = "";
    public static String apkFileName = "my_download.apk";
}
