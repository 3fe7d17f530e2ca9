/*
 * Hosts the photo folder screen and owns the running photo selection, kept in this activity's own
 * intent under send_list. Opening a folder reuses that intent, so the list screen receives the
 * current selection plus photo_list. On return, the selection is copied back, and result code 101
 * is passed straight on to this screen's caller.
 */
package com.solmera.who.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.KnBaseApplication;
import com.solmera.who.ui.photo.bean.PhotoInfo;

import java.util.ArrayList;

public class PhotoFloderActivity extends KnBaseActivity implements PhotoSelectListener {

    private ArrayList<PhotoInfo> selectedPhotos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPhotos = getIntent().getParcelableArrayListExtra("send_list");
        // Makes sure send_list exists, possibly empty, so screens opened with this intent can read
        // its size.
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList();
            getIntent().putParcelableArrayListExtra("send_list", selectedPhotos);
        }
        // Fills the application-wide DisplayMetrics object with this display's metrics.
        getWindowManager().getDefaultDisplay().getMetrics(KnBaseApplication.getDisplayMetrics());
        setContentView(R.layout.activity_common);
        // After recreation, the fragment manager restores the tagged fragment, and adding another
        // would stack a duplicate.
        PhotoFolderFragment fragment = (PhotoFolderFragment) getSupportFragmentManager().findFragmentByTag("PhotoFloderActivity");
        if (fragment == null) {
            fragment = new PhotoFolderFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "PhotoFloderActivity");
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void openPhotoList(ArrayList<PhotoInfo> photos) {
        Intent intent = getIntent();
        intent.setClass(this, PhotoListActivity.class);
        intent.putParcelableArrayListExtra("photo_list", photos);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 means the selection was confirmed further down, so the data is forwarded and
        // this screen closes.
        if (resultCode == 101) {
            setResult(101, data);
            finish();
        }
        if (data != null) {
            ArrayList<PhotoInfo> list = data.getParcelableArrayListExtra("send_list");
            if (list != null) {
                // The list is updated in place rather than replaced, so the same list object keeps
                // serving later openPhotoList calls.
                selectedPhotos.clear();
                selectedPhotos.addAll(list);
            }
        }
    }
}
