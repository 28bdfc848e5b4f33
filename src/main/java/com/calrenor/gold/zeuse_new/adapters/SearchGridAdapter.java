/*
 * Binds ChannelModel entries to item_sub_grid cells. Each cell shows the channel icon loaded by
 * Picasso, or the first letter of the name when the URL is null or starting the load throws. A
 * favourite marker appears when is_favorite is set, and the cell at selected_pos gets a
 * highlighted background. The image, and the letter view when it is used, are square, sized as a
 * third of 480dp less 15dp.
 */
package com.calrenor.gold.zeuse_new.adapters;

import com.calrenor.gold.zeuse_new.R;
import android.content.Context;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.strings.EncryptedStrings;

public class SearchGridAdapter extends BaseAdapter {
    public List<ChannelModel> datas;
    public LayoutInflater inflater;
    /**
     * Holds the icon URL of the cell bound last; getView overwrites it on each call and then reads
     * it again for the null check.
     */
    public String img_url;

    /**
     * Defaults to 0, so the first cell starts highlighted.
     */
    public int selected_pos;
    public Context context;

    public SearchGridAdapter(Context context, List<ChannelModel> list) {
        inflater = (LayoutInflater) context.getSystemService(EncryptedStrings.layoutInflaterService4());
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
            view = inflater.inflate(R.layout.item_sub_grid, viewGroup, false);
        }
        RelativeLayout mainLay = view.findViewById(R.id.item_main_lay);
        // Both sizes are converted to pixels before the division, which truncates; at a density
        // where 480dp is 1440px and 15dp is 45px, w = 480 - 45 = 435px.
        int width = Utils.dp2px(context, 480);
        int w = width / 3 - Utils.dp2px(context, 15);
        RelativeLayout.LayoutParams spc = new RelativeLayout.LayoutParams(w, w);
        ImageView poster = view.findViewById(R.id.sub_grid_logo);
        poster.setLayoutParams(spc);
        ImageView fv_icon = view.findViewById(R.id.sub_grid_fav);
        img_url = datas.get(position).stream_icon;
        TextView tv_poster = view.findViewById(R.id.search_grid_name);
        // Any exception raised while starting the load, for example for a URL Picasso rejects,
        // switches the cell to the letter view instead.
        try {
            Picasso.with(context).load(img_url).into(poster,null);
            poster.setVisibility(View.VISIBLE);
            tv_poster.setVisibility(View.GONE);
        } catch (Exception e) {
            poster.setVisibility(View.GONE);
            tv_poster.setVisibility(View.VISIBLE);
            tv_poster.setLayoutParams(spc);
            // An empty name gives empty text instead of letting substring throw; "Sport" shows
            // "S".
            tv_poster.setText(datas.get(position).name.isEmpty() ? "" : datas.get(position).name.substring(0, 1));
        }

        // A null icon URL shows the first letter, overriding what the try block set.
        if (img_url == null) {
            poster.setVisibility(View.GONE);
            tv_poster.setVisibility(View.VISIBLE);
            tv_poster.setLayoutParams(spc);
            tv_poster.setText(datas.get(position).name.isEmpty() ? "" : datas.get(position).name.substring(0, 1));
        }
        // The marker is set both ways because a recycled cell may still show the previous
        // channel's marker.
        if (datas.get(position).is_favorite) {
            fv_icon.setVisibility(View.VISIBLE);
        } else {
            fv_icon.setVisibility(View.GONE);
        }

        // Both branches set a background so that a recycled cell drops another cell's highlight.
        if (selected_pos == position) {
            mainLay.setBackgroundResource(R.drawable.bg_grid_selected);
        } else {
            mainLay.setBackgroundResource(R.drawable.bg_grid_normal);
        }
        return view;
    }
}
