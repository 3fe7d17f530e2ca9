/*
 * Models a response that carries a list of anonymous posts. Each AnonyEntity holds one post's
 * data, can be written to and rebuilt from an Android Parcel, and builds the adapter items that
 * display it. getListItems turns the post and its preview comments into a header item, one comment
 * item per comment and a trailing spacer, and caches that list. Separate normal, inserted and hot
 * comment lists grow through addNormalList, addNormal and addHotList. An inserted entry is pruned
 * once a loaded page reaches its fid. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.solmera.who.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.solmera.framework.json.RawJsonValue;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.who.ui.anonywall.adapter.CommentItem;
import com.solmera.who.ui.anonywall.adapter.DynamicContentItem;
import com.solmera.who.ui.anonywall.adapter.DynamicLabelItem;
import com.solmera.who.ui.anonywall.adapter.PostItem;
import com.solmera.who.ui.anonywall.adapter.SpaceItem;

import java.util.ArrayList;
import java.util.List;

public class AnonyModel extends DataModel {
	public static final int FROM_SUBJECT = 1;
    public static final int TYPE_SOMEBODY_SAY = 1;
    public static final int TYPE_FRIENDS_SAY = 2;
    public ArrayList<AnonyEntity> result;
    public static class AnonyEntity implements Parcelable{
    	public ArrayList<String> at = new ArrayList<String>();
    	/**
    	 * Preview comments: getListItems turns each one into a CommentItem, and the parcel
    	 * constructor restores them.
    	 */
    	public ArrayList<AnonyCommentModel> comment = new ArrayList<AnonyCommentModel>();
        /**
         * Not written to the parcel, so a rebuilt entity starts with this list empty; deleteDanmu
         * removes entries by fid.
         */
        public  ArrayList<AnonyCommentModel> danmu = new ArrayList<AnonyCommentModel>();
    	public ArrayList<TagModel> label = new ArrayList<TagModel>();
    	public int say;
        /**
         * TYPE_LABEL selects a DynamicLabelItem header in getListItems; any other value gets a
         * content or post header.
         */
        public int type;
        public long aid;
        public String tid;
    	public RawJsonValue address;
    	public AnonyMessageContentModel content;
        public String new_label;
    	public String pic;
        public String theme_prefix;
    	public PersonInfo info;
    	public long time;
    	public boolean like;
    	public int like_count;
        public String feed;
    	public int comment_count;
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_LABEL = 2;
        /**
         * Item built from the last element of the most recent non-empty addHotList call; an empty
         * call leaves it unchanged.
         */
        public MultiItem lastHotItem;
        /**
         * Comment items appended page by page through addNormalList; like the inserted and hot
         * lists, it is not parcelled, so a rebuilt entity starts with it empty.
         */
        private List<MultiItem> mNormalItems = new ArrayList<MultiItem>();
        /**
         * Items added one at a time through addNormal; addNormalList removes each one whose fid is
         * not greater than the last loaded comment's fid.
         */
        private List<MultiItem> mInsertCommentItems = new ArrayList<MultiItem>();
        private List<MultiItem> mHotItems = new ArrayList<MultiItem>();

        public boolean collect;
        @Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
	        // The parcel constructor reads these values back in this same order, so any added
	        // field must go into both at the same position.
	        dest.writeInt(this.say);
	        dest.writeInt(this.type);
	        dest.writeLong(this.aid);
	        dest.writeString(this.tid);
			// A null address is replaced on the entity itself by a new RawJsonValue, so writing
			// changes the object; the reader always expects a string at this position.
			if (address != null) {
				dest.writeString(this.address.toString());
			}else{
				this.address = new RawJsonValue();
				dest.writeString(this.address.toString());
			}
            dest.writeString(this.theme_prefix);
	        dest.writeStringList(this.at);
	        dest.writeParcelable(this.content, flags);
	        dest.writeParcelable(this.info, flags);
	        dest.writeLong(this.time);
	        // The boolean goes out as a one-element array, and the reader allocates an array of
	        // the same length to receive it.
	        dest.writeBooleanArray(new boolean[]{this.like});
	        dest.writeInt(this.like_count);
	        dest.writeInt(this.comment_count);
	        dest.writeList(this.comment);
	        dest.writeList(this.label);
            dest.writeBooleanArray(new boolean[]{this.collect});
            dest.writeString(this.pic);
            dest.writeString(this.new_label);
            dest.writeString(this.feed);
		}
		
		/**
		 * Counts of 1000 and up are shown in thousands: 12345 gives 12.345, which is above 10, so
		 * the result is "12k"; 1500 gives 1.5, then 15, then "1.5k"; 999 stays "999".
		 */
		public String getLikeCount(){
			String strCount ;
			if (like_count >= 1000) {
				float k = like_count / 1000F;
				// The comparison is strict, so exactly 10000 takes the else branch and yields
				// "10.0k".
				if (k > 10) {
					strCount = ((int)k) + "k";
				}else{
					// Multiplying by 10, casting to int and dividing by 10F cuts the value to one
					// decimal place instead of rounding it.
					strCount = ((int)(k * 10)) / 10F + "k";
				}
			}else{
				strCount  = (like_count) + "";
			}
			return strCount;
		}
		
		/**
		 * Rebuilds the entity from a parcel. The comment items, hot items and danmu are not in the
		 * parcel, so they keep their empty initial lists, and items stays null until getListItems
		 * builds it.
		 */
		public AnonyEntity(Parcel in){
            this.say = in.readInt();
            this.type = in.readInt();
            this.aid = in.readLong();
            this.tid = in.readString();
            // Every read string is wrapped, so address is never null after unparcelling.
            this.address = new RawJsonValue(in.readString());
            this.theme_prefix = in.readString();
            in.readStringList(at);
            this.content = in.readParcelable(AnonyMessageModel.class.getClassLoader());
            this.info = in.readParcelable(PersonInfo.class.getClassLoader());
            this.time = in.readLong();
            boolean[] booleans = new boolean[1];
            in.readBooleanArray(booleans);
            this.like = booleans[0];
            this.like_count = in.readInt();
            this.comment_count = in.readInt();
            in.readList(this.comment, AnonyCommentModel.class.getClassLoader());
            in.readList(this.label, TagModel.class.getClassLoader());
            booleans = new boolean[1];
            in.readBooleanArray(booleans);
            this.collect = booleans[0];
            this.pic = in.readString();
            this.new_label = in.readString();
            this.feed = in.readString();
        }

		public static final Parcelable.Creator<AnonyEntity> CREATOR = new Parcelable.Creator<AnonyEntity>() {

			@Override
			public AnonyEntity createFromParcel(Parcel source) {
				return new AnonyEntity(source);
			}

			@Override
			public AnonyEntity[] newArray(int size) {
				return new AnonyEntity[size];
			}
		};
		/**
		 * Cached result of getListItems; setItems can replace it, and setting it to null makes the
		 * next call rebuild it.
		 */
		private List<MultiItem> items;

        public void setItems(List<MultiItem> items) {
            this.items = items;
        }

        /**
         * Wraps each model in a CommentItem and appends it. On the last element it prunes the
         * inserted list against that element's fid. An empty input appends nothing, prunes nothing
         * and returns the current list.
         */
        public List<MultiItem> addNormalList(List<AnonyCommentModel> list) {
            if (mNormalItems == null) {
                mNormalItems = new ArrayList<MultiItem>();
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AnonyCommentModel model = list.get(i);
                CommentItem commentItem = new CommentItem(model, this);
                mNormalItems.add(commentItem);
                if (i == size - 1) {
                    // Walking backward keeps removal from skipping entries. For example, if the
                    // last loaded fid is 50 and the inserted fids are 48 and 55, then 48 is
                    // removed and 55 is kept.
                    for (int j = mInsertCommentItems.size() - 1; j >= 0; j--) {
                        MultiItem adapterItem = mInsertCommentItems.get(j);
                        if (commentItem.getCommentModel().fid >= ((CommentItem) adapterItem).getCommentModel().fid) {
                            mInsertCommentItems.remove(adapterItem);
                        }
                    }
                }
            }
            return mNormalItems;
        }

        public List<MultiItem> getNormalList() {
            return mNormalItems;
        }

        public List<MultiItem> getInsertList() {
            return mInsertCommentItems;
        }

        public List<MultiItem> deleteNormal(AnonyCommentModel mode) {
            mNormalItems.remove(mode);
            mInsertCommentItems.remove(mode);
            return mNormalItems;
        }

        /**
         * Removes every danmu entry with the given fid, not just the first; iterating from the end
         * keeps the remaining indices valid.
         */
        public void deleteDanmu(AnonyCommentModel mode) {
            for (int i = danmu.size() - 1; i >= 0; i--) {
                if (danmu.get(i).fid == mode.fid) {
                    danmu.remove(i);
                }
            }
        }

        /**
         * Passes 0 as lastFrom, so a first build gives non-label posts a PostItem header.
         */
        public List<MultiItem> getListItems(Context context, SinaWeibo sinaWeibo) {
            return getListItems(context, sinaWeibo, 0);
        }

        /**
         * Builds the header item, one CommentItem per preview comment and then a SpaceItem, so two
         * comments give four items. After the first build, the cached list is returned and the
         * arguments, including lastFrom, are ignored.
         */
        public List<MultiItem> getListItems(Context context, SinaWeibo sinaWeibo, int lastFrom) {

            if (items != null) {
                return items;
            }
            items = new ArrayList<MultiItem>();
            switch (this.type) {
                case TYPE_LABEL:
                    DynamicLabelItem labelItem = new DynamicLabelItem(context, this, sinaWeibo);
                    items.add(labelItem);
                    break;

                default:
                    BaseMultiItem baseAdapterItem;
                    //动态和话题
                    if (lastFrom == FROM_SUBJECT) {
                        baseAdapterItem = new DynamicContentItem(context, this, sinaWeibo);
                    } else {
                        baseAdapterItem = new PostItem(context, this, sinaWeibo);
                    }
                    items.add(baseAdapterItem);
                    break;
            }

            if (comment != null) {
                for (int i = 0; i < comment.size(); i++) {
                    AnonyCommentModel commentModel = comment.get(i);
                    CommentItem commentItem = new CommentItem(commentModel, this);
                    // Each preview comment is marked with item type 1 before it is added.
                    commentItem.setItemType(1);
                    items.add(commentItem);
                }
            }
            // The spacer is always the last item.
            items.add(new SpaceItem( this));
            return items;
        }

        /**
         * Queues one comment outside the paged list; the queued item stays until addNormalList
         * loads a page whose last fid reaches it.
         */
        public void addNormal(AnonyCommentModel commentModel) {
            if (mInsertCommentItems == null) {
                mInsertCommentItems = new ArrayList<MultiItem>();
            }
            mInsertCommentItems.add(new CommentItem(commentModel, this));
        }

        /**
         * Recreates either list if it was nulled, then reports true when the normal list and the
         * inserted list together hold at least one item.
         */
        public boolean hasNromalComment() {
            if (mNormalItems == null) {
                mNormalItems = new ArrayList<MultiItem>();
            }
            if (mInsertCommentItems == null) {
                mInsertCommentItems = new ArrayList<MultiItem>();
            }
            return (mNormalItems.size() + mInsertCommentItems.size() != 0);
        }

        public List<? extends MultiItem> getHotList() {
            return mHotItems;
        }

        /**
         * Appends one CommentItem per model and records the item for the final model in
         * lastHotItem.
         */
        public List<MultiItem> addHotList(List<AnonyCommentModel> list) {
            if (mHotItems == null) {
                mHotItems = new ArrayList<MultiItem>();
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AnonyCommentModel model = list.get(i);
                CommentItem commentItem = new CommentItem(model, this);
                mHotItems.add(commentItem);
                if (i == size - 1) {
                    lastHotItem = commentItem;
                }
            }
            return mHotItems;

        }

        public List<MultiItem> deleteHot(AnonyCommentModel mode) {

            mHotItems.remove(mode);
            return mHotItems;
        }
    }

}
