/*
 * Shows the logged-in account's details and offers two ways out. onCreate binds each view and
 * fills it once from MyApp.loginModel and MyApp's static fields. The expiry and creation values
 * are seconds, converted to milliseconds and formatted through the shared dateFormat; the trial
 * flag, status, user and connection counts are shown as stored. The back key and the back button
 * both open SettingActivity and close this screen. The logout button first removes three stored
 * preference entries, then opens LoginActivity.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.LoginModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.strings.EncryptedStrings;

public class AccountActivity extends AppCompatActivity  implements View.OnClickListener{
    public Button btn_back,btn_logout;
    public TextView txt_exp_date,user,
             created_at,
            is_trial,
   active_connections,
            max_connections,
    account_state;
    /**
     * milli_second stays 0 when the expiry is one of the unlimited values, and mili_created stays
     * 0 when its parse fails, since neither assignment then runs.
     */
    public long milli_second=0,mili_created=0;
    /**
     * Static, so one formatter built from the EncryptedStrings pattern serves every instance of
     * this screen.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(EncryptedStrings.getAccountDatePattern());
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        {
            getCurrentFocus();
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BACK:

                            // Only on ACTION_DOWN of the back key: SettingActivity starts and this
                            // screen finishes, but the event is not consumed and still reaches
                            // super.dispatchKeyEvent below.
                            Intent intent=new Intent(this,SettingActivity.class);
                            startActivity(intent);
                            finish();

                            break;


                    }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // detectAll with penaltyLog only logs violations and does not stop the app; the thread
        // policy covers the main thread and the VM policy the whole process, so both outlast this
        // screen.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmPolicy =
                new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setVmPolicy(vmPolicy);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        btn_back=(Button)findViewById(R.id.btn_back);
        btn_logout=(Button)findViewById(R.id.btn_logout);
        btn_back.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        txt_exp_date=(TextView)findViewById(R.id.text_exp_date);
        user=(TextView)findViewById(R.id.text_user);
      created_at=(TextView)findViewById(R.id.text_created_at);
       is_trial=(TextView)findViewById(R.id.text_is_trial);
        active_connections=(TextView)findViewById(R.id.text_live);
         max_connections=(TextView)findViewById(R.id.text_max_connection);
           account_state=(TextView)findViewById(R.id.text_active_status);
        Calendar calendar = Calendar.getInstance();

        LoginModel loginModel = MyApp.loginModel;

        String str_exp=loginModel.exp_date;
        // The first special value must match exactly and the second ignoring case; either one
        // shows the unlimited label instead of a date.
        if (str_exp.equals(EncryptedStrings.getNoExpiryValue())||str_exp.equalsIgnoreCase(EncryptedStrings.getUnlimitedValue()))
        {

            txt_exp_date.setText(EncryptedStrings.getUnlimitedLabel());
        }
        else {

            // Seconds to milliseconds, so 1500 becomes 1500000. Unlike created_at below, this
            // parse has no try, so a non-numeric expiry throws out of onCreate.
            milli_second = Long.parseLong(str_exp) * 1000;
            calendar.setTimeInMillis(milli_second);
            String currentTime = dateFormat.format(calendar.getTime());
            txt_exp_date.setText(currentTime);
        }

        try {
            // Seconds, like exp_date. Any failure, including a null or non-numeric value,
            // leaves the field blank.
            mili_created = Long.parseLong(MyApp.created_at) * 1000;
            calendar.setTimeInMillis(mili_created);
            String co_currentTime = dateFormat.format(calendar.getTime());
            created_at.setText(co_currentTime);
        }catch (Exception e)
        {

            created_at.setText("");
        }
        is_trial.setText(MyApp.is_trail);
        account_state.setText(MyApp.status);
        user.setText(MyApp.user);
        // Only a status equal to the active value gets color_red; every other status, including an
        // empty one, gets color_blue.
        if (MyApp.status.equals(EncryptedStrings.getActiveStatus()))
        {

            account_state.setBackgroundColor(getResources().getColor(R.color.color_red));
        }
        else {

            account_state.setBackgroundColor(getResources().getColor(R.color.color_blue));

        }
        active_connections.setText(MyApp.active_cons);
        max_connections.setText(MyApp.max_cons);


    }

    @Override
    public void onClick(View v) {
        {
            switch (v.getId()) {


                case R.id.btn_back:
                {
                    // Finishing after the start means this screen does not stay on the back stack
                    // beneath SettingActivity.
                    Intent intent=new Intent(this,SettingActivity.class);
                    startActivity(intent);
                    finish();

                }
                break;

                case R.id.btn_logout: {

                    // The entries under these three keys are removed before LoginActivity starts,
                    // so they are already gone when it opens.
                    MyApp.instance.getPreference().remove(EncryptedStrings.getLoginModelKey());
                    MyApp.instance.getPreference().remove(EncryptedStrings.getMacKey());
                    MyApp.instance.getPreference().remove(EncryptedStrings.getVersionHiddenKey());
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            }

        }
    }
}
