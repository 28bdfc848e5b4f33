/*
 * Shows series entries in a five-column grid that pages in 50 items at a time, opens a detail
 * activity for a chosen entry and toggles favourites. onCreateView inflates the layout and loads
 * saved favourite names from app preferences. It then flags matching entries in vodVos and calls
 * setAdapter, which builds a VodGridAdapter with only the first page from getSubList. Later pages
 * are appended when the adapter calls onLoadMore. vodVos must be assigned before the view is
 * created, because onCreateView reads it directly.
 */
package com.calrenor.gold.zeuse_new.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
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
import com.calrenor.gold.zeuse_new.activites.SeriesCatActivity;
import com.calrenor.gold.zeuse_new.adapters.VodGridAdapter;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.dialogs.SearchSeriesDlg;
import com.calrenor.gold.zeuse_new.models.ChannelModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

import lookup.app.strings.EncryptedStrings;

public class SeriesGridFragment extends MyFragment {

    /**
     * Page size used by getSubList; each page covers the index range [index*50, (index+1)*50) of
     * the list.
     */
    private static final int DEFAULT_NO_OF_CHANNELS_PER_SUBDIVISION =50;

    public SwipeRefreshLayout swipe_layout;
    public RecyclerView vod_grid;
    public ImageButton image_search;

    //Models
    public List<ChannelModel> vodVos;
    /**
     * Favourite series names, matched case-insensitively against ChannelModel.name; the whole list
     * is written back to preferences after every toggle.
     */
    public List<String> fav_vod_names;
    public VodGridAdapter adapter;

    /**
     * Assigned from the adapter's position argument or the search dialog's subdiv_pos just before
     * the detail activity is started.
     */
    public int sub_pos;

    // Returns the page of items at the given index, empty once past the end of the list
    public final List<ChannelModel> getSubList(List<ChannelModel> vodChannelVoList, int index) {
        // Example with 130 items: index 2 gives startIndex 100 and returns items 100 to 129 (30
        // items), while index 3 gives 150 and returns an empty list.
        int startIndex = index * DEFAULT_NO_OF_CHANNELS_PER_SUBDIVISION;
        if (vodChannelVoList.size() <= startIndex) {
            return new ArrayList<>();
        } else {
            int  endIndex;
            // endIndex is clamped to the list size so the last page may be shorter than 50.
            if (vodChannelVoList.size() <= (index + 1) * DEFAULT_NO_OF_CHANNELS_PER_SUBDIVISION) endIndex=vodChannelVoList.size(); else   endIndex = (index + 1) * DEFAULT_NO_OF_CHANNELS_PER_SUBDIVISION;
            if (vodChannelVoList.size() <= (index + 1) * DEFAULT_NO_OF_CHANNELS_PER_SUBDIVISION) {
                Log.e(EncryptedStrings.getSubListTag(),EncryptedStrings.getSubListStart()+startIndex+ EncryptedStrings.getSubListSeparator()+ vodChannelVoList.size());
                return vodChannelVoList.subList(startIndex, vodChannelVoList.size());
            } else {
                Log.e(EncryptedStrings.getSubListTag(),EncryptedStrings.getSubListStart()+startIndex+ EncryptedStrings.getSubListSeparator() +endIndex);
                return vodChannelVoList.subList(startIndex, endIndex);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With only penaltyLog, StrictMode violations are written to the log and do not stop the
        // app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());

        View v;
        // A separate layout is inflated on tablets; both layouts must provide the same view ids
        // looked up below.
        if (Utils.isTablet(requireContext())) v = inflater.inflate(R.layout.fragment_series_grid_tablet, container, false);
        else v = inflater.inflate(R.layout.fragment_series_grid, container, false);

        // Fresco is initialised here, before setAdapter creates and attaches the grid adapter.
        Fresco.initialize(requireContext());

        Map values = MyApp.instance.getPreference().values;
        String favKey = EncryptedStrings.getFavVodNamesKey();
        // When there is no preferences map or no saved entry, an empty list is used so the loops
        // and toggles below can still run.
        if (values != null && values.get(favKey)!= null){
            fav_vod_names =(List) values.get(favKey);
        }else{ fav_vod_names =new ArrayList<>();}

        swipe_layout =  v.findViewById(R.id.swipe_layout);
        vod_grid =  v.findViewById(R.id.vod_grid);
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the grid itself,
        // so it can skip a full layout pass when items change.
        vod_grid.setHasFixedSize(true);
        vod_grid.setItemViewCacheSize(12);
        vod_grid.setDrawingCacheEnabled(true);
        vod_grid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        image_search=v.findViewById(R.id.image_search);
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchSeriesDlg dlg=new SearchSeriesDlg(requireContext(), new SearchSeriesDlg.DialogSearchListener() {
                    @Override
                    public void OnSearchClick(Dialog dlg, ChannelModel vo, int subdiv_pos) {
                        dlg.dismiss();
                        sub_pos=subdiv_pos;

                        Intent intent = new Intent(getContext(), SeriesCatActivity.class);
                        intent.putExtra(EncryptedStrings.getExtraStreamIcon(), vo.stream_icon);
                        intent.putExtra(EncryptedStrings.getExtraStreamId(), vo.stream_id);
                        intent.putExtra(EncryptedStrings.getExtraName(), vo.name);
                        intent.putExtra(EncryptedStrings.getExtraCustomSid(), vo.custom_sid);
                        intent.putExtra(EncryptedStrings.getExtraTvArchive(), vo.tv_archive);
                        intent.putExtra(EncryptedStrings.getExtraDirectSource(), vo.direct_source);
                        intent.putExtra(EncryptedStrings.getExtraPlot(), vo.plot);
                        intent.putExtra(EncryptedStrings.getExtraCategoryId(), vo.category_id);

                        startActivity(intent);
                    }

                    @Override
                    public void OnSearchVodClick(Dialog dlg, List<ChannelModel> searchList) {
                        dlg.dismiss();
                        setAdapter(searchList);
                    }
                });
                dlg.show();
            }
        });

