/*
 * Timer task that counts the fragment's verify-code countdown down by one on each run and posts
 * the new value to the fragment's handler. It cancels and clears the timer once the value reaches
 * zero.
 */
package com.solmera.who.ui.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final FindPwdFragment fragment;

    CountdownTask(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Pre-decrement means the posted value is the seconds left: starting from 60, the first
        // run sends 59.
        fragment.handler.sendEmptyMessage(--fragment.countdown);

        if (fragment.countdown == 0 && fragment.countdownTimer != null) {
            fragment.countdownTimer.cancel();
            fragment.countdownTimer = null;
        }
    }

}
