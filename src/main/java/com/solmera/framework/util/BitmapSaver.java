/*
 * Writes a bitmap to a file path in the given format and quality, first deleting any file already
 * at that path. A null or recycled bitmap is ignored and nothing is written.
 */
package com.solmera.framework.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具类
 */
public class BitmapSaver {
	
	/**
	 * 保存图片到文件
	 * @param bmp 要保存的图片
	 * @param fileName 目标文件路径
	 * @param quality 压缩质量
	 * @param format 压缩格式
	 */
	public static void saveBitmap(Bitmap bmp, String fileName, int quality, Bitmap.CompressFormat format){
		if (null == bmp || bmp.isRecycled())
			return;
		
		File file = new File(fileName);
		BufferedOutputStream bo = null;
		try {
			if (file.exists()){
				file.delete();
			}
			bo = new BufferedOutputStream(new FileOutputStream(fileName));
			if (null != fileName && null!=bo) {
				bmp.compress(format, quality, bo);
			}
		}catch (FileNotFoundException e) {
			// A path that cannot be opened is only printed. The method then returns without
			// writing anything or telling the caller it failed.
			e.printStackTrace();
		}finally{
			if (null != bo)	{
				try {
					bo.flush();
					bo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}

}
