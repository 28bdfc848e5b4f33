/*
 * Feeds a list of CategoryModel seasons to an AdapterView, showing each name in a reused
 * item_season row. The row at selected_pos, which the caller sets and which starts at 0, gets the
 * selected background; every other row is transparent.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.content.Context;
import android.graphics.Color;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.models.CategoryModel;

import java.util.List;

import app.strings.EncryptedStrings;

public class SeasonListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public int selected_pos;
    public List<CategoryModel> datas;

    public SeasonListAdapter(Context context, List<CategoryModel> datas) {
        // The inflater is fetched as the system service whose name EncryptedStrings returns, and
        // the result is cast to LayoutInflater.
        inflater = (LayoutInflater) context
                .getSystemService(EncryptedStrings.getInflaterServiceName());
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as given, so the text, background and padding below are set
        // again on each call.
        if (view == null) view = inflater.inflate(R.layout.item_season, parent, false);

        LinearLayout lay_main = (LinearLayout) view.findViewById(R.id.main_lay);
        TextView txt_sub = (TextView) view.findViewById(R.id.txt_sub);
        txt_sub.setText(datas.get(position).name);
        // Nothing in this adapter changes selected_pos or refreshes the list, so the highlight
        // moves only when the caller updates the field and the view redraws.
        if (selected_pos == position)
            lay_main.setBackgroundResource(R.drawable.bg_season_selected);
        else
            lay_main.setBackgroundColor(Color.TRANSPARENT);

        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own; this keeps 10dp at the sides and 5dp at top
        // and bottom.
        lay_main.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 5), Utils.dp2px(context, 10), Utils.dp2px(context, 5));

        return view;
    }
}
