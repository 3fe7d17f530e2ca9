/*
 * Maps a response whose result is a list of MessageInfo objects.
 */
package com.solmera.who.model;

import java.util.ArrayList;

public class MessageListModel extends DataModel {

	public ArrayList<MessageInfo> result;

}
