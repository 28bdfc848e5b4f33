/*
 * Plays live channels full screen through LibVLC, one stream URL at a time, built from the app
 * domain, MyApp's user and pass and the chosen channel's stream_id. The choice is held as
 * channel_pos, an index into full_datas, and sub_pos, an index into that group's channels. A
 * switch by key, swipe, typed number, list or grid click or search stores both positions,
 * refreshes the title and icon, releases the old player and calls playVideo, after a PIN dialog
 * for locked channels, then getEpg, whose reply fills epgList for mUpdateTimeTask to draw once a
 * minute. Handler countdowns hide the lists and then the info bar, commit typed numbers, and run
 * updateStream's four-hour count. onPause and onUserLeaveHint release playback, and onResume
 * replays it except on the resume that follows onCreate.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.MainListAdapter;
import com.calrenor.gold.zeuse_new.adapters.SubGridAdapter;
import com.calrenor.gold.zeuse_new.adapters.SubListAdapter;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.dialogs.PackageDlg;
import com.calrenor.gold.zeuse_new.dialogs.PinDlg;
import com.calrenor.gold.zeuse_new.dialogs.SearchDlg;
import com.calrenor.gold.zeuse_new.listner.DoubleClickListener;
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.ChannelModels;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

import lookup.app.strings.EncryptedStrings;

/**
 * The activity is its own listener for list and grid clicks, button clicks, swipes and double
 * taps, long clicks on the video surface, EPG results, seek bar changes and LibVLC surface
 * callbacks, so one set of public fields carries the state that all those callbacks read and
 * write. The Handlers are created with the activity and their tickers post back to the thread that
 * built it.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        SimpleGestureFilter.SimpleGestureListener, View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener, IVLCVout.Callback {

    /**
     * Set by playVideo and cleared by releaseMediaPlayer. releaseMediaPlayer returns at once while
     * it is null, and mUpdateTimeTask neither draws nor schedules its next run without it, so the
     * minute refresh stops once playback is released.
     */
    public LibVLC libvlc;
    /**
     * Built on libvlc by playVideo and set to null by releaseMediaPlayer. The play button, aspect
     * and track handlers test it first, because a cancelled PIN dialog or a failed start leaves no
     * player behind.
     */
    public MediaPlayer mMediaPlayer = null;
    public boolean first;
    /**
     * The channels of the selected group, the same list object as
     * full_datas.get(channel_pos).channels. Code below uses both forms with sub_pos, so whenever
     * channel_pos changes this must be reassigned too, as the group tap, search, number entry and
     * leaveFavorites do.
     */
    public List<ChannelModel> channels;
    /**
     * Scratch reference while an EPG reply is parsed; each entry gets a fresh ChannelModels that
     * is added to epgList, so the last one parsed is what stays here.
     */
    public ChannelModels channelModelses;
    /**
     * The selected_pos fields of the three adapters mark the highlighted row or cell, and
     * notifyDataSetChanged redraws after each change. main_adapter is built once, while
     * sub_adapter and gridAdapter are rebuilt whenever channels points at another list.
     */
    public MainListAdapter main_adapter;
    public SubListAdapter sub_adapter;

    public SubGridAdapter gridAdapter;

    /**
     * Visible when the current channel's is_favorite is set; switches from keys, swipes, typed
     * numbers and list clicks update it, as do the favourite toggles.
     */
    public ImageView image_star;
    public Button btn_info;


    /**
     * Static, so it carries a stream id into the next instance. Only onCreate reads it: it selects
     * the matching channel and then resets it to an empty string, so a later start does not jump
     * again.
     */
    public static String stream_id_from_epg = "";
    /**
     * Rebuilt from each EPG reply in onGetArrayResultsData; mUpdateTimeTask treats entry 0 as the
     * programme now on and entry 1 as the next one. Null until the first reply arrives.
     */
    public List<ChannelModels> epgList;

    public ListView sub_list;

    /**
     * bottom_lay is the info bar with programme details; def_lay covers the video after a player
     * error, and playVideo hides it again.
     */
    public LinearLayout bottom_lay;
    public LinearLayout def_lay;

    /**
     * Static and reset to null around each release; every switch looks the view up again with
     * findViewById before taking its holder.
     */
    public static SurfaceView surfaceView;

    /**
     * releaseMediaPlayer sets this to null, which is why every path that releases the player
     * fetches a new holder from surfaceView before calling setFormat or setFixedSize.
     */
    public SurfaceHolder holder;

    public int sub_pos;//현재 재생중인 채널 위치입니다.
    /**
     * URL of the selected channel. PIN callbacks and onResume read it later, when they call
     * playVideo, so each switch sets it before the dialog is shown.
     */
    public String contentUri;
    /**
     * Shared by the audio and subtitle dialogs: it starts at the saved index and follows the radio
     * choice until the positive button applies it.
     */
    public int selected_item = 0;
    /**
     * Built in onCreate: two aspect strings and the screen's width and height joined by
     * ratioSeparator. current_resolution indexes it and wraps to 0 past the end.
     */
    public String[] resolutions;
    public int channel_pos;//현재 재생중인 채널 카테고리 위치입니다.0:전채널
    /**
     * First visible row of sub_list, saved before the list gets a new adapter and restored through
     * a posted setSelection, so rebuilding the list keeps the user's scroll place.
     */
    public int list_first_pos;
    public boolean item_sel;

    /**
     * The EPG request now running; getEpg cancels it before it starts the next one.
     */
    public GetArrayAsyncTask asyncTask;
    public LinearLayout ly_audio;
    public LinearLayout ly_info;
    public LinearLayout ly_lock;
    public LinearLayout ly_oriantation;
    public LinearLayout ly_play;
    public LinearLayout ly_resolution;
    public LinearLayout ly_subtitle;
    public TextView txt_current_dec;
    public TextView txt_next_dec;

    /**
     * Screen size in pixels from the display metrics, taken in onCreate and again in onResume;
     * playVideo uses them for the video window size and the first aspect ratio.
     */
    public int mWidth, mHeight;
    public TextView channel_title;

    /**
     * is_grid is true when the grid preference holds any non-null value, and decides whether
     * gridView or sub_list shows the group's channels.
     */
    public boolean is_grid, is_multi;
    public GridView gridView;
    public ImageView img_play, channel_image;
    public SeekBar seekBar;
    public String img_url;
    /**
     * The channel groups from MyApp.fullModels. Search and typed numbers resolve channels in group
     * 0, and favourite toggles add to and remove from group 1.
     */
    public List<FullModel> full_datas;
    /**
     * Labels for the options menu, copied from R.array.pkd_options. Entries 0 and 1 are rewritten
     * before each menu opens, to the grid mode and the current channel's favourite state.
     */
    public List<String> pkg_datas;

    /**
     * Index into resolutions last applied from the menu or the aspect button; it starts at 0.
     */
    public int current_resolution = 0;
    public TextView txt_title, txt_date, num_txt;
    public TextView txt_remain_time, txt_dec, txt_time_passed, txt_last_time;

    /**
     * mHandler carries both mTicker and mUpdateTimeTask; removeCallbacks takes one runnable, so
     * removing one leaves the other queued. Each other Handler serves one ticker: bHandler for
     * bTicker, moveHandler for moveTicker, streamHandler for streamTicker.
     */
    public Handler mHandler = new Handler();
    public Handler bHandler = new Handler();
    public Handler moveHandler = new Handler();
    public Handler streamHandler = new Handler();

    /**
     * Each ticker pairs with a counter: mTicker with maxTime, moveTicker with moveTime and
     * streamTicker with streamTime, one step per second. Each timer method builds a new Runnable
     * when it starts again.
     */
    public Runnable mTicker;
    public Runnable moveTicker;
    public int moveTime;
    public Runnable streamTicker;
    public int streamTime;
    public int maxTime;

    /**
     * Second surface for subtitles, set in onCreate to draw over the video with a transparent
     * format; playVideo hands it to the video output when it is present.
     */
    public SurfaceView remote_subtitles_surface;
    /**
     * Audio and subtitle tracks, read from the player in mUpdateTimeTask only while both are null.
     * The menu and buttons treat null and empty alike and show a toast instead of the dialog.
     */
    public MediaPlayer.TrackDescription[] traks;
    public MediaPlayer.TrackDescription[] subtraks;

    /**
     * Group labels for main_list, in the same order as full_datas: a tap's position is used
     * directly as channel_pos.
     */
    public List<String> main_datas;
    public ListView main_list;


    /**
     * ratio is the screen's width and height joined by ratioSeparator; mStream_id is the selected
     * channel's stream_id, also copied to MyApp.mStream_id and sent with each EPG request.
     */
    public String ratio, mStream_id;

    /**
     * Digits typed on the remote so far; empty means no number is being entered.
     */
    public String key = "";

    /**
     * True until the user opens the channel lists. While it is false, a tap that repeats the
     * current group closes the lists and one that repeats the current channel is ignored, and a
     * new group tap also resets sub_pos to 0.
     */
    public boolean is_start = true;
    /**
     * True only until the first onResume, which follows onCreate; that call just clears it,
     * because onCreate has already started playback. Every later onResume, and the EndReached
     * handler, rebuilds the player.
     */
    public boolean is_create = true;
    /**
     * Set by the first Back with nothing open and cleared by a Runnable two seconds later; a Back
     * inside that window exits.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * Set when the options menu opens and cleared when a choice is made or Enter or center is
     * pressed again; the key-up handler ignores Enter and center while it is set, so releasing a
     * long press does not also open the lists.
     */
    public boolean is_long = false;
    /**
     * Starts true and is cleared by the first Enter or center press on this screen, so a release
     * with no press seen here does nothing.
     */
    public boolean is_first = true;

    /**
     * Gesture filter fed from dispatchTouchEvent only while the channel views are hidden; it calls
     * back onSwipe and onDoubleTap.
     */
    public SimpleGestureFilter detector;

    /**
     * Last group and channel tapped in the lists, used to tell a repeat tap from a new one.
     * previous_sub_pos is set to -1 whenever the group changes, so the first channel tap after
     * that plays.
     */
    public int previous_ch_pos = 0, previous_sub_pos = 0;

    /**
     * Number parsed from key; moveTicker looks for the group-0 channel whose num parses to the
     * same value.
     */
    public int move_pos = 0;
    /**
     * Percent of the current programme already passed, from mUpdateTimeTask; a single tap on the
     * video refetches the EPG once this passes 99.
     */
    public long pro;


    /**
     * Player event listener handed to LibVLC. It holds the activity only through a WeakReference,
     * so the listener alone does not keep a finished activity in memory.
     */
    public static class MediaPlayerListener implements MediaPlayer.EventListener {
        public WeakReference<VlcPlayerActivity> mOwner;

        public MediaPlayerListener(VlcPlayerActivity owner) {
            mOwner = new WeakReference<VlcPlayerActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VlcPlayerActivity player = mOwner.get();
            switch (event.type) {
                case MediaPlayer.Event.Playing:
                    new MediaPlayerCountDownTimer(this, 1000, 500).start();
                    break;
                // A stream reaching its end is reopened: after the release is_create is false, so
                // the direct onResume call takes its rebuild branch, which finds the surface again
                // and plays contentUri, through the PIN dialog if the channel is locked.
                case MediaPlayer.Event.EndReached:
                    player.releaseMediaPlayer();
                    player.is_create = false;
                    player.onResume();
                    break;
                // Only the error screen is shown; the player is not released here. The next
                // playVideo call hides def_lay again.
                case MediaPlayer.Event.EncounteredError:
                    player.def_lay.setVisibility(View.VISIBLE);
                    player.bottom_lay.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * One listener instance for the activity, attached to every player that playVideo creates.
     */
    public MediaPlayer.EventListener mPlayerListener = new MediaPlayerListener(this);

    /**
     * Draws the info bar from epgList, then schedules itself again a minute later. getEpg removes
     * it before each request and onGetArrayResultsData posts it again through updateProgressBar,
     * so a channel change drops the previous channel's pending run.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            // Without a live player nothing is drawn and no next run is posted, so the loop ends
            // after a release until the next EPG reply posts it again.
            if (libvlc != null) {

                // Tracks are read once, on the first run that finds both arrays null.
                if (traks == null && subtraks == null) {
                    first = false;
                    traks = mMediaPlayer.getAudioTracks();
                    subtraks = mMediaPlayer.getSpuTracks();
                }

                // Both patterns come from EncryptedStrings: sdf formats the programme end time and
                // rd the current date.
                SimpleDateFormat sdf = new SimpleDateFormat(EncryptedStrings.getLastTimeFormatPattern());
                SimpleDateFormat rd = new SimpleDateFormat(EncryptedStrings.getDateFormatPattern());
                // Zone offset in milliseconds: the raw offset plus the zone's DST savings amount.
                // It is added to the clock and to both programme times, so it cancels in every
                // comparison and difference below, and it is taken off again before the end time
                // is formatted.
                int timezoneoffset = TimeZone.getDefault().getRawOffset();
                int timezoneoffset1 = TimeZone.getDefault().getDSTSavings() + timezoneoffset;
                long timewillEend = 0;
                int st_minus_cr_min = 0;

                long currentTimeStamp = System.currentTimeMillis() + timezoneoffset1;


                // With at least one EPG entry the programme details are drawn; otherwise the else
                // branch shows placeholders.
                if (epgList != null && epgList.size() > 0) {


                    // Constants.stampFormat parses epg_start and epg_end; a parse failure lands in
                    // the catch below.
                    SimpleDateFormat simpleDateFormat = Constants.stampFormat;

                    try {
                        Date dateNow = simpleDateFormat.parse(epgList.get(0).epg_start);
                        Date dateEnd = simpleDateFormat.parse(epgList.get(0).epg_end);
                        // Both programme times get the zone offset plus Constants.SEVER_OFFSET,
                        // while the clock gets only the zone offset, so SEVER_OFFSET moves the
                        // programme against the clock. Example: with SEVER_OFFSET 0 and a start 30
                        // minutes ago, the start test passes and 30 minutes passed are shown.
                        long dateStart = dateNow.getTime() + timezoneoffset1 + Constants.SEVER_OFFSET;
                        long dateeendd = dateEnd.getTime() + timezoneoffset1 + Constants.SEVER_OFFSET;

                        // Until the first entry's start has passed, the bar keeps whatever it
                        // showed before; nothing below runs.
                        if (currentTimeStamp > dateStart) {
                            // Titles and descriptions arrive Base64-encoded; the decoded bytes
                            // become a String in the platform's default charset.
                            byte[] data = Base64.decode(epgList.get(0).title, Base64.DEFAULT);
                            String titlee = new String(data);
                            txt_title.setText(titlee);

                            byte[] data2 = Base64.decode(epgList.get(0).desc, Base64.DEFAULT);
                            String descc = new String(data2);
                            txt_dec.setText(descc);
                            // The title shown here is the channel's num and name from channels at
                            // sub_pos, joined by the separator string, and replaces the plain name
                            // set at switch time.
                            channel_title.setText(
                                    channels.get(sub_pos).num + EncryptedStrings.getChannelNameSeparator() + channels.get(sub_pos).name);
                            // The date line shows the device's current date through rd, not the
                            // programme date.
                            txt_date.setText(rd.format(new Date()));
                            // Minutes since the start and until the end, rounded toward zero.
                            // Example: a start 30.5 minutes ago and an end 29.5 minutes ahead give
                            // 30 and 29. The remaining time casts the millisecond gap to int
                            // before dividing, which holds for gaps under about 24 days.
                            st_minus_cr_min = (int) ((currentTimeStamp - dateStart) / 60000);
                            timewillEend = (int) (dateeendd - currentTimeStamp) / (1000 * 60);

                            // Programme length in seconds from the two timestamp strings, then
                            // minutes passed as a percent. Example: timestamps 1000 and 4600 give
                            // 3600 seconds, 60 minutes, and 30 minutes passed gives 30 * 100 / 60
                            // = 50. A length under 60 seconds makes the divisor 0, and the
                            // ArithmeticException ends this pass in the catch.
                            long duration_sec = Long.parseLong(epgList.get(0).end_timestamp) - Long.parseLong(epgList.get(0).start_timestamp);
                            pro = st_minus_cr_min * 100L / (duration_sec / 60);

                            // The bar's max is 100 from onCreate, so pro maps straight onto it; a
                            // programme running past its end shows as full.
                            seekBar.setProgress((int) pro);

                            // Passed and remaining minutes are wrapped in prefix and suffix
                            // strings from EncryptedStrings.
                            txt_time_passed.setText(EncryptedStrings.getTimePassedPrefix() + st_minus_cr_min + EncryptedStrings.getTimePassedSuffix());
                            txt_remain_time.setText(EncryptedStrings.getRemainPrefix() + timewillEend + EncryptedStrings.getRemainSuffix());
                            // The zone offset is taken off before formatting because
                            // SimpleDateFormat applies the default zone itself, so the shown end
                            // is the parsed end plus SEVER_OFFSET.
                            txt_last_time.setText(sdf.format(new Date(dateeendd - timezoneoffset1)));

                            // The same decoded title also fills the current-programme line in the
                            // panel.
                            data = Base64.decode(epgList.get(0).title, Base64.DEFAULT);
                            titlee = new String(data);
                            txt_current_dec.setText(titlee);

                            // Entry 1 is the next programme; a reply with a single entry throws
                            // here, after the current programme has been drawn, and the next-title
                            // field keeps its old text.
                            data = Base64.decode(epgList.get(1).title, Base64.DEFAULT);
                            titlee = new String(data);
                            txt_next_dec.setText(titlee);
                        }


                    } catch (Exception e) {
                        // Any parse, number or index failure only logs; the repost below is
                        // outside this try, so the next minute's run still happens.
                        e.printStackTrace();
                    }


                } else {
                    // No EPG data: placeholder texts, empty times and a zero progress bar, while
                    // the channel title and the date are still shown.
                    txt_title.setText(EncryptedStrings.getEmptyEpgText());
                    txt_dec.setText(EncryptedStrings.getEmptyEpgText());
                    channel_title.setText(
                            channels.get(sub_pos).num + EncryptedStrings.getChannelNameSeparator() + channels.get(sub_pos).name);
                    txt_date.setText(rd.format(new Date()));
                    txt_time_passed.setText("");
                    txt_remain_time.setText("");
                    txt_last_time.setText("");
                    seekBar.setProgress(0);
                    txt_current_dec.setText(EncryptedStrings.getEmptyEpgText());
                    txt_next_dec.setText(EncryptedStrings.getEmptyEpgText());
                }
                // Refresh the programme info every minute
                mHandler.postDelayed(this, 60000);
            }
        }
    };

    public int bTime;
    public Runnable bTicker;

    /**
     * Starts the info-bar countdown: bTime starts at 10 and bTicker runs now, then once a second,
     * taking one off each time; the run that finds it below 1 hides the bar and calls
     * updateStream, about ten seconds after the start. It leaves any earlier bTicker queued, so
     * listTimer's end and updateTimer remove it before restarting.
     */
    public final void bottomTimer() {
        bTime = 10;

        bTicker = new Runnable() {

            @Override
            public void run() {
                if (bTime < 1) {

                    if (bottom_lay.getVisibility() == View.VISIBLE) {
                        bottom_lay.setVisibility(View.GONE);

                    }
                    // Restarts the four-hour stream countdown whether or not the bar was showing.
                    updateStream();
                } else {
                    bTime--;
                    // The next tick is timed on the uptime clock, which does not count deep sleep,
                    // and posts the bTicker field, so a newer ticker takes over the chain.
                    long newTime = SystemClock.uptimeMillis() + 1000;
                    bHandler.postAtTime(bTicker, newTime);
                }
            }
        };
        bTicker.run();
    }

    /**
     * Handles remote keys before the views see them. Almost every case breaks out to
     * super.dispatchKeyEvent at the end, so lists still move focus and onKeyDown, onKeyUp and
     * onKeyLongPress still run; only some Back cases return early. Key-down drives digits, volume,
     * menu, arrows and Back; key-up of Enter or center opens the channel lists.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Focus is read before the key is handled, so the arrow cases test where focus was, not
        // where super moves it afterwards.
        View currentFocus = this.getCurrentFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // This digit is appended only when key is already non-empty, so pressed first it
                // starts no number and no timer, though num_txt is shown and MyApp.key is set.
                case KeyEvent.KEYCODE_0:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);
                    if (!key.isEmpty()) {
                        key += app.strings.lookup.EncryptedStrings.keyCode0Suffix();
                        move_pos = Integer.parseInt(key);
                        // Example: with MyApp.channel_size 150, a buffer that parses to 151 is
                        // cleared and any pending jump cancelled, while one that parses to 150 or
                        // less is shown and restarts the commit timer.
                        if (move_pos > MyApp.channel_size) {
                            key = "";
                            num_txt.setText(key);
                            move_pos = 0;
                            moveHandler.removeCallbacks(moveTicker);
                        } else {
                            num_txt.setText(key);
                            // moveTimer restarts its count on each accepted digit, so the jump
                            // waits for a pause in typing.
                            moveTimer();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_1:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    // Each digit is appended to key and the whole buffer is parsed again. Once the
                    // value passes the last channel number, the buffer is cleared and the pending
                    // moveTicker removed, so no jump fires for the discarded number and the next
                    // digit starts a new one.
                    key += app.strings.lookup.EncryptedStrings.keyCode1Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        // A digit that keeps the number in range shows the whole buffer and resets
                        // the four-second count.
                        moveTimer();
                    }
                    break;
                // Keys 2 to 9 repeat the steps of KEYCODE_1 with their own suffix from
                // EncryptedStrings.
                case KeyEvent.KEYCODE_2:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode2Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_3:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode3Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_4:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode4Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_5:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key +=  app.strings.lookup.EncryptedStrings.keyCode5Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_6:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode6Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_7:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode7Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_8:
                    MyApp.key =true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode8Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_9:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += app.strings.lookup.EncryptedStrings.keyCode9Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                // Volume and mute keys only restart the four-hour stream countdown; the event
                // still reaches super.dispatchKeyEvent below, so the system handles the key as
                // usual.
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    updateStream();
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    updateStream();
                    break;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    updateStream();
                    break;
                case KeyEvent.KEYCODE_MUTE:
                    updateStream();
                    break;
                // A press of Enter or center clears is_long and is_first, arming the key-up
                // handler; if the press becomes a long press, onKeyLongPress sets is_long again
                // before the release arrives.
                case KeyEvent.KEYCODE_ENTER:
                    is_long = false;
                    is_first = false;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    is_long = false;
                    is_first = false;
                    break;
                // The menu key opens the same options menu as a long press. Rows 0 and 1 are
                // relabelled first from the current channel's favourite flag and the grid
                // preference.
                case KeyEvent.KEYCODE_MENU:
                    if(full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                    {
                        pkg_datas.set(1,app.strings.lookup.EncryptedStrings.favoriteMenuLabel());
                    }else {
                        pkg_datas.set(1,app.strings.lookup.EncryptedStrings.notFavoriteMenuLabel());
                    }
                    Map values = MyApp.instance.getPreference().values;
                    // Grid mode is on when the preference map holds any value for this key; a
                    // missing map counts as list mode.
                    if ((values == null ? null : values.get(app.strings.lookup.EncryptedStrings.gridModeCheckKey())) == null) {
                        is_grid = false;
                        pkg_datas.set(0, app.strings.lookup.EncryptedStrings.listModeMenuLabel());
                    } else {
                        is_grid = true;
                        pkg_datas.set(0,app.strings.lookup.EncryptedStrings.gridModeMenuLabel());
                    }
                    // Keeps the coming Enter or center release from also opening the lists while
                    // the menu is up; each menu choice clears it again.
                    is_long = true;

                    PackageDlg dialog = new PackageDlg(VlcPlayerActivity.this, pkg_datas, new PackageDlg.DialogPackageListener() {
                        @Override
                        public void OnItemClick(Dialog dialog, int position) {
                            dialog.dismiss();
                            is_long = false;
                            // Menu rows by index: 0 grid or list, 1 favourite, 2 search, 3
                            // subtitles, 4 audio, 5 aspect ratio, 6 programme guide.
                            switch (position) {
                                case 0:
                                    // Switching view mode shows the group list and the other
                                    // channel view, moves focus into it, relabels row 0 and stores
                                    // the mode: null in the preference for list, the key itself
                                    // for grid.
                                    main_list.setVisibility(View.VISIBLE);
                                    if (is_grid) {
                                        is_grid = false;
                                        sub_list.setVisibility(View.VISIBLE);
                                        gridView.setVisibility(View.GONE);
                                        sub_list.requestFocus();
                                        pkg_datas.set(0,app.strings.lookup.EncryptedStrings.switchedToListLabel());
                                        MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.gridModeKey(), null);
                                    } else {
                                        is_grid = true;
                                        sub_list.setVisibility(View.GONE);
                                        gridView.setVisibility(View.VISIBLE);
                                        gridView.requestFocus();
                                        pkg_datas.set(0,app.strings.lookup.EncryptedStrings.switchedToGridLabel());
                                        MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.gridModeKey(), app.strings.lookup.EncryptedStrings.gridModeKey());
                                    }

                                    // Restarts the list-hide countdown so the newly shown lists
                                    // stay up for about ten seconds.
                                    updateTimer();
                                    listTimer();
                                    break;
                                case 1:
                                    // Toggles the current channel's favourite flag and keeps group
                                    // 1 in step with it.
                                    if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
                                        pkg_datas.set(1, app.strings.lookup.EncryptedStrings.unfavoritedLabel());
                                        image_star.setVisibility(View.GONE);
                                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite = false;
                                        boolean is_there = false;
                                        int index = 0;
                                        // Finds the favourite copy by name; the loop does not stop
                                        // at a match, so with duplicate names the last one is
                                        // removed. Example: names A, B, C, B with B removed give
                                        // index 3.
                                        for (int i = 0; i < full_datas.get(1).channels.size(); i++) {
                                            if (full_datas.get(1).channels.get(i).name.equals(full_datas.get(channel_pos).channels.get(sub_pos).name)) {
                                                is_there = true;
                                                index = i;
                                            }
                                        }
                                        // Called before the removal so that, when group 1 is the
                                        // one shown, channels and sub_pos move to group 0 while
                                        // the channel can still be found there by name.
                                        leaveFavorites(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                        if (is_there) {
                                            full_datas.get(1).channels.remove(index);
                                        }

                                        // The whole group-1 list is stored under the favourites
                                        // key after each change.
                                        MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.favoritesKey(), full_datas.get(1).channels);
                                    } else {
                                        image_star.setVisibility(View.VISIBLE);
                                        // The same ChannelModel object is appended to group 1, so
                                        // its is_favorite flag is shared by both groups.
                                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite = true;
                                        full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                                        MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.favoritesKey(), full_datas.get(1).channels);
                                        pkg_datas.set(1, app.strings.lookup.EncryptedStrings.favoritedLabel());
                                    }
                                    // sub_list gets a new adapter over channels, which
                                    // leaveFavorites may have pointed at group 0, and the saved
                                    // first row is restored after layout.
                                    list_first_pos = sub_list.getFirstVisiblePosition();
                                    sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);
                                    sub_list.setAdapter(sub_adapter);
                                    sub_list.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sub_list.setSelection(list_first_pos);
                                        }
                                    });
                                    sub_adapter.selected_pos = sub_pos;
                                    sub_adapter.notifyDataSetChanged();
                                    // The list countdown restarts so the refreshed list stays up.
                                    listTimer();
                                    break;
                                case 2:
                                    // The search dialog reports the chosen channel; the handler
                                    // switches to it and plays it.
                                    SearchDlg searchDlg = new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                                        @Override
                                        public void OnSearchClick(Dialog dialog, ChannelModel model, boolean same_item) {
                                            dialog.dismiss();
                                            // This first value from direct_source is replaced
                                            // below by the URL built from stream_id.
                                            contentUri=model.direct_source;
                                            if(model.num==null)
                                            {
                                                channel_title.setText(model.name);
                                            }else {
                                                channel_title.setText(model.num+ app.strings.lookup.EncryptedStrings.titleSeparator()+model.name);
                                            }
                                            img_url=model.stream_icon;
                                            item_sel=true;
                                            // The info-bar countdown starts before the switch, as
                                            // the bar is shown again below.
                                            bottomTimer();
                                            // Search results are looked up in group 0, whose own
                                            // channels the search lists. sub_pos becomes the
                                            // result itself, or the first channel with its num.
                                            channel_pos=0;
                                            channels = full_datas.get(channel_pos).channels;
                                            // If nothing in group 0 matches, sub_pos keeps its
                                            // previous value and the channel at that index plays.
                                            for(int i=0;i<channels.size();i++)
                                            {
                                                if(channels.get(i) == model || model.num != null && model.num.equals(channels.get(i).num))
                                                {
                                                    sub_pos=i;
                                                    break;
                                                }
                                            }
                                            // Selections are posted so they apply after the lists
                                            // lay out; the adapters' highlights are set at once.
                                            scrollToLast(main_list,channel_pos);
                                            scrollToLast(sub_list,sub_pos);

                                            gridView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gridView.setSelection(sub_pos);
                                                }
                                            });
                                            main_adapter.selected_pos = channel_pos;
                                            main_adapter.notifyDataSetChanged();
                                            sub_adapter.selected_pos = sub_pos;
                                            sub_adapter.notifyDataSetChanged();
                                            gridAdapter.selected_pos = sub_pos;
                                            gridAdapter.notifyDataSetChanged();
                                            // The position is stored under the search keys here.
                                            MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.searchChannelPosKey(), channel_pos);
                                            MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.searchSubPosKey(), sub_pos);
                                            // Replaces the numbered title set above with the plain
                                            // channel name.
                                            channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                            img_url=full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
                                            // The stream id is also published on MyApp for other
                                            // screens.
                                            mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                                            MyApp.mStream_id = mStream_id;
                                            try {
                                                Picasso
                                                        .with(VlcPlayerActivity.this)
                                                        .load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon)
                                                        .placeholder(R.drawable.icon_channel)
                                                        .error(R.drawable.icon_channel)
                                                        .into(channel_image, null);
                                            } catch (Exception ex) {
                                                Picasso
                                                        .with(VlcPlayerActivity.this)
                                                        .load(R.drawable.icon_channel)
                                                        .placeholder(R.drawable.icon_channel)
                                                        .error(R.drawable.icon_channel)
                                                        .into(channel_image, null);
                                            }
                                            // Stream URL: app domain, a path prefix, user and
                                            // pass, then stream_id and a suffix, joined with
                                            // strings from EncryptedStrings.
                                            contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + app.strings.lookup.EncryptedStrings.streamUrlPrefix() + MyApp.user+ app.strings.lookup.EncryptedStrings.streamUrlSeparator() + MyApp.pass + app.strings.lookup.EncryptedStrings.streamUrlSeparator() + mStream_id + app.strings.lookup.EncryptedStrings.streamUrlSuffix();
                                            // The old player is released before a new surface and
                                            // holder are taken, because releasing sets holder to
                                            // null.
                                            if (libvlc != null) {
                                                releaseMediaPlayer();
                                                surfaceView = null;
                                            }
                                            surfaceView=(SurfaceView) findViewById(R.id.surfaceView);
                                            holder=surfaceView.getHolder();
                                            holder.setFormat(PixelFormat.RGBX_8888);
                                            item_sel=true;
                                            // A locked channel plays only after the entered PIN
                                            // matches the stored one, ignoring case; on a mismatch
                                            // the dialog stays open with a toast, and cancel
                                            // leaves no player running.
                                            if (channels.get(sub_pos).is_locked) {
                                                final PinDlg dlg = new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                                    @Override
                                                    public void OnYesClick(Dialog dialog, String value) {
                                                        Map values = MyApp.instance.getPreference().values;
                                                        String password = (String) (values == null ? null : values.get(app.strings.lookup.EncryptedStrings.pinKey()));
                                                        if (value.equalsIgnoreCase(password)) {
                                                            dialog.dismiss();
                                                            playVideo(contentUri);
                                                        } else {
                                                            Toast.makeText(VlcPlayerActivity.this, app.strings.lookup.EncryptedStrings.pinMismatchMessage(), Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void OnCancelClick(Dialog dialog, String value) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dlg.show();
                                            } else {
                                                playVideo(contentUri);
                                            }
                                            // The EPG request and the info bar start at once, even
                                            // while a PIN dialog is still waiting.
                                            getEpg();
                                            if(bottom_lay.getVisibility()==View.GONE)
                                            bottom_lay.setVisibility(View.VISIBLE);

                                            // The surface buffer is fixed to the screen size in
                                            // pixels.
                                            WindowManager wm = (WindowManager) getSystemService(app.strings.lookup.EncryptedStrings.windowServiceName());
                                            DisplayMetrics metrics = new DisplayMetrics();
                                            wm.getDefaultDisplay().getMetrics(metrics);
                                            int height = metrics.heightPixels;
                                            int width = metrics.widthPixels;
                                            holder.setFixedSize(width, height);
                                        }
                                    });
                                    searchDlg.show();
                                    break;
                                case 3:
                                    // Subtitle tracks exist only after mUpdateTimeTask has read
                                    // them; until then, and for an empty list, a toast is shown.
                                    if (subtraks != null) {
                                        if (subtraks.length > 0) {
                                            showSubTracksList();
                                        } else {
                                            Toast.makeText(VlcPlayerActivity.this, app.strings.lookup.EncryptedStrings.subtitleTracksMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(VlcPlayerActivity.this, app.strings.lookup.EncryptedStrings.subtitleTracksMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                // Audio tracks follow the same rule as subtitles: no dialog until
                                // at least one track has been read.
                                case 4:
                                    if (traks != null) {
                                        if (traks.length > 0) {
                                            showAudioTracksList();
                                        } else {
                                            Toast.makeText(VlcPlayerActivity.this, app.strings.lookup.EncryptedStrings.audioTracksMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(VlcPlayerActivity.this, app.strings.lookup.EncryptedStrings.audioTracksMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case 5:
                                    // Steps to the next aspect string and wraps to 0 at the end of
                                    // resolutions.
                                    current_resolution++;
                                    if (current_resolution == resolutions.length) {
                                        current_resolution = 0;
                                    }
                                    if (mMediaPlayer != null) mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                                    break;
                                case 6:
                                    // The player is released and the position stored under the
                                    // guide keys before the guide opens; onResume replays when
                                    // this screen returns.
                                    releaseMediaPlayer();
                                    MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.epgChannelPosKey(), channel_pos);
                                    MyApp.instance.getPreference().put(app.strings.lookup.EncryptedStrings.epgSubPosKey(), sub_pos);
                                    startActivity(new Intent(VlcPlayerActivity.this, GuideAcitivty.class));
                                    break;
                            }

                        }
                    });
                    dialog.show();


                    break;
                // With no focus, or with the info bar showing and focus in neither channel view,
                // Up plays the next channel. Inside a view it only moves sub_pos and restarts the
                // hide countdown, while super moves the view's focus.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if ((currentFocus == null || bottom_lay.getVisibility() == View.VISIBLE)
                            && currentFocus != gridView && currentFocus != sub_list) {
                        nextChannelPlay();
                    } else if (currentFocus == gridView) {
                        // The grid moves a row of six. From sub_pos 8, up goes to 2, while sub_pos
                        // 5 or less stays put.
                        if (sub_pos >= 6)
                            sub_pos -= 6;
                        updateTimer();
                    }else if (currentFocus == sub_list) {
                        // In the list, sub_pos steps back one and stops at 0; it only follows the
                        // highlight and plays nothing.
                        if (sub_pos > 0)
                            --sub_pos;
                        updateTimer();
                    } else if (currentFocus == main_list) {
                        // With focus in the group list only the countdown restarts.
                        updateTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down mirrors Up with the same focus test, playing the previous channel.
                    if ((currentFocus == null || bottom_lay.getVisibility() == View.VISIBLE)
                            && currentFocus != gridView && currentFocus != sub_list) {
                        previousChannelPlay();
                    } else if (currentFocus == gridView) {
                        // Down moves a row while one lies below, to the last channel when that
                        // row is shorter. With 20 channels, 13 goes to 19 and so does 14.
                        if (sub_pos / 6 < (full_datas.get(channel_pos).channels.size() - 1) / 6)
                            sub_pos = Math.min(sub_pos + 6, full_datas.get(channel_pos).channels.size() - 1);
                        updateTimer();
                    }else if (currentFocus == sub_list) {
                        // List Down stops at the last channel.
                        if (sub_pos < full_datas.get(channel_pos).channels.size() - 1)
                            sub_pos++;
                        updateTimer();
                    } else if (currentFocus == main_list) {
                        updateTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left and right act only in the grid, moving sub_pos by one without wrapping
                    // and restarting the stream countdown.
                    if (currentFocus == gridView) {
                        if (sub_pos > 0)
                            --sub_pos;
                        updateStream();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (currentFocus == gridView) {
                        if (sub_pos < full_datas.get(channel_pos).channels.size() - 1)
                            sub_pos++;
                        updateStream();
                    }
                    break;
                // Back closes one layer at a time: first the lists, then the info bar; then it
                // finishes at once when MyApp.is_epg is set, and otherwise needs two presses
                // within two seconds.
                case KeyEvent.KEYCODE_BACK:
                    if (main_list.getVisibility() == View.VISIBLE) {
                        is_long = false;
                        main_list.setVisibility(View.GONE);
                        sub_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        updateStream();
                        return true;
                    } else if (bottom_lay.getVisibility() == View.VISIBLE) {
                        is_long = false;
                        bottom_lay.setVisibility(View.GONE);
                        updateStream();
                        return true;
                    } else if (MyApp.is_epg) {
                        finish();
                        return true;
                    } else if (doubleBackToExitPressedOnce) {
                        releaseMediaPlayer();
                        streamHandler.removeCallbacks(streamTicker);
                        finish();
                    } else {
                        // First press: warn and open a two-second window, closed by a one-off
                        // Handler.
                        this.doubleBackToExitPressedOnce = true;
                        is_long = false;
                        Toast.makeText(this,app.strings.lookup.EncryptedStrings.backPressMessage(), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                        return true;
                    }
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key-up of Enter or center opens the channel lists when neither a long press nor a
            // missed press is pending.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!is_long && !is_first) {
                        // Only when nothing has focus or the info bar shows; with focus in a list
                        // the release belongs to that list.
                        if (currentFocus == null || bottom_lay.getVisibility() == View.VISIBLE) {
                            // Marks the lists as opened by the user, which changes how onItemClick
                            // treats repeat taps.
                            is_start = false;
                            main_list.setVisibility(View.VISIBLE);
                            if (is_grid) {
                                gridView.setVisibility(View.VISIBLE);
                                gridView.requestFocus();
                                // The selection is posted to run after the grid lays out; the
                                // highlight is also set now so it shows at once.
                                gridView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridView.setSelection(sub_pos);
                                        gridAdapter.selected_pos = sub_pos;
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                });
                                gridAdapter.selected_pos = sub_pos;
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                sub_list.setVisibility(View.VISIBLE);
                                sub_list.requestFocus();
                                sub_list.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        sub_list.setSelection(sub_pos);
                                        sub_adapter.selected_pos = sub_pos;
                                        sub_adapter.notifyDataSetChanged();
                                    }
                                });
                                sub_adapter.selected_pos = sub_pos;
                                sub_adapter.notifyDataSetChanged();
                            }


                            // The info bar hides while the lists show, and the list countdown
                            // restarts.
                            bottom_lay.setVisibility(View.GONE);
                            updateTimer();

                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // dispatch touch event here
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch restarts the list-hide countdown, so the lists stay up while the user touches
        // the screen.
        mHandler.removeCallbacks(mTicker);
        listTimer();
        // Swipes and double taps are recognised only with both channel views hidden.
        if (sub_list.getVisibility() == View.GONE && gridView.getVisibility() == View.GONE)
            detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requests EPG data for mStream_id. The pending info-bar refresh and any running request are
     * cancelled first; the reply comes back to onGetArrayResultsData with request code 100.
     */
    public final void getEpg() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (asyncTask != null)
            asyncTask.cancel(true);
        asyncTask = new GetArrayAsyncTask(this, 100);
        // The URL is the base URL with user, pass and stream parameters appended; the parameter
        // names come from EncryptedStrings.
        asyncTask.execute(new String[]{Constants.GetBaseURL(this) + EncryptedStrings.userParamName() + MyApp.user + EncryptedStrings.passParamName() + MyApp.pass + EncryptedStrings.streamParamName() + mStream_id});
        asyncTask.listener = VlcPlayerActivity.this;
    }

    /**
     * Hides the channel lists after about ten seconds, counting maxTime down from 10 at one step
     * per second as bottomTimer does. At the end the info bar's countdown starts afresh, so the
     * bar hides about ten seconds after the lists.
     */
    public final void listTimer() {
        maxTime = 10;
        mTicker = new Runnable() {
            @Override
            public void run() {
                if (maxTime < 1) {
                    if (sub_list.getVisibility() == View.VISIBLE)
                        sub_list.setVisibility(View.GONE);
                    if (main_list.getVisibility() == View.VISIBLE)
                        main_list.setVisibility(View.GONE);
                    if (gridView.getVisibility() == View.VISIBLE)
                        gridView.setVisibility(View.GONE);
                    // Removes any queued info-bar tick before bottomTimer sets up a new one.
                    bHandler.removeCallbacks(bTicker);
                    bottomTimer();
                } else {
                    maxTime--;
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000);
                    mHandler.postAtTime(mTicker, next);
                }
            }
        };
        mTicker.run();
    }

    /**
     * Commits a typed channel number: moveTime counts down from 4, one step a second, and the run
     * that finds it below 1 jumps to the channel whose num equals move_pos. A digit typed during
     * the count resets moveTime to 4.
     */
    public final void moveTimer() {
        moveTime = 4;
        moveTicker = new Runnable() {
            @Override
            public void run() {
                if (moveTime < 1) {
                    ChannelModel model = null;
                    int model_pos = 0;
                    // Numbers are looked up in group 0 only; the first channel whose num parses to
                    // move_pos wins, and channels without a num are skipped. Example: move_pos 12
                    // matches a group-0 channel whose num is "12".
                    List<ChannelModel> datas = full_datas.get(0).channels;
                    for (int i = 0; i < datas.size(); i++)
                        if (datas.get(i).num != null) {
                            if (Integer.parseInt(datas.get(i).num) == move_pos) {
                                model = datas.get(i);
                                model_pos = i;
                                break;
                            }
                        }
                    // No channel has that number: the buffer and display clear and playback is
                    // untouched.
                    if (model == null) {
                        key = "";
                        num_txt.setText("");
                        num_txt.setVisibility(View.GONE);
                        return;
                    }
                    boolean correct_move = false;
                    // In category 1, the channel is matched by name. If there is no match,
                    // the input is dropped and playback stays as it is.
                    if (channel_pos == 1) {
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).name.equals(model.name)) {
                                sub_pos = i;
                                correct_move = true;
                                break;
                            }
                        }
                        if (!correct_move) {
                            key = "";
                            num_txt.setText("");
                            num_txt.setVisibility(View.GONE);
                            return;
                        }
                    } else if (full_datas.get(channel_pos).category.equals(model.category_id)) {
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).name.equals(model.name)) {
                                sub_pos = i;
                                break;
                            }
                        }
                    } else {
                        // Otherwise playback moves to group 0 at the matched index.
                        channel_pos = 0;
                        sub_pos = model_pos;
                        channels = full_datas.get(0).channels;
                    }
                    // The buffer and number display clear once a channel is chosen.
                    key = "";
                    num_txt.setText("");
                    num_txt.setVisibility(View.GONE);
                    bottomTimer();
                    // The new position is stored, then the same switch steps as a list click
                    // follow.
                    MyApp.instance.getPreference().put(EncryptedStrings.channelPosKey(), channel_pos);
                    MyApp.instance.getPreference().put(EncryptedStrings.subPosKey(), sub_pos);
                    channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                    img_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
                    mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                    MyApp.mStream_id = mStream_id;
                    try {
                        // If the icon request throws, the catch loads the placeholder drawable
                        // instead.
                        RequestCreator requestCreator = Picasso.with(VlcPlayerActivity.this).load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon);
                        requestCreator.placeholder(R.mipmap.icon_v);
                        requestCreator.error(R.mipmap.icon_v);
                        requestCreator.into(channel_image);
                    } catch (Exception e) {
                        RequestCreator requestCreator = Picasso.with(VlcPlayerActivity.this).load(R.mipmap.icon_v);
                        requestCreator.placeholder(R.mipmap.icon_v);
                        requestCreator.error(R.mipmap.icon_v);
                        requestCreator.into(channel_image);
                    }

                    String separator = EncryptedStrings.urlSeparator();
                    // Stream URL from the app domain, MyApp's user and pass and the new stream_id,
                    // with separators from EncryptedStrings.
                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.urlPathPrefix() + MyApp.instance.user + separator + MyApp.instance.pass + separator + mStream_id + EncryptedStrings.urlSuffix();
                    if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                        image_star.setVisibility(View.VISIBLE);
                    else image_star.setVisibility(View.GONE);
                    // Release, then a new surface and holder, since releaseMediaPlayer leaves
                    // holder null.
                    if (libvlc != null) {
                        releaseMediaPlayer();
                        surfaceView = null;
                    }
                    surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
                    holder = surfaceView.getHolder();
                    holder.setFormat(PixelFormat.RGBX_8888);
                    item_sel = true;
                    // Locked channels wait for the PIN; the dialog stays open on a wrong entry.
                    if (channels.get(sub_pos).is_locked) {
                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                            @Override
                            public void OnCancelClick(Dialog dialog, String pin) {
                                dialog.dismiss();
                            }

                            @Override
                            public void OnYesClick(Dialog dialog, String pin) {
                                Map values = MyApp.instance.getPreference().values;
                                if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.pinKey())))) {
                                    dialog.dismiss();
                                    playVideo(contentUri);
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.wrongPinMessage(), Toast.LENGTH_LONG).show();
                            }
                        }).show();
                    } else
                        playVideo(contentUri);
                    // The surface buffer is sized to the screen.
                    WindowManager mWindowManager = ((WindowManager) getSystemService(EncryptedStrings.windowServiceName()));
                    DisplayMetrics metrics = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;
                    holder.setFixedSize(width, height);
                    // After the switch: EPG request, the info bar shown, and the list countdown
                    // restarted.
                    getEpg();
                    if (bottom_lay.getVisibility() == View.GONE)
                        bottom_lay.setVisibility(View.VISIBLE);
                    listTimer();
                } else {
                    // Counts down one step and posts the moveTicker field a second later.
                    moveTime--;
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000);
                    moveHandler.postAtTime(moveTicker, next);
                }
            }
        };
        moveTicker.run();
    }

    /**
     * Plays the next channel in the current group, wrapping: with 20 channels, sub_pos 19 becomes
     * 0. The info-bar countdown starts, sub_list scrolls to the new row after layout, and the
     * usual switch steps follow.
     */
    public final void nextChannelPlay() {
        bottomTimer();
        if (sub_pos == full_datas.get(channel_pos).channels.size() - 1)
            sub_pos = 0;
        else sub_pos++;
        sub_list.post(new Runnable() {
            @Override
            public void run() {
                sub_list.smoothScrollToPosition(sub_pos);
                sub_list.setSelection(sub_pos);
            }
        });
        // The position is stored under the Alt keys from EncryptedStrings.
        MyApp.instance.getPreference().put(EncryptedStrings.channelPosKeyAlt(), channel_pos);
        MyApp.instance.getPreference().put(EncryptedStrings.subPosKeyAlt(), sub_pos);
        channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
        mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
        MyApp.mStream_id = mStream_id;
        try {
            RequestCreator requestCreator = Picasso.with(VlcPlayerActivity.this).load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon);
            requestCreator.placeholder(R.mipmap.icon_v);
            requestCreator.error(R.mipmap.icon_v);
            requestCreator.into(channel_image);
        } catch (Exception e) {
            RequestCreator requestCreator = Picasso.with(VlcPlayerActivity.this).load(R.mipmap.icon_v);
            requestCreator.placeholder(R.mipmap.icon_v);
            requestCreator.error(R.mipmap.icon_v);
            requestCreator.into(channel_image);
        }
        String separator = EncryptedStrings.urlSeparatorAlt();
        // Stream URL built with the Alt prefix, separator and suffix strings.
        contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.urlPathPrefixAlt() + MyApp.instance.user + separator + MyApp.instance.pass + separator + mStream_id + EncryptedStrings.urlSuffixAlt();
        // Menu row 1 and the star follow the new channel's favourite flag.
        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
            pkg_datas.set(1, EncryptedStrings.favoriteLabel());
            image_star.setVisibility(View.VISIBLE);
        } else {
            pkg_datas.set(1, EncryptedStrings.notFavoriteLabel());
            image_star.setVisibility(View.GONE);
        }
        // Release first; holder is null afterwards, so a new one is taken from the surface.
        if (libvlc != null) {
            releaseMediaPlayer();
            surfaceView = null;
        }
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);
        // Locked channels play only after a matching PIN; cancel leaves nothing playing.
        if (channels.get(sub_pos).is_locked) {
            new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dialog, String pin) {
                    dialog.dismiss();
                }

                @Override
                public void OnYesClick(Dialog dialog, String pin) {
                    Map values = MyApp.instance.getPreference().values;
                    if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.pinKeyAlt())))) {
                        dialog.dismiss();
                        playVideo(contentUri);
                    } else
                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.wrongPinMessageAlt(), Toast.LENGTH_LONG).show();
                }
            }).show();
        } else
            playVideo(contentUri);
        WindowManager mWindowManager = ((WindowManager) getSystemService(EncryptedStrings.windowServiceNameAlt()));
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        holder.setFixedSize(width, height);
        // EPG request, info bar and list countdown follow every switch.
        getEpg();
        if (bottom_lay.getVisibility() == View.GONE)
            bottom_lay.setVisibility(View.VISIBLE);
        listTimer();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the on-screen buttons: info panel, play or pause, aspect ratio, audio and subtitle
     * tracks.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_info:

                // INVISIBLE keeps the panel's space in the layout, unlike GONE.
                if (ly_info.getVisibility() == View.VISIBLE) {
                    ly_info.setVisibility(View.INVISIBLE);
                } else {
                    ly_info.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.ly_play:
                // With no player, as after a cancelled PIN, the tap does nothing.
                if (mMediaPlayer == null) break;
                // The icon shows the action the next tap will take: play while paused, pause while
                // playing.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    img_play.setImageResource(R.drawable.ic_play);
                } else {
                    mMediaPlayer.play();
                    img_play.setImageResource(R.drawable.ic_pause);
                }

                break;

            case R.id.ly_resolution:
                // Shares current_resolution with the menu's aspect row, so both step through one
                // cycle.
                current_resolution++;
                if (current_resolution == resolutions.length) {
                    current_resolution = 0;
                }
                if (mMediaPlayer != null) mMediaPlayer.setAspectRatio(resolutions[current_resolution]);

                break;

            case R.id.ly_audio:
                // Same checks as the menu's audio row: no dialog without tracks.
                if (traks != null) {
                    if (traks.length > 0)
                        showAudioTracksList();
                    else
                        Toast.makeText(this, app.strings.encrypted.EncryptedStrings.audioTracksToastText(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(VlcPlayerActivity.this, app.strings.encrypted.EncryptedStrings.audioTracksToastText(), Toast.LENGTH_LONG).show();

                }

                break;

            case R.id.ly_subtitle:
                // Same checks as the menu's subtitle row.
                if (subtraks != null) {
                    if (subtraks.length > 0)
                        showSubTracksList();
                    else
                        Toast.makeText(VlcPlayerActivity.this, app.strings.encrypted.EncryptedStrings.subtitleTracksToastText(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(VlcPlayerActivity.this, app.strings.encrypted.EncryptedStrings.subtitleTracksToastText(), Toast.LENGTH_LONG).show();

                }

                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Restores the last group and channel, applies a pending jump from stream_id_from_epg, builds
     * the group list, channel list and grid, and plays the channel, through the PIN dialog when
     * locked. It then starts the EPG request and the list countdown; an empty favourites group
     * stops it before any playback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StrictMode checks everything with log penalties only, so violations are logged and
        // nothing is stopped.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        setContentView(R.layout.activity_vlc_player);
        MyApp.is_first = true;
        // Full screen, and the screen stays on while this window shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The gesture filter reports swipes and double taps back to this activity.
        detector = new SimpleGestureFilter(this, this);

        pkg_datas = new ArrayList<>();

        // The menu labels go into a mutable list because rows 0 and 1 are replaced later.
        for (int i = 0; i < getResources().getStringArray(R.array.pkd_options).length; i++) {
            pkg_datas.add(getResources().getStringArray(R.array.pkd_options)[i]);
        }
        Map<?, ?> values = MyApp.instance.getPreference().values;
        // Saved positions are read from the preference map; a missing map or key gives 0.
        channel_pos = (values == null ? null : values.get(app.strings.encrypted.EncryptedStrings.channelPosKey())) == null ? 0 : (Integer) values.get(app.strings.encrypted.EncryptedStrings.channelPosKey());
        values = MyApp.instance.getPreference().values;
        sub_pos = (values == null ? null : values.get(app.strings.encrypted.EncryptedStrings.subPosKey())) == null ? 0 : (Integer) values.get(app.strings.encrypted.EncryptedStrings.subPosKey());
        surfaceView = findViewById(R.id.surfaceView);
        // A long press on the video opens the options menu in onLongClick.
        surfaceView.setOnLongClickListener(this);
        final DoubleClickListener listener = new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {

            }

            // A single tap closes the lists if they show; otherwise it toggles the info bar,
            // refetching the EPG first when the programme has passed 99 percent and restarting the
            // bar's countdown when it opens.
            @Override
            public void onSingleClick(View v) {

                if (main_list.getVisibility() == View.VISIBLE) {
                    sub_list.setVisibility(View.GONE);
                    main_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    if (bottom_lay.getVisibility() == View.GONE) {
                        if (pro > 99)
                            getEpg();
                        bottom_lay.setVisibility(View.VISIBLE);
                        bottomTimer();
                    } else {
                        bottom_lay.setVisibility(View.GONE);
                    }
                    is_multi = true;
                }

            }
        };
        surfaceView.setOnClickListener(listener);

        // First holder for the video surface; the format is set before playback.
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);

        // The subtitle surface sits above the video in Z order with a transparent format, so only
        // subtitle pixels cover the picture.
        remote_subtitles_surface = findViewById(R.id.remote_subtitles_surface);
        remote_subtitles_surface.setZOrderMediaOverlay(true);
        remote_subtitles_surface.getHolder().setFormat(PixelFormat.TRANSPARENT);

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
        def_lay = findViewById(R.id.def_lay);
        num_txt = findViewById(R.id.number);

        bottom_lay = findViewById(R.id.bottom_lay);
        ly_info = findViewById(R.id.ly_info);
        channel_title = findViewById(R.id.channel_title);
        txt_dec = findViewById(R.id.txt_dec);
        txt_date = findViewById(R.id.txt_date);
        txt_time_passed = findViewById(R.id.txt_time_passed);
        txt_remain_time = findViewById(R.id.txt_remain_time);
        txt_last_time = findViewById(R.id.txt_last_time);
        txt_current_dec = findViewById(R.id.txt_current_dec);
        txt_next_dec = findViewById(R.id.txt_next_dec);
        txt_title = findViewById(R.id.txt_title);
        image_star = findViewById(R.id.image_star);
        channel_image = findViewById(R.id.channel_image);
        seekBar = findViewById(R.id.seekBar);
        // Progress is a percent of the programme, so the bar runs from 0 to 100.
        seekBar.setMax(100);
        btn_info = findViewById(R.id.btn_info);
        btn_info.setOnClickListener(this);


        // full_datas must be set before the jump search below and every index into it.
        full_datas = MyApp.fullModels;

        // Jump to the channel requested from the EPG screen
        if(!stream_id_from_epg.equalsIgnoreCase("")){

            // Every group is searched and the loop does not stop, so the last match wins: a stream
            // at group 0 index 5 and group 3 index 2 ends at group 3, index 2.
            for (int i = 0; i < full_datas.size(); i++) {
                for (int j = 0; j < full_datas.get(i).channels.size(); j++) {
                    if(stream_id_from_epg.equalsIgnoreCase(full_datas.get(i).channels.get(j).stream_id)){
                        bottom_lay.setVisibility(View.GONE);
                        channel_pos = i;
                        sub_pos = j;
                        MyApp.instance.getPreference().put(app.strings.encrypted.EncryptedStrings.channelPosKey(), channel_pos);
                        MyApp.instance.getPreference().put(app.strings.encrypted.EncryptedStrings.subPosKey(), sub_pos);
                    }
                }
            }
            stream_id_from_epg = "";
        }

        // channels must be set before the channel adapters below are built over it.
        channels = full_datas.get(channel_pos).channels;
        main_datas = MyApp.maindatas;
        main_list = findViewById(R.id.main_list);

        main_adapter = new MainListAdapter(VlcPlayerActivity.this, main_datas);
        main_list.setAdapter(main_adapter);
        main_list.setOnItemClickListener(this);


        sub_list = findViewById(R.id.sub_list);
        sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);

        sub_list.setAdapter(sub_adapter);
        sub_list.setOnItemClickListener(this);


        main_adapter.selected_pos = channel_pos;
        main_adapter.notifyDataSetChanged();
        // main_list can select at once; sub_list's scroll is posted until it has laid out.
        main_list.setSelection(channel_pos);


        sub_list.post(new Runnable() {
            @Override
            public void run() {
                sub_list.smoothScrollToPosition(sub_pos);
                sub_list.setSelection(sub_pos);
            }
        });




        sub_adapter.selected_pos = sub_pos;
        sub_adapter.notifyDataSetChanged();

        // The grid gets its own adapter over the same channels, highlighted at sub_pos.
        gridView = findViewById(R.id.grid_list);
        gridAdapter = new SubGridAdapter(VlcPlayerActivity.this, channels);
        gridView.setAdapter(gridAdapter);
        gridAdapter.selected_pos = sub_pos;
        gridAdapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(this);

        // Grid mode is restored from the preference and row 0's label set to match.
        values = MyApp.instance.getPreference().values;
        if ((values == null ? null : values.get(app.strings.encrypted.EncryptedStrings.gridModeKey())) == null) {
            is_grid = false;
            pkg_datas.set(0, app.strings.encrypted.EncryptedStrings.listModeOptionLabel());
        } else {
            is_grid = true;
            pkg_datas.set(0, app.strings.encrypted.EncryptedStrings.gridModeOptionLabel());
        }


        // A saved index past the group's end, such as 25 in a 20-channel group, falls back to 0.
        if (sub_pos > full_datas.get(channel_pos).channels.size() - 1) {
            sub_pos = 0;
        }
        // An empty favourites group is selected: onCreate stops here, with no title, playback, EPG
        // request or countdown.
        if (full_datas.get(1).channels.size() == 0 && channel_pos == 1) {
            return;
        }
        channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);

        mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;


        // If the icon request throws, the catch loads the placeholder drawable instead.
        try {
            Picasso.with(this)
                    .load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon)
                    .placeholder(R.drawable.ic_no_poster)
                    .error(R.drawable.ic_no_poster)
                    .into(channel_image, null);
        } catch (Exception ex) {
            Picasso.with(this)
                    .load(R.drawable.ic_no_poster)
                    .placeholder(R.drawable.ic_no_poster)
                    .error(R.drawable.ic_no_poster)
                    .into(channel_image, null);

        }

        MyApp.mStream_id = mStream_id;
        // Stream URL from the app domain, MyApp's user and pass and the stream id, joined by
        // strings from EncryptedStrings.
        contentUri = Constants.GetAppDomain(this) + app.strings.encrypted.EncryptedStrings.streamPathPrefix() + MyApp.user + app.strings.encrypted.EncryptedStrings.pathSeparator() + MyApp.pass + app.strings.encrypted.EncryptedStrings.pathSeparator() + mStream_id + app.strings.encrypted.EncryptedStrings.streamUrlSuffix();

        // Menu row 1 and the star follow the favourite flag of the starting channel.
        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
            pkg_datas.set(1, app.strings.encrypted.EncryptedStrings.favoriteOptionLabel());
            image_star.setVisibility(View.VISIBLE);
        } else {
            pkg_datas.set(1, app.strings.encrypted.EncryptedStrings.notFavoriteOptionLabel());
            image_star.setVisibility(View.GONE);
        }

        // Display metrics give the screen size used for the surface, the player window and the
        // third aspect choice.
        WindowManager wm = (WindowManager) getSystemService(app.strings.encrypted.EncryptedStrings.windowServiceName());
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        holder.setFixedSize(width, height);
        mHeight = height;
        mWidth = width;
        // ratio is the screen's width and height joined by ratioSeparator, the last of the three
        // aspect choices.
        ratio = mWidth + app.strings.encrypted.EncryptedStrings.ratioSeparator() + mHeight;
        resolutions = new String[]{app.strings.encrypted.EncryptedStrings.firstAspectRatio(), app.strings.encrypted.EncryptedStrings.secondAspectRatio(), ratio};

        int ch_pos = sub_pos;

        // previous_sub_pos -1 makes the first channel tap in the lists play, even if it is the
        // channel already playing.
        previous_ch_pos = channel_pos;
        previous_sub_pos = -1;
        // list_first_pos starts at the current channel, so a list rebuild before any scrolling
        // returns to it.
        list_first_pos = ch_pos;

        // Locked channels ask for the PIN before playback
        if (channels.get(ch_pos).is_locked) {
            // Here the dialog closes before the PIN is compared, so a wrong PIN shows a toast and
            // leaves nothing playing; the other PIN dialogs in this class stay open for another
            // try.
            PinDlg pinDlg = new PinDlg(this, new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dlg, String password) {
                    dlg.dismiss();

                }

                @Override
                public void OnYesClick(Dialog dlg, String password) {
                    dlg.dismiss();
                    Map<?, ?> pinValues = MyApp.instance.getPreference().values;
                    if (password.equalsIgnoreCase((String) (pinValues == null ? null : pinValues.get(app.strings.encrypted.EncryptedStrings.pinKey())))) {
                        playVideo(contentUri);
                    } else
                        Toast.makeText(VlcPlayerActivity.this, app.strings.encrypted.EncryptedStrings.pinMismatchToastText(), Toast.LENGTH_LONG).show();
                }
            });
            pinDlg.show();


        } else {
            playVideo(contentUri);

        }


        // Both start even while a PIN dialog is open.
        getEpg();
        listTimer();

    }

    /**
     * Resets two preference values to 0 with commit, then releases the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // commit writes synchronously, so both values are 0 before the
        // player is released.
        SharedPreferences.Editor editor = getSharedPreferences(app.strings.encrypted.EncryptedStrings.firstResetPrefsName(), MODE_PRIVATE).edit();
        editor.putInt(app.strings.encrypted.EncryptedStrings.firstResetPrefsKey(), 0);
        editor.commit();

        SharedPreferences.Editor editor00 = getSharedPreferences(app.strings.encrypted.EncryptedStrings.secondResetPrefsName(), MODE_PRIVATE).edit();
        editor00.putInt(app.strings.encrypted.EncryptedStrings.secondResetPrefsKey(), 0);
        editor00.commit();
        releaseMediaPlayer();
    }

    /**
     * Double tap from the gesture filter: opens the group list and the current channel view, with
     * focus and highlight on sub_pos, and hides the info bar.
     */
    @Override
    public void onDoubleTap() {

        // Marks the lists as opened, so a repeat tap in them closes or is ignored in onItemClick.
        is_start = false;

        main_list.setVisibility(View.VISIBLE);
        if (is_grid) {
            gridView.setVisibility(View.VISIBLE);
            gridView.requestFocus();
            // The selection waits for layout; the highlight is set now as well, so it shows at
            // once.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.setSelection(sub_pos);
                    gridAdapter.selected_pos = sub_pos;
                    gridAdapter.notifyDataSetChanged();
                }
            });

            gridAdapter.selected_pos = sub_pos;
            gridAdapter.notifyDataSetChanged();

        }
        else {
            sub_list.setVisibility(View.VISIBLE);
            sub_list.requestFocus();
            sub_list.post(new Runnable() {
                @Override
                public void run() {
                    sub_list.setSelection(sub_pos);
                    sub_adapter.selected_pos = sub_pos;
                    sub_adapter.notifyDataSetChanged();
                }
            });

            sub_adapter.selected_pos = sub_pos;
            sub_adapter.notifyDataSetChanged();

        }
        bottom_lay.setVisibility(View.GONE);

        // Restarts the list countdown from scratch.
        updateTimer();
    }

    /**
     * Receives the EPG reply. For request code 100 it rebuilds epgList from the list under the EPG
     * key, each map giving id, epg_id, start and end times, description, channel id, both
     * timestamps and title as strings. On a null reply epgList keeps its old contents. Either way
     * the info-bar refresh is posted, the bar shown and the list countdown restarted.
     */
    @Override
    public void onGetArrayResultsData(Map results, int request_code) {
        if (results == null){
            Log.e(EncryptedStrings.getLogTag(), EncryptedStrings.getErrorMessage());
        }
        else {
            if (request_code == 100){
                List<Map> epgLists = (List<Map>) results.get(EncryptedStrings.getEpgListKey());
                // epgList becomes empty, not null, when the reply has no entries, so
                // mUpdateTimeTask shows the placeholders.
                epgList = new ArrayList<>();
                if (epgLists != null && epgLists.size() > 0){
                    for (int i = 0; i < epgLists.size(); i++){
                        Map data = epgLists.get(i);
                        channelModelses = new ChannelModels();
                        channelModelses.setId((String) data.get(EncryptedStrings.getIdKey()));
                        channelModelses.setEpg_id((String) data.get(EncryptedStrings.getEpgIdKey()));
                        channelModelses.epg_start = (String) data.get(EncryptedStrings.getEpgStartKey());
                        channelModelses.epg_end = (String) data.get(EncryptedStrings.getEpgEndKey());
                        channelModelses.desc = (String) data.get(EncryptedStrings.getDescKey());
                        channelModelses.setChannel_id((String) data.get(EncryptedStrings.getEpgChannelIdKey()));
                        channelModelses.end_timestamp = (String) data.get(EncryptedStrings.getEndTimestampKey());
                        channelModelses.start_timestamp = (String) data.get(EncryptedStrings.getStartTimestampKey());
                        channelModelses.title = (String) data.get(EncryptedStrings.getTitleKey());

                        epgList.add(channelModelses);
                    }
                }
            }
        }
        // The refresh runs 100 ms later and then repeats each minute.
        updateProgressBar();
        bottom_lay.setVisibility(View.VISIBLE);
        listTimer();
    }

    /**
     * One handler for the group list, the channel list and the grid. A group tap shows that
     * group's channels; a channel tap plays it unless it repeats the last tap while the lists are
     * open. Every branch ends in updateTimer, which restarts the list countdown.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        if (parent == main_list){
            // Tapping the shown group again while the lists are open closes them and starts the
            // info-bar countdown.
            if (previous_ch_pos == position && !is_start){
                is_start = true;
                main_list.setVisibility(View.GONE);
                if (sub_list.getVisibility() == View.VISIBLE){
                    sub_list.setVisibility(View.GONE);
                }
                if (gridView.getVisibility() == View.VISIBLE){
                    gridView.setVisibility(View.GONE);
                }
                bottomTimer();
            }else {
                previous_ch_pos = position;
                // A channel tap in the new group is never a repeat of one in the old group.
                previous_sub_pos = -1;
                this.channel_pos = position;
                // When the lists were opened by the user, a new group starts at its first channel;
                // while is_start is still true, sub_pos is kept.
                if (!is_start){
                    sub_pos = 0;
                }
                is_start = false;
                // channels moves to the tapped group before the adapters are rebuilt over it.
                channels = full_datas.get(position).channels;
                if (is_grid){
                    gridView.setVisibility(View.VISIBLE);
                }else {
                    sub_list.setVisibility(View.VISIBLE);
                }
                // Both channel views get new adapters over the new group; the grid's highlight is
                // set on its new adapter and its scroll is posted.
                sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);
                sub_list.setAdapter(sub_adapter);
                sub_list.post(new Runnable() {
                    @Override
                    public void run() {
                        sub_list.smoothScrollToPosition(sub_pos);
                        sub_list.setSelection(sub_pos);
                    }
                });
                sub_adapter.selected_pos = sub_pos;
                sub_adapter.notifyDataSetChanged();
                gridAdapter.selected_pos = sub_pos;
                gridAdapter.notifyDataSetChanged();
                main_adapter.selected_pos = position;
                main_adapter.notifyDataSetChanged();
                gridAdapter = new SubGridAdapter(VlcPlayerActivity.this,channels);
                gridView.setAdapter(gridAdapter);
                gridAdapter.selected_pos = sub_pos;
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        gridView.smoothScrollToPosition(sub_pos);
                        gridView.setSelection(sub_pos);

                    }
                });
                // Focus moves into the channel view that is showing.
                if (is_grid){
                    gridView.requestFocus();
                }else {
                    sub_list.requestFocus();
                }
            }
        }else {
            // Strings for the channel branches below, fetched once per tap.
            String service_name = EncryptedStrings.getWindowServiceName();
            String url_last = EncryptedStrings.getUrlSuffix();
            String url_path = EncryptedStrings.getUrlPathPart();
            String sub_pos_key = EncryptedStrings.getSubPosKey();
            String channel_pos_key = EncryptedStrings.getChannelPosKey();
            String url_separator = EncryptedStrings.getUrlSeparator();
            if (parent == sub_list){
                // A repeat tap on the same channel while is_start is false does nothing, so the
                // stream is not restarted.
                if (!(previous_sub_pos == position && !is_start)){
                    is_start = false;
                    previous_sub_pos = position;
                    sub_pos = position;
                    // The first visible row is kept for later list rebuilds.
                    list_first_pos = sub_list.getFirstVisiblePosition();
                    sub_adapter.selected_pos = sub_pos;
                    sub_adapter.notifyDataSetChanged();
                    gridAdapter.selected_pos = sub_pos;
                    gridAdapter.notifyDataSetChanged();
                    // The group and channel are stored under the keys fetched above before
                    // playback.
                    MyApp.instance.getPreference().put(channel_pos_key, this.channel_pos);
                    MyApp.instance.getPreference().put(sub_pos_key, sub_pos);
                    channel_title.setText(full_datas.get(this.channel_pos).channels.get(sub_pos).name);
                    mStream_id = full_datas.get(this.channel_pos).channels.get(sub_pos).stream_id;
                    MyApp.mStream_id = mStream_id;
                    // Stream URL from the app domain, user, pass and stream id with the fetched
                    // separator and suffix.
                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + url_path + MyApp.user + url_separator + MyApp.pass + url_separator + mStream_id + url_last;
                    if (full_datas.get(this.channel_pos).channels.get(sub_pos).is_favorite == true){
                        image_star.setVisibility(View.VISIBLE);
                    }else {
                        image_star.setVisibility(View.GONE);
                    }
                    try{
                        Picasso.with(VlcPlayerActivity.this)
                                .load(full_datas.get(this.channel_pos).channels.get(sub_pos).stream_icon)
                                .placeholder(R.drawable.icon_channel)
                                .error(R.drawable.icon_channel)
                                .into(channel_image);
                    }catch (Exception e){
                        Picasso.with(VlcPlayerActivity.this)
                                .load(R.drawable.icon_channel)
                                .placeholder(R.drawable.icon_channel)
                                .error(R.drawable.icon_channel)
                                .into(channel_image);
                    }
                    // Release, then a new surface and holder; releaseMediaPlayer leaves holder
                    // null.
                    if (libvlc != null){
                        releaseMediaPlayer();
                        surfaceView = null;
                    }
                    surfaceView = findViewById(R.id.surfaceView);
                    holder = surfaceView.getHolder();
                    holder.setFormat(PixelFormat.RGBX_8888);

                    // Locked channels wait for a matching PIN; a wrong entry keeps the dialog
                    // open.
                    if (channels.get(sub_pos).is_locked){
                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                            @Override
                            public void OnCancelClick(Dialog dialog, String pin) {
                                dialog.dismiss();
                            }

                            @Override
                            public void OnYesClick(Dialog dialog, String pin) {
                                Map values = MyApp.instance.getPreference().values;
                                if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.getListPinKey())))) {
                                    dialog.dismiss();
                                    playVideo(contentUri);
                                } else {
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getListPinErrorText(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
                    }else {
                        playVideo(contentUri);
                    }
                    WindowManager windowManager = (WindowManager) getSystemService(service_name);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    holder.setFixedSize(width,height);
                    // EPG request and list countdown follow the switch.
                    getEpg();
                    listTimer();
                }
            }else {
                // The grid branch follows the list branch, except that the list's first visible
                // row is not saved.
                if (parent == gridView){
                    if (!(previous_sub_pos == position && !is_start)){
                        is_start = false;
                        previous_sub_pos = position;
                        sub_pos = position;
                        sub_adapter.selected_pos = sub_pos;
                        sub_adapter.notifyDataSetChanged();
                        gridAdapter.selected_pos = sub_pos;
                        gridAdapter.notifyDataSetChanged();
                        MyApp.instance.getPreference().put(channel_pos_key, this.channel_pos);
                        MyApp.instance.getPreference().put(sub_pos_key, sub_pos);

                        channel_title.setText(full_datas.get(this.channel_pos).channels.get(sub_pos).name);
                        mStream_id = full_datas.get(this.channel_pos).channels.get(sub_pos).stream_id;
                        MyApp.mStream_id = mStream_id;

                        try{
                            Picasso.with(VlcPlayerActivity.this)
                                    .load(full_datas.get(this.channel_pos).channels.get(sub_pos).stream_icon)
                                    .placeholder(R.drawable.icon_channel)
                                    .error(R.drawable.icon_channel)
                                    .into(channel_image);
                        }catch (Exception e){
                            Picasso.with(VlcPlayerActivity.this)
                                    .load(R.drawable.icon_channel)
                                    .placeholder(R.drawable.icon_channel)
                                    .error(R.drawable.icon_channel)
                                    .into(channel_image);
                        }
                        contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + url_path + MyApp.user + url_separator + MyApp.pass + url_separator + mStream_id + url_last;
                        if (full_datas.get(this.channel_pos).channels.get(sub_pos).is_favorite == true){
                            image_star.setVisibility(View.VISIBLE);
                        }else {
                            image_star.setVisibility(View.GONE);
                        }

                        if (libvlc != null){
                            releaseMediaPlayer();
                            surfaceView = null;
                        }

                        surfaceView = findViewById(R.id.surfaceView);
                        holder = surfaceView.getHolder();
                        holder.setFormat(PixelFormat.RGBX_8888);

                        if (channels.get(sub_pos).is_locked){
                            new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                @Override
                                public void OnCancelClick(Dialog dialog, String pin) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void OnYesClick(Dialog dialog, String pin) {
                                    Map values = MyApp.instance.getPreference().values;
                                    if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.getGridPinKey())))) {
                                        dialog.dismiss();
                                        playVideo(contentUri);
                                    } else {
                                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getGridPinErrorText(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).show();
                        }else {
                            playVideo(contentUri);
                        }
                        WindowManager windowManager = (WindowManager) getSystemService(service_name);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        holder.setFixedSize(width,height);
                        getEpg();
                        listTimer();
                    }
                }
            }
        }
        updateTimer();
    }

    /**
     * Tracking Enter and center on key-down is what lets the framework call onKeyLongPress for
     * them; returning true keeps the default key-down handling out.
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
     * A long press of center or Enter opens the options menu, with the same rows and actions as
     * the menu key; the two branches differ only in the preference keys and labels they use.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        String lbl1= app.strings.encoded.EncryptedStrings.getListModeLabel(),
                lbl2= app.strings.encoded.EncryptedStrings.getGridViewLabel(),
                key_grid=app.strings.encoded.EncryptedStrings.getGridPrefKey(),
                lbl_fv=app.strings.encoded.EncryptedStrings.getRemoveFavoriteLabel(),lbl_fv2= app.strings.encoded.EncryptedStrings.getAddFavoriteLabel();
        // A long press on OK or Enter opens the options menu
        if(keyCode ==KeyEvent.KEYCODE_DPAD_CENTER){
            // Rows 0 and 1 are relabelled from the favourite flag and the grid preference before
            // the menu shows.
            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                pkg_datas.set(1,lbl_fv);
            else
                pkg_datas.set(1,lbl_fv2);
            Map values = MyApp.instance.getPreference().values;
            if ((values == null ? null : values.get(key_grid))==null){
                is_grid=false;
                pkg_datas.set(0,lbl1);
            }else{
                is_grid=true;
                pkg_datas.set(0,lbl2);
            }
            // Set before the key is released so the key-up handler does not also open the lists.
            is_long=true;
            new PackageDlg(this, pkg_datas, new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog, int pos) {
                    dialog.dismiss();
                    String key_grid=app.strings.encoded.EncryptedStrings.getGridToggleKey();
                    is_long=false;
                    switch (pos){
                        case 0:
                            // Row 0 toggles list and grid and stores the mode: null for list, the
                            // key itself for grid.
                            main_list.setVisibility(View.VISIBLE);
                            if (is_grid){
                                is_grid=false;
                                sub_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                sub_list.requestFocus();
                                pkg_datas.set(0,app.strings.encoded.EncryptedStrings.getListModeLabel());
                                MyApp.instance.getPreference().put(key_grid,null);
                            }else{
                                is_grid=true;
                                sub_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                gridView.requestFocus();
                                pkg_datas.set(0,app.strings.encoded.EncryptedStrings.getGridViewLabel());
                                MyApp.instance.getPreference().put(key_grid,key_grid);
                            }
                            updateTimer();
                            listTimer();
                            break;
                        case 1:
                            // Favourite toggle as in the menu key's row 1: leaveFavorites before
                            // removing, then the group-1 list stored and the channel list rebuilt
                            // at its previous scroll row.
                            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite){
                                String key= app.strings.encoded.EncryptedStrings.getFavoritesKey();
                                pkg_datas.set(1, app.strings.encoded.EncryptedStrings.getAddFavoriteLabel());
                                image_star.setVisibility(View.GONE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=false;
                                boolean is_test=false;
                                int ind=0;
                                // Last name match wins, as the loop does not stop early.
                                for (int i = 0; i < full_datas.get(1).channels.size(); i++) {
                                    if (full_datas.get(1).channels.get(i).name
                                            .equals(full_datas.get(channel_pos).channels.get(sub_pos).name)){
                                        is_test=true;
                                        ind=i;
                                    }
                                }
                                leaveFavorites(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                if (is_test)
                                    full_datas.get(1).channels.remove(ind);
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                            }else{
                                String key= app.strings.encoded.EncryptedStrings.getFavoritesKey();
                                image_star.setVisibility(View.VISIBLE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=true;
                                // The same object goes into group 1, sharing its is_favorite flag.
                                full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                                pkg_datas.set(1,app.strings.encoded.EncryptedStrings.getRemoveFavoriteLabel());
                            }
                            list_first_pos = sub_list.getFirstVisiblePosition();
                            sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);
                            sub_list.setAdapter(sub_adapter);
                            sub_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    sub_list.setSelection(list_first_pos);
                                }
                            });
                            sub_adapter.selected_pos = sub_pos;
                            sub_adapter.notifyDataSetChanged();
                            listTimer();
                            break;
                        // Guide: release playback, store the position, open the guide.
                        case 6:
                            releaseMediaPlayer();
                            MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getLastChannelPosKey(), channel_pos);
                            MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getLastSubPosKey(), sub_pos);
                            Intent intent = new Intent(VlcPlayerActivity.this, GuideAcitivty.class);
                            startActivity(intent);
                            break;
                        // Search as in the menu key's handler; here positions are stored under the
                        // plain channel and sub keys.
                        case 2:
                            new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                                @Override
                                public void OnSearchClick(Dialog dialog1, ChannelModel model, boolean same_item) {
                                    dialog1.dismiss();
                                    contentUri = model.direct_source;
                                    if (model.num == null)
                                        channel_title.setText(model.name);
                                    else
                                        channel_title.setText(model.num + app.strings.encoded.EncryptedStrings.getChannelSeparator() + model.name);
                                    img_url = model.stream_icon;
                                    item_sel = true;
                                    bottomTimer();
                                    channel_pos = 0;
                                    channels = full_datas.get(channel_pos).channels;
                                    // The search lists group 0's own channels, so the result
                                    // itself is found there, even without a num.
                                    for (int i = 0; i < channels.size(); i++) {
                                        // No match leaves sub_pos as it was.
                                        if (channels.get(i) == model || model.num != null && model.num.equals(channels.get(i).num)) {
                                            sub_pos = i;
                                            break;
                                        }
                                    }
                                    scrollToLast(main_list, channel_pos);
                                    scrollToLast(sub_list, sub_pos);
                                    gridView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.setSelection(sub_pos);
                                        }
                                    });
                                    main_adapter.selected_pos = channel_pos;
                                    main_adapter.notifyDataSetChanged();
                                    sub_adapter.selected_pos = sub_pos;
                                    sub_adapter.notifyDataSetChanged();
                                    gridAdapter.selected_pos = sub_pos;
                                    gridAdapter.notifyDataSetChanged();
                                    MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getChannelPosKey(), channel_pos);
                                    MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getSubPosKey(), sub_pos);
                                    channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                    img_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;

                                    mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                                    MyApp.mStream_id = mStream_id;

                                    try {
                                        Picasso.with(VlcPlayerActivity.this)
                                                .load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon)
                                                .placeholder(R.drawable.movie)
                                                .error(R.drawable.movie)
                                                .into(channel_image, null);
                                    } catch (Exception e) {
                                        Picasso.with(VlcPlayerActivity.this)
                                                .load(R.drawable.movie)
                                                .placeholder(R.drawable.movie)
                                                .error(R.drawable.movie)
                                                .into(channel_image, null);
                                    }
                                    // URL rebuilt from stream_id, replacing the direct_source
                                    // value set above.
                                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + app.strings.encoded.EncryptedStrings.getUrlSegment() + MyApp.user + app.strings.encoded.EncryptedStrings.getUrlSeparator() + MyApp.pass + app.strings.encoded.EncryptedStrings.getUrlSeparator()+mStream_id+app.strings.encoded.EncryptedStrings.getStreamExtension();
                                    // Release before a new holder is taken, since release nulls
                                    // it.
                                    if (libvlc != null) {
                                        releaseMediaPlayer();
                                        surfaceView = null;
                                    }
                                    surfaceView = findViewById(R.id.surfaceView);
                                    holder = surfaceView.getHolder();
                                    holder.setFormat(PixelFormat.RGBX_8888);

                                    item_sel = true;
                                    if (channels.get(sub_pos).is_locked){
                                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                            @Override
                                            public void OnCancelClick(Dialog dialog, String pin) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void OnYesClick(Dialog dialog, String pin) {
                                                Map values = MyApp.instance.getPreference().values;
                                                // If no PIN is stored, stored_pin is null and
                                                // equalsIgnoreCase returns false, so every entry is
                                                // refused.
                                                String stored_pin= (String) (values == null ? null : values.get(app.strings.encoded.EncryptedStrings.getPinKey()));
                                                if (pin.equalsIgnoreCase(stored_pin)){
                                                    dialog.dismiss();
                                                    playVideo(contentUri);
                                                }else{
                                                    Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getWrongPinMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }).show();
                                    }else {
                                        playVideo(contentUri);
                                    }

                                    // EPG request and info bar start even while a PIN dialog
                                    // waits.
                                    getEpg();
                                    if (bottom_lay.getVisibility()==View.GONE)
                                        bottom_lay.setVisibility(View.VISIBLE);

                                    WindowManager windowManager = (WindowManager) getSystemService(app.strings.encoded.EncryptedStrings.getWindowServiceName());
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                    int height2 = displayMetrics.heightPixels;
                                    int width2 = displayMetrics.widthPixels;
                                    holder.setFixedSize(width2, height2);
                                }
                            }).show();
                            break;
                        case 3:
                            // Tracks stay null until mUpdateTimeTask reads them, so early on this
                            // shows the toast.
                            if (subtraks != null) {
                                if (subtraks.length > 0) {
                                    showSubTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoSubtitleTracksMessage(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoSubtitleTracksMessage(), Toast.LENGTH_LONG).show();

                            break;
                        case 4:
                            if (traks != null) {
                                if (traks.length > 0) {
                                    showAudioTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoAudioTracksMessage(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoAudioTracksMessage(), Toast.LENGTH_LONG).show();
                            break;

                        case 5:
                            // This steps through resolutions and wraps to 0. With three entries,
                            // presses go 0→1→2→0, and the first press picks index 1. With no
                            // player (a PIN cancelled) only the index moves.
                            current_resolution++;
                            // Wraps at the end of resolutions, shared with the button and the
                            // other menus.
                            if (current_resolution == resolutions.length) current_resolution = 0;
                            if (mMediaPlayer != null) mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;
                    }
                }
            }).show();
            // true marks the long press as handled.
            return true;
        }
        // Enter builds the same menu as the center branch above.
        if(keyCode ==KeyEvent.KEYCODE_ENTER){
            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                pkg_datas.set(1,lbl_fv);
            else
                pkg_datas.set(1,lbl_fv2);
            Map values = MyApp.instance.getPreference().values;
            if ((values == null ? null : values.get(key_grid))==null){
                is_grid=false;
                pkg_datas.set(0,lbl1);
            }else{
                is_grid=true;
                pkg_datas.set(0,lbl2);
            }
            is_long=true;
            new PackageDlg(this, pkg_datas, new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog, int pos) {
                    dialog.dismiss();
                    String key_grid=app.strings.encoded.EncryptedStrings.getGridModeKey();
                    is_long=false;
                    switch (pos){
                        case 0:
                            // Row 0 toggles list and grid, as in the center branch.
                            main_list.setVisibility(View.VISIBLE);
                            if (is_grid){
                                is_grid=false;
                                sub_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                sub_list.requestFocus();
                                pkg_datas.set(0,app.strings.encoded.EncryptedStrings.getListViewLabel());
                                MyApp.instance.getPreference().put(key_grid,null);
                            }else{
                                is_grid=true;
                                sub_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                gridView.requestFocus();
                                pkg_datas.set(0,app.strings.encoded.EncryptedStrings.getGridViewLabel());
                                MyApp.instance.getPreference().put(key_grid,key_grid);
                            }
                            updateTimer();
                            listTimer();
                            break;
                        case 1:
                            // Favourites toggle with the same steps as the center branch.
                            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite){
                                String key= app.strings.encoded.EncryptedStrings.getFavoriteListKey();
                                pkg_datas.set(1, app.strings.encoded.EncryptedStrings.getUnfavoritedLabel());
                                image_star.setVisibility(View.GONE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=false;
                                boolean is_test=false;
                                int ind=0;
                                // Last name match wins, as the loop does not stop early.
                                for (int i = 0; i < full_datas.get(1).channels.size(); i++) {
                                    if (full_datas.get(1).channels.get(i).name
                                            .equals(full_datas.get(channel_pos).channels.get(sub_pos).name)){
                                        is_test=true;
                                        ind=i;
                                    }
                                }
                                // Moves off group 1 first when it is shown, before the list
                                // shrinks.
                                leaveFavorites(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                if (is_test)
                                    full_datas.get(1).channels.remove(ind);
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                            }else{
                                String key= app.strings.encoded.EncryptedStrings.getFavoriteListKey();
                                image_star.setVisibility(View.VISIBLE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=true;
                                full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                                pkg_datas.set(1,app.strings.encoded.EncryptedStrings.getRemoveFavoriteLabel());
                            }
                            // The channel list is rebuilt and returned to its previous scroll row.
                            list_first_pos = sub_list.getFirstVisiblePosition();
                            sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);
                            sub_list.setAdapter(sub_adapter);
                            sub_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    sub_list.setSelection(list_first_pos);
                                }
                            });
                            sub_adapter.selected_pos = sub_pos;
                            sub_adapter.notifyDataSetChanged();
                            listTimer();
                            break;
                        // Guide: release playback, store the position under the EPG keys, open the
                        // guide.
                        case 6:
                            releaseMediaPlayer();
                            MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getEpgChannelPosKey(), channel_pos);
                            MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getEpgSubPosKey(), sub_pos);
                            Intent intent = new Intent(VlcPlayerActivity.this, GuideAcitivty.class);
                            startActivity(intent);
                            break;
                        // Search: positions stored under the search keys, as in the menu key's
                        // handler.
                        case 2:
                            new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                                @Override
                                public void OnSearchClick(Dialog dialog1, ChannelModel model, boolean same_item) {
                                    dialog1.dismiss();
                                    contentUri = model.direct_source;
                                    if (model.num == null)
                                        channel_title.setText(model.name);
                                    else
                                        channel_title.setText(model.num + app.strings.encoded.EncryptedStrings.getChannelSeparator() + model.name);
                                    img_url = model.stream_icon;
                                    item_sel = true;
                                    bottomTimer();
                                    channel_pos = 0;
                                    channels = full_datas.get(channel_pos).channels;
                                    for (int i = 0; i < channels.size(); i++) {
                                        // A match by object or by num; none leaves sub_pos
                                        // unchanged.
                                        if (channels.get(i) == model || model.num != null && model.num.equals(channels.get(i).num)) {
                                            sub_pos = i;
                                            break;
                                        }
                                    }
                                    scrollToLast(main_list, channel_pos);
                                    scrollToLast(sub_list, sub_pos);
                                    gridView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.setSelection(sub_pos);
                                        }
                                    });
                                    main_adapter.selected_pos = channel_pos;
                                    main_adapter.notifyDataSetChanged();
                                    sub_adapter.selected_pos = sub_pos;
                                    sub_adapter.notifyDataSetChanged();
                                    gridAdapter.selected_pos = sub_pos;
                                    gridAdapter.notifyDataSetChanged();
                                    MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getSearchChannelPosKey(), channel_pos);
                                    MyApp.instance.getPreference().put(app.strings.encoded.EncryptedStrings.getSearchSubPosKey(), sub_pos);
                                    channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                    img_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;

                                    mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                                    MyApp.mStream_id = mStream_id;

                                    try {
                                        Picasso.with(VlcPlayerActivity.this)
                                                .load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon)
                                                .placeholder(R.drawable.movie)
                                                .error(R.drawable.movie)
                                                .into(channel_image, null);
                                    } catch (Exception e) {
                                        Picasso.with(VlcPlayerActivity.this)
                                                .load(R.drawable.movie)
                                                .placeholder(R.drawable.movie)
                                                .error(R.drawable.movie)
                                                .into(channel_image, null);
                                    }
                                    // URL rebuilt from stream_id, replacing the direct_source
                                    // value.
                                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + app.strings.encoded.EncryptedStrings.getUrlSegment() + MyApp.user + app.strings.encoded.EncryptedStrings.getUrlSeparator() + MyApp.pass + app.strings.encoded.EncryptedStrings.getUrlSeparator()+mStream_id+ app.strings.encoded.EncryptedStrings.getStreamExtension();
                                    if (libvlc != null) {
                                        releaseMediaPlayer();
                                        surfaceView = null;
                                    }
                                    surfaceView = findViewById(R.id.surfaceView);
                                    holder = surfaceView.getHolder();
                                    holder.setFormat(PixelFormat.RGBX_8888);

                                    item_sel = true;
                                    // A wrong PIN keeps the dialog open with a toast.
                                    if (channels.get(sub_pos).is_locked){
                                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                            @Override
                                            public void OnCancelClick(Dialog dialog, String pin) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void OnYesClick(Dialog dialog, String pin) {
                                                Map values = MyApp.instance.getPreference().values;
                                                String stored_pin= (String) (values == null ? null : values.get(app.strings.encoded.EncryptedStrings.getPinKey()));
                                                if (pin.equalsIgnoreCase(stored_pin)){
                                                    dialog.dismiss();
                                                    playVideo(contentUri);
                                                }else{
                                                    Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getWrongPinMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }).show();
                                    }else {
                                        playVideo(contentUri);
                                    }

                                    getEpg();
                                    if (bottom_lay.getVisibility()==View.GONE)
                                        bottom_lay.setVisibility(View.VISIBLE);
                                    WindowManager windowManager = (WindowManager) getSystemService(app.strings.encoded.EncryptedStrings.getWindowServiceName());
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                    int height2 = displayMetrics.heightPixels;
                                    int width2 = displayMetrics.widthPixels;
                                    holder.setFixedSize(width2, height2);
                                }
                            }).show();
                            break;
                        // Subtitle row: toast when no tracks have been read.
                        case 3:
                            if (subtraks != null) {
                                if (subtraks.length > 0) {
                                    showSubTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoSubtitleTracksMessage(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoSubtitleTracksMessage(), Toast.LENGTH_LONG).show();

                            break;
                        // Audio row: toast when no tracks have been read.
                        case 4:
                            if (traks != null) {
                                if (traks.length > 0) {
                                    showAudioTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoAudioTracksMessage(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, app.strings.encoded.EncryptedStrings.getNoAudioTracksMessage(), Toast.LENGTH_LONG).show();
                            break;

                        // Steps through resolutions with wrap-around; applied only if a player
                        // exists.
                        case 5:
                            current_resolution++;
                            if (current_resolution == resolutions.length) current_resolution = 0;
                            if (mMediaPlayer != null) mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;
                    }
                }
            }).show();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Key-up of center and Enter is reported as handled at the activity level; the lists open from
     * dispatchKeyEvent's key-up branch.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;

            case KeyEvent.KEYCODE_ENTER:
                return true;

            default:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    // Long-press menu: grid/list toggle, favourites, search, subtitle and audio tracks,
    // aspect ratio and EPG.
    @Override
    public boolean onLongClick(View v) {
        // Rows 0 and 1 are relabelled from the favourite flag and the grid preference each time
        // before the menu opens.
        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite){
            pkg_datas.set(1,EncryptedStrings.getFavoriteMenuLabelSet());
        }else {
            pkg_datas.set(1, EncryptedStrings.getFavoriteMenuLabelUnset());
        }
        Map mPrefValues = MyApp.instance.getPreference().values;
        // A missing preference map counts as list mode.
        Object grid_mode = mPrefValues == null ? null :
                mPrefValues.get(EncryptedStrings.getGridPrefKey());
        if (grid_mode == null){
            is_grid = false;
            pkg_datas.set(0,EncryptedStrings.getGridLabelOff());
        }else {
            is_grid = true;
            pkg_datas.set(0,EncryptedStrings.getGridActiveLabel());
        }
        // Blocks the lists from opening on the next Enter or center release while the menu is up.
        is_long = true;
        // Row numbers and actions match the menu key's handler.
        new PackageDlg(VlcPlayerActivity.this, pkg_datas, new PackageDlg.DialogPackageListener() {
            @Override
            public void OnItemClick(Dialog dialog, int pos) {
                dialog.dismiss();
                is_long = false;
                if (pos == 0){
                    main_list.setVisibility(View.VISIBLE);
                    // Row 0 stores the mode under this key: null for list, the key itself for
                    // grid.
                    String grid_key = EncryptedStrings.getGridStateKey();
                    if (is_grid){
                        is_grid = false;
                        sub_list.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        sub_list.requestFocus();
                        pkg_datas.set(0,EncryptedStrings.getGridLabelOn());
                        MyApp.instance.getPreference().put(grid_key,null);
                    }else {
                        is_grid = true;
                        sub_list.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        gridView.requestFocus();
                        pkg_datas.set(0,EncryptedStrings.getGridSwitchedLabel());
                        MyApp.instance.getPreference().put(grid_key,grid_key);
                    }
                    updateTimer();
                    listTimer();
                }else if (pos == 1){
                    // Favourite toggle with the same steps as the menu key's row 1.
                    boolean is_favorite = full_datas.get(channel_pos).channels.get(sub_pos).is_favorite;
                    String fav_key = EncryptedStrings.getFavoritePrefKey();
                    if (is_favorite){
                        pkg_datas.set(1,EncryptedStrings.getFavoriteLabelOff());
                        image_star.setVisibility(View.GONE);
                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite  = false;
                        boolean is_found = false;
                        int found_index = 0;
                        // Last name match wins, as the loop does not stop early.
                        for (int j = 0;j<full_datas.get(1).channels.size();j++){
                            if (full_datas.get(1).channels.get(j).name.equals(full_datas.get(channel_pos).channels.get(sub_pos).name)){
                                is_found = true;
                                found_index = j;
                            }
                        }
                        // Moves off group 1 first when it is the one shown.
                        leaveFavorites(full_datas.get(channel_pos).channels.get(sub_pos).name);
                        if (is_found)
                            full_datas.get(1).channels.remove(found_index);
                        MyApp.instance.getPreference().put(fav_key,full_datas.get(1).channels);
                    }else {
                        image_star.setVisibility(View.VISIBLE);
                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite  = true;
                        full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                        MyApp.instance.getPreference().put(fav_key,full_datas.get(1).channels);
                        pkg_datas.set(1,EncryptedStrings.getFavoriteLabelOn());
                    }
                    // The list is rebuilt at its previous scroll row.
                    list_first_pos = sub_list.getFirstVisiblePosition();
                    sub_adapter = new SubListAdapter(VlcPlayerActivity.this,channels);
                    sub_list.setAdapter(sub_adapter);
                    sub_list.post(new Runnable() {
                        @Override
                        public void run() {
                            sub_list.setSelection(list_first_pos);
                        }
                    });
                    sub_adapter.selected_pos = sub_pos;
                    sub_adapter.notifyDataSetChanged();
                    listTimer();
                }else if (pos == 2){
                    // Search: the title, highlights and stored position are updated, then the
                    // result plays after the usual release and PIN check.
                    new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                        @Override
                        public void OnSearchClick(Dialog dialog, ChannelModel channelModel, boolean same_item) {
                            dialog.dismiss();
                            if (channelModel.num==null){
                                channel_title.setText(channelModel.name);
                            }else {
                                channel_title.setText(channelModel.num + EncryptedStrings.getNumNameSeparator() +channelModel.name);
                            }
                            item_sel = true;
                            bottomTimer();
                            // A search result always jumps to category 0, whose own channels the
                            // search lists, and is found there as itself or else by number.
                            channel_pos=0;
                            channels = full_datas.get(channel_pos).channels;
                            for (int i=0;i<channels.size();i++){
                                if (channels.get(i) == channelModel || channelModel.num != null && channelModel.num.equals(channels.get(i).num)){
                                    sub_pos = i;
                                    break;
                                }
                            }
                            // Scroll positions are posted to apply after layout.
                            scrollToLast(main_list,channel_pos);
                            scrollToLast(sub_list,sub_pos);
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.setSelection(sub_pos);
                                }
                            });
                            main_adapter.selected_pos = channel_pos;
                            main_adapter.notifyDataSetChanged();
                            sub_adapter.selected_pos = sub_pos;
                            sub_adapter.notifyDataSetChanged();

                            gridAdapter.selected_pos = sub_pos;
                            gridAdapter.notifyDataSetChanged();

                            // Stored under the plain channel and sub keys.
                            MyApp.instance.getPreference().put(EncryptedStrings.getChannelPosKey(),channel_pos);
                            MyApp.instance.getPreference().put(EncryptedStrings.getSubPosKey(),sub_pos);

                            channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                            try{
                                // If the icon request throws, the catch loads the placeholder
                                // drawable.
                                RequestCreator requestCreator = Picasso.with(VlcPlayerActivity.this).load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon);
                                requestCreator.placeholder(R.drawable.zeuse_logo_bg);
                                requestCreator.error(R.drawable.zeuse_logo_bg);
                                requestCreator.into(channel_image,null);
                            }catch (Exception e){
                                RequestCreator requestCreator = Picasso.with(VlcPlayerActivity.this).load(R.drawable.zeuse_logo_bg);
                                requestCreator.placeholder(R.drawable.zeuse_logo_bg);
                                requestCreator.error(R.drawable.zeuse_logo_bg);
                                requestCreator.into(channel_image,null);
                            }

                            img_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
                            mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                            MyApp.mStream_id = mStream_id;
                            String separator = EncryptedStrings.getUrlSeparator();
                            // Here contentUri is only built from stream_id; direct_source is never
                            // used.
                            contentUri = Constants.GetAppDomain(VlcPlayerActivity.this)+ EncryptedStrings.getUrlPathPrefix()+MyApp.user + separator+MyApp.pass + separator + mStream_id + EncryptedStrings.getUrlSuffix();

                            // Release before a new holder, since release nulls it.
                            if (libvlc != null) {
                                releaseMediaPlayer();
                                surfaceView = null;
                            }

                            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
                            holder = surfaceView.getHolder();
                            holder.setFormat(PixelFormat.RGBX_8888);
                            item_sel = true;
                            // A wrong PIN keeps the dialog open.
                            if (channels.get(sub_pos).is_locked){
                                new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                    @Override
                                    public void OnCancelClick(Dialog dialog, String pass) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void OnYesClick(Dialog dialog, String pass) {
                                        Map mPrefValues = MyApp.instance.getPreference().values;
                                        Object stored_pin = mPrefValues == null ? null :
                                                mPrefValues.get(EncryptedStrings.getPinPrefKey());
                                        if (pass.equalsIgnoreCase((String) stored_pin)){
                                            dialog.dismiss();
                                            playVideo(contentUri);
                                        }else {
                                            Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getPinMismatchMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).show();
                            }else {
                                playVideo(contentUri);
                            }

                            // EPG request and info bar follow the switch.
                            getEpg();

                            if (bottom_lay.getVisibility() == View.GONE){
                                bottom_lay.setVisibility(View.VISIBLE);
                            }
                            WindowManager wm = (WindowManager) getSystemService(EncryptedStrings.getServiceName());
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(displayMetrics);
                            int height = displayMetrics.heightPixels;
                            int width = displayMetrics.widthPixels;

                            holder.setFixedSize(width,height);

                        }
                    }).show();
                }else if (pos == 3){
                    // Subtitle and audio rows check for tracks as the buttons do.
                    MediaPlayer.TrackDescription[] des = subtraks;
                    String message = EncryptedStrings.getSubTracksMessage();
                    if (des != null){
                        if (des.length >0){
                            showSubTracksList();
                        }else {
                            Toast.makeText(VlcPlayerActivity.this,message, Toast.LENGTH_LONG).show();
                        }

                    }else {
                        Toast.makeText(VlcPlayerActivity.this,message, Toast.LENGTH_LONG).show();
                    }

                }else if (pos == 4){
                    MediaPlayer.TrackDescription[] des = traks;
                    String message = EncryptedStrings.getAudioTracksMessage();
                    if (des != null){
                        if (des.length >0){
                            showAudioTracksList();
                        }else {
                            Toast.makeText(VlcPlayerActivity.this,message, Toast.LENGTH_LONG).show();
                        }

                    }else {
                        Toast.makeText(VlcPlayerActivity.this,message, Toast.LENGTH_LONG).show();
                    }

                }else if (pos == 5){

                    // Aspect step with wrap-around, shared with the other menus and the button.
                    current_resolution++;
                    if(current_resolution == resolutions.length){
                        current_resolution=0;
                    }
                    if (mMediaPlayer != null) mMediaPlayer.setAspectRatio(resolutions[current_resolution]);

                }else if (pos == 6){
                    // Guide: release, store the position under the EPG keys, open the guide.
                    releaseMediaPlayer();
                    MyApp.instance.getPreference().put(EncryptedStrings.getEpgChannelPosKey(),channel_pos);
                    MyApp.instance.getPreference().put(EncryptedStrings.getEpgSubPosKey(),sub_pos);
                    startActivity(new Intent(VlcPlayerActivity.this,GuideAcitivty.class));
                }
            }
        }).show();
        // Returning true consumes the long click, so the surface's click listener does not also
        // fire.
        return true;
    }

    /**
     * Called from volume and mute keys, grid left and right, Back, and the end of bottomTimer.
     */
    public final void updateStream() {
        // 4 * 60 * 60 = 14400 seconds. The ticker takes one off per second; at the end it releases
        // the player and shows KeyDlg (StreamTickerTask), about four hours after the last key.
        // Removing the old ticker first keeps a single countdown chain. Calling this again
        // restarts the count from 14400.
        streamHandler.removeCallbacks(streamTicker);

        streamTime = 4 * 60 * 60;
        streamTicker = new StreamTickerTask(this);
        streamTicker.run();
    }

    /**
     * Starts a new player on the given URL: hides the error screen, releases any old player, sets
     * the window full screen, builds LibVLC with five options and a MediaPlayer with the shared
     * event listener and the screen aspect, attaches the video and subtitle surfaces, sets the
     * media and plays. Any exception shows a toast.
     */
    public final void playVideo(String contentUri) {
        if (def_lay.getVisibility() == View.VISIBLE) {
            def_lay.setVisibility(View.GONE);
        }
        // Releasing first keeps at most one LibVLC instance alive.
        releaseMediaPlayer();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        try {
            final ArrayList<String> args = new ArrayList<String>();
            // LibVLC options, each string taken from EncryptedStrings.
            args.add(app.strings.encrypted.EncryptedStrings.getNetworkCachingOption());
            args.add(app.strings.encrypted.EncryptedStrings.getNoDropLateFramesOption());
            args.add(app.strings.encrypted.EncryptedStrings.getNoSkipFramesOption());
            args.add(app.strings.encrypted.EncryptedStrings.getRtspTcpOption());
            args.add(app.strings.encrypted.EncryptedStrings.getVlcOption());

            libvlc = new LibVLC(this, args);

            mMediaPlayer = new MediaPlayer(libvlc);

            mMediaPlayer.setEventListener(mPlayerListener);

            // The first aspect ratio is the screen's width and height joined by ratioSeparator,
            // the same string as the last entry of resolutions.
            mMediaPlayer.setAspectRatio(mWidth + app.strings.encrypted.EncryptedStrings.ratioSeparator() + mHeight);

            final IVLCVout ivlcVout = mMediaPlayer.getVLCVout();
            // The views are set and sized before attachViews, and this activity is added as the
            // output callback; releaseMediaPlayer removes it and detaches again.
            ivlcVout.setVideoView(surfaceView);
            if (remote_subtitles_surface != null) {
                ivlcVout.setSubtitlesView(remote_subtitles_surface);
            }
            // The output window uses the screen size saved in mWidth and mHeight.
            ivlcVout.setWindowSize(mWidth, mHeight);
            ivlcVout.addCallback(this);
            ivlcVout.attachViews();

            // The Media wraps the parsed URL and is handed to the player before play.
            Media media = new Media(libvlc, Uri.parse(contentUri));
            mMediaPlayer.setMedia(media);
            mMediaPlayer.play();
        } catch (Exception e) {
            // Failures while building or starting the player only show a toast.
            Toast.makeText(this, app.strings.encrypted.EncryptedStrings.getPlayErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Surface creation needs no work here; sizes are set in playVideo.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
    }


    /**
     * Stops and frees the player and LibVLC. Without libvlc it does nothing; otherwise it stops
     * the player, removes the callback and detaches the views before releasing it, then clears
     * holder and releases libvlc, leaving both fields null for the next playVideo.
     */
    public final void releaseMediaPlayer() {
        if (libvlc == null)
            return;
        if (mMediaPlayer != null) {
            // Stop comes before detaching so the output is idle when its views are removed.
            mMediaPlayer.stop();
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.removeCallback(this);
            vout.detachViews();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // holder is cleared here, so every caller that releases must fetch it again.
        holder = null;

        libvlc.release();
        libvlc = null;

    }

    /**
     * Plays the previous channel, wrapping: sub_pos 0 becomes the last index, 19 in a 20-channel
     * group. Otherwise it matches nextChannelPlay.
     */
    public final void previousChannelPlay() {

        bottomTimer();

        if (sub_pos == 0) {
            sub_pos = full_datas.get(channel_pos).channels.size() - 1;
        } else {
            sub_pos--;
        }

        // The list scroll is posted until it has laid out.
        sub_list.post(new Runnable() {
            @Override
            public void run() {
                sub_list.smoothScrollToPosition(sub_pos);
                sub_list.setSelection(sub_pos);
            }
        });

        MyApp.instance.getPreference().put(app.strings.encrypted.EncryptedStrings.channelPosKey(), channel_pos);
        MyApp.instance.getPreference().put(app.strings.encrypted.EncryptedStrings.getSubPosKey(), sub_pos);
        channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
        mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
        MyApp.mStream_id = mStream_id;
        try {
            Picasso.with(this).load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon).placeholder(R.drawable.logo).error(R.drawable.logo).into(channel_image, null);
        } catch (Exception e) {
            Picasso.with(this).load(R.drawable.logo).placeholder(R.drawable.logo).error(R.drawable.logo).into(channel_image, null);
        }


        // Stream URL from the app domain, MyApp's user and pass and the stream id, with joining
        // strings from EncryptedStrings.
        contentUri = Constants.GetAppDomain(this) + app.strings.encrypted.EncryptedStrings.getUrlPartAfterDomain() + MyApp.user + app.strings.encrypted.EncryptedStrings.getUrlJoinPart() + MyApp.pass + app.strings.encrypted.EncryptedStrings.getUrlJoinPart() + mStream_id + app.strings.encrypted.EncryptedStrings.streamUrlSuffix();


        // Menu row 1 and the star follow the new channel's favourite flag.
        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
            pkg_datas.set(1, app.strings.encrypted.EncryptedStrings.favoriteOptionLabel());
            image_star.setVisibility(View.VISIBLE);
        } else {
            pkg_datas.set(1, app.strings.encrypted.EncryptedStrings.getMenuTextWhenNotFavorite());
            image_star.setVisibility(View.GONE);
        }
        // Release first, then a fresh surface and holder.
        if (libvlc != null) {
            releaseMediaPlayer();
            surfaceView = null;
        }
        surfaceView = findViewById(R.id.surfaceView);
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);

        // Locked channels play only after a matching PIN.
        if (channels.get(sub_pos).is_locked) {
            new PinDlg(this, new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dialog, String pin) {
                    dialog.dismiss();
                }

                @Override
                public void OnYesClick(Dialog dialog, String pin) {
                    Map values = MyApp.instance.getPreference().values;
                    if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(app.strings.encrypted.EncryptedStrings.getPinPreferenceKeyOnSwitch())))) {
                        dialog.dismiss();
                        playVideo(contentUri);
                    } else {
                        Toast.makeText(VlcPlayerActivity.this, app.strings.encrypted.EncryptedStrings.getPinWrongMessageOnSwitch(), Toast.LENGTH_LONG).show();
                    }
                }
            }).show();
        } else {
            playVideo(contentUri);
        }

        WindowManager windowsmanager = (WindowManager) this.getSystemService(app.strings.encrypted.EncryptedStrings.getWindowServiceNameOnSwitch());
        DisplayMetrics metrics = new DisplayMetrics();
        windowsmanager.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        holder.setFixedSize(width, height);

        // EPG request, info bar and list countdown follow the switch.
        getEpg();
        if (bottom_lay.getVisibility() == View.GONE) {
            bottom_lay.setVisibility(View.VISIBLE);
        }
        listTimer();
    }

    /**
     * The user is leaving for another app, such as with Home; playback and the four-hour countdown
     * stop.
     */
    @Override
    public void onUserLeaveHint() {
        releaseMediaPlayer();
        streamHandler.removeCallbacks(streamTicker);
        super.onUserLeaveHint();
    }

    /**
     * Posts mUpdateTimeTask 100 ms later, which then repeats every minute while a player exists.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Restarts the list countdown from scratch, first removing the queued list and info-bar ticks
     * so neither old chain fires.
     */
    public final void updateTimer() {
        mHandler.removeCallbacks(mTicker);
        bHandler.removeCallbacks(bTicker);
        listTimer();
    }


    /**
     * After onCreate the first call only clears is_create. Later calls, after onPause has released
     * playback or from EndReached, take a new surface and holder, refresh the screen size and
     * replay contentUri, through the PIN dialog when locked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!is_create) {

            if (libvlc != null) {
                releaseMediaPlayer();
                surfaceView = null;
            }
            surfaceView = findViewById(R.id.surfaceView);
            holder = surfaceView.getHolder();
            holder.setFormat(PixelFormat.RGBX_8888);

            WindowManager windowsmanager = (WindowManager) this.getSystemService(app.strings.encrypted.EncryptedStrings.windowServiceName());
            DisplayMetrics metrics = new DisplayMetrics();
            windowsmanager.getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            // The screen size is read again, as it may differ from onCreate's.
            holder.setFixedSize(width, height);
            mHeight = metrics.heightPixels;
            mWidth = metrics.widthPixels;

            // A wrong PIN keeps the dialog open; cancel leaves nothing playing.
            if (channels.get(sub_pos).is_locked) {
                new PinDlg(this, new PinDlg.DlgPinListener() {
                    @Override
                    public void OnCancelClick(Dialog dialog, String pin) {
                        dialog.dismiss();
                    }

                    @Override
                    public void OnYesClick(Dialog dialog, String pin) {
                        Map values = MyApp.instance.getPreference().values;
                        if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(app.strings.encrypted.EncryptedStrings.getPinPreferenceKey())))) {
                            dialog.dismiss();
                            playVideo(contentUri);
                        } else {
                            Toast.makeText(VlcPlayerActivity.this, app.strings.encrypted.EncryptedStrings.getPinWrongMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
            } else {
                playVideo(contentUri);
            }
        } else {
            is_create = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground; onResume starts it again.
        releaseMediaPlayer();
    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Posts an info-bar refresh.
        updateProgressBar();
    }

    /**
     * Lists the audio track names from traks with the saved index checked, and on OK stores the
     * choice and applies that track's id to the player. Callers show it only when traks is
     * non-empty. The saved index defaults to 0.
     */
    public final void showAudioTracksList() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(app.strings.encrypted.EncryptedStrings.getAudioTracksTitle());
        List<String> audioTracksList = new ArrayList<>();

        for (int i = 0; i < traks.length; i++) {
            audioTracksList.add(traks[i].name);
        }
        String[] audioTracks = audioTracksList.toArray(new String[0]);

        int audiosavedItem = getSharedPreferences(app.strings.encrypted.EncryptedStrings.getAudioPrefsName(), MODE_PRIVATE).getInt(app.strings.encrypted.EncryptedStrings.getAudioTrackKey(), 0);
        // selected_item starts at the saved index, so OK without a new choice keeps it.
        selected_item = audiosavedItem;
        dialogBuilder.setSingleChoiceItems(audioTracks, audiosavedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selected_item = item;
            }
        });
        dialogBuilder.setPositiveButton(app.strings.encrypted.EncryptedStrings.getPositiveLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences(app.strings.encrypted.EncryptedStrings.getAudioPrefsWriteName(), MODE_PRIVATE).edit();
                editor.putInt(app.strings.encrypted.EncryptedStrings.getAudioTrackSaveKey(), selected_item);
                editor.commit();
                // The player may have been released while the dialog was open, hence the check.
                if (mMediaPlayer != null) mMediaPlayer.setAudioTrack(traks[selected_item].id);
            }
        });
        // The negative button only closes the dialog.
        dialogBuilder.setNegativeButton(app.strings.encrypted.EncryptedStrings.getNegativeLabel(), null);
        dialogBuilder.create().show();
    }

    /**
     * Subtitle counterpart of showAudioTracksList, over subtraks, with its own preference and
     * setSpuTrack.
     */
    public final void showSubTracksList() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(app.strings.encrypted.EncryptedStrings.getSubTitlesTitle());
        List<String> subtitlesList = new ArrayList<>();

        for (int i = 0; i < subtraks.length; i++) {
            subtitlesList.add(subtraks[i].name);
        }
        String[] subtitles = subtitlesList.toArray(new String[0]);

        int subsaveditem = getSharedPreferences(app.strings.encrypted.EncryptedStrings.getSubPrefsName(), MODE_PRIVATE).getInt(app.strings.encrypted.EncryptedStrings.getSubTrackKey(), 0);
        selected_item = subsaveditem;
        dialogBuilder.setSingleChoiceItems(subtitles, subsaveditem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selected_item = item;
            }
        });
        dialogBuilder.setPositiveButton(app.strings.encrypted.EncryptedStrings.getSubPositiveLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences(app.strings.encrypted.EncryptedStrings.getSubPrefsWriteName(), MODE_PRIVATE).edit();
                editor.putInt(app.strings.encrypted.EncryptedStrings.getSubTrackSaveKey(), selected_item);
                editor.commit();
                // Applies the chosen subtitle track only if a player still exists.
                if (mMediaPlayer != null) mMediaPlayer.setSpuTrack(subtraks[selected_item].id);
            }
        });
        dialogBuilder.setNegativeButton(app.strings.encrypted.EncryptedStrings.getSubNegativeLabel(), null);
        dialogBuilder.create().show();
    }

    /**
     * Each progress change posts another info-bar refresh.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateProgressBar();
    }

    /**
     * Swipe down plays the previous channel and swipe up the next, only while both channel views
     * are hidden.
     */
    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case SimpleGestureFilter.SWIPE_DOWN:
                if (sub_list.getVisibility() == View.GONE && gridView.getVisibility() == View.GONE) {
                    previousChannelPlay();
                }
                break;

            case SimpleGestureFilter.SWIPE_UP:
                if (sub_list.getVisibility() == View.GONE && gridView.getVisibility() == View.GONE) {
                    nextChannelPlay();
                }
                break;

        }
    }

    // Removing the playing channel while Favourites is shown shrinks the list that sub_pos points
    // into, so the player moves to All at the channel still playing, saved for the next start.
    private void leaveFavorites(String name) {
        // Only needed when the favourites group is the one shown.
        if (channel_pos != 1) return;
        channel_pos = 0;
        previous_ch_pos = 0;
        previous_sub_pos = -1;
        channels = full_datas.get(0).channels;
        // The loop keeps the last name match; with no match sub_pos keeps its old value. Callers
        // rebuild sub_list's adapter after this returns.
        for (int i = 0; i < channels.size(); i++)
            if (channels.get(i).name.equals(name)) sub_pos = i;
        MyApp.instance.getPreference().put(EncryptedStrings.channelPosKey(), channel_pos);
        MyApp.instance.getPreference().put(EncryptedStrings.subPosKey(), sub_pos);
        main_adapter.selected_pos = channel_pos;
        main_adapter.notifyDataSetChanged();
        // The grid is rebuilt over group 0 here.
        gridAdapter = new SubGridAdapter(VlcPlayerActivity.this, channels);
        gridView.setAdapter(gridAdapter);
        gridAdapter.selected_pos = sub_pos;
    }

    /**
     * Posts setSelection to run after the list's next layout, so it also works right after an
     * adapter or data change.
     */
    public final void scrollToLast(ListView lv, int index) {
        final int position = index;
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(position);
            }
        });
    }

}
