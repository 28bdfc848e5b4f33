/*
 * Settings screen whose buttons change a stored toggle, restart through SplashActivity, end the
 * process, run an external command, clear stored login keys, or open AccountActivity. All stored
 * state goes through MyApp.instance.getPreference(), whose values map may be null, so each read
 * and removal here checks it first. Menu and Back return to WelcomeActivity, except that Back
 * first closes the web view when it is visible and a web preference key is set. When the user
 * navigates away, onUserLeaveHint finishes the screen so it is not resumed later.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.apps.MyPreference;

import java.io.IOException;
import java.util.Map;

import app.strings.StringTable;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    public ToggleButton tbutton;
    public Button btn_restart;
    public Button btn_exit;
    public Button btn_reboot;
    public Button btn_logout;
    public Button btn_web;
    public Button btn_account;
    /**
     * webView and ly_setting swap visibility: Back hides the web view and shows the settings
     * layout again.
     */
    public WebView webView;
    public LinearLayout ly_setting;

    /**
     * Menu always opens WelcomeActivity and finishes, and so does Back outside the web view. Those
     * cases break out, so the event still reaches the default dispatch. Closing the web view
     * instead returns true and consumes the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each press acts once, on key down.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    Intent intent = new Intent(SettingActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    Map<String, Object> value = MyApp.instance.getPreference().values;
                    // All three checks are needed: values may be null, the web key may be absent,
                    // or the web view may be hidden. Failing any one of them leaves the screen
                    // instead.
                    if (value !=null && value.get(StringTable.webViewPreferenceKey())!=null && webView.getVisibility() == View.VISIBLE){
                        webView.setVisibility(View.GONE);
                        ly_setting.setVisibility(View.VISIBLE);
                        return true;
                    }else {
                        Intent intent1 = new Intent(SettingActivity.this, WelcomeActivity.class);
                        startActivity(intent1);
                        finish();
                        break;
                    }

            }
        }

        // Key-up events, keys other than Menu and Back, and the two leaving paths all reach the
        // default handling here.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every thread and VM policy violation is detected but only logged, so it does not
        // interrupt the settings screen.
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
        tbutton = findViewById(R.id.tbutton);
        btn_restart = findViewById(R.id.btn_restart);
        btn_exit = findViewById(R.id.btn_exit);
        btn_reboot = findViewById(R.id.btn_reboot);
        btn_logout = findViewById(R.id.btn_logout);
        btn_web = findViewById(R.id.btn_web);
        btn_account = findViewById(R.id.btn_account);
        webView = findViewById(R.id.webView);
        ly_setting = findViewById(R.id.ly_setting);
        btn_web.setOnClickListener(SettingActivity.this);
        btn_reboot.setOnClickListener(SettingActivity.this);
        tbutton.setOnClickListener(SettingActivity.this);
        btn_restart.setOnClickListener(SettingActivity.this);
        btn_exit.setOnClickListener(SettingActivity.this);
        btn_logout.setOnClickListener(SettingActivity.this);
        btn_account.setOnClickListener(this);
        // The toggle starts checked whenever toggleStateKey maps to any non-null value, whatever
        // that value is, and unchecked when the map is missing.
        Map<String, Object> value = MyApp.instance.getPreference().values;
        if (value==null || value.get(StringTable.toggleStateKey())==null)
            tbutton.setChecked(false);
        else
            tbutton.setChecked(true);
    }
    @Override
    public void onUserLeaveHint() {
        // Ends the screen whenever the user moves away, for example with Home, so returning to the
        // app does not bring settings back.
        finish();
        super.onUserLeaveHint();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tbutton:
                // A ToggleButton has already flipped its state when the click listener runs, so
                // isChecked is the new state. On stores toggleOnValue under toggleKey; off removes
                // the key and saves.
                boolean isChecked = tbutton.isChecked();
                String toggleKey = StringTable.toggleKey();
                if (isChecked) {
                    MyApp.instance.getPreference().put(toggleKey, StringTable.toggleOnValue());
                } else {
                    MyPreference preference = MyApp.instance.getPreference();
                    Map<String, Object> values = preference.values;
                    // When no values are loaded, removal and saving are both skipped.
                    if (values != null) {
                        values.remove(toggleKey);
                        preference.save();
                    }
                }
                break;

            case R.id.btn_restart:
                // Starting SplashActivity and finishing this screen reruns the app's start path
                // without ending the process.
                intent = new Intent(SettingActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_exit:
                // Closes this screen and then ends the whole process, not just the activity.
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case R.id.btn_reboot:
                try {
                    // Runtime.exec with an array runs the first string as the program and the
                    // other two as its arguments. An IOException when it cannot start is only
                    // printed, and the screen stays open.
                    Runtime.getRuntime().exec(new String[] { StringTable.rebootCommandFirst(), StringTable.rebootCommandSecond(), StringTable.rebootCommandThird() });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_logout:
                // Each removal saves on its own. After all three, the process is ended, so the
                // next launch reads the preferences without those keys.
                removePreference(StringTable.firstLoginKey());
                removePreference(StringTable.secondLoginKey());
                removePreference(StringTable.thirdLoginKey());
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case R.id.btn_account:
                // Finishing here means Back from AccountActivity does not return to this settings
                // screen.
                startActivity(new Intent(SettingActivity.this,AccountActivity.class));
                finish();
                break;
        }
    }

    // removes the key and persists, only when preference values are loaded
    private void removePreference(String key) {
        MyPreference preference = MyApp.instance.getPreference();
        Map<String, Object> values = preference.values;
        if (values != null) {
            values.remove(key);
            preference.save();
        }
    }
}
