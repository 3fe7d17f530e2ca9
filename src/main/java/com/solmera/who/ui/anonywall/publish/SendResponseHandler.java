/*
 * Handles the reply to a post upload. A code of 0 stamps the send time, starting the 30-second
 * cooldown, and clears the text. If result is also true, it shows a toast, ends loading, closes
 * the activity and broadcasts a refresh. Any other code only ends loading. A network error shows
 * the error state and zeroes the send time so the user can retry at once.
 */
package com.solmera.who.ui.anonywall.publish;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.ui.anonywall.AnonyDataChangeReceiverManager;

import org.json.JSONObject;

class SendResponseHandler extends JsonCallback<JSONObject>
{
	final PublishAnonyFragment fragment;
	SendResponseHandler(PublishAnonyFragment publishAnonyFragment)
	{
		fragment = publishAnonyFragment;
	}

	@Override
	public void onSuccess(JSONObject jsonObject)
	{
		if (jsonObject != null && jsonObject.optInt("code") == 0)
		{
			PublishAnonyFragment.lastSendTime = System.currentTimeMillis();
			fragment.contentEdit.setText("");
			if (jsonObject.optBoolean("result"))
			{
				ToastUtil.showShortRes(fragment.getActivity(), R.string.send_success);
				fragment.forwardFinishAction(LoadState.REFRESH);
				if (fragment.getActivity() != null)
				{
					fragment.getActivity().finish();
					AnonyDataChangeReceiverManager.sendRefreshAll(fragment.getActivity());
				}
			}
		}
		else
		{
			fragment.forwardFinishAction(LoadState.REFRESH);
		}
	}

	@Override
	public void onError(Throwable throwable)
	{
		super.onError(throwable);
		fragment.forwardErrorAction(LoadState.REFRESH);
		PublishAnonyFragment.lastSendTime = 0;
	}
}
