/*
 * Shows one channel's programme guide, grouped by calendar day, and plays a catch-up recording of
 * a chosen listing through LibVLC on a SurfaceView. onCreate builds one day entry per day from the
 * first event's start up to today and selects today. getDateEvents copies the events of the
 * selected day into dateEvents, and printEpgDataInDetail shows the event at event_pos. Starting
 * playback builds contentUri from the app domain, the user credentials, the stream id, a start
 * time and a duration in minutes, then calls playVideo, hides the lists and starts mUpdateTimeTask
 * and listTimer on the shared mHandler. The same flow is reached from keys in dispatchKeyEvent and
 * from buttons in onClick, and a background clock thread refreshes txt_time every second.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.DateListAdapter;
import com.calrenor.gold.zeuse_new.adapters.EpgListAdapter;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.EventModel;
import com.calrenor.gold.zeuse_new.models.FullEpgModel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import app.strings.StringTable;

/**
 * The activity is its own item-click, VLC-output and click listener, so the lists, the buttons and
 * the key handler all read and write the same fields: date_pos, event_pos, the playback parameters
 * and the player objects.
 */
public class GuideDetailActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, IVLCVout.Callback, View.OnClickListener {
    public TextView txt_epg_data, txt_title, txt_time, txt_date, txt_dec, channel_title, txt_channel, txt_time_passed, txt_remain_time;
    public ListView date_list, epg_list;
    public EpgListAdapter epgListAdapter;
    public DateListAdapter dateListAdapter;
    public List<String> dateModel;
    public int dates;
    public FullEpgModel fullEpgModel;
    public List<EventModel> dateEvents;
    public SurfaceHolder holder;
    /**
     * sdf formats clock times for txt_time, event start and stop times and txt_last_time.
     * dateFormat fills txt_date. catchupFormat formats only the start parameter of the catch-up
     * URL. SimpleDateFormat is not thread-safe, so sdf is only used on the UI thread; doWork
     * reaches it through runOnUiThread.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat(StringTable.getTimePattern()),dateFormat=new SimpleDateFormat(StringTable.getCurrentDatePattern()),catchupFormat=new SimpleDateFormat(StringTable.getCatchupPattern());
    /**
     * Wall-clock zero point for the progress display. mUpdateTimeTask counts the minutes passed
     * since it. It is set to now when a listing starts and is moved one minute by each left or
     * right step.
     */
    public long current_time;
    public Handler mHandler = new Handler();
    public Runnable mTicker;
    public SeekBar seekbar;
    public TextView txt_last_time,txt_current_dec,txt_next_dec;
    /**
     * True until the first onResume. EndReached also clears it right before calling onResume, so
     * that call takes the replay branch.
     */
    public boolean is_create = true;
    public LinearLayout def_lay, bottom_lay;
    public MediaPlayer mMediaPlayer = null;
    public LibVLC libvlc;
    /**
     * Ticks left before listTimer hides bottom_lay. Each listTimer call resets it to 10.
     */
    public int maxTime;
    public Button play_btn, play_left, play_right,play;
    public SurfaceView surfaceView;
    /**
     * Runs CountDownRunner. onDestroy interrupts it to end the loop.
     */
    public Thread clock;

    /**
     * Loops until its thread is interrupted: it updates the clock, then sleeps one second. Any
     * exception other than an interrupt is swallowed, so one failed update does not stop the
     * clock.
     */
    public class CountDownRunner implements Runnable {

        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt flag. Setting it again is
                    // what makes the while condition fail and end the loop; without it the thread
                    // would keep ticking after onDestroy.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * date_pos indexes dateModel and event_pos indexes dateEvents. Picking a new day resets
     * event_pos to 0, so it never points past the new day's list from a longer previous day.
     */
    public int date_pos = 0,event_pos=0;

