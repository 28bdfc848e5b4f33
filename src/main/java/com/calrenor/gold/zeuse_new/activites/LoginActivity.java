/*
 * Logs a user in against a remote server and then downloads and groups the server's catalogue
 * before opening WelcomeActivity. A click sends the entered name as a request with code 1000,
 * handled in onGetResultsData. On success, that handler starts a chain of list requests in
 * onGetArrayResultsData with codes 300, 400, 500, 600, 700 and 800, and each stage starts the next
 * one. Results are published to static fields on MyApp. Later stages read what earlier ones
 * stored: 600 reads vod_categories, 700 reads live_categories and locked_ids, and 800 reads
 * series_categories. So the stages must run in this order.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.asyncs.GetAsyncTask;
import com.calrenor.gold.zeuse_new.models.CategoryModels;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.calrenor.gold.zeuse_new.models.LoginModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.strings.data.EncryptedStrings;

/**
 * Acts as the listener for both task types. The integer passed to each task's constructor comes
 * back as the request code, and that code selects the branch that handles the result.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GetAsyncTask.OnGetResultsListener, GetArrayAsyncTask.OnGetArrayResultsListener {
    /**
     * Reused by stages 300, 400 and 500. Each of them replaces it with a fresh list before
     * publishing it to MyApp, so afterwards it holds only the list from the last stage that ran.
     */
    public List<CategoryModels> categories;

    public ProgressBar progressBar;
    public EditText name_txt;
    /**
     * Set by the first back press and cleared by the delayed runnable, which opens a two-second
     * window for the second press.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Filled either from the saved login in onCreate or from the text field on submit. It is
     * copied to MyApp.user once a response with code 1000 arrives.
     */
    public String user;
    /**
     * Filled from the login response, or from the default expiry string when the response has no
     * expiry field. It is then copied into the saved LoginModel.
     */
    public String exp_date;
    /**
     * Filled during the live-category stage (400) and read during the live-stream stage (700).
     * Stays empty when no category name matches a keyword.
     */
    public List<String> locked_ids = new ArrayList<>();

    static {
        new SimpleDateFormat(EncryptedStrings.getDateFormatPattern());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        getCurrentFocus();
        // Only the down event of the back key is handled here; the back key's up event and every
        // other key fall through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!doubleBackToExitPressedOnce) {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(LoginActivity.this, EncryptedStrings.getExitToastText(), Toast.LENGTH_SHORT).show();
                // a second back press within two seconds closes the app
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
                // Returning true consumes the first press, so the activity stays open and only the
                // toast appears.
                return true;
            }
            // Reached only on a back press while the flag is still set, that is, within two
            // seconds of the first. The activity finishes and the process is then ended.
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is wired to this listener, so this switch has a single case.
        switch (view.getId()) {
            case R.id.btn_submit:
                // An empty field shows a message and sends nothing. A field of only spaces is not
                // empty and is sent as the user name.
                if (name_txt.getText().toString().isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, EncryptedStrings.getEmptyNameMessage(), Toast.LENGTH_LONG).show();
                } else {
                    user = name_txt.getText().toString();
                    // Request code 1000 routes the response to the login branch of
                    // onGetResultsData.
                    GetAsyncTask sPercentComplete = new GetAsyncTask(LoginActivity.this, 1000);
                    // Sends the name together with the value from Constants.Icon. The same value
                    // is later stored as MyApp.pass and reused in every catalogue request.
                    sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + EncryptedStrings.getLoginUserParam() + user + EncryptedStrings.getLoginPasswordParam() + Constants.Icon(LoginActivity.this));
                    sPercentComplete.listener = LoginActivity.this;
                    progressBar.setVisibility(View.VISIBLE);
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both policies detect every violation but only log it, so a violation is reported without
        // crashing the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        setContentView(R.layout.activity_login);
        // Keeps the screen awake while this screen is shown and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Map<String, Object> values = MyApp.instance.getPreference().values;
        // On first run, no MAC is stored yet: it is read from the device and saved in upper case.
        // MyApp.mac_address keeps the value as read for this run. Later runs take the stored
        // upper-case copy from the else branch.
        if ((values == null ? null : values.get(EncryptedStrings.getMacAddressKey())) == null) {
            MyApp.mac_address = Utils.getPhoneMac(LoginActivity.this);
            MyApp.instance.getPreference().put(EncryptedStrings.getMacAddressKey(), MyApp.mac_address.toUpperCase());
        } else {
            values = MyApp.instance.getPreference().values;
            MyApp.mac_address = (String) (values == null ? null : values.get(EncryptedStrings.getMacAddressKey()));
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        name_txt = (EditText) findViewById(R.id.name_txt);
        values = MyApp.instance.getPreference().values;
        // A saved login fills the field with its user name. Without one, the field gets the MAC
        // with every match of the separator pattern removed, in lower case.
        if ((values == null ? null : values.get(EncryptedStrings.getSavedLoginKey())) != null) {
            values = MyApp.instance.getPreference().values;
            // The stored value must be a LoginModel; any other type makes this cast throw.
            user = ((LoginModel) (values == null ? null : values.get(EncryptedStrings.getSavedLoginKey()))).user_name;
            name_txt.setText(user);
        } else {
            name_txt.setText(MyApp.mac_address.replaceAll(EncryptedStrings.getMacSeparatorRegex(), "").toLowerCase());
        }
        TextView mac_address = (TextView) findViewById(R.id.mac_address);
        mac_address.setText(MyApp.mac_address);
        TextView version_text = (TextView) findViewById(R.id.version_text);
        version_text.setText(MyApp.version_str);
        // When the layout hides the version text, a preference flag is stored, with the key also
        // used as its value.
        if (version_text.getVisibility() == View.GONE) {
            MyApp.instance.getPreference().put(EncryptedStrings.getVersionHiddenKey(), EncryptedStrings.getVersionHiddenKey());
        }
        findViewById(R.id.btn_submit).setOnClickListener(this);

    }

    @Override
    public void onGetArrayResultsData(Map maps, int i) {
        String name = EncryptedStrings.getVodMainGroupName();
        String name5 = EncryptedStrings.getSeriesMainGroupName();
        String CHANNEL_KEY = EncryptedStrings.getEpgChannelIdKey();
        String name2 = EncryptedStrings.getLiveMainGroupName();
        String str_category_extra = EncryptedStrings.getCategoryExtraKey();
        String str_category_name = EncryptedStrings.getCategoryNameKey();
        String str_password = EncryptedStrings.getPasswordParam();
        String str_url = EncryptedStrings.getUrlPrefix();
        String str_info = EncryptedStrings.getListKey();
        String str_category_id = EncryptedStrings.getIdKey();
        // Code 300 handles categories for the VOD stage. The result goes to MyApp.vod_categories,
        // which stage 600 uses for grouping.
        if (i == 300) {
            categories = new ArrayList<>();
            // An exception partway through keeps the categories parsed so far and still moves on.
            // For example, if entries 0 and 1 parse but entry 2 has no id, toString throws and the
            // list holds two categories.
            try {
                List<Map<String, Object>> categories_all = (List<Map<String, Object>>) maps.get(str_info);
                if (categories_all != null) {
                    if (categories_all.size() > 0) {
                        for (int j = 0; j < categories_all.size(); j++) {
                            Map<String, Object> map = categories_all.get(j);
                            // The id is turned to a string whatever its JSON type. The name must
                            // already be a string or the cast throws. A missing extra value
                            // becomes the text "null".
                            categories.add(new CategoryModels(map.get(str_category_id).toString(), (String) map.get(str_category_name), String.valueOf(map.get(str_category_extra))));
                        }
                    }
                }
            } catch (Exception ex) {

            }
            MyApp.vod_categories = categories;
            // Code 400 asks for live categories.
            GetArrayAsyncTask sPercentComplete = new GetArrayAsyncTask(LoginActivity.this, 400);
            sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + str_url + MyApp.user + str_password + MyApp.pass + EncryptedStrings.getLiveCategoriesQuery());
            sPercentComplete.listener = LoginActivity.this;

        } else if (i == 400) {
            // Same parsing as stage 300, and it also collects locked category ids. locked_ids is
            // only appended to and never cleared, so repeated runs in this activity add the same
            // ids again; contains() gives the same answer either way.
            categories = new ArrayList<>();
            try {
                List<Map<String, Object>> categories_all = (List<Map<String, Object>>) maps.get(str_info);
                if (categories_all != null) {
                    if (categories_all.size() > 0) {
                        for (int j = 0; j < categories_all.size(); j++) {
                            Map<String, Object> map = categories_all.get(j);
                            categories.add(new CategoryModels(map.get(str_category_id).toString(), (String) map.get(str_category_name), String.valueOf(map.get(str_category_extra))));

                            // a category whose name contains one of these keywords gets locked
                            String lowerName = String.valueOf(map.get(str_category_name)).toLowerCase();
                            // A missing name reads as "null" and the loop goes on. Every matching
                            // category is kept in locked_ids.
                            if (lowerName.contains(EncryptedStrings.getFirstLockKeyword())
                                    || lowerName.contains(EncryptedStrings.getSecondLockKeyword())
                                    || lowerName.contains(EncryptedStrings.getThirdLockKeyword())
                            ) {
                                // Runs after the category was already added above. An entry
                                // without an id has therefore already thrown before reaching this
                                // line.
                                locked_ids.add(map.get(str_category_id).toString());
                            }
                        }
                    }
                }
            } catch (Exception ex) {

            }
            // Stage 700 groups live channels by these categories.
            MyApp.live_categories = categories;
            GetArrayAsyncTask sPercentComplete = new GetArrayAsyncTask(LoginActivity.this, 500);
            sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + str_url + MyApp.user + str_password + MyApp.pass + EncryptedStrings.getSeriesCategoriesQuery());
            sPercentComplete.listener = LoginActivity.this;
        } else if (i == 500) {
            // Same parsing as stage 300; MyApp.series_categories is read by stage 800.
            categories = new ArrayList<>();
            try {
                List<Map<String, Object>> categories_all = (List<Map<String, Object>>) maps.get(str_info);
                if (categories_all != null) {
                    if (categories_all.size() > 0) {
                        for (int j = 0; j < categories_all.size(); j++) {
                            Map<String, Object> map = categories_all.get(j);
                            categories.add(new CategoryModels(map.get(str_category_id).toString(), (String) map.get(str_category_name), String.valueOf(map.get(str_category_extra))));
                        }
                    }
                }
            } catch (Exception ex) {

            }
            MyApp.series_categories = categories;
            // Code 600 asks for the VOD stream list.
            GetArrayAsyncTask sPercentComplete = new GetArrayAsyncTask(LoginActivity.this, 600);
            sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + str_url + MyApp.user + str_password + MyApp.pass + EncryptedStrings.getVodStreamsQuery());
            sPercentComplete.listener = LoginActivity.this;
        }
        else {
            // These keys are shared by the stream stages 600, 700 and 800.
            String num = EncryptedStrings.getNumKey();
            String CHANNEL = EncryptedStrings.getMapKey();
            String stream_icon = EncryptedStrings.getIconKey();
            String empty_group = EncryptedStrings.getEmptyGroupName();
            ChannelModel channelModel;
            String name3 = EncryptedStrings.getStreamIdKey();
            String name4 = EncryptedStrings.getNameKey();
            if (i == 600) {
                List<ChannelModel> newFiles = new ArrayList<>();
                List<FullModel> fullModelList = new ArrayList<>();
                try {
                    List<Map<String, Object>> live_streams = (List<Map<String, Object>>) maps.get(str_info);
                    if (live_streams != null) {
                        if (live_streams.size() > 0) {
                            for (int j = 0; j < live_streams.size(); j++) {
                                Map<String, Object> map = live_streams.get(j);
                                // Despite its name, this holds the stream's category id. It is
                                // cast outside the inner try, so a non-string id throws to the
                                // outer catch and skips sorting and grouping. fullModelList is
                                // then published empty.
                                String category_name = (String) map.get(str_category_id);
                                channelModel = new ChannelModel();
                                // A failure on any field still adds the model, with only the
                                // fields set before the failure. A missing or non-numeric added
                                // value falls back to the default.
                                try {
                                    channelModel.num = String.valueOf(map.get(num));
                                    channelModel.name = map.get(name4).toString();
                                    channelModel.stream_type = map.get(EncryptedStrings.getStreamTypeKey()).toString();
                                    channelModel.stream_id = String.valueOf(map.get(name3));
                                    channelModel.category_id = category_name;
                                    try {
                                        channelModel.added = map.get(EncryptedStrings.getAddedKey()).toString();
                                        // The parse only checks that the value is numeric. The
                                        // field stays a string, and the comparator parses it
                                        // again.
                                        Long.parseLong(channelModel.added);
                                    } catch (Exception ex) {
                                        channelModel.added = EncryptedStrings.getDefaultAddedValue();
                                    }
                                    try {
                                        // A missing icon leaves stream_icon as ChannelModel sets
                                        // it and keeps the model.
                                        channelModel.stream_icon = map.get(stream_icon).toString();
                                    } catch (Exception ex) {
                                    }
                                } catch (Exception ex) {
                                }
                                newFiles.add(channelModel);

                            }
                        }
                    }

                    // Sorts newest first by added, e.g. added "200" comes before "100". Every
                    // added value parses as a long: a value that did not was read as the default.
                    Collections.sort(newFiles, new Comparator<ChannelModel>() {
                        @Override
                        public int compare(ChannelModel obj1, ChannelModel obj2) {
                            return (Long.parseLong(obj1.added) == Long.parseLong(obj2.added)) ? 0 : (Long.parseLong(obj1.added) > Long.parseLong(obj2.added)) ? -1 : 1;
                        }
                    });
                    // Counts every parsed model, including ones whose fields were only partly set.
                    MyApp.vod_size = newFiles.size();
                    // Keeps the full sorted list under a single key as a copy separate from the
                    // grouped models.
                    Map<String, List<ChannelModel>> map = new HashMap<>();
                    map.put(CHANNEL, newFiles);
                    MyApp.backup_vMap = map;
                    // The group layout is: index 0 holds all VOD items, index 1 is an empty group,
                    // and then there is one group per VOD category in category order. For the
                    // first two groups the first and third arguments are the same name; for
                    // category groups they are the id and the name.
                    fullModelList.add(new FullModel(name, newFiles, name));
                    List<ChannelModel> fileModelList = new ArrayList<>();
                    fullModelList.add(new FullModel(empty_group, fileModelList, empty_group));
                    //category data
                    // Groups are keyed by category id here, and every category gets a group even
                    // if it has no streams.
                    for (int i2 = 0; i2 < MyApp.vod_categories.size(); i2++) {
                        String category_id = MyApp.vod_categories.get(i2).id;
                        String category_name = MyApp.vod_categories.get(i2).name;
                        List<ChannelModel> clist = new ArrayList<>();
                        for (int k = 0; k < newFiles.size(); k++) {
                            // Compares the category's id with the stream's; a stream with a null
                            // category id joins no category group.
                            if (category_id.equals(newFiles.get(k).category_id)) {
                                clist.add(newFiles.get(k));
                            }
                        }
                        fullModelList.add(new FullModel(category_id, clist, category_name));

                    }

                } catch (Exception ex) {

                }
                // Published even after a failure, holding whichever groups were built before it.
                MyApp.vodFullModels = fullModelList;
                // Code 700 asks for the live stream list.
                GetArrayAsyncTask sPercentComplete = new GetArrayAsyncTask(LoginActivity.this, 700);
                sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + str_url + MyApp.user + str_password + MyApp.pass + EncryptedStrings.getLiveStreamsQuery());
                sPercentComplete.listener = LoginActivity.this;


            } else if (i == 700) {
                // stringList gathers names for MyApp.maindatas, and categoryList gathers only
                // category names.
                List<ChannelModel> newFiles = new ArrayList<>();
                List<String> stringList = new ArrayList<>();
                List<String> categoryList = new ArrayList<>();
                List<FullModel> fullModelList = new ArrayList<>();
                try {
                    List<Map<String, Object>> live_streams = (List<Map<String, Object>>) maps.get(str_info);
                    if (live_streams != null) {
                        if (live_streams.size() > 0) {
                            for (int j = 0; j < live_streams.size(); j++) {
                                Map<String, Object> map = live_streams.get(j);
                                String category_name = (String) map.get(str_category_id);
                                channelModel = new ChannelModel();

                                String epg, iconUrl;
                                // A missing or empty EPG id falls back to the stream's position.
                                // For example, the fifth stream (j = 4) gets "4".
                                if (map.get(CHANNEL_KEY) == null || map.get(CHANNEL_KEY).toString().isEmpty()) {
                                    epg = String.valueOf(j);
                                } else {
                                    epg = map.get(CHANNEL_KEY).toString();
                                }
                                // A missing or empty icon uses the default icon, so every live
                                // channel has an icon string.
                                if (map.get(stream_icon) == null || map.get(stream_icon).toString().isEmpty()) {
                                    iconUrl = EncryptedStrings.getDefaultIcon();
                                } else {
                                    iconUrl = map.get(stream_icon).toString();
                                }

                                try {
                                    channelModel.num = String.valueOf(map.get(num));
                                    channelModel.name = map.get(name4).toString();
                                    channelModel.stream_id = String.valueOf(map.get(name3));
                                    channelModel.category_id = category_name;
                                    // A missing archive value becomes the text "null".
                                    channelModel.tv_archive = String.valueOf(map.get(EncryptedStrings.getTvArchiveKey()));
                                    channelModel.stream_icon = iconUrl;
                                    // Locks channels whose category id is one of the
                                    // keyword-matched ids. With none matched, nothing is locked.
                                    if (locked_ids.contains(map.get(str_category_id).toString())) {
                                        channelModel.is_locked = true;
                                    } else {
                                        channelModel.is_locked = false;
                                    }
                                    channelModel.epg_channel_id = epg;
                                } catch (Exception ex) {
                                }
                                newFiles.add(channelModel);

                            }
                        }
                    }

                    // Counts every live channel, locked ones included.
                    MyApp.channel_size = newFiles.size();
                    Map<String, List<ChannelModel>> map = new HashMap<>();
                    map.put(CHANNEL, newFiles);
                    MyApp.backup_map = map;
                    // Group 0 holds all live channels and group 1 holds the favorites.
                    fullModelList.add(new FullModel(name2, newFiles, name2));
                    List<ChannelModel> fileList;

                    // The stored favorites list itself becomes the favorites group's channel list;
                    // an empty list is used when none is stored.
                    Map<String, Object> values = MyApp.instance.getPreference().values;
                    Object favorites = values == null ? null : values.get(EncryptedStrings.getFavoriteListKey());
                    if (favorites != null) {
                        List<ChannelModel> mList = (List<ChannelModel>) favorites;
                        fileList = mList;
                    } else {
                        fileList = new ArrayList<>();
                    }

                    fullModelList.add(new FullModel(EncryptedStrings.getFavoritesName(), fileList, EncryptedStrings.getFavoritesName()));

                    if (favorites != null) {
                        // Each channel in group 0 is reset and then marked as a favorite if its
                        // name equals any favorite's name. Two channels with the same name are
                        // therefore both marked. A channel with a null name throws here, and the
                        // outer catch skips the category groups.
                        for (int j = 0; j < fullModelList.get(0).channels.size(); j++) {
                            List<ChannelModel> c3list = (List<ChannelModel>) favorites;
                            fullModelList.get(0).channels.get(j).is_favorite = false;
                            for (int k = 0; k < c3list.size(); k++) {
                                if (fullModelList.get(0).channels.get(j).name.equals(c3list.get(k).name)) {
                                    fullModelList.get(0).channels.get(j).is_favorite = true;
                                    break;
                                }
                            }
                        }
                    }

                    // The name list starts with the all-channels and favorites names, followed by
                    // one entry for each category that is kept below.
                    stringList.add(name2);
                    stringList.add(EncryptedStrings.getFavoritesName());
                    for (int i1 = 0; i1 < MyApp.live_categories.size(); i1++) {
                        String category_id = MyApp.live_categories.get(i1).id;
                        String category_name = MyApp.live_categories.get(i1).name;
                        List<ChannelModel> clist = new ArrayList<>();
                        for (int j = 0; j < newFiles.size(); j++) {
                            if (category_id.equals(newFiles.get(j).category_id)) {
                                clist.add(newFiles.get(j));
                            }
                        }
                        // Unlike the VOD and series stages, live categories without channels are
                        // dropped. For example, with three categories where one has no channels,
                        // fullModelList ends with 2 + 2 = 4 groups and stringList with 4 names.
                        if (clist.size() >= 1) {
                            stringList.add(MyApp.live_categories.get(i1).name);
                            categoryList.add(MyApp.live_categories.get(i1).name);
                            String name1 = MyApp.live_categories.get(i1).name;
                            // Live groups use the category name as both first and third argument,
                            // where the VOD and series groups use the id first.
                            fullModelList.add(new FullModel(name1, clist, category_name));
                        }
                    }

                } catch (Exception ex) {

                }
                MyApp.fullModels = fullModelList;
                MyApp.maindatas = stringList;
                MyApp.category_datas = categoryList;

                // Code 800 asks for the series list, the last stage of the chain.
                GetArrayAsyncTask sPercentComplete = new GetArrayAsyncTask(LoginActivity.this, 800);
                sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + str_url + MyApp.user + str_password + MyApp.pass + EncryptedStrings.getSeriesQuery());
                sPercentComplete.listener = LoginActivity.this;
            } else if (i == 800) {
                ChannelModel channelModel1;
                List<ChannelModel> newFiles = new ArrayList<>();
                List<FullModel> fullModelList = new ArrayList<>();
                List<String> categoryList = new ArrayList<>();
                try {
                    List<Map<String, Object>> live_streams = (List<Map<String, Object>>) maps.get(str_info);
                    if (live_streams != null) {
                        if (live_streams.size() > 0) {

                            for (int j = 0; j < live_streams.size(); j++) {
                                Map<String, Object> map = live_streams.get(j);
                                channelModel1 = new ChannelModel();
                                try {
                                    channelModel1.num = String.valueOf(map.get(num));
                                    // Here the category id cast sits inside the inner try. A
                                    // non-string id only leaves this entry's later fields unset
                                    // and does not end the loop.
                                    channelModel1.category_id = (String) map.get(str_category_id);
                                    channelModel1.name = (String) map.get(name4);
                                    channelModel1.stream_id = String.valueOf(map.get(EncryptedStrings.getSeriesStreamIdKey()));
                                    channelModel1.stream_icon = (String) map.get(EncryptedStrings.getIconValueKey());
                                    channelModel1.plot = (String) map.get(EncryptedStrings.getPlotKey());
                                    try {
                                        // A missing or non-numeric value fails the parse and takes
                                        // the default, so the sort below can read every value.
                                        channelModel1.added = (String) map.get(EncryptedStrings.getSeriesAddedKey());
                                        Long.parseLong(channelModel1.added);
                                    } catch (Exception ex) {
                                        channelModel1.added = EncryptedStrings.getSeriesDefaultAdded();
                                    }
                                    try {
                                        channelModel1.tv_archive = (String) map.get(EncryptedStrings.getSeriesArchiveKey());
                                        channelModel1.direct_source = (String) map.get(EncryptedStrings.getDirectSourceKey());
                                        channelModel1.custom_sid = (String) map.get(EncryptedStrings.getCustomSidKey());
                                    } catch (Exception ex) {

                                    }
                                } catch (Exception ex) {
                                }
                                newFiles.add(channelModel1);
                            }

                            // Sorting and grouping run only for a non-empty list. With no series
                            // returned, seriFullModels and seriMaindatas are published as empty
                            // lists.
                            Collections.sort(newFiles, new Comparator<ChannelModel>() {
                                @Override
                                public int compare(ChannelModel obj1, ChannelModel obj2) {
                                    return (Long.parseLong(obj1.added) == Long.parseLong(obj2.added)) ? 0 : (Long.parseLong(obj1.added) > Long.parseLong(obj2.added)) ? -1 : 1;
                                }
                            });
                            MyApp.series_size = newFiles.size();
                            Map<String, List<ChannelModel>> map = new HashMap<>();
                            map.put(CHANNEL, newFiles);
                            MyApp.backup_sMap = map;
                            // Same layout as the VOD groups: all series first, then an empty
                            // group, then one group per series category, kept even when the
                            // category has no items.
                            fullModelList.add(new FullModel(name5, newFiles, name5));
                            List<ChannelModel> fileModelList = new ArrayList<>();
                            fullModelList.add(new FullModel(empty_group, fileModelList, empty_group));
                            //series data
                            categoryList.add(name5);
                            // categoryList follows fullModelList entry for entry, so the name at
                            // index k labels the group at index k.
                            categoryList.add(empty_group);
                            for (int i1 = 0; i1 < MyApp.series_categories.size(); i1++) {
                                String category_id = MyApp.series_categories.get(i1).id;
                                String category_name = MyApp.series_categories.get(i1).name;
                                List<ChannelModel> clist1 = new ArrayList<>();
                                for (int j = 0; j < newFiles.size(); j++) {
                                    if (category_id.equals(newFiles.get(j).category_id)) {
                                        clist1.add(newFiles.get(j));

                                    }
                                }
                                categoryList.add(MyApp.series_categories.get(i1).name);
                                fullModelList.add(new FullModel(category_id, clist1, category_name));

                            }
                        }
                    }

                } catch (Exception ex) {
                }
                // Published whether or not parsing succeeded; the next screen opens as soon as
                // this stage's response arrives.
                MyApp.seriFullModels = fullModelList;
                MyApp.seriMaindatas = categoryList;
                // Ends the chain; finishing removes the login screen so going back does not return
                // to it.
                startActivity(new Intent(LoginActivity.this, WelcomeActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onGetResultsData(JSONObject jsonObject, int i) {
        String expDefault = EncryptedStrings.getDefaultExpDate();
        String name = EncryptedStrings.getErrorText();
        if (jsonObject == null) {
            Toast.makeText(LoginActivity.this, EncryptedStrings.getNoResponseMessage(), Toast.LENGTH_LONG).show();
        } else if (i == 1000) {
            // User and password are set before the response is checked, so they hold the entered
            // values even when login fails.
            MyApp.user = user;
            MyApp.pass = Constants.Icon(LoginActivity.this);
            try {
                // A missing user info object makes getJSONObject throw, and the outer catch shows
                // the error text.
                JSONObject jsonObject2 = jsonObject.getJSONObject(EncryptedStrings.getUserInfoKey());
                // With org.json, get throws for a missing key rather than returning null, so a
                // missing auth field also ends in the outer catch with the same error text.
                if (jsonObject2.get(EncryptedStrings.getAuthCheckKey()) == null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), name, Toast.LENGTH_LONG).show();
                } else {
                    // A missing created or status field throws to the outer catch before anything
                    // is saved.
                    MyApp.created_at = jsonObject2.get(EncryptedStrings.getCreatedAtKey()).toString();
                    MyApp.status = jsonObject2.get(EncryptedStrings.getStatusKey()).toString();
                    // A status other than the expected one opens EmptyActivity and stops here.
                    if (!MyApp.status.equalsIgnoreCase(EncryptedStrings.getExpectedStatus())) {
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(LoginActivity.this, EmptyActivity.class);
                        intent.putExtra(EncryptedStrings.getEmptyExtraKey(), EncryptedStrings.getEmptyExtraValue());
                        startActivity(intent);
                        // Returns without saving the login or starting the catalogue chain; this
                        // screen stays open beneath EmptyActivity.
                        return;
                    }

                    // These three fields are required; any one missing sends the flow to the outer
                    // catch.
                    MyApp.is_trail = jsonObject2.get(EncryptedStrings.getIsTrailKey()).toString();
                    MyApp.active_cons = jsonObject2.get(EncryptedStrings.getActiveConsKey()).toString();
                    MyApp.max_cons = jsonObject2.get(EncryptedStrings.getMaxConsKey()).toString();

                    // Expiry is optional; without it the default string is used.
                    try {
                        exp_date = jsonObject2.get(EncryptedStrings.getExpDateKey()).toString();
                    } catch (Exception ex) {
                        exp_date = expDefault;
                    }

                    // Built with the default expiry, which is then replaced by exp_date.
                    LoginModel loginModel = new LoginModel(MyApp.user, MyApp.pass, expDefault);
                    loginModel.user_name = MyApp.user;
                    String pass = MyApp.pass;
                    try {
                        loginModel.exp_date = exp_date;
                    } catch (Exception ex) {

                    }
                    MyApp.loginModel = loginModel;
                    // Saved under the login model key, while onCreate reads the saved login key
                    // when it prefills the name.
                    MyApp.instance.getPreference().put(EncryptedStrings.getLoginModelKey(), loginModel);
                    // Starts the catalogue chain with code 300. This URL uses the user and
                    // password separators, where later stages use the str_url and str_password
                    // pieces.
                    GetArrayAsyncTask sPercentComplete = new GetArrayAsyncTask(LoginActivity.this, 300);
                    sPercentComplete.execute(Constants.GetBaseURL(LoginActivity.this) + EncryptedStrings.getUserSeparator() + MyApp.user + EncryptedStrings.getPasswordSeparator() + MyApp.pass + EncryptedStrings.getVodCategoriesQuery());

                    sPercentComplete.listener = LoginActivity.this;
                }
            } catch (Exception ex) {
                // Any JSON error in the steps above ends here: the progress bar is hidden, the
                // error text is shown, and no catalogue request is made.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), name, Toast.LENGTH_LONG).show();
            }
        }
    }

}
