package com.calrenor.gold.zeuse_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.calrenor.gold.zeuse_new.activites.SplashActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.strings.StringTable;
import panel.PanelServer;

/** The host's part under Robolectric: the panel stand-in, the launcher, the looper, keys. */
public class AppHarness {
    /** Starts the panel stand-in on a free loopback port and points the server setting at it. */
    public static PanelServer startPanel() {
        PanelServer panel = PanelServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Fresco loads its native libraries from here, as a device sets it.
        app.getApplicationInfo().nativeLibraryDir = app.getApplicationInfo().dataDir;
        app.getSharedPreferences(StringTable.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putString(StringTable.getServerIpKey(), panel.baseUrl()).commit();
        return panel;
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    public static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashActivity) start(intent);
    }

    /**
     * Launches and hands the splash a made active-account login answer (the stand-in refuses
     * every login); the chain 300..800 then runs against the stand-in to the home screen.
     */
    public static WelcomeActivity home() {
        SplashActivity splash = launch();
        // What the splash's version step sets before it sends the login.
        MyApp.user = MyApp.mac_address;
        MyApp.pass = Constants.Icon(splash);
        splash.onGetResultsData(loginAnswer("Active"), 1000);
        waitFor(splash::isFinishing);
        return next(splash);
    }

    /** A login answer as the panel gives it for an account with this status. */
    public static JSONObject loginAnswer(String status) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject user = new JSONObject().put("username", MyApp.user).put("password", MyApp.pass)
                    .put("auth", 1).put("status", status).put("exp_date", String.valueOf(now + 86400 * 365))
                    .put("is_trial", "0").put("active_cons", "0").put("max_connections", "2")
                    .put("created_at", String.valueOf(now - 86400 * 30));
            JSONObject server = new JSONObject().put("url", "127.0.0.1").put("server_protocol", "http")
                    .put("timezone", "UTC").put("timestamp_now", now)
                    .put("time_now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now * 1000)));
            return new JSONObject().put("user_info", user).put("server_info", server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper while background tasks work, until cond holds (~20 s at most). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a thread ends within three seconds. */
    public static boolean ends(Thread t) {
        try {
            t.join(3000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return !t.isAlive();
    }

    /** The next activity that `from` started, built and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A permission request leaves an intent with no target class: it is not a screen.
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return (T) start(intent);
    }

    /** A key down and up, as the remote sends them. */
    public static void press(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a list or grid, clicked. */
    public static void click(AbsListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** The item view at pos of a recycler list, once it is laid out. */
    public static View item(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks a row of the open track dialog, then OK. */
    public static void pickTrack(int row) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        click(d.getListView(), row);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
