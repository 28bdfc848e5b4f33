/*
 * Plays the URL passed in the launching intent through LibVLC on a full-screen surface, with a
 * bottom control bar, a seek bar, and dialogs for audio tracks, subtitle tracks and aspect-ratio
 * steps. onCreate binds the views and calls playVideo, which releases any earlier player and
 * builds a fresh LibVLC and MediaPlayer; releaseMediaPlayer tears them down again on pause,
 * destroy, BACK, leave-hint and end of media. mUpdateTimeTask polls the player on mHandler to fill
 * the time labels and seek bar and reads the track lists once, while updateTimer restarts a
 * countdown in VideoPlayActivityTicker that hides the bar. Remote keys are split between
 * dispatchKeyEvent and the onKey callbacks: left and right seek 30 s, a short center or ENTER
 * press toggles play, and a long press or MENU opens PackageDlg over the config array.
 * MediaPlayerListener, holding a weak reference, replays the media when it ends.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.dialogs.PackageDlg;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import app.common.strings.EncryptedStrings;

/**
 * Acts as its own seek bar listener, VLC video output callback and click listener for the bottom
 * bar buttons; the two surface callbacks are left empty.
 */
public class VideoPlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener , IVLCVout.Callback, View.OnClickListener{

    public SurfaceView remote_subtitles_surface;
    public LinearLayout bottom_lay, def_lay;

    /**
     * Recreated by every playVideo call and set to null by releaseMediaPlayer, so code that runs
     * between a release and the next start sees null.
     */
    public MediaPlayer mMediaPlayer = null;

    public boolean first;
    public SeekBar seekBar;
    /**
     * Posts only mUpdateTimeTask; the hide-controls ticker runs on the separate handler field.
     */
    public Handler mHandler  = new Handler();
    /**
     * Audio and subtitle track descriptions, filled by mUpdateTimeTask while both are null and
     * never cleared by releaseMediaPlayer, so they carry over when playback is rebuilt.
     */
    public MediaPlayer.TrackDescription[] traks;
    public MediaPlayer.TrackDescription[] subtraks;
    public String[] resolutions;
    {
        // Three aspect-ratio values cycled by the resolution actions; the first and last entries
        // hold the same string, so each full cycle applies it twice.
        String outerResolution = EncryptedStrings.getFirstResolutionString();
        resolutions = new String[]{
                outerResolution, EncryptedStrings.getResolutionString(), outerResolution
        };
    }
    /**
     * Index into resolutions; the first resolution action steps to 1 before applying, so the entry
     * at index 0 is first applied only after wrapping.
     */
    public int current_resolution = 0;
    public static SurfaceView surfaceView;

    public TextView title_txt, end_txt, start_txt;
    public SurfaceHolder holder;
    public LibVLC libvlc;

    public int mWidth;
    public int mHeight;

    public ImageView imageView, img_play ;
    public String cont_url;
    public LinearLayout ly_audio,ly_lock,ly_oriantation,ly_play,ly_resolution,ly_subtitle;
    public Handler handler = new Handler();
    /**
     * Seek step in seconds during a DPAD left or right press; set to 30 and reset to 0 within the
     * same press, so every press moves by 30 s.
     */
    public int dration_time = 0;
    /**
     * Row chosen in whichever track dialog is open; shared by both dialogs and reset to the stored
     * choice each time one opens.
     */
    public int selected_item = 0;
    public List<String> pkg_datas;
    /**
     * True until the first onResume after onCreate; that resume skips its replay because onCreate
     * has already started playback.
     */
    public boolean is_create = true;
    /**
     * Set when a center or ENTER long press opens the options dialog, so the matching key-up does
     * not also toggle play; cleared by a dialog choice or by a new key-down.
     */
    public boolean is_long = false;

