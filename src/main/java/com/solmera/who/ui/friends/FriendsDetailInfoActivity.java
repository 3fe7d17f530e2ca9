/*
 * Shows one person's profile screen. onCreate takes a PersonInfo, a tag list and a distance from
 * the launching Intent, binds them at once, then asks the server for circle, common-friend and
 * follow data. The reply is handled outside this class. The package-visible bindDetailInfo takes
 * the parsed FriendsDetailInfoModel and stores the common-friend ids in sameFriendIds, which the
 * common-friends and send-message taps later read. Taps open the common-friends list, expand the
 * tag block two lines at a time, send a follow request, or open a chat with the person. An
 * unrecognised sex value opens FriendsSelectGenderAc, and the result code it returns sets the icon
 * beside the nickname.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.model.Contact;
import com.solmera.who.model.FriendsDetailInfoModel;
import com.solmera.who.model.FriendsDetailInfoModel.DetailCircle;
import com.solmera.who.model.FriendsDetailInfoModel.ImageModel;
import com.solmera.who.model.FriendsSetAttentionModel;
import com.solmera.who.model.PersonInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.TagModel;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.home.ChatSessionHelper;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.TagLayout;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

/**
 * Acts as click listener for the views registered in findViews; onClick dispatches on the view id.
 */
public class FriendsDetailInfoActivity extends KnBaseActivity implements View.OnClickListener {
    /**
     * Unlike the other view fields this one is package-visible; onClick turns off its clickability
     * after a follow tap.
     */
    LinearLayout followLayout;
    //bind
    private AsyncImageView photoView;
    private TextView distanceView;
    private TextView nicknameView;
    private TextView commonFriendsLabel;
    private TextView commonFriendsView;
    private TextView commonFriendsTailView;
    private TextView circleCountView;
    private AsyncImageView circleImageView;
    private TextView circleContentView;
    private TextView sendMsgView;
    private TagLayout tagLayout;
    private TextView followView;
    private TextView cancelFollowView;
    private TextView loadMoreView;
    private TextView matchParentView;
    private TextView noTagView;
    //tags
    private ArrayList<TagModel> tagModels;
    //same friends
    private ArrayList<Long> sameFriendIds;
    // data object
    PersonInfo personInfo;

    /**
     * The right title-bar text opens the remark flow through RemarkClickListener2, which is given
     * this activity.
     */
    @Override
    public void initRightText(TextView textView) {
        super.initRightText(textView);
        textView.setText(getString(R.string.mark));
        textView.setOnClickListener(new RemarkClickListener2(FriendsDetailInfoActivity.this));
    }

    @Override
    public void initMiddleText(TextView textView) {
        super.initMiddleText(textView);
        textView.setText(getString(R.string.detail_info));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_friends_detail_info);
        // The 'personInfo' and 'labels' extras may be absent. A null person leaves the header
        // empty and skips the detail request, and either one null makes the send-message tap do
        // nothing. A missing distance defaults to 0.1, shown as 0.10km.
        Intent intent = getIntent();
        personInfo = intent.getParcelableExtra("personInfo");
        tagModels = intent.getParcelableArrayListExtra("labels");
        final double distance = intent.getDoubleExtra("distance", 0.1D);
        loadData(personInfo,
                tagModels,
                distance);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Views must be looked up before either bind step writes to them, and the local data is shown
     * before the network request starts.
     */
    private void loadData(
            PersonInfo personInfo,
            ArrayList<TagModel> tagModels,
            double distance) {
        findViews();
        bindPersonInfo(personInfo, tagModels, distance);
        requestDetailInfo();
    }

    /**
     * Only four views get this activity as click listener: the common-friends text, the follow
     * row, the send-message text and the load-more text.
     */
    private void findViews() {
        photoView = (AsyncImageView) this.findViewById(R.id.img_photo);
        distanceView = (TextView) this.findViewById(R.id.tv_distance);
        nicknameView = (TextView) this.findViewById(R.id.tv_nickName);
        commonFriendsLabel = (TextView) this.findViewById(R.id.tv_1);
        commonFriendsView = (TextView) this.findViewById(R.id.tv_commonFriends);
        commonFriendsView.setOnClickListener(this);
        commonFriendsTailView = (TextView) this.findViewById(R.id.tv_tail);
        circleCountView = (TextView) this.findViewById(R.id.tv_number);
        circleImageView = (AsyncImageView) this.findViewById(R.id.img_news);
        circleContentView = (TextView) this.findViewById(R.id.tv_content);
        followLayout = (LinearLayout) this.findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(this);
        sendMsgView = (TextView) this.findViewById(R.id.tv_sendmsg);
        sendMsgView.setOnClickListener(this);
        tagLayout = (TagLayout) this.findViewById(R.id.mTagLayout);
        followView = (TextView) this.findViewById(R.id.tv_follow);
        cancelFollowView = (TextView) this.findViewById(R.id.tv_cancel_follow);
        loadMoreView = (TextView) this.findViewById(R.id.tv_load_more);
        loadMoreView.setOnClickListener(this);
        matchParentView = (TextView) this.findViewById(R.id.tv_match_parent);
        noTagView = (TextView) this.findViewById(R.id.tv_no_tag);
    }

