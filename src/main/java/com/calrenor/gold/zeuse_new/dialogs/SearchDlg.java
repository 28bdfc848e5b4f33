/*
 * Filters channel models by name as the user types and reports the chosen channel to a listener.
 * initChannelData loads the full list from MyApp.backup_map into channelModels. Each text change
 * runs searchChannels, which rebuilds search_models from case-insensitive substring matches and
 * installs new list and grid adapters over it. The constructor shows either the list or the grid,
 * onItemClick tells the listener whether the clicked position repeats the previous click, and the
 * menu key closes the dialog.
 */
package com.calrenor.gold.zeuse_new.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.SearchGridAdapter;
import com.calrenor.gold.zeuse_new.adapters.SubListAdapter;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.ChannelModel;

import java.util.ArrayList;
import java.util.List;

import app.util.strings.EncryptedStrings;

public class SearchDlg extends Dialog implements AdapterView.OnItemClickListener{
    public EditText search_txt;
    public ListView search_list;
    public GridView search_grid;
    public Context context;
    public DialogSearchListener listener;
    public List<ChannelModel> channelModels;
    /**
     * Replaced with a new list on every search, which is why the adapters are recreated each time
     * to point at it.
     */
    public List<ChannelModel> search_models;
    public SubListAdapter listAdapter;
    public SearchGridAdapter gridAdapter;

    /**
     * Position of the last clicked item, or -1 when there is none; it is reset on every search
     * because a position in the old results means nothing in the new ones.
     */
    public int priv_pos = -1;

    public interface DialogSearchListener {
        void OnSearchClick(Dialog dlg, ChannelModel model, boolean same_item);
    }

    public SearchDlg(@NonNull Context context, boolean isGrid, DialogSearchListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_search);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must run before the adapters below are built, because they are created over
        // search_models, so the dialog opens with an empty result set.
        initChannelData();

        search_txt = findViewById(R.id.search_txt);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchStr = search_txt.getText().toString();
                searchChannels(searchStr);
            }
        });

        search_list = findViewById(R.id.search_list);
        search_grid = findViewById(R.id.search_grid);
        listAdapter = new SubListAdapter(context, search_models);
        search_list.setAdapter(listAdapter);
        gridAdapter = new SearchGridAdapter(context, search_models);
        search_grid.setAdapter(gridAdapter);

        search_list.setOnItemClickListener(this);
        search_grid.setOnItemClickListener(this);

        // Both views get adapters and click listeners; isGrid only decides which one is visible.
        if(isGrid) {
            search_list.setVisibility(View.GONE);
            search_grid.setVisibility(View.VISIBLE);
        }
        else{
            search_list.setVisibility(View.VISIBLE);
            search_grid.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent ev) {

        if (ev.getAction() == KeyEvent.ACTION_DOWN)
            switch (ev.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    dismiss();
                    break;
            }
        return super.dispatchKeyEvent(ev);
    }

    /**
     * channelModels is the backup entry, which must exist, because a non-empty search iterates
     * it. search_models is reset to empty, so a cleared query shows no channels.
     */
    public final void initChannelData(){
        search_models = new ArrayList<>();
        channelModels = (List<ChannelModel>) MyApp.backup_map.get(EncryptedStrings.channelsBackupKey());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: clicking position 2 twice in a row reports false and then true, while clicking
        // 2, then 3, then 2 reports false each time.
        if(priv_pos == position)
            listener.OnSearchClick(this, search_models.get(position), true);
        else {
            priv_pos = position;
            listener.OnSearchClick(this, search_models.get(position), false);
        }

    }

    public final void searchChannels(String searchStr){
        ChannelModel model;
        // Null or empty text takes this branch, which also re-reads channelModels, so the next
        // search uses the current backup entry.
        if(searchStr == null || searchStr.isEmpty()){
            initChannelData();
        }else{
            search_models = new ArrayList<>();
            for(int i=0; i<channelModels.size(); i++){
                model = channelModels.get(i);
                // Both sides are lower-cased first, so the query "new" matches a name such as
                // "News 24"; each model.name must be non-null for this call.
                if(model.name.toLowerCase().contains(searchStr.toLowerCase()))
                    search_models.add(model);
            }
        }

        // New adapters are built instead of refreshing the old ones, because search_models now
        // refers to a different list object.
        listAdapter = new SubListAdapter(context, search_models);
        search_list.setAdapter(listAdapter);
        gridAdapter = new SearchGridAdapter(context, search_models);
        search_grid.setAdapter(gridAdapter);

        priv_pos = -1;
    }
}
