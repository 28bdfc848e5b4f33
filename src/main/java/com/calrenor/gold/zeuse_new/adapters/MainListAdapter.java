/*
 * Binds plain strings to item_main_list rows and highlights the row whose index equals
 * selected_pos, a public field callers update before refreshing the list. Each row gets the same
 * 15dp padding on every side.
 */
package com.calrenor.gold.zeuse_new.adapters;

import com.calrenor.gold.zeuse_new.R;
import android.content.Context;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.strings.EncryptedStrings;

public class MainListAdapter extends BaseAdapter{
    public List<String> datas;
    public LayoutInflater inflater;

    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    public int selected_pos;
    public Context context;

    public MainListAdapter(Context context, List<String> list){
        inflater = (LayoutInflater) context.getSystemService(EncryptedStrings.layoutInflaterService3());
        this.context = context;
        this.datas = list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_main_list, viewGroup, false);
        }
        LinearLayout mainLay = view.findViewById(R.id.item_main_lay);
        TextView title = view.findViewById(R.id.item_title);
        title.setText(datas.get(position));

        // Both branches set a background so that a recycled row drops the highlight of the row it
        // showed before.
        if (selected_pos == position) {
            mainLay.setBackgroundResource(R.drawable.bg_list_selected);
        } else {
            mainLay.setBackgroundResource(R.drawable.bg_list_normal);
        }
        // Padding comes after the background because setting a background drawable can replace the
        // view's padding with the drawable's own.
        mainLay.setPadding(Utils.dp2px(context, 15),Utils.dp2px(context, 15), Utils.dp2px(context,15), Utils.dp2px(context,15));
        return view;
    }
}
