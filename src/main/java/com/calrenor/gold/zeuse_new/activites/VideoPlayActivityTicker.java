/*
 * Counts the owner's maxTime down once per second on the owner's handler and hides the bottom
 * control bar once it reaches zero; updateTimer resets the count and starts it.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.os.SystemClock;
import android.view.View;

class VideoPlayActivityTicker implements Runnable {
	private final VideoPlayActivity owner;
	
	VideoPlayActivityTicker(VideoPlayActivity activity) {
		owner = activity;
	}
	public void run() {
		if (owner.maxTime < 1) {
			if (owner.bottom_lay.getVisibility() == View.VISIBLE) {
				owner.bottom_lay.setVisibility(View.GONE);
			}
			
			return;
		}
		owner.maxTime = owner.maxTime - 1;
		long now = SystemClock.uptimeMillis();
		long next = now + 1000L;
		
		owner.handler.postAtTime(owner.mTicker, next);
	}
}
