/*
 * Builds a scrollable list of detail rows, chosen by the SEX extra: height and weight, then either
 * income or face, hair, food and pet. It loads the user's current values, lets each row open
 * MyListAc to pick a value, and posts the selection back. onCreateView creates only an empty
 * vertical layout in a ScrollView, and onActivityCreated fills it and starts the load. Rows get
 * ids equal to their position so onClick can map them to picker types, and valueViews holds each
 * row's value text in the same order. income, face, food, pet and hair are 1-based indexes into
 * their string arrays, with 0 meaning unset.
 */
package com.solmera.who.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.DensityUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.PersonInfo;
import com.solmera.who.model.TagListModel;
import com.solmera.who.util.GsonProvider;

public class TagListFragment extends PartFragment implements View.OnClickListener {
    /**
     * Distinct request codes let onDetailResult tell which picker returned.
     */
    private static final int USER_HEIGHT_REQUEST = 256;
    private static final int USER_WEIGHT_REQUEST = 512;
    private static final int USER_INCOME_REQUEST = 768;
    private static final int USER_FACE_REQUEST = 1024;
    private static final int USER_FOOD_REQUEST = 1280;
    private static final int USER_PET_REQUEST = 1536;
    private static final int USER_HAIR_REQUEST = 1792;

    private LinearLayout contentLayout;

    /**
     * The three arrays are parallel, indexed by item 0 to 6: title, left icon and background of
     * one row.
     */
    private int[] titleResIds = {R.string.detail_info_title1, R.string.detail_info_title2,
            R.string.detail_info_title3, R.string.detail_info_title4, R.string.detail_info_title5,
            R.string.detail_info_title6, R.string.detail_info_title7};
    private int[] iconResIds = {R.drawable.detail_info_icon1, R.drawable.detail_info_icon2,
            R.drawable.detail_info_icon3, R.drawable.detail_info_icon4, R.drawable.detail_info_icon5,
            R.drawable.detail_info_icon6, R.drawable.detail_info_icon7};
    private int[] bgResIds = {R.drawable.detail_info_bg1, R.drawable.detail_info_bg2,
            R.drawable.detail_info_bg3, R.drawable.detail_info_bg4, R.drawable.detail_info_bg5,
            R.drawable.detail_info_bg6, R.drawable.detail_info_bg7};
    /**
     * Six slots fit the female rows; the male list fills only the first three.
     */
    private TextView[] valueViews = new TextView[6];

    /**
     * Row 2 is item 6 for men and item 2 for women, which onClick and showTagInfo both rely on.
     */
    private int[] maleItemIndexes = {0, 1, 6};
    private int[] femaleItemIndexes = {0, 1, 2, 3, 4, 5};

    TagListModel tagList = null;
    /**
     * These defaults are sent when nothing was loaded or picked; they equal picker position 0 for
     * height and weight.
     */
    private String height = "140cm";
    private String weight = "35kg";
    private int income = 0;
    private int face = 0;
    private int food = 0;
    private int pet = 0;
    private int hair = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(container.getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        contentLayout = new LinearLayout(container.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        contentLayout.setLayoutParams(params);
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        return scrollView;
    }

    private void addDetailItems(ViewGroup root) {
        int[] indexes = null;
        // sex: 1 = male, otherwise female
        int sex = getActivity().getIntent().getIntExtra("SEX", 1);
        if (sex == 1) {
            indexes = maleItemIndexes;
        } else {
            indexes = femaleItemIndexes;
        }
        for (int i = 0; i < indexes.length; i++) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_detail_info_item, root, false);
            TextView tv = (TextView) rootView.findViewById(R.id.tex_title);
            tv.setText(titleResIds[indexes[i]]);
            Drawable drawable = getResources().getDrawable(iconResIds[indexes[i]]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            ImageView bgimg = (ImageView) rootView.findViewById(R.id.img_bg);
            bgimg.setImageResource(bgResIds[indexes[i]]);
            DebugLog.logDebugTag("MSG", "i = " + i);
            // i is the row position, not the item index, so valueViews and the view ids follow
            // display order.
            valueViews[i] = (TextView) rootView.findViewById(R.id.tex_content);
            // Rows get ids 0 to 5, which onClick switches on; the skip row uses 100 so it never
            // collides.
            rootView.setId(i);
            rootView.setOnClickListener(this);
            root.addView(rootView);
        }
        if (getActivity().getIntent().getBooleanExtra("SHOWSKIP", false)) {
            root.addView(createSkipView(getActivity()));
        }
    }

