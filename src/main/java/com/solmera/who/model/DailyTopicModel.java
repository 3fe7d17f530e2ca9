/*
 * Daily topic response holding a theme, a ranking, rewards and an intro. It does not extend
 * DataModel and instead declares its own code, time and error fields.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class DailyTopicModel {
	public class Theme{
		public String prefix;
		public String title;
		public String content;
		public int id;
	}
	public class RankInfo{
		public String pic;
		public String nick;
		public String nickname;
		public String note;
		public long secret;
		public int sex;
	}
	
	/**
	 * Ranked entry: a count and tid for a person described by a RankInfo.
	 */
	public class RankEntity{
        public RankEntity(){
            count = 0;
        }
		public int count;
		public String tid;
        public RankInfo info;
	}
	
	/**
	 * Reward given to a person, with its date and reward text.
	 */
	public class RewardEntity{
		public String date;
		public String reward;
        public RankInfo info;
	}
	
	public class DailyTopicModelResult{
		public Theme theme;
		public ArrayList<RankEntity> rank;
        public ArrayList<RewardEntity> reward;
		public String intro;
	}
	
	public int code;
	public long time;
	public String error;
	public DailyTopicModelResult result;
    
}
