/*
 * Shows FullModel categories in a RecyclerView as titled rows, using a tablet or phone layout.
 * Focus changes scale and recolour a row. A click forwards the category, its position and true to
 * the callback only when the position differs from the last clicked one held in selected_i, so
 * repeat clicks on the same category do nothing. Each click logs a timestamp, and a second one
 * follows the callback when it runs.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.models.FullModel;

import java.util.List;

import kotlin.jvm.functions.Function3;

import app.strings.EncryptedStrings;

public class VodCategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<FullModel> list;
    /**
     * Receives the clicked category, its position and true; its return value is ignored.
     */
    public Function3<FullModel, Integer, Boolean, Object> clickeListenerFunction;

    /**
     * -1 means nothing has been clicked yet, so the first click on any row, including row 0,
     * reaches the callback.
     */
    public int selected_i = -1;

    public VodCategoryAdapter(List<FullModel> list, Context context, Function3<FullModel, Integer, Boolean, Object> clickeListenerFunction) {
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
        final CategoryListViewHolder viewHolder = (CategoryListViewHolder) holder;

        // Captured so the click listener sends the item bound at this time.
        final FullModel model = list.get(i);

        viewHolder.title.setText(model.category_name);

        // Rows are styled only on focus change: focused rows are full size with the focused
        // colour, unfocused ones scale to 0.95 by 0.97 with the normal colour. Bind sets no
        // initial scale or colour, so a row keeps its layout's look or the look from its last
        // focus change, even when recycled.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    viewHolder.itemView.setScaleX(1.0f);
                    viewHolder.itemView.setScaleY(1.0f);
                    viewHolder.main_lay.setBackgroundColor(context.getResources().getColor(R.color.color_item_focused));
                } else {
                    viewHolder.itemView.setScaleX(0.95f);
                    viewHolder.itemView.setScaleY(0.97f);
                    viewHolder.main_lay.setBackgroundColor(context.getResources().getColor(R.color.color_item_normal));
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log timestamps before and after the click is handled
                String millsB = System.currentTimeMillis() + "";
                Log.e(EncryptedStrings.getLogTag(), millsB);
                // Example: clicks on rows 2, 2, then 5 invoke the callback for 2 and 5 only; the
                // second click on 2 just logs its timestamp. selected_i is updated before the
                // callback, so it already holds i while the callback runs.
                if (selected_i != i) {
                    selected_i = i;
                    clickeListenerFunction.invoke(model, i, true);
                    // Logged only when the callback ran, so the two timestamps bracket how long it
                    // took.
                    String millsA = System.currentTimeMillis() + "";
                    Log.e(EncryptedStrings.getTimingLogTag(), millsA);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Utils.isTablet picks the layout; both layouts must contain the main_lay and txt_title
        // ids.
        if (Utils.isTablet(context))
            return new CategoryListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vod_category_tablet, viewGroup, false));
        else
            return new CategoryListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vod_category, viewGroup, false));
    }

    /**
     * The adapter position doubles as the item id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Looks the row's views up once per created holder, so binding needs no findViewById calls.
     */
    public class CategoryListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout main_lay;
        public TextView title;

        public CategoryListViewHolder(View v) {
            super(v);

            main_lay = (RelativeLayout) v.findViewById(R.id.main_lay);
            title = (TextView) v.findViewById(R.id.txt_title);
        }
    }
}
