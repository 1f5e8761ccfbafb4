/*
 * Reads the line number, device id and network operator through a TelephonyManager that is cached
 * in a static field, so every call after the first reuses the manager obtained from the first
 * Context passed.
 */
package com.mivotro.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneState {
	
/**
* 需要访问的系统服务----电话服务
*/

	private static TelephonyManager pManager = null;
	
	/**
	* 电话话音接收对象类
	*/
	private static TelephonyManager getPhoneManager(Context _context){
	
		// The system service is looked up only once; later Context arguments are ignored.
		if (pManager == null) {
			pManager = (TelephonyManager) _context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return pManager;
	}
	
	public static String getPhoneNumber(Context _context){
		//取得TelephoneManager
		pManager = getPhoneManager(_context);
		//返回手机号码
		if (pManager != null) {
			return pManager.getLine1Number(); 
		}
		return "";
	}
	
	public static String getPhoneIMEI(Context _context){
		//取得TelephoneManager
		pManager = getPhoneManager(_context);
		//返回IMEI
		if (pManager != null) {
			return pManager.getDeviceId();
		}
		return "";
	}
	
	public static boolean isChinaMobile(Context _context) {
		//取得TelephoneManager
		pManager = getPhoneManager(_context);		

		// 46000为中国移动的运营商代码
		if(pManager.getNetworkOperator().trim().equals("46000")){ 
			return true;
		}else{
			return false;
		}
		
	}
}
