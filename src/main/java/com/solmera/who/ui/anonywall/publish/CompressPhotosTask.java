/*
 * Shrinks every selected photo into a JPEG in the upload directory off the UI thread. Back on the
 * UI thread, it passes the resulting paths and the trimmed post text to the fragment's sendPost.
 * It reads the fragment's photo list directly and ignores its execute arguments.
 */
package com.solmera.who.ui.anonywall.publish;

import android.os.AsyncTask;

import com.solmera.who.StoragePaths;
import com.solmera.who.ui.photo.bean.PhotoInfo;

import java.io.FileNotFoundException;

class CompressPhotosTask extends AsyncTask<PhotoInfo, Long, String[]>
{
	final PublishAnonyFragment fragment;
	CompressPhotosTask(PublishAnonyFragment publishAnonyFragment)
	{
		fragment = publishAnonyFragment;
	}

	@Override
	protected String[] doInBackground(PhotoInfo[] photoInfos)
	{
		return compressPhotos(photoInfos);
	}

	@Override
	protected void onPostExecute(String[] files)
	{
		onPhotosCompressed(files);
	}

	protected String[] compressPhotos(PhotoInfo... photos)
	{
		// The array matches photoList one to one, and each output is named temp_<photoId>.jpg and
		// limited to 640 wide by 960 high. If the upload path for a photo can't be obtained, its
		// slot stays null.
		String[] files = new String[fragment.photoList.size()];
		for (int i=0;i<fragment.photoList.size();i++)
		{
			try
			{
				PhotoInfo photoInfo = fragment.photoList.get(i);
				files[i] = fragment.compressPhoto(photoInfo.getName(), StoragePaths.getUploadFile("temp_" + photoInfo.getPhotoId() + ".jpg"),640,960);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return files;
	}

	protected void onPhotosCompressed(String[] files)
	{
		super.onPostExecute(files);
		// Runs on the UI thread, so the edit field can be read here, and the text is taken at send
		// time rather than when compression began.
		String content = fragment.contentEdit.getOriginStr().trim();
		fragment.sendPost(content,files);
	}
}
