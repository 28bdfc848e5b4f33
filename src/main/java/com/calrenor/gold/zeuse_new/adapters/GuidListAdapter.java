/*
 * Binds FullEpgModel entries to item_guide rows. Each row shows the entry's name and either its
 * image, loaded through Picasso, or, when the image URL is null or empty, the first character of
 * the name in a text view. Both branches set the visibility of both views because rows are
 * recycled and a reused row may still show the other one.
 */
package com.calrenor.gold.zeuse_new.adapters;

import com.calrenor.gold.zeuse_new.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.models.FullEpgModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.strings.EncryptedStrings;

public class GuidListAdapter extends BaseAdapter{
    public List<FullEpgModel> datas;
    public LayoutInflater inflater;

    public Context context;

    /**
     * The list is kept by reference; the adapter reads it afresh on every getCount and getView.
     */
    public GuidListAdapter(Context context, List<FullEpgModel> list){
        inflater = (LayoutInflater) context.getSystemService(EncryptedStrings.layoutInflaterService2());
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
    public View getView(final int position, View view, final ViewGroup viewgroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_guide, viewgroup, false);
        }
        ImageView imageview = view.findViewById(R.id.guide_image);
        TextView title = view.findViewById(R.id.guide_title);
        TextView letter = view.findViewById(R.id.guide_date);
        title.setText(datas.get(position).name);

        // A null and an empty URL both take the letter branch, so Picasso only ever receives a
        // non-empty string.
        if (datas.get(position).image != null && !datas.get(position).image.isEmpty()) {
            letter.setVisibility(View.GONE);
            imageview.setVisibility(View.VISIBLE);
            // icon_channel is shown while the image loads and again if the load fails; the null
            // callback means nothing is told when loading ends.
            RequestCreator rc = Picasso.with(context).load(datas.get(position).image);
            rc.placeholder(R.drawable.icon_channel);
            rc.error(R.drawable.icon_channel);
            rc.into(imageview,null);
        } else {
            imageview.setVisibility(View.GONE);
            letter.setVisibility(View.VISIBLE);
            // An empty name yields empty text instead of letting substring throw; for a name of
            // "News" the row shows "N".
            letter.setText(datas.get(position).name.isEmpty() ? "" : datas.get(position).name.substring(0, 1));
        }
        return view;

    }
}
