/*
 * Copies each resource id the shared com.mivotro.common code uses into a constant, sorted by kind
 * into nested classes. Common code reads these constants and never the app's R class directly, so
 * it compiles against whichever app supplies this class.
 */
package com.mivotro.common;

import com.mivotro.tongxiangvter.R;

/**
 * 公共代码使用的应用资源，指向本应用R类中的同名资源
 */
public class AppResources {

	public static class IdRes {
		/**
		 * Each constant takes its value from the R field of the same name, so renaming a resource
		 * in the app means changing both sides of that line.
		 */
		public static final int appTitle_txt = R.id.appTitle_txt;
		public static final int back_btn = R.id.back_btn;
		public static final int webviewContent = R.id.webviewContent;
		public static final int btnGoBack = R.id.btnGoBack;
		public static final int btnGoForward = R.id.btnGoForward;
		public static final int btnRefresh = R.id.btnRefresh;
		public static final int btnClose = R.id.btnClose;
		public static final int jlRingProgress = R.id.jlRingProgress;
		public static final int id_tv_loadingmsg = R.id.id_tv_loadingmsg;
		public static final int loadingImageView = R.id.loadingImageView;
	}

	public static class LayoutRes {
		public static final int layout_browser = R.layout.layout_browser;
		public static final int customprogressdialog = R.layout.customprogressdialog;
	}

	public static class StringRes {
		public static final int app_name = R.string.app_name;
		public static final int string_loading = R.string.string_loading;
	}

	public static class StyleRes {
		public static final int MyProgressTheme = R.style.MyProgressTheme;
	}

	public static class DrawableRes {
		public static final int ic_launcher = R.drawable.ic_launcher;
	}
}
