/*
 * Shows a title-less dialog from dialog_media with play and skip buttons, and forwards each click
 * with this dialog to the matching DialogUpdateListener method. The dialog never dismisses itself,
 * so closing it after either choice is left to the listener.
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

public class MediaDlg extends Dialog {
    /**
     * The listener is declared final because the anonymous click handlers below capture it.
     */
    public MediaDlg(@NonNull final Context context, final DialogUpdateListener listener) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_media);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        findViewById(R.id.mediadlg_btnskip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnSkipClick(MediaDlg.this);
            }
        });
        findViewById(R.id.mediadlg_btnplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnPlayClick(MediaDlg.this);
            }
        });
    }

    public interface DialogUpdateListener{
        void OnPlayClick(Dialog dlg);
        void OnSkipClick(Dialog dlg);
    }
}
