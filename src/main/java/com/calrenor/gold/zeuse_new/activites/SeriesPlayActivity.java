/*
 * Plays the episode at MyApp.episode_pos from MyApp.movieModels through LibVLC. Video goes to a
 * full-screen surface, and subtitles go to a second translucent surface layered above it. onCreate
 * builds the stream URL and calls playVideo. playVideo tears down any previous player, builds a
 * new LibVLC and MediaPlayer, attaches the surfaces, starts playback and then calls mediaSeekTo to
 * offer resuming from a saved position. releaseMediaPlayer saves the current time under the
 * episode title and frees the player; onPause, onDestroy, onUserLeaveHint, BACK and end-of-media
 * all call it. Two handlers drive the UI: mHandler polls the player every 500 ms for the seek bar,
 * and handler runs a TickerRunnable countdown that hides the control bar. Remote keys seek by 30
 * s, toggle play on a short press, and open an options menu on MENU or a long press.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.dialogs.MediaDlg;
import com.calrenor.gold.zeuse_new.dialogs.PackageDlg;
import com.calrenor.gold.zeuse_new.models.MovieModel;
import com.calrenor.gold.zeuse_new.models.PositionModel;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import lookup.app.strings.EncryptedStrings;

/**
 * Registered as its own seek bar listener in onCreate, as the video-output callback in playVideo,
 * and as the click listener for every control-bar layout.
 */
public class SeriesPlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,IVLCVout.Callback, View.OnClickListener {

    public SurfaceHolder holder;
    /**
     * Static, so all instances of this activity share it; onCreate and onResume each reassign it
     * from the current layout before playVideo hands it to the video output.
     */
    public static SurfaceView surfaceView;
    /**
     * Screen pixel size passed to vout.setWindowSize; releaseMediaPlayer zeroes both, so they must
     * be reloaded from DisplayMetrics before every playVideo call.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Null until playVideo builds it and null again after releaseMediaPlayer.
     */
    public MediaPlayer mMediaPlayer = null;
    /**
     * Its nullness is the flag releaseMediaPlayer and onResume test to tell whether a player is
     * currently live.
     */
    public LibVLC libvlc;
    public LinearLayout def_lay;
    public String stream_id;
    /**
     * Full stream URL built once in onCreate and reused by onResume to restart the same episode.
     */
    public String cont_url;
    public String name;
    /**
     * The same list object held in MyApp.movieModels; pos indexes into it.
     */
    public List<MovieModel> movieModels;
    public ImageView imageView;
    public SeekBar seekBar;
    public TextView start_txt, end_txt, title_txt;
    public ImageView img_play;
    public LinearLayout bottom_lay;
    public LinearLayout ly_audio, ly_lock, ly_oriantation, ly_play, ly_resolution, ly_subtitle;
    /**
     * Index of the current episode, copied from MyApp.episode_pos; the end-of-media listener
     * increments both together before recreating the activity.
     */
    public int pos = 0;
    /**
     * Key for saved positions: releaseMediaPlayer and mediaSeekTo both match PositionModel entries
     * by equal title.
     */
    public String title;
    /**
     * Playback time in milliseconds, captured at the start of releaseMediaPlayer.
     */
    public long media_position;

    public SurfaceView remote_subtitles_surface;

    /**
     * Aspect-ratio strings cycled through by current_resolution, which wraps to 0 on reaching the
     * length of 3: 0, 1, 2, 0, and so on.
     */
    public String[] resolutions = {EncryptedStrings.getFirstAspectRatio(), EncryptedStrings.getSecondAspectRatio(), EncryptedStrings.getFirstAspectRatio()};
    public int current_resolution = 0;

    /**
     * Runs mUpdateTimeTask; it is kept separate from handler, so cancelling one loop never cancels
     * the other.
     */
    public Handler mHandler = new Handler();

