/*
 * Shows the images of an AnonyMessageContentModel in a prebuilt grid whose cells are tagged "1" to
 * "9", and opens PreviewActivity at the tapped image. setImageList stores the list and rebinds:
 * every cell is hidden, then the first n cells each get a sized image URL, a size and this click
 * handler.
 */
package com.solmera.who.ui.anonywall;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyMessageContentModel;
import com.solmera.who.ui.photo.PreviewActivity;
import com.solmera.who.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageTableLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Both constructors take an AttributeSet, so the view is built from a layout file.
	 */
	public ImageTableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ImageTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {

		density = context.getResources().getDisplayMetrics().density;
		// View.inflate with this view as root returns this view, so later tag lookups search the
		// inflated cells.
		gridView = inflate(getContext(), R.layout.image_table_layout, this);

		gridHeight = context.getResources().getDimensionPixelSize(R.dimen.anony_header_grid_heigth);
	}

	private int gridHeight;
	private View gridView = null;
	private List<AnonyMessageContentModel.ImageCotent> images = null;

	public void setImageList(List<AnonyMessageContentModel.ImageCotent> images) {
		this.images = images;
		bindImages();
	}

	private void bindImages() {
		hideAllCells();
		if (images != null && images.size() > 0) {
			int n = images.size();
			// One image is requested at 400 and several at 184; the number is passed to
			// getSizedPicUrl as the size.
			int picSize = n > 1 ? 184 : 400;

			for (int i = 0; i < n; i++) {
				// Image i goes to the cell tagged i + 1, so the list should hold at most nine
				// images to match the tagged cells.
				AsyncImageView cell = (AsyncImageView) gridView.findViewWithTag("" + (i + 1));
				cell.setUrl(ApiUrls.getInstance(getContext()).getSizedPicUrl(images.get(i).src,
						picSize));
				if (n == 1) {
					LinearLayout.LayoutParams layoutParameter = (LinearLayout.LayoutParams) cell
							.getLayoutParams();
					float[] size = BitmapUtils.computeScaledSize(images.get(i).height,
							images.get(i).width, 400);
					// Example: if computeScaledSize returns {400, 300} and density is 3.0, the
					// cell becomes 600 by 450 pixels.
					layoutParameter.height = (int) (density * size[1] / 2);
					layoutParameter.width = (int) (density * size[0] / 2);
				} else {
					LinearLayout.LayoutParams layoutParameter = (LinearLayout.LayoutParams) cell
							.getLayoutParams();
					// With several images, every cell is a square of the anony_header_grid_heigth
					// dimension.
					layoutParameter.height = gridHeight;
					layoutParameter.width = gridHeight;
				}
				cell.setVisibility(View.VISIBLE);
				cell.setOnClickListener(this);
			}
		}
	}

	private float density;

	private void hideAllCells() {
		// Hiding all nine first clears cells left visible by an earlier, longer list.
		for (int i = 0; i < 9; i++) {
			gridView.findViewWithTag("" + (i + 1)).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Context c = v.getContext();
		// The tag string gives the 1-based position, and page_index converts it to zero-based.
		int position = Integer.valueOf((String) v.getTag());

		Intent intent = new Intent(c, PreviewActivity.class);
		intent.putExtra("action", 4);
		// The raw cast requires images to be an ArrayList at runtime.
		intent.putParcelableArrayListExtra("perview_list", (ArrayList) images);
		intent.putExtra("page_index", position - 1);
		c.startActivity(intent);
	}
}
