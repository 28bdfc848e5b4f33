/*
 * Counts down the owner activity's streamTime about once a second by posting owner.streamTicker
 * back onto owner.streamHandler. When the count reaches 1 it releases libvlc and shows a KeyDlg
 * whose confirm button dismisses it, recreates the activity and calls updateStream. For example,
 * streamTime 3 ticks to 2, then 1, and the next run ends the stream. If libvlc is null at 1,
 * nothing is posted again and the countdown stops.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.os.SystemClock;

import com.calrenor.gold.zeuse_new.dialogs.KeyDlg;

public class StreamTickerTask implements Runnable {

    private final VlcPlayerActivity owner;

    public StreamTickerTask(final VlcPlayerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.streamTime == 1) {
            if (owner.libvlc != null) {
                owner.libvlc.release();
                KeyDlg.DialogMacListener  dialogMacListener = new KeyDlg.DialogMacListener() {
                    @Override
                    public void OnYesClick(Dialog dialog) {
                        dialog.dismiss();
                        owner.recreate();
                        owner.updateStream();
                    }
                };
                KeyDlg keyDlg = new KeyDlg(owner , dialogMacListener);
                keyDlg.show();
            }
        } else {
            owner.streamTime--;
            owner.streamHandler.postAtTime(owner.streamTicker,
                    SystemClock.uptimeMillis() + 1000l);
        }
    }
}
