/*
 * Shows a compose screen that posts text, plus at most one selected image, to one chosen social
 * network. It reads everything it needs from the launching intent's extras. onCreate binds the
 * network icons and picks the starting network from the integer share type. It then fills the text
 * box and thumbnails, and starts authorization if the chosen network is not yet authorized.
 * Tapping an icon swaps mWeiBo for a fresh client and authorizes again if needed. Submitting
 * builds a PublishRequest that reports back through the ShareListener extra, and activity results
 * go to the Tencent listener for request code 0 and to the Sina SSO handler otherwise.
 */
package com.solmera.sdk.share;

import static com.solmera.sdk.share.ShareType.SINA;
import static com.solmera.sdk.share.ShareType.TENCENT;
import static com.solmera.sdk.share.ShareType.WECHAT;
import static com.solmera.sdk.share.ShareType.WECHATFRIENDS;
import static com.solmera.sdk.share.util.Constants.CONTENT_MAX_LENGTH;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.IMAGE_PATHS;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.PACKAGE_NAME;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SAHRE_TYPE;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SHARE_CONTENT;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SHARE_LISTENER;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SNS_TYPE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmera.sdk.Id;
import com.solmera.sdk.Layout;
import com.solmera.sdk.StringRes;
import com.solmera.sdk.share.auth.AbsWeiBo;
import com.solmera.sdk.share.auth.IWeiBo;
import com.solmera.sdk.share.auth.MyPublishListener;
import com.solmera.sdk.share.auth.MyWeiboAuthListener;
import com.solmera.sdk.share.auth.PublishRequest;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.sdk.share.auth.TXWeibo.ActivityResultListener;
import com.solmera.sdk.share.exceptions.PublishException;
import com.solmera.sdk.share.exceptions.WeiboAuthException;
import com.solmera.sdk.share.util.ImageLoader;
import com.solmera.sdk.share.util.ImageLoader.IImageLoaderCallback;
import com.solmera.sdk.share.util.ShareContent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 该activity用来发微博,选择不同的sns,编辑发送的内容
 * 
 * 
 */
