/*
 * Application subclass that keeps process-wide state in public static fields which other screens
 * read and write directly. It records display metrics when the process starts. It also holds login
 * and session values, server base URLs that screens append endpoint names to, and one shared
 * publish-info object. For example, MainActivity reads and clears isLoggedIn, and the bottle
 * screens post userName and build URLs from interfaceUrl.
 */
package com.mivotro.tongxiangvter.ui;

import android.app.Application;
import android.util.DisplayMetrics;

import com.mivotro.tongxiangvter.ui.entity.Fabuinfo;

public class VierApp extends Application {
	
	/** 屏幕宽度像素 **/
	public static int screenWidth = 480;

	/** 屏幕高度像素 **/
	public static int screenHeight = 800;
	
	/** 屏幕密度（每英寸像素个数） **/
	public static int screenDensityDpi = 160;
	
	/** 屏幕密度（缩放系数） **/
	public static float density = 1.0f;
	
	public static float fontScale = (float) 0.58;
	
	/** 数据存储区根路径 **/
	public static String sdcardDataPath = "/mnt/sdcard/appvendor/vier";
	
	public static boolean debugEnabled = false;
	
	/** 数据文件夹名称 **/
	public static String dataFolderName = "vier_data";
	
	public static int fontSize = 40;
	
	/**
	 * Posted as the username field by the bottle requests; it starts empty.
	 */
	public static String userName = "";
	public static String password = "";
	public static String sessionKey = "";
	public static String serviceUrl = "http://www.portal.example/MyService/zjyd.asmx";
	public static String uploadUrl = "http://203.0.113.18:8001/zhihui_nb/uploadfiles/";
	/**
	 * Base for the bottle endpoints: the screens append jian.jsp, diu.jsp or huifu.jsp to it when
	 * they are constructed.
	 */
	public static String interfaceUrl = "http://203.0.113.130/group_ls/interface/";
	public static String baseUrl = "http://www.portal.example/";
	
	public static Fabuinfo publishInfo = new Fabuinfo();
	
	/**
	 * MainActivity gates modules on this flag and resets it to false on its double-back exit.
	 */
	public static boolean isLoggedIn = false;
	
	public static int defaultWidth = 480;
	
	public static long startTime = 0;
	
	public static boolean studyPending = false;
	
	public static long studyTime = 0;
	
	public static String selectedHelpId = "";
	
	@Override
	public void onCreate() {
		super.onCreate();
		initDisplayMetrics();
	}

	/**
	 * Replaces the 480x800, 160 dpi, 1.0 defaults with the device's values once the Application is
	 * created, before any activity reads them. density is the scale factor, for example 2.0 on a
	 * 320 dpi screen.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		screenDensityDpi = dm.densityDpi;
		density = dm.density;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Kills the whole process after the base onTerminate, which also drops every static value
		// above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
