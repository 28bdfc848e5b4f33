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
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import app.strings.encoded.EncryptedStrings;

/**
 * Plays a channel through LibVLC on a SurfaceView. Categories are in main_list, and channels are
 * shown either in sub_list or in gridView, depending on the grid preference.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener,SimpleGestureFilter.SimpleGestureListener, View.OnLongClickListener,
        GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener,
        IVLCVout.Callback {
    public int sub_pos;
    public int channel_pos;
    public List<ChannelModel> channels;
    public String mStream_id;
    public String contentUri;
    public static SurfaceView surfaceView;
    public SurfaceHolder holder;
    public String[] resolutions;
    public LibVLC libvlc;
    /**
     * Index into resolutions, changed only by the aspect-ratio menu item.
     */
    public int current_resolution = 0;
    public MediaPlayer mMediaPlayer = null;
    public TextView channel_title;
    public String img_url;
    public ImageView channel_image,image_star;
    public boolean is_grid;
    public GridView gridView;
    public SubGridAdapter gridAdapter;
    public ListView main_list;
    public MainListAdapter main_adapter;
    public ListView sub_list;
    public SubListAdapter sub_adapter;
    public boolean item_sel;
    public int list_first_pos;
    /**
     * Index 1 is used as the list that favorites are added to and removed from. Search looks only
     * in index 0.
     */
    public List<FullModel> full_datas;
    public boolean is_long = false;
    public List<String> pkg_datas;
    public LinearLayout bottom_lay;
    /**
     * subtraks gates showSubTracksList and traks gates showAudioTracksList.
     */
    public MediaPlayer.TrackDescription[] traks, subtraks;
    /**
     * Android calls this only for a key whose down event was tracked. Both branches build labels 0
     * and 1 of pkg_datas, then open the same menu.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        String lbl1= EncryptedStrings.getDecodedString022(),
                lbl2= EncryptedStrings.getDecryptedString433(),
                key_grid=EncryptedStrings.getGridPrefKey(),
                lbl_fv=EncryptedStrings.getDecryptedString084(),lbl_fv2= EncryptedStrings.lookupText122();
        // A long press on OK or Enter opens the options menu
        if(keyCode ==KeyEvent.KEYCODE_DPAD_CENTER){
            // Slot 1 of pkg_datas shows the current channel's favorite state. channel_pos and
            // sub_pos must be valid indexes into full_datas.
            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                pkg_datas.set(1,lbl_fv);
            else
                pkg_datas.set(1,lbl_fv2);
            Map values = MyApp.instance.getPreference().values;
            // A missing preference map and a missing key both mean list mode. Any non-null value
            // means grid mode.
            if ((values == null ? null : values.get(key_grid))==null){
                is_grid=false;
                pkg_datas.set(0,lbl1);
            }else{
                is_grid=true;
                pkg_datas.set(0,lbl2);
            }
            // is_long is true while the menu is open and is cleared when an item is picked.
            is_long=true;
            new PackageDlg(this, pkg_datas, new PackageDlg.DialogPackageListener() {
                @Override
                public void OnItemClick(Dialog dialog, int pos) {
                    dialog.dismiss();
                    // This local shadows the outer key_grid, so the toggle below writes under the
                    // key this getter returns.
                    String key_grid=EncryptedStrings.getGridToggleKey();
                    is_long=false;
                    // pos indexes pkg_datas. Cases are listed out of order, and a position with no
                    // case does nothing.
                    switch (pos){
                        case 0:
                            main_list.setVisibility(View.VISIBLE);
                            // Grid mode is stored as the presence of a value. Null clears it, and
                            // the key string is stored only because it is a non-null value.
                            if (is_grid){
                                is_grid=false;
                                sub_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                sub_list.requestFocus();
                                pkg_datas.set(0,EncryptedStrings.getListModeLabel());
                                MyApp.instance.getPreference().put(key_grid,null);
                            }else{
                                is_grid=true;
                                sub_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                gridView.requestFocus();
                                pkg_datas.set(0,EncryptedStrings.getString25());
                                MyApp.instance.getPreference().put(key_grid,key_grid);
                            }
                            updateTimer();
                            listTimer();
                            break;
                        case 1:
                            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite){
                                String key= EncryptedStrings.getFavoritesKey();
                                pkg_datas.set(1, EncryptedStrings.getRemoveFavoriteLabel());
                                image_star.setVisibility(View.GONE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=false;
                                boolean is_test=false;
                                int ind=0;
                                // The loop does not break, so ind ends on the last entry whose
                                // name matches. With names [A, B, A] and the current channel A,
                                // ind is 2 and only that one entry is removed.
                                for (int i = 0; i < full_datas.get(1).channels.size(); i++) {
                                    if (full_datas.get(1).channels.get(i).name
                                            .equals(full_datas.get(channel_pos).channels.get(sub_pos).name)){
                                        is_test=true;
                                        ind=i;
                                    }
                                }
                                // is_test keeps the default ind of 0 from removing the first entry
                                // when no name matched.
                                if (is_test)
                                    full_datas.get(1).channels.remove(ind);
                                // The whole list is stored again after every change, so the saved
                                // copy always matches full_datas.get(1) at this point.
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                            }else{
                                String key= EncryptedStrings.getFavoritesKey();
                                image_star.setVisibility(View.VISIBLE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=true;
                                // The same ChannelModel object is appended, not a copy, so its
                                // is_favorite flag is shared with the entry in the source group.
                                // Index 1 of full_datas is assumed to exist and to hold this list.
                                full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                                pkg_datas.set(1,EncryptedStrings.getStringConstant072());
                            }
                            // Setting a new adapter resets the scroll, so the first visible row is
                            // saved here and restored afterwards.
                            list_first_pos = sub_list.getFirstVisiblePosition();
                            sub_adapter = new SubListAdapter(VlcPlayerActivity.this, channels);
                            sub_list.setAdapter(sub_adapter);
                            // The selection is posted so it runs after the list has laid out with
                            // the new adapter. Calling it directly here would act on the old
                            // layout.
                            sub_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    sub_list.setSelection(list_first_pos);
                                }
                            });
                            // The new adapter starts without a highlight, so the current row is
                            // set on it again.
                            sub_adapter.selected_pos = sub_pos;
                            sub_adapter.notifyDataSetChanged();
                            listTimer();
                            break;
                        case 6:
                            // The player is released before leaving. Both positions are stored
                            // before the new activity starts.
                            releaseMediaPlayer();
                            MyApp.instance.getPreference().put(EncryptedStrings.getLastChannelPosKey(), channel_pos);
                            MyApp.instance.getPreference().put(EncryptedStrings.getLastSubPosKey(), sub_pos);
                            Intent intent = new Intent(VlcPlayerActivity.this, EPGActivityUpdated.class);
                            startActivity(intent);
                            break;
                        case 2:
                            new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                                @Override
                                public void OnSearchClick(Dialog dialog1, ChannelModel model, boolean is_grid) {
                                    dialog1.dismiss();
                                    contentUri = model.direct_source;
                                    if (model.num == null)
                                        channel_title.setText(model.name);
                                    else
                                        channel_title.setText(model.num + EncryptedStrings.lookupText31() + model.name);
                                    img_url = model.stream_icon;
                                    item_sel = true;
                                    bottomTimer();
                                    // Search results are always shown within group 0, whatever
                                    // group was selected before.
                                    channel_pos = 0;
                                    channels = full_datas.get(channel_pos).channels;
                                    // Every entry in group 0 must have a non-null num, or equals
                                    // throws. If model.num is null or nothing matches, sub_pos
                                    // keeps its previous value, which may not fit group 0.
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).num.equals(model.num)) {
                                            sub_pos = i;
                                            break;
                                        }
                                    }
                                    scrollToLast(main_list, channel_pos);
                                    scrollToLast(sub_list, sub_pos);
                                    // This is posted so the selection is applied after the grid
                                    // has laid out.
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
                                    MyApp.instance.getPreference().put(EncryptedStrings.getChannelPosKey(), channel_pos);
                                    MyApp.instance.getPreference().put(EncryptedStrings.getStringEntry24(), sub_pos);
                                    // This replaces the title set from the model above with the
                                    // name of the matched entry, without the number prefix.
                                    channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                                    img_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;

                                    mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                                    // This copies the id to a static field on MyApp, so it can be
                                    // read outside this activity.
                                    MyApp.mStream_id = mStream_id;

                                    // Picasso's load throws for an empty path. In that case the
                                    // catch shows the bundled drawable instead of the icon.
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
                                    // The stream address is rebuilt from the matched entry's
                                    // stream_id and replaces model.direct_source taken above. The
                                    // pieces are joined in this order: domain, segment, user,
                                    // separator, pass, separator, id, suffix.
                                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.getUrlSegment() + MyApp.user + EncryptedStrings.getDecryptedString055() + MyApp.pass + EncryptedStrings.getDecryptedString055()+mStream_id+EncryptedStrings.getTableName();
                                    boolean is_lock = full_datas.get(channel_pos).channels.get(sub_pos).is_favorite;
                                    // A non-null libvlc is taken to mean a player exists. It is
                                    // released before the surface is looked up again, so the new
                                    // player does not share it with the old one.
                                    if (libvlc != null) {
                                        releaseMediaPlayer();
                                        surfaceView = null;
                                    }
                                    surfaceView = findViewById(R.id.video_surface);
                                    holder = surfaceView.getHolder();
                                    // The surface format is set each time the holder is fetched
                                    // again after a release.
                                    holder.setFormat(PixelFormat.RGBX_8888);

                                    item_sel = true;
                                    // Only locked entries ask for a PIN. The dialog is
                                    // asynchronous, so getEpg and the layout code below run before
                                    // the PIN is checked.
                                    if (channels.get(sub_pos).is_locked){
                                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                                            @Override
                                            public void OnCancelClick(Dialog dialog, String pin) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void OnYesClick(Dialog dialog, String pin) {
                                                Map values = MyApp.instance.getPreference().values;
                                                // If no PIN is stored, pin2 is null and
                                                // equalsIgnoreCase returns false, so every entry is
                                                // refused.
                                                String pin2= (String) (values == null ? null : values.get(EncryptedStrings.getPinKey()));
                                                // The comparison ignores case. On a mismatch the
                                                // dialog stays open, so the user can try again.
                                                if (pin.equalsIgnoreCase(pin2)){
                                                    dialog.dismiss();
                                                    playVideo(contentUri);
                                                }else{
                                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.decodeString152(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }).show();
                                    }else {
                                        playVideo(contentUri);
                                    }

                                    // This runs for every search pick, whether or not playback has
                                    // started.
                                    getEpg();
                                    if (bottom_lay.getVisibility()==View.GONE)
                                        bottom_lay.setVisibility(View.VISIBLE);

                                    // The cast requires that this service name returns a
                                    // WindowManager, or a ClassCastException is thrown here.
                                    WindowManager windowManager = (WindowManager) getSystemService(EncryptedStrings.getLookupString07());
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                    int height2 = displayMetrics.heightPixels;
                                    int width2 = displayMetrics.widthPixels;
                                    // The video buffer is fixed to the full display size in
                                    // pixels, whatever size the view is laid out at.
                                    holder.setFixedSize(width2, height2);
                                }
                            }).show();
                            break;
                        case 3:
                            // A null array and an empty array both end in the same message.
                            if (subtraks != null) {
                                if (subtraks.length > 0) {
                                    showSubTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getSubTracksTitle(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getSubTracksTitle(), Toast.LENGTH_LONG).show();

                            break;
                        case 4:
                            // traks gates showAudioTracksList. As with subtraks, null or empty
                            // only shows a message.
                            if (traks != null) {
                                if (traks.length > 0) {
                                    showAudioTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.decryptString0316(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.decryptString0316(), Toast.LENGTH_LONG).show();
                            break;

                        case 5:
                            // This steps through resolutions and wraps to 0. With three entries,
                            // presses go 0→1→2→0, and the first press picks index 1. mMediaPlayer
                            // must not be null here.
                            current_resolution++;
                            if (current_resolution == resolutions.length) current_resolution = 0;
                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;
                    }
                }
            }).show();
            // Returning true consumes the long press, so the default handling does not run for
            // this key.
            return true;
        }
        // This branch matches the one above but uses different string getters. A change to one has
        // to be mirrored in the other.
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
                    String key_grid=EncryptedStrings.getGridModeKey();
                    is_long=false;
                    switch (pos){
                        case 0:
                            main_list.setVisibility(View.VISIBLE);
                            if (is_grid){
                                is_grid=false;
                                sub_list.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                sub_list.requestFocus();
                                pkg_datas.set(0,EncryptedStrings.getListViewLabel());
                                MyApp.instance.getPreference().put(key_grid,null);
                            }else{
                                is_grid=true;
                                sub_list.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                gridView.requestFocus();
                                pkg_datas.set(0,EncryptedStrings.getGridViewLabel());
                                MyApp.instance.getPreference().put(key_grid,key_grid);
                            }
                            updateTimer();
                            listTimer();
                            break;
                        case 1:
                            if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite){
                                String key= EncryptedStrings.getFavoriteListKey();
                                pkg_datas.set(1, EncryptedStrings.getUnfavoritedLabel());
                                image_star.setVisibility(View.GONE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=false;
                                boolean is_test=false;
                                int ind=0;
                                for (int i = 0; i < full_datas.get(1).channels.size(); i++) {
                                    if (full_datas.get(1).channels.get(i).name
                                            .equals(full_datas.get(channel_pos).channels.get(sub_pos).name)){
                                        is_test=true;
                                        ind=i;
                                    }
                                }
                                if (is_test)
                                    full_datas.get(1).channels.remove(ind);
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                            }else{
                                String key= EncryptedStrings.getFavoriteListKey();
                                image_star.setVisibility(View.VISIBLE);
                                full_datas.get(channel_pos).channels.get(sub_pos).is_favorite=true;
                                full_datas.get(1).channels.add(full_datas.get(channel_pos).channels.get(sub_pos));
                                MyApp.instance.getPreference().put(key,full_datas.get(1).channels);
                                pkg_datas.set(1,EncryptedStrings.decodeString303());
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
                        case 6:
                            releaseMediaPlayer();
                            MyApp.instance.getPreference().put(EncryptedStrings.getEpgChannelPosKey(), channel_pos);
                            MyApp.instance.getPreference().put(EncryptedStrings.getEpgSubPosKey(), sub_pos);
                            Intent intent = new Intent(VlcPlayerActivity.this, EPGActivityUpdated.class);
                            startActivity(intent);
                            break;
                        case 2:
                            new SearchDlg(VlcPlayerActivity.this, is_grid, new SearchDlg.DialogSearchListener() {
                                @Override
                                public void OnSearchClick(Dialog dialog1, ChannelModel model, boolean is_grid) {
                                    dialog1.dismiss();
                                    contentUri = model.direct_source;
                                    if (model.num == null)
                                        channel_title.setText(model.name);
                                    else
                                        channel_title.setText(model.num + EncryptedStrings.getChannelSeparator() + model.name);
                                    img_url = model.stream_icon;
                                    item_sel = true;
                                    bottomTimer();
                                    channel_pos = 0;
                                    channels = full_datas.get(channel_pos).channels;
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).num.equals(model.num)) {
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
                                    MyApp.instance.getPreference().put(EncryptedStrings.getSearchChannelPosKey(), channel_pos);
                                    MyApp.instance.getPreference().put(EncryptedStrings.getSearchSubPosKey(), sub_pos);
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
                                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.getDecryptedString31() + MyApp.user + EncryptedStrings.getUrlSuffix() + MyApp.pass + EncryptedStrings.getUrlSuffix()+mStream_id+ EncryptedStrings.getTableString16();
                                    boolean is_lock = full_datas.get(channel_pos).channels.get(sub_pos).is_favorite;
                                    if (libvlc != null) {
                                        releaseMediaPlayer();
                                        surfaceView = null;
                                    }
                                    surfaceView = findViewById(R.id.video_surface);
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
                                                String pin2= (String) (values == null ? null : values.get(EncryptedStrings.getText21()));
                                                if (pin.equalsIgnoreCase(pin2)){
                                                    dialog.dismiss();
                                                    playVideo(contentUri);
                                                }else{
                                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getWrongPinMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }).show();
                                    }else {
                                        playVideo(contentUri);
                                    }

                                    getEpg();
                                    if (bottom_lay.getVisibility()==View.GONE)
                                        bottom_lay.setVisibility(View.VISIBLE);
                                    WindowManager windowManager = (WindowManager) getSystemService(EncryptedStrings.decodeString207());
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                                    int height2 = displayMetrics.heightPixels;
                                    int width2 = displayMetrics.widthPixels;
                                    holder.setFixedSize(width2, height2);
                                }
                            }).show();
                            break;
                        case 3:
                            if (subtraks != null) {
                                if (subtraks.length > 0) {
                                    showSubTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.decryptString328(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.decryptString328(), Toast.LENGTH_LONG).show();

                            break;
                        case 4:
                            if (traks != null) {
                                if (traks.length > 0) {
                                    showAudioTracksList();
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getDecryptedText42(), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getDecryptedText42(), Toast.LENGTH_LONG).show();
                            break;

                        case 5:
                            current_resolution++;
                            if (current_resolution == resolutions.length) current_resolution = 0;
                            mMediaPlayer.setAspectRatio(resolutions[current_resolution]);
                            break;
                    }
                }
            }).show();
            return true;
        }
        // Any other key falls through to the default long-press handling.
        return super.onKeyLongPress(keyCode, event);
    }

}
