package com.calrenor.gold.zeuse_new.activites;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.calrenor.gold.zeuse_new.adapters.MainListAdapter;
import com.calrenor.gold.zeuse_new.adapters.SubGridAdapter;
import com.calrenor.gold.zeuse_new.adapters.SubListAdapter;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.ChannelModels;
import com.calrenor.gold.zeuse_new.models.FullModel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

import lookup.app.strings.EncryptedStrings;

/**
 * Full-screen VLC playback screen that also shows programme-guide details for the current channel.
 * It receives media player events, surface callbacks, list and grid clicks, gestures, seek bar
 * changes and async array results.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        SimpleGestureFilter.SimpleGestureListener, View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener, IVLCVout.Callback {

    public LibVLC libvlc;
    public MediaPlayer mMediaPlayer = null;
    public boolean first;
    public List<ChannelModel> channels;
    public ChannelModels channelModelses;
    public MainListAdapter main_adapter;
    public SubListAdapter sub_adapter;

    public SubGridAdapter gridAdapter;

    public ImageView image_star;
    public Button btn_info;


    public static String stream_id_from_epg = "";
    public List<ChannelModels> epgList;

    public ListView sub_list;

    public LinearLayout bottom_lay;
    public LinearLayout def_lay;

    public static SurfaceView surfaceView;

    public SurfaceHolder holder;

    public int sub_pos;
    public String contentUri;
    public int selected_item = 0;
    public String[] resolutions;
    public int channel_pos;
    public int list_first_pos;
    public boolean item_sel;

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

    public int mWidth, mHeight;
    public TextView channel_title;

    public boolean is_grid, is_multi;
    public GridView gridView;
    public ImageView img_play, channel_image;
    public SeekBar seekBar;
    public String img_url;
    public List<FullModel> full_datas;
    public List<String> pkg_datas;

    public int current_resolution = 0;
    public TextView txt_title, txt_date, num_txt;
    public TextView txt_remain_time, txt_dec, txt_time_passed, txt_last_time;

    public Handler mHandler = new Handler();
    public Handler bHandler = new Handler();
    public Handler moveHandler = new Handler();
    public Handler streamHandler = new Handler();

    public Runnable mTicker;
    public Runnable moveTicker;
    public int moveTime;
    public Runnable streamTicker;
    public int streamTime;
    public int maxTime;

    public SurfaceView remote_subtitles_surface;
    public MediaPlayer.TrackDescription[] traks;
    public MediaPlayer.TrackDescription[] subtraks;

    public List<String> main_datas;
    public ListView main_list;


    public String ratio, mStream_id;

    public String key = "";

    public boolean is_start = true;
    public boolean is_create = true;
    public boolean doubleBackToExitPressedOnce = false;
    public boolean is_long = false;
    public boolean is_first = true;

    public SimpleGestureFilter detector;

    public int preview_ch_pos = 0, preview_sub_pos = 0;

    public int move_pos = 0;
    public long pro;


    /**
     * Static nested class with a weak reference, so the media player's listener does not keep the
     * activity alive after it is gone.
     */
    public static class MediaPlayerListener implements MediaPlayer.EventListener {
        public WeakReference<VlcPlayerActivity> mOwner;

        public MediaPlayerListener(VlcPlayerActivity owner) {
            mOwner = new WeakReference<VlcPlayerActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            MediaPlayer.Event eventss = event;
            VlcPlayerActivity player = mOwner.get();
            switch (eventss.type) {
                case MediaPlayer.Event.Playing:
                    new CountDownTimer(1000, 500) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                        }
                    }.start();
                    break;
                // At end of stream the player is released and onResume is called directly to set
                // playback up again. is_create is cleared first so onResume runs with it false.
                case MediaPlayer.Event.EndReached:
                    player.releaseMediaPlayer();
                    player.is_create = false;
                    player.onResume();
                    break;
                // On a playback error the default layout is shown in place of the bottom info bar.
                case MediaPlayer.Event.EncounteredError:
                    player.def_lay.setVisibility(View.VISIBLE);
                    player.bottom_lay.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }

        }
    }

    public MediaPlayer.EventListener mPlayerListener = new MediaPlayerListener(this);

    /**
     * Refreshes the guide panel. It runs only while libvlc exists and reposts itself every 60 s,
     * so the refresh stops once libvlc is null.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            if (libvlc != null) {

                // Track lists are read once, on the first run where both are still null.
                if (traks == null && subtraks == null) {
                    first = false;
                    traks = mMediaPlayer.getAudioTracks();
                    subtraks = mMediaPlayer.getSpuTracks();
                }

                SimpleDateFormat sdf = new SimpleDateFormat(EncryptedStrings.getLastTimeFormatPattern());
                SimpleDateFormat rd = new SimpleDateFormat(EncryptedStrings.getDateFormatPattern());
                int timezoneoffset = TimeZone.getDefault().getRawOffset();
                // Adds the zone's raw offset plus its DST amount, whether or not DST is in effect
                // now. The same shift goes on both the clock and the guide times, so in
                // comparisons it cancels and only SEVER_OFFSET remains.
                int timezoneoffset1 = TimeZone.getDefault().getDSTSavings() + timezoneoffset;
                long timewillEend = 0;
                long timewillEendRATE = 0;
                String enpatime = "";
                int st_minus_cr_min = 0;

                long currentTimeStamp = System.currentTimeMillis() + timezoneoffset1;


                // Entry 0 is the current programme and entry 1 the next one.
                if (epgList != null && epgList.size() > 0) {

                    enpatime = epgList.get(0).epg_end;

                    SimpleDateFormat simpleDateFormat = Constants.stampFormat;

                    try {
                        Date dateNow = simpleDateFormat.parse(epgList.get(0).epg_start);
                        Date dateEnd = simpleDateFormat.parse(epgList.get(0).epg_end);
                        long dateStart = dateNow.getTime() + timezoneoffset1 + Constants.SEVER_OFFSET;
                        long dateeendd = dateEnd.getTime() + timezoneoffset1 + Constants.SEVER_OFFSET;

                        // Fields are filled only once the current programme has started, by the
                        // shifted clock. Before that the panel keeps its old text.
                        if (currentTimeStamp > dateStart) {
                            byte[] data = Base64.decode(epgList.get(0).title, Base64.DEFAULT);
                            String titlee = new String(data);
                            txt_title.setText(titlee);

                            byte[] data2 = Base64.decode(epgList.get(0).desc, Base64.DEFAULT);
                            String descc = new String(data2);
                            txt_dec.setText(descc);
                            channel_title.setText(
                                    channels.get(sub_pos).num + EncryptedStrings.getChannelNameSeparator() + channels.get(sub_pos).name);
                            txt_date.setText(rd.format(new Date()));
                            // Worked example: start 10:00, now 10:30, end 11:00. Elapsed is 30 min
                            // and remaining is 30 min. The duration from the timestamps is 3600 s,
                            // which is 60 min, so progress is 30 * 100 / 60 = 50.
                            st_minus_cr_min = (int) ((currentTimeStamp - dateStart) / 60000);
                            timewillEend = (int) (dateeendd - currentTimeStamp) / (1000 * 60);

                            long st_time_decryptString4131 = Long.parseLong(epgList.get(0).end_timestamp) - Long.parseLong(epgList.get(0).start_timestamp);
                            // If the duration is under 60 s the divisor is 0. The
                            // ArithmeticException lands in the catch below, and fields set before
                            // this line keep their new values.
                            timewillEendRATE = st_minus_cr_min * 100L / (st_time_decryptString4131 / 60);
                            pro = st_minus_cr_min * 100L / (st_time_decryptString4131 / 60);

                            seekBar.setProgress(Integer.parseInt(String.valueOf(timewillEendRATE)));

                            txt_time_passed.setText(EncryptedStrings.getTimePassedPrefix() + st_minus_cr_min + EncryptedStrings.getTimePassedSuffix());
                            txt_remain_time.setText(EncryptedStrings.getRemainPrefix() + timewillEend + EncryptedStrings.getRemainSuffix());
                            // Subtracting the zone shift leaves the parsed end plus SEVER_OFFSET.
                            // The formatter then applies the local zone itself.
                            txt_last_time.setText(sdf.format(new Date(dateeendd - timezoneoffset1)));

                            data = Base64.decode(epgList.get(0).title, Base64.DEFAULT);
                            titlee = new String(data);
                            txt_current_dec.setText(titlee);

                            // With a single guide entry, get(1) throws. The catch swallows it, so
                            // the next-programme text is left unchanged.
                            data = Base64.decode(epgList.get(1).title, Base64.DEFAULT);
                            titlee = new String(data);
                            txt_next_dec.setText(titlee);
                        }


                    } catch (Exception e) {
                        // Any parse, decode or index failure is logged and skipped. The 60 s
                        // repost below still happens.
                        e.printStackTrace();
                    }


                } else {
                    // With no guide data every field is reset, so stale text from the previous
                    // channel is cleared.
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
     * Counts down from 10 in one-second ticks, then hides the bottom bar and calls updateStream.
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
                    updateStream();
                } else {
                    bTime--;
                    // postAtTime uses uptime, which does not advance during deep sleep.
                    long newTime = SystemClock.uptimeMillis() + 1000;
                    bHandler.postAtTime(bTicker, newTime);
                }
            }
        };
        // The first tick runs synchronously on the calling thread. Ticks run at about 0 to 9 s
        // while bTime falls from 10 to 0, and the bar hides on the tick at about 10 s.
        bTicker.run();
    }


}
