/*
 * Holds app-wide state in static fields and works out layout sizes once when the process starts.
 * onCreate publishes the object through the static instance field, creates the MyPreference store
 * that getPreference returns, and derives the screen, surface and margin sizes from the display
 * metrics. Of the other statics, this class sets only version_name, through loadVersion, and the
 * starting value of mStream_id.
 */
package com.calrenor.gold.zeuse_new.apps;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.calrenor.gold.zeuse_new.models.CategoryModels;
import com.calrenor.gold.zeuse_new.models.CoountModel;
import com.calrenor.gold.zeuse_new.models.FullEpgModel;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.calrenor.gold.zeuse_new.models.LoginModel;
import com.calrenor.gold.zeuse_new.models.MovieModel;

import java.util.List;
import java.util.Map;

import app.strings.StringTable;

public class MyApp extends MultiDexApplication {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int SURFACE_WIDTH;
    public static int SURFACE_HEIGHT;
    public static boolean is_long=false,key=false,is_first=false,is_epg=false;
    public static MyApp instance;
    public MyPreference preference;
    public static LoginModel loginModel;
    public static List<CoountModel> countModel;
    public static List<CategoryModels> live_categories,vod_categories,series_categories;
    public static List<String> maindatas,category_datas,seriMaindatas;
    public static Map backup_map,backup_vMap,backup_sMap;
    public static FullEpgModel fullEpgModel;
    public static List<FullModel> fullModels,vodFullModels,seriFullModels;
    public static String mac_address;
    public static String version_str, version_name;
    public static String status,active_cons,max_cons,is_trail,created_at,user,pass;

    public static int channel_size,vod_size,series_size;
    public static int top_margin,right_margin,ITEM_V_WIDTH;

    public static int vChannel_pos,episode_pos; public static List<MovieModel> movieModels;
    public static String mStream_id="";

    public MyPreference getPreference() {
        return preference;
    }
    /**
     * Looks up this package's own PackageInfo and copies its versionName into the static
     * version_name; version_str is left as it is.
     */
    public void loadVersion(){
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version_name = pinfo.versionName;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this line runs, and callers such as the boot receiver
        // dereference it without a check.
        instance = this;
        preference = new MyPreference(getApplicationContext(), StringTable.preferenceName());

        // The display metrics are read once here, so the sizes below keep these values for the
        // life of the process.
        WindowManager wm = (WindowManager) getSystemService(StringTable.windowServiceName());
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

        // always treat the screen as landscape
        if (SCREEN_WIDTH < SCREEN_HEIGHT) {
            int tmp = SCREEN_WIDTH;
            SCREEN_WIDTH = SCREEN_HEIGHT;
            SCREEN_HEIGHT = tmp;
        }

        // A quarter of the landscape width: on a 1920x1080 display this is 480, and the height
        // becomes 480 * 0.65 = 312 after truncation to int.
        SURFACE_WIDTH = SCREEN_WIDTH / 4;
        SURFACE_HEIGHT = (int) ((double) SURFACE_WIDTH * 0.65);

        // Integer division truncates; for 1920x1080 this gives a top margin of 135, a right margin
        // of 96 and an item width of 240.
        top_margin = SCREEN_HEIGHT /8;
        right_margin = SCREEN_WIDTH/20;
        ITEM_V_WIDTH = SCREEN_WIDTH/8;
    }
    /**
     * Installs a policy that permits every operation StrictMode checks, such as disk or network
     * access, and it applies only to the thread that calls this method.
     */
    public void relaxThreadPolicy() {
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

}
