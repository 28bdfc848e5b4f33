package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.squareup.picasso.Picasso;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import app.strings.lookup.EncryptedStrings;

/**
 * Full-screen player that plays channel streams through LibVLC and drives navigation from remote
 * keys. Digits jump to a channel, a group list sits beside a channel list or grid, and a menu
 * offers view mode, favorites, search, tracks, aspect ratio and EPG.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, View.OnLongClickListener,
        GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener, IVLCVout.Callback {
    public MediaPlayer mMediaPlayer = null;
    public String contentUri;
    public static SurfaceView surfaceView;
    public TextView num_txt,channel_title;
    public SurfaceHolder holder;
    /**
     * Index into resolutions, advanced by the menu's aspect-ratio item.
     */
    public int current_resolution = 0;
    public ListView main_list;
    public ListView sub_list;
    public GridView gridView;
    public String[] resolutions;
    public ImageView image_star;
    public String img_url;
    public int list_first_pos;
    public SubListAdapter sub_adapter;
    public List<FullModel> full_datas;
    public List<String> pkg_datas;
    public List<ChannelModel> channels;
    public boolean is_grid;
    public SubGridAdapter gridAdapter;
    public MainListAdapter main_adapter;
    public int channel_pos, sub_pos;
    public Handler moveHandler = new Handler();
    public Handler streamHandler = new Handler();
    public Runnable moveTicker;
    public Runnable streamTicker;
    /**
     * Digits typed so far for a channel jump. Empty means no entry is in progress.
     */
    public String key = "";
    /**
     * Parsed value of key, reset to 0 when the entry overflows.
     */
    public int move_pos = 0;
    public LinearLayout bottom_lay;
    public boolean is_start = true;
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * True while the menu dialog is open. It blocks the confirm key-up from opening the overlay.
     */
    public boolean is_long = false;
    /**
     * True until the first confirm key-down arrives in this activity.
     */
    public boolean is_first = true;
    public String mStream_id;
    public MediaPlayer.TrackDescription[] traks,subtraks;
    public ImageView channel_image;
    public LibVLC libvlc;
    public boolean item_sel;
    /**
     * Handles remote keys on key-down and opens the channel overlay on confirm key-up. Only back
     * presses that are handled fully here return true directly.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View currentFocus = this.getCurrentFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_0:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);
                    // Zero only extends a number already being typed, so an entry can never begin
                    // with this key.
                    if (!key.isEmpty()) {
                        key += EncryptedStrings.keyCode0Suffix();
                        move_pos = Integer.parseInt(key);
                        // Here the reset happens only once the value passes channel_size, while
                        // the other digit keys reset once it passes channel_size - 1.
                        if (move_pos > MyApp.channel_size) {
                            key = "";
                            num_txt.setText(key);
                            move_pos = 0;
                            moveHandler.removeCallbacks(moveTicker);
                        } else {
                            num_txt.setText(key);
                            moveTimer();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_1:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    // Each digit is appended to key and the whole buffer is parsed again. Once the
                    // value passes the last channel index, the buffer is cleared and the pending
                    // moveTicker removed, so no jump fires for the discarded number and the next
                    // digit starts a new one.
                    key += EncryptedStrings.keyCode1Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        // Every accepted digit calls moveTimer() again, so the jump to move_pos
                        // follows the timer started by the last digit.
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_2:
                    MyApp.key = true;
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += EncryptedStrings.keyCode2Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key += EncryptedStrings.keyCode3Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key += EncryptedStrings.keyCode4Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key +=  EncryptedStrings.keyCode5Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key += EncryptedStrings.keyCode6Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key += EncryptedStrings.keyCode7Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key += EncryptedStrings.keyCode8Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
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

                    key += EncryptedStrings.keyCode9Suffix();
                    move_pos = Integer.parseInt(key);
                    if (move_pos > MyApp.channel_size - 1) {
                        key = "";
                        num_txt.setText(key);
                        move_pos = 0;
                        moveHandler.removeCallbacks(moveTicker);
                    } else {
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    // Volume and mute keys are not consumed here, so the default handling still
                    // adjusts the volume after updateStream() runs.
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
                case KeyEvent.KEYCODE_ENTER:
                    // Clearing both flags on key-down arms the ACTION_UP branch below, which opens
                    // the channel overlay.
                    is_long = false;
                    is_first = false;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    is_long = false;
                    is_first = false;
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Slot 0 of pkg_datas carries the view-mode label and slot 1 the favorite
                    // label. Both are refreshed before each showing so the menu matches the
                    // current channel.
                    if(full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                    {
                        pkg_datas.set(1,EncryptedStrings.favoriteMenuLabel());
                    }else {
                        pkg_datas.set(1,EncryptedStrings.notFavoriteMenuLabel());
                    }
                    Map values = MyApp.instance.getPreference().values;
                    // Grid mode is on whenever the preference holds any non-null value under this
                    // key. Writing null switches back to list mode.
                    if ((values == null ? null : values.get(EncryptedStrings.gridModeCheckKey())) == null) {
                        is_grid = false;
                        pkg_datas.set(0, EncryptedStrings.listModeMenuLabel());
                    } else {
                        is_grid = true;
                        pkg_datas.set(0,EncryptedStrings.gridModeMenuLabel());
                    }
                    // Stays true while the menu dialog is open, so the matching confirm key-up
                    // does not also open the channel overlay. It is cleared again when an item is
                    // chosen.
                    is_long = true;

                    PackageDlg dialog = new PackageDlg(VlcPlayerActivity.this, pkg_datas, new PackageDlg.DialogPackageListener() {
                        @Override
                        public void OnItemClick(Dialog dialog, int position) {
                            dialog.dismiss();
                            is_long = false;
                            switch (position) {
                                case 0:
                                    main_list.setVisibility(View.VISIBLE);
                                    if (is_grid) {
                                        is_grid = false;
                                        sub_list.setVisibility(View.VISIBLE);
                                        gridView.setVisibility(View.GONE);
                                        sub_list.requestFocus();
                                        pkg_datas.set(0,EncryptedStrings.switchedToListLabel());
                                        MyApp.instance.getPreference().put(EncryptedStrings.gridModeKey(), null);
                                    } else {
                                        is_grid = true;
                                        sub_list.setVisibility(View.GONE);
                                        gridView.setVisibility(View.VISIBLE);
                                        gridView.requestFocus();
                                        pkg_datas.set(0,EncryptedStrings.switchedToGridLabel());
                                        MyApp.instance.getPreference().put(EncryptedStrings.gridModeKey(), EncryptedStrings.gridModeKey());
                                    }

                                    updateTimer();
                                    listTimer();
                                    break;
                                case 1:
                                    if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
                                        pkg_datas.set(1, EncryptedStrings.unfavoritedLabel());
                                        image_star.setVisibility(View.GONE);
                                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite = false;
                                        boolean is_there = false;
                                        int index = 0;
                                        // full_datas index 1 holds the favorites group. Matching
                                        // is by name and the last match wins, so with duplicate
                                        // names only one entry is removed per toggle.
                                        for (int i = 0; i < full_datas.get(1).channels.size(); i++) {
                                            if (full_datas.get(1).channels.get(i).name.equals(full_datas.get(channel_pos).channels.get(sub_pos).name)) {
                                                is_there = true;
                                                index = i;
                                            }
                                        }
                                        if (is_there) {
                                            full_datas.get(1).channels.remove(index);
                                        }

                                        // The whole favorites list is written back after every
                                        // change, in both branches.
                                        MyApp.instance.getPreference().put(EncryptedStrings.favoritesKey(), full_datas.get(1).channels);
                                    } else {
                                        image_star.setVisibility(View.VISIBLE);
                                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite = true;
                                        full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                                        MyApp.instance.getPreference().put(EncryptedStrings.favoritesKey(), full_datas.get(1).channels);
                                        pkg_datas.set(1, EncryptedStrings.favoritedLabel());
                                    }
                                    // The adapter is rebuilt, so the first visible row is saved
                                    // and restored through post() to run after the list lays out
                                    // again.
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
                                case 2:
                                    SearchDlg searchDlg = new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                                        @Override
                                        public void OnSearchClick(Dialog dialog, ChannelModel model, boolean is_grid) {
                                            dialog.dismiss();
                                            contentUri=model.direct_source;
                                            if(model.num==null)
                                            {
                                                channel_title.setText(model.name);
                                            }else {
                                                channel_title.setText(model.num+ EncryptedStrings.titleSeparator()+model.name);
                                            }
                                            img_url=model.stream_icon;
                                            item_sel=true;
                                            bottomTimer();
                                            // Search results are looked up in group 0. sub_pos
                                            // becomes the first channel whose num equals the
                                            // result's num, and keeps its previous value when none
                                            // matches.
                                            channel_pos=0;
                                            channels = full_datas.get(channel_pos).channels;
                                            for(int i=0;i<channels.size();i++)
                                            {
                                                if(channels.get(i).num.equals(model.num))
                                                {
                                                    sub_pos=i;
                                                    break;
                                                }
                                            }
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
                                            MyApp.instance.getPreference().put(EncryptedStrings.searchChannelPosKey(), channel_pos);
                                            MyApp.instance.getPreference().put(EncryptedStrings.searchSubPosKey(), sub_pos);
                                            // This replaces the title set above with the name
                                            // alone, taken from the matched position.
                                            channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                            img_url=full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
                                            mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                                            MyApp.mStream_id = mStream_id;
                                            try {
                                                Picasso
                                                        .with(VlcPlayerActivity.this)
                                                        .load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon)
                                                        .placeholder(2131230919)
                                                        .error(2131230919)
                                                        .into(channel_image, null);
                                            } catch (Exception ex) {
                                                // If loading the icon throws, the fallback loads the
                                                // same resource used as placeholder and error image.
                                                Picasso
                                                        .with(VlcPlayerActivity.this)
                                                        .load(2131230919)
                                                        .placeholder(2131230919)
                                                        .error(2131230919)
                                                        .into(channel_image, null);
                                            }
                                            // contentUri is rebuilt from the app domain, user,
                                            // pass and stream_id, replacing the direct_source
                                            // taken from the search result.
                                            contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.streamUrlPrefix() + MyApp.user+ EncryptedStrings.streamUrlSeparator() + MyApp.pass + EncryptedStrings.streamUrlSeparator() + mStream_id + EncryptedStrings.streamUrlSuffix();
                                            boolean is_fav = full_datas.get(channel_pos).channels.get(sub_pos).is_favorite;
                                            // The previous player is released before a new surface
                                            // holder is set up for the next playback.
                                            if (libvlc != null) {
                                                releaseMediaPlayer();
                                                surfaceView = null;
                                            }
                                            surfaceView=(SurfaceView) findViewById(R.id.surfaceView);
                                            holder=surfaceView.getHolder();
                                            holder.setFormat(PixelFormat.RGBX_8888);
                                            item_sel=true;
                                            // Locked channels play only after the entered PIN
                                            // matches the stored one, compared ignoring case. A
                                            // wrong PIN shows a message and leaves the dialog
                                            // open. getEpg() below runs either way.
                                            if (channels.get(sub_pos).is_locked) {
                                                final PinDlg dlg = new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                                    @Override
                                                    public void OnYesClick(Dialog dialog, String value) {
                                                        Map values = MyApp.instance.getPreference().values;
                                                        String password = (String) (values == null ? null : values.get(EncryptedStrings.pinKey()));
                                                        if (value.equalsIgnoreCase(password)) {
                                                            dialog.dismiss();
                                                            playVideo(contentUri);
                                                        } else {
                                                            Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.pinMismatchMessage(), Toast.LENGTH_LONG).show();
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
                                            getEpg();
                                            if(bottom_lay.getVisibility()==View.GONE)
                                            bottom_lay.setVisibility(View.VISIBLE);

                                            // The surface buffer is fixed to the full display size
                                            // in pixels, for example 1920 by 1080 on such a
                                            // screen.
                                            WindowManager wm = (WindowManager) getSystemService(EncryptedStrings.windowServiceName());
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
                                    // The subtitle item opens only when tracks are known. Null and
                                    // an empty array show the same message.
                                    if (subtraks != null) {
                                        if (subtraks.length > 0) {
                                            showSubTracksList();
                                        } else {
                                            Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.subtitleTracksMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.subtitleTracksMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case 4:
                                    if (traks != null) {
                                        if (traks.length > 0) {
                                            showAudioTracksList();
                                        } else {
                                            Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.audioTracksMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.audioTracksMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case 5:
                                    // Cycles through resolutions and wraps: with four entries the
                                    // index goes from 3 back to 0.
                                    current_resolution++;
                                    if (current_resolution == resolutions.length) {
                                        current_resolution = 0;
                                    }
                                    mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                                    break;
                                case 6:
                                    // Playback is released and both positions saved before the EPG
                                    // screen starts.
                                    releaseMediaPlayer();
                                    MyApp.instance.getPreference().put(EncryptedStrings.epgChannelPosKey(), channel_pos);
                                    MyApp.instance.getPreference().put(EncryptedStrings.epgSubPosKey(), sub_pos);
                                    startActivity(new Intent(VlcPlayerActivity.this, EPGActivityUpdated.class));
                                    break;
                            }

                        }
                    });
                    dialog.show();


                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With no focused view, or with the info bar showing, up and down switch
                    // channels: up plays the next one and down the previous. Otherwise they move
                    // the selection inside the focused list.
                    if ((currentFocus == null || bottom_lay.getVisibility() == View.VISIBLE)
                            && currentFocus != gridView && currentFocus != sub_list) {
                        nextChannelPlay();
                    } else if (currentFocus == gridView) {
                        // The grid moves a row of six. From sub_pos 8, up goes to 2, while sub_pos
                        // 6 or less stays put.
                        if (sub_pos > 6)
                            sub_pos -= 6;
                        updateTimer();
                    }else if (currentFocus == sub_list) {
                        if (sub_pos > 0)
                            --sub_pos;
                        updateTimer();
                    } else if (currentFocus == main_list) {
                        updateTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((currentFocus == null || bottom_lay.getVisibility() == View.VISIBLE)
                            && currentFocus != gridView && currentFocus != sub_list) {
                        previewChannelPlay();
                    } else if (currentFocus == gridView) {
                        // Down moves a row only while sub_pos is below size - 7. With 20 channels,
                        // 12 goes to 18 but 13 stays.
                        if (sub_pos < full_datas.get(channel_pos).channels.size() - 7)
                            sub_pos += 6;
                        updateTimer();
                    }else if (currentFocus == sub_list) {
                        // sub_pos stops at the last channel index.
                        if (sub_pos < full_datas.get(channel_pos).channels.size() - 1)
                            sub_pos = ++sub_pos;
                        updateTimer();
                    } else if (currentFocus == main_list) {
                        updateTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left and right only step through the grid. In list mode they are left to the
                    // default handling.
                    if (currentFocus == gridView) {
                        if (sub_pos > 0)
                            --sub_pos;
                        updateStream();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (currentFocus == gridView) {
                        if (sub_pos < full_datas.get(channel_pos).channels.size() - 1)
                            sub_pos = ++sub_pos;
                        updateStream();
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back closes layers in order: first the channel lists, then the info bar,
                    // then the screen itself when is_epg is set, and only then the double-press
                    // exit.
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
                        this.doubleBackToExitPressedOnce = true;
                        is_long = false;
                        Toast.makeText(this,EncryptedStrings.backPressMessage(), Toast.LENGTH_SHORT).show();
                        // A second back press within 2000 ms exits. After that the flag resets,
                        // and a single press only shows the message again.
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
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // is_first ignores a confirm key-up whose key-down never arrived here. is_long
                    // ignores the key-up that belongs to the menu dialog. The key-down cases above
                    // clear both flags.
                    if (!is_long && !is_first) {
                        if (currentFocus == null || bottom_lay.getVisibility() == View.VISIBLE) {
                            is_start = false;
                            main_list.setVisibility(View.VISIBLE);
                            if (is_grid) {
                                gridView.setVisibility(View.VISIBLE);
                                gridView.requestFocus();
                                // The selection is applied again after the view lays out, and
                                // selected_pos is set both now and then, so the highlighted item
                                // matches sub_pos.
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


                            // The info bar is hidden while the channel overlay is open.
                            bottom_lay.setVisibility(View.GONE);
                            updateTimer();

                        }
                    }
                    break;
            }
        }
        // Every key not returned above, including digits and D-pad moves, still reaches the
        // default dispatch. Focus navigation therefore runs alongside the sub_pos updates made
        // here.
        return super.dispatchKeyEvent(event);
    }

}