    /**
     * Copies the server's values into the fields and fills each row's text. addDetailItems must
     * have run, and tagList2.result must be non-null. Any exception inside is caught and logged,
     * leaving the rows filled so far as they are.
     */
    public void showTagInfo(TagListModel tagList2) {

        int sex = getActivity().getIntent().getIntExtra("SEX", 1);
        DebugLog.logDebugTag("MSG", "sex = " + sex);
        PersonInfo info = tagList2.result.info;
        if (info != null) {
            String value = getString(R.string.unselect);
            try {

                height = info.height;
                weight = info.weight;
                income = info.income;
                face = info.face;
                food = info.food;
                hair = info.hair;
                pet = info.pet;

                int i = 0;
                TextView v = valueViews[i++];
                // Empty, "0" and "0cm" count as unset; a bare number gets "cm" appended, so "165"
                // is shown and later sent as "165cm".
                if (TextUtils.isEmpty(height) || height.equals("0") || height.equals("0cm")) {
                    v.setText(value);
                } else {
                    if (height.indexOf("cm") == -1) height += "cm";
                    v.setText(height);
                }

                TextView v1 = valueViews[i++];

                // Same rule with "kg": "0kg" is unset, and "60" becomes "60kg".
                if (TextUtils.isEmpty(weight) || weight.equals("0") || weight.equals("0kg")) {
                    v1.setText(value);
                } else {
                    if (weight.indexOf("kg") == -1) weight += "kg";
                    v1.setText(weight);
                }
                if (sex == 1) {
                    String[] values = getResources().getStringArray(R.array.income_array);
                    TextView v2 = valueViews[i++];
                    DebugLog.logDebugTag("MSG", "income value = " + info.income);
                    // Codes are 1-based: income 3 shows values[2], and a code past the array's end
                    // shows the last entry instead of throwing.
                    if (info.income < 1) v2.setText(value); else v2.setText(values.length < info.income ? values[values.length - 1] : values[info.income - 1]);
                } else if(sex == 2) {
                    // Women's rows run face, hair, food, pet in rows 2 to 5, each using the same
                    // 1-based lookup.
                    String[] values = getResources().getStringArray(R.array.face_array);
                    TextView v2 = valueViews[i++];
                    if (info.face < 1) v2.setText(value); else v2.setText(values.length < info.face ? values[values.length - 1] : values[info.face - 1]);
                    values = getResources().getStringArray(R.array.hair_array);
                    v2 = valueViews[i++];
                    if (info.hair < 1) v2.setText(value); else v2.setText(values.length < info.hair ? values[values.length - 1] : values[info.hair - 1]);
                    values = getResources().getStringArray(R.array.food_array);
                    v2 = valueViews[i++];
                    if (info.food < 1) v2.setText(value); else v2.setText(values.length < info.food ? values[values.length - 1] : values[info.food - 1]);
                    values = getResources().getStringArray(R.array.pet_array);
                    v2 = valueViews[i++];
                    if (info.pet < 1) v2.setText(value); else v2.setText(values.length < info.pet ? values[values.length - 1] : values[info.pet - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a full-width white row 55dp high with a centred "skip" label and a right-hand icon
     * 5dp from the text. Its id 100 makes onClick finish the activity without saving.
     */
    private View createSkipView(Context c) {
        LinearLayout layout = new LinearLayout(c);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(55, c)));
        layout.setGravity(Gravity.CENTER);
        TextView skipTex = new TextView(c);
        skipTex.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        skipTex.setText(R.string.skip);
        skipTex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        skipTex.setTextColor(c.getResources().getColor(R.color.grey_a6));
        Drawable drawable = getResources().getDrawable(R.drawable.detail_info_skip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        skipTex.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, c.getResources().getDisplayMetrics()));
        skipTex.setCompoundDrawables(null, null, drawable, null);
        layout.addView(skipTex);
        layout.setBackgroundColor(Color.WHITE);
        layout.setOnClickListener(this);
        layout.setId(100);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows must exist before the load, since showTagInfo writes into valueViews.
        addDetailItems(contentLayout);
        loadTagList();
    }

    @Override
    public void onClick(View v) {
        // Row ids map to MyListAc types: 0 height and 1 weight, both passing the current text as
        // VALUE. Row 2 is income (type 6) for men or face (type 2) for women. Rows 3 to 5 are
        // hair, food and pet.
        int sex = getActivity().getIntent().getIntExtra("SEX", 1);
        switch (v.getId()) {
            case 0:
                MyListAc.launchForResultWithValue(getActivity(), USER_HEIGHT_REQUEST, 0, height);
                break;
            case 1:
                MyListAc.launchForResultWithValue(getActivity(), USER_WEIGHT_REQUEST, 1, weight);
                break;
            case 2:
                if (sex == 1) {
                    MyListAc.launchForResult(getActivity(), USER_INCOME_REQUEST, 6);
                } else if(sex == 2){
                    MyListAc.launchForResult(getActivity(), USER_FACE_REQUEST, 2);
                }
                break;
            case 3:
                MyListAc.launchForResult(getActivity(), USER_HAIR_REQUEST, 3);
                break;
            case 4:
                MyListAc.launchForResult(getActivity(), USER_FOOD_REQUEST, 4);
                break;
            case 5:
                MyListAc.launchForResult(getActivity(), USER_PET_REQUEST, 5);
                break;
            case 100:
                getActivity().finish();
                break;
        }
    }

    /**
     * Handles a picker result forwarded by DetailInfoAc. Non-OK results are ignored, and a missing
     * position reads as 0. Exceptions such as a position beyond a string array are caught and
     * logged.
     */
    public void onDetailResult(int requestCode, int resultCode, Intent data) {

        try {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", 0);

                DebugLog.logDebugTag("MSG", "result ok and requestCode = " + requestCode);
                switch (requestCode) {
                    case USER_HEIGHT_REQUEST:
                        // the last list entry stands for "above" the largest height
                        if (position == 61) {
                            height = String.format(getString(R.string.sth_above), (position - 1 + 140) + "cm");
                        } else {
                            height = (position + 140) + "cm";
                        }
                        valueViews[0].setText(height);
                        break;
                    case USER_WEIGHT_REQUEST:
                        // the last list entry stands for "above" the largest weight
                        if (position == 86) {
                            weight = String.format(getString(R.string.sth_above), (position - 1 + 35) + "kg");
                        } else {
                            weight = (position + 35) + "kg";
                        }
                        valueViews[1].setText(weight);
                        break;
                    case USER_INCOME_REQUEST:
                        String[] values = getResources().getStringArray(R.array.income_array);
                        valueViews[2].setText(values[position]);
                        // Stored as position + 1, the 1-based form showTagInfo reads, so the first
                        // entry stores 1.
                        income = position + 1;
                        break;
                    case USER_FACE_REQUEST:
                        values = getResources().getStringArray(R.array.face_array);
                        valueViews[2].setText(values[position]);
                        face = position + 1;
                        break;
                    case USER_HAIR_REQUEST:
                        values = getResources().getStringArray(R.array.hair_array);
                        valueViews[3].setText(values[position]);
                        hair = position + 1;
                        break;
                    case USER_FOOD_REQUEST:
                        values = getResources().getStringArray(R.array.food_array);
                        valueViews[4].setText(values[position]);
                        food = position + 1;
                        break;
                    case USER_PET_REQUEST:
                        values = getResources().getStringArray(R.array.pet_array);
                        valueViews[5].setText(values[position]);
                        pet = position + 1;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the label URL with a TagListCallback that is given this fragment and parses the
     * response as TagListModel with the app's Gson, then passes LoadState.REFRESH to the base
     * class.
     */
    private void loadTagList() {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getLabelUrl());
        task.setHandler(new TagListCallback(this).setCustomGson(GsonProvider.getGson(getActivity())).setType(TagListModel.class));
        task.execute(getActivity());
        forwardLoadAction(LoadState.REFRESH);
    }

    /**
     * Always posts height and weight, then income for men, or face, pet, hair and food for women;
     * a SEX outside 1 and 2 sends only height and weight. SetInfoCallback parses the response as
     * TagListModel.
     */
    public void saveDetails() {
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).setInfoUrl());
        int sex = getActivity().getIntent().getIntExtra("SEX", 1);
        DebugLog.logDebugTag("MSG", "done() sex = " + sex);
        task.addParam("height", height);
        task.addParam("weight", weight);
        if (sex == 1) {
            task.addParam("income", Integer.valueOf(income));
        } else if(sex == 2){
            task.addParam("face", Integer.valueOf(face));
            task.addParam("pet", Integer.valueOf(pet));
            task.addParam("hair", Integer.valueOf(hair));
            task.addParam("food", Integer.valueOf(food));
        }

        task.setHandler(new SetInfoCallback(this).setCustomGson(GsonProvider.getGson(getActivity())).setType(TagListModel.class));
        task.execute(getActivity());
        forwardLoadAction(LoadState.REFRESH);
    }
}
