package com.calrenor.gold.zeuse_new.activites;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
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
import com.squareup.picasso.RequestCreator;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;

import lookup.app.strings.EncryptedStrings;

/**
 * Full-screen LibVLC player that draws into a SurfaceView and shows the channel lists and info bar
 * over it. It takes touch gestures and numeric channel entry.
 */
public class VlcPlayerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SimpleGestureFilter.SimpleGestureListener, View.OnLongClickListener, GetArrayAsyncTask.OnGetArrayResultsListener, SeekBar.OnSeekBarChangeListener, IVLCVout.Callback {
    public int channel_pos;//현재 재생중인 채널 카테고리 위치입니다.0:전채널
    public int sub_pos;//현재 재생중인 채널 위치입니다.
    public LinearLayout bottom_lay;
    /**
     * Seconds left before the lists hide.
     */
    public int maxTime;
    /**
     * Seconds left before the typed number is acted on.
     */
    public int moveTime;
    public String key = "";
    public Runnable bTicker;
    public Runnable mTicker;
    public Runnable moveTicker;
    public List<String> pkg_datas;
    public ImageView channel_image;
    public TextView channel_title;
    public ImageView image_star;
    public SimpleGestureFilter detector;
    public String img_url;
    public List<FullModel> full_datas;
    public String contentUri;
    public String mStream_id;
    public List<ChannelModel> channels;
    public ListView main_list, sub_list;
    public GridView gridView;
    public TextView num_txt;
    public GetArrayAsyncTask asyncTask;
    public static SurfaceView surfaceView;
    public SurfaceHolder holder;
    public LibVLC libvlc;
    public boolean item_sel;
    /**
     * The channel number typed by the user, matched against num in category 0.
     */
    public int move_pos = 0;

