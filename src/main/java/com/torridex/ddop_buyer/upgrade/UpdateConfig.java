/*
 * Static, process-wide values for the update mode, the APK save path and the APK file name.
 */
package com.torridex.ddop_buyer.upgrade;

public class UpdateConfig {
	/**
	 * 获取的模式
	 */
	public static int mode = 0;
	
	/**
	 * apk保存的绝对路径
	 */
	public static String savePath = "";
	
	/**
	 * apk文件名
	 */
	public static String apkFileName = "my_download.apk";
}
