/*
 * Shows a dialog that filters the VOD items at entry 0 of MyApp.vodFullModels by a
 * case-insensitive substring of their names and lists the matches. Every text change calls
 * searchChannels, which replaces search_models with a new list and builds a new adapter over it.
 * The row callback and the search button both read that field. A row tap goes to OnSearchClick
 * with the channel and the position the adapter reports, the button passes the current match list
 * to OnSearchVodClick, and Back or Menu dismisses the dialog.
 */
package com.calrenor.gold.zeuse_new.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.SearchVodListAdapter;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.ChannelModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

public class SearchVodDlg extends Dialog {

    /**
     * Each callback gets this dialog so the caller decides when to close it; OnSearchVodClick gets
     * the live search_models reference.
     */
    public interface DialogSearchListener {
        void OnSearchClick(Dialog dialog, ChannelModel model, int position);
        void OnSearchVodClick(Dialog dialog, List<ChannelModel> search_models);
    }

    public Context context;
    public DialogSearchListener listener;
    public SearchVodListAdapter adapter;

    public EditText search_txt;
    public Button btn_search;
    public RecyclerView search_list;
    public List<ChannelModel> channels, search_models;

    public SearchVodDlg(@NonNull Context context, DialogSearchListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        // requestWindowFeature has to come before setContentView or Android throws; the
        // transparent drawable drops the default dialog background so only the chosen layout
        // shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Utils.isTablet(context))
            setContentView(R.layout.dlg_search_tablet);
        else
            setContentView(R.layout.dlg_search);
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        // Must run before the adapter is created so the adapter starts on an empty, non-null
        // search_models and the list opens blank.
        initChannelData();

        search_txt = findViewById(R.id.search_txt);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every change, including deletes, so emptying the field goes through
                // the reset branch and shows no rows.
                searchChannels(search_txt.getText().toString());
            }
        });

        search_list = findViewById(R.id.search_list);
        adapter = new SearchVodListAdapter(search_models, context, new Function3<ChannelModel, Integer, Boolean, Object>() {
            @Override
            public Object invoke(ChannelModel channel, Integer position, Boolean isSearchPage) {
                listener.OnSearchClick(SearchVodDlg.this, channel, position);
                return null;
            }
        });
        search_list.setAdapter(adapter);
        search_list.setLayoutManager(new LinearLayoutManager(context));

        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current matches; with an empty field this is the empty list made by
                // initChannelData.
                listener.OnSearchVodClick(SearchVodDlg.this, search_models);
            }
        });
    }

    public final void initChannelData() {

        // Needs entry 0 of MyApp.vodFullModels to exist when the dialog opens; its channels list
        // is the pool each search filters.
        channels = MyApp.vodFullModels.get(0).channels;
        search_models = new ArrayList<>();
    }

    public final void searchChannels(String query) {

        // A null or empty query clears the results by reloading the pool through initChannelData,
        // rather than matching everything.
        if (query == null || query.isEmpty()) {
            initChannelData();
        } else {
            search_models = new ArrayList<>();
            for (int i = 0; i < channels.size(); i ++) {
                ChannelModel channel = channels.get(i);
                // Case is ignored on both sides, so typing "Star" matches "STAR TREK" because
                // "star trek" contains "star".
                if (channel.name.toLowerCase().contains(query.toLowerCase())) {
                    search_models.add(channel);
                }
            }
        }

        // Each search gets a fresh adapter over the new list, and setting it on search_list swaps
        // the displayed rows.
        adapter = new SearchVodListAdapter(search_models, context, new Function3<ChannelModel, Integer, Boolean, Object>() {
            @Override
            public Object invoke(ChannelModel channel, Integer position, Boolean isSearchPage) {

                listener.OnSearchClick(SearchVodDlg.this, channel, position);
                return null;
            }
        });
        search_list.setAdapter(adapter);
        search_list.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        // On key down, Back or Menu dismisses the dialog, and the event is then handed to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            dismiss();
        }

        return super.dispatchKeyEvent(event);
    }
}
