/*
 * Shows the device's photo folders and hands a tapped folder's photos to the host activity.
 * onAttach takes the host as its PhotoSelectListener, so the host must implement that interface.
 * onActivityCreated binds the views, empties folders and starts a FolderLoadTask given this
 * fragment. The fields are package-visible because helpers such as PhotoFolderItemClickListener
 * read them directly.
 */
package com.solmera.who.ui.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solmera.who.R;
import com.solmera.who.ui.photo.adapter.FolderListAdapter;
import com.solmera.who.ui.photo.bean.PhotoFolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderFragment extends Fragment {

    ListView listView;
    LinearLayout loadingLayout;
    ContentResolver resolver;
    List<PhotoFolder> folders = new ArrayList<>();
    PhotoSelectListener listener;
    FolderListAdapter folderAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the first attach sets the listener. The cast throws ClassCastException if the host
        // does not implement PhotoSelectListener.
        if (listener == null) {
            listener = (PhotoSelectListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photofolder, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.listView);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.loadingLay);
        resolver = getActivity().getContentResolver();
        // Each load starts from an empty list, so a repeated call on the same instance does not
        // keep earlier folders.
        folders.clear();
        new FolderLoadTask(this).execute();
        listView.setOnItemClickListener(new PhotoFolderItemClickListener(this));
    }

}
