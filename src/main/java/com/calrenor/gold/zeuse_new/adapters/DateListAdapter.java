/*
 * Lists date strings in the stock one-line row, with the row at selected_pos highlighted.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calrenor.gold.zeuse_new.R;

import java.util.List;

/** The guide's date labels; the row at selected_pos is highlighted. */
public class DateListAdapter extends ArrayAdapter<String> {
    /**
     * Starts at 0, so the first row is highlighted until the owner sets another index and
     * refreshes.
     */
    public int selected_pos;

    public DateListAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        // Both backgrounds are set on every call, because a recycled row keeps the background it
        // had last.
        view.setBackgroundResource(position == selected_pos ? R.drawable.bg_list_selected : R.drawable.bg_list_normal);
        return view;
    }
}