    /**
     * Called on the clock thread. The text update is posted with runOnUiThread because views may
     * only be touched on the UI thread.
     */
    public void doWork() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    txt_time.setText(sdf.format(new Date()));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The formatted date is the key that ties events to days. dateModel entries and event starts
     * are compared as strings, so two instants count as the same day exactly when this returns
     * equal text. A new formatter is built on each call.
     */
    public final String getFromDate(long time) {

        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat(StringTable.getDatePattern());
        return sdf.format(date);
    }
    /**
     * Formats with the shared time pattern. It is used for event start and stop times in the
     * detail panel and for the end clock time in txt_last_time.
     */
    public final String getFromDate1(long time) {

        Date date = new Date();
        date.setTime(time);
        return sdf.format(date);
    }

    /**
     * Static class holding only a WeakReference, so the player's listener does not keep the
     * activity itself alive through the player.
     */
    public static class MediaPlayerListener implements MediaPlayer.EventListener {

        public WeakReference<GuideDetailActivity> mOwner;

        public MediaPlayerListener(GuideDetailActivity owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            GuideDetailActivity player = mOwner.get();
            switch (event.type) {
                // When the recording ends, the player is released and onResume is called directly.
                // With the surface visible, that rebuilds the surface and plays the same
                // contentUri again from its start time.
                case MediaPlayer.Event.EndReached:
                    player.releaseMediaPlayer();
                    player.is_create = false;
                    player.onResume();
                    break;
                // On a playback error the player is torn down and def_lay is shown over the video
                // area.
                case MediaPlayer.Event.EncounteredError:
                    player.releaseMediaPlayer();
                    player.def_lay.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One listener instance is created with the activity and attached to every player that
     * playVideo creates.
     */
    public MediaPlayer.EventListener mPlayerListener = new MediaPlayerListener(this);

    /**
     * Display pixel size read in playVideo and passed as the player's aspect ratio.
     * releaseMediaPlayer resets both to 0.
     */
    public int mVideoHeight,mVideoWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // detectAll with penaltyLog only writes violations to the log; it does not crash the app
        // or block the offending call.
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll();
        StrictMode.setThreadPolicy(threadPolicyBuilder.build());
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        // The permission is requested only on a fresh start, not when the activity is recreated
        // with saved state. The answer arrives in onRequestPermissionsResult under request code 1.
        if (savedInstanceState == null) {
            String[] permission = new String[]{StringTable.getRequiredPermission()};
            if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, 1);
            }
        }
        // The guide data comes from the app singleton and must be set before this activity starts.
        // models must be non-empty, because day building reads models.get(0).
        fullEpgModel = MyApp.instance.fullEpgModel;


        // Whole days since the first event started, rounded up by the remainder check below.
        // Example: first start at 23:00 on day 1 and now 01:00 on day 4 gives 50 hours, so 2 days
        // plus a remainder, making 3. Start plus 2×24h is 23:00 on day 3, which is not today, so
        // the next check raises dates to 4, covering days 1 to 4.
        dates = (int) (System.currentTimeMillis() - fullEpgModel.models.get(0).start_time) / (24 * 3600 * 1000);

        if ((int) (System.currentTimeMillis() - fullEpgModel.models.get(0).start_time) % (24 * 3600 * 1000) > 0) {
            dates++;
        }
        // A first start later in the day than now needs one more step to reach today's date.
        if (!getFromDate(fullEpgModel.models.get(0).start_time + (long) (dates - 1) * (24 * 3600 * 1000)).equals(getFromDate(System.currentTimeMillis()))) {
            dates++;
        }
        // One formatted date per day, stepping 24 hours from the first event's start, so the first
        // entry is that event's day and the last is today.
        dateModel = new ArrayList<>();
        for (int i = 0; i < dates; i++) {

            long time = fullEpgModel.models.get(0).start_time + i * (24 * 3600 * 1000);
            dateModel.add(getFromDate(time));
        }
        date_list = findViewById(R.id.date_list);
        epg_list = findViewById(R.id.epg_list);
        txt_channel = findViewById(R.id.txt_channel);
        txt_time = findViewById(R.id.txt_time);
        txt_epg_data = findViewById(R.id.txt_epg_data);
        txt_title = findViewById(R.id.txt_title);
        txt_dec = findViewById(R.id.txt_dec);
        channel_title = findViewById(R.id.channel_title);
        txt_date = findViewById(R.id.txt_date);
        txt_time_passed = findViewById(R.id.txt_time_passed);
        txt_remain_time = findViewById(R.id.txt_remain_time);
        txt_last_time = findViewById(R.id.txt_last_time);
        txt_current_dec=findViewById(R.id.txt_current_dec);
        txt_next_dec=findViewById(R.id.txt_next_dec);

