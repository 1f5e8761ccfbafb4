package com.mivotro.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求
 */
public class HttpConBase {

	/** 连接与读取超时(毫秒) **/
	private static final int TIMEOUT = 15000;

	/**
	 * 以表单POST方式提交参数，返回服务器回复的文本
	 * @param url 请求地址
	 * @param params 参数名与参数值，可为null
	 * @param encoding 参数编码及回复的解码字符集，如"UTF-8"
	 * @return the reply body decoded in encoding
	 * @throws IOException when the server cannot be reached or answers with an HTTP error
	 */
	public static String getJsonByPost(String url, Map<String, String> params, String encoding)
			throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty one; for example, {a=null} gives "a=".
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(value, encoding));
			}
		}
		// The body is built before connecting so its exact byte length is known for fixed-length
		// streaming.
		byte[] data = body.toString().getBytes(encoding);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + encoding);
			// This sends a Content-Length of data.length instead of buffering the body. Writing
			// any other number of bytes fails.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(data);
				os.flush();
			} finally {
				os.close();
			}
			// getInputStream throws IOException on an HTTP error status, so an error reply never
			// reaches the caller as text.
			return new String(readAll(conn.getInputStream()), encoding);
		} finally {
			// This runs after the reply has been read, on success or failure.
			conn.disconnect();
		}
	}

	/**
	 * 读出并关闭输入流
	 */
	static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails.
			is.close();
		}
	}

	/**
	 * 以GET方式打开地址，返回其输入流
	 * The caller reads and closes the stream.
	 * @param url
	 * @return the response stream, or null when the request fails
	 */
	public static InputStream getInputStreamFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
