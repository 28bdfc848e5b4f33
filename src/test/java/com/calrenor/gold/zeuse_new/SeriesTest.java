/*
 * Robolectric tests for the Series section: series() opens it from the home screen. detail() opens
 * Harbour Lights and waits for its two seasons, and play() starts season 2, episode 2. The tests
 * use the grid fragment and dialogs of the category screen, then the detail activity and the
 * player. The player tests cover seeking, the options menu and resume after leaving, and the jump
 * to the next episode at the end. menuTrack() opens the player menu, picks a row and then the
 * second track.
 */
package com.calrenor.gold.zeuse_new;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.calrenor.gold.zeuse_new.activites.SeriesCatActivity;
import com.calrenor.gold.zeuse_new.activites.SeriesChannelActivity;
import com.calrenor.gold.zeuse_new.activites.SeriesPlayActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.dialogs.MediaDlg;
import com.calrenor.gold.zeuse_new.dialogs.SearchSeriesDlg;
import com.calrenor.gold.zeuse_new.fragments.SeriesGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.calrenor.gold.zeuse_new.AppHarness.click;
import static com.calrenor.gold.zeuse_new.AppHarness.item;
import static com.calrenor.gold.zeuse_new.AppHarness.pickTrack;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Series (R1-R3): the home screen's Series section, then clicks and remote keys. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * Each test method gets its own harness.
     */
    final AppHarness h = new AppHarness();

    /** Home, Right twice to the Series section (the last one), Enter. */
    SeriesChannelActivity series() {
        h.startPanel();
        WelcomeActivity home = h.home();
        h.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        h.press(home, KeyEvent.KEYCODE_ENTER);
        return h.next(home);
    }

    /**
     * A null convertView makes the adapter build a new row; its txt_sub text is returned.
     */
    static String row(ListView list, int pos) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.txt_sub)).getText().toString();
    }

    /** Harbour Lights' poster: its detail screen with the seasons loaded. */
    SeriesCatActivity detail(SeriesChannelActivity s) {
        SeriesGridFragment g = s.vodGridFragment;
        int i = 0;
        while (!g.adapter.list.get(i).name.equals("Harbour Lights")) i++;
        item(g.vod_grid, i).performClick();
        SeriesCatActivity c = h.next(s);
        ListView seasons = c.findViewById(R.id.season_list);
        // Seasons load asynchronously; two rows mean both seasons are in.
        h.waitFor(() -> seasons.getAdapter().getCount() == 2);
        return c;
    }

    /** Season 2, episode 2 (of 3), played. */
    SeriesPlayActivity play(SeriesCatActivity c) {
        click(c.findViewById(R.id.season_list), 1);
        click(c.findViewById(R.id.episode_list), 1);
        return h.next(c);
    }

    void menuTrack(SeriesPlayActivity p, int item) {
        h.press(p, KeyEvent.KEYCODE_MENU);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.package_listview), item);
        // Picks the second row of the track dialog the menu row opened.
        pickTrack(1);
    }

    @Test
    public void r1_categoriesPosterGridFavouritesAndSearch() {
        SeriesChannelActivity s = series();
        SeriesGridFragment g = s.vodGridFragment;
        // Two rows besides the categories, with Favourites at row 1; the first view holds four
        // series.
        assertEquals(2 + MyApp.series_categories.size(), s.category_list.getAdapter().getItemCount());
        assertEquals(4, g.adapter.getItemCount());

        item(s.category_list, 2).performClick();
        assertEquals("Drama", s.category_name.getText().toString());
        // Drama narrows the grid to two series with its category id.
        assertEquals(2, g.adapter.getItemCount());
        assertEquals("21", g.adapter.list.get(1).category_id);

        String name = g.adapter.list.get(1).name;
        // A long press adds the series to favourites, so Favourites then lists only it.
        assertTrue(item(g.vod_grid, 1).performLongClick());
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, item(g.vod_grid, 1).findViewById(R.id.img_star).getVisibility());
        item(s.category_list, 1).performClick();
        assertEquals("Favourites", s.category_name.getText().toString());
        assertEquals(1, g.adapter.getItemCount());
        assertEquals(name, g.adapter.list.get(0).name);

        g.image_search.performClick();
        SearchSeriesDlg d = (SearchSeriesDlg) ShadowDialog.getLatestDialog();
        d.search_txt.setText("robo");
        // "robo" matches one series regardless of case; tapping it opens its detail screen.
        assertEquals(1, d.search_list.getAdapter().getItemCount());
        item(d.search_list, 0).performClick();
        SeriesCatActivity c = h.next(s);
        assertEquals("Robo Pals", ((TextView) c.findViewById(R.id.series_name)).getText().toString());
        // Episodes load asynchronously; two show that the pick's data arrived.
        h.waitFor(() -> c.episodes.size() == 2);
    }

    @Test
    public void r2_detailSeasonsEpisodesAndPlay() {
        SeriesCatActivity c = detail(series());
        ListView seasons = c.findViewById(R.id.season_list), episodes = c.findViewById(R.id.episode_list);
        assertEquals("Season 2", row(seasons, 1));
        // Before a season is clicked, the episode list holds two episodes.
        assertEquals(2, episodes.getAdapter().getCount());

        click(seasons, 1);
        // Season 2 lists three episodes, the third titled S02E03.
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals("Harbour Lights S02E03", row(episodes, 2));
        click(episodes, 1);
        SeriesPlayActivity p = h.next(c);
        // The series URL is the base URL, "series/", user, password and episode id 30122.
        assertEquals(Constants.GetBaseURL(c) + "series/" + MyApp.user + "/" + MyApp.pass + "/30122.mkv", p.cont_url);
        assertEquals("Harbour Lights S02E02", p.title_txt.getText().toString());
        assertTrue(p.mMediaPlayer.isPlaying());
    }

    @Test
    public void r3_playerSeekMenuResumeAndNextEpisode() {
        SeriesCatActivity c = detail(series());
        SeriesPlayActivity p = play(c);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = p.mMediaPlayer.getTime();
        // Right and Left seek 30 000 ms forward and back.
        h.press(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(t + 30000, p.mMediaPlayer.getTime());
        h.press(p, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(t, p.mMediaPlayer.getTime());

        h.press(p, KeyEvent.KEYCODE_MENU);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.package_listview), 2);
        assertEquals("4:3", p.mMediaPlayer.getAspectRatio());
        menuTrack(p, 1);
        assertEquals(2, p.mMediaPlayer.getAudioTrack());
        menuTrack(p, 0);
        assertEquals(3, p.mMediaPlayer.getSpuTrack());

        // Leaving keeps the position; the same episode then offers to resume 5 s before it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Position read after 20 simulated seconds; leaving the player saves it.
        long saved = p.mMediaPlayer.getTime();
        while (!p.isFinishing()) h.press(p, KeyEvent.KEYCODE_BACK);
        SeriesPlayActivity p2 = play(c);
        MediaDlg resume = (MediaDlg) ShadowDialog.getLatestDialog();
        resume.findViewById(R.id.mediadlg_btnplay).performClick();
        // Resuming starts 5 000 ms before the saved spot, e.g. 60 000 resumes at 55 000.
        assertEquals(saved - 5000, p2.mMediaPlayer.getTime());

        // At the end the next episode plays.
        p2.seekBar.setProgress(100);
        // Seeking to 100 ends the episode; the player closes and starts the next one.
        p2.onStopTrackingTouch(p2.seekBar);
        h.waitFor(p2::isDestroyed);
        SeriesPlayActivity p3 = null;
        // The newly started player is the resumed SeriesPlayActivity that is not finishing.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (a instanceof SeriesPlayActivity && !a.isFinishing()) p3 = (SeriesPlayActivity) a;
        assertEquals("Harbour Lights S02E03", p3.title_txt.getText().toString());
        // The next episode is S02E03, id 30123, and it plays.
        assertTrue(p3.cont_url.endsWith("/30123.mkv"));
        assertTrue(p3.mMediaPlayer.isPlaying());
    }

    @Test
    public void r3_pauseReleasesPlayerAndResumeStartsPollingAgain() {
        SeriesCatActivity c = detail(series());
        click(c.findViewById(R.id.season_list), 1);
        click(c.findViewById(R.id.episode_list), 1);
        ActivityController<SeriesPlayActivity> pc =
                Robolectric.buildActivity(SeriesPlayActivity.class, shadowOf(c).getNextStartedActivity()).setup();
        SeriesPlayActivity p = pc.get();
        pc.pause();
        // Pause releases the media player and stops the position polling.
        assertNull(p.mMediaPlayer);
        assertFalse(p.mHandler.hasCallbacks(p.mUpdateTimeTask));
        pc.resume();
        // On resume the player offers to resume first; playing it restores the player and restarts
        // polling.
        ShadowDialog.getLatestDialog().findViewById(R.id.mediadlg_btnplay).performClick();
        assertTrue(p.mMediaPlayer.isPlaying());
        assertTrue(p.mHandler.hasCallbacks(p.mUpdateTimeTask));
    }

    @Test
    public void r3_trackDialogOkWithNoRowTappedAppliesItsCheckedRow() {
        SeriesPlayActivity p = play(detail(series()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Subtitle track 3 is chosen, so that row is checked later.
        menuTrack(p, 0);
        assertEquals(3, p.mMediaPlayer.getSpuTrack());

        // Rows 1 then 0 open the audio and subtitle dialogs; each is closed with OK and no row
        // tapped.
        for (int menuItem : new int[]{1, 0}) {
            h.press(p, KeyEvent.KEYCODE_MENU);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.package_listview), menuItem);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(1, p.mMediaPlayer.getAudioTrack());
        // OK applies each dialog's checked row: audio 1, and subtitle 3 as picked before.
        assertEquals(3, p.mMediaPlayer.getSpuTrack());
    }
}
