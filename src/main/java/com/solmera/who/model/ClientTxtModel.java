/*
 * Response carrying text and image snippets from the server, grouped by where the client shows
 * them.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class ClientTxtModel extends DataModel{
	/**
	 * Inner class, not static, so each instance is tied to an enclosing ClientTxtModel.
	 */
	public class ClientTxtEntity{
        public String feed_title;
		public String publish_content_ps;
        public String feed_content;
        public String feed_img;
        public SocialText feed_weixin_circle;
        public SocialText feed_weixin_chat;
        public SocialText feed_weibo;
        public ArrayList<String> circle_img;
        public String self_label;
        public String label_circle;
		public String invite_content;
		public String is_friend;
		public String is_not_friend;
		public String check_from_other;
		public String check_user;
        public String reg_info;
        public String sms;
        public String talking_with_who_ps;
        public String talking_with_who_ps2;
	}

    /**
     * Pairs a text with an image for one sharing target, such as a WeChat circle, a WeChat chat or
     * Weibo.
     */
    public static class SocialText{
        public String txt;
        public String img;
    }

	public ClientTxtEntity result;
}
