/*
 * Response whose result is a list of tag list results.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class AttentionModel extends DataModel {
	public ArrayList<TagListModel.TagListModelResult> result;
}
