/*
 * Response for the anonymous wall: a theme, a list of posts, banner and photo strings, and a
 * count.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class AnonyWallModel extends DataModel {
    public AnonyWallModelIn result;
    public static class AnonyWallModelIn {
    	public DailyTopicModel.Theme theme;
    	/**
    	 * Starts empty, so a response that omits the list still yields a non-null list.
    	 */
    	public ArrayList<AnonyModel.AnonyEntity> list = new ArrayList<AnonyModel.AnonyEntity>();
    	public String banner;
        public String photo;
        public int count;
    }

}
