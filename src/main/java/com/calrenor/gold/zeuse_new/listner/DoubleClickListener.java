package com.calrenor.gold.zeuse_new.listner;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that tells a single click from a second click within 300 ms.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.uptimeMillis();
        if (clickTime - lastClickTime < 300) {
            onDoubleClick(v);
        } else {
            onSingleClick(v);
        }
        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
