package com.mivotro.common.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtils {

	/**
	 * 从assets复制文件到指定路径
	 * @param context
	 * @param assetName assets里的文件名
	 * @param targetPath 目标文件路径，其所在文件夹须已存在
	 * @return true when the whole file was copied; false on any error
	 */
	public static boolean copyFileFromAssets(Context context, String assetName, String targetPath) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(assetName);
			// An existing target file is truncated and overwritten. A failed copy may leave part
			// of the file behind.
			os = new FileOutputStream(new File(targetPath));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed whatever happened. A failing close is only logged and does
			// not change the result.
			close(is);
			close(os);
		}
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
