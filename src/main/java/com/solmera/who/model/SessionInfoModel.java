package com.solmera.who.model;

import java.util.HashMap;

public class SessionInfoModel extends DataModel {
	public SessionEntity result;

	public class SessionEntity {

		public long sess_id;// 会话id
		public HashMap<Long, User> members;// 成员集合
		public CreateInfo create;// 创建信息

	}

	/**
	 * from uses the codes listed beside it, and extend carries the anonymous-chat details.
	 */
	public class CreateInfo {
		public long uid;// 创建人id
		public String title;// 标题
		public long time;// 时间
		public int from;// （0私聊  1群聊 2匿名聊天 3语音聊天）
		public AnonySessionInfo extend;// 匿名聊天信息
	}
}
