/*
 * Extends CountDownTimer with onTick and onFinish bodies that do nothing, so starting it only runs
 * the base class countdown.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.os.CountDownTimer;

public class MediaPlayerCountDownTimer extends CountDownTimer {

    public MediaPlayerCountDownTimer(VlcPlayerActivity.MediaPlayerListener listener , long millisInFuture , long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
    }
}
