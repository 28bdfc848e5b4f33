/*
 * Shows a grid of channel entries, each with an image, a favourite star and a name, and reports
 * focus, click and long-click on an entry to one three-argument callback as the entry, its
 * position and an action code. When the RecyclerView uses a GridLayoutManager, the constructor
 * attaches a ScrollListener that reads the item count and sets the shared loading flag to ask for
 * more pages. insertData then clears that flag through setLoaded and appends or replaces the data.
 * selected_id keeps the last focused position so the item bound there takes focus again.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.ChannelModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

import app.strings.StringTable;

public class VodGridAdapter extends RecyclerView.Adapter {
    public List<ChannelModel> list;
    /**
     * Shared with ScrollListener: true while a page request is pending, which blocks further
     * requests.
     */
    public boolean loading = false;
    public Context context;
    public OnLoadMoreListener onLoadMoreListener;
    /**
     * Called with the entry, its position and an action code: 0 on focus, 1 on click, 2 on
     * long-click.
     */
    public Function3<ChannelModel, Integer,Integer, Object> clickeListenerFunction;
    /**
     * Position of the last focused item; it starts at 0, so the first item bound at position 0
     * requests focus.
     */
    public int selected_id=0;

    public VodGridAdapter(List<ChannelModel> list, Context context, RecyclerView view, Function3<ChannelModel,Integer, Integer,Object> clickeListenerFunction) {
        this.clickeListenerFunction = clickeListenerFunction;
        this.context = context;
        // Copied so that appends in insertData add to this adapter's own list.
        this.list = new ArrayList<>(list);

        // Paging needs the grid's visible positions, so other layout managers get no scroll
        // listener and no load-more requests.
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            Log.e(StringTable.gridTag(), StringTable.gridLayoutMessage());
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) view
                    .getLayoutManager();

            view.addOnScrollListener(new ScrollListener(this, gridLayoutManager));
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void insertData(List<ChannelModel> moreList, boolean isAppend) {
        // Runs first so the loading flag is cleared and null entries are removed before the start
        // position is read.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = moreList.size();
        if (isAppend) {
            // Appended items go through a copy of moreList, while the replace branch below uses
            // the given list itself.
            List<ChannelModel> localVodModels = new ArrayList<>(moreList);

            list.addAll(localVodModels);
            notifyDataSetChanged();
        } else {
            list = moreList;
            notifyDataSetChanged();
        }

        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Tablets and phones use different item layouts, and both are bound by the same holder, so
        // both must contain the same view ids.
        if (Utils.isTablet(context)) {
            vh = new MovieListViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vod_list_item, parent, false));
        } else {
            vh = new MovieListViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vod_list_item_phone, parent, false));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final MovieListViewHolder movieHolder = (MovieListViewHolder) holder;
        final ChannelModel model = list.get(position);

        // An empty or missing icon address, or one that fails to parse, shows the gray app icon
        // instead.
        if (model.stream_icon != null && !model.stream_icon.isEmpty())
            try {
                movieHolder.movie_image.setImageURI(Uri.parse(model.stream_icon));
            } catch (Exception e) {
                movieHolder.movie_image.setImageResource(R.drawable.app_icon_gray);
            }
        else
            movieHolder.movie_image.setImageResource(R.drawable.app_icon_gray);
        if(model.is_favorite)
            movieHolder.img_star.setVisibility(View.VISIBLE);
        else
            movieHolder.img_star.setVisibility(View.GONE);
        movieHolder.movie_title.setText(model.name);
        movieHolder.itemView.setLongClickable(true);

        // Focus is set up on every bind, so a recycled view always carries listeners for its
        // current entry and position.
        movieHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // Recording the position here lets a later bind at that position restore focus
                    // through the check at the end of this method.
                    selected_id=position;
                    movieHolder.main_lay.setCardElevation(10);
                    movieHolder.main_lay.setCardBackgroundColor(Color.parseColor(StringTable.focusedCardColor()));
                    // A focused card is drawn at full size and an unfocused one at 0.9, so focus
                    // shows as a slight enlargement.
                    movieHolder.itemView.setScaleX(1.0f);
                    movieHolder.itemView.setScaleY(1.0f);
                    clickeListenerFunction.invoke(model, position,0);
                }else{
                    movieHolder.main_lay.setCardElevation(1);
                    movieHolder.main_lay.setCardBackgroundColor(Color.parseColor(StringTable.unfocusedCardColor()));
                    movieHolder.itemView.setScaleX(0.9f);
                    movieHolder.itemView.setScaleY(0.9f);
                }
            }
        });

        movieHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is not reported while MyApp.is_long is true, which the long-click
                // handler below sets.
                if(!MyApp.is_long) {
                    clickeListenerFunction.invoke(model, position,1);
                }
            }
        });

        movieHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyApp.is_long=true;
                clickeListenerFunction.invoke(model, position,2);
                // Returning true consumes the long press, so no separate click event follows it.
                return true;
            }
        });

        // Rebinding the item at selected_id, for example after notifyDataSetChanged, moves focus
        // back to it.
        if (position == selected_id) {
            movieHolder.itemView.requestFocus();
        }
    }

    public void resetListData() {
        // A new empty list replaces the old one, so the item count becomes 0.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setLoaded() {
        loading = false;

        // After a removal the index steps back so the element that slid into slot i is checked
        // too: [a, null, null, b] becomes [a, b].
        for (int i = 0; i < getItemCount(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Receives the number of 50-item pages already loaded, computed by ScrollListener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int offset);
    }

    /**
     * Looks up the card, title, image and star views once when the holder is created, so binding
     * only sets their content.
     */
    public class MovieListViewHolder extends RecyclerView.ViewHolder {
        public TextView movie_title;
        public SimpleDraweeView movie_image;
        public ImageView img_star;
        public CardView main_lay;

        public MovieListViewHolder(View view) {
            super(view);

            main_lay=view.findViewById(R.id.main_lay);
            movie_title = view.findViewById(R.id.movie_item_title);
            movie_image = view.findViewById(R.id.movie_item_image);
            img_star = view.findViewById(R.id.img_star);
        }
    }
}
