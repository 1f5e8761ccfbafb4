/*
 * Reads and writes files in one app folder, which is the external storage root when media is
 * mounted and a fixed path under the data directory otherwise. Every method except delete(String)
 * works that folder out again from the current storage state, so a file written while mounted is
 * not found by a later call made while unmounted. The writers create the folder when it is
 * missing, and the readers then return an empty string, null or false. Most failures are caught
 * and logged under "FileManager" instead of being thrown.
 */
package com.mivotro.tongxiangvter.ui.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件管理器，管理日志文件、内容文件和图片缓存
 */
public class FileUtiltongxiang {

	/**
	 * Writes in the platform default charset, taken from the file.encoding system property.
	 */
	public static void saveToFile(String content) throws IOException {
		saveToFile(content, System.getProperty("file.encoding"));
    }
	
	/**
	 * Appends one timestamped line, "yyyy-MM-dd HH:mm:ss  content" ending in \r\n, to log.txt in
	 * the app folder.
	 */
	public static void saveToFile(String content, String encoding) throws IOException {
	    BufferedWriter writer = null;
	    FileOutputStream io =null;  // 写数据文件
		boolean mounted = false;
	    try {
	    	String path=null;
	    	if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	    		mounted = true;
	    		path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
	        } else {
	        	mounted = false;
	        	path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
	        }
	        File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
	        // 确定记录日志文件是否存在
			String fileName = null;
			if(mounted){
				fileName= Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/"
						+"log.txt";
			}else{
				fileName = Environment.getDataDirectory().getPath() + "/data"
						+ "/com.example.dataImage/" +"/tongxiangvter/"+"log.txt";
			}
		    File file = new File(fileName);
		    // An existing log is kept unless it is over the size limit; a missing one is created
		    // empty.
		    if(file.exists()){
		    	//超过指定大小时清空日志文件
		    	if(file.length()> 25000L){  //根据文件大小来清空信息日志文件
			    	io = new FileOutputStream(fileName);
			    	io.write(new String("").getBytes());  
		    	}
		    }else{
		    	file.createNewFile();
		    }
		    // The append flag keeps earlier lines. An unsupported encoding name fails here and
		    // lands in the catch, so nothing is written.
		    writer = new BufferedWriter(new OutputStreamWriter(
		                new FileOutputStream(file, true), encoding));
		    Date now = new Date();
		    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String time = format.format(now);
		    writer.write(time + "  " + content + "\r\n");
	    } catch(Exception e) {
	        // Write errors are only logged. Exceptions from close() in the finally block still
	        // reach the caller.
	        Log.e("FileManager", "saveToFile ==>" + e.getMessage());
	    } finally {
	    	if(null != io){
	    		io.close();
	    	}
	        if(writer != null) {
	            writer.close();
	        }
	    } 
	}           
	/**
	 * Decodes the named file as UTF-8 and joins its lines with no separator, so "a\nb" comes back
	 * as "ab". A missing file raises FileNotFoundException, which the catch logs, and the method
	 * returns "".
	 */
	public static String readContent(String fileName) throws IOException{
		InputStreamReader reader = null;
		BufferedReader bufferRead = null;
		StringBuilder content = new StringBuilder();
		try{
			String path;
			boolean mounted = false;
			if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	mounted = true;
		    	 path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
		    	 
		    } else {
		    	mounted = false;
		    	 path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
		    }
			File dir=new File(path);
			// A missing folder returns "" at once, before any file is looked up.
			if(!dir.exists()){
				return  content.toString();
			}
		    if(mounted){
				 path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/"+fileName;
			}else{
				path = Environment.getDataDirectory().getPath() + "/data"
						+ "/com.example.dataImage/" +"/tongxiangvter/"+fileName;
			}
			File file = new File(path);
	 
			// The charset is fixed to UTF-8, which matches saveContentToFile but matches
			// saveToFile only when the platform default is also UTF-8.
			reader = new InputStreamReader(new FileInputStream(file),"UTF-8");
			bufferRead = new BufferedReader(reader);
			String buffer = "";
			// readLine drops the \n or \r\n endings, which is why lines run together.
			while((buffer = bufferRead.readLine()) != null) {
				content.append(buffer);
			}
	 
		}catch(Exception e){
			Log.e("FileManager", "readContent ==>" + e.getMessage());
		}finally{
			if(bufferRead != null){
				bufferRead.close();
			}
			if(reader != null) {
				reader.close();
			}
		}
			
		return content.toString();
	}

	/**
	 * Appends content in UTF-8 to the named file and adds no separator, so saving "a" and then "b"
	 * leaves "ab". To replace a file, delete it first.
	 */
	public static void saveContentToFile(String fileName , String content) throws IOException{
		BufferedWriter writer = null;
		boolean mounted = false;
		FileOutputStream io =null; 
		 try{
			 String path=null;
		    	if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    		mounted = true;
		    		path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
		        } else {
		        	mounted = false;
		        	path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
		        }
		        File dir = new File(path);
				if (!dir.exists())
					dir.mkdirs();
		        // 确定目标文件是否存在
				String filePath = null;
				if(mounted){
					filePath= Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/"
							+fileName;
				}else{
					filePath = Environment.getDataDirectory().getPath() + "/data"
							+ "/com.example.dataImage/" +"/tongxiangvter/"+fileName;
				}
			    File file = new File(filePath);
			    if(!file.exists()){
			    	file.createNewFile();
			    }
			 
			 // Append mode keeps earlier content; nothing here truncates the file.
			 writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,true),"utf-8"));
			 writer.write(content);
			 
		 }catch (Exception e) {  
			 Log.e("FileManager", "saveToFile ==>" + e.getMessage());
			 } finally {
		    	if(null != io){
		    		io.close();
		    	}
		        if(writer != null) {
		        	writer.close();
		        }
			 }    

		       
		}

	    
	/**
	 * Returns the file's last-modified time as a Date. It returns null when the folder or the file
	 * is missing, or when an error is caught.
	 */
	public static Date getFileLastTime(String fileName) throws IOException{
		Date date = null;
		
		boolean mounted = false;
		FileOutputStream io = null;
		BufferedWriter writer = null;
		
		try {
			String path;

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mounted = true;
				path = Environment.getExternalStorageDirectory().getPath()+ "/tongxiangvter/";
			} else {
				mounted = false;
				path = Environment.getDataDirectory().getPath() + "/data"+ "/com.example.dataImage/" + "tongxiangvter/";
			}
			File dir = new File(path);
			// An absent folder means no file can exist, so null is returned without building the
			// file path.
			if (!dir.exists()) {
				return date;
			}
			if (mounted) {
				path = Environment.getExternalStorageDirectory().getPath()+ "/tongxiangvter/" + fileName;
			} else {
				path = Environment.getDataDirectory().getPath() + "/data"+ "/com.example.dataImage/" + "/tongxiangvter/"+ fileName;
			}

			File file = new File(path);
			if (file.exists()) {
				date = new Date(file.lastModified());
			}

		} catch (Exception e) {
			Log.e("FileManager", "getFileLastTime ==>" + e.getMessage());
		} finally {
			if (null != io) {
				io.close();
			}
			if (writer != null) {
				writer.close();
			}
		}

		return date;
	}
	
	/**
	 * Reports whether the named file exists in the app folder. Any exception is swallowed without
	 * logging and gives false.
	 */
	public static boolean isFileExist(String fileName) throws Exception{
			boolean isFileExist = false;
			try{
				String path;
				if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
			    } else {
			    	path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
			    }
				File paths=new File(path);
				if(!paths.exists()){
					return isFileExist;
				}
			    // The folder path already ends in "/", so fileName is joined directly and should
			    // be a bare name.
			    File file = new File(path + fileName);
			    if(file.exists()){
			    	isFileExist = true;
			    }
			}catch(Exception e){
			}
		return isFileExist;
	}
	
	/**
	 * Reads a whole image file into memory and decodes it. It returns null if the folder or file
	 * is missing, if reading fails, or if the bytes cannot be decoded.
	 */
	public static Bitmap getImageLogo(String fileName) {
		FileInputStream is = null;
		ByteArrayOutputStream baos = null;
		Bitmap bitmap = null;
		try {
			String path;
			boolean mounted = false;
			if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	mounted = true;
		    	 path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
		    } else {
		    	mounted = false;
		    	 path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
		    }
			File dir = new File(path);
			if (dir.exists()) {

				if (mounted) {
					path = Environment.getExternalStorageDirectory().getPath()
							+ "/tongxiangvter/" + fileName;
				} else {
					path = Environment.getDataDirectory().getPath() + "/data"
							+ "/com.example.dataImage/" + "/tongxiangvter/"
							+ fileName;
				}

				File file = new File(path);

				is = new FileInputStream(file);

				baos = new ByteArrayOutputStream();
				// Reads in 1024-byte chunks until read returns -1; a 2500-byte file arrives as
				// 1024, 1024 and 452 bytes.
				byte[] ch = new byte[1024];
				int count = 0;
				while (true) {
					count = is.read(ch);
					if (count == -1) {
						break;
					}
					baos.write(ch, 0, count);
				}
				byte[] bitmapBytes = baos.toByteArray();
				// BitmapFactory gives null for data that is not a supported image, so callers must
				// check the result.
				bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
						bitmapBytes.length);
			}
		} catch (Exception e) {
			Log.e("FileManager", "getImageLogo ==>" + e.getMessage());
		}finally{
			// Each close has its own try, so a failure on one stream still lets the other close
			// and never reaches the caller.
			if(baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					Log.e("FileManager", "getImageLogo ==>" + e.getMessage());
				}
			}
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					Log.e("FileManager", "getImageLogo ==>" + e.getMessage());
				}
			}
		}

		return bitmap;
	}
	
	/**
	 * Stores the bitmap as a quality-100 JPEG under imageName, whatever extension that name has.
	 * Transparency is lost, because JPEG has no alpha channel.
	 */
	public static void saveImageLogo(Bitmap bitmap, String imageName) {
		FileOutputStream fos =  null;
		ByteArrayOutputStream baos = null;
		try {
			String path;
			boolean mounted = false;
			if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	mounted = true;
		    	 path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
		    } else {
		    	mounted = false;
		    	 path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
		    }
	        File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			byte[] bytes = null;
			if (bitmap != null) {
				// Width times height times 4 sizes the buffer for 4 bytes per pixel; a 100x50
				// bitmap starts at 20000 bytes. This is only the starting capacity, and the buffer
				// grows if needed.
				int size = bitmap.getWidth() * bitmap.getHeight() * 4;
				baos = new ByteArrayOutputStream(size);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				bytes = baos.toByteArray();
			}
			
			if(mounted){
				path = Environment.getExternalStorageDirectory().getPath() + "/tongxiangvter/" + imageName;
				System.out.println("\u037c\u01ac\ufffd\u0131\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd======================"+path);
			}else{
				path = Environment.getDataDirectory().getPath() + "/data"+ "/com.example.dataImage/" + "/tongxiangvter/"+ imageName;
				System.out.println("\u037c\u01ac\ufffd\u0131\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd======================"+path);
			}
			
			// When bitmap is null there are no bytes, and the stored file is left as it was.
			if (bytes != null) {
				// A non-append stream replaces any earlier image with the same name.
				fos = new FileOutputStream(path);
				fos.write(bytes);
				fos.close();
			}
			
		} catch (FileNotFoundException e) {
			Log.e("FileManager", "saveImageLogo ==>" + e.getMessage());
		} catch (IOException e) {
			Log.e("FileManager", "saveImageLogo ==>" + e.getMessage());
		}finally{
			if(baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					Log.e("FileManager", "saveImageLogo ==>" + e.getMessage());
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("FileManager", "saveImageLogo ==>" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 删除全部文件
	 * 
	 * @return 目录中的文件和目录本身都删除成功时返回true
	 */
	public static boolean delete() {
		boolean flags;
		try{
			String path=null;
			 // Works out the same app folder as the other methods.
			 if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			    	 path=Environment.getExternalStorageDirectory().getPath()+"/tongxiangvter/";
			    } else {
			    	 path=Environment.getDataDirectory().getPath()+"/data"+"/com.example.dataImage/"+"tongxiangvter/";
			    }
			// Adds a trailing separator if the path lacks one, so joined paths stay well-formed.
			if (!path.endsWith(File.separator))
				path = path + File.separator;

			File dirFile = new File(path);
			// 如果dir对应的文件不存在，则退出
			if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
				return false;
			}
			flags = true;
			// 删除文件夹中的所有文件
			File[] files = dirFile.listFiles();
			// Only plain files are removed; subfolders are skipped. Any subfolder left inside
			// makes the folder delete below fail, and the method returns false.
			for (int i = 0; i < files.length; i++) {
				// 删除子文件
				if (files[i].isFile()) {
					flags = delete(files[i].getAbsolutePath());
					// Stops at the first file that cannot be deleted, leaving that file and the
					// ones after it in place.
					if (!flags)
						break;
				}
			}
			if (!flags)
				return false;
			// 删除当前目录
			if (!dirFile.delete()) {
				return false;
			}
		}catch(Exception e){
			flags = true;
			Log.e("FileManager", "delete ==>" + e.getMessage());
		}

		return flags;
	}

	/**
	 * 删除单个文件
	 * 
	 * @return 删除成功时返回true
	 */
	public static boolean delete(String path) {
		// Returns false both for a missing file and for a failed delete, so callers cannot tell
		// the two apart.
		boolean flags = false;
		try{
			File file = new File(path);
			if (file.exists()) {
				flags = file.delete();
			}
		}catch(Exception e){
			Log.e("FileManager", "delete ==>" + e.getMessage());
		}

		return flags;
	}
	
}
