/*
 * Runs a dashboard screen in which five tiles show icons from the dashboard_icon array and the
 * middle tile opens the section whose index it currently shows. iconModels holds five numbers from
 * 0 to 4; D-pad left/right or a horizontal swipe calls row_left or row_right, which shift every
 * number by one with wrap-around and then repaint all five tiles from that list. center() reads
 * the middle entry and routes by MyApp.status and the content counts kept in MyApp. onCreate
 * starts a background thread that posts the current time to txt_date once a second until onDestroy
 * interrupts it. Back must be pressed twice within two seconds to exit.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.IconModel;
import com.calrenor.gold.zeuse_new.models.RoundedTransformation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.encoded.strings.EncryptedStrings;

/**
 * Acts as its own click listener and gesture listener, so the detector built in onCreate reports
 * swipes back to onSwipe below.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, SimpleGestureFilter.SimpleGestureListener {

    /**
     * Tiles left to right; btn3 is the centre tile and, unlike the others, is an ImageView, so it
     * gets its icon through setImageResource rather than as a background.
     */
    public Button btn1, btn2, btn4, btn5;
    public ImageView btn3;
    public ImageButton image_setting;
    public ImageView image_ad;


    public SimpleGestureFilter detector;
    public SimpleDateFormat date;
    /**
     * Icon drawables indexed by an IconModel number, so numbers must stay within 0..4 for the five
     * lookups in row_right and row_left.
     */
    public TypedArray icons;
    public IconModel iconModel;
    /**
     * Entry i drives the tile at position i+1; the rotations replace entries in place, so the size
     * stays five.
     */
    public List<IconModel> iconModels;
    /**
     * Set by the first Back press and cleared by a delayed runnable two seconds later; a second
     * Back while it is true exits.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public TextView txt_expire, txt_date;
    public SimpleDateFormat expireDate = new SimpleDateFormat(EncryptedStrings.expireDatePattern());
    /**
     * Expiry time in milliseconds, derived from the login model's value in seconds.
     */
    public long milli_second;
    /**
     * Clock thread; kept as a field so onDestroy can interrupt it.
     */
    public Thread t;

    /**
     * The clock formatter is built here, before onCreate, so it exists before the clock thread's
     * first tick.
     */
    public WelcomeActivity() {
        this.date = new SimpleDateFormat(EncryptedStrings.datePattern());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_tv);
        // Both StrictMode policies detect everything but only log, so violations such as disk or
        // network work on this thread are reported without stopping the app.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy b = new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setVmPolicy(b);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        this.detector = new SimpleGestureFilter(this, this);
        // Find the button, intialize the button
        this.btn1 = (Button) findViewById(R.id.btn1);
        this.btn2 = (Button) findViewById(R.id.btn2);
        this.btn3 =  findViewById(R.id.btn3);
        this.btn4 = (Button) findViewById(R.id.btn4);
        this.btn5 = (Button) findViewById(R.id.btn5);
        this.image_setting = findViewById(R.id.image_setting);
        image_setting.setOnClickListener(this);
        image_ad = findViewById(R.id.image_ad);

        // The ad image request gets rounded corners and skips both memory and network caches, so
        // the image is not reused from a cache; a white placeholder shows while loading and
        // app_icon shows on error.
        RequestCreator creator = Picasso.with(this).load(128);
        creator.transform(new RoundedTransformation(5, 3));

        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        creator.networkPolicy(NetworkPolicy.NO_CACHE);

        creator.placeholder(R.color.white).error(R.drawable.app_icon).into(image_ad, null);






        // Focus starts on the centre tile, and the settings icon is made unfocusable so D-pad
        // moves cannot land on it until Up is pressed.
        this.btn3.setOnClickListener(this);
        this.btn3.requestFocus();
        image_setting.setFocusable(false);

        txt_expire = findViewById(R.id.txt_expire);
        txt_date = findViewById(R.id.txt_date);


        this.icons = getResources().obtainTypedArray(R.array.dashboard_icon);
        iconModels = new ArrayList<IconModel>();

        // Seeds numbers 0..4 in order; pos is set only here, since the rotations create fresh
        // models carrying only a number.
        for (int i = 0; i < 5; i++) {
            iconModel = new IconModel();
            iconModel.setNumber(i);
            iconModel.setPos(i);
            iconModels.add(iconModel);
        }
        this.btn3.requestFocus();


        // A present value equal to neither skip value is read as seconds since the epoch;
        // 1700000000 becomes 1700000000000 ms before formatting. A non-numeric value makes
        // parseLong throw here, and a null or skip value shows the no-expiry label instead.
        if (MyApp.loginModel.exp_date != null && !MyApp.loginModel.exp_date.equals(EncryptedStrings.expirySkipValue()) && !MyApp.loginModel.exp_date.equalsIgnoreCase(EncryptedStrings.expirySkipValueIgnoringCase())) {
            milli_second = Long.parseLong(MyApp.loginModel.exp_date) * 1000l;
            txt_expire.setText(expireDate.format(new Date(milli_second)));
        } else {
            txt_expire.setText(EncryptedStrings.noExpiryLabel());
        }

        // The clock runs on its own thread so the one-second sleep never blocks the UI thread.
        CountDownRunner runner = new CountDownRunner();
        t = new Thread(runner);
        t.start();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the clock loop: a sleeping thread gets InterruptedException, and a thread inside
        // doWork still has its flag set when the loop condition is checked.
        t.interrupt();
    }

    public class CountDownRunner implements Runnable {
        @Override
        public void run() {
            // Ticks once a second until interrupted; any exception other than an interrupt is
            // swallowed and the loop keeps going.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt flag, so it is set again
                    // here; without this the while check would stay true and the thread would
                    // never stop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Called from the clock thread; the update is posted with runOnUiThread because views may only
     * be changed on the UI thread.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    txt_date.setText(date.format(new Date()));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent dispatchEvent) {
        this.detector.onTouchEvent(dispatchEvent);
        return super.dispatchTouchEvent(dispatchEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key press is handled once, on key down, and not again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left and Right pull focus back to the centre tile before rotating and then still
            // reach super; Down and Up only move focus between the centre tile and the settings
            // icon.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:// key code of right side

                    image_setting.setFocusable(false);
                    btn3.requestFocus();
                    row_right();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:// key code of left side

                    image_setting.setFocusable(false);
                    btn3.requestFocus();
                    row_left();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:// key code of down side

                    btn3.requestFocus();
                    image_setting.setFocusable(false);
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:// key code of up side

                    image_setting.setFocusable(true);
                    image_setting.requestFocus();
                    break;

                // Enter and D-pad centre call center() and return true, so the key down is not
                // also passed on to the focused view.
                case KeyEvent.KEYCODE_ENTER:// key code of enter
                    center();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:// key code of center
                    center();
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // Second press within the window: the activity is finished and the process is
                    // ended.
                    if (doubleBackToExitPressedOnce) {
                        finish();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    }

                    // First press: arm the flag, show the hint, and clear the flag after 2000 ms;
                    // returning true keeps super from finishing the activity now.
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, EncryptedStrings.exitHintMessage(), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);

                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds one to every number, wrapping 4 to 0, by swapping in a new model at the same index:
     * [0,1,2,3,4] becomes [1,2,3,4,0], so the centre tile now shows icon 3. All five tiles are
     * then redrawn and the centre one plays the scale animation.
     */
    public final void row_right() {
        for (int i = 0; i < iconModels.size(); i++) {
            iconModel = iconModels.get(i);

            if (iconModel.getNumber() < 4) {
                int number = iconModel.getNumber() + 1;
                iconModels.remove(i);

                iconModel = new IconModel();
                iconModel.setNumber(number);
                iconModels.add(i, iconModel);

            } else {
                iconModels.remove(i);

                iconModel = new IconModel();
                iconModel.setNumber(0);
                iconModels.add(i, iconModel);
            }

        }


        // getResourceId returns -1 when the array entry at that index is not a resource.
        this.btn1.setBackgroundResource(this.icons.getResourceId(iconModels.get(0).getNumber(), -1));
        this.btn2.setBackgroundResource(this.icons.getResourceId(iconModels.get(1).getNumber(), -1));
        this.btn3.setImageResource(this.icons.getResourceId(iconModels.get(2).getNumber(), -1));
        this.btn4.setBackgroundResource(this.icons.getResourceId(iconModels.get(3).getNumber(), -1));
        this.btn5.setBackgroundResource(this.icons.getResourceId(iconModels.get(4).getNumber(), -1));

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        btn3.startAnimation(anim);
    }

    /**
     * Subtracts one from every number, wrapping 0 to 4: [0,1,2,3,4] becomes [4,0,1,2,3], so the
     * centre tile shows icon 1. Redraw and animation follow as in row_right.
     */
    public final void row_left() {
        for (int i = 0; i < iconModels.size(); i++) {
            iconModel = iconModels.get(i);

            if (iconModel.getNumber() > 0) {
                int number = iconModel.getNumber() - 1;
                iconModels.remove(i);

                iconModel = new IconModel();
                iconModel.setNumber(number);
                iconModels.add(i, iconModel);

            } else {
                iconModels.remove(i);

                iconModel = new IconModel();
                iconModel.setNumber(4);
                iconModels.add(i, iconModel);
            }

        }


        this.btn1.setBackgroundResource(this.icons.getResourceId(iconModels.get(0).getNumber(), -1));
        this.btn2.setBackgroundResource(this.icons.getResourceId(iconModels.get(1).getNumber(), -1));
        this.btn3.setImageResource(this.icons.getResourceId(iconModels.get(2).getNumber(), -1));
        this.btn4.setBackgroundResource(this.icons.getResourceId(iconModels.get(3).getNumber(), -1));
        this.btn5.setBackgroundResource(this.icons.getResourceId(iconModels.get(4).getNumber(), -1));

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        btn3.startAnimation(anim);
    }


    @Override
    public void onSwipe(int direction) {
        switch (direction) {

            // A left swipe rotates the same way as DPAD_RIGHT and a right swipe the same way as
            // DPAD_LEFT. Any other direction does nothing.
            case SimpleGestureFilter.SWIPE_LEFT:

                row_right();
                break;


            case SimpleGestureFilter.SWIPE_RIGHT:

                row_left();
                break;

            // A downward swipe is matched but deliberately does nothing.
            case SimpleGestureFilter.SWIPE_DOWN:
                break;
        }
    }


    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn3) {
            center();

        }
    }

    /**
     * Opens the section for the centre entry's number: 0 always opens settings; 1 to 4 need
     * MyApp.status to equal the active status, otherwise EmptyActivity starts with an extra under
     * the same key. Sections 2, 3 and 4 also need content (channel_size, vod_size, or a non-empty
     * series list) or they only show a toast.
     */
    public final void center() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        btn3.startAnimation(anim);
        switch (iconModels.get(2).getNumber()) {
            case 0:
                startActivity(new Intent(WelcomeActivity.this, SettingActivity.class));

                break;
            case 1:
                String POS = EncryptedStrings.posExtraKey();
                String status = EncryptedStrings.activeStatus();
                // Set before the status check, so it holds whichever activity starts; section 2
                // clears it, while sections 3 and 4 leave it as it was.
                MyApp.is_epg = true;
                if (MyApp.status.equals(status)) {
                    startActivity(new Intent(WelcomeActivity.this, GuideAcitivty.class));
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, EmptyActivity.class);
                    // The inactive guide case passes the device MAC behind a prefix, where the
                    // other sections pass the type value.
                    intent.putExtra(POS, EncryptedStrings.macExtraPrefix() + MyApp.mac_address);
                    startActivity(intent);
                }

                break;

            case 2:
                String POS1 = EncryptedStrings.posExtraKey();
                String TYPE1 = EncryptedStrings.typeExtraValue();
                String status1 = EncryptedStrings.activeStatus();
                MyApp.is_epg = false;
                if (MyApp.status.equals(status1)) {
                    if (MyApp.channel_size > 0) {
                        startActivity(new Intent(WelcomeActivity.this, VlcPlayerActivity.class));
                    } else {
                        Toast.makeText(WelcomeActivity.this, EncryptedStrings.noChannelMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, EmptyActivity.class);
                    intent.putExtra(POS1, TYPE1);
                    startActivity(intent);
                }

                break;

            case 3:
                String POS3 = EncryptedStrings.posExtraKey();
                String TYPE3 = EncryptedStrings.typeExtraValue();
                String status3 = EncryptedStrings.activeStatus();
                if (MyApp.status.equals(status3)) {
                    if(MyApp.vod_size>0)  {
                        startActivity(new Intent(WelcomeActivity.this, VodChannelActivity.class));
                    }else {
                        Toast.makeText(WelcomeActivity.this, EncryptedStrings.noVodMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent = new Intent(WelcomeActivity.this, EmptyActivity.class);
                    intent.putExtra(POS3, TYPE3);
                    startActivity(intent);
                }

                break;
            case 4:
                String POS4 = EncryptedStrings.posExtraKey();
                String TYPE4 = EncryptedStrings.typeExtraValue();
                String status4 = EncryptedStrings.activeStatus();
                if (MyApp.status.equals(status4)) {
                    // The null check comes first, so a missing series list shows the toast instead
                    // of throwing.
                    if(MyApp.seriFullModels!=null&& MyApp.seriFullModels.size()>0) {
                        startActivity(new Intent(WelcomeActivity.this, SeriesChannelActivity.class));
                    }else {
                        Toast.makeText(WelcomeActivity.this, EncryptedStrings.noSeriesMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent = new Intent(WelcomeActivity.this, EmptyActivity.class);
                    intent.putExtra(POS4, TYPE4);
                    startActivity(intent);
                }

                break;
        }
    }
}
