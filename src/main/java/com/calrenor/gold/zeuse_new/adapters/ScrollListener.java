/*
 * Watches a grid's scrolling and asks the adapter's load-more listener for the next page of 50
 * items once the visible rows reach the end of the loaded data. It sets the adapter's loading flag
 * before each request, and the adapter clears it when data arrives, so one request runs at a time.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import app.strings.StringTable;

class ScrollListener extends RecyclerView.OnScrollListener {
    private final VodGridAdapter owner;
    private final GridLayoutManager layoutManager;

    ScrollListener(VodGridAdapter owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();

        Log.e(StringTable.scrollTag(), StringTable.scrollLogPrefix() + firstVisibleItemPosition + StringTable.scrollLogSeparator() + visibleItemCount + StringTable.scrollLogSeparator() + lastVisibleItemPosition + StringTable.loadingLabel() + owner.loading + StringTable.itemCountLabel() + owner.getItemCount());

        // Requests continue only while the count is a whole multiple of 50, so a shorter last
        // page, such as 120 items, stops further loading.
        if (!owner.loading && owner.getItemCount() % 50 == 0) {
            // Fires once the first visible position plus the laid-out children reach the count,
            // e.g. 40 + 10 >= 50.
            if ((visibleItemCount + firstVisibleItemPosition) >= owner.getItemCount()) {
                if (owner.onLoadMoreListener != null) {
                    // fetch new data
                    Log.e(StringTable.scrollTag(), StringTable.loadMoreLabel() + lastVisibleItemPosition + StringTable.scrollLogSeparator() + owner.getItemCount());
                    // Set before the callback so later scroll events do not repeat the request
                    // until setLoaded clears it.
                    owner.loading = true;
                    // Offset is the number of pages already loaded: 100 items give offset 2.
                    int offset = owner.getItemCount() / 50;
                    owner.onLoadMoreListener.onLoadMore(offset);

                    Log.e(StringTable.scrollTag(), offset + "");
                }
            }
        }
    }
}
