/*
 * Shows one folder's photos in a grid and lets the user pick from them. Its input is the host
 * intent: photo_list for the grid, send_list for the selection and open_type for the button label.
 * PhotoItemClickListener edits selectedPhotos in place, and the same intent is set as the result,
 * so leaving by back returns code 100 with the edited send_list. The send button and a 101 from
 * the preview both return 101 and close this screen, and the folder screen passes that on to its
 * caller.
 */
package com.solmera.who.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.ui.photo.adapter.PhotoGridAdapter;
import com.solmera.who.ui.photo.bean.PhotoInfo;

import java.util.ArrayList;

public class PhotoListFragment extends PartFragment implements View.OnClickListener {

    PhotoGridAdapter adapter;
    private GridView gridView;
    ArrayList<PhotoInfo> photos;
    ArrayList<PhotoInfo> selectedPhotos;
    TextView numberText;
    View sendLayout;
    private View previewView;
    int openType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_select, container, false);
        numberText = (TextView) view.findViewById(R.id.tex_send);
        sendLayout = view.findViewById(R.id.layout_send);
        gridView = (GridView) view.findViewById(R.id.gridview);
        numberText.setOnClickListener(this);
        previewView = view.findViewById(R.id.img_preview);
        previewView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photos = getActivity().getIntent().getParcelableArrayListExtra("photo_list");
        Intent intent = getActivity().getIntent();
        selectedPhotos = intent.getParcelableArrayListExtra("send_list");
        // Assumes send_list is present; PhotoFloderActivity puts one into the intent it forwards
        // here.
        int n = selectedPhotos.size();
        sendLayout.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
        openType = getActivity().getIntent().getIntExtra("open_type", 0);
        numberText.setText(String.format(getString(openType == 0 ? R.string.send_pic_num_1 : R.string.finish_pic_num_1), n));
        // Set up front so even a back press returns the intent with the current selection.
        getActivity().setResult(100, intent);
        adapter = new PhotoGridAdapter(getActivity(), photos, selectedPhotos, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        gridView.setOnScrollListener(new PhotoScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_preview:
                Intent intent = getActivity().getIntent();
                // Reuses the host intent, which carries the photos and the selection, and adds
                // action 2, which makes PreviewActivity show a SelectPreviewFragment.
                intent.setClass(getActivity(), PreviewActivity.class);
                intent.putExtra("action", 2);
                startActivityForResult(intent, 100);
                break;
            case R.id.tex_send:
                getActivity().setResult(101, getActivity().getIntent());
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open.
        if (resultCode == 101) {
            getActivity().setResult(101, data);
            getActivity().finish();
        }
    }

}
