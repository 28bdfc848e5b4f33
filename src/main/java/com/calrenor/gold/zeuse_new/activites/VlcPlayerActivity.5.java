package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.calrenor.gold.zeuse_new.dialogs.PinDlg;
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.ChannelModels;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;

import lookup.app.strings.EncryptedStrings;

/**
 * Player screen: main_list holds the groups, and sub_list or gridView (chosen by is_grid) holds
 * the channels of the selected group. Playback goes through LibVLC into the surface view.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener,
        SimpleGestureFilter.SimpleGestureListener,View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener, IVLCVout.Callback {
    public LinearLayout bottom_lay;
    public TextView channel_title;
    public ImageView channel_image,image_star;
    public LibVLC libvlc;
    public String mStream_id;
    public static SurfaceView surfaceView;
    public SurfaceHolder holder;
    public boolean is_grid;
    public SubGridAdapter gridAdapter;
    public  List<FullModel> full_datas;
    public SubListAdapter sub_adapter;
    public ListView main_list,sub_list;
    public int channel_pos,sub_pos,list_first_pos;
    public String contentUri;
    public MainListAdapter main_adapter;
    public List<ChannelModel> channels;
    public int preview_ch_pos = 0;
    public int preview_sub_pos = 0;
    public GridView gridView;
    public boolean is_start = true;

    public List<ChannelModels> epgList;
    public ChannelModels channelModelses;

    @Override
    public void onGetArrayResultsData(Map results, int request_code) {
        if (results == null){
            Log.e(EncryptedStrings.getLogTag(), EncryptedStrings.getErrorMessage());
        }
        else {
            if (request_code == 100){
                List<Map> epgLists = (List<Map>) results.get(EncryptedStrings.getEpgListKey());
                epgList = new ArrayList<>();
                if (epgLists != null && epgLists.size() > 0){
                    for (int i = 0; i < epgLists.size(); i++){
                        Map data = (Map) epgLists.get(i);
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
        updateProgressBar();
        bottom_lay.setVisibility(View.VISIBLE);
        listTimer();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        if (parent == main_list){
            // A second tap on the group that is already open, after the first selection, collapses
            // every list and hands over to the bottom-bar timer instead of reopening.
            if (preview_ch_pos == position && !is_start){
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
                preview_ch_pos = position;
                this.channel_pos = position;
                // sub_pos resets to 0 only when switching groups after the first selection. On the
                // first pass (is_start true) the sub_pos already held is kept, so that channel is
                // highlighted and scrolled to.
                if (!is_start){
                    sub_pos = 0;
                }
                is_start = false;
                // From here on, channels and every sub_pos index refer to this group's channel
                // list.
                channels = full_datas.get(position).channels;
                if (is_grid){
                    gridView.setVisibility(View.VISIBLE);
                }else {
                    sub_list.setVisibility(View.VISIBLE);
                }
                sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);
                sub_list.setAdapter(sub_adapter);
                // Posted so the scroll and selection run after the list has laid out its new
                // adapter.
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
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        gridView.smoothScrollToPosition(sub_pos);
                        gridView.setSelection(sub_pos);

                    }
                });
                if (is_grid){
                    gridView.requestFocus();
                }else {
                    sub_list.requestFocus();
                }
            }
        }else {
            String service_name = EncryptedStrings.getWindowServiceName();
            String url_last = EncryptedStrings.getUrlSuffix();
            String url_path = EncryptedStrings.getUrlPathPart();
            String sub_pos_key = EncryptedStrings.getSubPosKey();
            String channel_pos_key = EncryptedStrings.getChannelPosKey();
            String url_separator = EncryptedStrings.getUrlSeparator();
            if (parent == sub_list){
                // A repeated tap on the same position as the last channel tap, once started,
                // changes nothing here. Only updateTimer below still runs.
                if (!(preview_sub_pos == position && !is_start)){
                    is_start = false;
                    preview_sub_pos = position;
                    sub_pos = position;
                    list_first_pos = sub_list.getFirstVisiblePosition();
                    sub_adapter.selected_pos = sub_pos;
                    sub_adapter.notifyDataSetChanged();
                    gridAdapter.selected_pos = sub_pos;
                    gridAdapter.notifyDataSetChanged();
                    // Group and channel positions are stored together so the pair can be read back
                    // as one selection.
                    MyApp.instance.getPreference().put(channel_pos_key, this.channel_pos);
                    MyApp.instance.getPreference().put(sub_pos_key, sub_pos);
                    channel_title.setText(full_datas.get(this.channel_pos).channels.get(sub_pos).name);
                    String _pic = full_datas.get(this.channel_pos).channels.get(sub_pos).stream_icon;
                    mStream_id = full_datas.get(this.channel_pos).channels.get(sub_pos).stream_id;
                    MyApp.mStream_id = mStream_id;
                    // Stream address: domain + url_path + user + sep + pass + sep + stream id +
                    // url_last. For example, user "u", pass "p" and id "42" give domain + url_path
                    // + "u" + sep + "p" + sep + "42" + url_last.
                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + url_path + MyApp.user + url_separator + MyApp.pass + url_separator + mStream_id + url_last;
                    if (full_datas.get(this.channel_pos).channels.get(sub_pos).is_favorite == true){
                        image_star.setVisibility(View.VISIBLE);
                    }else {
                        image_star.setVisibility(View.GONE);
                    }
                    // If the load call throws, the fixed drawable resource is shown in its place.
                    try{
                        Picasso.with(VlcPlayerActivity.this)
                                .load(full_datas.get(this.channel_pos).channels.get(sub_pos).stream_icon)
                                .placeholder(2131230919)
                                .error(2131230919)
                                .into(channel_image);
                    }catch (Exception e){
                        Picasso.with(VlcPlayerActivity.this)
                                .load(2131230919)
                                .placeholder(2131230919)
                                .error(2131230919)
                                .into(channel_image);
                    }
                    // Any running player is released before the next stream starts, so only one
                    // LibVLC instance is live at a time.
                    if (libvlc != null){
                        releaseMediaPlayer();
                        surfaceView = null;
                    }
                    // surfaceView is static, so it is re-read from this activity's layout on every
                    // switch.
                    surfaceView = findViewById(R.id.surface);
                    holder = surfaceView.getHolder();
                    holder.setFormat(PixelFormat.RGBX_8888);

                    // Locked channels start only after the PIN dialog is confirmed. Cancel just
                    // closes it, so nothing plays.
                    if (channels.get(sub_pos).is_locked){
                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                            @Override
                            public void OnCancelClick(Dialog dialog, String pin) {
                                dialog.dismiss();
                            }

                            @Override
                            public void OnYesClick(Dialog dialog, String pin) {
                                // The PIN is compared case-insensitively with the stored value.
                                // When values is null the comparison gets null and is false, so
                                // the dialog stays open with an error toast. contentUri is read at
                                // confirm time, so it holds the address of the latest selected
                                // channel.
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
                    // The surface buffer is fixed to the full display size in pixels. This runs
                    // right after playVideo is called, or after the PIN dialog is shown.
                    WindowManager windowManager = (WindowManager) getSystemService(service_name);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    holder.setFixedSize(width,height);
                    // The guide for the new stream is requested before the list timer restarts.
                    getEpg();
                    listTimer();
                }
            }else {
                if (parent == gridView){
                    // Same flow as the list branch, but triggered from the grid, and the PIN is
                    // read from the grid's own key.
                    if (!(preview_sub_pos == position && !is_start)){
                        is_start = false;
                        preview_sub_pos = position;
                        sub_pos = position;
                        gridView.getFirstVisiblePosition();
                        sub_adapter.selected_pos = sub_pos;
                        sub_adapter.notifyDataSetChanged();
                        gridAdapter.selected_pos = sub_pos;
                        gridAdapter.notifyDataSetChanged();
                        MyApp.instance.getPreference().put(channel_pos_key, this.channel_pos);
                        MyApp.instance.getPreference().put(sub_pos_key, sub_pos);

                        channel_title.setText(full_datas.get(this.channel_pos).channels.get(sub_pos).name);
                        String _pic = full_datas.get(this.channel_pos).channels.get(sub_pos).stream_icon;
                        mStream_id = full_datas.get(this.channel_pos).channels.get(sub_pos).stream_id;
                        MyApp.mStream_id = mStream_id;

                        try{
                            Picasso.with(VlcPlayerActivity.this)
                                    .load(full_datas.get(this.channel_pos).channels.get(sub_pos).stream_icon)
                                    .placeholder(2131230919)
                                    .error(2131230919)
                                    .into(channel_image);
                        }catch (Exception e){
                            Picasso.with(VlcPlayerActivity.this)
                                    .load(2131230919)
                                    .placeholder(2131230919)
                                    .error(2131230919)
                                    .into(channel_image);
                        }
                        // Same address layout as the list branch.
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

                        surfaceView = findViewById(R.id.surface);
                        holder = surfaceView.getHolder();
                        holder.setFormat(PixelFormat.RGBX_8888);

                        // As in the list branch, a locked channel plays only after a matching PIN
                        // is confirmed.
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
        // Runs after every item click, including the collapse and ignored-repeat cases.
        updateTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the down event lets the framework report a long press for center and enter.
        // Returning true consumes the down event so it does not reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            event.startTracking();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
