/*
 * Lists package strings in a title-less dialog and reports the position of the clicked row to a
 * listener. The constructor binds packageList to a ListView through PackageListAdapter and
 * registers the dialog itself as the item-click handler, so onItemClick forwards the position
 * together with this dialog. The menu key dismisses the dialog; item clicks do not, which leaves
 * closing it to the listener.
 */
package com.calrenor.gold.zeuse_new.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.PackageListAdapter;

import java.util.List;

public class PackageDlg extends Dialog implements AdapterView.OnItemClickListener{

    public DialogPackageListener listener;
    public PackageDlg(@NonNull Context context, List<String> packageList, DialogPackageListener listener) {
        super(context);

        this.listener = listener;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_package);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView packageListView = findViewById(R.id.package_listview);
        packageListView.setAdapter(new PackageListAdapter(context, packageList));
        packageListView.setOnItemClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent ev) {

        // Only a menu key-down dismisses here, and every event, that one included, continues to
        // the default Dialog dispatch, so Dialog's usual back handling still applies.
        if (ev.getAction() == KeyEvent.ACTION_DOWN)
            switch (ev.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    dismiss();
                    break;
            }
        return super.dispatchKeyEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog stays open after this callback, and position is the clicked row's index in
        // the ListView.
        listener.OnItemClick(this, position);
    }

    public interface DialogPackageListener {
        void OnItemClick(Dialog dlg, int position);
    }
}
