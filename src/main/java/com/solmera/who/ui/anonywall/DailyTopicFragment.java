/*
 * Shows today's topic screen: its title and content, a top-three ranking, up to four prize winners
 * and an introduction. onActivityCreated calls loadData, which starts a download whose
 * DailyTopicCallback stores the result in topic and calls refreshViews. topic is the state shared
 * with the publish button, the rank clicks and the prize list. initViews runs in onCreateView
 * before any refresh, because every view field is looked up there.
 */
package com.solmera.who.ui.anonywall;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.DailyTopicModel;
import com.solmera.who.model.DailyTopicModel.RankEntity;
import com.solmera.who.model.DailyTopicModel.RewardEntity;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;
import com.solmera.who.widget.NestedListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 今日主题
 */
public class DailyTopicFragment extends PartFragment implements View.OnClickListener {
 
	//各个VIEW
	private TextView topicName;
	private TextView topicContent;
	private TextView secondName;
	private TextView firstName;
	private TextView thirdName;
	private TextView firstJoinNum;
	private TextView secondJoinNum;
	private TextView thirdJoinNum;
	private TextView introView;
	private AsyncImageView secondImage;
	private AsyncImageView firstImage;
	private AsyncImageView thirdImage;
	private ViewGroup rankFrame;
	private Button publishButton;
	private NestedListView prizeList;
	private View prizeDivider;
	private TextView prizeTitle;
	private View rankDivider;

    /**
     * Rebuilt on each refresh that has rewards, and it holds the reversed reward list.
     */
    PrizeAdapter prizeAdapter;
	//数据模型
	DailyTopicModel topic = null;

