/*
 * Fills a list of photo folders, one row per PhotoFolder, with a thumbnail, the folder name and
 * its photo count in parentheses. getView inflates item_photo_folder only when no recycled row is
 * passed in, and keeps the row's child views in a PhotoFolderViewHolder stored as the view's tag.
 * For each row it builds decode options for a 50dp square and passes them, with the image path, to
 * a PhotoFolderImageProcessor. It then sets a cache key and URL on the AsyncImageView. The folders
 * list is held by reference, so the caller's changes show up on the next getView call.
 */
package com.solmera.who.ui.photo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.R;
import com.solmera.who.ui.photo.bean.PhotoFolder;
import com.solmera.who.util.BitmapUtils;
import com.solmera.who.util.StringCache;

import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PhotoFolder> folders;
    /**
     * Holder of the row most recently bound; it is reassigned on every getView call, so it only
     * describes the row being bound during that call.
     */
    private PhotoFolderViewHolder holder;

    public FolderListAdapter(Context context, List<PhotoFolder> folders) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the folder.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are looked up once; a recycled row already carries its holder as the tag.
        if (v == null) {
            holder = new PhotoFolderViewHolder(this);
            v = inflater.inflate(R.layout.item_photo_folder, null);
            holder.image = (AsyncImageView) v.findViewById(R.id.imageView);
            holder.name = (TextView) v.findViewById(R.id.info);
            holder.count = (TextView) v.findViewById(R.id.num);
            v.setTag(holder);
        } else {
            holder = (PhotoFolderViewHolder) v.getTag();
        }
        PhotoFolder photoFolder = folders.get(i);
        String path = photoFolder.getDirectory();
        int size = DensityUtil.dpToPx(50, context);
        // The thumbnail path is the folder's directory value, passed through StringCache with the
        // folder id as key; that one path feeds the decode options, the processor and setUrl.
        path = StringCache.getCached(photoFolder.getFolderId(), path);
        BitmapFactory.Options options = BitmapUtils.decodeSampleOptions(path, size, size);
        holder.image.setImageProcessor(new PhotoFolderImageProcessor(this, path, options));
        // The key joins the folder id and the sample size: folder 12 decoded with inSampleSize 4
        // gives "12_opt_4", so a decode at another sample size is stored under a separate key.
        holder.image.setCacheKey(photoFolder.getFolderId() + "_opt_" + options.inSampleSize);
        holder.image.setUrl(path);
        holder.name.setText(photoFolder.getName());
        // The count comes from the folder's photo list, so 7 photos shows "(7)"; the list must
        // have been set on the folder first.
        holder.count.setText("(" + folders.get(i).getPhotos().size() + ")");
        return v;
    }
}
