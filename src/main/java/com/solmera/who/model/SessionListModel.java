/*
 * Maps a response whose result maps string keys to integer values.
 */
package com.solmera.who.model;

import java.util.Map;

public class SessionListModel extends DataModel {

	// "624" : 1,
	// "625" : 6
	public Map<String, Integer> result;
}
