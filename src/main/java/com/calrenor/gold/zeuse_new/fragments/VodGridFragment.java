/*
 * Shows a list of ChannelModel items in a five-column grid, handing them to VodGridAdapter in
 * pages of 50 and appending the next page when the adapter asks for more. Favorite names kept in
 * the app preference mark the matching items on view creation; a favorite action on a cell toggles
 * the name in that list and saves it. Opening a cell, either from the grid or from the search
 * dialog, records its grid position in sub_pos and starts VodDetailActivity. On return,
 * onActivityResult copies the favorite flag back onto that cell. The caller must assign vodVos and
 * category_name before the view is created.
 */
package com.calrenor.gold.zeuse_new.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.activites.VodDetailActivity;
import com.calrenor.gold.zeuse_new.adapters.VodGridAdapter;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.dialogs.SearchVodDlg;
import com.calrenor.gold.zeuse_new.models.ChannelModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

import app.strings.StringTable;

public class VodGridFragment extends MyFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Turns on every StrictMode check for both the thread and the VM, with logging as the only
        // penalty, so violations appear in the log and do not stop the app. This runs again each
        // time the view is created.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build();
        android.os.StrictMode.setThreadPolicy(policy);
        android.os.StrictMode.VmPolicy vmPolicy = new android.os.StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build();
        android.os.StrictMode.setVmPolicy(vmPolicy);
        View view;
        // Both layouts must define swipe_layout, vod_grid and image_search, because the lookups
        // below run whatever layout is chosen.
        if (Utils.isTablet(requireContext())) {
            view = inflater.inflate(R.layout.fragment_vod_grid_wide, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_vod_grid, container, false);
        }

        // Fresco is set up before the adapter is built, so it is ready before any cell is bound.
        Fresco.initialize(requireContext());

        Map values = MyApp.instance.getPreference().values;
        // The stored favorites are used only when the preference map exists and holds the key;
        // otherwise an empty list is used, so the loops below never see a null list.
        if (values != null && values.get(StringTable.getFavVodNamesKey()) != null) {
            Map currentValues = MyApp.instance.getPreference().values;
            fav_vod_names = (List<String>) (currentValues != null
                    ? currentValues.get(StringTable.getFavVodNamesKey()) : null);
        } else {
            fav_vod_names = new ArrayList<>();
        }
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        vod_grid = (RecyclerView) view.findViewById(R.id.vod_grid);
        vod_grid.setHasFixedSize(true);
        vod_grid.setItemViewCacheSize(12);
        vod_grid.setDrawingCacheEnabled(true);
        vod_grid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        image_search = (ImageButton) view.findViewById(R.id.image_search);
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchVodDlg dlg = new SearchVodDlg(requireContext(), new SearchVodDlg.DialogSearchListener() {
                    @Override
                    public void OnSearchClick(Dialog dlg, ChannelModel vos, int pos) {
                        dlg.dismiss();
                        // The grid position is kept so onActivityResult can find the cell to update.
                        sub_pos = adapter.list.indexOf(vos);
                        Intent intent = new Intent(getContext(), VodDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringTable.getSearchModelKey(), vos);
                        bundle.putString(StringTable.getSearchCategoryKey(), category_name);
                        intent.putExtras(bundle);
                        VodGridFragment.this.startActivityForResult(intent, 100);
                    }

                    @Override
                    public void OnSearchVodClick(Dialog dlg, List<ChannelModel> vodVos) {
                        dlg.dismiss();
                        setAdapter(vodVos);
                    }
                });
                dlg.show();
            }
        });

        // Case-insensitive match; the break means each name flags only the first item that carries
        // it, and a name with no matching item is skipped.
        for (String name : fav_vod_names) {
            for (int i = 0; i < vodVos.size(); i++) {
                if (name.equalsIgnoreCase(vodVos.get(i).name)) {
                    vodVos.get(i).is_favorite = true;
                    break;
                }
            }
        }

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets the adapter's data and leaves the fragment's lists
                // unchanged.
                adapter.resetListData();
            }
        });
        // The grid starts with page 0 of the full list, which is items 0 to 49.
        setAdapter(vodVos);
        return view;
    }

    public final void setAdapter(List<ChannelModel> vodVos) {
        // A new five-column layout manager is set on each call, including the call made after a
        // search.
        vod_grid.setLayoutManager(new GridLayoutManager(requireContext(), 5));

        // The load-more listener below pages through this method's vodVos parameter, so after a
        // search further pages come from the search results and not from the field.
        adapter = new VodGridAdapter(getSubList(vodVos, 0), requireContext(),
                vod_grid, new Function3<ChannelModel, Integer, Integer, Object>() {
            @Override
            public Object invoke(ChannelModel model, Integer position, Integer action) {
                // action 1 opens the detail page, action 2 toggles the favorite state
                switch (action) {
                    case 1:
                        sub_pos = position;
                        Intent intent = new Intent(getContext(), VodDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringTable.getModelKey(), model);
                        bundle.putString(StringTable.getCategoryNameKey(), category_name);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                        break;
                    case 0:
                        break;
                    case 2:
                        boolean isExist = false;
                        int removeIndex = 0;
                        // The scan runs over the whole list without stopping, so if a name is
                        // stored twice, only its last occurrence is removed.
                        for (int i = 0; i < fav_vod_names.size(); i++) {
                            if (model.name.equalsIgnoreCase(fav_vod_names.get(i))) {
                                isExist = true;
                                removeIndex = i;
                                model.is_favorite = false;
                            }
                        }
                        if (isExist) {
                            fav_vod_names.remove(removeIndex);
                        } else {
                            model.is_favorite = true;
                            fav_vod_names.add(model.name);
                        }
                        // The result is copied into a final local because the anonymous Runnable
                        // below can only capture final or effectively final variables.
                        final boolean finalIs_exit = isExist;
                        String test = fav_vod_names.toString();
                        Log.e(StringTable.getFavoritesLogTag(), test);
                        // The whole updated list is saved after every toggle.
                        MyApp.instance.getPreference().put(StringTable.getFavVodNamesSaveKey(),
                                fav_vod_names);
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalIs_exit) {
                                    Utils.toaster(requireContext(), StringTable.getUnfavoritedToastText());
                                } else {
                                    Utils.toaster(requireContext(), StringTable.getFavoritedToastText());
                                }
                            }
                        });
                        // Only the toggled cell is redrawn, so its favorite state shows at once.
                        adapter.notifyItemChanged(position);
                        MyApp.is_long = false;
                        break;
                }
                return null;
            }
        });

        adapter.onLoadMoreListener = new VodGridAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int index) {
                Log.e(StringTable.getLoadMoreLogTag(), StringTable.getLoadMoreLogPrefix() + index);
                // The adapter passes the next page index; a page past the end gives an empty list.
                adapter.insertData(getSubList(vodVos, index), true);
                adapter.setLoaded();
            }
        };

        vod_grid.setAdapter(adapter);
    }

    // returns the page with the given index, 50 items per page
    public final List<ChannelModel> getSubList(List<ChannelModel> list, int index) {
        int LIMIT = 50;
        // Page bounds use index * 50; with 120 items, index 2 gives 120 <= 100 false and max 150,
        // so the 120 <= 150 branch returns subList(100, 120), which holds 20 items, while index 3
        // gives 120 <= 150 and an empty list.
        if (list.size() <= LIMIT * index) {
            return new ArrayList<>();
        }

        int max = (index + 1) * LIMIT;
        if (list.size() <= max) {
            Log.e(StringTable.getLogTag(), StringTable.getSubListLogPrefix() + LIMIT * index + StringTable.getSizeLabel() + list.size());
            // subList returns a view of the list passed in, backed by it, not a separate list.
            return list.subList(LIMIT * index, list.size());
        } else {
            Log.e(StringTable.getLogTag(), StringTable.getSubListLogPrefix() + LIMIT * index + StringTable.getSizeLabel() + max);
            return list.subList(LIMIT * index, max);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = data.getExtras();
        ChannelModel model = (ChannelModel) bundle.getSerializable(StringTable.getResultModelKey());
        // sub_pos is -1 when indexOf found no match for a searched item, and the check skips the
        // update then. The flag is copied and the cell redrawn only when the returned state
        // differs. requestCode is not checked, so both launches that use code 100 end up here.
        if (sub_pos >= 0 && adapter.list.get(sub_pos).is_favorite != model.is_favorite) {
            adapter.list.get(sub_pos).is_favorite = model.is_favorite;
            adapter.notifyItemChanged(sub_pos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    public List<String> fav_vod_names;
    public List<ChannelModel> vodVos;
    public String category_name;
    public SwipeRefreshLayout swipe_layout;
    public VodGridAdapter adapter;
    public RecyclerView vod_grid;
    public ImageButton image_search;

    /**
     * Set to the clicked position on a grid click, or to indexOf of the chosen item on a search
     * click.
     */
    public int sub_pos = 0;
}
