/*
 * Shows a fixed update prompt with Skip and Update now buttons and forwards each tap, along with
 * this dialog, to the matching listener method. The dialog neither closes itself nor acts on
 * either choice, so the listener handles both.
 */
package com.calrenor.gold.zeuse_new.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.calrenor.gold.zeuse_new.R;

public class UpdateDlg extends Dialog {

    public interface DialogUpdateListener {
        void OnUpdateNowClick(Dialog dialog);
        void OnUpdateSkipClick(Dialog dialog);
    }

    public UpdateDlg(@NonNull Context context, DialogUpdateListener listener) {
        super(context);

        // The feature must be requested before content is set, and the transparent background
        // leaves only the layout visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_update);
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnUpdateSkipClick(UpdateDlg.this);
            }
        });
        findViewById(R.id.btn_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnUpdateNowClick(UpdateDlg.this);
            }
        });
    }
}
