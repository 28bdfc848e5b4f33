package com.calrenor.gold.zeuse_new.activites;

import android.os.SystemClock;
import android.view.View;

// Counts down once per second and hides the bottom bar when the count runs out.
public class TickerRunnable implements Runnable {

    public TickerRunnable(SeriesPlayActivity activity) {
        owner = activity;
    }

    public final SeriesPlayActivity owner;

    @Override
    public void run() {
        // At zero the bar is hidden and the ticker stops reposting itself.
        if (owner.maxTime < 1) {
            if (owner.bottom_lay.getVisibility() == View.VISIBLE){
                owner.bottom_lay.setVisibility(View.GONE);
            }
        } else {
            --owner.maxTime;
            long next = SystemClock.uptimeMillis() + 1000;
            // Reposts owner.mTicker, the reference updateTimer cancels, so a new countdown can
            // stop this one.
            owner.handler.postAtTime(owner.mTicker, next);
        }
    }
}
