/*
 * Handles the server's reply to a comment like. A DataModel with code 0 raises the comment's like
 * count, marks it liked, broadcasts the change along with the post entity and shows a toast. Null
 * data or any other code changes nothing, and a failure only prints its stack trace.
 */
package com.solmera.who.ui.anonywall.adapter;

import com.solmera.who.R;
import com.solmera.who.model.DataModel;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;

class LikeCallback extends JsonCallback<DataModel> {
	final CommentItem owner;

	LikeCallback(CommentItem owner) {
		super();
		this.owner = owner;
	}

	@Override
	public synchronized void onSuccess(DataModel data) {
		if (data != null && data.code == 0) {
			++owner.comment.like_count;
			owner.comment.like = true;
			AnonyDataChangeReceiverManager.sendCommentUpdate(owner.context, owner.entity, owner.comment);
			ToastUtil.showLongRes(owner.context, R.string.anony_prize_success);
		}
	}


	@Override
	public void onError(Throwable tr) {
		tr.printStackTrace();
	}

}
