/*
 * Content of a message: text, an image list and a bg string, parceled in that order. It also owns
 * a lazily created ViewPager adapter that inflates one item_pic page per image, forces each page
 * to a fixed height, and loads its URL through ApiUrls. The adapter is an inner class that reads
 * img directly, so it always reflects the current list.
 */
package com.solmera.who.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.gson.EmojiString;

import java.util.ArrayList;

/**
 * 变身内容实体
 */
public class AnonyMessageContentModel implements Parcelable {
    public EmojiString msg;
    public ArrayList<ImageCotent> img = new ArrayList<>();
    public String bg;
    /**
     * Not parceled. It is built on the first getImgAdapter call.
     */
    private ImageAdapter mAdapter;

    public AnonyMessageContentModel() {
    }

    public AnonyMessageContentModel(Parcel in) {
        msg = in.readParcelable(EmojiString.class.getClassLoader());
        // Fills the list created by the field initializer, which runs before this constructor
        // body.
        in.readList(img, ImageCotent.class.getClassLoader());
        bg = in.readString();
    }

    public static final Creator<AnonyMessageContentModel> CREATOR = new AnonyMessageContentModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(msg, flags);
        out.writeList(img);
        out.writeString(bg);
    }

    /**
     *
     * @param context
     * @param height 图片高度
     * @return
     */
    public PagerAdapter getImgAdapter(Context context,int height) {
        // Only the first call's context and height are used. Later calls return the same adapter
        // with the original height.
        if(mAdapter==null){
            mAdapter=new ImageAdapter(context,height);
        }
        return mAdapter;
    }

    public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
        private int mHeight;
        private Context mContext;

        public ImageAdapter(Context context,int height) {
            mHeight =height;
            mContext=context;
        }

        @Override
        public int getCount() {
            return img.size();
        }

        @Override
        public int getItemPosition(Object object) {
             // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
             // edits to img always show.
             return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent. container.addView attaches it, and the view itself is the
            // page key that isViewFromObject compares by identity.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic, null);
            AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.imageView);
            imageView.getLayoutParams().height = mHeight;
            ImageCotent cotent=img.get(position);
            if (cotent!=null) {
                // TYPE_BG images resolve as static resources, and all others as sized pictures
                // with size argument 0. A null entry leaves the image without a URL.
                String url = cotent.type == ImageCotent.TYPE_BG ?
                        ApiUrls.getInstance(mContext).getStaticResourceUrl(img.get(position).src) :
                        ApiUrls.getInstance(mContext).getSizedPicUrl(img.get(position).src, 0);
                imageView.setUrl(url);
            }
            container.addView(view);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View view) {
            ((View)view.getParent()).performClick();
        }
    }

    /**
     * One image entry, parceled as src, height, width, type in that order.
     */
    public static class ImageCotent implements Parcelable {
        public static final Creator<ImageCotent> CREATOR = new ImageCotentCreator();
        public static final int TYPE_BG = 0x01;
        public String src;
        public int height;
        public int width;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(src);
            out.writeInt(height);
            out.writeInt(width);
            out.writeInt(type);
        }

        public ImageCotent() {
        }

        ImageCotent(Parcel in) {
            src = in.readString();
            height = in.readInt();
            width = in.readInt();
            type = in.readInt();
        }

    }
}