        seekbar = findViewById(R.id.seekbar);
        // Progress is a 0–100 percentage computed in mUpdateTimeTask.
        seekbar.setMax(100);
        play_btn = findViewById(R.id.play_btn);
        play_left = findViewById(R.id.play_left);
        play_right = findViewById(R.id.play_right);
        play=findViewById(R.id.play);
        play_btn.setOnClickListener(this);
        play_left.setOnClickListener(this);
        play.setOnClickListener(this);
        play_right.setOnClickListener(this);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.setOnClickListener(this);
        // releaseMediaPlayer sets holder to null. Every playback path therefore fetches the holder
        // again and sets this pixel format before calling playVideo.
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);
        def_lay = findViewById(R.id.def_lay);
        bottom_lay = findViewById(R.id.bottom_lay);
        txt_channel.setText(fullEpgModel.name);
        channel_title.setText(fullEpgModel.name);
        Runnable r = new CountDownRunner();
        clock = new Thread(r);
        clock.start();
        dateListAdapter = new DateListAdapter(this, dateModel);
        date_list.setAdapter(dateListAdapter);
        date_list.setOnItemClickListener(this);

        // Selects the entry matching today's date. If none matches, date_pos stays 0 and the first
        // day is shown.
        for (int i = 0; i < dateModel.size(); i++) {
            if ((getFromDate(System.currentTimeMillis()).equalsIgnoreCase(dateModel.get(i).toString()))) {
                date_pos = i;
            }
        }
        dateListAdapter.selected_pos = date_pos;
        dateListAdapter.notifyDataSetChanged();

        // Fills the event list for the selected day and shows its first event.
        getDateEvents();


    }

    /**
     * Formats a time with the catch-up pattern, the form the URL's start parameter takes.
     */
    public final String getFromCatchDate(long time) {

        Date date = new Date();
        date.setTime(time);

        return catchupFormat.format(date);
    }

    /**
     * Parameters of the current catch-up request. They are kept between calls so the one-minute
     * steps can adjust them and onResume can replay contentUri.
     */
    public String stream_id = "";
    public String start_time;
    public long startMill = 0;
    public String contentUri;
    public int duration = 0;
    /**
     * Progress for the selected event. time_pass is the whole minutes since current_time and
     * full_time is the event length in minutes. The bar shows time_pass × 100 / full_time.
     * Example: a 60-minute event with 15 minutes passed gives 45 remaining and 25%. txt_last_time
     * shows current_time plus the event length, the clock time at which the recording would
     * finish.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            txt_date.setText(dateFormat.format(new Date()));
            long time = (new Date()).getTime();
            // Integer division truncates, so the passed minutes grow only once a full minute has
            // elapsed.
            int time_pass = (int) ((time - current_time) / (1000 * 60));
            long stop_watch=dateEvents.get(event_pos).stop_time;
            int full_time=(int)(dateEvents.get(event_pos).stop_time-dateEvents.get(event_pos).start_time)/(1000*60);
            int remain_time = full_time - time_pass;
            int percentage = time_pass * 100 / (time_pass + remain_time);
            seekbar.setProgress(percentage);
            txt_time_passed.setText((StringTable.getTimePassedPrefix()) + time_pass + (StringTable.getTimePassedSuffix()));
            txt_remain_time.setText((StringTable.getRemainTimePrefix()) + remain_time + (StringTable.getRemainTimeSuffix()));

            txt_last_time.setText(getFromDate1(current_time+(stop_watch-dateEvents.get(event_pos).start_time)));
            // The task reposts itself, so once started it keeps running until its callbacks are
            // removed from mHandler: on the next start, on Back to the lists and at destroy.
            mHandler.postDelayed(this, 500);
        }
    };

    /**
     * Removing the pending post first keeps only one self-reposting chain of the task alive.
     * Without it, each new start would add another chain, and each would repost every 500 ms.
     */
    public final void updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Auto-hides the controls. The first tick runs at once and takes maxTime from 10 to 9, the
     * next nine ticks one second apart bring it to 0, and the tick about ten seconds after the
     * call hides bottom_lay and stops. Calling it again restarts the countdown.
     */
    public final void listTimer() {

        maxTime = 10;
        // removeCallbacks matches by instance, so the old ticker must be removed before mTicker is
        // replaced, or the old chain would keep running alongside the new one.
        mHandler.removeCallbacks(mTicker);
        mTicker = new Runnable() {
            public void run() {
                if (maxTime < 1){
                    if(bottom_lay.getVisibility()==View.VISIBLE) {
                        bottom_lay.setVisibility(View.GONE);
                    }
                    return;
                }
                maxTime--;
                long next = SystemClock.uptimeMillis() + 1000;
                mHandler.postAtTime(mTicker, next);
            }
        };
        // The first tick runs synchronously on the calling thread; later ticks run on mHandler's
        // thread.
        mTicker.run();
    }

