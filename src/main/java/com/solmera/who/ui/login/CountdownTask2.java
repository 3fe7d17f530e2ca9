/*
 * Each run decrements the fragment's countdown, posts the new value as an empty message to its
 * handler, and cancels and clears the timer once the value reaches zero.
 */
package com.solmera.who.ui.login;

import java.util.TimerTask;

/**
 * 验证codefra 计时器，用来显示60秒倒计时
 */
class CountdownTask2 extends TimerTask {
	final VerifyCodeFragment owner;

	CountdownTask2(VerifyCodeFragment owner) {
		this.owner = owner;
	}
	@Override
	public void run() {

		owner.handler.sendEmptyMessage(--owner.countdown);

		if (owner.countdown == 0 && owner.timer != null) {
			owner.timer.cancel();
			owner.timer = null;
		}
	}
}