    /**
     * Fills the header from Intent data without any network call. A null personInfo leaves the
     * header untouched, but the tags are still bound.
     */
    private void bindPersonInfo(
            PersonInfo personInfo,
            ArrayList<TagModel> tagModels,
            double distance) {
        Resources resources = getResources();
        if (personInfo != null) {
            int padding = DensityUtil.dpToPx(12, this);
            int resId = 0;
            // Sex 1 and 2 pick a small icon. Any other value leaves resId at 0, so no icon is set,
            // and opens the gender picker, whose answer arrives in onActivityResult.
            switch (personInfo.sex) {
                case 1:
                    resId = R.drawable.man_small;
                    break;
                case 2:
                    resId = R.drawable.woman_small;
                    break;
                default:
                    selectGender();
                    break;
            }
            Drawable drawable = null;
            if (resId != 0) {
                drawable = resources.getDrawable(resId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to a 12dp square. With a null drawable, the call below clears the right-hand
                // icon.
                drawable.setBounds(0, 0, padding, padding);
            }
            nicknameView.setCompoundDrawables(null,
                    null,
                    drawable,
                    null);
            // Formats to two decimals in the default locale, e.g. 3.456 gives "3.46km".
            distanceView.setText(String.format("%.2f", distance) + "km");
            nicknameView.setText(personInfo.nickname);
            photoView.setUrl(personInfo.pic);
        }
        // An empty tag list is treated like a missing one and shows the no-tag text.
        if (tagModels != null && tagModels.size() > 0) {
            // Starts with two visible lines. When the tags need more, the load-more text is shown
            // so loadMoreTags can raise the limit.
            tagLayout.setLines(2);
            tagLayout.setTags(
                    tagModels,
                    TagStyle.big);
            tagLayout.setVisibility(View.VISIBLE);
            noTagView.setVisibility(View.GONE);
            DebugLog.logDebug("mTagLayout.hasMore()? " + tagLayout.isMaxLinesExceeded());
            if (tagLayout.isMaxLinesExceeded()) {
                loadMoreView.setVisibility(View.VISIBLE);
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
            // Makes the text clickable again, since loadMoreTags turns clickability off once every
            // line fits.
            if (tagLayout.isMaxLinesExceeded()) {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.setClickable(true);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
            noTagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonFriends:
                // Opens the common-friends screen only when the text is showing and bindDetailInfo
                // has stored a non-empty id list. The ids travel as a Serializable under
                // 'sameFriends', inside a Bundle stored as the extra 'data'.
                if (commonFriendsView.getVisibility() == View.VISIBLE
                        && sameFriendIds != null
                        && sameFriendIds.size() > 0) {
                    Intent intent = new Intent(this, FriendsCommonFriendsAc.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sameFriends", sameFriendIds);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_load_more:
                loadMoreTags();
                break;
            case R.id.ll_follow:
                DebugLog.logDebug("follow friends");
                // The row is disabled right after the request is sent, so further taps send no
                // duplicate requests; nothing in this class enables it again.
                requestFollow();
                followLayout.setClickable(false);
                break;
            case R.id.tv_sendmsg:
                DebugLog.logDebug("send msg");
                TagListModel.TagListModelResult mTagListModelResult = new TagListModel.TagListModelResult();
                // The chat session needs both the person and the tag list, so if either is missing
                // the tap does nothing.
                if (personInfo == null || tagModels == null) {
                    return;
                }
                mTagListModelResult.info = personInfo;
                mTagListModelResult.label = tagModels;
                // A null id list, e.g. before the detail reply arrives, is replaced by an empty
                // one, which is also kept in the field.
                if (sameFriendIds == null)
                    sameFriendIds = new ArrayList<Long>();
                mTagListModelResult.sameFriend = sameFriendIds;
                SessionInfo sessionInfo = ChatSessionHelper.getSessionInfo(personInfo.secret,
                        mTagListModelResult, this);
                Intent i = new Intent(this, ChatAc.class);
                i.putExtra("this", sessionInfo);
                i.putExtra("show_input", true);
                // Launched with request code 0; onActivityResult here switches only on the result
                // code.
                startActivityForResult(i, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Each tap raises the line limit by two from the layout's current line count, e.g. 2 to 4 to
     * 6. The load-more text is hidden once everything fits.
     */
    private void loadMoreTags() {
        if (tagLayout != null) {
            int lineCount = tagLayout.getLineCount();
            lineCount += 2;
            tagLayout.setLines(lineCount);
            if (!tagLayout.isMaxLinesExceeded()) {
                loadMoreView.setVisibility(View.GONE);
                loadMoreView.setClickable(false);
            }
        }
    }

    /**
     * Package-visible; within this class only bindDetailInfo calls it, when attention is 1.
     */
    final void showUnfollowButton() {
        cancelFollowView.setVisibility(View.VISIBLE);
        followView.setVisibility(View.GONE);

    }

    /**
     * Within this class only bindDetailInfo calls it, when attention is 2.
     */
    final void showFollowButton() {
        cancelFollowView.setVisibility(View.GONE);
        followView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads personInfo.secret without a null check, so it relies on personInfo being set. The
     * reply goes to SetAttentionCallback and is parsed into FriendsSetAttentionModel with the
     * shared Gson.
     */
    private void requestFollow() {
        final DownloadTask setAttentionDlt = new DownloadTask(
                ApiUrls.getInstance(this).setAttentionUrl());
        setAttentionDlt.addParam("secret", personInfo.secret);
        setAttentionDlt.setHandler(
                new SetAttentionCallback(this)
                        .setCustomGson(GsonProvider.getGson(this))
                        .setType(FriendsSetAttentionModel.class));
        setAttentionDlt.execute(this);
    }

    /**
     * Skipped when there is no person. The person's secret is sent as 'fid', and
     * DetailInfoCallback parses the reply into FriendsDetailInfoModel.
     */
    private void requestDetailInfo() {
        if (personInfo == null) {
            return;
        }
        final DownloadTask detailInfoDlt = new DownloadTask(
                ApiUrls.getInstance(this).getLabelListUrl());
        detailInfoDlt.addParam("fid", personInfo.secret);
        detailInfoDlt.addParam("field", "224");
        detailInfoDlt.setHandler(
                new DetailInfoCallback(this)
                        .setCustomGson(GsonProvider.getGson(this))
                        .setType(FriendsDetailInfoModel.class));
        detailInfoDlt.execute(this);
    }



    /**
     * A null circle shows a count of 0 and the not-published text. A null sameFriend list leaves
     * both the common-friends block and sameFriendIds unchanged. Attention values other than 1 or
     * 2 leave both follow buttons unchanged.
     */
    void bindDetailInfo(final FriendsDetailInfoModel entity) {
        if (entity.result.circle != null) {
            bindCircle(entity.result.circle);
        } else {
            circleCountView.setText(String.valueOf(0));
            circleImageView.setVisibility(View.GONE);
            circleContentView.setVisibility(View.GONE);
            matchParentView.setText(getString(R.string.have_not_publish));
            matchParentView.setVisibility(View.VISIBLE);
        }

        DebugLog.logDebug("entity.result.sameFriend != null? "
                + (entity.result.sameFriend != null));
        if (entity.result.sameFriend != null) {
            sameFriendIds = entity.result.sameFriend;
            bindSameFriends(entity.result.sameFriend);
        }
        if (entity.result.attention == 1) {
            showUnfollowButton();
        } else if (entity.result.attention == 2){
            showFollowButton();
        }
    }

    /**
     * Chooses among four layouts by whether there are images and whether text is empty. With
     * images, it loads the first image's src and formats published_n_photo with the image count,
     * e.g. 3. A null content falls back to the not-published text.
     */
    private void bindCircle(DetailCircle circle) {
        circleCountView.setText(String.valueOf(circle.total));
        if (circle.content != null) {
            final ArrayList<ImageModel> listImg = circle.content.img;
            final String text = "";
            if ((listImg != null && listImg.size() == 0
                    || listImg == null) && TextUtils.isEmpty(text)) {
                circleImageView.setVisibility(View.GONE);
                circleContentView.setVisibility(View.GONE);
                matchParentView.setText(getString(R.string.have_not_publish));
                matchParentView.setVisibility(View.VISIBLE);
            } else if ((listImg != null && listImg.size() == 0
                    || listImg == null) && !TextUtils.isEmpty(text)) {
                circleImageView.setVisibility(View.GONE);
                circleContentView.setVisibility(View.GONE);
                matchParentView.setText(text);
                matchParentView.setVisibility(View.VISIBLE);
            } else if (listImg != null && listImg.size() > 0
                    && TextUtils.isEmpty(text)) {
                circleImageView.setVisibility(View.VISIBLE);
                final String src = listImg.get(0).src;
                circleImageView.setUrl(src);
                circleContentView.setText(String.format(
                        getString(R.string.published_n_photo), listImg.size()));
                circleContentView.setVisibility(View.VISIBLE);
                matchParentView.setVisibility(View.GONE);
            } else if (listImg != null && listImg.size() > 0 && !TextUtils.isEmpty(text)) {
                circleImageView.setVisibility(View.VISIBLE);
                final String src = listImg.get(0).src;
                circleImageView.setUrl(src);
                circleContentView.setText(text);
                circleContentView.setVisibility(View.VISIBLE);
                matchParentView.setVisibility(View.GONE);
            }
        } else {
            circleImageView.setVisibility(View.GONE);
            circleContentView.setVisibility(View.GONE);
            matchParentView.setText(getString(R.string.have_not_publish));
            matchParentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null from buildCommonFriendsText means an empty list, so the stranger label is shown.
     * Otherwise up to three names are shown, and when that text is longer than seven characters
     * the tail shows the full count. For example, 'Ann,Bob,Cy' is ten characters, so five ids show
     * the tail with 5.
     */
    private void bindSameFriends(ArrayList<Long> sameFriends) {
        final String text = buildCommonFriendsText(sameFriends);
        if (text == null) {
            commonFriendsLabel.setText(R.string.you_and_he_stranger);
            commonFriendsView.setVisibility(View.GONE);
            commonFriendsTailView.setVisibility(View.GONE);
        } else {
            commonFriendsLabel.setText(R.string.common_friends);
            commonFriendsView.setText(text);
            commonFriendsView.setVisibility(View.VISIBLE);
            if (text.length() > 7) {
                commonFriendsTailView.setText(String.format(getResources()
                        .getString(R.string.tv_tail), sameFriends.size()));
                commonFriendsTailView.setVisibility(View.VISIBLE);
            } else {
                commonFriendsTailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the display names of at most the first three ids with commas, using a fixed
     * placeholder for ids ContactManager cannot resolve. count is tested after each append, so the
     * loop stops after the third name; the trailing comma is then removed, e.g. five ids give
     * 'A,B,C'. An empty list returns null before the buffer is used, so deleteCharAt never runs on
     * an empty buffer.
     */
    private String buildCommonFriendsText(ArrayList<Long> mSameFriend) {
        int tSize = mSameFriend.size();
        if (tSize == 0) {
            return null;
        }
        StringBuffer name = new StringBuffer();
        int count = 0;
        ContactManager mContactManager = ContactManager
                .getInstance(this);
        for (int i = 0; i < tSize; i++) {
            Contact mContact = mContactManager
                    .getContact(mSameFriend.get(i).longValue());
            name.append(mContact == null ? "未知" : mContact.getShowName())
                    .append(',');
            if (count++ == 2) {
                break;
            }
        }
        name.deleteCharAt(name.length() - 1);
        return name.toString();
    }

    /**
     * Dispatches on the result code, not the request code. Code 1 comes with a 'remark' extra and
     * toasts only when that extra is non-empty. Codes 17 and 34 are the man and woman codes from
     * FriendsSelectGenderAc and put the matching 12dp icon beside the nickname. Other codes, such
     * as the picker's cancel code 50, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                String name = data.getStringExtra("remark");
                if (!TextUtils.isEmpty(name)) {
                    ToastUtil.showShortText(this, getString(R.string.note_success));
                }
                break;
            case 17:
                int padding = DensityUtil.dpToPx(12, this);
                Resources resources = getResources();
                final Drawable drawable_man = resources.getDrawable(R.drawable.man_small);
                drawable_man.setBounds(0, 0, padding, padding);
                nicknameView.setCompoundDrawables(null, null, drawable_man, null);
                break;
            case 34:
                int padding2 = DensityUtil.dpToPx(12, this);
                Resources resources2 = getResources();
                final Drawable drawable_woman = resources2.getDrawable(R.drawable.woman_small);
                drawable_woman.setBounds(0, 0, padding2, padding2);
                nicknameView.setCompoundDrawables(null, null, drawable_woman, null);
                break;
        }
    }

    /**
     * Request code 4 is not checked on return; the gender is read from the result code.
     */
    private void selectGender() {
        Intent intent = new Intent(this, FriendsSelectGenderAc.class);
        startActivityForResult(intent, 4);
    }
}
