/*
 * Maps an unread-messages response that groups message lists under long keys; each MessageEntity
 * carries EmojiString text, sender, time and type.
 */
package com.solmera.who.model;

import java.util.ArrayList;
import java.util.HashMap;

import com.solmera.who.model.gson.EmojiString;

public class UnreadModel extends DataModel {

	public HashMap<Long, ChatEntity> result;

	public class MessageEntity {

		public int id;
		public EmojiString msg;
		public long sender;//发送人
		public long time;
		public long globalid;
		public int type;
		
	}

	public class ChatEntity {

		public ArrayList<MessageEntity> list;

	}
}
