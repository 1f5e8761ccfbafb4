package com.mivotro.common.utils;

import java.io.UnsupportedEncodingException;

/**
 * 字符串编码与过滤
 */
public class CodeString {

	/**
	 * 将字符串经GBK编码后再解码
	 * @param str
	 * @return null for null; the text unchanged when GBK is not supported
	 */
	public static String getGBKString(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Characters GBK cannot hold come back as '?'.
			return new String(str.getBytes("GBK"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return str;
		}
	}

	/**
	 * 过滤webservice返回字符串中的html标签
	 * Only the tags are removed; the "key=value; " layout of the ksoap2 text is left as it is so
	 * the caller can split it. Null gives "".
	 * @param str
	 * @return
	 */
	public static String splitAndFilterString(String str) {
		if (str == null) {
			return "";
		}
		// The pattern stops at the first '>', so "<b>a</b>" becomes "a". A lone '<' with no '>'
		// after it is kept.
		return str.replaceAll("<[^>]*>", "");
	}
}
