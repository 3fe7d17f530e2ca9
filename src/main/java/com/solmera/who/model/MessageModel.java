/*
 * Maps a single-message response whose result pairs a MessageInfo with a type code and an optional
 * sms_error text.
 */
package com.solmera.who.model;

public class MessageModel extends DataModel {

	public MessageEntity result;

	public class MessageEntity {
		public int type;// 1 普通， 2 实名标签 3匿名标签
		public MessageInfo content;
		public String sms_error;

		public static final int TYPE_MESSAGE = 1;// 普通
		public static final int TYPE_ANONY_LABEL_MESSAGE = 2;// 实名标签
		public static final int TYPE_ANONY_MESSAGE = 3;// 匿名标签
	}
}
