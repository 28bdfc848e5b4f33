/*
 * Shows series categories in a vertical list beside a grid fragment that displays the series of
 * the selected category. It reads and writes the shared MyApp.seriFullModels list. Index 0
 * supplies every series searched for favorites, and index 1 is overwritten with a favorites
 * category rebuilt from stored preference names. Picking a category in the adapter updates the
 * title and pushes that category's channels into the grid. The grid fragment is created on first
 * use and reused afterwards, and picking index 1 rebuilds favorites first.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.VodCategoryAdapter;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.fragments.SeriesGridFragment;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.strings.StringTable;

public class SeriesChannelActivity extends AppCompatActivity {

    public RecyclerView category_list;
    public TextView category_name;
    public VodCategoryAdapter adapter;
    /**
     * Index into MyApp.seriFullModels of the selected category; it starts at 0, so the first
     * screen shows the category at index 0.
     */
    public int cat_pos = 0;
    /**
     * Created lazily by changFragment and then kept, so later selections update one fragment
     * instead of replacing it again.
     */
    public SeriesGridFragment vodGridFragment = null;
    public FullModel fav_vo;
    /**
     * Replaced by the stored list whenever getFavVo finds one; otherwise it keeps its previous
     * contents.
     */
    public List<String> fav_series_names = new ArrayList<>();

    /**
     * Before the fragment exists, vodVos is set ahead of the commit so the fragment already holds
     * the data when the transaction runs. Afterwards, both vodVos and setAdapter are updated so
     * the existing grid redraws with the new channels.
     */
    public final void changFragment(FullModel fullModel) {
        if (vodGridFragment == null) {
            vodGridFragment = new SeriesGridFragment();
            vodGridFragment.vodVos = fullModel.channels;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_grid_vod, vodGridFragment);
            fragmentTransaction.commit();
        } else {
            vodGridFragment.vodVos = fullModel.channels;
            vodGridFragment.setAdapter(fullModel.channels);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every thread and VM policy violation is detected but only logged, so a violation does
        // not stop the activity.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder()
                        .penaltyLog()
                        .detectAll()
                        .build());

        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .penaltyLog()
                        .detectAll()
                        .build());
        // Tablets get a separate layout; both layouts must provide category_grid, cat_name and
        // fragment_grid_vod or the lookups below return null.
        if (Utils.isTablet(this)) {
            setContentView(R.layout.activity_series_tablet);
        } else {
            setContentView(R.layout.activity_series);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        category_list = findViewById(R.id.category_grid);
        category_list.requestFocus();


        category_name = findViewById(R.id.cat_name);
        //fav
        fav_vo = getFavVo();

        // slot 1 holds the favorites category
        MyApp.seriFullModels.set(1, fav_vo);
        // chanVos refers to the same shared list, so the adapter sees the favorites entry just
        // written at index 1. The list must already hold at least two entries, or the set call
        // above throws IndexOutOfBoundsException.
        List<FullModel> chanVos = MyApp.seriFullModels;

        // The callback acts only when its boolean flag is true. It records the position and shows
        // the category name. For index 1 it rebuilds favorites instead of using the entry stored
        // in onCreate, so favorites added since then are included.
        adapter = new VodCategoryAdapter(chanVos,SeriesChannelActivity.this,(fullModel, integer, aBoolean) -> {
            if (aBoolean){
                cat_pos = integer;
                category_name.setText(fullModel.category_name);
                if (integer==1){
                    fav_vo = getFavVo();
                    changFragment(fav_vo);
                }else {
                    changFragment(fullModel);
                }
            }
            return null;
        });
        category_list.setAdapter(adapter);
        category_list.setLayoutManager(new LinearLayoutManager(SeriesChannelActivity.this));
        // Fills the grid at start for cat_pos 0, matching the title set on the next line.
        changFragment(chanVos.get(cat_pos));
        category_name.setText(MyApp.seriFullModels.get(cat_pos).category_name);
    }
    /**
     * Walks the stored favorite names in order; for each, takes the first channel at index 0 whose
     * name matches ignoring case, and marks it is_favorite. Example: stored ["foo", "Bar"] against
     * channels [Bar, Foo] gives favorites [Foo, Bar], and a name with no match is skipped. With no
     * stored list, the result has the same id and name but no channels.
     */
    public final FullModel getFavVo(){
        FullModel fullModel = new FullModel();
        List<ChannelModel> fav_vos = new ArrayList<>();
        Map<String, Object> values = MyApp.instance.getPreference().values;
        if (values != null && values.get(StringTable.seriesFavoritesKey())!=null){
            fav_series_names = (List<String>) values.get(StringTable.seriesFavoritesKey());
            Log.e(StringTable.favoritesLogTag(), fav_series_names.toString());
            for (int j = 0; j< fav_series_names.size(); j++){
                for (int i = 0; i < MyApp.seriFullModels.get(0).channels.size(); i++) {
                    if (fav_series_names.get(j).equalsIgnoreCase(MyApp.seriFullModels.get(0).channels.get(i).name)) {
                        // Only ever sets is_favorite to true, and it does so on the shared channel
                        // object, so the flag shows wherever that channel is displayed.
                        MyApp.seriFullModels.get(0).channels.get(i).is_favorite = true;
                        fav_vos.add(MyApp.seriFullModels.get(0).channels.get(i));
                        break;
                    }
                }
            }
            fullModel.category = StringTable.favoritesCategoryId();
            fullModel.category_name = StringTable.favoritesCategoryName();
            fullModel.channels = fav_vos;
        }else {
            fullModel.category = StringTable.favoritesCategoryId();
            fullModel.category_name = StringTable.favoritesCategoryName();
            fullModel.channels = fav_vos;
        }
        return fullModel;
    }
}
