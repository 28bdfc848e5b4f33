/*
 * Builds a title-less dialog from dialog_pin with a transparent background, and sends both of its
 * buttons through one click handler.
 */
package com.calrenor.gold.zeuse_new.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calrenor.gold.zeuse_new.R;

/**
 * Asks for the PIN of a locked channel and hands the typed text to the listener, which checks it
 * and closes the dialog.
 */
public class PinDlg extends Dialog implements View.OnClickListener {

    public DlgPinListener listener;
    public EditText pin_txt;

    public PinDlg(@NonNull Context context, DlgPinListener listener) {
        super(context);

        this.listener = listener;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_pin);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pin_txt = findViewById(R.id.pin_txt);
        Button btn_ok = findViewById(R.id.btn_ok);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than OK, meaning the cancel button, still passes the typed text, so both
        // callbacks get the same arguments.
        if (v.getId() == R.id.btn_ok)
            listener.OnYesClick(this, pin_txt.getText().toString());
        else
            listener.OnCancelClick(this, pin_txt.getText().toString());
    }

    public interface DlgPinListener {
        /**
         * Each callback gets this dialog, which is its handle for dismissing it.
         */
        void OnYesClick(Dialog dialog, String pin);

        void OnCancelClick(Dialog dialog, String pin);
    }
}
