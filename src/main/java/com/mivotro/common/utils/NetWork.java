package com.mivotro.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetWork {

	/**
	 * 判断是否有可用网络
	 * @param context
	 * @return true when the active network is connected; false when there is none
	 */
	public static boolean judgeNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is still connecting, counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 检查网络状态，同judgeNetWork
	 * @param context
	 * @return
	 */
	public static boolean checkNetWorkStatus(Context context) {
		return judgeNetWork(context);
	}
}