    // dispatch touch event here
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch cancels the pending countdown and starts it again, so open lists stay
        // visible while the user is touching.
        mHandler.removeCallbacks(mTicker);
        listTimer();
        // Gestures reach the detector only while both sub_list and gridView are hidden, so a swipe
        // inside an open list is not also taken as a gesture.
        if (sub_list.getVisibility() == View.GONE && gridView.getVisibility() == View.GONE)
            detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any pending mUpdateTimeTask is removed and the previous request cancelled before a new one
     * starts. A cancelled AsyncTask never calls onPostExecute, so only the latest result is
     * delivered.
     */
    public final void getEpg() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (asyncTask != null)
            asyncTask.cancel(true);
        asyncTask = new GetArrayAsyncTask(this, 100);
        asyncTask.execute(new String[]{Constants.GetBaseURL(this) + EncryptedStrings.userParamName() + MyApp.user + EncryptedStrings.passParamName() + MyApp.pass + EncryptedStrings.streamParamName() + mStream_id});
        // Setting the listener after execute() is still in time. Results come back on the main
        // thread, which is busy running this method until it returns.
        asyncTask.listener = VlcPlayerActivity.this;
    }

    /**
     * These are created during field setup on the main thread, so every ticker runs on the UI
     * thread and may touch views.
     */
    public Handler mHandler = new Handler();
    public Handler bHandler = new Handler();
    public Handler moveHandler = new Handler();

    /**
     * Hides the lists after 10 seconds without a touch. run() is called at once and counts 10 to 9
     * first, so the hide fires on the eleventh tick, about 10 seconds later.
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

    public final void moveTimer() {
        // Waits 4 seconds after the last countdown start before jumping to the typed channel
        // number in move_pos.
        moveTime = 4;
        moveTicker = new Runnable() {
            @Override
            public void run() {
                if (moveTime < 1) {
                    ChannelModel model = null;
                    int model_pos = 0;
                    // The number is always looked up in category 0. Entries with a null num are
                    // skipped, and any other num must parse as an integer.
                    List<ChannelModel> datas = full_datas.get(0).channels;
                    for (int i = 0; i < datas.size(); i++)
                        if (datas.get(i).num != null) {
                            if (Integer.parseInt(datas.get(i).num) == move_pos) {
                                model = datas.get(i);
                                model_pos = i;
                                break;
                            }
                        }
                    // If no channel has that number, the typed input is cleared and nothing is
                    // played.
                    if (model == null) {
                        key = "";
                        num_txt.setText("");
                        num_txt.setVisibility(View.GONE);
                        return;
                    }
                    boolean correct_move = false;
                    // In category 1, the channel is matched by category_id. If there is no match,
                    // the input is dropped and playback stays as it is.
                    if (channel_pos == 1) {
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).category_id.equals(model.category_id)) {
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
                        // Otherwise the view switches to category 0. model_pos is valid there
                        // because the model was found in that list.
                        channel_pos = 0;
                        sub_pos = model_pos;
                        channels = full_datas.get(0).channels;
                    }
                    key = "";
                    num_txt.setText("");
                    num_txt.setVisibility(View.GONE);
                    // The info bar stays up on its own timer after the jump.
                    bottomTimer();
                    MyApp.instance.getPreference().put(EncryptedStrings.channelPosKey(), channel_pos);
                    MyApp.instance.getPreference().put(EncryptedStrings.subPosKey(), sub_pos);
                    channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
                    img_url = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
                    mStream_id = full_datas.get(channel_pos).channels.get(sub_pos).stream_id;
                    MyApp.mStream_id = mStream_id;
                    // If building the icon request throws, the bundled icon is loaded in its
                    // place.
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

                    String separator = EncryptedStrings.urlSeparator();
                    contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.urlPathPrefix() + MyApp.instance.user + separator + MyApp.instance.pass + separator + mStream_id + EncryptedStrings.urlSuffix();
                    if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite)
                        image_star.setVisibility(View.VISIBLE);
                    else image_star.setVisibility(View.GONE);
                    // An existing player is released before the surface is fetched and set up
                    // again.
                    if (libvlc != null) {
                        releaseMediaPlayer();
                        surfaceView = null;
                    }
                    surfaceView = (SurfaceView) findViewById(R.id.vlcSurface);
                    holder = surfaceView.getHolder();
                    holder.setFormat(PixelFormat.RGBX_8888);
                    item_sel = true;
                    // A locked channel plays only after the PIN is confirmed. Cancel closes the
                    // dialog and nothing plays.
                    if (channels.get(sub_pos).is_locked) {
                        new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                            @Override
                            public void OnCancelClick(Dialog dialog, String str) {
                                dialog.dismiss();
                            }

                            @Override
                            public void OnYesClick(Dialog dialog, String str) {
                                Map values = MyApp.instance.getPreference().values;
                                // The PIN check ignores case. With no stored values, the
                                // comparison is against null, which is always false, so the
                                // wrong-PIN toast is shown.
                                if (str.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.pinKey())))) {
                                    dialog.dismiss();
                                    // This reads contentUri when the user confirms, not when the
                                    // dialog opened.
                                    playVideo(contentUri);
                                } else
                                    Toast.makeText(VlcPlayerActivity.this, EncryptedStrings.wrongPinMessage(), Toast.LENGTH_LONG).show();
                            }
                        }).show();
                    } else
                        playVideo(contentUri);
                    WindowManager mWindowManager = ((WindowManager) getSystemService(EncryptedStrings.windowServiceName()));
                    DisplayMetrics metrics = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(metrics);
                    int mHeight = metrics.heightPixels;
                    int mWidth = metrics.widthPixels;
                    // The surface buffer is fixed to the full display size in pixels.
                    holder.setFixedSize(mWidth, mHeight);
                    getEpg();
                    if (bottom_lay.getVisibility() == View.GONE)
                        bottom_lay.setVisibility(View.VISIBLE);
                    // The list timer restarts after every channel change.
                    listTimer();
                } else {
                    moveTime--;
                    long now = SystemClock.uptimeMillis();
                    long next = now + (1000);
                    moveHandler.postAtTime(moveTicker, next);
                }
            }
        };
        moveTicker.run();
    }

    public final void nextChannelPlay() {
        bottomTimer();
        // Moves to the next channel and wraps from the last one back to 0.
        if (sub_pos == full_datas.get(channel_pos).channels.size() - 1)
            sub_pos = 0;
        else sub_pos++;
        // The scroll is posted so that it runs after the list has handled any pending layout.
        sub_list.post(new Runnable() {
            @Override
            public void run() {
                sub_list.smoothScrollToPosition(sub_pos);
                sub_list.setSelection(sub_pos);
            }
        });
        MyApp.instance.getPreference().put(EncryptedStrings.channelPosKeyAlt(), channel_pos);
        MyApp.instance.getPreference().put(EncryptedStrings.subPosKeyAlt(), sub_pos);
        channel_title.setText(full_datas.get(channel_pos).channels.get(sub_pos).name);
        String stream_icon = full_datas.get(channel_pos).channels.get(sub_pos).stream_icon;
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
        contentUri = Constants.GetAppDomain(VlcPlayerActivity.this) + EncryptedStrings.urlPathPrefixAlt() + MyApp.instance.user + separator + MyApp.instance.pass + separator + mStream_id + EncryptedStrings.urlSuffixAlt();
        if (full_datas.get(channel_pos).channels.get(sub_pos).is_favorite) {
            // pkg_datas must already hold at least two entries. Index 1 holds the favourite label
            // for the current channel.
            pkg_datas.set(1, EncryptedStrings.favoriteLabel());
            image_star.setVisibility(View.VISIBLE);
        } else {
            pkg_datas.set(1, EncryptedStrings.notFavoriteLabel());
            image_star.setVisibility(View.GONE);
        }
        if (libvlc != null) {
            releaseMediaPlayer();
            surfaceView = null;
        }
        surfaceView = (SurfaceView) findViewById(R.id.vlcSurface);
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBX_8888);
        if (channels.get(sub_pos).is_locked) {
            new PinDlg(VlcPlayerActivity.this, new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dialog, String str) {
                    dialog.dismiss();
                }

                @Override
                public void OnYesClick(Dialog dialog, String str) {
                    Map values = MyApp.instance.getPreference().values;
                    if (str.equalsIgnoreCase((String) (values == null ? null : values.get(EncryptedStrings.pinKeyAlt())))) {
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
        int mHeight = metrics.heightPixels;
        int mWidth = metrics.widthPixels;
        holder.setFixedSize(mWidth, mHeight);
        getEpg();
        if (bottom_lay.getVisibility() == View.GONE)
            bottom_lay.setVisibility(View.VISIBLE);
        // The list timer restarts after every channel change.
        listTimer();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