public class ShareToSNSActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Holds this activity; the toasts and the image loader use it.
     */
    Context mContext;
    /**
     * Set from outside through the setter. onActivityResult forwards results with request code 0
     * to it when it is not null.
     */
    private ActivityResultListener mTencentWeiBoResultListener = null;
    /**
     * Client for the currently selected network, replaced in init and on every icon tap.
     * authIfNeeded casts it to AbsWeiBo, and onActivityResult casts it to SinaWeibo for any
     * request code other than 0.
     */
    private IWeiBo mWeiBo = null;

    private Button mSendButton = null;
    private EditText mSendContentEditText = null;
    /**
     * Shows CONTENT_MAX_LENGTH minus the current text length. Nothing clamps the value, so text
     * longer than the limit shows a negative number.
     */
    TextView mContentLengthTV = null;


    private LinearLayout mImageListLayout = null;
    private ShareItemsIcon mShareItemsIcon = new ShareItemsIcon();
    /**
     * Stays SINA unless the SAHRE_TYPE extra is 1 to 4. For example, a missing extra reads as 0,
     * matches no case in init, and leaves SINA.
     */
    ShareType mShareTypeEnume = SINA;

    /**
     * One entry per displayed thumbnail, at most three. The same list is handed to every
     * ThumbnailLoadDone, so a tap on one thumbnail can clear the other indicators.
     */
    private ArrayList<ThumbAndIndicator> mThumbList = new ArrayList<ThumbAndIndicator>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.share_to_weibo_content);
        mContext = this;

        // The activity and WeChat app id are stored in static fields, so calling setArgs on any
        // constant serves all of them. This must run before init, because getSNSInstance reads
        // those fields.
        mShareTypeEnume.setArgs(this, getSnsSelector()
                .getWechatAppId());

        // The icons must be bound first, because init's setIconBackgroud writes into these
        // ImageViews.
        initShareItemsIcon();
        setShareIconVisibility();
        init();
        initView();
        setShareImageThumbnail();

        // Runs last because it needs the mWeiBo that init created.
        authIfNeeded();
    }

    private void setShareIconVisibility() {
        SnsSelector snsType = getSnsSelector();
        mShareItemsIcon.sinaWeibo.setVisibility(
                snsType.isShareToSianWeibo() ? View.VISIBLE : View.GONE);
        mShareItemsIcon.tencentWeibo.setVisibility(
                snsType.isShareToTencentWeibo() ? View.VISIBLE : View.GONE);
        mShareItemsIcon.weChat.setVisibility(
                snsType.isShareToWechat() ? View.VISIBLE : View.GONE);
        mShareItemsIcon.weChatFriends.setVisibility(
                snsType.isShareToWechatFriends() ? View.VISIBLE : View.GONE);
    }


    private void initShareItemsIcon() {
        mShareItemsIcon.sinaWeibo = (ImageView) findViewById(Id.sina_iv);
        mShareItemsIcon.sinaWeibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareTypeEnume = SINA;
                clickIcon();
            }
        });

        mShareItemsIcon.tencentWeibo = (ImageView) findViewById(Id.tencent_iv);
        mShareItemsIcon.tencentWeibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareTypeEnume = TENCENT;
                clickIcon();
            }
        });

        mShareItemsIcon.weChat = (ImageView) findViewById(Id.wechat_iv);
        mShareItemsIcon.weChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareTypeEnume = WECHAT;
                clickIcon();
            }
        });

        mShareItemsIcon.weChatFriends = (ImageView) findViewById(
                Id.wechat_friends_iv);
        mShareItemsIcon.weChatFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareTypeEnume = WECHATFRIENDS;
                clickIcon();
            }
        });
    }

    /*
     * 执行分享图标被点击
     */
    final void clickIcon() {
        // Redraws the highlights, creates a new client even when the same icon is tapped again,
        // and then checks authorization for it.
        mShareTypeEnume.setIconBackgroud(mShareItemsIcon);
        mWeiBo = mShareTypeEnume.getSNSInstance();
        authIfNeeded();
    }

    /**
     * 这里是初始化view
     */
    private void initView() {
        mSendButton = (Button) findViewById(Id.submit);
        mImageListLayout = (LinearLayout) findViewById(Id.image_list_linear_layout);
        mSendContentEditText = (EditText) findViewById(Id.share_content_et);
        // Falls back to text built by ShareContent from the package name extra when no
        // SHARE_CONTENT extra is present.
        String shareContent = getContent() == null ? (new ShareContent(this,
                getPackageNameArg())).getContent() : getContent();
        mSendContentEditText.setText(shareContent);
        mSendButton.setOnClickListener(this);
        mContentLengthTV = (TextView) findViewById(Id.contentlength_tv);
        // The first count uses the prefilled text. For example, 20 characters gives
        // CONTENT_MAX_LENGTH minus 20.
        String hintContent = String.format(getResources().getString(
                StringRes.remain_input_nums), CONTENT_MAX_LENGTH
                - shareContent.length());
        mContentLengthTV.setText(hintContent);
        mSendContentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Recomputed from the whole text length on every change, not from the change size.
                String hint = String.format(getResources().getString(
                        StringRes.remain_input_nums), (CONTENT_MAX_LENGTH - s
                        .length()));
                mContentLengthTV.setText(hint);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setShareImageThumbnail() {
        ArrayList<String> filePathList = getImageList();
        // Without an IMAGE_PATHS extra no thumbnails are added, and getSelectedImage later returns
        // null.
        if (filePathList != null) {
            loadImageList(filePathList);
        }
    }



    /**
     * 加载图片的缩略图,最多三张,只加载存在的文件
     */
    private void loadImageList(ArrayList<String> filePathList) {
        // The counter rises only for files that exist, and the post-increment check stops at the
        // fourth such file. For example, for paths [missing, b, c, d, e], b, c and d are shown
        // with counts 1, 2 and 3, and e sees 3 and breaks.
        int count = 0;
        for (String imagePath : filePathList) {
            if (!(new File(imagePath)).exists()) {
                continue;
            }
            if (count++ >= 3) {
                break;
            }
            // Each thumbnail gets its own inflated view, appended in list order.
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linearLayout = mInflater.inflate(Layout.share_image_thumbs, null);
            mImageListLayout.addView(linearLayout);

            ImageView imageView = (ImageView) linearLayout
                    .findViewById(Id.share_image);
            ImageView indicatorImageView = (ImageView) linearLayout
                    .findViewById(Id.share_indicator);
            // The tag carries the file path, which getSelectedImage reads back when publishing.
            imageView.setTag(imagePath);
            ThumbAndIndicator thumbAndIndicator = new ThumbAndIndicator();
            thumbAndIndicator.indicatorRef = new WeakReference<ImageView>(indicatorImageView);
            thumbAndIndicator.thumbRef = new WeakReference<ImageView>(imageView);
            mThumbList.add(thumbAndIndicator);
            // A count of 1 marks the first shown thumbnail, whose indicator becomes visible once
            // loaded, making it the default selection.
            ImageLoader.getInstance(mContext).loadThumbnail(imageView,
                    imagePath, new ThumbnailLoadDone(count == 1, imageView,
                            indicatorImageView, mThumbList));

        }
    }

    /**
     * 判断是否已经认证授权了,未授权时发起授权
     */
    public void authIfNeeded() {
        // Authorization starts only when the client reports that it is not yet authorized. The
        // cast assumes every client from getSNSInstance extends AbsWeiBo. Success keeps the screen
        // open, while cancel or an exception shows a failure toast and closes it.
        if (false == mWeiBo.isAlreadyAuthed()) {
            ((AbsWeiBo) mWeiBo).setAuthListener(new MyWeiboAuthListener() {

                @Override
                public void onComplete() {
                    Toast.makeText(mContext, getResources().getString(StringRes.auth_sucess), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(mContext, getResources().getString(StringRes.auth_faile), Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onException(WeiboAuthException exception) {
                    Toast.makeText(mContext, getResources().getString(StringRes.auth_faile), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
            mWeiBo.auth();
        }
    }

    /**
     * 发送一条微博
     */
    private void publishContent(Intent data) {
        // Called with the activity's own intent, whose extras supply the SHARE_LISTENER.
        PublishRequest requst = getRequst(data);
        mWeiBo.publish(requst);
    }

    /**
     * These getters assume the intent carries extras. getExtras() returns null when there are
     * none, and the chained call would then throw.
     */
    private String getPackageNameArg() {
        return getIntent().getExtras().getString(PACKAGE_NAME);
    }

    private SnsSelector getSnsSelector() {
        return getIntent().getExtras().getParcelable(SNS_TYPE);
    }

    private ArrayList<String> getImageList() {
        return getIntent().getExtras().getStringArrayList(IMAGE_PATHS);
    }

    /**
     * Returns a one-element list with the path of the first thumbnail whose indicator is visible.
     * It returns null when no images were passed or none is selected. The thumbnail click handler
     * keeps at most one indicator visible.
     */
    private ArrayList<String> getSelectedImage() {
        if (getImageList() != null) {
            for (ThumbAndIndicator ti : mThumbList) {
                if (ti.indicatorRef.get().getVisibility() == View.VISIBLE) {
                    String imagePath = (String) ti.thumbRef.get().getTag();
                    ArrayList<String> imageList = new ArrayList<String>();
                    imageList.add(imagePath);
                    return imageList;
                }
            }
        }

        return null;
    }

    public String getContent() {
        return getIntent().getExtras().getString(SHARE_CONTENT);
    }

    /**
     * Every outcome notifies the optional ShareListener, shows a toast and closes the activity.
     * Cancel shows the same failure text as an exception.
     */
    private PublishRequest getRequst(Intent data) {
        Bundle contentBundle = data.getExtras();
        PublishRequest requst = new PublishRequest(mSendContentEditText
                .getText().toString());
        requst.setmImageList(getSelectedImage());

        final ShareListener listener = contentBundle.getParcelable(SHARE_LISTENER);
        requst.setmPublishListener(new MyPublishListener() {

            @Override
            public void onException(PublishException exception) {
                if (listener != null) {
                    listener.onError(exception);
                }
                Toast.makeText(mContext, getResources().getString(StringRes.send_weibo_faile), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onSuccess();
                }
                Toast.makeText(mContext, getResources().getString(StringRes.send_weibo_success), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                Toast.makeText(mContext, getResources().getString(StringRes.send_weibo_faile), Toast.LENGTH_LONG).show();
                finish();
            }
        });
        return requst;
    }

    /**
     * 初始化分享的sns类型
     */
    private void init() {
        // getInt yields 0 for a missing key, so any value outside 1 to 4 keeps the default SINA.
        int type = getIntent().getExtras().getInt(SAHRE_TYPE);
        switch (type) {
            case 1:
                mShareTypeEnume = SINA;
                break;
            case 2:
                mShareTypeEnume = TENCENT;
                break;
            case 3:
                mShareTypeEnume = WECHAT;
                break;
            case 4:
                mShareTypeEnume = WECHATFRIENDS;
                break;
        }
        // The client is fetched before the highlight is drawn, and both rely on setArgs and the
        // bound icons from onCreate.
        mWeiBo = mShareTypeEnume.getSNSInstance();
        mShareTypeEnume.setIconBackgroud(mShareItemsIcon);
    }

    public ActivityResultListener getTencentWeiBoResultListener() {
        return mTencentWeiBoResultListener;
    }

    public void setTencentWeiBoResultListener(
            ActivityResultListener tencentWeiBoResultListener) {
        this.mTencentWeiBoResultListener = tencentWeiBoResultListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is treated as the Tencent flow. Any other code is assumed to belong to the Sina
        // SSO flow, so mWeiBo must then be a SinaWeibo or the cast throws.
        if (requestCode == 0) {
            if (getTencentWeiBoResultListener() != null) {
                getTencentWeiBoResultListener().onActivityResult(resultCode,
                        data);
            }
        } else {
            SinaWeibo sinaWeibo = (SinaWeibo) mWeiBo;
            if (sinaWeibo.getSsoHandler() != null) {
                sinaWeibo.getSsoHandler().authorizeCallBack(requestCode,
                        resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starts publishing with the current intent and then finishes at once, without waiting for
        // the publish listener, which also calls finish.
        if (v.getId() == Id.submit) {
            publishContent(getIntent());
            finish();
        }
    }

    @Override
    public void initLeft(View leftBtn) {
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initRight(View rightBtn) {
        // INVISIBLE hides the button but keeps its space in the title bar layout.
        rightBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initCenterTv(TextView centerTv) {
        centerTv.setText(StringRes.share);
    }

    /**
     * Filled by initShareItemsIcon and redrawn by ShareType.setIconBackgroud.
     */
    public static class ShareItemsIcon {
        public ImageView sinaWeibo;
        public ImageView tencentWeibo;

        public ImageView weChat;
        public ImageView weChatFriends;
    }

    /**
     * Weak references to a thumbnail and its selection indicator. getSelectedImage and the click
     * handlers dereference them without a null check.
     */
    static class ThumbAndIndicator {
        public WeakReference<ImageView> indicatorRef;
        public WeakReference<ImageView> thumbRef;
    }

    /**
     * Load callback that shows the thumbnail, marks the first one as selected, and installs a tap
     * handler that keeps at most one thumbnail selected.
     */
    static class ThumbnailLoadDone implements IImageLoaderCallback {

        final ImageView thumbnailView;
        final ImageView indicatorImageView;
        final ArrayList<ThumbAndIndicator> mThumbList;
        private final boolean mIsFirst;

        public ThumbnailLoadDone(boolean isFirst, ImageView thumnailView,
                                 ImageView indicatorImageView, ArrayList<ThumbAndIndicator> mThumbList) {
            this.mIsFirst = isFirst;
            this.thumbnailView = thumnailView;
            this.indicatorImageView = indicatorImageView;
            this.mThumbList = mThumbList;
        }

        @Override
        public void onComplete() {
            thumbnailView.setVisibility(View.VISIBLE);
            if (this.mIsFirst) {
                indicatorImageView.setVisibility(View.VISIBLE);
            }
            thumbnailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every other indicator and then toggles this one. For example, if A is
                    // selected and B is tapped, A hides and B shows. Tapping B again hides B, so
                    // nothing is selected and no image is sent.
                    for (ThumbAndIndicator ti : mThumbList) {
                        if (ti.thumbRef.get() != thumbnailView) {
                            ti.indicatorRef.get().setVisibility(View.INVISIBLE);
                        }
                    }
                    if (indicatorImageView.getVisibility() == View.VISIBLE) {
                        indicatorImageView.setVisibility(View.INVISIBLE);
                    } else {
                        indicatorImageView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

}
