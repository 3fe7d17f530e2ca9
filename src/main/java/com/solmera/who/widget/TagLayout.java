/*
 * Flow layout that shows a list of TagModel entries as rounded, coloured TextView chips. setTags,
 * setTagNames and addTag update tagList and the display mode, then refresh rebuilds every chip
 * from scratch. createTagView picks a colour row from colors and a size row from paddings
 * according to the mode and the tag's count. If a click listener is set before the chips are
 * built, they get a pressed/selected background and carry their model as the view tag, so onClick
 * can pass it back; chips built without a listener get no click handler.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.who.R;
import com.solmera.who.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends FlowLayout implements View.OnClickListener
{

	// each entry: background, pressed background, text color
	public static final int[][] colors = new int[][] {
			new int[] { -6254865, -7307049, -658434 },
			new int[] { -624998, -2266486, -5905 },
			new int[] { -415639, -2058402, -2321 },
			new int[] { -11084093, -11679825, -1310725 },
			new int[] { -1195717, -2773707, -782 },
			new int[] { -8872463, -9663016, -985602 },
			new int[] { -10965269, -11559725, -2494465 },
			new int[] { -12137766, -12601916, -918017 },
			new int[] { -1447447, -3026479, -5658199 },
			new int[] { -657931, -2302756, -9539986 },
	};

	/**
	 * Row 8 of the 10 colour rows, used for every chip in multiSelect mode.
	 */
	private final static int multiSelectColor = colors.length - 2;

	/**
	 * Row 9, the last one, used for every chip in oval mode.
	 */
	private final static int fallbackColor = colors.length - 1;

	private static boolean dimensionsScaled = true;

	// text size, horizontal padding, vertical padding and background corner radius
	private final static int[][] paddings = { { 15, 11, 5, 17 },
			{ 21, 13, 5, 20 }, { 25, 15, 10, 28 } };

	private List<TagModel> tagList = new ArrayList<TagModel>();
	/**
	 * Style applied to every chip on the next rebuild; a later setTags or addTag overwrites it for
	 * all chips.
	 */
	TagStyle mode = TagStyle.normal;

	private OnTagClickListener listener;

	private boolean singleChoice;

	public TagLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyDimensions(context);
	}

	public TagLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyDimensions(context);
	}

	public TagLayout(Context context)
	{
		super(context);
		applyDimensions(context);
	}

	/**
	 * Scales dimensions to pixels for current density.
	 */
	private void applyDimensions(Context context)
	{
		// paddings is static, so this runs once per process: for example, 11 dp at density 2
		// becomes 22 px and stays that way for every later TagLayout. Column 0, the text size,
		// stays in dp because buildLabel passes it to AbsoluteSizeSpan as dip.
		if (dimensionsScaled)
		{
			for (int i = 0; i < paddings.length; i++)
			{
				int p3 = DensityUtil.dpToPx(paddings[i][3], context);
				int p1 = DensityUtil.dpToPx(paddings[i][1], context);
				int p2 = DensityUtil.dpToPx(paddings[i][2], context);
				paddings[i][3] = p3;
				paddings[i][2] = p2;
				paddings[i][1] = p1;
			}
			dimensionsScaled = false;
		}
	}

	public void clearSelection()
	{
		// Only clears the selected state of each chip; tagList and the views themselves stay.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++)
		{
			this.getChildAt(i).setSelected(false);
		}
	}

	private Drawable createBackground(int colorIndex, int corner)
	{
		Drawable bgDrawable;
		// With a listener, states are matched in order: pressed while enabled, then selected (a
		// fixed grey), then the empty set, which acts as the default.
		if (listener != null)
		{
			int[][] stateLists = { { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, { android.R.attr.state_selected },
					{} };
			StateListDrawable backgroundSelector = new StateListDrawable();

			GradientDrawable pressedGd = new GradientDrawable();
			pressedGd.setColor(colors[colorIndex][1]);
			pressedGd.setCornerRadius(corner);

			GradientDrawable selectedGd = new GradientDrawable();
			selectedGd.setColor(0xffa7a7a7);
			selectedGd.setCornerRadius(corner);

			GradientDrawable bgGd = new GradientDrawable();
			bgGd.setColor(colors[colorIndex][0]);
			bgGd.setCornerRadius(corner);

			backgroundSelector.addState(stateLists[0], pressedGd);
			backgroundSelector.addState(stateLists[1], selectedGd);
			backgroundSelector.addState(stateLists[2], bgGd);
			bgDrawable = backgroundSelector;

		} else
		{
			GradientDrawable bgGd = new GradientDrawable();
			bgDrawable = bgGd;
			bgGd.setColor(colors[colorIndex][0]);
			bgGd.setCornerRadius(corner);
		}
		return bgDrawable;
	}

	public void setOnItemClickListener(OnTagClickListener ls)
	{
		listener = ls;
	}

	public List<TagModel> getTagList()
	{
		// Returns the live internal list, so changes made by a caller only show after the next
		// rebuild.
		return tagList;
	}

	public void setTags(List<TagModel> list, TagStyle type)
	{
		this.setTags(list, type, false);
	}

	public void setTags(List<TagModel> list, TagStyle type, boolean singleChoice)
	{
		this.singleChoice = singleChoice;
		tagList.clear();
		// A null list empties tagList but leaves the mode and the chips on screen as they were,
		// since no refresh runs.
		if (list != null)
		{
			tagList.addAll(list);
			this.mode = type;
			refresh();
		}
	}

	public void setTagNames(List<String> list, TagStyle type)
	{
		// Only normal and multiSelect are accepted; each name becomes a model with count 1, and
		// the chips are shown in single-choice mode.
		if (list == null || (type != TagStyle.multiSelect && type != TagStyle.normal))
		{
			throw new IllegalArgumentException("list is null or type != normal || type != multiSelect");
		}
		List<TagModel> tags = new ArrayList<TagModel>();
		for (String tagName : list)
		{
			TagModel model = new TagModel();
			model.name = tagName;
			model.num = 1;
			tags.add(model);
		}
		setTags(tags, type, true);
	}

	public void addTag(TagModel tag, TagStyle type)
	{
		// The mode changes even when tag is null, but the chips are only rebuilt for a non-null
		// tag.
		this.mode = type;
		if (tag != null)
		{
			boolean found = false;
			// Names are compared with equals, so a repeat bumps the stored model's num and the
			// passed tag is dropped: adding "a" twice shows one chip "a ×2".
			for (TagModel model : tagList)
			{
				if (model.name.equals(tag.name))
				{
					model.num++;
					found = true;
					break;
				}
			}
			if (!found)
			{
				tagList.add(tag);
			}
			refresh();
		}
	}

	private void refresh()
	{
		rebuildViews();
	}

	@Override
	public void setLines(int lines)
	{
		super.setLines(lines);
		refresh();
	}

	private void rebuildViews()
	{

		// Every chip is recreated on each refresh, so any selected state set earlier is lost.
		removeAllViews();
		int count = tagList.size();

		for (int i = 0; i < count; i++)
		{
			addView(createTagView(i, null, this));
		}
	}

	View createTagView(int index, View v, ViewGroup parent)
	{
		int paddingStyle = 0;
		TagModel model = tagList.get(index);
		int countTag = 1;
		int colorIndex = 0;
		countTag = model.num;
		switch (mode)
		{
		case normal:
			colorIndex = model.getResourceIndex();
			paddingStyle = 0;
			break;
		// In big mode the size grows with the count: num 1 uses row 0, any other count below 3 (0
		// included) uses row 1, and 3 or more uses row 2.
		case big:
			colorIndex = model.getResourceIndex();
			if (countTag == 1) // 0 is default padding
			{
				paddingStyle = 0;

			}
			else if (countTag < 3)
			{
				paddingStyle = 1;

			}
			else
			// >=3
			{
				paddingStyle = 2;
			}
			break;
		// multiSelect and oval keep size row 0 and only fix the colour row.
		case multiSelect:
			colorIndex = multiSelectColor;
			break;
		case oval:
			colorIndex = fallbackColor;
			break;
		case greyColorSmall:
			colorIndex = model.getResourceIndex();
			paddingStyle = 0;
			break;
		default:
			colorIndex = model.getResourceIndex();
			paddingStyle = 0;
			break;
		}
		// Right and bottom margins come from the tag_text_padding dimension and space the chips
		// apart in the flow.
		int margin = getResources().getDimensionPixelSize(R.dimen.tag_text_padding);
		final int paddingLeft = DensityUtil.dpToPx(paddings[paddingStyle][1],
				getContext());
		final int paddingRight = DensityUtil.dpToPx(paddings[paddingStyle][2],
				getContext());

		TextView v1 = new TextView(getContext());
		LayoutParams lp = new FlowLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		lp.rightMargin = margin;
		lp.bottomMargin = margin;
		lp.gravity = Gravity.CENTER_VERTICAL;
		v1.setLayoutParams(lp);
		v1.setGravity(Gravity.CENTER);

		v1.setTextColor(createTextColor(colors[colorIndex][2]));
		// The name is sized in dip from paddings column 0, and the count suffix at 11 dip.
		v1.setText(buildLabel(model, paddings[paddingStyle][0], 11));

		// 设置背景
		if (Build.VERSION.SDK_INT >= 17)
		{
			v1.setBackground(createBackground(colorIndex,
					paddings[paddingStyle][3]));
		}
		else
		{
			// 方法过时
			v1.setBackgroundDrawable(createBackground(colorIndex,
					paddings[paddingStyle][3]));
		}

		// Padding uses the pixel values scaled once in applyDimensions: column 1 for left and
		// right, column 2 for top and bottom.
		v1.setPadding(paddings[paddingStyle][1], paddings[paddingStyle][2],
				paddings[paddingStyle][1], paddings[paddingStyle][2]);
		// The model is stored as the view tag only when clicks are wired, and onClick relies on
		// that.
		if (listener != null)
		{
			v1.setTag(model);
			v1.setOnClickListener(this);
		}
		return v1;
	}

	private ColorStateList createTextColor(int normalColor)
	{
		// Selected chips get white text; every other state uses the row's text colour.
		int[][] stateSet = { { android.R.attr.state_selected }, {} };
		int pressedNormalColor = 0xffffffff;
		int[] colors = { pressedNormalColor, normalColor, };

		ColorStateList colorStates = new ColorStateList(stateSet, colors);
		return colorStates;
	}

	private Spannable buildLabel(TagModel model, int firstLine, int secondLine)
	{
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A count of 0 or 1 shows just the name; a higher count appends a times sign and the
		// number in the smaller size, as in "music ×3".
		if (model.num == 1 || model.num == 0)
		{
			builder.append(model.name);
			builder.setSpan(
					// 设置字体大小 true表示前面的字体大小单位为dip
					new AbsoluteSizeSpan(firstLine, true), 0,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置第一行字体

		}
		else
		{
			builder.append(model.name);
			int first = builder.length();
			builder.setSpan(
					// 设置字体大小 true表示前面的字体大小单位为dip
					new AbsoluteSizeSpan(firstLine, true), 0, first,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置第一行字体

			String number = " " + "\u00D7" + model.num;
			builder.append(number);
			builder.setSpan(
					// 设置字体大小 true表示前面的字体大小单位为dip
					new AbsoluteSizeSpan(secondLine, true), first,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置第二行字体

		}

		return builder;
	}

	@Override
	public void onClick(View v)
	{
		// Only reached for chips built while a listener was set, so the view tag holds that chip's
		// TagModel.
		listener.onTagClick(this, v, (TagModel) v.getTag());

	}

}
