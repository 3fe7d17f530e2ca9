/*
 * Shows the EmojiCodec emoji in a grid and edits the text of the EmojiEditText given to
 * bindEditText. A grid tap puts that emoji in place of the current selection, and the delete view
 * sends a delete key press. bindEditText may be called before or after the view exists, and taps
 * do nothing while no field is bound. EmojiAdapter and onItemClick index the same emojis list, so
 * a grid position always maps to the emoji that was drawn there.
 */
package com.solmera.who.ui.chat.expression;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalneria.EmojiCodec;
import com.jalneria.EmojiEditText;
import com.solmera.framework.util.DensityUtil;
import com.solmera.who.R;

import java.util.List;

/**
 * 表情面板: a grid of every emoji and a delete key, writing into the bound EmojiEditText.
 */
public class ExpressionFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private EmojiEditText editText;
	private List<String> emojis;

	public void bindEditText(EmojiEditText editText) {
		this.editText = editText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_expression, container, false);
		// The list must be loaded before the adapter is set, because getCount and onItemClick read
		// it.
		emojis = EmojiCodec.getInstance(getActivity()).getEmojis();
		GridView grid = (GridView) view.findViewById(R.id.gridview);
		grid.setAdapter(new EmojiAdapter());
		grid.setOnItemClickListener(this);
		view.findViewById(R.id.expression_delete).setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editText == null) return;
		Editable text = editText.getText();
		// A field without a cursor reports -1, which is clamped to 0, so the emoji is inserted at
		// the start.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// Ordering by min and max handles a backwards selection: ends 5 and 2 replace characters 2
		// to 5, and equal ends insert at the cursor.
		text.replace(Math.min(start, end), Math.max(start, end), emojis.get(position));
	}

	@Override
	public void onClick(View v) {
		if (editText == null) return;
		// A down and an up event are sent together so the field sees one whole delete key press,
		// as it would from a keyboard.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	class EmojiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return emojis.size();
		}

		@Override
		public Object getItem(int position) {
			return emojis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells already have their size and padding, so only newly made cells get 40
			// dp and 6 dp.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(parent.getContext());
				int size = DensityUtil.dpToPx(40, parent.getContext());
				int padding = DensityUtil.dpToPx(6, parent.getContext());
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				image.setPadding(padding, padding, padding, padding);
			}
			image.setImageResource(EmojiCodec.getInstance(parent.getContext()).getResId(emojis.get(position)));
			return image;
		}
	}
}
