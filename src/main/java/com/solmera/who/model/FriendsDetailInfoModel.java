/*
 * Detailed friend info: circle content with text, background and sized images, plus shared-friend
 * ids and friend and attention values.
 */
package com.solmera.who.model;

import com.solmera.who.model.gson.EmojiString;

import java.util.ArrayList;

public class FriendsDetailInfoModel extends DataModel {
    public DetailResult result;
    public class Content{
        public EmojiString msg;
        public String bg;
        public ArrayList<ImageModel> img;
    }
    public class ImageModel{
        public int width;
        public int height;
        public String src;
    }
    public class DetailCircle{
        public int total;
        public Content content;
    }
    public class DetailResult{
        public DetailCircle circle;
        /**
         * Ids of shared friends, read as Long values.
         */
        public ArrayList<Long> sameFriend;
        public int friend;
        public int attention;
    }

}
