/*
 * Shows a title-less dialog with a transparent window background and reports key presses to a
 * listener. On each key-down event, the listed key codes call listener.OnYesClick with this
 * dialog. The dialog is then dismissed whatever the key, and the event still goes on to Dialog's
 * own dispatch afterwards.
 */
package com.calrenor.gold.zeuse_new.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;

import com.calrenor.gold.zeuse_new.R;

public class KeyDlg extends Dialog {

    public DialogMacListener listener;

    public KeyDlg(@NonNull Context context, DialogMacListener listener) {
        super(context);

        this.listener = listener;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_key);
        // Replacing the window background with a transparent one removes the default dialog panel
        // behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent ev) {

        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            // Both case groups call OnYesClick the same way; any key not listed skips the listener
            // but still dismisses the dialog.
            switch (ev.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:        //menu
                case KeyEvent. KEYCODE_MUTE:
                case KeyEvent. KEYCODE_0:
                case KeyEvent. KEYCODE_1:
                case KeyEvent. KEYCODE_2:
                case KeyEvent. KEYCODE_3:
                case KeyEvent. KEYCODE_4:
                case KeyEvent. KEYCODE_5:
                case KeyEvent. KEYCODE_6:
                case KeyEvent. KEYCODE_DPAD_CENTER:        //enter
                case KeyEvent. KEYCODE_ENTER:
                case KeyEvent. KEYCODE_VOLUME_DOWN:
                case KeyEvent. KEYCODE_VOLUME_UP:
                case KeyEvent. KEYCODE_VOLUME_MUTE:
                    listener.OnYesClick(this);
                    break;
                case KeyEvent. KEYCODE_7:
                case KeyEvent. KEYCODE_8:
                case KeyEvent. KEYCODE_9:
                case KeyEvent. KEYCODE_DPAD_UP:
                case KeyEvent. KEYCODE_DPAD_DOWN:
                case KeyEvent. KEYCODE_DPAD_LEFT:
                case KeyEvent. KEYCODE_DPAD_RIGHT:
                case KeyEvent. KEYCODE_BACK:
                    listener.OnYesClick(this);
                    break;
            }
            // any key press closes the dialog
            dismiss();
        }
        // Key-up events, and the key-down event after it has been handled, still reach the default
        // Dialog dispatch.
        return super.dispatchKeyEvent(ev);
    }

    /**
     * OnYesClick runs before dismiss, so the dialog is still showing while the callback executes.
     */
    public interface DialogMacListener {
        void OnYesClick(Dialog dlg);
    }
}
