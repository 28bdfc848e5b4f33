/*
 * Runs the app's startup: it shows an animated view, seeds stored preferences, checks runtime
 * permissions, then drives a chain of network requests in which each callback starts the next one.
 * The version request (code 1100) leads to a login request (1000). A login whose user info carries
 * the active status starts category requests 300, 400 and 500, then stream-list requests 600, 700
 * and 800. Each response is parsed into models kept in static MyApp fields. The 800 callback opens
 * WelcomeActivity. Login failures open EmptyActivity with a message extra built from mac_address.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.adapters.PlayGifView;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.asyncs.GetAsyncTask;
import com.calrenor.gold.zeuse_new.models.CategoryModels;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.calrenor.gold.zeuse_new.models.LoginModel;
import com.calrenor.gold.zeuse_new.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.strings.StringTable;

public class SplashActivity extends AppCompatActivity implements GetAsyncTask.OnGetResultsListener,
        GetArrayAsyncTask.OnGetArrayResultsListener {
    /**
     * Adds the permission to permissionsList when it is not granted yet. Returns false only when
     * it is missing and the system reports no rationale to show. It returns true when the
     * permission is already granted, or when it is missing and a rationale would be shown. Its
     * callers run only when SDK_INT is above LOLLIPOP_MR1, that is 23 or higher, which meets the M
     * requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }


    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later. A second back press
     * inside that window ends the app.
     */
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * Only the ACTION_DOWN event of the back key is intercepted. Every other key, and the back
     * key's up event, goes to the default dispatch. The first press is consumed by returning true
     * and shows a toast. A second press within two seconds finishes the activity and ends the
     * process, so no return value is ever used on that path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        getCurrentFocus();
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (doubleBackToExitPressedOnce) {
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(SplashActivity.this, StringTable.getExitPrompt(), Toast.LENGTH_SHORT).show();

                // A Handler built with no arguments posts to the current thread's Looper. The flag
                // is therefore reset on the same thread that reads it in this method.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Login name derived from MyApp.mac_address in onGetResultsData. The same value is copied into
     * MyApp.user for the URL builders.
     */
    public String user;
    /**
     * Reassigned to a fresh list in each of the 300, 400 and 500 callbacks. Because each is a new
     * list, MyApp.vod_categories, live_categories and series_categories never share one list
     * object.
     */
    public List<CategoryModels> categories;

    public TextView version_txt;
    /**
     * Opened in onCreate and written only in the fallback for a failed login, which stores a
     * server address read from the bundled asset.
     */
    public SharedPreferences serveripdetails;

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the charset
     * from StringTable. It returns null on an IOException. The only caller hands the result to a
     * JSONObject constructor inside a catch-all, so a null or unparsable result only skips the
     * preference write.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open
                    (StringTable.getAssetFileName());
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StringTable.getCharsetName());
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Filled from the user info in the 1000 response. When that key is missing, JSONObject.get
     * throws and the default date string is used instead.
     */
    public String exp_date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Hides the status bar so the animated view can cover the whole display, matching the
        // sizing at the end of this method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both policies detect all checks but only log violations, so network or disk work on the
        // main thread does not crash here. The thread policy is relaxed again through MyApp once
        // the version request succeeds.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build();
        StrictMode.setVmPolicy(vmPolicy);

        // Plays a raw resource in the full-screen view; its size is set from the display metrics
        // below.
        PlayGifView pGif = (PlayGifView) findViewById(R.id.viewGif);
        pGif.setImageResource(R.raw.mt_bin);

        serveripdetails = getSharedPreferences(StringTable.getPreferencesName(), MODE_PRIVATE);

        version_txt = (TextView) findViewById(R.id.version_txt);

        // When the layout has the version text hidden, a preference entry is stored whose key and
        // value are the same string.
        if (version_txt.getVisibility() == View.GONE) {
            final String text1 = StringTable.getVersionHiddenKey();
            MyApp.instance.getPreference().put(text1, text1);

        }

        // The preference map may be null, so each lookup checks it first. On the first launch the
        // device value from Utils.getPhoneMac has every match of the separator regex removed, is
        // lowercased, and is cached. Later launches read the cached value instead. Both branches
        // leave MyApp.mac_address set before any request is built from it.
        Map<String, Object> values = MyApp.instance.getPreference().values;
        if ((values == null ? null : values.get(StringTable.getMacKey())) == null) {
            MyApp.mac_address = Utils.getPhoneMac
                    (this).replaceAll(StringTable.getMacSeparatorRegex(), "").toLowerCase();
            MyApp.instance.getPreference().put(StringTable.getMacKey(), MyApp.mac_address);
        } else {
            Map<String, Object> values1 = MyApp.instance.getPreference().values;
            MyApp.mac_address = (String) (values1 != null ? values1.get(
                    StringTable.getMacKey()) : null);
        }
        // Every locked channel asks for the stored PIN, so the first launch stores the default.
        if ((values == null ? null : values.get(StringTable.getPinKey())) == null) {
            MyApp.instance.getPreference().put(StringTable.getPinKey(), StringTable.getDefaultPin());
        }


        // Runtime permission checks are only needed above LOLLIPOP_MR1. On older releases the
        // version request starts at once.
        int currentapiVersion = Build.VERSION.SDK_INT;
        String requestUrl = StringTable.getVersionUrl();
        if (currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, StringTable.getFirstPermission()))
                permissionsNeeded.add(StringTable.getFirstPermissionLabel());
            if (!addPermission(permissionsList, StringTable.getSecondPermission()))
                permissionsNeeded.add(StringTable.getSecondPermissionLabel());
            // If any permission is missing, the version request is deferred until
            // onRequestPermissionsResult. Otherwise it starts here, so exactly one version request
            // starts from either branch.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        124);
            } else {
                // Action code 1100 routes the response to the version branch of onGetResultsData.
                // The listener must be this activity for that callback to arrive.
                GetAsyncTask getVersionTask = new GetAsyncTask(this, 1100);
                getVersionTask.execute(requestUrl);
                getVersionTask.listener = this;
            }
        } else {
            GetAsyncTask getVersionTask = new GetAsyncTask(this, 1100);
            getVersionTask.execute(requestUrl);
            getVersionTask.listener = this;
        }


        // Stretches the animated view to the display's full pixel width and height with no left
        // margin.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pGif.getLayoutParams();
        params.width = displayMetrics.widthPixels;
        params.height = displayMetrics.heightPixels;
        params.leftMargin = 0;
        pGif.setLayoutParams(params);

    }

    /**
     * Ignores both the request code and the grant results. Startup continues with the version
     * request, using the retry URL, whether or not the permissions were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e(StringTable.getLogTag(),
                StringTable.getLogMessage());
        GetAsyncTask getVersionTask = new GetAsyncTask(this, 1100);
        getVersionTask.execute(StringTable.getVersionRetryUrl());
        getVersionTask.listener = this;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Ids of live categories whose names contain a lock keyword. The 400 callback fills it and the
     * 700 callback reads it. Because 700 is requested only from the 600 callback, 600 only from
     * 500, and 500 only from 400, the list is complete before it is read.
     */
    public List<String> locked_ids = new ArrayList<>();


    /**
     * Dispatches on the request code. Each branch parses the list under the list key of the
     * response map, stores its models in MyApp, then starts the next request. The order is 300,
     * 400, 500, 600, 700, 800, and 800 ends at WelcomeActivity. Any other code falls into the
     * final else and matches none of its three branches, so nothing happens.
     */
    @Override
    public void onGetArrayResultsData(Map map, int requestCode) {
        // These keys and URL parts are read from StringTable on every callback; the
        // stream-specific keys are read only in the final else.
        final String all_string = StringTable.getVodAllId();
        final String all_string1 = StringTable.getSeriesAllId();
        final String epg_channel_id = StringTable.getEpgChannelIdKey();
        final String all_string2 = StringTable.getLiveAllId();
        final String category_id = StringTable.getCategoryExtraKey();
        final String category_name = StringTable.getCategoryNameKey();
        final String api_url = StringTable.getPasswordPrefix();
        final String url4 = StringTable.getPlayerApiPath();
        final String categories_suffix1 = StringTable.getListKey();
        final String stream_id1 = StringTable.getCategoryIdKey();
        // Category branch for request 300. It builds CategoryModels from each entry's id, name and
        // extra field.
        if (requestCode == 300) //vod list
        {
            categories = new ArrayList<>();
            try {

                // A missing list leaves categories empty. The catch sits outside the loop, so a
                // bad entry stops the parse but keeps what came before it. For example, with five
                // entries where the third has no id, toString on null throws and two categories
                // remain.
                List<Map<String, Object>> categoriesmaps = (List<Map<String, Object>>)
                        map.get(categories_suffix1);
                if (categoriesmaps != null) {
                    if (categoriesmaps.size() > 0) {
                        for (int i = 0; i < categoriesmaps.size(); i++) {
                            Map<String, Object> map1 = categoriesmaps.get(i);
                            categories.add(new CategoryModels(map1.get(stream_id1).toString(),
                                    (String) map1.get(category_name),
                                    String.valueOf(map1.get(category_id))));

                        }
                    }
                }
            } catch (Exception e) {

            }
            // Stored even when empty, because the 600 callback loops over this list and needs a
            // non-null value.
            MyApp.vod_categories = categories;

            // The URL is the base URL, the player path, the user, the password prefix, the
            // password and the live-category suffix. The response returns here with code 400.
            GetArrayAsyncTask getLiveCategoriesTask = new GetArrayAsyncTask(this, 400); //live cate
            getLiveCategoriesTask.execute(Constants.GetBaseURL
                    (SplashActivity.this)
                    + url4
                    + MyApp.user + api_url + MyApp.pass
                    + StringTable.getLiveCategoriesSuffix());
            getLiveCategoriesTask.listener = this;
        } else if (requestCode == 400) {    // live list
            // Same parsing as the 300 branch. Each entry's name is also checked against three lock
            // keywords to fill locked_ids.
            categories = new ArrayList<>();
            try {

                List<Map<String, Object>> categoriesmaps = (List<Map<String, Object>>)
                        map.get(categories_suffix1);
                if (categoriesmaps != null) {
                    if (categoriesmaps.size() > 0) {
                        for (int i = 0; i < categoriesmaps.size(); i++) {
                            Map<String, Object> map1 = categoriesmaps.get(i);
                            categories.add(new CategoryModels(map1.get(stream_id1).toString(),
                                    (String) map1.get(category_name),
                                    String.valueOf(map1.get(category_id))));
                            // A missing name reads as "null", matches no keyword, and the loop
                            // goes on.
                            String category_name_string = String.valueOf(map1.get
                                    (category_name)).toLowerCase();
                            // The name is lowercased first, so the keyword match ignores case.
                            // Every matching category is kept in locked_ids.
                            if (category_name_string.contains(StringTable.getFirstLockKeyword()) ||
                                    category_name_string.contains(StringTable.getSecondLockKeyword()) || category_name_string.contains(StringTable.getThirdLockKeyword())) {
                                // The id is added once per matching entry, so a repeated category
                                // gives a repeated id; the contains check in the 700 branch still
                                // works.
                                locked_ids.add(map1.get(stream_id1).toString());
                            }

                        }
                    }
                }
            } catch (Exception e) {

            }
            // Read later by the 700 branch to group live channels by category.
            MyApp.live_categories = categories;

            GetArrayAsyncTask getSeriesCategoriesTask = new GetArrayAsyncTask(this, 500); //series cate
            getSeriesCategoriesTask.execute(Constants.GetBaseURL
                    (SplashActivity.this)
                    + url4
                    + MyApp.user + api_url + MyApp.pass
                    + StringTable.getSeriesCategoriesSuffix());
            getSeriesCategoriesTask.listener = this;

        } else if (requestCode == 500) {    //series list
            // Series category branch; same parsing as 300, stored for the 800 branch.
            categories = new ArrayList<>();
            try {

                List<Map<String, Object>> categoriesmaps = (List<Map<String, Object>>)
                        map.get(categories_suffix1);
                if (categoriesmaps != null) {
                    if (categoriesmaps.size() > 0) {
                        for (int i = 0; i < categoriesmaps.size(); i++) {
                            Map<String, Object> map1 = categoriesmaps.get(i);
                            categories.add(new CategoryModels(map1.get(stream_id1).toString(),
                                    (String) map1.get(category_name),
                                    String.valueOf(map1.get(category_id))));

                        }
                    }
                }
            } catch (Exception e) {

            }
            MyApp.series_categories = categories;

            // Requests the first stream list with code 600, which also reads MyApp.vod_categories
            // stored two steps earlier.
            GetArrayAsyncTask getVodStreamsTask = new GetArrayAsyncTask(this, 600); //vod streams
            getVodStreamsTask.execute(Constants.GetBaseURL
                    (SplashActivity.this)
                    + url4
                    + MyApp.user + api_url + MyApp.pass
                    + StringTable.getVodListSuffix());
            getVodStreamsTask.listener = this;
        }
        else {
            final String num = StringTable.getNumKey();
            final String backup_string = StringTable.getBackupKey();
            final String stream_icon1 = StringTable.getStreamIconKey();
            final String custom_sid1 = StringTable.getOtherCategoryId();
            final String stream_id = StringTable.getStreamIdKey();
            final String name = StringTable.getNameKey();
            // Stream-list branch for request 600. It builds one ChannelModel per entry, sorts
            // them, and groups them by the categories from 300.
            if (requestCode == 600) //vod list all
            {
                List<ChannelModel> channels = new ArrayList<>();
                List<FullModel> vodFullModel = new ArrayList<>();
                try {

                    List<Map<String, Object>> categoriesmaps = (List<Map<String, Object>>)
                            map.get(categories_suffix1);
                    if (categoriesmaps != null) {
                        if (categoriesmaps.size() > 0) {
                            for (int i = 0; i < categoriesmaps.size(); i++) {
                                Map<String, Object> map1 = categoriesmaps.get(i);
                                // This cast sits outside the per-field try. A category id that is
                                // not a String throws ClassCastException, and the outer catch
                                // skips the rest of this branch, leaving vodFullModel empty.
                                final String categoryid = (String) map1.get(stream_id1);
                                ChannelModel channelModel = new ChannelModel();

                                // a bad field keeps the channel; later fields stay unset
                                try {
                                    channelModel.num = String.valueOf(map1.get(num));
                                    channelModel.name = map1.get(name).toString();
                                    channelModel.stream_type =
                                            map1.get(StringTable.getStreamTypeKey()).toString();
                                    channelModel.stream_id = String.valueOf(map1.get(stream_id));
                                    channelModel.category_id = categoryid;
                                    // Parsing only validates the value. On failure it is replaced
                                    // with the default, so the comparator below can parse it
                                    // again.
                                    try {
                                        channelModel.added = map1.get(StringTable.getAddedKey()).toString();
                                        Long.parseLong(channelModel.added);
                                    } catch (Exception e) {
                                        channelModel.added = StringTable.getDefaultAdded();
                                    }
                                    channelModel.stream_icon = map1.get(stream_icon1).toString();
                                } catch (Exception e) {

                                }

                                // The channel is added even when some of its fields stayed unset
                                // after a failed read.
                                channels.add(channelModel);
                            }
                        }
                    }

                    // Newest first: a larger added value sorts earlier. A missing or non-numeric
                    // added value was read as the default above.
                    Collections.sort(channels, new Comparator() {
                        @Override
                        public int compare(Object cc1, Object cc2) {
                            ChannelModel c1 = (ChannelModel) cc1;
                            ChannelModel c2 = (ChannelModel) cc2;
                            if (Long.parseLong(c1.added) == Long.parseLong(c2.added)) return 0;
                            else if (Long.parseLong(c1.added) > Long.parseLong(c2.added)) return -1;
                            else return 1;
                        }
                    });
                    // Counts every parsed entry, including channels whose later fields are unset.
                    MyApp.vod_size = channels.size();

                    // Backup map with a single key holding the full sorted list.
                    Map<String, List<ChannelModel>> vMap = new HashMap<>();
                    vMap.put(backup_string, channels);
                    MyApp.backup_vMap = vMap;

                    // The model list always starts with the all entry (index 0), then an empty
                    // other entry (index 1), then one entry per VOD category in category order,
                    // including empty ones. For example, three categories give five models.
                    vodFullModel.add(new FullModel(all_string, channels, all_string));

                    List<ChannelModel> otherchannels = new ArrayList<>();
                    vodFullModel.add(new FullModel(custom_sid1, otherchannels, custom_sid1));

                    List<String> maindatas = new ArrayList<>();
                    for (int i = 0; i < MyApp.vod_categories.size(); i++) {
                        String catid = MyApp.vod_categories.get(i).id;
                        String catname = MyApp.vod_categories.get(i).name;
                        List<ChannelModel> catch1 = new ArrayList<>();
                        // Category ids are compared as strings. A channel whose category id
                        // matches no category appears only in the all list. Within each category,
                        // channels keep the newest-first order of the sort.
                        for (int j = 0; j < channels.size(); j++) {
                            if (catid.equals(channels.get(j).category_id))
                                catch1.add(channels.get(j));
                        }

                        maindatas.add(MyApp.vod_categories.get(i).name);
                        vodFullModel.add(new FullModel(
                                catid,
                                catch1
                                , catname));
                    }

                } catch (Exception e) {

                }
                // Assigned even when parsing stopped early, so the next screen sees whatever was
                // built.
                MyApp.vodFullModels = vodFullModel;
//live streams
                GetArrayAsyncTask getarraychannelsTask = new GetArrayAsyncTask(this, 700);
                // Requests the live stream list with code 700, built the same way as the earlier
                // URLs.
                getarraychannelsTask.execute(Constants.GetBaseURL
                        (SplashActivity.this)
                        + url4
                        + MyApp.user + api_url + MyApp.pass
                        + StringTable.getLiveListSuffix());
                getarraychannelsTask.listener = this;

            } else if (requestCode == 700) //live streams
            {
                List<ChannelModel> channels = new ArrayList<>();
                List<String> maindatas = new ArrayList<>();
                List<String> categoryDatas = new ArrayList<>();
                List<FullModel> fullModels = new ArrayList<>();
                try {

                    List<Map<String, Object>> categoriesmaps = (List<Map<String, Object>>)
                            map.get(categories_suffix1);
                    if (categoriesmaps != null) {
                        if (categoriesmaps.size() > 0) {
                            for (int i = 0; i < categoriesmaps.size(); i++) {
                                Map<String, Object> map1 = categoriesmaps.get(i);
                                final String categoryid = (String) map1.get(stream_id1);
                                ChannelModel channelModel = new ChannelModel();
                                final String epgChannelId;
                                // A missing or empty EPG id falls back to the entry's position in
                                // the list. For example, the fourth entry gets "3".
                                if (map1.get(epg_channel_id) == null || map1.get(epg_channel_id).toString().isEmpty()) {
                                    epgChannelId = String.valueOf(i);
                                } else {
                                    epgChannelId = map1.get(epg_channel_id).toString();
                                }
                                // A missing or empty icon is replaced by the default icon from
                                // StringTable.
                                final String thumbnail = map1.get(stream_icon1) != null
                                        && !map1.get(stream_icon1).toString().isEmpty() ?
                                        map1.get(stream_icon1).toString() :
                                        StringTable.getDefaultStreamIcon();
                                try {
                                    channelModel.num = String.valueOf(map1.get(num));
                                    channelModel.name = map1.get(name).toString();
                                    channelModel.stream_id = String.valueOf(map1.get(stream_id));
                                    channelModel.category_id = categoryid;
                                    channelModel.tv_archive = String.valueOf(map1.get(StringTable.getTvArchiveKey()));
                                    channelModel.stream_icon = thumbnail;

                                    // locked_ids holds the id of every live category whose name
                                    // matched a lock keyword. It stays empty when none matched,
                                    // and then no channel is locked.
                                    if (locked_ids.contains(map1.get(stream_id1).toString())) {
                                        channelModel.is_locked = true;
                                    } else {
                                        channelModel.is_locked = false;
                                    }
                                    channelModel.epg_channel_id = epgChannelId;
                                } catch (Exception e) {

                                }

                                channels.add(channelModel);
                            }
                        }
                    }

                    // Counts all parsed live channels before grouping.
                    MyApp.channel_size = channels.size();

                    Map<String, List<ChannelModel>> vMap = new HashMap<>();
                    vMap.put(backup_string, channels);
                    MyApp.backup_map = vMap;

                    // Index 0 is the all list and index 1 is favorites; the category entries
                    // follow.
                    fullModels.add(new FullModel(all_string2, channels, all_string2));

                    // Favorites are stored in the preferences as a list of ChannelModel. With no
                    // preference map, or no stored list, favorites start as an empty list.
                    Map<String, Object> pfavmap = MyApp.instance.getPreference().values;
                    List<ChannelModel> favarr = null;
                    if (pfavmap != null) {
                        favarr = (List<ChannelModel>) MyApp.instance.getPreference().values.get(StringTable.getPreferenceKey());
                    }

                    String favString = StringTable.getFavoritesId();
                    if (favarr != null) {

                        favarr = (List<ChannelModel>) MyApp.instance.getPreference().values.get(StringTable.getPreferenceKey());
                        fullModels.add(new FullModel(favString, favarr, favString));

                        // Marks channels in the all list by comparing names with each stored
                        // favorite and stopping at the first match. For channel A with favorites
                        // [B, A], j=0 sets false and j=1 sets true, then breaks. With an empty
                        // favorites list the inner loop never runs and the flag keeps its initial
                        // value. Category lists hold the same objects, so they see these flags
                        // too.
                        for (int i = 0; i < fullModels.get(0).channels.size(); i++) {
                            List<ChannelModel> favarr1 = (List<ChannelModel>) MyApp.instance.getPreference().values.get(StringTable.getPreferenceKey());

                            for (int j = 0; j < favarr1.size(); j++) {
                                if (fullModels.get(0).channels.get(i).name.equals(favarr1.get(j).name)) {
                                    fullModels.get(0).channels.get(i).is_favorite = true;
                                    break;
                                }
                                else fullModels.get(0).channels.get(i).is_favorite = false;
                            }
                        }
                    } else {
                        List<ChannelModel> favarr1 = new ArrayList<>();
                        fullModels.add(new FullModel(favString, favarr1, favString));
                    }

                    // Tab labels in order: all, favorites, then each non-empty category name.
                    maindatas.add(all_string2);
                    maindatas.add(favString);


                    for (int i = 0; i < MyApp.live_categories.size(); i++) {
                        String catid = MyApp.live_categories.get(i).id;
                        String catname = MyApp.live_categories.get(i).name;
                        List<ChannelModel> catch1 = new ArrayList<>();


                        for (int j = 0; j < channels.size(); j++) {
                            if (catid.equals(channels.get(j).category_id))
                                catch1.add(channels.get(j));
                        }

                        // Unlike the VOD and series branches, categories with no channels are left
                        // out. Here the first FullModel argument is the category name, not its id.
                        if (catch1.size() >= 1) {
                            maindatas.add(MyApp.live_categories.get(i).name);
                            categoryDatas.add(MyApp.live_categories.get(i).name);
                            fullModels.add(new FullModel(
                                    MyApp.live_categories.get(i).name,
                                    catch1
                                    , catname));
                        }


                    }
                } catch (Exception e) {

                }
                // The three results are published together after the try, even if parsing failed
                // partway.
                MyApp.fullModels = fullModels;
                MyApp.maindatas = maindatas;
                MyApp.category_datas = categoryDatas;

//series
                GetArrayAsyncTask getarraychannelsTask = new GetArrayAsyncTask(this, 800);
                // Requests the series list with code 800, the last request in the chain.
                getarraychannelsTask.execute(Constants.GetBaseURL
                        (SplashActivity.this)
                        + url4
                        + MyApp.user + api_url + MyApp.pass
                        + StringTable.getSeriesListSuffix());
                getarraychannelsTask.listener = this;
            } else if (requestCode == 800) //series streams
            {
                List<ChannelModel> channels = new ArrayList<>();
                List<FullModel> seriFullModel = new ArrayList<>();
                List<String> seriMaindatas = new ArrayList<>();

                try {

                    List<Map<String, Object>> categoriesmaps = (List<Map<String, Object>>)
                            map.get(categories_suffix1);
                    if (categoriesmaps != null) {
                        if (categoriesmaps.size() > 0) {
                            for (int i = 0; i < categoriesmaps.size(); i++) {
                                Map<String, Object> map1 = categoriesmaps.get(i);
                                ChannelModel channelModel = new ChannelModel();

                                try {
                                    channelModel.num = String.valueOf(map1.get(num));
                                    // A failed cast here stops the remaining field reads but still
                                    // keeps the channel.
                                    channelModel.category_id = (String) map1.get(stream_id1);
                                    channelModel.name = (String) map1.get(name);
                                    channelModel.stream_id = String.valueOf(map1.get(StringTable.getSeriesIdKey()));
                                    channelModel.stream_icon = (String) map1.get(StringTable.getSeriesIconKey());
                                    channelModel.plot = (String) map1.get(StringTable.getPlotKey());

                                    // A missing or non-numeric value fails the parse and takes the
                                    // default, so the sort below can read every value.
                                    try {
                                        channelModel.added = (String)
                                                map1.get(StringTable.getSeriesAddedKey());
                                        Long.parseLong(channelModel.added);
                                    } catch (Exception e) {
                                        channelModel.added = StringTable.getSeriesDefaultAdded();
                                    }
                                    // A failed cast on one of these optional fields leaves it and
                                    // the later ones unset; the added value is already set.
                                    try {
                                        channelModel.tv_archive = (String)
                                                map1.get(StringTable.getSeriesTvArchiveKey());
                                        channelModel.direct_source = (String)
                                                map1.get(StringTable.getDirectSourceKey());
                                        channelModel.custom_sid = (String)
                                                map1.get(StringTable.getCustomSidKey());
                                    } catch (Exception e) {

                                    }
                                } catch (Exception e) {

                                }
                                channels.add(channelModel);
                            }

                            // The sort, size, backup map and grouping run only when the list has
                            // at least one entry. With an empty or missing list, series_size and
                            // backup_sMap keep their old values, and the series models and labels
                            // are published as empty lists.
                            Collections.sort(channels, new Comparator() {
                                @Override
                                public int compare(Object cc1, Object cc2) {
                                    ChannelModel c1 = (ChannelModel) cc1;
                                    ChannelModel c2 = (ChannelModel) cc2;
                                    if (Long.parseLong(c1.added) == Long.parseLong(c2.added)) return 0;
                                    else if (Long.parseLong(c1.added) > Long.parseLong(c2.added)) return -1;
                                    else return 1;
                                }
                            });
                            MyApp.series_size = channels.size();

                            Map<String, List<ChannelModel>> vMap = new HashMap<>();
                            vMap.put(backup_string, channels);
                            MyApp.backup_sMap = vMap;

                            seriFullModel.add(new FullModel(all_string1, channels, all_string1));

                            List<ChannelModel> otherchannels = new ArrayList<>();
                            seriFullModel.add(new FullModel(custom_sid1, otherchannels, custom_sid1));

                            // Labels in order: all, other, then every series category name,
                            // including categories with no series.
                            seriMaindatas.add(all_string1);
                            seriMaindatas.add(custom_sid1);
                            for (int i = 0; i < MyApp.series_categories.size(); i++) {
                                String catid = MyApp.series_categories.get(i).id;
                                String catname = MyApp.series_categories.get(i).name;
                                List<ChannelModel> catch1 = new ArrayList<>();
                                for (int j = 0; j < channels.size(); j++) {
                                    if (catid.equals(channels.get(j).category_id))
                                        catch1.add(channels.get(j));
                                }

                                seriMaindatas.add(MyApp.series_categories.get(i).name);
                                seriFullModel.add(new FullModel(
                                        catid,
                                        catch1
                                        , catname));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                MyApp.seriFullModels = seriFullModel;
                MyApp.seriMaindatas = seriMaindatas;
                // The only path to WelcomeActivity in this class. It runs after the 800 response
                // even if parsing failed.
                startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                finish();
            }
        }

    }

    /**
     * Handles the version (1100) and login (1000) responses. A null map is handled first, whatever
     * the code. If the version request fails (null with code 1100), the login request still
     * starts. A failed login gets one retry.
     */
    @Override
    public void onGetResultsData(org.json.JSONObject map, int actionCode) {
        // The default expiry date; it is also passed as the third argument of the LoginModel
        // constructor.
        final String api_url = StringTable.getDefaultExpDate();
        final String url2 = StringTable.getUserStripRegex();
        final String mac_messages = StringTable.getMacMessagePrefix();
        final String mac_error = StringTable.getMessageExtraKey();
        final String url1 = StringTable.getPasswordParam();
        final String api_url1 = StringTable.getApiPath();
        if (map == null) {
            if (actionCode == 1000) {
                // The first null login response stores a server address read from the asset JSON,
                // then repeats the login request. is_lock makes the second null response open
                // EmptyActivity instead of retrying forever.
                if (!is_lock) {
                    is_lock = true;
                    try {
                        JSONObject obj = new JSONObject(loadJSONFromAsset());
                        SharedPreferences.Editor serveripedit = serveripdetails.edit();
                        serveripedit.putString
                                (StringTable.getServerIpKey(),
                                        obj.getString(StringTable.getServerIpJsonKey()));
                        serveripedit.apply();
                    } catch (Exception E) {

                    }
                    // The user is mac_address with every match of the strip regex removed and
                    // lowercased. The password comes from Constants.Icon.
                    user = MyApp.mac_address.replaceAll(url2, "").toLowerCase();
                    MyApp.user = user;
                    MyApp.pass = Constants.Icon(this);
                    GetAsyncTask getAsyncTask = new GetAsyncTask(this, 1000);
                    // The login URL is the base URL, the API path, the user, the password
                    // parameter and the password. It returns here with code 1000.
                    getAsyncTask.execute(Constants.GetBaseURL
                            (SplashActivity.this) + api_url1
                            + user + url1 + MyApp.pass);
                    getAsyncTask.listener = this;
                } else {
                    Intent intent = new Intent(this, EmptyActivity.class);
                    intent.putExtra(mac_error, mac_messages + MyApp.mac_address);
                    startActivity(intent);
                    finish();
                }

            } else {
                // A null response for any code other than 1000 still leads to a login attempt.
                user = MyApp.mac_address.replaceAll(url2, "").toLowerCase();
                MyApp.user = user;
                MyApp.pass = Constants.Icon(this);
                GetAsyncTask getAsyncTask = new GetAsyncTask(this, 1000);
                getAsyncTask.execute(Constants.GetBaseURL
                        (SplashActivity.this) + api_url1
                        + user + url1 + MyApp.pass);
                getAsyncTask.listener = this;
            }

        } else if (actionCode == 1100) {

            // After a successful version fetch, the thread policy is relaxed and the version
            // shown, then login starts.
            MyApp.instance.relaxThreadPolicy();
            // Loads the version name, then shows it with its prefix in the version text.
            MyApp.instance.loadVersion();
            MyApp.version_str = StringTable.getVersionPrefix() + MyApp.version_name;
            version_txt.setText(MyApp.version_str);

            // Starts the same login request as the null-response paths.
            user = MyApp.mac_address.replaceAll(url2, "").toLowerCase();
            MyApp.user = user;
            MyApp.pass = Constants.Icon(this);
            GetAsyncTask getAsyncTask = new GetAsyncTask(this, 1000);
            getAsyncTask.execute(Constants.GetBaseURL
                    (SplashActivity.this) + api_url1
                    + user + url1 + MyApp.pass);
            getAsyncTask.listener = this;
        } else if (actionCode == 1000) {
            try {

                // getJSONObject throws when the user info is missing. The outer catch then opens
                // EmptyActivity.
                JSONObject userInfo = map.getJSONObject(StringTable.getUserInfoKey());
                // JSONObject.get throws JSONException for a missing key rather than returning
                // null, so a missing check key also ends in the outer catch.
                if (userInfo.get(StringTable.getUserInfoCheckKey()) == null) {
                    Intent intent = new Intent(this, EmptyActivity.class);
                    intent.putExtra(mac_error, mac_messages + MyApp.mac_address);
                    startActivity(intent);
                    finish();
                } else {
                    MyApp.created_at = userInfo.get(StringTable.getCreatedAtKey()).toString();
                    MyApp.status = (String) userInfo.get(StringTable.getStatusKey()).toString();
                    // Status is compared ignoring case. The return stops the method after
                    // finish(); without it the category requests would still start.
                    if (!MyApp.status.equalsIgnoreCase(StringTable.getActiveStatus())) {
                        Intent intent = new Intent(this, EmptyActivity.class);
                        intent.putExtra(mac_error, mac_messages + MyApp.mac_address);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // Each of these keys must be present; a missing one throws and sends the user
                    // to EmptyActivity.
                    MyApp.is_trail = (String) userInfo.get(StringTable.getTrialKey()).toString();
                    MyApp.active_cons = (String) userInfo.get(StringTable.getActiveConsKey()).toString();
                    MyApp.max_cons = (String) userInfo.get(StringTable.getMaxConsKey()).toString();

                    // Only the expiry date is optional; a missing value falls back to the default
                    // date.
                    try {
                        exp_date = userInfo.get(StringTable.getExpDateKey()).toString();
                    } catch (Exception e) {
                        exp_date = api_url;
                    }

                    // Built with the default date, then given the real user name and expiry before
                    // it is stored in MyApp and the preferences.
                    LoginModel loginModel = new LoginModel(MyApp.user, MyApp.pass, api_url);
                    loginModel.user_name = MyApp.user;
                    String password = MyApp.pass;
                    loginModel.exp_date = exp_date;

                    MyApp.loginModel = loginModel;

                    // The server info values are passed as strings to
                    // Constants.setServerTimeOffset; a missing key throws into the outer catch.
                    org.json.JSONObject server_info = (org.json.JSONObject)
                            map.get(StringTable.getServerInfoKey());

                    Constants.setServerTimeOffset(server_info.get
                                    (StringTable.getOffsetStartKey()).toString(),
                            server_info.get
                                    (StringTable.getOffsetEndKey()).toString());
                    MyApp.instance.getPreference().put(StringTable.getLoginModelKey(), loginModel);

                    // Starts the category chain with code 300, using the same API path as the
                    // login URL.
                    GetArrayAsyncTask getVideoCategoriesTask = new GetArrayAsyncTask(this, 300);
                    getVideoCategoriesTask.execute(Constants.GetBaseURL
                            (SplashActivity.this)
                            + api_url1 +
                            MyApp.user
                            + url1
                            + MyApp.pass
                            + StringTable.getVodCategoriesSuffix());
                    getVideoCategoriesTask.listener = this;


                }

            } catch (Exception E) {
                // Any failure while reading the login response ends here. It shows EmptyActivity
                // with the message prefix followed by mac_address.
                Intent intent = new Intent(this, EmptyActivity.class);
                intent.putExtra(mac_error, mac_messages + MyApp.mac_address);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Starts false and is set by the first failed login, which allows exactly one retry after the
     * asset address is stored.
     */
    public boolean is_lock = false;
}
