/*
 * Builds the season and episode lists for one series from a single get_series_info request; the
 * series id, name, plot and icon come from the starting intent. The response fills seasons and
 * season_numbers side by side. Choosing a season reads that season's array from episodes_json into
 * episodes, for display, and into movieModels, for playback, at matching indexes. A click on an
 * episode hands movieModels and the clicked index to SeriesPlayActivity through static fields on
 * MyApp.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;
import com.calrenor.gold.zeuse_new.adapters.SeasonListAdapter;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.asyncs.GetAsyncTask;
import com.calrenor.gold.zeuse_new.models.CategoryModel;
import com.calrenor.gold.zeuse_new.models.MovieModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringTable;
import lookup.app.strings.EncryptedStrings;

/**
 * Series detail, opened by the series grid and its search: asks the panel for the series' seasons
 * and episodes, lists them, and plays the chosen episode (and the ones after it) in
 * SeriesPlayActivity through MyApp.movieModels and MyApp.episode_pos.
 */
public class SeriesCatActivity extends AppCompatActivity implements GetAsyncTask.OnGetResultsListener {

    /**
     * The response's "episodes" object, keyed by season number; it is null until the response
     * arrives, or when the response has no such key.
     */
    public JSONObject episodes_json;
    /**
     * season_numbers.get(i) is the key of season i's episodes in episodes_json, so it must stay
     * index-aligned with seasons.
     */
    public List<String> season_numbers = new ArrayList<>();
    public List<CategoryModel> seasons = new ArrayList<>(), episodes = new ArrayList<>();
    /**
     * Episodes of the shown season, index-aligned with the rows of episodes.
     */
    public List<MovieModel> movieModels = new ArrayList<>();
    public SeasonListAdapter season_adapter, episode_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_cat);
        ((TextView) findViewById(R.id.series_name)).setText(getIntent().getStringExtra(EncryptedStrings.getExtraName()));
        ((TextView) findViewById(R.id.series_plot)).setText(getIntent().getStringExtra(EncryptedStrings.getExtraPlot()));

        ListView season_list = findViewById(R.id.season_list);
        season_adapter = new SeasonListAdapter(this, seasons);
        season_list.setAdapter(season_adapter);
        season_list.setOnItemClickListener((parent, view, position, id) -> showEpisodes(position));

        ListView episode_list = findViewById(R.id.episode_list);
        episode_adapter = new SeasonListAdapter(this, episodes);
        episode_list.setAdapter(episode_adapter);
        episode_list.setOnItemClickListener((parent, view, position, id) -> {
            // The player gets this list by reference; showEpisodes builds a new list instead of
            // clearing this one, so switching seasons later leaves the handed-over list intact.
            MyApp.movieModels = movieModels;
            MyApp.episode_pos = position;
            Intent intent = new Intent(this, SeriesPlayActivity.class);
            intent.putExtra(EncryptedStrings.getImageExtraKey(), getIntent().getStringExtra(EncryptedStrings.getExtraStreamIcon()));
            startActivity(intent);
        });

        // onGetResultsData does not check request code 100, so this activity relies on issuing
        // only this one request.
        GetAsyncTask task = new GetAsyncTask(this, 100);
        task.listener = this;
        task.execute(Constants.GetBaseURL(this) + StringTable.getPlayerApiPath() + MyApp.user + StringTable.getPasswordPrefix() + MyApp.pass
                + "&action=get_series_info&series_id=" + getIntent().getStringExtra(EncryptedStrings.getExtraStreamId()));
    }

    @Override
    public void onGetResultsData(JSONObject data, int request_code) {
        // null when the request failed: the lists stay empty
        if (data == null) return;
        episodes_json = data.optJSONObject("episodes");
        JSONArray array = data.optJSONArray("seasons");
        for (int i = 0; array != null && i < array.length(); i++) {
            CategoryModel season = new CategoryModel();
            season.name = array.optJSONObject(i).optString("name");
            // Rows are appended without clearing, so the lists expect exactly one response.
            seasons.add(season);
            season_numbers.add(array.optJSONObject(i).optString("season_number"));
        }
        season_adapter.notifyDataSetChanged();
        // Selecting season 0 on arrival shows its episodes without a tap; with no seasons the
        // episode list stays empty.
        if (!seasons.isEmpty()) showEpisodes(0);
    }

    /** Highlights season pos and lists its episodes. */
    public final void showEpisodes(int pos) {
        season_adapter.selected_pos = pos;
        season_adapter.notifyDataSetChanged();
        episodes.clear();
        movieModels = new ArrayList<>();
        // If there is no episodes object, or the season number is missing from it, array is null
        // and the loop adds nothing. Example: season_numbers ["1","2"] with pos 1 reads
        // episodes_json["2"].
        JSONArray array = episodes_json == null ? null : episodes_json.optJSONArray(season_numbers.get(pos));
        for (int i = 0; array != null && i < array.length(); i++) {
            MovieModel movie = new MovieModel();
            movie.id = array.optJSONObject(i).optString("id");
            movie.title = array.optJSONObject(i).optString("title");
            movie.type = array.optJSONObject(i).optString("container_extension");
            movieModels.add(movie);
            CategoryModel episode = new CategoryModel();
            episode.name = movie.title;
            episodes.add(episode);
        }
        episode_adapter.notifyDataSetChanged();
    }
}
