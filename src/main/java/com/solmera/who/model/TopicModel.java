/*
 * Maps a topic response whose result holds one hot topic with a question and two opposing camps,
 * each camp with a name, score and images.
 */
package com.solmera.who.model;

public class TopicModel extends DataModel {

	public TopicOut result;
	public long time;

	public static class TopicOut {

		public Topic hottopic;

		public static class Topic {
			public int id;
			public String question;
			public camp left;
			public camp right;
			public String feed;
			public String bgpic;
			public int type;

			public static class camp {
				public String name;
				public int score;
				public String pic;
				public String thum;

			}

		}
	}
}
