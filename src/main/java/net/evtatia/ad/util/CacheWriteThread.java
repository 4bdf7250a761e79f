/*
 * Writes one cached file on its own thread, replacing any earlier file of the same name, and does
 * nothing when external storage is not mounted or the URL gives no file name.
 */
package net.evtatia.ad.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 缓存写入线程
 */
final class CacheWriteThread extends Thread{
	final String httpUrl;
	final byte[] fileDatas;
	CacheWriteThread(String httpUrl,byte[] fileDatas){
		this.httpUrl = httpUrl;
		this.fileDatas =fileDatas;
	}
	@Override
	public void run() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String fileName = CacheUtil.fixHttpToFileName(httpUrl);
				if(fileName == null || fileName.equals("")){
					return;
				}
				// mkdir creates one level only, so the root folder must exist before the per-app
				// folder inside it.
				File menueADCacheDir = new File(CacheUtil.MENUEAD_CACHE_DIR);
				if (!menueADCacheDir.exists()) {// 缓存根目录不存在时，生成缓存根目录
					menueADCacheDir.mkdir();
				}
				File appCacheDir = new File(CacheUtil.IMAGE_CACHE_DIR);
				if (!appCacheDir.exists()) {// 应用缓存目录不存在时，生成应用缓存目录
					appCacheDir.mkdir();
				}
				File imageFile = new File(CacheUtil.IMAGE_CACHE_DIR, fileName);
				// A stale file of the same name is removed first.
				if (imageFile.exists()) {
					imageFile.delete();
				}
				imageFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imageFile);
				try {
					fos.write(fileDatas);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
