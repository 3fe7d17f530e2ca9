/*
 * Runs a MediaStore image query off the main thread and groups the rows by bucket id. Back on the
 * main thread, it appends the folders to the fragment's list and shows them through a new adapter.
 * The fragment's content resolver is read in the background, and its list view, folder list and
 * loading layout are read on the main thread, so all of them must be set before the task runs.
 */
package com.solmera.who.ui.photo;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.solmera.who.ui.photo.adapter.FolderListAdapter;
import com.solmera.who.ui.photo.bean.PhotoFolder;
import com.solmera.who.ui.photo.bean.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, newest first, grouped into one folder per bucket.
 * A photo's name is its file path and its path the file:// URI; a folder shows its newest photo.
 */
class FolderLoadTask extends AsyncTask<Void, Void, List<PhotoFolder>> {

    final PhotoFolderFragment fragment;

    FolderLoadTask(PhotoFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<PhotoFolder> doInBackground(Void... params) {
        // Insertion order is kept, so folders come out in the order their newest photo appears.
        // For example, rows A (bucket 5), B (bucket 9), C (bucket 5) give folder 5 holding A and
        // C, then folder 9 holding B.
        LinkedHashMap<Integer, PhotoFolder> folders = new LinkedHashMap<Integer, PhotoFolder>();
        // The projection order fixes the column indexes read below: 0 is the id, 1 the path, 2 the
        // bucket id and 3 the bucket name.
        Cursor cursor = fragment.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty folder list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String file = cursor.getString(1);
                    // Rows without a path are skipped and join no folder.
                    if (file == null) continue;
                    int bucketId = cursor.getInt(2);
                    PhotoFolder folder = folders.get(bucketId);
                    if (folder == null) {
                        folder = new PhotoFolder();
                        folder.setFolderId(bucketId);
                        folder.setName(cursor.getString(3));
                        folder.setPath(new File(file).getParent());
                        // Set only for the first photo seen in a bucket, which is its newest
                        // because of the sort order.
                        folder.setDirectory("file://" + file);
                        folder.setPhotos(new ArrayList<PhotoInfo>());
                        folders.put(bucketId, folder);
                    }
                    PhotoInfo photo = new PhotoInfo();
                    photo.setPhotoId(cursor.getInt(0));
                    photo.setName(file);
                    photo.setPath("file://" + file);
                    folder.getPhotos().add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<PhotoFolder>(folders.values());
    }

    @Override
    protected void onPostExecute(List<PhotoFolder> result) {
        // If the fragment has lost its activity, the result is dropped and nothing is shown.
        if (fragment.getActivity() == null) return;
        // The folders are appended, so running the task a second time would add them again.
        fragment.folders.addAll(result);
        fragment.folderAdapter = new FolderListAdapter(fragment.getActivity(), fragment.folders);
        fragment.listView.setAdapter(fragment.folderAdapter);
        fragment.loadingLayout.setVisibility(View.GONE);
    }
}
