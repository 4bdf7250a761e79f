/*
 * Keeps downloaded files on external storage in a per-app folder, named from the URL. Writes run
 * on a background CacheWriteThread, so a read right after addCache may not find the file yet;
 * reads are synchronous and return null on a miss or error.
 */
package net.evtatia.ad.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 缓存的图片存放目录，在sdcard下的根目录下面的adlayoutcache文件夹下面，
 * 文件夹名为appid
 */
public class CacheUtil {
	
	/**
	 * sdcard目录下面库的缓存路径
	 */
	static final String MENUEAD_CACHE_DIR = "/sdcard/adlayoutcache/";
	
	static final String IMAGE_CACHE_DIR = MENUEAD_CACHE_DIR+"YOUR_APP_ID"+"/";
	
	
	/**
	 * 保存缓存文件
	 */
	public static void addCache(final String httpUrl, final byte[] fileDatas) {
		// Null URLs and null or empty data are dropped without a write.
		if (httpUrl != null && fileDatas != null && fileDatas.length != 0) {
			CacheWriteThread cacheWriteThread = new CacheWriteThread(httpUrl,
					fileDatas);
			cacheWriteThread.start();
		}
	}

	/**
	 * 从文件缓存中获取文件
	 * @returns 文件数据，文件为空时删除文件并返回null
	 */
	public static byte[] getFileDataByName(final String httpUrl) {
		byte[] fileData = null;
		// With no mounted external storage every lookup is a miss.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String fileName = fixHttpToFileName(httpUrl);
				if(fileName == null || fileName.equals("")){
					return fileData;
				}
				File imageFile = new File(IMAGE_CACHE_DIR, fileName);
				if (!imageFile.exists()) {
					return fileData;
				}
				FileInputStream fileInputStream = new FileInputStream(imageFile);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] temp = new byte[512];
				int len = 0;
				try {
					do {
						len = fileInputStream.read(temp);
						// read returns -1 at end of file; 512-byte chunks are appended until then.
						if (len > 0) {
							bos.write(temp, 0, len);
						}
					} while (len != -1);
				} finally {
					fileInputStream.close();
				}
				byte[] readData = bos.toByteArray();
				if (readData != null && readData.length != 0) {
					fileData = readData;
				} else {
					imageFile.delete();
				}
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileData;
	}
	
	/**
	 * 把网络图片地址转成文件名（最后一个'/'与最后一个'.'之间的部分）
	 * @param httpUrl 网络图片地址
	 */
	static String fixHttpToFileName(String httpUrl){
		String filename=null;
		if(httpUrl!=null){
			int dotIndex = httpUrl.lastIndexOf('.');
			int slashIndex = httpUrl.lastIndexOf('/');
			if(dotIndex>=0&&slashIndex>=0&&slashIndex<=dotIndex){
				filename = httpUrl.substring(slashIndex+1,dotIndex);
			}
		}
		
		return filename;
	}
}
