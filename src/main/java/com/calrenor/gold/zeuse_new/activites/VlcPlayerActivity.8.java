package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.dialogs.PinDlg;
import com.calrenor.gold.zeuse_new.listner.SimpleGestureFilter;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.FullModel;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import app.strings.encrypted.EncryptedStrings;

public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, SeekBar.OnSeekBarChangeListener, View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener, IVLCVout.Callback {
    public List<String> pkg_datas;
    public List<ChannelModel> channels;
    public List<FullModel> full_datas;
    public ListView sub_list;
    public int channel_pos, sub_pos;
    public GridView gridView;
    public LinearLayout def_lay, bottom_lay;
    public SurfaceView remote_subtitles_surface;
    /**
     * Static, so it is shared by every instance. It is looked up again from the layout before each
     * playback.
     */
    public static SurfaceView surfaceView;
    public String contentUri;
    public ImageView image_star, channel_image;
    public int mHeight, mWidth;
    public TextView channel_title;
    public LibVLC libvlc;
    public SurfaceHolder holder;
    public String mStream_id;
    public MediaPlayer mMediaPlayer = null;
    public Runnable mTicker, bTicker, streamTicker;

    public final void updateStream() {
        // 4 * 60 * 60 = 14400 seconds. The ticker takes one off per second and stops posting at 0,
        // which is about four hours.
        int currentSeconds = 4 * 60 * 60;
        // Removing the old ticker first keeps a single countdown chain. Calling this again
        // restarts the count from 14400.
        streamHandler.removeCallbacks(streamTicker);

        streamTime = currentSeconds;
        streamTicker = new Runnable() {
            @Override
            public void run() {
                streamTime -= 1;
                if (streamTime > 0) {
                    streamHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first run is synchronous, so streamTime is already 14399 when this returns.
        streamTicker.run();
    }

    public int streamTime;

    public Handler mHandler = new Handler();

    public final void playVideo(String contentUri) {
        if (def_lay.getVisibility() == View.VISIBLE) {
            def_lay.setVisibility(View.GONE);
        }
        // Only one LibVLC instance is kept. The previous one is released before a new one is
        // built.
        releaseMediaPlayer();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        try {
            final ArrayList<String> args = new ArrayList<String>();
            args.add(EncryptedStrings.getDecryptedString424());
            args.add(EncryptedStrings.decryptString024());
            args.add(EncryptedStrings.getStringEntry07());
            args.add(EncryptedStrings.getDecryptedText28());
            args.add(EncryptedStrings.getVlcOption());

            libvlc = new LibVLC(this, args);

            mMediaPlayer = new MediaPlayer(libvlc);

            mMediaPlayer.setEventListener(mPlayerListener);

            // The ratio string joins width and height with a separator. For example, 1920 and 1080
            // give 1920, the separator, then 1080.
            mMediaPlayer.setAspectRatio(mWidth + EncryptedStrings.getDecryptedString212() + mHeight);

            final IVLCVout ivlcVout = mMediaPlayer.getVLCVout();
            ivlcVout.setVideoView(surfaceView);
            if (remote_subtitles_surface != null) {
                ivlcVout.setSubtitlesView(remote_subtitles_surface);
            }
            ivlcVout.setWindowSize(mWidth, mHeight);
            ivlcVout.addCallback(this);
            ivlcVout.attachViews();

            Media media = new Media(libvlc, Uri.parse(contentUri));
            mMediaPlayer.setMedia(media);
            mMediaPlayer.play();
        } catch (Exception e) {
            Toast.makeText(this, EncryptedStrings.lookupText072(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
    }


    public static class MediaPlayerListener implements MediaPlayer.EventListener {
        /**
         * Held weakly so that the listener given to the player does not keep a finished activity
         * from being collected.
         */
        public WeakReference<VlcPlayerActivity> mOwner;

        public MediaPlayerListener(VlcPlayerActivity owner) {
            mOwner = new WeakReference<VlcPlayerActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VlcPlayerActivity player = mOwner.get();

            switch (event.type) {
                case 260:
                    new CountDownTimer(1000, 500) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                    break;
                case 265:
                    // For this event the player is torn down and rebuilt by running onResume with
                    // is_create cleared, which plays the current contentUri again.
                    player.releaseMediaPlayer();
                    player.is_create = false;
                    player.onResume();
                    break;
                case 266:
                    // For this event the placeholder layout is shown and the bottom bar hidden.
                    // The player is not released here.
                    player.def_lay.setVisibility(View.VISIBLE);
                    player.bottom_lay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    public MediaPlayer.EventListener mPlayerListener = new MediaPlayerListener(this);

    public final void releaseMediaPlayer() {
        // Returns at once when no library instance exists, so repeated calls from onPause,
        // onUserLeaveHint and playVideo do nothing.
        if (libvlc == null)
            return;
        if (mMediaPlayer != null) {
            // Playback is stopped and the views are detached before the library is released.
            mMediaPlayer.stop();
            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.removeCallback(this);
            vout.detachViews();
        }

        holder = null;

        libvlc.release();
        libvlc = null;

    }

    public final void previewChannelPlay() {

        bottomTimer();

        // Wraps from the first channel to the last. With 5 channels in the group, position 0
        // becomes 4. This assumes the group is not empty.
        if (sub_pos == 0) {
            sub_pos = full_datas.get(channel_pos).channels.size() - 1;
        } else {
            sub_pos--;
        }

        // Posted so the scroll and selection run on the UI thread after the current work.
        sub_list.post(new Runnable() {
            @Override
            public void run() {
                sub_list.smoothScrollToPosition(sub_pos);
                sub_list.setSelection(sub_pos);
            }
        });

        // The group and channel positions are stored so the selection is kept.
        MyApp.instance.getPreference().put(EncryptedStrings.lookupText21(), channel_pos);
        MyApp.instance.getPreference().put(EncryptedStrings.getSubPosKey(), sub_pos);
        channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
        String channel_image_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
        mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
        MyApp.mStream_id = mStream_id;
        // If loading the icon throws, the logo is loaded instead.
        try {
            Picasso.with(this).load(full_datas.get(channel_pos).channels.get(sub_pos).stream_icon).placeholder(R.drawable.logo).error(R.drawable.logo).into(channel_image, null);
        } catch (Exception e) {
            Picasso.with(this).load(R.drawable.logo).placeholder(R.drawable.logo).error(R.drawable.logo).into(channel_image, null);
        }


        // Built after mStream_id is set for the new channel. playVideo below reads this field, and
        // so does the PIN callback later.
        contentUri = Constants.GetAppDomain(this) + EncryptedStrings.getUrlPartAfterDomain() + MyApp.user + EncryptedStrings.getUrlJoinPart() + MyApp.pass + EncryptedStrings.getUrlJoinPart() + mStream_id + EncryptedStrings.getDecryptedText31();


        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
            // Index 1 of pkg_datas holds the favorite menu label, so the list needs at least two
            // entries.
            pkg_datas.set(1, EncryptedStrings.getDecryptedString3910());
            image_star.setVisibility(View.VISIBLE);
        } else {
            pkg_datas.set(1, EncryptedStrings.getMenuTextWhenNotFavorite());
            image_star.setVisibility(View.GONE);
        }
        // The old player is released before the surface is looked up again, so the new player gets
        // a fresh holder.
        if (libvlc != null) {
            releaseMediaPlayer();
            surfaceView = null;
        }
        surfaceView = findViewById(R.id.surfaceView);
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);

        // The lock state comes from channels, not from the group list used above, so sub_pos has
        // to index both.
        if (channels.get(sub_pos).is_locked) {
            new PinDlg(this, new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dialog, String pin) {
                    dialog.dismiss();
                }

                @Override
                public void OnYesClick(Dialog dialog, String pin) {
                    Map values = MyApp.instance.getPreference().values;
                    // A null preference map makes this comparison false, so no PIN matches then.
                    // Letter case is ignored.
                    if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.getPinPreferenceKeyOnSwitch())))) {
                        dialog.dismiss();
                        playVideo(contentUri);
                    } else {
                        Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getPinWrongMessageOnSwitch(), Toast.LENGTH_LONG).show();
                    }
                }
            }).show();
        } else {
            // Unlocked channels start playing before the holder gets its fixed size below. Locked
            // ones start only after the PIN dialog.
            playVideo(contentUri);
        }

        WindowManager windowsmanager = (WindowManager) this.getSystemService(EncryptedStrings.getWindowServiceNameOnSwitch());
        DisplayMetrics metrics = new DisplayMetrics();
        windowsmanager.getDefaultDisplay().getMetrics(metrics);
        int instanX = metrics.heightPixels;
        int instanY = metrics.widthPixels;

        // setFixedSize takes width then height, so despite their names this passes widthPixels
        // first and heightPixels second.
        holder.setFixedSize(instanY, instanX);

        getEpg();
        if (bottom_lay.getVisibility() == View.GONE) {
            bottom_lay.setVisibility(View.VISIBLE);
        }
        listTimer();
    }

    @Override
    public void onUserLeaveHint() {
        // The player and the stream countdown both stop when the user leaves the activity.
        releaseMediaPlayer();
        streamHandler.removeCallbacks(streamTicker);
        super.onUserLeaveHint();
    }

    public Handler bHandler = new Handler();
    public Handler streamHandler = new Handler();

    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    public final void updateTimer() {
        // Pending ticks on both handlers are removed first, so no tick from an earlier schedule
        // fires.
        mHandler.removeCallbacks(mTicker);
        bHandler.removeCallbacks(bTicker);
        listTimer();
    }


    public boolean is_create = true;

    @Override
    public void onResume() {
        super.onResume();
        // onPause always releases the player, so every resume after the first has to rebuild the
        // surface and start playback again. The first call only clears is_create.
        if (!is_create) {

            if (libvlc != null) {
                releaseMediaPlayer();
                surfaceView = null;
            }
            surfaceView = findViewById(R.id.surfaceView);
            holder = surfaceView.getHolder();
            holder.setFormat(PixelFormat.RGBX_8888);

            if (channels.get(sub_pos).is_locked) {
                new PinDlg(this, new PinDlg.DlgPinListener() {
                    @Override
                    public void OnCancelClick(Dialog dialog, String pin) {
                        dialog.dismiss();
                    }

                    @Override
                    public void OnYesClick(Dialog dialog, String pin) {
                        Map values = MyApp.instance.getPreference().values;
                        if (pin.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.getPinPreferenceKey())))) {
                            dialog.dismiss();
                            playVideo(contentUri);
                        } else {
                            Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.getPinWrongMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
            } else {
                playVideo(contentUri);
            }

            WindowManager windowsmanager = (WindowManager) this.getSystemService(EncryptedStrings.getDecryptedString065());
            DisplayMetrics metrics = new DisplayMetrics();
            windowsmanager.getDefaultDisplay().getMetrics(metrics);
            int instanX = metrics.heightPixels;
            int instanY = metrics.widthPixels;

            holder.setFixedSize(instanY, instanX);
            // The display size read here is what playVideo uses for the aspect ratio and the
            // window size.
            mHeight = metrics.heightPixels;
            mWidth = metrics.widthPixels;
        } else {
            is_create = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
        updateProgressBar();
    }

    public int selected_item = 0;

    public final void showAudioTracksList() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(EncryptedStrings.lookupText362());
        List<String> audioTracksList = new ArrayList<>();

        for (int i = 0; i < traks.length; i++) {
            audioTracksList.add(traks[i].name);
        }
        String[] audioTracks = audioTracksList.toArray(new String[0]);

        // The saved index preselects the dialog item. commit below writes synchronously before the
        // track is switched.
        int audiosavedItem = getSharedPreferences(EncryptedStrings.getAudioPrefsName(), MODE_PRIVATE).getInt(EncryptedStrings.getAudioTrackKey(), 0);
        dialogBuilder.setSingleChoiceItems(audioTracks, audiosavedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selected_item = item;
            }
        });
        dialogBuilder.setPositiveButton(EncryptedStrings.getPositiveLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences(EncryptedStrings.getAudioPrefsWriteName(), MODE_PRIVATE).edit();
                editor.putInt(EncryptedStrings.getAudioTrackSaveKey(), selected_item);
                editor.commit();
                // The player takes the track id, not the list index.
                mMediaPlayer.setAudioTrack(traks[selected_item].id);
            }
        });
        dialogBuilder.setNegativeButton(EncryptedStrings.getNegativeLabel(), null);
        dialogBuilder.create().show();
    }

    public final void showSubTracksList() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(EncryptedStrings.getSubTitlesTitle());
        List<String> subtitlesList = new ArrayList<>();

        for (int i = 0; i < subtraks.length; i++) {
            subtitlesList.add(subtraks[i].name);
        }
        String[] subtitles = subtitlesList.toArray(new String[0]);

        int subsaveditem = getSharedPreferences(EncryptedStrings.getSubPrefsName(), MODE_PRIVATE).getInt(EncryptedStrings.getSubTrackKey(), 0);
        dialogBuilder.setSingleChoiceItems(subtitles, subsaveditem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selected_item = item;
            }
        });
        dialogBuilder.setPositiveButton(EncryptedStrings.getSubPositiveLabel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences(EncryptedStrings.getSubPrefsWriteName(), MODE_PRIVATE).edit();
                editor.putInt(EncryptedStrings.getSubTrackSaveKey(), selected_item);
                editor.commit();
                mMediaPlayer.setSpuTrack(subtraks[selected_item].id);
            }
        });
        dialogBuilder.setNegativeButton(EncryptedStrings.getSubNegativeLabel(), null);
        dialogBuilder.create().show();
    }

    public MediaPlayer.TrackDescription[] traks;
    public MediaPlayer.TrackDescription[] subtraks;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateProgressBar();
    }

    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case 2:
                // Swipes change channel only while both sub_list and gridView are hidden.
                if (sub_list.getVisibility() == View.GONE && gridView.getVisibility() == View.GONE) {
                    previewChannelPlay();
                }
                break;

            case 1:
                if (sub_list.getVisibility() == View.GONE && gridView.getVisibility() == View.GONE) {
                    nextChannelPlay();
                }
                break;

        }
    }

    public final void scrollToLast(ListView lv, int index) {
        final int position = index;
        lv.post(new Runnable() {
            @Override
            public void run() {
                // The position is copied into a final local for the posted Runnable, which sets
                // the selection after pending layout work.
                lv.setSelection(position);
            }
        });
    }

}
