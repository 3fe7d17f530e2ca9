/*
 * Shows a swipeable gallery of pictures from a chat session or from an AnonyMessageContentModel
 * image list, and can copy the current picture into the device gallery. onActivityCreated reads
 * the launching intent's action to fill picPaths and the start index, then sets a PreviewAdapter
 * and positions the pager. picPaths is package-visible so the adapter and
 * PreviewPageChangeListener can read it, and it stays null until loadPictures fills it. Tapping a
 * photo closes the activity, while saveToGallery resolves the current picture to a local file,
 * copies it and registers the copy with MediaStore.
 */
package com.solmera.who.ui.photo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmera.framework.AppSettings;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.base.PartFragment;
import com.solmera.who.db.dao.MessageDao;
import com.solmera.who.model.AnonyMessageContentModel;
import com.solmera.who.model.MessageInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class PreviewFragment extends PartFragment implements OnPhotoTapListener {
    /**
     * 0 picks the send label for the count text; any other value picks the finish label.
     */
    private int openType;
    /**
     * Page to open at; stays 0 when no message id matches.
     */
    private int currentIndex;
    private TextView sendButton;
    private ViewPager pager;
    private MessageDao messageDao;
    List<String> picPaths;

    /**
     * Action 1 loads every picture message of the session from the database and opens at the one
     * whose localId equals message_id. Action 4 takes the src of each parcelable in perview_list
     * and opens at page_index. Any other action leaves picPaths and currentIndex untouched.
     */
    public void loadPictures(int action) {
        switch (action) {
            case 1: {
                long pendingMsgId = getActivity().getIntent().getLongExtra("message_id", 0);
                long session_id = getActivity().getIntent().getLongExtra("session_id", 0);

                messageDao = new MessageDao(getActivity());

                picPaths = new ArrayList<String>();
                List<MessageInfo> messageInfos = messageDao.queryPicMessageList(session_id);

                for (int i = 0; i < messageInfos.size(); i++) {
                    MessageInfo messageInfo = messageInfos.get(i);

                    // i lines up with picPaths positions because every message adds exactly one
                    // path; if several messages match, the last one wins.
                    if (pendingMsgId == messageInfo.localId) {
                        currentIndex = i;
                    }

                    picPaths.add(messageInfo.getPicMessage().src);
                }
                break;
            }
            case 4: {
                picPaths = new ArrayList<String>();

                for (AnonyMessageContentModel.ImageCotent imageCotent : getActivity().getIntent()
                        .<AnonyMessageContentModel.ImageCotent>getParcelableArrayListExtra("perview_list")) {
                    picPaths.add(imageCotent.src);
                }

                currentIndex = getActivity().getIntent().getIntExtra(
                        "page_index", 0);

                break;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, null);

        sendButton = (TextView) view.findViewById(R.id.tex_send);
        ((View) sendButton.getParent()).setVisibility(View.GONE);

        pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setOnPageChangeListener(new PreviewPageChangeListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the adapter is set, since the adapter's getCount reads picPaths.
        loadPictures(getActivity().getIntent().getIntExtra("action", 0));

        pager.setAdapter(new PreviewAdapter(this, getActivity()));

        int pictureSize = picPaths.size();

        openType = getActivity().getIntent().getIntExtra("open_type", 0);
        if (pictureSize == 0) {
            sendButton.setSelected(false);
            sendButton.setText(getString(R.string.send));
        } else {
            sendButton.setSelected(true);
            // Example: 3 pictures with open_type 0 format send_pic_num_2 with 3; any other
            // open_type uses finish_pic_num_2.
            sendButton.setText(String.format(getString(openType == 0 ? R.string.send_pic_num_2 : R.string.finish_pic_num_2), pictureSize));
        }

        pager.setCurrentItem(currentIndex);

        PreviewActivity activity = (PreviewActivity) getActivity();
        // Title is the one-based position over the total, so index 1 of 5 reads 2/5.
        activity.setTitleText((currentIndex + 1) + "/" + picPaths.size());
        activity.showMoreAction();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        getActivity().finish();
    }

    public void saveToGallery() throws IOException {
        int index = pager.getCurrentItem();
        String imgSrc = picPaths.get(index);

        String localPath;

        if (!imgSrc.startsWith("file://")) {
            localPath = AppSettings.getConfig().getString(ApiUrls.getInstance(getActivity()).getSizedPicUrl(imgSrc, 0));
        } else {
            localPath = imgSrc.replace("file://", "");
        }

        String imgPath = StoragePaths.getRootImageFile(com.tencent.weibo.sdk.android.component.sso.a.c_2.a(localPath));

        File src = new File(localPath);
        File dest = new File(imgPath);

        if (copyFile(src, dest)) {
            ContentResolver localContentResolver = getActivity().getContentResolver();
            ContentValues localContentValues = new ContentValues(4);
            localContentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            localContentValues.put("mime_type", "image/png");
            localContentValues.put("orientation", Integer.valueOf(0));
            localContentValues.put("_display_name", dest.getName());
            // insert creates the gallery row from the four values, and the returned URI is opened
            // to receive the image bytes.
            OutputStream out = localContentResolver.openOutputStream(localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues));
            FileInputStream in = new FileInputStream(dest);
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            closeQuietly(in);
            closeQuietly(out);

            String savePath = String.format(getString(R.string.save_pic_to), StoragePaths.getRootImageDir());
            Toast.makeText(getActivity(), savePath, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the whole file with one channel transferTo starting at position 0. It returns true
     * when no exception occurs; otherwise the IOException reaches the caller after the finally
     * block has closed all four handles.
     */
    private boolean copyFile(File src, File dest) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            inputChannel = in.getChannel();
            outputChannel = out.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);

            return true;
        } finally {
            closeQuietly(in);
            closeQuietly(inputChannel);
            closeQuietly(out);
            closeQuietly(outputChannel);
        }
    }

    /**
     * Close failures are printed and swallowed, so cleanup never replaces the copy's own result or
     * exception.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
