/*
 * Converts server JSON responses into lists of beans, single beans or strings. The envelope
 * methods read a "resultCode" and "resultContent" pair: code 200 gives the parsed content, 400
 * gives an empty result, and 300 or any other code gives null. Beans are built by handing each
 * element's JSON text to Gson, while the envelope is read with org.json or Gson's streaming
 * JsonReader. The streaming methods read fields in document order, so their outcome depends on
 * "resultCode" coming before "resultContent". Some methods rethrow failures as RuntimeException;
 * the rest print the stack trace and return what they had built so far.
 */
package com.mivotro.common.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 把json数据转换为Bean对象类
 * 
 */
public class ParseJsonCommon {
	/**
	 * 公共基本解析，转换json数据为Bean对象
	 * 从第一层开始解析字符串，解析出来
	 * @param json  数据字符串
	 * @param cls    Bean类
	 * @return
	 */
	public static List<Object> parseJson(String json,Class<?> cls){
		// Stays null for empty input and for any code other than 200 and 400, so callers must
		// check for null before iterating.
		List<Object> result = null;
		if (json != null && !json.equals("")) { // 此时有数据
			try {
				JSONObject jsonObj = new JSONObject(json);
				String resultCode = jsonObj.getString("resultCode").trim();
				// 400 gives an empty list rather than null, which lets a caller tell "no data"
				// apart from an unknown or failed response.
				if (resultCode.equals(String.valueOf(400))) {
					result = new ArrayList<Object>();
				} else {
					if(!resultCode.equals(String.valueOf(300))){
						if(resultCode.equals(String.valueOf(200))) {
							Gson gson = new Gson();
							result = new ArrayList<Object>();
							JSONArray jsonArray = jsonObj.getJSONArray("resultContent");
							int len = jsonArray.length();
							for (int i = 0; i < len; i++) {
								// Any element that is not an object makes this cast throw
								// ClassCastException, which is wrapped and rethrown below.
								JSONObject object = (JSONObject) jsonArray.opt(i);
								// Gson maps the re-serialised object, so field names in cls must
								// match the JSON keys.
								result.add(gson.fromJson(object.toString(), cls));
							}
						} 
					}
				}
			} catch (Exception e) {
				// Also covers a missing "resultCode" or "resultContent" key, so callers see one
				// unchecked exception type for every failure.
				throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
			}
		}
		return result;
	}
	