    /**
     * The inflated layout; DailyTopicCallback shows it on success and hides it on error.
     */
    View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_daily_topic, container, false);
		initViews();
		// The returned view is rootView wrapped by the base class's createContentLayout, not
		// rootView itself.
		return createContentLayout(container.getContext(), rootView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here, once the activity exists, because loadData uses getActivity for
		// both the URL and the task.
		loadData();
	}

	//初始化各个视图
	private void initViews(){
		topicName = (TextView) rootView.findViewById(R.id.tv_topic_name);
		topicContent = (TextView) rootView.findViewById(R.id.tv_topic_content);
		secondName = (TextView) rootView.findViewById(R.id.tv_second_name);
		firstName = (TextView) rootView.findViewById(R.id.tv_first_name);
		thirdName = (TextView) rootView.findViewById(R.id.tv_third_name);
		firstJoinNum = (TextView) rootView.findViewById(R.id.tv_join_num_1);
		secondJoinNum = (TextView) rootView.findViewById(R.id.tv_join_num_2);
		thirdJoinNum = (TextView) rootView.findViewById(R.id.tv_join_num_3);
		introView = (TextView) rootView.findViewById(R.id.tv_introduction);
		rankFrame = (ViewGroup) rootView.findViewById(R.id.frame_rank);
		rankDivider = rootView.findViewById(R.id.line_below_rank);
		publishButton = (Button) rootView.findViewById(R.id.btn_publish_topic);
		secondImage = ((AsyncImageView) rootView.findViewById(R.id.img_second));
		// Each rank image sends its click to onClick, which maps it to a rank index.
		secondImage.setOnClickListener(this);
		firstImage = (AsyncImageView) rootView.findViewById(R.id.img_first);
		firstImage.setOnClickListener(this);
		thirdImage = (AsyncImageView) rootView.findViewById(R.id.img_third);
		thirdImage.setOnClickListener(this);
		prizeList = (NestedListView) rootView.findViewById(R.id.list_prize);
		prizeTitle = (TextView) rootView.findViewById(R.id.tv_prize);
		prizeDivider = rootView.findViewById(R.id.line_below_prize);
	}

	//刷新各个视图的数据源
	final void refreshViews() {
		// Guards against a response that arrives after the fragment has been detached.
		if (this.getActivity() == null) {
			return;
		}
		// Each section below is refreshed only when its part of the result is present; a missing
		// part leaves those views as they were.
		if (topic == null || topic.result == null) {
			return;
		}

		if (topic.result.theme != null) {
			topicName.setText(topic.result.theme.title);
			topicContent.setText(topic.result.theme.content);
			// The listener is attached only when a theme exists, because PublishClickListener3
			// reads topic.result.theme.
			publishButton.setOnClickListener(new PublishClickListener3(this));
		}

		if (topic.result.rank != null) {
			showRank(topic.result.rank);
		}

		if (topic.result.reward != null) {
			showRewards(topic.result.reward);
		}

		if (topic.result.intro != null) {
			setIntroduction(topic.result.intro);
		}
	}

	private void showRank(ArrayList<RankEntity> rankEntityList) {
		// Sorts the list in place by descending count, so index 0 is the top entry. This also
		// reorders topic.result.rank, which openRankDetail indexes later.
		sortRank(rankEntityList);
		rankFrame.setVisibility(View.VISIBLE);
		rankDivider.setVisibility(View.VISIBLE);
		// All three slots are first reset to a waiting label and a zero count, so any slot without
		// an entry keeps these placeholders.
		firstName.setText(getString(R.string.waitting));
		secondName.setText(getString(R.string.waitting));
		thirdName.setText(getString(R.string.waitting));
		firstJoinNum.setText(formatJoinNum("0"));
		secondJoinNum.setText(formatJoinNum("0"));
		thirdJoinNum.setText(formatJoinNum("0"));

		// The cases fall through from third to first and fill every slot that has an entry; any
		// size above three goes to default and shows only the top three. For example, size 2
		// enters case 2, fills second and then first, and breaks. Size 0 returns with only the
		// placeholders.
		switch (rankEntityList.size()) {
		default:
		case 3:
			// An entry without info keeps the placeholder text in its slot.
			if (rankEntityList.get(2).info != null) {
				thirdName.setText(rankEntityList.get(2).info.nickname);
				thirdJoinNum.setText(formatJoinNum(String.valueOf(rankEntityList.get(2).count)));
				thirdImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticPicUrl(rankEntityList.get(2).info.pic));
			}
		case 2:
			if (rankEntityList.get(1).info != null) {
				secondName.setText(rankEntityList.get(1).info.nickname);
				secondJoinNum.setText(formatJoinNum(String.valueOf(rankEntityList.get(1).count)));
				secondImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticPicUrl(rankEntityList.get(1).info.pic));
			}
		case 1:
			if (rankEntityList.get(0).info != null) {
				firstName.setText(rankEntityList.get(0).info.nickname);
				firstJoinNum.setText(formatJoinNum(String.valueOf(rankEntityList.get(0).count)));
				firstImage.setUrl(ApiUrls.getInstance(getActivity()).getStaticPicUrl(rankEntityList.get(0).info.pic));
			}
			break;
		case 0:
			return;
		}
	}

	//显示奖励
	private void showRewards(ArrayList<RewardEntity> rewardEntityList) {
		// An empty list hides the whole prize section; a non-empty list shows it.
		if (rewardEntityList.size() == 0){
			prizeList.setVisibility(View.GONE);
			prizeDivider.setVisibility(View.GONE);
			prizeTitle.setVisibility(View.GONE);
		} else {
            prizeList.setVisibility(View.VISIBLE);
			prizeTitle.setVisibility(View.VISIBLE);
			prizeDivider.setVisibility(View.VISIBLE);
			// Reverses the server list in place before passing it to the adapter, which shows at
			// most the first four entries of the reversed order.
			Collections.reverse(rewardEntityList);
			prizeAdapter = new PrizeAdapter(this, rewardEntityList);
			prizeList.setAdapter(prizeAdapter);
		}
	}

	private void setIntroduction(String introduction) {
		introView.setText(introduction);
	}

	@SuppressWarnings("deprecation")
	private Spanned formatJoinNum(String num){
		// The size span covers the first num.length() characters of the formatted text, at 60
		// pixels. For example, "12" enlarges two characters.
		Spanned spanned = Html.fromHtml(String.format(getString(R.string.num_joined), num));
		SpannableString ss = new SpannableString(spanned);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(60);
		ss.setSpan(span, 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	private void sortRank(ArrayList<RankEntity> rankEntityList) {
		Collections.sort(rankEntityList, new RankComparator(this));
	}

	//加载数据
	final void loadData() {
		// The handler is set before execute, so the response reaches DailyTopicCallback. The
		// refresh state is forwarded after the task has started.
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(this.getActivity()).getRankUrl());
		task.setHandler(new DailyTopicCallback(this).setType(DailyTopicModel.class));
		task.execute(getActivity());
		forwardLoadAction(LoadState.REFRESH);
	}

	@Override
	public void onClick(View v) {
		// The indices follow the sorted rank list: first is 0, second is 1 and third is 2.
		switch (v.getId()) {
		case R.id.img_second:
		case R.id.tv_second_name:
			openRankDetail(1);
			break;
		case R.id.img_first:
		case R.id.tv_first_name:
			openRankDetail(0);
			break;
		case R.id.img_third:
		case R.id.tv_third_name:
			openRankDetail(2);
			break;
		}
	}

	private void openRankDetail(int index) {
		// Clicks before any data arrives, or when there is no rank list, do nothing.
		if (topic == null || topic.result == null || topic.result.rank == null) {
			return;
		}
		DebugLog.logDebugTag("MSG", "index " + index + " , total size " + topic.result.rank.size());
		ArrayList<RankEntity> rank = topic.result.rank;
		// A slot with no entry is ignored, for example index 2 when only two entries are ranked.
		if (index >= rank.size()) {
			return;
		}
		// After the check above, index is always below the size, so this reads rank.get(index).
		RankEntity entity = rank.get(index >= rank.size() ? rank.size() - 1 : index);
		DynamicDetailAc.startWithIds(getActivity(), 0L, entity.tid, false, null);
	}

}
