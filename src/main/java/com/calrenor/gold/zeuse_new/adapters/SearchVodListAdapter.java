/*
 * Binds a list of ChannelModel search results to a RecyclerView, using a tablet or phone row
 * layout and loading each item's stream_icon with Picasso, with a poster drawable as the fallback.
 * The adapter keeps the selection in selectedId. On bind, the selected row is drawn full size on
 * the focused colour and every other row is shrunk on the normal colour. A click moves selectedId,
 * rebinds the old and new rows through notifyItemChanged, then passes the item, its position and
 * true to the callback. Focus changes apply the same two looks at once without touching
 * selectedId.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.jvm.functions.Function3;


public class SearchVodListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ChannelModel> list;
    /**
     * Receives the clicked item, its adapter position and true; its return value is ignored.
     */
    public Function3<ChannelModel, Integer, Boolean, Object> clickeListenerFunction;

    /**
     * selectedId starts at 0, so the first row is drawn as selected before any click;
     * prevSelectedId holds the row to redraw when the selection moves.
     */
    public int selectedId = 0, prevSelectedId = -1;

    public SearchVodListAdapter(List<ChannelModel> list, Context context, Function3<ChannelModel, Integer, Boolean, Object> clickeListenerFunction) {
        this.context = context;
        this.list = list;
        this.clickeListenerFunction = clickeListenerFunction;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        // The cast holds because onCreateViewHolder only ever creates CategoryListViewHolder.
        final CategoryListViewHolder viewHolder = (CategoryListViewHolder) holder;

        // The number label, and further down the play icon, are hidden on every bind, so these
        // rows show only a logo and a name.
        viewHolder.txt_num.setVisibility(View.GONE);

        viewHolder.txt_channel_name.setText(list.get(i).name);

        // A null or empty icon goes straight to the poster drawable; the catch handles only
        // exceptions thrown by the load call itself, not a download that fails later.
        if (list.get(i).stream_icon != null && !list.get(i).stream_icon.isEmpty())
            try {
                Picasso.with(context).load(list.get(i).stream_icon).into(viewHolder.img_logo, null);
            } catch (Exception unused) {
                Picasso.with(context).load(R.drawable.icon_poster).into(viewHolder.img_logo, null);
            }
        else Picasso.with(context).load(R.drawable.icon_poster).into(viewHolder.img_logo, null);

        // Focus only restyles the row: focused rows grow to scale 1.0 with the focused colour,
        // unfocused ones shrink to 0.95 wide by 0.90 high. selectedId is left alone, so the next
        // rebind restores the look from selectedId.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    viewHolder.itemView.setScaleX(1.0f);
                    viewHolder.itemView.setScaleY(1.0f);
                    viewHolder.main_lay.setBackgroundColor(context.getResources().getColor(R.color.color_item_focused));
                } else {
                    viewHolder.itemView.setScaleX(0.95f);
                    viewHolder.itemView.setScaleY(0.90f);
                    viewHolder.main_lay.setBackgroundColor(context.getResources().getColor(R.color.color_item_normal));
                }
            }
        });

        // Applied on every bind because holders are recycled; without it a reused view would keep
        // the scale and colour of the row it showed before.
        if (selectedId == i) {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.main_lay.setBackgroundColor(context.getResources().getColor(R.color.color_item_focused));
        } else {
            viewHolder.itemView.setScaleX(0.95f);
            viewHolder.itemView.setScaleY(0.90f);
            viewHolder.main_lay.setBackgroundColor(context.getResources().getColor(R.color.color_item_normal));
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with row 0 selected, clicking row 3 sets prevSelectedId to 0 and
                // selectedId to 3, then rebinds rows 0 and 3 so only row 3 looks selected.
                // Clicking the already selected row rebinds that row twice.
                prevSelectedId = selectedId;
                selectedId = i;
                notifyItemChanged(prevSelectedId);
                notifyItemChanged(i);

                // The callback runs after both redraws are queued, and every click passes true as
                // the third argument.
                clickeListenerFunction.invoke(list.get(i), i, true);
            }
        });

        viewHolder.img_play.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Utils.isTablet picks the layout; both layouts must contain every id looked up in
        // CategoryListViewHolder.
        if (Utils.isTablet(context))
            return new CategoryListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_vod_tablet, viewGroup, false));
        else
            return new CategoryListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_vod, viewGroup, false));
    }

    /**
     * The adapter position doubles as the item id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Looks the row's views up once per created holder, so onBindViewHolder needs no findViewById
     * calls.
     */
    public class CategoryListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout main_lay;
        public TextView txt_channel_name, txt_num;
        public ImageView img_logo, img_play;

        public CategoryListViewHolder(View v) {
            super(v);

            main_lay = (RelativeLayout) v.findViewById(R.id.main_lay);
            txt_channel_name = (TextView) v.findViewById(R.id.txt_channel_name);
            txt_num = (TextView) v.findViewById(R.id.txt_num);
            img_logo = (ImageView) v.findViewById(R.id.img_search_logo);
            img_play = (ImageView) v.findViewById(R.id.img_play);
        }
    }
}
