/*
 * Groups static helpers built on Android intents and system services. They open addresses in
 * outside browsers or in BrowserActivity, dial and send texts, and launch another installed app or
 * install its bundled package from assets. They also decode downsampled bitmaps, resolve drawable
 * ids by name, add a home-screen shortcut and keep a first-run flag. No field is kept: each method
 * works only from its arguments and the services reached through the Context. Several methods
 * catch exceptions and report failure by a null, false or default return.
 */
package com.mivotro.common.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivotro.common.AppResources;
import com.mivotro.common.ui.BrowserActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安卓系统相关
 */
public class AndroidUtils {
	
	/**
	 * 打开简单浏览器
	 * @return Intent
	 */
	public static Intent openBrowser(Context context,String url,boolean useUtility) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "text/html");
		Map<Integer,ResolveInfo> canOpenResolves = getCanOpenResolveMap(context, intent);
		
		//从最后一个可打开的程序开始尝试
		ResolveInfo resolveToUse = null;
			// The highest key wins: with three matching activities at keys 0, 1 and 2 the loop
			// starts at 2, makes the intent explicit for that activity and breaks. With no matches
			// the loop never runs and the intent stays implicit.
			for(int i=canOpenResolves.size()-1;i>=0;i--) {
				resolveToUse = canOpenResolves.get(i);
				try {
					intent.setClassName(resolveToUse.activityInfo.packageName, resolveToUse.activityInfo.name);
					break;
				} catch (Exception e) {}
			}
		return intent;
	}
	/**
	 * 浏览器(用户选择打开状态，需要注意的问题就是其intent保存的数据一定要正确，因为它会解析数据并查看相应的程序，如果程序没有则会出错！)
	 * @param context
	 * @param url
	 * @return
	 */
	public static Intent openBrowserByUserChose(Context context,String url) {
		// Left implicit so the system lets the user choose; starting it throws when no activity
		// can view text/html data.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "text/html");
		return intent;
	}
	/**将返回到用户的Intent Map集合*/
	public static Map<Integer,ResolveInfo> getCanOpenResolveMap(Context context,Intent intent) {
		// Keys are the positions 0 to n-1 in the order queryIntentActivities returned; the map is
		// empty, not null, when nothing matches.
		Map<Integer,ResolveInfo> map = new HashMap<Integer,ResolveInfo>();
		List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
		if(resolves != null) {
			for(int i=0;i<resolves.size();i++) {
				ResolveInfo resolveInfo = resolves.get(i);
				map.put(i, resolveInfo);
			}
			return map;
		} 
		return map;
	}
	/**
	 * 检查某个app是否存在
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static Intent checkApkExist(Context context, String packageName) {
		Intent intent = null;
        // A null or blank name, a package with no launcher activity, or any exception from the
        // lookup all yield null.
        if (packageName == null || "".equals(packageName.trim()))
        	return intent;

		try {
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		} catch (Exception e) {}

		return intent;
    }
	/** 某个应用是否已安装*/
	public static boolean checkApkIsExist(Context context, String packageName) {
		boolean result = false;
		if(packageName == null || "".equals(packageName))
            return result;  
        try {  
        	// Scans every installed application without stopping at the first match, and an
        	// exception leaves the result false. Unlike checkApkExist, only an exactly empty name
        	// is rejected up front.
        	List<ApplicationInfo> applicationInfos = context.getPackageManager().getInstalledApplications(0); 
        	for(ApplicationInfo ai : applicationInfos) {
        		if(ai.packageName.equals(packageName)) {
        			result = true;
        		}
        	}
        } catch (Exception e) {}
		return result;
	}
	/**
	 * 判断app是否在运行
	 * @param packageName
	 * @param context
	 * @return
	 */
	public static boolean checkAppRun(String packageName,Context context) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 running tasks and counts the package as running if it owns the top or
		// the base activity of any of them.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
				isAppRunning = true;
				break;
			}
		}

		return isAppRunning;
	}
	/**
	 * 跳转到android系统来电方法
	 * @param context 当前Activity
	 * @param number 电话号码
	 */
	public static void goPhoneDial(Context context, String number) {
		Intent intent = new Intent();
		// The VIEW action on a tel: address opens the dialer with the number filled in without
		// placing the call, unlike derectPhoneDial.
		intent.setAction("android.intent.action.VIEW");
		Uri data = Uri.parse("tel:" + number);
		intent.setData(data);
		context.startActivity(intent);
		
	}

	/**
	 * 直接拨号
	 * @param context
	 * @param number
	 */
	public static void derectPhoneDial(Context context, String number) {
		Intent intent = new Intent();
		// CALL places the call at once and needs the phone-call permission.
		intent.setAction("android.intent.action.CALL");
		Uri data = Uri.parse("tel:" + number);
		intent.setData(data);
		context.startActivity(intent);

	}
	/**
	 * 使用浏览器打开网页
	 * @param context 当前Activity
	 * @param url 网址
	 */
	public static void sendBrowser(Context context,String url,String webName) {
		// Without an isBack extra BrowserActivity reads false, so its title bar keeps the back
		// button visible.
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("webName", webName);
		context.startActivity(intent);
	}
	/**
	 * 使用浏览器打开网页
	 * @param context 当前Activity
	 * @param url 网址
	 */
	public static void sendBrowser(Context context, String url, String webName, boolean isBack) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("webName", webName);
		// The extra keys url, webName and isBack are the ones BrowserActivity reads.
		intent.putExtra("isBack", isBack);
		context.startActivity(intent);
	}
	/**
	 * 使用第三方软件打开视频
	 * @param context 当前Activity
	 * @param videoPath 视频路径
	 */
	public static void turnToVideo(Context context,String videoPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The fixed video/mp4 type limits the choice to apps registered for that type.
		intent.setDataAndType(Uri.parse(videoPath), "video/mp4");

		context.startActivity(intent);
	}
	/**
	 * 使用第三方软件打开流视频
	 * @param context 当前Activity
	 * @param videoPath 视频路径
	 */
	public static void turnToFlowVideo(Context context,String videoPath) {
		Uri uri = Uri.parse(videoPath);
		// No type is set, so the handler is picked from the URI alone. The new-task flag lets this
		// start from a context that is not an activity.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 使用公用的方法进入其他客户端
	 * @param context
	 * @param packageName
	 * @param fileName
	 */
	public static void turnToOther(Context context,String packageName,String fileName) {
		// Uses packageName + ".SplashActivity" as the class to try, e.g. com.x.app.SplashActivity
		// for package com.x.app.
		turnToOther(context, packageName, fileName, packageName+"."+"SplashActivity");
	}
	
	/**
	 * 进入其他客户端，未安装时从assets复制安装包并安装
	 * @param context 当前Activity
	 * @param packageName 包名
	 * @param fileName 文件名
	 */
	public static void turnToOther(Context context,String packageName,String fileName,String classname) {
		if(checkApkIsExist(context, packageName)) {//说明已安装
			// For an installed package its launcher intent is preferred. The explicit component
			// built from classname is tried only when no launcher intent exists, and a failure
			// there shows a toast.
			Intent newIntent = checkApkExist(context, packageName);
			if(newIntent != null)
				context.startActivity(newIntent);
			else{
				//通过组件名启动
				try {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(packageName, classname));
					intent.setAction("Android.intent.action.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, "没有找到该应用!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		} else {//说明没有安装  复制安装包，成功则安装
			// When the package is not installed, the asset named fileName is copied to the
			// Download folder of external storage, creating the folder if needed. The package
			// installer is opened on that copy only if the copy succeeded.
			File targetFile = new File(android.os.Environment.getExternalStorageDirectory(), "Download/"+fileName);
			if(!targetFile.getParentFile().exists()) 
				targetFile.getParentFile().mkdirs();
			boolean result = FileUtils.copyFileFromAssets(context, fileName, targetFile.toString());
			if(result) {
				//安装
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(targetFile); 
				intent.setDataAndType(uri, "application/vnd.android.package-archive");     
				context.startActivity(intent); 
			}  
		}
	}
	/**
	 * 返回当前程序版本名
	 */
	public static String getAppVersion(Context context) {
		// The preset name is returned only when the app's own package info cannot be found.
		String versionName = "1.0.1";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return versionName;
	}
	/**
	 * 返回当前程序版本号码
	 */
	public static int getAppVersionCode(Context context) {
		// Same fallback as getAppVersion, with 1 as the default code.
		int versionCode = 1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		return versionCode;
	}
	
	/**
	 * 发送短信的方法
	 * @param phoneNum
	 * @param msg
	 */
	public static void sendMsm(Context context,String phoneNum,String msg) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// An empty broadcast serves as the sent-status callback; any exception while sending
			// is reported by a toast.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(),0);
			smsManager.sendTextMessage(phoneNum, null, msg, pi, null);
		} catch (Exception e) {
			Toast.makeText(context, "操作错误,请重试.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * 去短信系统
	 * @param context
	 * @param phone
	 * @param msg
	 */
	public static void goSmsSystem(Context context,String phone,String msg) {
		// Opens the messaging app with the recipient and the sms_body text filled in; unlike
		// sendMsm, nothing is sent until the user does it.
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", msg);
		context.startActivity(mIntent);
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/* 图片  */
	/**
	 * 图片压缩
	 * @param urlOrPath
	 * @param isOriginal
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getFormatImgage(String urlOrPath,boolean isOriginal,int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		// Decodes in two passes: the first reads only the image size, the second decodes with the
		// computed sample size. A remote address is opened twice because the bounds pass uses up
		// the first stream.
		if(!isOriginal) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; //这里设置为true，解析Bitmap时，不创建Bitmap对象，只返回options
			options.inSampleSize = 1;
			
			try {
				// The lowercase check treats any address starting with http, https included, as
				// remote; everything else is read as a file path.
				if(urlOrPath.toLowerCase().startsWith("http")) {
					try (InputStream is = HttpConBase.getInputStreamFromUrl(urlOrPath)) {
						BitmapFactory.decodeStream(is,null,options);
					}
				} else {
					BitmapFactory.decodeFile(urlOrPath, options);
				}
				
				// Each ratio is rounded up and the larger one becomes the sample size. For
				// example, 1000x500 into 300x300 gives ceil(3.33)=4 and ceil(1.67)=2, so 4. If the
				// image already fits, both ratios are at most 1 and the size stays 1.
				int widthRatio = (int) Math.ceil((double) options.outWidth / reqWidth);
	            int heightRatio = (int) Math.ceil((double) options.outHeight / reqHeight);
	            
	            if (widthRatio > 1 || heightRatio > 1) {
	                if (widthRatio > heightRatio) {
	                    options.inSampleSize = widthRatio;
	                } else {
	                    options.inSampleSize = heightRatio;
	                }
	            }
			    options.inJustDecodeBounds = false;
			    if(urlOrPath.toLowerCase().startsWith("http")) {
			    	try (InputStream is = HttpConBase.getInputStreamFromUrl(urlOrPath)) {
			    		bitmap = BitmapFactory.decodeStream(is,null,options);
			    	}
			    } else {
			    	bitmap = BitmapFactory.decodeFile(urlOrPath, options);
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With isOriginal the image is decoded at full size; only an IOException from the
			// remote stream is caught here.
			if(urlOrPath.toLowerCase().startsWith("http")) {
				try (InputStream is = HttpConBase.getInputStreamFromUrl(urlOrPath)) {
					bitmap = BitmapFactory.decodeStream(is);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				bitmap = BitmapFactory.decodeFile(urlOrPath);
			}
		}
		return bitmap;
	}
	/**
	 * 发送至另一个Activity(用于闪屏之后)
	 * @param className 类名或网址
	 */
	public static void sendToOther(Context context,String className,String title) {
		if(className == null || className.length()<=0) 
			return;
		try {
			// A value starting with http (case-sensitive here) opens BrowserActivity with title as
			// its heading. Any other value is loaded as a class name and started as an activity.
			if(className.startsWith("http")) {
				sendBrowser(context, className, title);
			} else {
				Class<?> cls = Class.forName(className);
				context.startActivity(new Intent(context,cls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取图片
	 * @param child R类的子类
	 * @param resName 图片名称
	 * @return 如果没有找到则返回ic_launcher
	 */
	public static int getImage(Class<?> child, String resName) {
        int imageId = 0;
        
        if(resName == null || resName.trim().equals(""))	
        	return AppResources.DrawableRes.ic_launcher;
        
        try {
        	// Reads the static int field named resName from the given resource class; for a static
        	// field the object passed to getInt is ignored. A blank name, a missing field or a
        	// failed read all give the launcher icon id.
        	Field field = child.getDeclaredField(resName);
        	imageId = field.getInt(resName);
		} catch (SecurityException e) {
			imageId = AppResources.DrawableRes.ic_launcher;
		} catch (NoSuchFieldException e) {
			imageId = AppResources.DrawableRes.ic_launcher;
		} catch (IllegalArgumentException e) {
			imageId = AppResources.DrawableRes.ic_launcher;
		} catch (IllegalAccessException e) {
			imageId = AppResources.DrawableRes.ic_launcher;
		}
        return imageId;
    }
	
	/**
	 * 是否已添加快捷方式
	 * @param context
	 * @return true 已经添加  false 没有添加快捷方式
	 */
	public static boolean isAddShortCut(Context context) {
		Cursor cursor = null;  
	    // Finds the shortcut table through the provider guarded by the launcher's read-settings
	    // permission, then queries it for rows titled with the app name. The cursor is closed
	    // before returning.
	    String AUTHORTY = getAuthorityFromPermission(context.getApplicationContext(), "com.android.launcher.permission.READ_SETTINGS");  
	    String URI = "content://"+AUTHORTY+"/favorites?notify=true";
	    ContentResolver resolver = context.getContentResolver();  
	    cursor = resolver.query(
	            Uri.parse(URI),  
	            new String[]{"title","iconResource"},  
	            "title=?",   
	            new String[]{context.getString(AppResources.StringRes.app_name)},  
	            null);   
	    boolean added = cursor!=null && cursor.getCount()>0;
	    if(cursor!=null)
	        cursor.close();
	    return added;
	}
	/**
	 * 添加桌面快捷方式
	 * @param context
	 */
	public static void addShortCut(Context context) {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(AppResources.StringRes.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
				Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), AppResources.DrawableRes.ic_launcher));
		// The duplicate extra set to false asks the launcher not to add a second shortcut with the
		// same name.
		intent.putExtra("duplicate", false);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context,AppResources.DrawableRes.ic_launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		
		Intent targetIntent = new Intent(Intent.ACTION_MAIN);
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		targetIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut targets the class of the passed context, so call this with the activity the
		// shortcut should open.
		targetIntent.setClassName(context, context.getClass().getName());

		intent.putExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT,targetIntent);

		context.sendBroadcast(intent);
	}
	
	/** 
     * 从permission中提取authority 
     * @param permission 
     * @return authority 
     */  
    public static String getAuthorityFromPermission(Context context, String permission){  
        String authority = null;  
        if (TextUtils.isEmpty(permission)){    
            return authority;    
        }    
            
        PackageManager pm = context.getPackageManager();  
        List<PackageInfo> packInfos =  pm.getInstalledPackages(PackageManager.GET_PROVIDERS);  
        if (packInfos == null){  
            return null;  
        }  
            
        // Returns the authority of the first provider, in package order, whose read or write
        // permission equals the given one. Returns null for a blank permission or when none
        // matches.
        for (PackageInfo info : packInfos) {    
            if (info.providers == null){    
                continue;    
            }    
                
            for (ProviderInfo provider : info.providers){    
                if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)){    
                    return provider.authority;    
                }    
            }    
        }    
        return authority;  
    }
    
	/**
	 * 首次运行程序
	 * @param context
	 * @throws NullPointerException
	 */
	public static boolean isFirstRun(Context context, String spName)
			throws NullPointerException {
		boolean isFirstRun = true;
		if (null == spName || spName.trim().length() <= 0) {
			throw new NullPointerException("SharedPreferences名称不能为空!");
		} else {
			// The first call for a given preferences name returns true and stores isFirst=false
			// with a synchronous commit, so every later call returns false. A blank name throws
			// NullPointerException.
			SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
			isFirstRun = sp.getBoolean("isFirst", true);

			if (isFirstRun) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirst", false);
				editor.commit();
			}
		}
		return isFirstRun;
	}
}
