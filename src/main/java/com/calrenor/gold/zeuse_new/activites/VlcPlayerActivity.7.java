package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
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
import com.squareup.picasso.RequestCreator;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import lookup.app.strings.EncryptedStrings;

public class VlcPlayerActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener,View.OnClickListener,
        SimpleGestureFilter.SimpleGestureListener,
        View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener
        ,SeekBar.OnSeekBarChangeListener,IVLCVout.Callback {
    public static SurfaceView surfaceView;
    public LinearLayout bottom_lay;
    public ImageView channel_image;
    public int channel_pos;
    public TextView channel_title;
    public List<ChannelModel> channels;
    public String contentUri;
    public List<FullModel> full_datas;
    public SubGridAdapter gridAdapter;
    public GridView gridView;
    public SurfaceHolder holder;
    public ImageView image_star;
    public String img_url;
    public boolean is_grid;
    public boolean item_sel;
    public LibVLC libvlc;
    public int list_first_pos;
    public String mStream_id;
    public MainListAdapter main_adapter;
    public ListView main_list;
    public List<String> pkg_datas;
    public String[] resolutions;
    public SubListAdapter sub_adapter;
    public ListView sub_list;
    public int sub_pos;
    public MediaPlayer.TrackDescription[] subtraks;
    public MediaPlayer.TrackDescription[] traks;
    public MediaPlayer mMediaPlayer = null;
    public int current_resolution = 0;
    public boolean is_long = false;



    /**
     * DPAD_CENTER and ENTER are consumed on key-up and never reach the default handling, while
     * every other key goes on to the superclass.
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
        // Before the menu opens, entry 1's label is set to match the current channel's favourite
        // state. pkg_datas must therefore already hold at least two entries.
        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite){
            pkg_datas.set(1,EncryptedStrings.getFavoriteMenuLabelSet());
        }else {
            pkg_datas.set(1, EncryptedStrings.getFavoriteMenuLabelUnset());
        }
        Map mPrefValues = MyApp.instance.getPreference().values;
        Object isLandscape = mPrefValues == null ? null :
                mPrefValues.get(EncryptedStrings.getGridPrefKey());
        // Grid mode counts as on whenever the stored value is non-null. Toggling it off writes
        // null and toggling it on writes the key itself as the value.
        if (isLandscape == null){
            is_grid = false;
            pkg_datas.set(0,EncryptedStrings.getGridLabelOff());
        }else {
            is_grid = true;
            pkg_datas.set(0,EncryptedStrings.getGridActiveLabel());
        }
        // is_long stays true while the long-press menu is open, and any item click clears it
        // again.
        is_long = true;
        new PackageDlg(VlcPlayerActivity.this, pkg_datas, new PackageDlg.DialogPackageListener() {
            @Override
            public void OnItemClick(Dialog dialog, int pos) {
                dialog.dismiss();
                is_long = false;
                if (pos == 0){
                    main_list.setVisibility(View.VISIBLE);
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
                    boolean is_favorite = full_datas.get(channel_pos).channels.get(sub_pos).is_favorite;
                    String fav_key = EncryptedStrings.getFavoritePrefKey();
                    if (is_favorite){
                        pkg_datas.set(1,EncryptedStrings.getFavoriteLabelOff());
                        image_star.setVisibility(View.GONE);
                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite  = false;
                        boolean is_found = false;
                        int found_index = 0;
                        // Category 1 of full_datas holds the favourites. Entries are matched by
                        // name, and found_index keeps the last match, so only one copy is removed
                        // even if the name appears more than once.
                        for (int j = 0;j<full_datas.get(1).channels.size();j++){
                            if (full_datas.get(1).channels.get(j).name.equals(full_datas.get(channel_pos).channels.get(sub_pos).name)){
                                is_found = true;
                                found_index = j;
                            }
                        }
                        if (is_found)
                            full_datas.get(1).channels.remove(found_index);
                        // The whole favourites list is stored again after every add or remove.
                        MyApp.instance.getPreference().put(fav_key,full_datas.get(1).channels);
                    }else {
                        image_star.setVisibility(View.VISIBLE);
                        full_datas.get(channel_pos).channels.get(sub_pos).is_favorite  = true;
                        full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                        MyApp.instance.getPreference().put(fav_key,full_datas.get(1).channels);
                        pkg_datas.set(1,EncryptedStrings.getFavoriteLabelOn());
                    }
                    // The scroll position is read before the adapter is replaced. It is restored
                    // in a posted Runnable so the selection is applied after the list has laid out
                    // the new adapter.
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
                    new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                        @Override
                        public void OnSearchClick(Dialog dialog, ChannelModel channelModel, boolean is_chart) {
                            dialog.dismiss();
                            if (channelModel.num==null){
                                channel_title.setText(channelModel.name);
                            }else {
                                channel_title.setText(channelModel.num + EncryptedStrings.getNumNameSeparator() +channelModel.name);
                            }
                            item_sel = true;
                            bottomTimer();
                            // A search result always jumps to category 0 and is matched there by
                            // number. If no channel matches, sub_pos keeps its previous value.
                            channel_pos=0;
                            channels = full_datas.get(channel_pos).channels;
                            for (int i=0;i<channels.size();i++){
                                if (channels.get(i).num.equals(channelModel.num)){
                                    sub_pos = i;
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

                            MyApp.instance.getPreference().put(EncryptedStrings.getChannelPosKey(),channel_pos);
                            MyApp.instance.getPreference().put(EncryptedStrings.getSubPosKey(),sub_pos);

                            // This replaces the numbered title set above with the plain channel
                            // name.
                            channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                            // If building the icon request throws, the logo drawable is loaded
                            // instead, so the image is never left without a picture.
                            try{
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
                            // The stream URL is domain, path prefix, user, separator, password,
                            // separator, stream id and suffix, joined in that order.
                            contentUri = Constants.GetAppDomain(VlcPlayerActivity.this)+ EncryptedStrings.getUrlPathPrefix()+MyApp.user + separator+MyApp.pass + separator + mStream_id + EncryptedStrings.getUrlSuffix();

                            final boolean channel_fav = full_datas.get(channel_pos).channels.get(sub_pos).is_favorite;
                            // The old player is released before the surface is looked up again, so
                            // two players are never bound to the same surface.
                            if (libvlc != null) {
                                releaseMediaPlayer();
                                surfaceView = null;
                            }

                            surfaceView = (SurfaceView) findViewById(R.id.surface);
                            holder = surfaceView.getHolder();
                            holder.setFormat(PixelFormat.RGBX_8888);
                            item_sel = true;
                            // A locked channel plays only after the PIN entered matches the stored
                            // one, compared without regard to case. A wrong PIN shows a toast and
                            // leaves the dialog open. Cancelling leaves nothing playing, because
                            // the previous player was already released.
                            if (channels.get(sub_pos).is_locked){
                                new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                    @Override
                                    public void OnCancelClick(Dialog dialog, String pass) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void OnYesClick(Dialog dialog, String pass) {
                                        Map mPrefValues = MyApp.instance.getPreference().values;
                                        Object isLandscape = mPrefValues == null ? null :
                                                mPrefValues.get(EncryptedStrings.getPinPrefKey());
                                        if (pass.equalsIgnoreCase((String) isLandscape)){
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

                            // The EPG is requested right after playback starts or the PIN dialog
                            // is shown, without waiting for the PIN check.
                            getEpg();

                            if (bottom_lay.getVisibility() == View.GONE){
                                bottom_lay.setVisibility(View.VISIBLE);
                            }
                            WindowManager wm = (WindowManager) getSystemService(EncryptedStrings.getServiceName());
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(displayMetrics);
                            int height = displayMetrics.heightPixels;
                            int width = displayMetrics.widthPixels;

                            // The surface buffer is fixed to the full display size in pixels.
                            holder.setFixedSize(width,height);

                        }
                    }).show();
                }else if (pos == 3){
                    MediaPlayer.TrackDescription[] des = subtraks;
                    String message = EncryptedStrings.getSubTracksMessage();
                    // A null track array and an empty one both produce the same toast.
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

                    // This cycles through the aspect ratios. The first press moves from index 0 to
                    // 1, and after the last entry it wraps back to 0. With three entries the
                    // sequence is 1, 2, 0, 1 and so on.
                    current_resolution++;
                    if(current_resolution == resolutions.length){
                        current_resolution=0;
                    }
                    mMediaPlayer.setAspectRatio(resolutions[current_resolution]);

                }else if (pos == 6){
                    // Playback is released and both positions are saved under the EPG keys before
                    // the EPG screen starts.
                    releaseMediaPlayer();
                    MyApp.instance.getPreference().put(EncryptedStrings.getEpgChannelPosKey(),channel_pos);
                    MyApp.instance.getPreference().put(EncryptedStrings.getEpgSubPosKey(),sub_pos);
                    startActivity(new Intent(VlcPlayerActivity.this,EPGActivityUpdated.class));
                }
            }
        }).show();
        // Returning true consumes the long click, so no regular click is delivered after it.
        return true;
    }

}
