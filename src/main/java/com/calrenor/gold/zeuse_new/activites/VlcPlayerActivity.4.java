package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.calrenor.gold.zeuse_new.dialogs.PinDlg;
import com.calrenor.gold.zeuse_new.listner.DoubleClickListener;
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.MediaPlayer;

import app.strings.encrypted.EncryptedStrings;

/**
 * Full-screen live channel player built on libVLC, with a channel group list, a channel list or
 * grid, an EPG bar and a PIN gate for locked channels.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener, IVLCVout.Callback {
    /**
     * Set from outside before this activity starts; onCreate consumes it and resets it to "" so a
     * later launch does not jump again.
     */
    public static String stream_id_from_epg = "";
    public static SurfaceView surfaceView;
    public LinearLayout bottom_lay;
    public Button btn_info;
    public ImageView channel_image;
    public int channel_pos;
    public TextView channel_title;
    public List<ChannelModel> channels;
    public String contentUri;
    public LinearLayout def_lay;
    public SimpleGestureFilter detector;
    public List<FullModel> full_datas;
    public SubGridAdapter gridAdapter;
    public GridView gridView;
    public SurfaceHolder holder;
    public ImageView image_star;
    public ImageView img_play;
    public boolean is_grid;
    public boolean is_multi;
    public int list_first_pos;
    public LinearLayout ly_audio;
    public LinearLayout ly_info;
    public LinearLayout ly_lock;
    public LinearLayout ly_oriantation;
    public LinearLayout ly_play;
    public LinearLayout ly_resolution;
    public LinearLayout ly_subtitle;
    public int mHeight;
    public String mStream_id;
    public int mWidth;
    public MainListAdapter main_adapter;
    public List<String> main_datas;
    public ListView main_list;
    public TextView num_txt;
    public List<String> pkg_datas;
    public long pro;
    public String ratio;
    public SurfaceView remote_subtitles_surface;
    public String[] resolutions;
    public SeekBar seekBar;
    public SubListAdapter sub_adapter;
    public ListView sub_list;
    public int sub_pos;
    public MediaPlayer.TrackDescription[] subtraks;
    public MediaPlayer.TrackDescription[] traks;
    public TextView txt_current_dec;
    public TextView txt_date;
    public TextView txt_dec;
    public TextView txt_last_time;
    public TextView txt_next_dec;
    public TextView txt_remain_time;
    public TextView txt_time_passed;
    public TextView txt_title;
    public MediaPlayer mMediaPlayer = null;
    public int current_resolution = 0;
    public int preview_ch_pos = 0;
    public int preview_sub_pos = 0;
    public boolean is_start = true;
    public boolean is_first = true;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_info:

                if (ly_info.getVisibility() == View.VISIBLE) {
                    ly_info.setVisibility(View.INVISIBLE);
                } else {
                    ly_info.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.img_play:
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    img_play.setImageResource(R.drawable.ic_play);
                } else {
                    mMediaPlayer.play();
                    img_play.setImageResource(R.drawable.ic_pause);
                }

                break;

            case R.id.ly_resolution:
                current_resolution++;
                // Cycles through the three entries of resolutions, so the index goes 0, 1, 2, 0.
                if (current_resolution == resolutions.length) {
                    current_resolution = 0;
                }
                mMediaPlayer.setAspectRatio(resolutions[current_resolution]);

                break;

            case R.id.ly_audio:
                // A null track array and an empty one show the same toast.
                if (traks != null) {
                    if (traks.length > 0)
                        showAudioTracksList();
                    else
                        Toast.makeText(this, EncryptedStrings.audioTracksToastText(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.audioTracksToastText(), Toast.LENGTH_LONG).show();

                }

                break;

            case R.id.ly_subtitle:
                if (subtraks != null) {
                    if (subtraks.length > 0)
                        showSubTracksList();
                    else
                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.subtitleTracksToastText(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.subtitleTracksToastText(), Toast.LENGTH_LONG).show();

                }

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

        // penaltyLog only logs violations; with detectAll nothing here is made to crash.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        setContentView(R.layout.activity_vlc_player);
        MyApp.is_first = true;
        // Full screen with the screen kept on for the whole time this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        detector = new SimpleGestureFilter(this, this);
        RelativeLayout rootView = findViewById(R.id.root_view);

        pkg_datas = new ArrayList<>();

        for (int i = 0; i < getResources().getStringArray(R.array.pkd_options).length; i++) {
            pkg_datas.add(getResources().getStringArray(R.array.pkd_options)[i]);
        }
        Map<?, ?> values = MyApp.instance.getPreference().values;
        // A missing map or key gives 0; a stored value must be an Integer or the cast throws.
        channel_pos = (values == null ? null : values.get(EncryptedStrings.channelPosKey())) == null ? 0 : (Integer) values.get(EncryptedStrings.channelPosKey());
        values = MyApp.instance.getPreference().values;
        sub_pos = (values == null ? null : values.get(EncryptedStrings.subPosKey())) == null ? 0 : (Integer) values.get(EncryptedStrings.subPosKey());
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.setOnLongClickListener(this);
        final DoubleClickListener listener = new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {

            }

            @Override
            public void onSingleClick(View v) {

                // While the group list is open, a tap only closes the lists and leaves the bottom
                // bar as it is.
                if (main_list.getVisibility() == View.VISIBLE) {
                    sub_list.setVisibility(View.GONE);
                    main_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    if (bottom_lay.getVisibility() == View.GONE) {
                        // The EPG is fetched again here only when pro is above 99.
                        if (pro > 99)
                            getEpg();
                        bottom_lay.setVisibility(View.VISIBLE);
                        bottomTimer();
                    } else {
                        bottom_lay.setVisibility(View.GONE);
                    }
                    // Set on every tap that shows or hides the bottom bar.
                    is_multi = true;
                }

            }
        };
        surfaceView.setOnClickListener(listener);

        holder = surfaceView.getHolder();
        // The video surface is opaque RGBX; the subtitle surface below is made transparent and
        // placed above it, so subtitles are drawn over the video.
        holder.setFormat(PixelFormat.RGBX_8888);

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
        ImageView img_lock = findViewById(R.id.img_lock);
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
        seekBar.setMax(100);
        btn_info = findViewById(R.id.btn_info);
        btn_info.setOnClickListener(this);


        // Shared with MyApp, so positions saved here index the same group and channel data used
        // elsewhere.
        full_datas = MyApp.fullModels;

        // Jump to the channel requested from the EPG screen
        if(!stream_id_from_epg.equalsIgnoreCase("")){

            // The loops do not stop at a match, so if a stream id occurs in several groups, the
            // last group and position found win. Both are also saved to preferences.
            for (int i = 0; i < full_datas.size(); i++) {
                for (int j = 0; j < full_datas.get(i).channels.size(); j++) {
                    if(stream_id_from_epg.equalsIgnoreCase(full_datas.get(i).channels.get(j).stream_id)){
                        bottom_lay.setVisibility(View.GONE);
                        channel_pos = i;
                        sub_pos = j;
                        MyApp.instance.getPreference().put(EncryptedStrings.channelPosKey(), channel_pos);
                        MyApp.instance.getPreference().put(EncryptedStrings.subPosKey(), sub_pos);
                    }
                }
            }
            stream_id_from_epg = "";
        }

        // channel_pos must be a valid index into full_datas here; it is not checked.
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


        // The group list, channel list and grid all show the same channel_pos and sub_pos
        // selection.
        main_adapter.selected_pos = channel_pos;
        main_adapter.notifyDataSetChanged();
        main_list.setSelection(channel_pos);


        // Posted so scrolling and selection happen after the list has been laid out.
        sub_list.post(new Runnable() {
            @Override
            public void run() {
                sub_list.smoothScrollToPosition(sub_pos);
                sub_list.setSelection(sub_pos);
            }
        });




        sub_adapter.selected_pos = sub_pos;
        sub_adapter.notifyDataSetChanged();

        gridView = findViewById(R.id.grid_list);
        gridAdapter = new SubGridAdapter(VlcPlayerActivity.this, channels);
        gridView.setAdapter(gridAdapter);
        gridAdapter.selected_pos = sub_pos;
        gridAdapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(this);

        values = MyApp.instance.getPreference().values;
        // Grid mode depends only on whether the key is present, not on its value. Slot 0 of
        // pkg_datas holds the view mode label and slot 1 the favourite label, so pkd_options needs
        // at least two entries.
        if ((values == null ? null : values.get(EncryptedStrings.gridModeKey())) == null) {
            is_grid = false;
            pkg_datas.set(0, EncryptedStrings.listModeOptionLabel());
        } else {
            is_grid = true;
            pkg_datas.set(0, EncryptedStrings.gridModeOptionLabel());
        }


        // A saved channel index past the end of the current group falls back to the first channel.
        if (sub_pos > full_datas.get(channel_pos).channels.size() - 1) {
            sub_pos = 0;
        }
        // full_datas must hold at least two groups. If group 1 is selected and empty, onCreate
        // ends here: no title, no playback, no EPG and no timers.
        if (full_datas.get(1).channels.size() == 0 && channel_pos == 1) {
            return;
        }
        channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
        final String imageUrl = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;

        mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;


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
        // Stream address built from the app domain, the prefix, the user name, the password, the
        // stream id and the suffix, joined by the path separator.
        contentUri = Constants.GetAppDomain(this) + EncryptedStrings.streamPathPrefix() + MyApp.user + EncryptedStrings.pathSeparator() + MyApp.pass + EncryptedStrings.pathSeparator() + mStream_id + EncryptedStrings.streamUrlSuffix();

        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
            pkg_datas.set(1, EncryptedStrings.favoriteOptionLabel());
            image_star.setVisibility(View.VISIBLE);
        } else {
            pkg_datas.set(1, EncryptedStrings.notFavoriteOptionLabel());
            image_star.setVisibility(View.GONE);
        }

        WindowManager wm = (WindowManager) getSystemService(EncryptedStrings.windowServiceName());
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // The surface buffer is fixed to the full display size in pixels.
        holder.setFixedSize(width, height);
        mHeight = height;
        mWidth = width;
        // For a 1920 by 1080 display this is 1920, the separator, then 1080. It is the third
        // aspect ratio choice.
        ratio = mWidth + EncryptedStrings.ratioSeparator() + mHeight;
        resolutions = new String[]{EncryptedStrings.firstAspectRatio(), EncryptedStrings.secondAspectRatio(), ratio};

        int ch_pos = sub_pos;

        preview_ch_pos = channel_pos;
        // Starts at -1, which is outside any list index.
        preview_sub_pos = -1;
        list_first_pos = ch_pos;

        // Locked channels ask for the PIN before playback
        if (channels.get(ch_pos).is_locked) {
            PinDlg pinDlg = new PinDlg(this, new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dlg, String password) {
                    dlg.dismiss();

                }

                @Override
                public void OnYesClick(Dialog dlg, String password) {
                    dlg.dismiss();
                    Map<?, ?> pinValues = MyApp.instance.getPreference().values;
                    if (password.equalsIgnoreCase((String) (pinValues == null ? null : pinValues.get(EncryptedStrings.pinKey())))) {
                        playVideo(contentUri);
                    } else
                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.pinMismatchToastText(), Toast.LENGTH_LONG).show();
                }
            });
            pinDlg.show();


        } else {
            playVideo(contentUri);

        }


        // EPG loading and the list timer start whether or not the PIN dialog was passed.
        getEpg();
        listTimer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so both values are 0 before the
        // player is released.
        SharedPreferences.Editor editor = getSharedPreferences(EncryptedStrings.firstResetPrefsName(), 0).edit();
        editor.putInt(EncryptedStrings.firstResetPrefsKey(), 0);
        editor.commit();

        SharedPreferences.Editor editor00 = getSharedPreferences(EncryptedStrings.secondResetPrefsName(), 0).edit();
        editor00.putInt(EncryptedStrings.secondResetPrefsKey(), 0);
        editor00.commit();
        releaseMediaPlayer();
    }

    @Override
    public void onDoubleTap() {

        // Opens the group list plus the grid or the channel list, depending on is_grid, and hides
        // the bottom bar.
        is_start = false;

        main_list.setVisibility(View.VISIBLE);
        if (is_grid) {
            gridView.setVisibility(View.VISIBLE);
            gridView.requestFocus();
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    // The selection is set both now and after layout, so it still holds once the
                    // view has been measured.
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

        updateTimer();
    }

}
