/*
 * Shows a dialog where typing filters the series held at entry 0 of MyApp.seriFullModels by a
 * case-insensitive name match and lists the matches in a RecyclerView. Each edit to the text field
 * runs searchChannels, which rebuilds search_models and installs a fresh adapter over it. That
 * makes search_models the shared state read by both the list and the search button. Tapping a row
 * reports that channel through OnSearchClick, the button hands the current matches to
 * OnSearchVodClick, and Back or Menu closes the dialog.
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

public class SearchSeriesDlg extends Dialog {

    /**
     * Callbacks to the caller, each given this dialog so the caller can close it; OnSearchVodClick
     * receives the search_models reference itself.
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

    public SearchSeriesDlg(@NonNull Context context, DialogSearchListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        // The window feature must be requested before setContentView, because Android refuses
        // features once content is set; the transparent background removes the default dialog
        // backdrop so only the layout draws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Utils.isTablet(context))
            setContentView(R.layout.dlg_search_tablet);
        else
            setContentView(R.layout.dlg_search);
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        // Runs before the adapter is built so search_models is already an empty list, which means
        // the dialog opens with no rows.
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
                // Fires on every edit, deletions included, so erasing the last character resets
                // the results to an empty list rather than showing every series.
                searchChannels(search_txt.getText().toString());
            }
        });

        search_list = findViewById(R.id.search_list);
        adapter = new SearchVodListAdapter(search_models, context, new Function3<ChannelModel, Integer, Boolean, Object>() {
            @Override
            public Object invoke(ChannelModel channel, Integer position, Boolean isSearchPage) {
                listener.OnSearchClick(SearchSeriesDlg.this, channel, position);
                return null;
            }
        });
        search_list.setAdapter(adapter);
        search_list.setLayoutManager(new LinearLayoutManager(context));

        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the last search left in search_models; before any typing, or
                // after the field is cleared, that is an empty list.
                listener.OnSearchVodClick(SearchSeriesDlg.this, search_models);
            }
        });
    }

    public final void initChannelData() {

        // Entry 0 of MyApp.seriFullModels must exist when the dialog is built; its channels are
        // the whole pool that every search scans.
        channels = MyApp.seriFullModels.get(0).channels;
        search_models = new ArrayList<>();
    }

    public final void searchChannels(String query) {

        // An empty or null query calls initChannelData, which reloads the pool and clears the
        // results instead of listing every channel.
        if (query == null || query.isEmpty()) {
            initChannelData();
        } else {
            search_models = new ArrayList<>();
            for (int i = 0; i < channels.size(); i ++) {
                ChannelModel channel = channels.get(i);
                // Both sides are lowercased, so the query "OFF" matches the name "The Office"
                // because "the office" contains "off".
                if (channel.name.toLowerCase().contains(query.toLowerCase())) {
                    search_models.add(channel);
                }
            }
        }

        // A new adapter is built over the newly created search_models list on each run, and
        // setting it replaces the rows on screen.
        adapter = new SearchVodListAdapter(search_models, context, new Function3<ChannelModel, Integer, Boolean, Object>() {
            @Override
            public Object invoke(ChannelModel channel, Integer position, Boolean isSearchPage) {
                listener.OnSearchClick(SearchSeriesDlg.this, channel, position);
                return null;
            }
        });
        search_list.setAdapter(adapter);
        search_list.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        // Back and Menu both close the dialog on key down, and the event still goes on to the
        // default handling afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            dismiss();
        }

        return super.dispatchKeyEvent(event);
    }
}