    @Override
    public void onClick(View v) {

        // ly_play toggles playback and swaps the icon to match the new state; ly_audio,
        // ly_subtitle and ly_resolution run the same actions as the options dialog.
        switch (v.getId()) {
            case R.id.ly_play:
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    img_play.setImageResource(R.mipmap.video_button_play);
                } else {
                    mMediaPlayer.play();
                    img_play.setImageResource(R.mipmap.video_button_pause);
                }
                break;
            case R.id.ly_audio:
               String no_audio = EncryptedStrings.getAudioButtonToast();
               // The audio dialog needs at least one track; a null array (tracks not read yet) and
               // an empty one give the same toast.
               if(traks != null) {
                    if(traks.length > 0) {
                        showAudioTracksList();
                    } else {
                        Toast.makeText(getApplicationContext(), no_audio, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), no_audio, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ly_subtitle:
                String txt = EncryptedStrings.getSubtitleButtonToast();
                if(subtraks != null) {
                    if(subtraks.length > 0) {
                        showSubTracksList();
                    } else {
                        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ly_resolution:
                // Steps the aspect ratio cyclically over three entries: at index 2 it becomes 3,
                // equals the length, and wraps to 0, so the order is 0, 1, 2, 0.
                current_resolution = current_resolution + 1;
                if(current_resolution == resolutions.length) {
                    current_resolution = 0;
                }
                mMediaPlayer.setAspectRatio(resolutions[current_resolution]);

                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediaplayer_vlc);

        // Every check is enabled on this thread and the VM, but the only penalty is a log entry,
        // so violations do not stop playback.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = (SurfaceView) findViewById(R.id.sfSurfaceView);
        // Tapping the video toggles the bottom bar; showing it also restarts the ten-second
        // countdown that hides it again.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottom_lay.getVisibility() == View.VISIBLE) {
                    bottom_lay.setVisibility(View.GONE);
                } else {
                    bottom_lay.setVisibility(View.VISIBLE);
                    updateTimer();
                }
            }
        });

