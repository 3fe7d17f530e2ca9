/*
 * Groups a list of tags with a name, a user and a pinying string.
 */
package com.solmera.who.model;

import java.util.ArrayList;
import java.util.List;

public class TagFollowModel extends DataModel {

	public String name;

	public List<TagModel> tagList = new ArrayList<TagModel>();
	public User user;
	public String pinying;
	
}
