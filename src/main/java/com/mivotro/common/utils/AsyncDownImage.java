package com.mivotro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步图片下载类：在线程池中下载图片，缓存到文件夹，并在主线程显示到ImageView上
 */
public class AsyncDownImage {

	/** 下载线程池 **/
	private ThreadPoolExecutor executor;
	/** 是否使用文件缓存 **/
	private boolean useFileCache;
	/** 主线程Handler **/
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param threadCount 下载线程个数
	 * @param useFileCache true: read an image from the cache folder when it is there and save
	 *            each download into it; false: always download and keep nothing
	 */
	public AsyncDownImage(int threadCount, boolean useFileCache) {
		this.useFileCache = useFileCache;
		// Daemon threads that end after a minute idle, so a screen's loader never keeps the
		// process alive.
		executor = new ThreadPoolExecutor(threadCount, threadCount, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "AsyncDownImage");
						thread.setDaemon(true);
						return thread;
					}
				});
		// This lets even the core threads end after 60 idle seconds. Without it, threadCount
		// threads would stay alive for as long as the loader exists.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * 异步加载图片并显示
	 * The view is tagged with the url; if it is bound to another url before the image arrives
	 * (a recycled list row), the late image is not shown. A failed load leaves the view as it is.
	 * @param imageUrl 图片地址
	 * @param cacheFolder 缓存文件夹
	 * @param imageView 显示图片的控件
	 */
	public void loadDrawable(final String imageUrl, final String cacheFolder, final ImageView imageView) {
		// The tag is set before the task is queued. A later call on the same view replaces it, so
		// the earlier result is dropped at the check below.
		imageView.setTag(imageUrl);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(imageUrl, cacheFolder);
				if (bitmap == null) {
					return;
				}
				// An ImageView may only be touched on the main thread, so the result is posted
				// there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The check runs on the main thread, where setTag also runs, so it always
						// sees the latest binding.
						if (imageUrl.equals(imageView.getTag())) {
							imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the cached file when there is one, otherwise downloads the image and saves it.
	 */
	private Bitmap loadBitmap(String imageUrl, String cacheFolder) {
		File cacheFile = new File(cacheFolder, getCacheFileName(imageUrl));
		// A cached file that does not decode falls through to a new download, which then
		// overwrites it.
		if (useFileCache && cacheFile.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		byte[] data = download(imageUrl);
		if (data == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Bytes that do not decode as an image are never written to the cache.
		if (bitmap != null && useFileCache) {
			saveFile(cacheFile, data);
		}
		return bitmap;
	}

	/**
	 * 缓存文件名：地址最后一段，没有时用地址的哈希值
	 */
	private static String getCacheFileName(String imageUrl) {
		String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			name = String.valueOf(imageUrl.hashCode());
		}
		return name;
	}

	private static byte[] download(String imageUrl) {
		// Null means the request failed. readAll closes the stream whether it succeeds or throws.
		InputStream is = HttpConBase.getInputStreamFromUrl(imageUrl);
		if (is == null) {
			return null;
		}
		try {
			return HttpConBase.readAll(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A folder that cannot be made or written only costs the cache; the image is still shown.
	 */
	private static void saveFile(File cacheFile, byte[] data) {
		File folder = cacheFile.getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(cacheFile);
			fos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
