/*
 * Drives the stepped progress animation: each message moves mainProgress one unit toward
 * targetProgress, shows it, and posts itself again 50 ms later until the two match.
 */
package com.solmera.framework.widget;

import android.os.Handler;
import android.os.Message;

class AnimatorHandler extends Handler
{
	AnimatorHandler(final ProgressHelper animator, final CircleProgress progressView)
	{
		this.animator = animator;
		this.progressView = progressView;
	}

	final ProgressHelper animator;
	final CircleProgress progressView;

	@Override
	public void handleMessage(Message msg)
	{
		if (animator.targetProgress > animator.mainProgress)
		{
			animator.mainProgress++;
		}
		else if (animator.targetProgress < animator.mainProgress)
		{
			animator.mainProgress--;
		}
		else
		{
			// Equal values end the loop without posting again; from 3 to target 5, messages give 4
			// and then 5, and the third message stops.
			animator.running = false;
			return;
		}
		animator.progressView.setMainProgress(animator.mainProgress);
		animator.handler.sendEmptyMessageDelayed(0, 50);
	}

}
