/*
 * Fills a photo picker grid from a list of PhotoInfo and marks each photo whose id appears in the
 * shared selectedPhotos list. getView binds a new or recycled item_select_photo row through a
 * PhotoSelectViewHolder. It sizes the image to a third of the screen width and starts an async
 * thumbnail load decoded for a 75dp square. refreshItemSelection updates only the selection marks
 * of one visible row in place, through the GridView passed in, without reloading its image. Both
 * lists are held by reference, so whatever the caller puts in selectedPhotos is what the marks
 * reflect.
 */
package com.solmera.who.ui.photo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseApplication;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.BitmapUtils;
import com.solmera.who.util.StringCache;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PhotoInfo> photos;
    private GridView gridView;
    private ArrayList<PhotoInfo> selectedPhotos;
    private PhotoSelectViewHolder holder;
    /**
     * Edge of each square cell in pixels, by integer division: a 1080-pixel-wide display gives
     * 360, and a 1081-pixel one also gives 360. It is read once, when the adapter is built.
     */
    private int itemSize = KnBaseApplication.getDisplayMetrics().widthPixels / 3;

    public PhotoGridAdapter(Context context, List<PhotoInfo> photos, ArrayList<PhotoInfo> selectedPhotos, GridView gridView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void refreshItemSelection(int position) {
        // The position must be on screen: the child index is the position minus the first visible
        // position, so position 14 with first visible 9 reads child 5. For an index outside the
        // visible children, getChildAt returns null.
        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        View v = gridView.getChildAt(position - firstVisiblePosition);
        PhotoSelectViewHolder holder = (PhotoSelectViewHolder) v.getTag();
        PhotoInfo photo = photos.get(position);
        // Membership is checked by photoId only, and both views get the same selected state so
        // their marks agree.
        if (photo.isInList(selectedPhotos)) {
            holder.selectImage.setSelected(true);
            holder.checkBg.setSelected(true);
        } else {
            holder.checkBg.setSelected(false);
            holder.selectImage.setSelected(false);
        }
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        if (v == null) {
            holder = new PhotoSelectViewHolder(this);
            v = inflater.inflate(R.layout.item_select_photo, null);
            holder.image = (AsyncImageView) v.findViewById(R.id.imageView);
            holder.selectImage = (ImageView) v.findViewById(R.id.selectImage);
            holder.checkBg = v.findViewById(R.id.check_bg);
            v.setTag(holder);
        } else {
            holder = (PhotoSelectViewHolder) v.getTag();
        }

        PhotoInfo photo = photos.get(i);
        // Both branches set the state because a recycled row still carries the previous item's
        // selection.
        if (photo.isInList(selectedPhotos)) {
            holder.selectImage.setSelected(true);
            holder.checkBg.setSelected(true);
        } else {
            holder.checkBg.setSelected(false);
            holder.selectImage.setSelected(false);
        }

        // Forces the image into a square of itemSize on every bind, whatever size the layout gave
        // it.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.height = itemSize;
        params.width = itemSize;
        holder.image.setLayoutParams(params);

        PhotoInfo info = photos.get(i);
        if (info != null) {
            // The decode target is a 75dp square, not the cell size. The resulting inSampleSize
            // goes into the cache key, so photo 305 decoded with sample size 2 is stored as
            // "305_opt_2".
            int size = DensityUtil.dpToPx(75, context);
            String path = StringCache.getCached(info.getPhotoId(), info.getPath());
            BitmapFactory.Options options = BitmapUtils.decodeSampleOptions(path, size, size);
            holder.image.setImageProcessor(new PhotoSelectImageProcessor(this, path, options));
            holder.image.setCacheKey(info.getPhotoId() + "_opt_" + options.inSampleSize);
            holder.image.setUrl(path);
        }
        return v;
    }

}