        // Rows for the options dialog shown on a long press or MENU, copied from the config string
        // array in order.
        pkg_datas = new ArrayList<>();
        for (int i = 0; i < getResources().getStringArray(R.array.config).length; i++) {
            pkg_datas.add(getResources().getStringArray(R.array.config)[i]);
        }

        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);

        def_lay = (LinearLayout) findViewById(R.id.media_controller_loading_container);
        bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
        title_txt = (TextView) findViewById(R.id.title_txt);
        imageView = (ImageView) findViewById(R.id.imageView);
        start_txt = (TextView) findViewById(R.id.start_txt);
        end_txt = (TextView) findViewById(R.id.end_txt);
        seekBar = (SeekBar)findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        remote_subtitles_surface = (SurfaceView) findViewById(R.id.remote_subtitles_surface);
        remote_subtitles_surface.setZOrderMediaOverlay(true);
        remote_subtitles_surface.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        ly_audio = (LinearLayout) findViewById(R.id.ly_audio);
        ly_lock = (LinearLayout) findViewById(R.id.ly_lock);
        ly_oriantation = (LinearLayout) findViewById(R.id.ly_oriantation);
        ly_play = (LinearLayout) findViewById(R.id.ly_play);
        ly_resolution = (LinearLayout) findViewById(R.id.ly_resolution);
        ly_subtitle = (LinearLayout) findViewById(R.id.ly_subtitle);
        ly_subtitle.setOnClickListener(this);
        ly_lock.setOnClickListener(this);
        ly_oriantation.setOnClickListener(this);
        ly_play.setOnClickListener(this);
        ly_resolution.setOnClickListener(this);
        ly_subtitle.setOnClickListener(this);
        ly_audio.setOnClickListener(this);

        img_play = (ImageView) findViewById(R.id.img_play) ;
        String titleKey = EncryptedStrings.getTitleKey();
        title_txt.setText(getIntent().getStringExtra(titleKey));
        cont_url = getIntent().getStringExtra(EncryptedStrings.getContentUrlKey());

        try {
            // If building the request throws, only the placeholder is loaded.
            Picasso.with(this)
                    .load(getIntent().getStringExtra(EncryptedStrings.getImageUrlKey())).placeholder(R.mipmap.livestreamthumbloading)
                    .error(R.mipmap.livestreamthumbloading)
                    .into(this.imageView, null);
        } catch (Exception e) {
            Picasso.with(this).load(R.mipmap.livestreamthumbloading).into(this.imageView, null);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The surface buffer is fixed to the display size in pixels; mWidth and mHeight keep the
        // same values for playVideo's setWindowSize, which runs next.
        holder.setFixedSize(width, height);
        mHeight = displayMetrics.heightPixels;
        mWidth = displayMetrics.widthPixels;

        // First playback starts here; onResume skips its replay once because is_create is still
        // true.
        playVideo(cont_url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stored ints are reset to 0 with commit, which writes synchronously, before the
        // player is torn down.
        SharedPreferences settings = getSharedPreferences(EncryptedStrings.getFirstDestroyPrefsName(), MODE_PRIVATE);
        SharedPreferences.Editor editor1 = settings.edit();
        editor1.putInt(EncryptedStrings.getFirstDestroyPrefsKey(), 0);
        editor1.commit();
        SharedPreferences settings1 = getSharedPreferences(EncryptedStrings.getSecondDestroyPrefsName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = settings1.edit();
        editor.putInt(EncryptedStrings.getSecondDestroyPrefsKey(), 0);
        editor.commit();

        releaseMediaPlayer();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // startTracking on center and ENTER lets the framework report a long press to
        // onKeyLongPress; returning true consumes the key so no default action runs.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            event.startTracking();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            event.startTracking();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        // A long center press opens PackageDlg over pkg_datas; its listener treats position 0 as
        // subtitles, 1 as audio and 2 as an aspect-ratio step, matching the bottom bar buttons,
        // and ignores any other position.
        if (( keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // Marks the press as long so the key-up branch in dispatchKeyEvent skips its
            // play/pause toggle.
            is_long = true;
            PackageDlg.DialogPackageListener listener = new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog, int position) {
                    dialog.dismiss();
                    is_long = false;
                    switch (position) {
                        case 0:
                            String txt = EncryptedStrings.getCenterSubtitleToast();
                            if(subtraks != null) {
                                if(subtraks.length > 0) {
                                    showSubTracksList();
                                } else {
                                    Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            String audio = EncryptedStrings.getCenterAudioToast();
                            if(traks != null) {
                                if(traks.length > 0) {
                                    showAudioTracksList();
                                } else {
                                    Toast.makeText(getApplicationContext(), audio, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), audio, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            current_resolution = current_resolution + 1;
                            if(current_resolution == resolutions.length) {
                                current_resolution = 0;
                            }
                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;

                        default:
                            break;
                    }
                }
            };
             new PackageDlg(this, pkg_datas, listener).show();
            return true;
        } else
        if (( keyCode == KeyEvent.KEYCODE_ENTER)) {
            is_long = true;
            PackageDlg.DialogPackageListener listener = new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog, int position) {
                    dialog.dismiss();
                    is_long = false;
                    switch (position) {
                        case 0:
                            String txt = EncryptedStrings.getEnterSubtitleToast();
                            if(subtraks != null) {
                                if(subtraks.length > 0) {
                                    showSubTracksList();
                                } else {
                                    Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            String audio = EncryptedStrings.getEnterAudioToast();
                            if(traks != null) {
                                if(traks.length > 0) {
                                    showAudioTracksList();
                                } else {
                                    Toast.makeText(getApplicationContext(), audio, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), audio, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            current_resolution = current_resolution + 1;
                            if(current_resolution == resolutions.length) {
                                current_resolution = 0;
                            }
                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;

                        default:
                            break;
                    }
                }
            };
             new PackageDlg(this, pkg_datas, listener).show();
            return true;
        } else
            return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up for center and ENTER is consumed here; the play/pause toggle for a short press
        // happens in dispatchKeyEvent.
        if (( keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            return true;
        } else  if (( keyCode == KeyEvent.KEYCODE_ENTER)) {

            return true;
        } else
            return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // All handling sits in one try whose catch ignores the exception, so when mMediaPlayer is
        // null after a release, getTime throws and nothing here runs, yet super.dispatchKeyEvent
        // is still called.
        try {
            long pos = mMediaPlayer.getTime();
            long duration_video = mMediaPlayer.getLength();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Seeks back 30 s, clamped at the start: at pos 20000 ms, 20000 is below
                        // 30000 so the time becomes 1 ms; at pos 95000 ms it becomes 65000 ms.
                        dration_time = dration_time + 30;
                        if (pos < (dration_time * 1000)) {
                            mMediaPlayer.setTime(1);
                        } else {
                            mMediaPlayer.setTime(pos - (dration_time * 1000));
                        }
                        dration_time = 0 ;
                        updateProgressBar();
                        updateTimer();
                        if (bottom_lay.getVisibility() == View.GONE) {
                            bottom_lay.setVisibility(View.VISIBLE);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        dration_time = dration_time + 30;
                        // Seeks forward 30 s from pos, unless the whole media is shorter than 30
                        // s, in which case it jumps to 10 ms before the end; with length 600000
                        // and pos 100000 the new time is 130000.
                        if (duration_video < (dration_time * 1000)) {
                            mMediaPlayer.setTime(duration_video - 10);
                        } else {
                            mMediaPlayer.setTime(pos + (dration_time * 1000));
                        }
                        dration_time = 0 ;
                        updateProgressBar();
                        updateTimer();
                        if (bottom_lay.getVisibility() == View.GONE) {
                            bottom_lay.setVisibility(View.VISIBLE);
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        // ACTION_DOWN clears is_long before super dispatch reaches onKeyDown or
                        // onKeyLongPress, so only a long press detected during this press can set
                        // it again.
                        is_long = false ;
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        is_long = false ;
                        break;
                    // MENU opens the same options dialog as a long center or ENTER press, without
                    // setting is_long.
                    case KeyEvent.KEYCODE_MENU:
                        PackageDlg.DialogPackageListener listener = new PackageDlg.DialogPackageListener() {
                            @Override
                            public void OnItemClick(Dialog dialog, int position) {
                                dialog.dismiss();
                                    is_long = false;
                                    switch (position) {
                                        case 0:
                                            String txt = EncryptedStrings.getMenuSubtitleToast();
                                            if(subtraks != null) {
                                                if(subtraks.length > 0) {
                                                    showSubTracksList();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                        case 1:
                                            String audio = EncryptedStrings.getMenuAudioToast();
                                            if(traks != null) {
                                                if(traks.length > 0) {
                                                    showAudioTracksList();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), audio, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), audio, Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                        case 2:
                                            current_resolution = current_resolution + 1;
                                            if(current_resolution == resolutions.length) {
                                                current_resolution = 0;
                                            }
                                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };
                             new PackageDlg(this, pkg_datas, listener).show();

                        break;
                    case KeyEvent.KEYCODE_BACK:
                        // The first BACK only hides a visible bottom bar and consumes the key; a
                        // BACK with the bar hidden releases the player and finishes, and the key
                        // still goes on to super.
                        if (bottom_lay.getVisibility() == View.VISIBLE) {
                            bottom_lay.setVisibility(View.GONE);
                            return true;
                        } else {
                            releaseMediaPlayer();
                            finish();
                        }
                        break;
                    default:
                        break;
                }

            } else {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Key-up toggles play/pause only after a short press, since a long press
                        // has already opened the dialog; the bar is then shown and its hide
                        // countdown restarted.
                        if (is_long) {
                        } else {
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
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (is_long) {

                        } else {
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
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
        }

        return super.dispatchKeyEvent(event);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Every pause tears down the player; onResume rebuilds it and calls playVideo again with
        // the same URL.
        releaseMediaPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate only clears is_create; later resumes, including the one
        // forced on EndReached, re-read the display size and call playVideo.
        if(is_create) {
            is_create = false ;
        } else {
            // releaseMediaPlayer returns at once when libvlc is null, so this only acts if a
            // player is still alive, for example when onPause did not run first.
            if (libvlc != null) {
                releaseMediaPlayer();
                surfaceView = null;
            }

            // The view is looked up again because surfaceView may have just been set to null;
            // metrics are re-read because releaseMediaPlayer zeroed mWidth and mHeight.
            surfaceView = (SurfaceView)findViewById(R.id.sfSurfaceView);
            holder = surfaceView.getHolder();
            holder.setFormat(PixelFormat.RGBX_8888);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            holder.setFixedSize(width, height);
            mHeight = metrics.heightPixels;
            mWidth = metrics.widthPixels;
            playVideo(cont_url);
        }
    }

    public final void playVideo(final String url) {
        // Hides the layout that the EncounteredError event shows, then releases any earlier player
        // so each call starts with a fresh LibVLC and MediaPlayer.
        if(def_lay.getVisibility() == View.VISIBLE) {
            def_lay.setVisibility(View.GONE);
        }
        releaseMediaPlayer();

        Log.e(EncryptedStrings.getLogTag(), url);

        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);

        try {
            ArrayList<String> options = new ArrayList<>();

            // LibVLC is built from five option strings supplied by EncryptedStrings; their values
            // are passed through unchanged.
            options.add(EncryptedStrings.getOpenSlesOutputOption());
            options.add(EncryptedStrings.getHttpReconnectOption());
            options.add(EncryptedStrings.getAudioTimeStretchOption());
            options.add(EncryptedStrings.getNetworkCachingOption());
            options.add(EncryptedStrings.getVerboseOption());
            libvlc = new LibVLC(this, options);
            mMediaPlayer = new MediaPlayer(libvlc);

            // The listener holds only a weak reference to this activity.
            mMediaPlayer.setEventListener(mPlayerListener);

            // Setting up video output
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            // Video and subtitle surfaces and the window size are set before attachViews; mWidth
            // and mHeight must already hold the display size, which the callers read just before.
            vout.setVideoView(surfaceView);
            if (remote_subtitles_surface != null)
                vout.setSubtitlesView(remote_subtitles_surface);
            vout.setWindowSize(mWidth, mHeight);
            vout.addCallback(this);
            vout.attachViews();

            // The local Media reference is released once it has been handed to the player, which
            // then starts; the progress poll begins 100 ms later and the bar's hide countdown
            // restarts.
            Media m = new Media(libvlc, Uri.parse(url));
            mMediaPlayer.setMedia(m);
            m.release();
            mMediaPlayer.play();
            updateProgressBar();
            updateTimer();

        } catch (Exception e) {
            // Any failure while building the player or the media only shows a toast; fields set
            // before the failure keep their values.
            Toast.makeText(this, EncryptedStrings.getPlayErrorToast(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns at once if libvlc is null, so it can be called from onPause, onDestroy, BACK,
     * onUserLeaveHint and playVideo in any order. mMediaPlayer is released and set to null.
     */
    public final void releaseMediaPlayer() {
        if (libvlc == null)
            return;
        // The progress poll is removed before the player goes away; the poll would also stop on
        // its own once it finds mMediaPlayer null.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        // Views are detached before anything is released, then the player and finally the LibVLC
        // instance.
        vout.detachViews();
        holder = null;
        mMediaPlayer.release();
        mMediaPlayer = null;
        libvlc.release();
        libvlc = null;

        // Zeroed sizes are read again from the display by onCreate or onResume before the next
        // playVideo.
        mWidth = 0;
        mHeight = 0;
    }


    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Reposts itself on mHandler every 500 ms while a player exists; once mMediaPlayer is
            // null it does not repost, which ends the loop after a release.
            if (mMediaPlayer != null) {
                // Track lists are read here, after playback has started, and only while both
                // arrays are still null.
                if (traks == null && subtraks == null) {
                    first = false;
                    traks = mMediaPlayer.getAudioTracks();
                    subtraks = mMediaPlayer.getSpuTracks();
                }

                long totalDuration = mMediaPlayer.getLength();
                long currentDuration = mMediaPlayer.getTime();

                end_txt.setText("" + Utils.milliSecondsToTimer(totalDuration));
                start_txt.setText("" + Utils.milliSecondsToTimer(currentDuration));

                // The seek bar value comes from Utils from the current time and the
                // total length.
                int progress = (Utils.getProgressPercentage(currentDuration, totalDuration));

                // The same Utils scale is reversed by progressToTimer when the user lets go of the
                // thumb.
                seekBar.setProgress(progress);

                mHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * The first poll runs 100 ms after this call; each run then reposts itself every 500 ms.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The poll is stopped so it cannot overwrite the new position; the progress is turned into
        // milliseconds by Utils and applied, and polling restarts 100 ms later.
        mHandler.removeCallbacks(mUpdateTimeTask);
        long totalDuration = mMediaPlayer.getLength();
        int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

        mMediaPlayer.setTime(currentPosition);

        updateProgressBar();
    }

    @Override
    public void onUserLeaveHint() {
        // When the user leaves the activity, playback is released and the activity finishes rather
        // than staying paused in the back stack.
        releaseMediaPlayer();
        finish();
        super.onUserLeaveHint();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    /**
     * Static class with a weak reference, so this listener does not keep a finished activity
     * reachable.
     */
    public static class MediaPlayerListener implements MediaPlayer.EventListener {

        public WeakReference<VideoPlayActivity> mOwner;

        public MediaPlayerListener(VideoPlayActivity owner) {
            mOwner = new WeakReference<VideoPlayActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VideoPlayActivity player = mOwner.get();

            switch (event.type) {
                // At end of media the player is released and onResume is called with is_create
                // forced to false, which takes its rebuild branch and plays cont_url again from
                // the start.
                case MediaPlayer.Event.EndReached:
                    player.releaseMediaPlayer();
                    player.is_create = false ;
                    player.onResume();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    // An error shows def_lay; playVideo hides it again on the next start.
                    player.def_lay.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Seconds left before VideoPlayActivityTicker hides the bottom bar; updateTimer resets it to
     * 10.
     */
    public int maxTime;
    public MediaPlayer.EventListener mPlayerListener = new MediaPlayerListener(this);

    /**
     * The ticker currently posted on handler; kept so updateTimer can cancel it and the ticker can
     * repost itself.
     */
    public Runnable mTicker;
    // Counts maxTime seconds down, then hides the bottom controls
    public final void updateTimer() {

        // Cancelling the pending ticker first keeps only one countdown. Trace: the new ticker runs
        // at once and takes 10 to 9, then ticks once a second; the run at about 10 s finds 0 and
        // hides the bar.
        handler.removeCallbacks(mTicker);
        maxTime = 10;

        mTicker = new VideoPlayActivityTicker(this);
        mTicker.run();


    }


    /**
     * Lists audio track names in array order, so a row index equals the traks index used when OK
     * is pressed.
     */
    public final void showAudioTracksList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity.this);
        builder.setTitle(EncryptedStrings.getAudioDialogTitle());

        final ArrayList<String> al = new ArrayList<>();

        for (int i = 0; i < traks.length; i++) {
            al.add(traks[i].name);
        }
        SharedPreferences setting = getSharedPreferences(EncryptedStrings.getAudioPrefsName(), MODE_PRIVATE);

        // The preselected row is the stored int, or 0 when nothing is stored yet.
        int audio_lang = setting.getInt(EncryptedStrings.getAudioSelectionKey(), 0);

        int selected = audio_lang;
        selected_item = selected;

        builder.setSingleChoiceItems(al.toArray(new String[al.size()]), selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                VideoPlayActivity.this.selected_item = which;

            }
        });
        DialogInterface.OnClickListener ListOfClickOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK applies selected_item: the preselected row, or the row tapped since.
                SharedPreferences settings = getSharedPreferences(EncryptedStrings.getAudioSavePrefsName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The chosen row is stored with commit, and the track is switched by its VLC id,
                // not by the row number.
                editor.putInt(EncryptedStrings.getAudioTrackKey(), selected_item);
                editor.commit();
                mMediaPlayer.setAudioTrack(traks[selected_item].id);
            }
        };
        builder.setPositiveButton(EncryptedStrings.getAudioPositiveButton(), ListOfClickOk);
        // Cancel has no listener, so it only closes the dialog and leaves both the track and the
        // stored value unchanged.
        builder.setNegativeButton(EncryptedStrings.getAudioNegativeButton(), null);

        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Same flow as the audio dialog over subtraks: names in order, the stored row preselected (0
     * by default), and OK stores selected_item and sets the subtitle track by its id.
     */
    public final void showSubTracksList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity.this);
        builder.setTitle(EncryptedStrings.getSubtitleDialogTitle());

        final ArrayList<String> al = new ArrayList<String>();

        for (int i = 0; i < subtraks.length; i++) {
            al.add(subtraks[i].name);

        }
        SharedPreferences setting = getSharedPreferences(EncryptedStrings.getSubPrefsName(), MODE_PRIVATE);

        int sub_lang = setting.getInt(EncryptedStrings.getSubtitleSelectionKey(), 0);
        int selected = sub_lang;
        selected_item = selected;
        builder.setSingleChoiceItems(al.toArray(new String[al.size()]), selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                VideoPlayActivity.this.selected_item = which ;

            }
        });
        DialogInterface.OnClickListener ListOfClickOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences settings = getSharedPreferences(EncryptedStrings.getSubtitleSavePrefsName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(EncryptedStrings.getSubtitleTrackKey(), selected_item);
                editor.commit();
                mMediaPlayer.setSpuTrack(subtraks[selected_item].id);
            }
        };
        builder.setPositiveButton(EncryptedStrings.getSubtitlePositiveButton(), ListOfClickOk);
        builder.setNegativeButton(EncryptedStrings.getSubtitleNegativeButton(), null);

        AlertDialog ad = builder.create();
        ad.show();
    }
}