    /**
     * Seconds left before TickerRunnable hides the control bar; updateTimer resets it to 10.
     */
    public int maxTime;
    /**
     * The current TickerRunnable; each tick reposts owner.mTicker, so replacing this field
     * redirects the countdown to the new instance.
     */
    public Runnable mTicker;
    public Handler handler = new Handler();

    /**
     * Audio and subtitle track descriptions, read once by mUpdateTimeTask; they stay null until
     * the first poll, which is why every menu path checks them before opening a list.
     */
    public MediaPlayer.TrackDescription[] traks, subtraks;
    public boolean first;
    /**
     * Index into positionModels of the saved entry that matched the title; the resume dialog's
     * play callback reads it.
     */
    public int position;
    public List<PositionModel> positionModels;


    /**
     * Option labels loaded from R.array.pkg; the menu handlers treat index 0 as subtitles, 1 as
     * audio and 2 as aspect ratio.
     */
    public List<String> pkg_datas;
    /**
     * Seek step in seconds: it is set to 30 and reset to 0 on each DPAD press, so every press
     * moves exactly 30 s.
     */
    public int dration_time = 0;
    /**
     * Shared by both track dialogs; it holds the highlighted row until OK applies it.
     */
    public int selected_item = 0;
    /**
     * True only until the first onResume, which follows onCreate directly, so that resume does not
     * start a second player.
     */
    public boolean is_create = true;
    /**
     * Set by a long press so that the key-up of that same press does not also toggle play and
     * pause.
     */
    public boolean is_long = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_play);

        // StrictMode with detectAll and penaltyLog only logs violations on this thread and VM; it
        // never crashes the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build());

        // Full-screen window that stays awake for the whole time the activity is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        pkg_datas = new ArrayList<>();
        // Copies the string array one element at a time; the resource is fetched again on each
        // iteration.
        for (int i = 0; i < getResources().getStringArray(R.array.pkg).length; i++){
            pkg_datas.add(getResources().getStringArray(R.array.pkg)[i]);
        }

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        // Tapping the video toggles the control bar; showing it also restarts the 10-second
        // auto-hide countdown.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottom_lay.getVisibility() == View.VISIBLE){
                    bottom_lay.setVisibility(View.GONE);
                }else{
                    bottom_lay.setVisibility(View.VISIBLE);
                    updateTimer();
                }
            }
        });

        // Reads shared app state set by the caller; MyApp.movieModels must be non-null and
        // episode_pos must be a valid index, or these lines throw.
        pos = MyApp.episode_pos;
        movieModels = MyApp.movieModels;
         stream_id = movieModels.get(pos).id;
         name = movieModels.get(pos).title;
         String type = movieModels.get(pos).type;

        holder = surfaceView.getHolder();
        // The video surface uses an opaque 32-bit format, while the subtitle surface below is
        // translucent so the video shows through it.
        holder.setFormat(PixelFormat.RGBX_8888);

        def_lay = findViewById(R.id.def_lay);
        bottom_lay = findViewById(R.id.bottom_lay);
        title_txt = findViewById(R.id.title_txt);
        imageView = findViewById(R.id.imageView);
        start_txt = findViewById(R.id.start_txt);
        end_txt = findViewById(R.id.end_txt);
        seekBar = findViewById(R.id.seek);
        seekBar.setOnSeekBarChangeListener(this);

        // separate surface drawn above the video for subtitles
        this.remote_subtitles_surface = (SurfaceView) findViewById(R.id.remote_subtitles_surface);
        // Media-overlay Z order places the subtitle surface above the video surface but still
        // below the window's normal views.
        this.remote_subtitles_surface.setZOrderMediaOverlay(true);
        this.remote_subtitles_surface.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        ly_audio = findViewById(R.id.ly_audio);
        ly_lock = findViewById(R.id.ly_lock);
        ly_oriantation = findViewById(R.id.ly_oriantation);
        ly_play = findViewById(R.id.ly_play);
        ly_resolution = findViewById(R.id.ly_resolution);
        ly_subtitle = findViewById(R.id.ly_subtitle);
        ly_subtitle.setOnClickListener(this);
        ly_lock.setOnClickListener(this);
        ly_oriantation.setOnClickListener(this);
        ly_play.setOnClickListener(this);
        ly_resolution.setOnClickListener(this);
        ly_subtitle.setOnClickListener(this);
        ly_audio.setOnClickListener(this);

        img_play = findViewById(R.id.img_play);

        title_txt.setText(name);
        String host = Constants.GetAppDomain(this);
        // The URL is joined as host, prefix, user, separator, password, separator, stream id, type
        // parameter and the episode's type.
        cont_url = host + EncryptedStrings.getStreamUrlPrefix()+ MyApp.user + EncryptedStrings.getStreamUrlSeparator()+ MyApp.pass + EncryptedStrings.getStreamUrlSeparator()+ stream_id + EncryptedStrings.getTypeParam() + type;

        title = name;
        // The poster URL comes from an intent extra; if building the request throws, the catch
        // falls back to loading the default background drawable.
        try {
            Picasso.with(this)
                    .load(getIntent().getStringExtra(EncryptedStrings.getImageExtraKey()))
                    .placeholder(R.drawable.def_bg)
                    .error(R.drawable.def_bg)
                    .into(imageView, null);
        }catch (Exception e){
            Picasso.with(this)
                    .load(R.drawable.def_bg)
                    .into(imageView, null);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height_Screen = displayMetrics.heightPixels;
        int width_Screen = displayMetrics.widthPixels;

        // The surface buffer is fixed to the full screen size in pixels, and the same values are
        // kept for vout.setWindowSize.
        holder.setFixedSize(width_Screen, height_Screen);

        mHeight = displayMetrics.heightPixels;
        mWidth = displayMetrics.widthPixels;

        playVideo(cont_url);
    }

    /**
     * Polling loop for the seek bar. On every run it reads length and time in milliseconds, shows
     * both as text and sets the progress. It reschedules itself only while mMediaPlayer is
     * non-null, so releasing the player ends the loop on its next run.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (mMediaPlayer != null) {
                // Tracks are fetched only while both arrays are still null. Once either is set,
                // the arrays are kept for the life of the activity; releaseMediaPlayer does not
                // clear them.
                if (traks == null && subtraks == null) {
                    first = false;
                    traks = mMediaPlayer.getAudioTracks();
                    subtraks = mMediaPlayer.getSpuTracks();
                }

                long totalDuration = mMediaPlayer.getLength();
                long currentDuration = mMediaPlayer.getTime();

                // Displaying Total Duration time
                end_txt.setText("" + Utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                start_txt.setText("" + Utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);

                // Running this thread after 500 milliseconds
                mHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Starts the polling loop after 100 ms. It does not cancel a pending run, so repeated
        // calls can queue more than one chain until removeCallbacks clears them all.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Static nested listener that holds the activity only through a WeakReference, so the native
     * player's listener does not keep the activity strongly reachable.
     */
    public static class MediaPlayerListener implements MediaPlayer.EventListener {
        public WeakReference<SeriesPlayActivity> mOwner;

        public MediaPlayerListener(SeriesPlayActivity owner) {
            mOwner = new WeakReference<SeriesPlayActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            SeriesPlayActivity player = mOwner.get();
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    // Releasing first also saves the finished episode's position. With 3 episodes,
                    // pos 1 becomes 2 and the activity is recreated, so onCreate reads the new
                    // MyApp.episode_pos; at pos 2 the activity finishes instead.
                    player.releaseMediaPlayer();
                    if (player.pos < player.movieModels.size()-1){
                        // continue with the next episode
                        MyApp.episode_pos = ++player.pos;
                        player.recreate();
                    }
                    else
                        player.finish();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    // Shows the default layout; playVideo hides it again on the next start.
                    player.def_lay.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Left empty: nothing happens while dragging, and the seek is applied only when the thumb is
     * released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Stops polling so the loop cannot overwrite the dragged progress, converts progress to
     * milliseconds with Utils.progressToTimer, seeks, then restarts polling.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
        long totalDuration = mMediaPlayer.getLength();
        int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

        mMediaPlayer.setTime(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Handles both key-down and key-up for the remote. Because the whole body sits in a try, any
     * exception, such as from a released player, is swallowed and the event still reaches super.
     * Only BACK with the bar visible returns early.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            long time_curr = mMediaPlayer.getTime();
            long time_total = mMediaPlayer.getLength();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Example: with current time 20000 ms the 30000 ms step exceeds it, so
                        // playback goes to 1 ms; at 95000 ms it goes to 65000 ms.
                        dration_time += 30;
                        if (time_curr < dration_time * 1000){
                            mMediaPlayer.setTime(1);
                        }else{
                            time_curr -= dration_time * 1000;
                            mMediaPlayer.setTime(time_curr);
                        }
                        dration_time = 0;
                        // After a seek, polling and the auto-hide countdown restart and the bar is
                        // shown.
                        updateProgressBar();
                        updateTimer();
                        if(bottom_lay.getVisibility() == View.GONE){
                            bottom_lay.setVisibility(View.VISIBLE);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        dration_time +=30;
                        // The clamp compares the total length with the step; for a 20000 ms stream
                        // that gives setTime(19990), otherwise the current time plus 30000 ms.
                        if (time_total < dration_time * 1000){
                            mMediaPlayer.setTime(time_total - 10);
                        }else{
                            time_curr += dration_time * 1000;
                            mMediaPlayer.setTime(time_curr);
                        }
                        dration_time = 0;
                        updateProgressBar();
                        updateTimer();
                        if(bottom_lay.getVisibility() == View.GONE){
                            bottom_lay.setVisibility(View.VISIBLE);
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                         // MENU opens the same three-option menu as a long press; choosing an item
                         // clears is_long.
                         new PackageDlg(this, pkg_datas, new PackageDlg.DialogPackageListener() {
                             @Override
                             public void OnItemClick(Dialog dialog,  int pos) {
                                 dialog.dismiss();
                                 is_long = false;
                                 switch (pos){
                                     case 0:
                                         if (subtraks != null && subtraks.length > 0){
                                             showSubTracksList();
                                         }else{
                                             Toast.makeText(getApplicationContext(), EncryptedStrings.getSubtitleNoTracksMsg(), Toast.LENGTH_LONG).show();
                                         }
                                         break;
                                     case 1:
                                         if (traks != null && traks.length > 0 ){
                                             showAudioTracksList();
                                         }else{
                                             Toast.makeText(getApplicationContext(), EncryptedStrings.getMenuNoAudioTracksMsg(), Toast.LENGTH_LONG).show();
                                         }
                                         break;
                                     case 2:
                                         current_resolution ++;
                                         if (current_resolution == resolutions.length)
                                             current_resolution = 0;
                                         // Cycles to the next aspect-ratio string; see resolutions
                                         // for the wrap order.
                                         mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                                         break;
                                 }
                             }
                         }).show();
                         break;
                    case KeyEvent.KEYCODE_BACK:
                        // The first BACK only hides the bar and consumes the event; a BACK with
                        // the bar hidden releases the player, finishes, and still passes the event
                        // to super.
                        if(bottom_lay.getVisibility() == View.VISIBLE){
                            bottom_lay.setVisibility(View.GONE);
                            return true;
                        }else{
                            releaseMediaPlayer();
                            finish();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Each new key-down clears the flag, so a press starts as short until
                        // onKeyLongPress marks it long.
                        is_long = false;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        is_long = false;
                        break;

                    default:
                        break;
                }
            }else{
                // Reached for key-up: a short CENTER or ENTER press toggles play and pause, shows
                // the bar and restarts the countdown.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if(!is_long) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                            } else {
                                mMediaPlayer.play();
                            }
                            if (bottom_lay.getVisibility() == View.GONE) {
                                bottom_lay.setVisibility(View.VISIBLE);
                            }
                            updateTimer();
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        if(!is_long) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                            } else {
                                mMediaPlayer.play();
                            }
                            if (bottom_lay.getVisibility() == View.GONE) {
                                bottom_lay.setVisibility(View.VISIBLE);
                            }
                            updateTimer();
                        }
                        break;
                }
            }
        }catch (Exception e){

        }

        // super routes the event on to onKeyDown, onKeyUp and onKeyLongPress, which run after the
        // handling above.
        return super.dispatchKeyEvent(event);
    }

    /**
     * startTracking on CENTER and ENTER is what lets the framework call onKeyLongPress; returning
     * true consumes the down event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            event.startTracking();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Long CENTER or ENTER sets is_long before the matching key-up arrives in dispatchKeyEvent,
     * which then skips the play toggle, and opens the options menu. Only the toast messages differ
     * between the two keys.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            is_long =true;
            new PackageDlg(this, pkg_datas, new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog,  int pos) {
                    dialog.dismiss();
                    is_long = false;
                    switch (pos){
                        case 0:
                            if (subtraks != null && subtraks.length > 0){
                                showSubTracksList();
                            }else{
                                Toast.makeText(getApplicationContext(), EncryptedStrings.getCenterNoSubTracksMsg(), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            if (traks != null && traks.length > 0 ){
                                showAudioTracksList();
                            }else{
                                Toast.makeText(getApplicationContext(), EncryptedStrings.getCenterNoAudioTracksMsg(), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            current_resolution ++;
                            if (current_resolution == resolutions.length)
                                current_resolution = 0;
                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;
                    }
                }
            }).show();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            is_long =true;
            new PackageDlg(this, pkg_datas, new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog,  int pos) {
                    dialog.dismiss();
                    is_long = false;
                    switch (pos){
                        case 0:
                            if (subtraks != null && subtraks.length > 0){
                                showSubTracksList();
                            }else{
                                Toast.makeText(getApplicationContext(), EncryptedStrings.getEnterNoSubTracksMsg(), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            if (traks != null && traks.length > 0 ){
                                showAudioTracksList();
                            }else{
                                Toast.makeText(getApplicationContext(), EncryptedStrings.getEnterNoAudioTracksMsg(), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            current_resolution ++;
                            if (current_resolution == resolutions.length)
                                current_resolution = 0;
                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;
                    }
                }
            }).show();
            return true;


        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Consumes CENTER and ENTER key-ups so default handling does nothing more; the play toggle
     * already ran in dispatchKeyEvent.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Leaving the foreground frees the player and saves its position; onResume builds a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseMediaPlayer();
    }

    /**
     * Resets two stored integers to 0 under names and keys taken from EncryptedStrings. The
     * release call does nothing if the player was already freed in onPause, because libvlc is null
     * then.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences.Editor editor = getSharedPreferences(EncryptedStrings.getFirstResetPrefsName(), MODE_PRIVATE).edit();
        editor.putInt(EncryptedStrings.getFirstResetKey(), 0);
        editor.commit();
        getSharedPreferences(EncryptedStrings.getSecondResetPrefsName(), MODE_PRIVATE).edit()
                .putInt(EncryptedStrings.getSecondResetKey(), 0).commit();
        releaseMediaPlayer();
    }

    /**
     * Skips the resume that directly follows onCreate. Later resumes free any live player, look up
     * the surface and holder again (release nulls holder), reread screen size into mWidth and
     * mHeight, and replay cont_url.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(is_create){
            is_create = false;
        }else{
            if (libvlc != null) {
                releaseMediaPlayer();
                surfaceView = null;
            }
            surfaceView = findViewById(R.id.surface);
            holder = surfaceView.getHolder();
            holder.setFormat(PixelFormat.RGBX_8888);

            WindowManager windowManager = (WindowManager) getSystemService(EncryptedStrings.getResumeWindowServiceName());
            DisplayMetrics  displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int height_Screen = displayMetrics.heightPixels;
            int width_Screen = displayMetrics.widthPixels;

            holder.setFixedSize(width_Screen, height_Screen);

            mHeight = displayMetrics.heightPixels;
            mWidth = displayMetrics.widthPixels;

            playVideo(cont_url);
        }
    }

    /**
     * Only forwards to super; the surface keeps the size fixed earlier.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the error layout, frees any old player, re-asserts full screen, builds LibVLC with
     * five options, wires the output views, then plays the media and hands over to mediaSeekTo.
     */
    public final void playVideo(String lnk) {
        if(def_lay.getVisibility() == View.VISIBLE)
            def_lay.setVisibility(View.GONE);

        releaseMediaPlayer();

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        try {
            ArrayList<String> options = new ArrayList<String>();

            options.add(EncryptedStrings.getFirstVlcOption());
            options.add(EncryptedStrings.getSecondVlcOption());
            options.add(EncryptedStrings.getThirdVlcOption());
            options.add(EncryptedStrings.getFourthVlcOption());
            options.add(EncryptedStrings.getFifthVlcOption());

            // The option strings come from EncryptedStrings and are passed unchanged to the LibVLC
            // constructor.
            libvlc = new LibVLC(this, options);
            holder.setKeepScreenOn(true);

            // Create a new media player
            mMediaPlayer = new MediaPlayer(libvlc);
            // mPlayerListener is a field initializer, so it already exists by the time onCreate
            // runs.
            mMediaPlayer.setEventListener(mPlayerListener);

            // Set up video output
            final IVLCVout vout = mMediaPlayer.getVLCVout();

            // The video and subtitle views, window size and callback must all be set before
            // attachViews binds them to the output.
            vout.setVideoView(surfaceView);
            if (this.remote_subtitles_surface != null)
                vout.setSubtitlesView(this.remote_subtitles_surface);


            vout.setWindowSize(mWidth, mHeight);
            vout.addCallback(this);
            vout.attachViews();

            // setMedia takes its own reference to the media, so the local one is released straight
            // away.
            Media media = new Media(libvlc, Uri.parse(lnk));

            mMediaPlayer.setMedia(media);
            media.release();
            mMediaPlayer.play();

            // Runs after play starts, so a resume dialog appears over media that is already
            // playing.
            mediaSeekTo();
        } catch (Exception e) {
            Toast.makeText(this, EncryptedStrings.getPlayErrorMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns early when libvlc is null, so the many callers can invoke it repeatedly. Otherwise
     * it saves the position and then tears down the player in a fixed order.
     */
    public final void releaseMediaPlayer() {
        if (libvlc == null)
            return;

        media_position = mMediaPlayer.getTime();
            // save position
            PositionModel positionModel = new PositionModel();
            positionModel.position = media_position;
            positionModel.title = title;
            Map conf= MyApp.instance.getPreference().values;
            String positions_str = EncryptedStrings.getPositionsKey();
            // The stored value is cast to a PositionModel list; a null preference map or missing
            // key starts a new list with just this entry.
            positionModels = (List<PositionModel>)(conf == null ? null : conf.get(positions_str));
            if (positionModels == null){
                positionModels = new ArrayList<>();
                positionModels.add(positionModel);
            }else{
                // Drops entries with this title, then appends the new one, so the latest position
                // ends up last.
                for (int i = 0; i < positionModels.size(); i++){
                    if (title.equals(positionModels.get(i).title)){
                        positionModels.remove(i);
                    }
                }
                positionModels.add(positionModel);
            }
            // Writes the updated list back under the same positions key.
            MyApp.instance.getPreference().put(positions_str, positionModels);


        // Polling stops before mMediaPlayer becomes null. Views are detached before the player is
        // released, and the player is released before libvlc.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        holder = null;
        mMediaPlayer.release();
        mMediaPlayer = null;
        libvlc.release();
        libvlc = null;

        // Zeroed here, so onCreate or onResume must reload them before the next playVideo.
        mWidth = 0;
        mHeight = 0;
    }



    /**
     * Registered through vout.addCallback but left empty; surface changes need no action here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    public MediaPlayer.EventListener mPlayerListener = new MediaPlayerListener(this);


    /**
     * Leaving via Home closes playback and the activity rather than pausing in the background.
     */
    @Override
    public void onUserLeaveHint() {
        releaseMediaPlayer();
        finish();
        super.onUserLeaveHint();
    }

    /**
     * Reads the list stored under the key from getSeekPositionsKey. With no list, it starts
     * polling and the countdown. Otherwise each entry whose title matches opens a resume dialog.
     * If nothing matches, it starts when the loop reaches the last entry: for titles [A, B] and
     * title C, index 1 is last and starts it. An empty list starts nothing.
     */
    public final void mediaSeekTo() {
        Map conf= MyApp.instance.getPreference().values;
        String positions_str = EncryptedStrings.getSeekPositionsKey();
        positionModels = (List<PositionModel>)(conf == null ? null : conf.get(positions_str));
        if (positionModels == null){
            // start
            updateProgressBar();
            updateTimer();
        }else{
            for (int i = 0; i < positionModels.size(); i++){
                if (title.equals(positionModels.get(i).title)){
                    // show resume dialog
                    position = i;
                    // The dialog's callbacks read position, which is set just above.
                    new MediaDlg(this, new MediaDlg.DialogUpdateListener() {
                        @Override
                        public void OnPlayClick(Dialog dialog) {
                            dialog.dismiss();
                            // This local pos shadows the episode index field. Example: a saved
                            // 3000 ms resumes at 0; a saved 65000 ms resumes at 60000.
                            long pos = positionModels.get(position).position;
                            // resume 5 seconds before the saved position
                            if (pos < 5 * 1000)
                                mMediaPlayer.setTime(0);
                            else
                                mMediaPlayer.setTime(pos - 5 * 1000);

                            // start
                            updateProgressBar();
                            updateTimer();
                        }

                        @Override
                        public void OnSkipClick(Dialog dialog) {
                            // Skip keeps playing from the start and restarts polling only; the
                            // auto-hide countdown is not started here.
                            dialog.dismiss();

                            // start
                            updateProgressBar();
                        }
                    }).show();
                }else{
                    if (i == positionModels.size() - 1){
                        // start
                        updateProgressBar();
                        updateTimer();
                    }
                }
            }
        }
    }


    /**
     * Handles the control-bar layouts; ly_lock and ly_oriantation are registered but match no
     * case, so tapping them does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ly_play:
                // Toggles playback and swaps the icon to show the action the next tap will take.
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.pause();
                    img_play.setImageResource(R.drawable.player_play);
                }else{
                    mMediaPlayer.play();
                    img_play.setImageResource(R.drawable.player_pause);
                }

                break;
            case R.id.ly_resolution:
                current_resolution ++;
                if (current_resolution == resolutions.length)
                    current_resolution = 0;
                mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                break;
            case R.id.ly_subtitle:
                if (subtraks != null && subtraks.length > 0){
                    showSubTracksList();
                }else{
                    Toast.makeText(getApplicationContext(), EncryptedStrings.getNoSubTracksMsg(), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ly_audio:
                if (traks != null && traks.length > 0 ){
                    showAudioTracksList();
                }else{
                    Toast.makeText(getApplicationContext(), EncryptedStrings.getNoAudioTracksMsg(), Toast.LENGTH_LONG).show();
                }

                break;

        }
    }

    /**
     * Lists the audio track names, preselects the index read from shared preferences, and on OK
     * stores the chosen index and switches to that track's id. Callers check that traks is
     * non-null and non-empty first.
     */
    public final void showAudioTracksList() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(EncryptedStrings.getAudioDialogTitle());
        int i = 0;
        ArrayList<String> audioTracksList = new ArrayList<String>();
        while (i < traks.length) {
            audioTracksList.add(traks[i].name);
            i++;
        }
        String[] audioTracks = audioTracksList.toArray(new String[audioTracksList.size()]);
        SharedPreferences m_SharedPreferences = this.getSharedPreferences(EncryptedStrings.getAudioDialogPrefsName(), MODE_PRIVATE);
        int audioTrackSelectedID = m_SharedPreferences.getInt(EncryptedStrings.getAudioSelectedKey(), 0);
        selected_item = audioTrackSelectedID;

        alert.setSingleChoiceItems(audioTracks, audioTrackSelectedID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // selected_item starts at the preselected item. OK applies the item tapped last.
                selected_item = item;
            }
        });

        alert.setPositiveButton(EncryptedStrings.getAudioPositiveText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences.Editor m_Editor = getSharedPreferences(EncryptedStrings.getAudioPrefsName(), MODE_PRIVATE).edit();
                m_Editor.putInt(EncryptedStrings.getAudioSaveKey(), selected_item);
                m_Editor.commit();

                // Maps the chosen row to a track through traks[selected_item].id, because the
                // player selects tracks by id, not by list index.
                mMediaPlayer.setAudioTrack(traks[selected_item].id);
            }
        });
        // Cancel closes the dialog without saving or changing the track.
        alert.setNegativeButton(EncryptedStrings.getAudioNegativeText(), null);
        alert.create().show();
    }

    /**
     * Same flow as the audio list, applied to subtitle tracks through setSpuTrack; callers check
     * subtraks first.
     */
    public final void showSubTracksList() {
        AlertDialog.Builder alert = new AlertDialog.Builder(SeriesPlayActivity.this);
        alert.setTitle(EncryptedStrings.getSubtitleDialogTitle());
        int i = 0;

        ArrayList<String> trackList = new ArrayList<String>();
        while (i < subtraks.length) {
            trackList.add(subtraks[i].name);
            i++;
        }

        String[] SUtracks = trackList.toArray(new String[trackList.size()]);
        SharedPreferences m_SharedPreferences = SeriesPlayActivity.this.getSharedPreferences(EncryptedStrings.getSubtitleDialogPrefsName(), MODE_PRIVATE);
        int SUTrackSelectedID = m_SharedPreferences.getInt(EncryptedStrings.getSubtitleSelectedKey(), 0);
        // The preference name and key read here come from different getters than those written on
        // OK below.
        selected_item = SUTrackSelectedID;

        alert.setSingleChoiceItems(SUtracks, SUTrackSelectedID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selected_item = item;
            }
        });

        alert.setPositiveButton(EncryptedStrings.getSubtitlePositiveText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The value is now selected_item

                SharedPreferences.Editor m_Editor = getSharedPreferences(EncryptedStrings.getSubtitlePrefsName(), MODE_PRIVATE).edit();
                m_Editor.putInt(EncryptedStrings.getSubtitleSaveKey(), selected_item);
                m_Editor.commit();

                // Applies the subtitle track by its id, taken from the row's position in subtraks.
                mMediaPlayer.setSpuTrack(subtraks[selected_item].id);
            }
        });

        alert.setNegativeButton(EncryptedStrings.getSubtitleNegativeText(), null);
        alert.create().show();
    }

    /**
     * Restarts the auto-hide countdown. It removes the old ticker, sets 10 seconds, and runs a new
     * TickerRunnable at once. Each tick decrements and reposts itself 1 s later: 10 becomes 9 at
     * once, and 1 becomes 0 about 9 s later. The tick after that, about 10 s after the call, finds
     * maxTime below 1 and hides the bar.
     */
    public final void updateTimer() {
        handler.removeCallbacks(mTicker);
        maxTime = 10;
        mTicker = new TickerRunnable(this);
        mTicker.run();
    }

}