        // For each saved name, only the first entry with that name is flagged; for example, with
        // two entries named "Show", only the earlier one is marked.
        for (String fav_series : fav_vod_names) {
            for (int i=0;i<vodVos.size();i++){
                if (fav_series.equalsIgnoreCase(vodVos.get(i).name)){
                    vodVos.get(i).is_favorite = true;
                    break;
                }
            }

        }
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // A pull to refresh is passed straight to the adapter; this fragment does not
               // reload vodVos itself.
               adapter.resetListData();
            }
        });
        setAdapter(vodVos);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void setAdapter(List<ChannelModel> listData){
        // A new layout manager is created on every call, so showing search results also resets the
        // grid layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 5);

        vod_grid.setLayoutManager(gridLayoutManager);
        // The adapter starts with page 0 only. Its callback receives an action type: 1 opens the
        // detail screen, 2 toggles the favourite, and any other value does nothing.
        adapter= new VodGridAdapter(getSubList(listData,0), requireContext(), vod_grid, new Function3<ChannelModel, Integer, Integer, Object>() {
            @Override
            public Object invoke(ChannelModel channelModel, Integer pos, Integer type) {
                switch (type){
                    case 1:
                        sub_pos=pos;

                        Intent intent = new Intent(getContext(), SeriesCatActivity.class);
                        intent.putExtra(EncryptedStrings.getExtraStreamIcon2(), channelModel.stream_icon);
                        intent.putExtra(EncryptedStrings.getExtraStreamId2(), channelModel.stream_id);
                        intent.putExtra(EncryptedStrings.getExtraName2(), channelModel.name);
                        intent.putExtra(EncryptedStrings.getExtraCustomSid2(), channelModel.getCustom_sid());
                        intent.putExtra(EncryptedStrings.getExtraTvArchive2(), channelModel.tv_archive);
                        intent.putExtra(EncryptedStrings.getExtraDirectSource2(), channelModel.direct_source);
                        intent.putExtra(EncryptedStrings.getExtraPlot2(), channelModel.getPlot());
                        intent.putExtra(EncryptedStrings.getExtraCategoryId2(), channelModel.category_id);
                        startActivity(intent);
                        break;
                    case 2:
                        // Every saved name is scanned, and if several match, remove_pos ends up
                        // holding the last one. For example, with names ["a","B"] and an entry
                        // named "b", index 1 is removed.
                        boolean isExit = false;
                        int remove_pos = 0;
                        for (int i = 0; i < fav_vod_names.size(); i++) {
                            if (channelModel.name.equalsIgnoreCase(fav_vod_names.get(i))) {
                                channelModel.is_favorite = false;
                                remove_pos = i;
                                isExit = true;
                            }
                        }
                        if (isExit) {
                            fav_vod_names.remove(remove_pos);
                        } else {
                            channelModel.is_favorite = true;
                            fav_vod_names.add(channelModel.name);
                        }
                        Log.e(EncryptedStrings.getFavListLogTag(), fav_vod_names.toString());
                        // The full list is saved after each change, so the next onCreateView
                        // starts from the updated favourites.
                        MyApp.instance.getPreference().put(EncryptedStrings.getFavVodNamesSaveKey(),fav_vod_names);
                        // The anonymous Runnable can only capture an effectively final copy of
                        // isExit.
                        boolean finalIsExit = isExit;
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast text depends on whether the name was removed or added.
                                if (finalIsExit) Utils.toaster(requireContext(), EncryptedStrings.getFavRemovedToastText()); else Utils.toaster(requireContext(), EncryptedStrings.getFavAddedToastText());
                            }
                        });
                        // Only the toggled cell is redrawn, to show its new is_favorite state.
                        adapter.notifyItemChanged(pos);
                        MyApp.is_long = false;
                        break;
                    default:


                }
                // Function3 must return an Object, and no result is needed here.
                return null;
            }
        });
        adapter.onLoadMoreListener = new VodGridAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                Log.e(EncryptedStrings.getLoadMoreTag(),EncryptedStrings.getLoadMorePrefix()+position);
                // The adapter's position is used as a page index into the listData captured by
                // this setAdapter call, so search results and the full list page independently.
                adapter.insertData(getSubList(listData,position),true);
                adapter.setLoaded();

            }
        };

        // The adapter is attached only after its load-more listener has been set.
        vod_grid.setAdapter(adapter);

    }


}
