/*
 * Turns a list of strings into rows built from item_package, one row per entry.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;

import java.util.List;

/**
 * Rows of plain text for the option dialog.
 */
public class PackageListAdapter extends BaseAdapter {
    public List<String> datas;
    public LayoutInflater inflater;

    public PackageListAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so the owner's later changes show after
        // notifyDataSetChanged.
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
        // The row's position serves as its id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is offered; a reused row just gets its text replaced.
        if (view == null) view = inflater.inflate(R.layout.item_package, viewGroup, false);
        ((TextView) view.findViewById(R.id.package_name)).setText(datas.get(position));
        return view;
    }
}
