/*
 * Response whose result is a list of title and content pairs.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class FaqModel extends DataModel {
	public ArrayList<FaqEntity> result;
	public class FaqEntity{
		public String title;
		public String content;
	}
}