    /**
     * Scans every model and copies each one whose start falls on the selected day into a new
     * EventModel, keeping the order of models. A new adapter is built each time, so the list
     * always reflects the current dateEvents.
     */
    public final void getDateEvents() {


        dateEvents = new ArrayList<>();
        for (int i = 0; i < fullEpgModel.models.size(); i++) {
            long start_time = fullEpgModel.models.get(i).start_time;
            String date = getFromDate(start_time);
            if (dateModel.get(date_pos).equalsIgnoreCase(date)) {

                EventModel model = new EventModel();
                model.epg_id = fullEpgModel.models.get(i).epg_id;
                model.start_time = fullEpgModel.models.get(i).start_time;
                model.stop_time = fullEpgModel.models.get(i).stop_time;
                model.title = fullEpgModel.models.get(i).title;
                model.dec = fullEpgModel.models.get(i).dec;
                dateEvents.add(model);
            }
        }
        epgListAdapter = new EpgListAdapter(this, dateEvents);
        epg_list.setAdapter(epgListAdapter);
        epg_list.setOnItemClickListener(this);
        // printEpgDataInDetail reads dateEvents at event_pos; a day without events has none.
        if (!dateEvents.isEmpty()) {
            printEpgDataInDetail();
        }
    }

    /**
     * Picking a day resets event_pos before getDateEvents, so the detail panel shows the first
     * event of the new day. Picking an event only moves the selection and refreshes the panel; it
     * does not start playback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == date_list) {
            event_pos=0;
            date_pos = position;
            getDateEvents();
            dateListAdapter.selected_pos = date_pos;
            dateListAdapter.notifyDataSetChanged();
        } else if (parent == epg_list) {
            epgListAdapter.selected_pos = position;
            epgListAdapter.notifyDataSetChanged();
            event_pos = position;
            printEpgDataInDetail();
        }
    }
    /**
     * Acts only on ACTION_DOWN. Back returns true when it closes the controls or the video; every
     * other case also passes the event to super, so normal focus movement in the lists still
     * happens.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View v = getCurrentFocus();
        int keyCode = event.getKeyCode();
        String durationPrefix=StringTable.getDurationPrefix();String startPrefix=StringTable.getStartPrefix();
        String streamPrefix=StringTable.getStreamPrefix();String passPrefix=StringTable.getPassPrefix();
        String userPrefix=StringTable.getUserPrefix();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {


                // Works only while the video is shown. The step is allowed only when now is more
                // than a minute past current_time, which keeps current_time at or before now.
                // Example: current_time 10:00 and now 10:03 gives current_time 10:01, a request
                // starting one minute earlier, and a duration one minute shorter.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (surfaceView.getVisibility() == View.VISIBLE) {


                        long time = (new Date()).getTime();
                        if (time > (current_time + 1 * 60 * 1000)) {
                            current_time = current_time + 1 * 60 * 1000;

                            releaseMediaPlayer();
                            // Drop the current surface view reference.
                            if (surfaceView != null)
                                surfaceView = null;

                            surfaceView = findViewById(R.id.surfaceView);
                            holder = surfaceView.getHolder();
                            holder.setFormat(PixelFormat.RGBX_8888);
                            startMill = startMill - 1 * 60 * 1000;
                            start_time = getFromCatchDate(startMill);
                            duration = duration - 1;
                            contentUri = Constants.GetAppDomain(this) + userPrefix + MyApp.user + passPrefix + MyApp.pass
                                    + streamPrefix + stream_id + startPrefix + start_time + durationPrefix + duration;

                            playVideo(contentUri);

                            surfaceView.setVisibility(View.VISIBLE);
                            bottom_lay.setVisibility(View.VISIBLE);
                            date_list.setVisibility(View.GONE);
                            epg_list.setVisibility(View.GONE);
                            updateProgressBar();
                            listTimer();
                        }
                    }

                    break;
                // Works only while the video is shown, with no time check. current_time moves one
                // minute earlier, and the request starts one minute later with a duration one
                // minute longer.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (surfaceView.getVisibility() == View.VISIBLE) {
                        current_time = current_time - 1 * 60 * 1000;
                        releaseMediaPlayer();
                        // Drop the current surface view reference.
                        if (surfaceView != null)
                            surfaceView = null;

                        surfaceView = findViewById(R.id.surfaceView);
                        holder = surfaceView.getHolder();
                        holder.setFormat(PixelFormat.RGBX_8888);
                        startMill = startMill + 1 * 60 * 1000;
                        start_time = getFromCatchDate(startMill);
                        duration = duration + 1;
                        contentUri =  Constants.GetAppDomain(this) + userPrefix + MyApp.user + passPrefix + MyApp.pass
                                +  streamPrefix + stream_id + startPrefix + start_time + durationPrefix + duration;
                        playVideo(contentUri);

                        surfaceView.setVisibility(View.VISIBLE);
                        bottom_lay.setVisibility(View.VISIBLE);
                        date_list.setVisibility(View.GONE);
                        epg_list.setVisibility(View.GONE);
                        updateProgressBar();
                        listTimer();
                    }
                    break;
                // Works only when the EPG list has focus. event_pos stops at 0 here and at the
                // last event in the DOWN case.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (v == epg_list) {
                        if (event_pos > 0) {
                            event_pos--;
                        }
                        epgListAdapter.selected_pos = event_pos;
                        epgListAdapter.notifyDataSetChanged();
                        printEpgDataInDetail();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (v == epg_list) {

                        if (event_pos < dateEvents.size() - 1) {
                            event_pos = event_pos + 1;
                        }
                        epgListAdapter.selected_pos = event_pos;
                        epgListAdapter.notifyDataSetChanged();
                        printEpgDataInDetail();
                    }
                    break;
                // On the EPG list this starts the catch-up of the selected event. Anywhere else,
                // while the video is shown and a player exists, it toggles pause and play, shows
                // the controls and restarts the auto-hide countdown.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (v == epg_list) {
                        releaseMediaPlayer();
                        // Drop the current surface view reference.
                        if (surfaceView != null)
                            surfaceView = null;

                        surfaceView = findViewById(R.id.surfaceView);
                        holder = surfaceView.getHolder();
                        holder.setFormat(PixelFormat.RGBX_8888);
                        stream_id = fullEpgModel.stream_id;
                        // The listing's own start in the panel's time, as on the play_btn path.
                        startMill = dateEvents.get(event_pos).start_time - Constants.SEVER_OFFSET;
                        start_time = getFromCatchDate(startMill);
                        // Event length in whole minutes. Example: 19:00 to 20:30 gives 90.
                        duration = (int) ((dateEvents.get(event_pos).stop_time - dateEvents.get(event_pos).start_time) / (1000 * 60));
                        // The URL joins the app domain, the user, the password, the stream id, the
                        // start time and the duration, each after its StringTable prefix. onClick
                        // builds the same shape with the Alt prefixes.
                        contentUri =  Constants.GetAppDomain(this) + userPrefix + MyApp.user + passPrefix + MyApp.pass
                                +  streamPrefix + stream_id + startPrefix + start_time + durationPrefix + duration;
                        playVideo(contentUri);

                        surfaceView.setVisibility(View.VISIBLE);
                        bottom_lay.setVisibility(View.VISIBLE);
                        date_list.setVisibility(View.GONE);
                        epg_list.setVisibility(View.GONE);
                        // Set after playVideo returns, so progress counts from the moment playback
                        // was requested.
                        current_time = (new Date()).getTime();
                        updateProgressBar();
                        listTimer();
                    } else {
                        if(surfaceView.getVisibility()==View.VISIBLE && mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                play.setText(StringTable.getPausedButtonText());
                                mMediaPlayer.pause();

                            } else {
                                play.setText(StringTable.getPlayingButtonText());
                                mMediaPlayer.play();
                            }
                            bottom_lay.setVisibility(View.VISIBLE);
                            listTimer();
                        }
                    }
                    break;
                // Back goes one level at a time: first it hides the controls, then it stops the
                // video and returns to the lists, and only then does it finish the activity.
                case KeyEvent.KEYCODE_BACK:
                    if (bottom_lay.getVisibility() == View.VISIBLE) {
                        bottom_lay.setVisibility(View.GONE);
                        return true;
                    } else if (surfaceView.getVisibility() == View.VISIBLE) {
                        releaseMediaPlayer();
                        // Stops the self-reposting progress task, which would otherwise keep
                        // reading dateEvents while the lists are shown.
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        def_lay.setVisibility(View.GONE);
                        surfaceView.setVisibility(View.GONE);
                        epg_list.setVisibility(View.VISIBLE);
                        date_list.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        finish();
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the text start, separator, stop, separator, description, and colours only the first
     * time.length() characters yellow, so the time range stands out. The next event's title comes
     * from event_pos + 1; on the last event, the out-of-range read is caught and the no-next text
     * is shown.
     */
    public final void printEpgDataInDetail() {
        String start = getFromDate1(dateEvents.get(event_pos).start_time);
        String stop = getFromDate1(dateEvents.get(event_pos).stop_time);
        String time = start + StringTable.getEpgTimeSeparator() + stop;
        String title = dateEvents.get(event_pos).dec;
        String dec = time + StringTable.getEpgDecSeparator() + title;
        Spannable spannable = new SpannableString(dec);
        spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_epg_data.setText(spannable, TextView.BufferType.SPANNABLE);
        txt_dec.setText(title);
        txt_current_dec.setText(dateEvents.get(event_pos).title);
        try {
            txt_next_dec.setText(dateEvents.get(event_pos+1).title);
        }catch (Exception e){
            txt_next_dec.setText(StringTable.getNoNextEventText());
        }
        txt_title.setText(dateEvents.get(event_pos).title);

    }

