/*
 * Shows VOD categories from MyApp.vodFullModels in a RecyclerView, with a VodGridFragment listing
 * the selected category's channels. Entry 1 of that shared list is overwritten with a favorites
 * category. getFavVo builds it by matching saved names against the channels of entry 0. Picking a
 * category in the adapter calls changFragment, which creates the grid once and afterwards only
 * swaps its data; favorites are rebuilt on each pick.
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
import com.calrenor.gold.zeuse_new.fragments.VodGridFragment;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.strings.encrypted.EncryptedStrings;

import kotlin.jvm.functions.Function3;

public class VodChannelActivity extends AppCompatActivity {

    public RecyclerView category_list;
    public VodCategoryAdapter adapter;
    /**
     * Stays null until the first changFragment call and is then reused for every later category.
     */
    public VodGridFragment vodGridFragment = null;
    public TextView category_name;
    public FullModel fav_vo;
    public List<String> fav_vod_names = new ArrayList<>();
    /**
     * Index of the selected category in MyApp.vodFullModels, where 1 is the favorites entry built
     * by getFavVo.
     */
    public int cat_pos = 0;

    /**
     * The first call adds the fragment to R.id.fragment_holder in a transaction; later calls skip
     * the transaction and refresh the existing grid through setAdapter.
     */
    public final void changFragment(FullModel fullModel) {
        if (vodGridFragment == null) {
            List<ChannelModel> vodVos = fullModel.channels;
            String category_name = fullModel.category_name;
            VodGridFragment fragment = new VodGridFragment();
            fragment.vodVos = vodVos;
            fragment.category_name = category_name;
            vodGridFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_holder, vodGridFragment);
            transaction.commit();
        } else {
            List<ChannelModel> vodVos = fullModel.channels;
            String category_name = fullModel.category_name;
            vodGridFragment.vodVos = vodVos;
            vodGridFragment.category_name = category_name;
            vodGridFragment.setAdapter(vodVos);
        }
    }

    /**
     * For each saved name in order, scans only category 0's channels and takes the first
     * case-insensitive name match, marks it is_favorite and adds it. For example, saved ["a", "B"]
     * against channels [A, b, a] gives [A, b]. Unmatched names are skipped, and a duplicated saved
     * name adds its channel twice.
     */
    public final FullModel getFavVo() {
        FullModel fullModel = new FullModel();
        List<ChannelModel> list = new ArrayList<>();
        Map values = MyApp.instance.getPreference().values;
        String favKey = EncryptedStrings.getFavoritesKey();
        // With no saved favorites the result still has the favorites category and name, but an
        // empty channel list.
        boolean hasFav = values != null && values.get(favKey) != null;
        String cat_name = EncryptedStrings.getFavoritesCategoryName();
        String category = EncryptedStrings.getFavoritesCategory();
        if (hasFav) {
            Map favValues = MyApp.instance.getPreference().values;
            fav_vod_names = favValues == null ? null : (List<String>) favValues.get(favKey);
            Log.e(EncryptedStrings.getLogTag(), fav_vod_names.toString());
            for (int i = 0; i < fav_vod_names.size(); i++) {
                for (int j = 0; j < MyApp.vodFullModels.get(0).channels.size(); j++) {
                    if (fav_vod_names.get(i).equalsIgnoreCase(MyApp.vodFullModels.get(0).channels.get(j).name)) {
                        MyApp.vodFullModels.get(0).channels.get(j).is_favorite = true;
                        list.add(MyApp.vodFullModels.get(0).channels.get(j));
                        break;
                    }
                }
            }

            fullModel.category = category;
            fullModel.category_name = cat_name;
            fullModel.channels = list;
        } else {
            fullModel.category = category;
            fullModel.category_name = cat_name;
            fullModel.channels = list;
        }

        return fullModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both StrictMode policies detect everything and only log violations, so they never stop
        // the activity.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build());
        if (Utils.isTablet(this)) setContentView(R.layout.activity_vod_tablet);
        else setContentView(R.layout.activity_vod);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        category_list = findViewById(R.id.category_list);
        category_list.requestFocus();
        category_name = findViewById(R.id.category_name);

        // MyApp.vodFullModels must already hold at least two entries, because set(1) replaces
        // rather than appends.
        fav_vo = getFavVo();
        MyApp.vodFullModels.set(1, fav_vo);
        List<FullModel> list = MyApp.vodFullModels;
        // The adapter passes the category, its position and a flag; nothing changes unless the
        // flag is true.
        adapter = new VodCategoryAdapter(list, this, new Function3() {
            @Override
            public Object invoke(Object o, Object o2, Object o3) {
                FullModel fullModel = (FullModel) o;
                Integer position = (Integer) o2;
                boolean check = (boolean) o3;

                if (check) {
                    cat_pos = position;
                    category_name.setText(fullModel.category_name);
                    // Favorites are rebuilt on each selection, so names saved since onCreate are
                    // matched again before the grid is shown.
                    if (position == 1) {
                        fav_vo = getFavVo();
                        changFragment(fav_vo);
                    } else changFragment(fullModel);
                }

                return null;
            }
        });

        category_list.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        category_list.setLayoutManager(layoutManager);

        // cat_pos starts at 0, so the first category is shown until the user picks another.
        changFragment(list.get(cat_pos));
        category_name.setText(list.get(cat_pos).category_name);
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
