/*
 * Response wrapper whose result carries a list of AnonyMessage rows in info.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class AnonyMessageModel extends DataModel {
	public AnonyMessageEntity result;

	public class AnonyMessageEntity {

		public ArrayList<AnonyMessage> info;

	}
}
