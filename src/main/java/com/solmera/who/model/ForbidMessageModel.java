/*
 * Response mapping Long keys to forbid messages, held in a TreeMap.
 */
package com.solmera.who.model;

import java.util.TreeMap;

public class ForbidMessageModel extends DataModel {
	
	public class ForbidMessage{
		public String reason;
		public String title;
		public String pic;
		public long time;
		public long sess_id;
		public int count;
	}

	/**
	 * TreeMap iterates its entries in ascending key order.
	 */
	public TreeMap<Long, ForbidMessage> result;
}
