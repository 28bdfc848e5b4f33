/*
 * Robolectric tests that walk the app's screens as a user would, against a PanelServer that each
 * test starts and tearDown stops, then check the static state in MyApp, the stored preferences,
 * toasts and which activity opens next. Screens are reached by keys and clicks from the home
 * screen; settings is two LEFT presses and ENTER. Loading steps are also fed hand-made JSON rows
 * through their result listeners. A SecurityManager turns exits and the reboot command into
 * recorded values in blocked, so calls that would end the JVM become assertions.
 */
package com.calrenor.gold.zeuse_new;

import static com.calrenor.gold.zeuse_new.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.activites.AccountActivity;
import com.calrenor.gold.zeuse_new.activites.EmptyActivity;
import com.calrenor.gold.zeuse_new.activites.LoginActivity;
import com.calrenor.gold.zeuse_new.activites.SettingActivity;
import com.calrenor.gold.zeuse_new.activites.SplashActivity;
import com.calrenor.gold.zeuse_new.activites.VlcPlayerActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.strings.StringTable;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private PanelServer panel;
    private String blocked; // what the guard below stopped: "exit" or the command run

    @After
    public void tearDown() {
        // The manager is removed first so later tests, and JUnit itself, can exit and start
        // processes again; panel stays null in tests that never keep one.
        System.setSecurityManager(null);
        if (panel != null) panel.stop();
    }

    /** Stops System.exit and Runtime.exec (the reboot command) so the test JVM stays up. */
    private void guard() {
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit and exec are refused.
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { blocked = "exit"; throw new SecurityException(); }
            // Each check throws before the JVM stops or a process starts; for Runtime.exec the
            // string checked is the program name, which is why s6 sees "su".
            @Override public void checkExec(String cmd) { blocked = cmd; throw new SecurityException(); }
        });
    }

    private void click(Activity a, int id) {
        // A click that reaches exit or exec throws the guard's SecurityException out of
        // performClick; swallowing it lets the test go on and assert on blocked.
        try {
            a.findViewById(id).performClick();
        } catch (SecurityException stopped) {
        }
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Settings, Account, then Logout: the login screen. */
    private LoginActivity logout() {
        SettingActivity st = settings();
        click(st, R.id.btn_account);
        AccountActivity a = next(st);
        click(a, R.id.btn_logout);
        return next(a);
    }

    private SettingActivity settings() {
        WelcomeActivity w = home();
        press(w, KeyEvent.KEYCODE_DPAD_LEFT);
        press(w, KeyEvent.KEYCODE_DPAD_LEFT);
        press(w, KeyEvent.KEYCODE_ENTER);
        return next(w);
    }

    /** Odd rows handed to a loading screen's chain steps; each step runs on against the panel to the end. */
    private void oddRows(GetArrayAsyncTask.OnGetArrayResultsListener l) {
        // Handed in as step 600; the assertion expects the highest numeric 'added' first and the
        // unparsable "new" last: 200, 100, then "new".
        chain(l, 600, "[{'name':'Old','stream_id':1,'container_extension':'mp4','category_id':'11','added':'100'},"
                + "{'name':'Odd','stream_id':2,'container_extension':'mp4','category_id':'11','added':'new'},"
                + "{'name':'New','stream_id':3,'container_extension':'mp4','category_id':'11','added':'200'}]");
        assertEquals(Arrays.asList("New", "Old", "Odd"), names(MyApp.vodFullModels.get(0).channels));
        // Category 9 has no name; the checks expect all four categories kept and a channel of the
        // first group locked exactly when its category_id is not "1".
        chain(l, 400, "[{'category_id':'1','category_name':'News'},{'category_id':'2','category_name':'Adult sports'},"
                + "{'category_id':'9'},{'category_id':'3','category_name':'For adults (xxx)'}]");
        assertEquals(4, MyApp.live_categories.size());
        for (ChannelModel c : MyApp.fullModels.get(0).channels) assertEquals(c.name, !c.category_id.equals("1"), c.is_locked);
        // Series are expected in the same order on last_modified: 200, 100, then the row that has
        // none.
        chain(l, 800, "[{'name':'Old','series_id':1,'category_id':'21','last_modified':'100'},"
                + "{'name':'Undated','series_id':2,'category_id':'21'},{'name':'New','series_id':3,'category_id':'21','last_modified':'200'}]");
        assertEquals(Arrays.asList("New", "Old", "Undated"), names(MyApp.seriFullModels.get(0).channels));
    }

    private void chain(GetArrayAsyncTask.OnGetArrayResultsListener l, int step, String rows) {
        // Cleared first so waitFor ends only when this call's chain reaches its last step; a value
        // left from an earlier chain would end the wait at once.
        MyApp.seriMaindatas = null; // the chain's last step sets it
        try {
            // Rows are written with single quotes and turned into JSON here, wrapped in a list
            // field, e.g. [{'category_id':'9'}] becomes {"list":[{"category_id":"9"}]}.
            l.onGetArrayResultsData(new ObjectMapper().readValue("{\"list\":" + rows.replace('\'', '"') + "}", Map.class), step);
        } catch (java.io.IOException e) {
            // The IOException is wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        waitFor(() -> MyApp.seriMaindatas != null);
    }

    private static List<String> names(List<ChannelModel> channels) {
        return channels.stream().map(c -> c.name).collect(Collectors.toList());
    }

    @Test
    public void s1_launchLoadsTheCatalogueThenHome() {
        panel = startPanel();
        WelcomeActivity w = home();
        // Launch saves the device MAC in the preferences under the MAC key.
        assertEquals(MyApp.mac_address, MyApp.instance.getPreference().values.get(StringTable.getMacKey()));
        assertEquals(8, MyApp.channel_size);
        assertEquals(8, MyApp.vod_size);
        assertEquals(4, MyApp.series_size);
        // Group 1 is the favourites group; group 4 holds the adult category, whose first channel
        // must be locked.
        assertEquals(StringTable.getFavoritesId(), MyApp.fullModels.get(1).category);
        assertTrue(MyApp.fullModels.get(4).channels.get(0).is_locked); // the adult category
        assertFalse(w.isFinishing());
        // A second launch screen serves as the listener for the hand-fed rows.
        oddRows(launch());
    }

    @Test
    public void s2_refusedLoginTriesTheAssetAddressThenShowsTheMac() {
        panel = startPanel();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StringTable.getFirstPermission(), StringTable.getSecondPermission());
        SplashActivity s = launch();
        // The splash's animation is drawn even while it has no decoded movie.
        s.findViewById(R.id.viewGif).draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(s::isFinishing);
        assertEquals("v1.0", text(s, R.id.version_txt));
        assertEquals("http://localhost:8080/", app.getSharedPreferences(StringTable.getPreferencesName(), 0)
                .getString(StringTable.getServerIpKey(), null));
        EmptyActivity e = next(s);
        // The empty screen's message must end with the device MAC.
        assertTrue(text(e, R.id.txt_message).endsWith(MyApp.mac_address));
    }

    @Test
    public void s3_manualLogin() {
        panel = startPanel();
        LoginActivity l = logout();
        EditText name = l.findViewById(R.id.name_txt);
        // The login name defaults to the MAC without colons in lower case, e.g.
        // "AA:BB:CC:00:11:22" gives "aabbcc001122".
        assertEquals(MyApp.mac_address.replace(":", "").toLowerCase(), name.getText().toString());
        name.setText("");
        // An empty name is refused with a toast.
        click(l, R.id.btn_submit);
        assertEquals("Enter a user name", ShadowToast.getTextOfLatestToast());
        name.setText("tester");
        click(l, R.id.btn_submit);
        // The panel refuses this login, so the screen reports no answer; the answers below are
        // handed in directly as step 1000 results.
        waitFor(() -> "No answer from the server".equals(ShadowToast.getTextOfLatestToast())); // refused
        // A "Disabled" status must lead to the empty screen.
        l.onGetResultsData(loginAnswer("Disabled"), 1000);
        assertTrue(next(l) instanceof EmptyActivity);
        l.onGetResultsData(loginAnswer("Active"), 1000);
        waitFor(l::isFinishing);
        assertTrue(next(l) instanceof WelcomeActivity);
        // An accepted answer stores the typed user and loads the catalogue, 8 films as at launch.
        assertEquals("tester", MyApp.user);
        assertEquals(8, MyApp.vod_size);
        oddRows(l);
    }

    @Test
    public void s4_homeTurnsAndOpensSections() {
        startPanel().stop(); // the panel is gone: every list comes back empty
        WelcomeActivity w = home();
        while (shadowOf(w).getNextStartedActivity() != null) ;
        // The date field is filled after the screen starts, so the test waits for it.
        waitFor(() -> text(w, R.id.txt_date).length() > 0);
        // exp_date is in seconds; times 1000 gives the milliseconds the formatter takes, e.g. 1000
        // s becomes 1,000,000 ms.
        assertEquals(w.expireDate.format(Long.parseLong(MyApp.loginModel.exp_date) * 1000), text(w, R.id.txt_expire));
        assertEquals(2, w.iconModels.get(2).getNumber());
        press(w, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, w.iconModels.get(2).getNumber());
        long t = SystemClock.uptimeMillis();
        // A drag from x=600 to x=200 over 40 ms counts as a left swipe.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 300, 0));
        assertEquals(4, w.iconModels.get(2).getNumber()); // a left swipe turns like RIGHT
        // Two LEFT presses bring the number back to 2, and with the panel stopped channel_size is
        // 0, so ENTER only shows a toast.
        press(w, KeyEvent.KEYCODE_DPAD_LEFT);
        press(w, KeyEvent.KEYCODE_DPAD_LEFT);
        press(w, KeyEvent.KEYCODE_ENTER);
        assertEquals("No channels", ShadowToast.getTextOfLatestToast());
        // With one channel the same ENTER must open the player, and only once.
        MyApp.channel_size = 1;
        press(w, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(w).getNextStartedActivity();
        assertEquals(VlcPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(w).getNextStartedActivity()); // once
        // A second home screen run through its whole lifecycle; its clock thread t must end once
        // it is destroyed.
        ActivityController<WelcomeActivity> again = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Thread clock = again.get().t;
        again.pause().stop().destroy();
        assertTrue(ends(clock)); // the home clock ends with its screen
    }

    @Test
    public void s5_accountShowsTheFieldsAndLogsOut() {
        panel = startPanel();
        SettingActivity st = settings();
        click(st, R.id.btn_account);
        AccountActivity a = next(st);
        assertEquals(MyApp.mac_address, text(a, R.id.text_user));
        assertEquals("Active", text(a, R.id.text_active_status));
        assertEquals("2", text(a, R.id.text_max_connection));
        // created_at is in seconds, scaled to milliseconds for the screen's format.
        assertEquals(a.dateFormat.format(Long.parseLong(MyApp.created_at) * 1000), text(a, R.id.text_created_at));
        // The login model is stored while logged in and must be removed by logout.
        assertNotNull(MyApp.instance.getPreference().values.get(StringTable.getLoginModelKey()));
        click(a, R.id.btn_logout);
        assertNull(MyApp.instance.getPreference().values.get(StringTable.getLoginModelKey()));
        assertTrue(next(a) instanceof LoginActivity);
    }

    @Test
    public void s6_settings() {
        panel = startPanel();
        SettingActivity st = settings();
        click(st, R.id.tbutton);
        // The toggle stores "on", and a second click removes the key rather than writing another
        // value.
        assertEquals("on", MyApp.instance.getPreference().values.get(StringTable.toggleKey()));
        click(st, R.id.tbutton);
        assertNull(MyApp.instance.getPreference().values.get(StringTable.toggleKey()));
        click(st, R.id.btn_restart);
        // Restart goes back to the splash.
        assertTrue(next(st) instanceof SplashActivity);
        SettingActivity back = settings();
        press(back, KeyEvent.KEYCODE_BACK);
        assertTrue(next(back) instanceof WelcomeActivity);
        // BACK opens exactly one home screen: asking next for another fails with AssertionError.
        assertThrows(AssertionError.class, () -> next(back)); // one home screen, not two
        st = settings();
        // Installed only before the reboot and exit buttons, so the steps above run unguarded.
        guard();
        click(st, R.id.btn_reboot);
        assertEquals("su", blocked);
        click(st, R.id.btn_exit);
        assertEquals("exit", blocked);
        blocked = null;
        // Logout also ends in exit, and the login model must already be gone when the blocked exit
        // hands control back.
        click(st, R.id.btn_logout);
        assertEquals("exit", blocked);
        assertNull(MyApp.instance.getPreference().values.get(StringTable.getLoginModelKey()));
    }

    /** The system's part: BOOT_COMPLETED to the receivers the manifest declares for it. */
    private void boot(Application app) throws Exception {
        // The manifest's BOOT_COMPLETED receivers are found through the package manager, built by
        // their public no-argument constructors and called directly, as the system would.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(boot, 0))
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, boot);
    }

    @Test
    public void s7_bootStartsTheAppWhenTheToggleIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boot(app);
        // Before the toggle is turned on, boot starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        panel = startPanel();
        SettingActivity st = settings();
        click(st, R.id.tbutton);
        boot(app);
        // Once the toggle is on, boot starts the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s8_backTwiceLeaves() {
        panel = startPanel();
        LoginActivity login = logout();
        guard();
        // Each of the launch, home and login screens must need two BACK presses to leave.
        for (Activity a : new Activity[]{launch(), home(), login}) {
            blocked = null;
            // The first BACK only warns with a toast and does not exit.
            press(a, KeyEvent.KEYCODE_BACK);
            assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
            assertNull(blocked);
            try {
                // The second BACK calls exit, which the guard turns into a SecurityException
                // caught here.
                press(a, KeyEvent.KEYCODE_BACK);
            } catch (SecurityException stopped) {
            }
            assertEquals("exit", blocked);
        }
    }
}
