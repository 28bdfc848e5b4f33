/*
 * Shows category names as plain one-line rows, using stock ArrayAdapter behaviour with no
 * overrides.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The guide's category tiles, one name each. */
public class GuidGridAdapter extends ArrayAdapter<String> {
    public GuidGridAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
