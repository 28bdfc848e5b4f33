/*
 * Shows the details of one video-on-demand item and lets the user play it, watch its trailer or
 * toggle it as a favorite. onCreate reads the item from the intent, builds its playback URL and
 * binds the views, then starts a GetAsyncTask with request code 100. That task reports back
 * through onGetResultsData, which fills movieModel and the views. onClick works on the item model,
 * the favorites list and the loaded info. On back, the item model, with any change to its favorite
 * flag, is returned to the caller with result code 100.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetAsyncTask;
import com.calrenor.gold.zeuse_new.models.ChannelModel;
import com.calrenor.gold.zeuse_new.models.VodInfoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.res.strings.EncryptedStrings;

public class VodDetailActivity extends AppCompatActivity implements View.OnClickListener, GetAsyncTask.OnGetResultsListener {

    public ImageView imageView;
    public TextView title_txt, rating_txt, view_txt, desc_txt, actor_txt, cat_txt, txt_duration;
    public Button btn_fav;
    public RatingBar ratingBar;
    /**
     * Starts as an empty model so the trailer handler has an object before the info request
     * answers; onGetResultsData replaces it.
     */
    public VodInfoModel movieModel = new VodInfoModel();
    /**
     * img_url stays empty until info loads, then holds the server image or the stream icon, and is
     * handed to the player.
     */
    public String cat_name, img_url = "";
    /**
     * Read only in onCreate to pick the first button label; later toggles change
     * vod_model.is_favorite instead.
     */
    public boolean is_fav = false;
    public ChannelModel vod_model;

    public String vod_url, vod_title;
    /**
     * Titles of favorite items, matched without regard to case; the same list object is written
     * back to preferences on every toggle.
     */
    public List<String> fav_vod_names;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is handled, so the matching key-up cannot finish the activity
        // a second time. The caller receives the item under the result key, so it can show a
        // changed favorite flag.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(EncryptedStrings.getVodModelResultKey(), vod_model);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(100, intent);
            finish();

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define every id looked up below, because the views are used without
        // null checks.
        if (Utils.isTablet(this)) {
            setContentView(R.layout.activity_vod_detail_tab);
        } else {
            setContentView(R.layout.activity_vod_detail);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        // The stored value is cast to a list of strings without a check; when the map or the entry
        // is absent, favorites start empty.
        Map values = MyApp.instance.getPreference().values;
        String favKey = EncryptedStrings.getSavedFavoritesKey();
        if (values != null && values.get(favKey) != null) {
            fav_vod_names = (List<String>) values.get(favKey);
        } else {
            fav_vod_names = new ArrayList<>();
        }

        // The caller must supply this extra, because its name is read at once.
        vod_model = (ChannelModel) getIntent().getSerializableExtra(EncryptedStrings.getVodModelExtraKey());
        vod_title = vod_model.name;
        // Pieces are joined in this order: app domain, movie path, user, separator, pass,
        // separator, stream id, type prefix, stream type. For stream id 42 and stream type "mp4",
        // the URL ends with 42, then the prefix, then mp4.
        vod_url = Constants.GetAppDomain(this) + EncryptedStrings.getMoviePath() + MyApp.user + EncryptedStrings.getUrlSeparator() + MyApp.pass
                + EncryptedStrings.getUrlSeparator() + vod_model.stream_id + EncryptedStrings.getStreamTypePrefix() + vod_model.stream_type;

        is_fav = vod_model.is_favorite;
        cat_name = getIntent().getStringExtra(EncryptedStrings.getCategoryExtraKey());
        imageView = (ImageView) findViewById(R.id.imageView);
        title_txt = (TextView) findViewById(R.id.tvTitle);
        rating_txt = (TextView) findViewById(R.id.tvRating);
        cat_txt = (TextView) findViewById(R.id.txtCat);
        view_txt = (TextView) findViewById(R.id.tvVideos);
        desc_txt = (TextView) findViewById(R.id.tvDesc);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        actor_txt = (TextView) findViewById(R.id.txtActor);
        txt_duration = (TextView) findViewById(R.id.txt_duration);


        findViewById(R.id.btnPlay).setOnClickListener(this);
        findViewById(R.id.btnTrailer).setOnClickListener(this);
        findViewById(R.id.btn_fav).setOnClickListener(this);
        btn_fav = (Button) findViewById(R.id.btn_fav);

        if (is_fav) {
            btn_fav.setText(EncryptedStrings.getInitialRemoveFavoriteText());
        } else {
            btn_fav.setText(EncryptedStrings.getInitialAddFavoriteText());
        }

        // The info request uses the base URL rather than the app domain, and ends with the item's
        // stream id.
        String req_url = Constants.GetBaseURL(this) + EncryptedStrings.getPlayerApiPath() + MyApp.user + EncryptedStrings.getPasswordParam() + MyApp.pass
                + EncryptedStrings.getVodInfoParam() + vod_model.stream_id;


        // Code 100 is the response type that onGetResultsData checks before parsing.
        GetAsyncTask getAsyncTask = new GetAsyncTask(VodDetailActivity.this, 100);
        getAsyncTask.execute(req_url);
        getAsyncTask.listener = this;


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_fav:
                // A linear scan keeps the index of the last match. For example, with
                // ["Alpha","beta"] and the title "BETA", post ends at 1 and that entry is removed.
                // Only one entry is removed per click, even if duplicates exist.
                boolean is_exist = false;
                int post = 0;
                for (int i = 0; i < fav_vod_names.size(); i++) {
                    if (vod_title.equalsIgnoreCase(fav_vod_names.get(i))) {
                        is_exist = true;
                        post = i;
                    }
                }
                if (is_exist) {
                    vod_model.is_favorite = false;
                    fav_vod_names.remove(post);
                } else {
                    vod_model.is_favorite = true;
                    fav_vod_names.add(vod_title);
                }

                // The string form of the list is only logged; the list itself is what gets stored.
                String json = fav_vod_names.toString();
                Log.e(EncryptedStrings.getLogTag(), json);
                MyApp.instance.getPreference().put(EncryptedStrings.getFavoritesKey(), fav_vod_names);

                if (vod_model.is_favorite) {
                    btn_fav.setText(EncryptedStrings.getRemoveFavoriteText());
                } else {
                    btn_fav.setText(EncryptedStrings.getAddFavoriteText());
                }

                // The flag is copied to a final local so the anonymous Runnable can read it.
                final boolean finalIs_exist = is_exist;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalIs_exist) {
                            Utils.toaster(getApplicationContext(), EncryptedStrings.getFavoriteRemovedMessage());
                        } else {
                            Utils.toaster(getApplicationContext(), EncryptedStrings.getFavoriteAddedMessage());
                        }
                    }
                });


                break;
            case R.id.btnTrailer:
                // The value comes from the info response. After loading, the button is hidden when
                // it is null or empty, so this branch mainly covers clicks made before the
                // response arrives.
                String url = movieModel.youtube;
                if (url.isEmpty()) {
                    Toast.makeText(getApplicationContext(), EncryptedStrings.getNoTrailerMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // keep only the part after the last marker, or the whole value if there is none
                    String mUrl = url;
                    // The cut starts one character after the start of the last occurrence of the
                    // marker. The alternate marker is tried only when the first is absent.
                    String weburl1 = EncryptedStrings.getYoutubeMarker();
                    if (url.contains(weburl1)) {
                        int j = url.lastIndexOf(weburl1);
                        if (j != -1)
                            mUrl = url.substring(j + 1);

                    } else {
                        String weburl = EncryptedStrings.getAltYoutubeMarker();
                        int i = url.lastIndexOf(weburl);
                        if (i != -1)
                            mUrl = url.substring(i + 1);

                    }

                    Intent intent = new Intent(this, TrailerActivity.class);
                    intent.putExtra(EncryptedStrings.getTrailerExtraKey(), mUrl);
                    startActivity(intent);
                }
                break;
            case R.id.btnPlay:
                // The player receives the stream URL, the title and the image URL; the image URL
                // is still empty if info has not loaded.
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra(EncryptedStrings.getUrlExtraKey(), vod_url);
                intent.putExtra(EncryptedStrings.getTitleExtraKey(), vod_title);
                intent.putExtra(EncryptedStrings.getImageExtraKey(), img_url);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onGetResultsData(JSONObject result, int responseType) {
        // A null result is ignored, so the views keep their layout defaults.
        if (result != null) {

            if (responseType == 100) {
                // This placeholder fills any text field that is missing or not a string.
                String notify = EncryptedStrings.getMissingInfoText();

                try {
                    JSONObject jsonObject = result.getJSONObject(EncryptedStrings.getInfoKey());

                    movieModel = new VodInfoModel();

                    // Each field has its own try, so one absent or non-string value, which makes
                    // the cast throw, does not lose the others.
                    try {
                        movieModel.setDirector((String) jsonObject.get(EncryptedStrings.getDirectorKey()));
                    } catch (Exception e) {
                        movieModel.setDirector(notify);
                    }

                    try {
                        movieModel.releasedate = (String) jsonObject.get(EncryptedStrings.getReleaseDateKey());
                    } catch (Exception e) {
                        movieModel.releasedate = notify;
                    }

                    try {
                        movieModel.cast = (String) jsonObject.get(EncryptedStrings.getCastKey());
                    } catch (Exception e) {
                        movieModel.cast = notify;
                    }

                    try {
                        movieModel.plot = (String) jsonObject.get(EncryptedStrings.getPlotKey());
                    } catch (Exception e) {
                        movieModel.plot = notify;
                    }

                    try {
                        // The trailer value gets no fallback, so on failure it keeps the model's
                        // default, which controls whether the trailer button is shown below.
                        movieModel.youtube = (String) jsonObject.get(EncryptedStrings.getYoutubeKey());
                    } catch (Exception e) {
                    }

                    try {
                        movieModel.duration = (String) jsonObject.get(EncryptedStrings.getDurationKey());
                    } catch (Exception e) {
                        movieModel.duration = notify;
                    }

                    try {
                        movieModel.image = (String) jsonObject.get(EncryptedStrings.getImageKey());
                    } catch (Exception e) {
                        movieModel.image = "";
                    }

                    try {
                        movieModel.rating = String.valueOf(jsonObject.get(EncryptedStrings.getRatingKey()));
                    } catch (Exception e) {
                        // String.valueOf accepts numeric or text ratings. If the alternate key
                        // also fails, the outer catch absorbs it; rating is the last field, so
                        // nothing after it is skipped.
                        movieModel.rating = String.valueOf(jsonObject.get(EncryptedStrings.getAltRatingKey()));
                    }

                } catch (Exception e) {
                }

                // The server image is preferred and the stream icon is the fallback. Picasso shows
                // the default drawable on an empty URL, on a load error, or if the request setup
                // throws.
                if (movieModel.image != null && !movieModel.image.isEmpty()) {
                    img_url = movieModel.image;
                } else {
                    img_url = vod_model.stream_icon;
                }
                if (img_url != null && !img_url.isEmpty()) {
                    try {
                        Picasso.with(VodDetailActivity.this).load(img_url).error(R.drawable.ic_default_vod).into(imageView, null);
                    } catch (Exception e) {
                        Picasso.with(VodDetailActivity.this).load(R.drawable.ic_default_vod).into(imageView, null);
                    }
                } else {
                    Picasso.with(VodDetailActivity.this).load(R.drawable.ic_default_vod).into(imageView, null);
                }

                title_txt.setText(vod_title);
                cat_txt.setText(cat_name);

                // If the info object itself was missing, movieModel is still the earlier instance,
                // so these views show its unset fields.
                if (movieModel != null) {
                    view_txt.setText(movieModel.releasedate);

                    // A rating of "7.5" parses to 7.5 and is shown both as text and on the bar.
                    // Zero, negative or unparsable values show the no-rating text and clear the
                    // bar.
                    float rt = 0;
                    try {
                        rt = Float.valueOf(movieModel.rating);
                    } catch (Exception e) {
                        rt = 0;
                    }
                    if (rt > 0) {
                        rating_txt.setText(movieModel.rating);
                        ratingBar.setRating(rt);
                    } else {
                        rating_txt.setText(EncryptedStrings.getNoRatingText());
                        ratingBar.setRating(0);
                    }

                    desc_txt.setText(movieModel.plot);
                    actor_txt.setText(movieModel.cast);
                    txt_duration.setText(movieModel.duration);

                    // The trailer button is shown only when the response supplied a non-empty
                    // trailer value, which keeps onClick's empty check a fallback.
                    if (movieModel.youtube != null && !movieModel.youtube.isEmpty()) {
                        findViewById(R.id.btnTrailer).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.btnTrailer).setVisibility(View.GONE);
                    }
                }
            }
        }

    }


}
