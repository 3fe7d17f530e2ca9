/*
 * Shows the user's own profile: a nickname with a gender icon, a bundled avatar image and a
 * wrapped tag list, along with invite and settings actions. requestTagList runs on every resume.
 * TagListCallback then fills the views on success, or swaps in a no-network retry view on error. A
 * global layout listener on the tag layout shows the load-more view only while tags overflow, and
 * each load-more tap adds two lines. The static avatarResIds and extractLeadingDigits let the
 * callback map a picture string to a drawable.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.base.TextActionHandler;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.friends.MyTagAc;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.widget.TagLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class HeadImgResources extends PartFragment implements View.OnClickListener, TextActionHandler {
    View rootView;
    AsyncImageView headImageView;
    TextView nickNameView;
    private ViewGroup inviteView;
    TextView loadMoreView;
    TextView noTagView = null;
    private ViewGroup headView = null;
    TagLayout tagLayout = null;
    /**
     * Holds the last successful tag result. It stays null until the first response arrives and is
     * passed on to the tag screen and the invite dialog.
     */
    TagListModelResult tagListResult = null;
    /**
     * Bundled avatars in order. TagListCallback uses the leading number of the picture string
     * minus one as the index, so numbers 1 to 24 map onto these 24 entries.
     */
    public static final int[] avatarResIds = new int[] {
            R.drawable.a115, R.drawable.a116, R.drawable.a117, R.drawable.a118, R.drawable.a119, R.drawable.a120,
            R.drawable.a121, R.drawable.a122, R.drawable.a123, R.drawable.a124, R.drawable.a125,
            R.drawable.a126, R.drawable.a127, R.drawable.a128, R.drawable.a129, R.drawable.a130,
            R.drawable.a131, R.drawable.a132, R.drawable.a133, R.drawable.a134, R.drawable.a135,
            R.drawable.a136, R.drawable.a137, R.drawable.a138};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, null);
        nickNameView = (TextView) rootView.findViewById(R.id.me_nickName);
        headImageView = (AsyncImageView) rootView.findViewById(R.id.img_headImg);
        headView = (ViewGroup) rootView.findViewById(R.id.me_headView);
        headView.setOnClickListener(this);
        tagLayout = (TagLayout) rootView.findViewById(R.id.tag_layout);
        noTagView = (TextView) rootView.findViewById(R.id.no_tag_tv);
        loadMoreView = (TextView) rootView.findViewById(R.id.tv_load_more);
        loadMoreView.setOnClickListener(this);
        inviteView = (ViewGroup) rootView.findViewById(R.id.vg_invite);
        inviteView.setOnClickListener(this);
        // The inflated view is wrapped by createContentLayout using the container's context, so
        // the container must be non-null.
        return createContentLayout(container.getContext(), rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Watching starts only after onCreateView has assigned tagLayout.
        watchTagLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request repeats on every resume, not just the first, so the views show the server
        // data each time the page returns.
        requestTagList();
    }

    final void requestTagList() {
        // The callback gets a custom Gson and the TagListModel type so the response parses into
        // that model. REFRESH is forwarded after the task starts, and the callback later reports
        // finish or error with the same state.
        DownloadTask LTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getLabelUrl());
        LTask.addParam("field", "1023");
        TagListCallback LCallback = new TagListCallback(this);
        LTask.setHandler(LCallback.setCustomGson(GsonProvider.getGson(getActivity())).setType(TagListModel.class));
        LTask.execute(this.getActivity());
        forwardLoadAction(LoadState.REFRESH);
    }

    @Override
    public void initMiddleText(TextView pTxtView) {
        pTxtView.setText(R.string.me);// 设置标题
        pTxtView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void initRightText(TextView pTxtView) {
        // The right slot shows only the settings icon, with its text cleared, and it opens
        // SettingActivity through SettingClickListener.
        pTxtView.setVisibility(View.VISIBLE);
        pTxtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_setting_icon_selector, 0, 0, 0);
        pTxtView.setText("");
        pTxtView.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    public void bindLeftClick(TextView pTxtView) {
        pTxtView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.tv_load_more:// 点击展开加载更多
                if (tagLayout != null) {
                    int LLines = tagLayout.getLineCount();
                    // Each tap raises the line limit by two. The layout listener then hides this
                    // view once no tags overflow.
                    tagLayout.setLines(LLines + 2);
                }
                break;
            case R.id.me_headView:
                Intent intent = new Intent(getActivity(), MyTagAc.class);
                // tagListResult may still be null here if no successful response has arrived yet.
                intent.putExtra("taglist", tagListResult);
                startActivity(intent);
                break;
            case R.id.vg_invite:
            	InviteDialog inviteDialog = new InviteDialog(getActivity(), this);
                // Without a loaded result the share URL is null. The share text comes from
                // WelcomeAc.clientTxt.
                inviteDialog.setShareUrl(tagListResult == null ? null : tagListResult.feed);
                inviteDialog.setShareText(WelcomeAc.clientTxt.self_label);
                inviteDialog.setShowMessage(false);
                inviteDialog.share();
                break;
            default:
                break;
        }
    }

    @Override
    public void initPageIndicator(CirclePageIndicator pCirclePageIndicator) {
        super.initPageIndicator(pCirclePageIndicator);
        // This page hides the pager indicator that ContactsFragment shows.
        pCirclePageIndicator.setVisibility(View.GONE);
    }

    /**
     * Returns the first run of digits in the input, for example "ab12c3" gives "12". Input with no
     * digits, null or empty gives "-1".
     */
    public static String extractLeadingDigits(String input) {

        StringBuilder number = new StringBuilder();
        // Once a digit has been seen, the first non-digit ends the scan, so only the first run of
        // digits is kept.
        boolean numStarted = false;

        if (!TextUtils.isEmpty(input)) {

            for (int i = 0; i < input.length(); i++) {

                char ch = input.charAt(i);

                if (ch >= '0' && ch <= '9') {
                    numStarted = true;
                    number.append(ch);
                } else if (numStarted)
                    break;
            }

            return number.length() > 0 ? number.toString() : "-1";
        }
        
        return "-1";
    }

    private void watchTagLayout() {
        ViewTreeObserver LObserver = tagLayout.getViewTreeObserver();
        LObserver.addOnGlobalLayoutListener(new TagLayoutGlobalLayoutListener(this));
    }

	@Override
	public void handleTextAction(TextView txtColleted, View vgHudong) {
		  // Shows txtColleted and hides vgHudong, the same toggle ContactsFragment uses.
		  txtColleted.setVisibility(View.VISIBLE);
          vgHudong.setVisibility(View.GONE);
	}
}
