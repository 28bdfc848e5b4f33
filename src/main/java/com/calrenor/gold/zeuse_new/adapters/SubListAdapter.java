/*
 * Supplies ChannelModel items to a list as rows with a logo, a name optionally prefixed by the
 * channel number, and a favourite marker. The row at selected_pos, which the caller sets and which
 * starts at 0, gets the selected background. Each row's padding is reset to 15dp after its
 * background is chosen.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.content.Context;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.strings.EncryptedStrings;

public class SubListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public int selected_pos;
    public List<ChannelModel> datas;

    public SubListAdapter(Context context, List<ChannelModel> datas) {
        // The inflater is fetched as the system service named by EncryptedStrings and cast to
        // LayoutInflater.
        inflater = (LayoutInflater) context
                .getSystemService(EncryptedStrings.getInflaterServiceKey());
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
        if (view == null) view = inflater.inflate(R.layout.item_sub_list, parent, false);

        LinearLayout lay_main = (LinearLayout) view.findViewById(R.id.main_lay);
        TextView txt_name = (TextView) view.findViewById(R.id.sub_list_name);
        ImageView img_fav = (ImageView) view.findViewById(R.id.sub_list_fav);
        ImageView img_logo = (ImageView) view.findViewById(R.id.sub_list_logo);
        // Only exceptions thrown by the load call fall back to icon_channel; no placeholder or
        // error drawable is set for the request.
        try {
            Picasso.with(context).load(datas.get(position).stream_icon).into(img_logo, null);
        } catch (Exception unused) {
            Picasso.with(context).load(R.drawable.icon_channel).into(img_logo, null);
        }

        // With a number the row reads the number, the EncryptedStrings separator, then the name;
        // with a null number only the name shows.
        if (datas.get(position).num == null)
            txt_name.setText(datas.get(position).name);
        else
            txt_name.setText(datas.get(position).num + EncryptedStrings.getSeparator() + datas.get(position).name);

        // Visibility is set both ways so a recycled row does not keep the previous item's marker.
        if (datas.get(position).is_favorite) img_fav.setVisibility(View.VISIBLE);
        else img_fav.setVisibility(View.GONE);

        if (selected_pos == position)
            lay_main.setBackgroundResource(R.drawable.bg_list_selected);
        else
            lay_main.setBackgroundResource(R.drawable.bg_list_normal);

        // Set after the background because a background drawable can replace the view's padding;
        // this keeps 15dp on all sides.
        lay_main.setPadding(Utils.dp2px(context, 15), Utils.dp2px(context, 15), Utils.dp2px(context, 15), Utils.dp2px(context, 15));

        return view;
    }

}