	/**
	 * 公共基本解析，转换json数据为Bean对象
	 * 从第一层开始解析字符串，解析出来
	 * @param json  数据字符串
	 * @param cls    Bean类
	 * @return
	 */
	public static List<Object> parseArrayJson(String json,Class<?> cls){
		List<Object> result = null;
		if (json != null && !json.equals("")) {
			try { 
				Gson gson = new Gson();
				result = new ArrayList<Object>();
				// Expects a bare top-level array with no resultCode envelope.
				JSONArray jsonArray = new JSONArray(json);
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					result.add(gson.fromJson(object.toString(), cls)); 
				}
			} catch (Exception e) {
				// Failure is only printed, so the returned list may be partial: if the third
				// element is not an object, the list holds the first two beans.
				System.out.println("json数据转换为响应类数据时出现异常，无法实现转换!");
				e.printStackTrace(); 
			}
		}
		return result;
	}
	
	
	/**
	 * 公共基本解析，JSON数组类型,转换json数据为Bean对象  
	 * 不是本类里面的CODE码
	 * @param json  数据字符串
	 * @param cls    Bean类
	 * @return
	 */
	public static List<Object> parseJsonData(String json,Class<?> cls){
		// Only null or empty input returns null; whitespace-only text reaches the parser and ends
		// in a RuntimeException.
		if(json==null || json.length()<=0){
			return null;
		}
		List<Object> result = new ArrayList<Object>();
		Gson gson = new Gson();
		String JsonArray = null;
		try {
			// A string starting with "[" is taken as an array of objects; anything else is wrapped as
			// a one-element array, so a single object yields a list of one.
			if(json.trim().startsWith("[")){
				JsonArray = "{\"result\":"+json+"}";
			}else{
				// For example {"a":1} becomes {"result":[{"a":1}]}, which the same array loop then
				// reads.
				JsonArray = "{\"result\":["+json+"]}";
			}
			JSONObject jsonObj = new JSONObject(JsonArray);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = (JSONObject) jsonArray.opt(i);
				result.add(gson.fromJson(object.toString(), cls));
			}
		} catch (Exception e) {
			throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
		}
		 
		return result;
	}
	
	/**
	 * 解析查询多个对象json字符串
	 * @param json 字对象数组符串
	 * @return 返回key的值
	 */
	public static String parseJsonsToString(String json) {
		String result = null;
		if (json != null && !json.equals("")) {
			try {
				JsonReader reader = new JsonReader(new StringReader(json));
				reader.beginObject();
				// Starts true, so a "resultContent" field read before any "resultCode" is still
				// accepted.
				boolean isExit = true;
				while (reader.hasNext()) {
					String name = reader.nextName();
					if (name.equals("resultCode")) {
						// nextString accepts a quoted or a numeric code; non-numeric text throws
						// NumberFormatException, which is caught, and the method returns null.
						int code = Integer.parseInt(reader.nextString()) ;
						if (code == 200) {
							isExit = true;
						} else if (code == 300) {
							isExit = false;
						} else if (code == 400) {
							result = "";
							isExit = false;
						} else {
							isExit = false;
						}
					} else if (name.equals("resultContent")) {
						if (isExit) {
							reader.beginArray();
							// Only the first element of the content array is read into the result.
							if (reader.hasNext()) {
								result = CodeString.getGBKString(reader.nextString());
							}
							reader.endArray();
						}
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace(); 	
			}		
		}
		return result;
	}
	
	/**
	 * 解析只有一个值的json数据
	 * 
	 * @param json
	 *            json数据
	 * @return 字符串
	 */
	public static String parseJsonToString(String json) {
		String result = null;
		if (json != null && !json.equals("")) {
			try {
				JsonReader reader = new JsonReader(new StringReader(json));
				reader.beginObject();
				boolean isExit = true;
				while (reader.hasNext()) {
					String name = reader.nextName();
					if (name.equals("resultCode")) {
						int code = Integer.parseInt(reader.nextString());
						if (code == 200) {
							isExit = true;
						} else if (code == 300) {
							isExit = false;
						} else if (code == 400) {
							result = "";
							isExit = false;
						} else {
							isExit = false;
						}
					} else if (name.equals("resultContent")) {
						if (isExit) {
							// Content must be a JSON string or number; an object or array makes
							// nextString throw, and the method returns null.
							result = CodeString.getGBKString(reader.nextString());
						}
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析只有一数组值的json数据
	 * 
	 * @param json
	 *            json数据
	 * @return List<String>
	 */
	public static List<String> parseJsonToStringArray(String json) {
		List<String> result = null;
		if (json != null && !json.equals("")) {
			try {
				JsonReader reader = new JsonReader(new StringReader(json));
				reader.beginObject();
				boolean isExit = true;
				while (reader.hasNext()) {
					String name = reader.nextName();
					if (name.equals("resultCode")) {
						int code = Integer.parseInt(reader.nextString());
						if (code == 200) {
							// The list exists only after a 200 or 400 code, so
							// {"resultContent":["a"],"resultCode":"200"} hits a
							// NullPointerException at the add and returns null.
							result = new ArrayList<String>();
							isExit = true;
						} else if (code == 300) {
							isExit = false;
						} else if (code == 400) {
							result = new ArrayList<String>();
							isExit = false;
						} else {
							isExit = false;
						}
					} else if (name.equals("resultContent")) {
						if (isExit) {
							reader.beginArray();
							while (reader.hasNext()) {
								result.add(CodeString.getGBKString(reader.nextString()));
							}
							reader.endArray();
						}
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 解析数据对象函数
	 * @param jsonData  数据字符串
	 * @param cls   Bean类
	 * @return
	 */
	public static Object parseJsonDataToObject(String jsonData,Class<?> cls){
			Object result = null;
			if (jsonData != null && !jsonData.equals("")) { // 此时有数据				
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					String resultCode = jsonObj.getString("resultCode").trim();
					if (resultCode.equals("400")) {
						// A bare Object acts as a non-null "no data" marker; it is not an instance
						// of cls, so a caller's cast will fail.
						result = new Object();
					} else {
						if(!resultCode.equals("300")){
							if(resultCode.equals("200")) {
								Gson gson = new Gson(); 
								// Content must be a single JSON object here, not an array.
								JSONObject object = jsonObj.getJSONObject("resultContent");
								result = gson.fromJson(object.toString(), cls);
							} 
						}
					}
				} catch (Exception e) {
					throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!"+e);
				}
			}
			return result;
	}
}
