/*
 * Supplies ChannelModel items to a grid as square tiles sized from the screen width. Each tile
 * shows the channel icon or, when the icon URL is missing or too short, the first letter of the
 * name. A favourite marker shows for favourites, and the tile at selected_pos, which the caller
 * sets and which starts at 0, gets the selected background. getView sets every field on each call
 * because convert views are reused.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.content.Context;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.strings.EncryptedStrings;

public class SubGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Holds the icon URL of the tile bound most recently; every getView call overwrites it.
     */
    public String img_url;
    public int selected_pos;
    public List<ChannelModel> datas;

    public SubGridAdapter(Context context, List<ChannelModel> list) {
        inflater = (LayoutInflater) context
                .getSystemService(EncryptedStrings.getGridAdapterServiceName());
        this.context = context;
        this.datas = list;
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
        if (view == null) view = inflater.inflate(R.layout.item_sub_grid, parent, false);

        RelativeLayout lay_main = (RelativeLayout) view.findViewById(R.id.main_lay);
        // Each tile is an eighth of MyApp's SCREEN_WIDTH minus 10dp, square; for example 1920 px
        // at density 2.0 gives 240 - 20 = 220 px. The same params go to the letter view, so both
        // fallbacks fill the same box.
        int wid = MyApp.instance.SCREEN_WIDTH / 8 - Utils.dp2px(context, 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, wid);
        ImageView img_logo = (ImageView) view.findViewById(R.id.sub_grid_logo);
        img_logo.setLayoutParams(params);
        ImageView img_fav = (ImageView) view.findViewById(R.id.sub_grid_fav);

        img_url = datas.get(position).stream_icon;
        TextView txt_name = (TextView) view.findViewById(R.id.sub_grid_name);
        txt_name.setText(datas.get(position).name);
        // Selecting the TextView is what lets a marquee-ellipsized label scroll a long name.
        txt_name.setSelected(true);

        TextView txt_logo = (TextView) view.findViewById(R.id.txt_logo);

        // without a usable icon url, show the first letter of the name instead
        if (img_url == null || img_url.length() < 5) {
            img_logo.setVisibility(View.GONE);
            txt_logo.setVisibility(View.VISIBLE);
            txt_logo.setLayoutParams(params);
            // An empty name leaves the letter view blank instead of failing on substring(0, 1).
            txt_logo.setText(datas.get(position).name.isEmpty() ? "" : datas.get(position).name.substring(0, 1));
        } else {
            img_logo.setVisibility(View.VISIBLE);
            // Placeholder and error both use icon_poster, so the tile shows the poster while the
            // icon loads and if the load fails.
            RequestCreator requestCreator = Picasso.with(context).load(img_url);
            requestCreator.placeholder(R.drawable.icon_poster);
            requestCreator.error(R.drawable.icon_poster);
            requestCreator.into(img_logo, null);
            txt_logo.setVisibility(View.GONE);
        }

        // The marker is set both ways so a recycled tile does not keep the previous item's marker.
        if (datas.get(position).is_favorite) img_fav.setVisibility(View.VISIBLE);
        else img_fav.setVisibility(View.GONE);

        // The selected tile uses bg_grid_selected and the rest bg_list_normal; this adapter never
        // updates selected_pos itself.
        if (selected_pos == position)
            lay_main.setBackgroundResource(R.drawable.bg_grid_selected);
        else
            lay_main.setBackgroundResource(R.drawable.bg_list_normal);

        return view;
    }

}