    /**
     * Always releases any previous player first, so a player never outlives the one that replaces
     * it. It reads the display size for the aspect ratio, creates LibVLC with three options and a
     * player, attaches the player's output to surfaceView, then sets the media and starts playing.
     * Any exception during setup shows a toast instead of crashing.
     */
    public final void playVideo(String media) {
        releaseMediaPlayer();
        WindowManager wm = (WindowManager) getSystemService(StringTable.getWindowServiceNameAlt());
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        mVideoHeight = metrics.heightPixels;
        mVideoWidth = metrics.widthPixels;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);

        try {
            final ArrayList<String> args = new ArrayList<>();
            args.add(StringTable.getFirstVlcOption());

            args.add(StringTable.getSecondVlcOption());

            args.add(StringTable.getThirdVlcOption());

            libvlc = new LibVLC(this, args);
            // holder must be non-null here, which is why callers fetch it from surfaceView again
            // after each release.
            holder.setKeepScreenOn(true);

            // Create media player
            mMediaPlayer = new MediaPlayer(libvlc);
            mMediaPlayer.setEventListener(mPlayerListener);

            // Set up video output
            mMediaPlayer.setAspectRatio(mVideoWidth + StringTable.getAspectSeparator() + mVideoHeight);

            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(surfaceView);


            vout.addCallback(this);
            // The output is attached before playback starts, so the first frames have a surface to
            // draw on.
            vout.attachViews();
            Media m = new Media(libvlc, Uri.parse(media));
            mMediaPlayer.setMedia(m);
            m.release();
            mMediaPlayer.play();

        } catch (Exception e) {
            Toast.makeText(this, StringTable.getPlaybackErrorText(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Does nothing when libvlc is already null. Teardown order: stop the player, detach its
     * output, release it, then release libvlc. Also clears holder.
     */
    public final void releaseMediaPlayer() {
        if (libvlc == null) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.removeCallback(this);
            vout.detachViews();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Callers must fetch holder again from surfaceView before the next playVideo.
        holder = null;
        libvlc.release();
        libvlc = null;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }


    /**
     * Code 1 matches the request made in onCreate. A denial is only logged and the activity
     * carries on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (permissions.length != 1 || grantResults.length != 1
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.e(StringTable.getLogTag(), StringTable.getPermissionDeniedMessage());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Releases the player, ends the clock thread and, with a null token, drops every pending post
     * on mHandler, including the progress task and the ticker.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        clock.interrupt();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Required by IVLCVout.Callback; no action is needed when surfaces are created or destroyed.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    /**
     * Touch and click path. It mirrors the key handler but uses the Alt prefix strings. Tapping
     * the video toggles the controls without starting the auto-hide countdown.
     */
    @Override
    public void onClick(View v) {
        String durationPrefix=StringTable.getDurationPrefixAlt();
        String startPrefix=StringTable.getStartPrefixAlt();
        String streamPrefix=StringTable.getStreamPrefixAlt();String passPrefix=StringTable.getPassPrefixAlt();
        String userPrefix=StringTable.getUserPrefixAlt();
        switch (v.getId()){
            case R.id.surfaceView:
                if (bottom_lay.getVisibility() == View.VISIBLE) {
                    bottom_lay.setVisibility(View.GONE);
                } else {

                    bottom_lay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.play:
                // Nothing to toggle before any playback has started or after a release.
                if (mMediaPlayer == null) break;
                if (mMediaPlayer.isPlaying()) {
                    play.setText(StringTable.getPausedButtonTextAlt());
                    mMediaPlayer.pause();
                } else {
                    play.setText(StringTable.getPlayingButtonTextAlt());
                    mMediaPlayer.play();
                }

                break;
            case R.id.play_btn:
                // A day without events has nothing to play.
                if (dateEvents.isEmpty()) break;

                releaseMediaPlayer();
                // Drop the current surface view reference.
                if (surfaceView != null)
                    surfaceView = null;

                surfaceView = findViewById(R.id.surfaceView);
                holder = surfaceView.getHolder();
                holder.setFormat(PixelFormat.RGBX_8888);
                stream_id = fullEpgModel.stream_id;
                // Same request as Enter on the EPG list: the selected event's start shifted by the
                // server offset, for the event's full length.
                startMill = dateEvents.get(event_pos).start_time - Constants.SEVER_OFFSET;
                start_time = getFromCatchDate(startMill);
                duration = (int) ((dateEvents.get(event_pos).stop_time - dateEvents.get(event_pos).start_time) / (1000 * 60));
                contentUri =  Constants.GetAppDomain(this) + userPrefix + MyApp.user + passPrefix + MyApp.pass
                        +  streamPrefix + stream_id + startPrefix + start_time + durationPrefix + duration;
                playVideo(contentUri);

                surfaceView.setVisibility(View.VISIBLE);
                bottom_lay.setVisibility(View.VISIBLE);

                date_list.setVisibility(View.GONE);
                epg_list.setVisibility(View.GONE);
                // Zero point for the progress task, set only after playback has been requested.
                current_time = (new Date()).getTime();
                updateProgressBar();
                listTimer();


                break;
            // Same step as DPAD_LEFT, including the check that now is more than a minute past
            // current_time.
            case R.id.play_left:
                long time = (new Date()).getTime();
                if (time > (current_time + 1 * 60 * 1000)) {
                    current_time = current_time + 1 * 60 * 1000;

                    releaseMediaPlayer();
                    // Drop the current surface view reference.
                    if (surfaceView != null)
                        surfaceView = null;

                    surfaceView = findViewById(R.id.surfaceView);
                    holder = surfaceView.getHolder();
                    holder.setFormat(PixelFormat.RGBX_8888);
                    startMill = startMill - 1 * 60 * 1000;
                    start_time = getFromCatchDate(startMill);
                    duration = duration - 1;
                    contentUri = Constants.GetAppDomain(this) + userPrefix  + MyApp.user + passPrefix + MyApp.pass
                            +  streamPrefix + stream_id + startPrefix + start_time + durationPrefix + duration;

                    playVideo(contentUri);

                    surfaceView.setVisibility(View.VISIBLE);
                    bottom_lay.setVisibility(View.VISIBLE);
                    date_list.setVisibility(View.GONE);
                    epg_list.setVisibility(View.GONE);
                    updateProgressBar();
                    listTimer();
                }
                break;
            // Same step as DPAD_RIGHT, with no time check.
            case R.id.play_right:
                current_time = current_time - 1 * 60 * 1000;
                releaseMediaPlayer();
                // Drop the current surface view reference.
                if (surfaceView != null)
                    surfaceView = null;

                surfaceView = findViewById(R.id.surfaceView);
                holder = surfaceView.getHolder();
                holder.setFormat(PixelFormat.RGBX_8888);
                startMill = startMill + 1 * 60 * 1000;
                start_time = getFromCatchDate(startMill);
                duration = duration + 1;
                contentUri = Constants.GetAppDomain(this) + userPrefix  + MyApp.user + passPrefix + MyApp.pass
                        +  streamPrefix + stream_id + startPrefix + start_time + durationPrefix + duration;
                playVideo(contentUri);

                surfaceView.setVisibility(View.VISIBLE);
                bottom_lay.setVisibility(View.VISIBLE);
                date_list.setVisibility(View.GONE);
                epg_list.setVisibility(View.GONE);
                updateProgressBar();
                listTimer();
                break;
        }
    }


    /**
     * Leaving with Home releases the player. The surface stays visible, so the next onResume
     * rebuilds it and replays contentUri.
     */
    @Override
    public void onUserLeaveHint() {
        releaseMediaPlayer();


        super.onUserLeaveHint();
    }

    /**
     * The first resume after onCreate only clears is_create. Later resumes with the video on screen
     * rebuild the surface and replay contentUri.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Replays only after the first resume and only while the video is shown; otherwise the
        // lists stay as they were.
        if (!is_create && surfaceView.getVisibility() == View.VISIBLE) {
            if (libvlc != null) {
                releaseMediaPlayer();
                // Drop the current surface view reference.
                if (surfaceView != null)
                    surfaceView = null;

            }
            surfaceView = findViewById(R.id.surfaceView);
            holder = surfaceView.getHolder();
            holder.setFormat(PixelFormat.RGBX_8888);
            // Replays the last built contentUri. Its start and duration are those of the most
            // recent start or minute step.
            playVideo(contentUri);
            WindowManager wm = (WindowManager) getSystemService(StringTable.getWindowServiceName());
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // These locals shadow the fields set in playVideo. The surface is fixed to the
            // display's pixel size, while the fields keep their own values.
            int mVideoHeight = metrics.heightPixels;
            int mVideoWidth = metrics.widthPixels;
            holder.setFixedSize(mVideoWidth, mVideoHeight);
        }else {
            is_create = false;
        }
    }
}
