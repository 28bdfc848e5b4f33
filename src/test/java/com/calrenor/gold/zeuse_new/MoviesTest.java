/*
 * Robolectric tests for the Movies section, run from the home screen. home() moves focus right to
 * Movies, and open() presses Enter and returns the category screen that starts. detail() opens one
 * movie's detail screen and waits until its info has loaded. Activity results are not delivered on
 * their own here, so tests hand the detail screen's result back to the list with receiveResult
 * before reading its grid. The player tests either use the started activity or build it with a
 * controller, so they can drive pause and resume.
 */
package com.calrenor.gold.zeuse_new;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.activites.TrailerActivity;
import com.calrenor.gold.zeuse_new.activites.VideoPlayActivity;
import com.calrenor.gold.zeuse_new.activites.VodChannelActivity;
import com.calrenor.gold.zeuse_new.activites.VodDetailActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.dialogs.SearchVodDlg;
import com.calrenor.gold.zeuse_new.fragments.VodGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.calrenor.gold.zeuse_new.AppHarness.item;
import static com.calrenor.gold.zeuse_new.AppHarness.pickTrack;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Movies (V1-V5): the home screen's Movies section, then clicks and remote keys. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    /**
     * A new harness per test, since JUnit makes a new instance for each test method.
     */
    final AppHarness h = new AppHarness();

    /** Home, Right to the Movies section (right of Live TV). */
    WelcomeActivity home() {
        h.startPanel();
        WelcomeActivity home = h.home();
        // Right moves focus from Live TV to the Movies section; Enter is left to open().
        h.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        return home;
    }

    VodChannelActivity movies() {
        return open(home());
    }

    VodChannelActivity open(WelcomeActivity home) {
        h.press(home, KeyEvent.KEYCODE_ENTER);
        // next() returns the activity that home started, the category screen.
        return h.next(home);
    }
    int indexOf(VodGridFragment g, String name) {
        // Linear scan by exact name over the models in the grid's adapter.
        for (int i = 0; i < g.adapter.list.size(); i++) if (g.adapter.list.get(i).name.equals(name)) return i;
        // Failing with the missing title makes a changed catalogue easy to spot.
        throw new AssertionError(name);
    }

    /** Action, then Steel Harbour's poster: its detail screen with the info shown. */
    VodDetailActivity detail(VodChannelActivity m) {
        // Category row 2 selects Action, so the grid holds Action movies.
        item(m.category_list, 2).performClick();
        item(m.vodGridFragment.vod_grid, indexOf(m.vodGridFragment, "Steel Harbour")).performClick();
        VodDetailActivity d = h.next(m);
        // The description loads asynchronously; the detail asserts need it filled.
        h.waitFor(() -> d.desc_txt.getText().length() > 0);
        return d;
    }

    ListView menu(VideoPlayActivity p) {
        h.press(p, KeyEvent.KEYCODE_MENU);
        // Returns the menu's list so callers can click a row by position with performItemClick.
        return ShadowDialog.getLatestDialog().findViewById(R.id.package_listview);
    }
    @Test
    public void v1_categoriesPosterGridAndFavouritesCategory() {
        VodChannelActivity m = movies();
        VodGridFragment g = m.vodGridFragment;
        // The category list has two rows besides the categories; row 1 is Favourites.
        assertEquals(2 + MyApp.vod_categories.size(), m.category_list.getAdapter().getItemCount());
        // The first view lists all eight movies; its first cell shows the first model's title.
        assertEquals(8, g.adapter.getItemCount());
        assertEquals(g.adapter.list.get(0).name,
                ((TextView) item(g.vod_grid, 0).findViewById(R.id.movie_item_title)).getText().toString());

        item(m.category_list, 3).performClick();
        assertEquals("Comedy", m.category_name.getText().toString());
        // Comedy narrows the grid to three movies, each keeping its category id.
        assertEquals(3, g.adapter.getItemCount());
        assertEquals("12", g.adapter.list.get(2).category_id);

        item(m.category_list, 1).performClick();
        assertEquals("Favourites", m.category_name.getText().toString());
        // Favourites start empty, because no favourite has been added in this test.
        assertEquals(0, g.adapter.getItemCount());
    }

    @Test
    public void v2_searchDialogFiltersShowsInGridAndOpensPick() {
        VodChannelActivity m = movies();
        VodGridFragment g = m.vodGridFragment;
        g.image_search.performClick();
        SearchVodDlg d = (SearchVodDlg) ShadowDialog.getLatestDialog();
        d.search_txt.setText("HARB");
        // The filter ignores case: "HARB" matches only Steel Harbour.
        assertEquals(1, d.search_list.getAdapter().getItemCount());
        // The search button moves the matches into the grid and closes the dialog.
        d.btn_search.performClick();
        assertFalse(d.isShowing());
        assertEquals(1, g.adapter.getItemCount());
        assertEquals("Steel Harbour", g.adapter.list.get(0).name);

        // A pick from the search while the grid shows the empty favourites category.
        item(m.category_list, 1).performClick();
        g.image_search.performClick();
        SearchVodDlg d2 = (SearchVodDlg) ShadowDialog.getLatestDialog();
        d2.search_txt.setText("wedding");
        // Tapping a result opens the movie's detail screen directly.
        item(d2.search_list, 0).performClick();
        assertFalse(d2.isShowing());
        VodDetailActivity detail = h.next(m);
        assertEquals("The Wrong Wedding", detail.vod_title);
        h.waitFor(() -> detail.desc_txt.getText().length() > 0);
        h.press(detail, KeyEvent.KEYCODE_BACK);
        // The detail screen's result is handed to the list by hand; the favourites view must still
        // be empty, as nothing was favourited.
        shadowOf(m).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, g.adapter.getItemCount());
    }

    @Test
    public void v3_longPressTogglesFavouriteKeptForNextVisit() {
        WelcomeActivity home = home();
        VodChannelActivity m = open(home);
        VodGridFragment g = m.vodGridFragment;
        String name = g.adapter.list.get(1).name;
        // True means the long click was handled; it adds the movie to favourites and shows the
        // star.
        assertTrue(item(g.vod_grid, 1).performLongClick());
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, item(g.vod_grid, 1).findViewById(R.id.img_star).getVisibility());
        // The long-press flag must be cleared afterwards, so the next plain click is not treated
        // as a long one.
        assertFalse(MyApp.is_long);
        h.press(m, KeyEvent.KEYCODE_BACK);

        // Reopening Movies reads favourites afresh, so the movie added before must be listed.
        m = open(home);
        g = m.vodGridFragment;
        item(m.category_list, 1).performClick();
        assertEquals(1, g.adapter.getItemCount());
        assertEquals(name, g.adapter.list.get(0).name);
        // A second long press removes it and hides the star.
        assertTrue(item(g.vod_grid, 0).performLongClick());
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, item(g.vod_grid, 0).findViewById(R.id.img_star).getVisibility());
    }

    @Test
    public void v4_detailInfoFavouriteTrailerAndPlay() {
        VodChannelActivity m = movies();
        VodDetailActivity d = detail(m);
        assertEquals("Steel Harbour", d.title_txt.getText().toString());
        assertEquals("Action", d.cat_txt.getText().toString());
        assertEquals("A dock worker uncovers a smuggling ring in the harbour.", d.desc_txt.getText().toString());
        assertEquals("Ana Ruiz, Tom Berg", d.actor_txt.getText().toString());
        assertEquals("2019-04-12", d.view_txt.getText().toString());
        assertEquals("01:45:00", d.txt_duration.getText().toString());
        assertEquals("7.2", d.rating_txt.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnTrailer).getVisibility());

        // Each click toggles the favourite and the button label. The third click leaves it on for
        // the check at the end.
        d.btn_fav.performClick();
        assertEquals("Remove from favourites", d.btn_fav.getText().toString());
        d.btn_fav.performClick();
        assertEquals("Add to favourites", d.btn_fav.getText().toString());
        d.btn_fav.performClick();

        d.findViewById(R.id.btnTrailer).performClick();
        TrailerActivity t = h.next(d);
        // The trailer screen's only content is a WebView, the first child of the content root; its
        // URL ends with the movie id.
        WebView web = (WebView) ((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/trailer201"));

        d.findViewById(R.id.btnPlay).performClick();
        VideoPlayActivity p = h.next(d);
        // The play URL is the base URL, "movie/", user, password and stream id 201 with its
        // container extension.
        assertEquals(Constants.GetBaseURL(d) + "movie/" + MyApp.user + "/" + MyApp.pass + "/201.mkv", p.cont_url);
        assertEquals("Steel Harbour", p.title_txt.getText().toString());
        assertTrue(p.mMediaPlayer.isPlaying());

        // Back returns the model; the favourites category lists the movie.
        h.press(d, KeyEvent.KEYCODE_BACK);
        // Hands the result back as the framework would, so the list picks up the favourite set on
        // the detail screen.
        shadowOf(m).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        item(m.category_list, 1).performClick();
        assertEquals("Steel Harbour", m.vodGridFragment.adapter.list.get(0).name);
    }

    @Test
    public void v5_playerPauseSeekKeysSeekBarAndMenu() {
        VodDetailActivity d = detail(movies());
        d.findViewById(R.id.btnPlay).performClick();
        VideoPlayActivity p = h.next(d);
        // Two simulated seconds let playback start and the position update run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Enter pauses. Right and Left then seek 30 000 ms either way, even while paused.
        h.press(p, KeyEvent.KEYCODE_ENTER);
        assertFalse(p.mMediaPlayer.isPlaying());
        long t = p.mMediaPlayer.getTime();
        h.press(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(t + 30000, p.mMediaPlayer.getTime());
        h.press(p, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(t, p.mMediaPlayer.getTime());
        // Centre resumes playback.
        h.press(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(p.mMediaPlayer.isPlaying());

        p.seekBar.setProgress(50);
        // Releasing the seek bar at 50 seeks to half the media length.
        p.onStopTrackingTouch(p.seekBar);
        assertEquals(p.mMediaPlayer.getLength() / 2, p.mMediaPlayer.getTime());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one update tick the bar still reads 50; half the length is shown as 30:00.
        assertEquals(50, p.seekBar.getProgress());
        assertEquals("30:00", p.start_txt.getText().toString());

        // Menu rows: 0 subtitles, 1 audio, 2 aspect ratio.
        menu(p).performItemClick(null, 2, 2);
        assertEquals("4:3", p.mMediaPlayer.getAspectRatio());

        menu(p).performItemClick(null, 1, 1);
        pickTrack(1);
        // The second row of the track dialog gives audio track 2, and for subtitles track 3.
        assertEquals(2, p.mMediaPlayer.getAudioTrack());
        menu(p).performItemClick(null, 0, 0);
        pickTrack(1);
        assertEquals(3, p.mMediaPlayer.getSpuTrack());

        h.press(p, KeyEvent.KEYCODE_BACK);
        h.press(p, KeyEvent.KEYCODE_BACK);
        // The first Back does not finish the player; the second does.
        assertTrue(p.isFinishing());
    }

    /** The width the player gave its video output window. */
    static int voutWidth(VideoPlayActivity p) throws Exception {
        // The video output object keeps its window width in a private field.
        Object vout = p.mMediaPlayer.getVLCVout();
        Field f = vout.getClass().getDeclaredField("width");
        // setAccessible is needed to read a private field by reflection.
        f.setAccessible(true);
        return f.getInt(vout);
    }

    @Test
    public void v5_pauseReleasesPlayerAndResumeOrEndPlaysAgainFullSize() throws Exception {
        VodDetailActivity d = detail(movies());
        d.findViewById(R.id.btnPlay).performClick();
        ActivityController<VideoPlayActivity> c =
                Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        VideoPlayActivity p = c.get();
        int width = voutWidth(p);
        assertTrue(width > 0);
        c.pause();
        // Pausing releases the media player and removes the position-update task from the handler.
        assertNull(p.mMediaPlayer);
        assertFalse(p.mHandler.hasCallbacks(p.mUpdateTimeTask));
        c.resume();
        assertTrue(p.mMediaPlayer.isPlaying());
        // Resume must create a playing player again with the same output width as before.
        assertEquals(width, voutWidth(p));

        p.seekBar.setProgress(100);
        // Seeking to 100 reaches the end. After the looper runs, playback starts again at full
        // width.
        p.onStopTrackingTouch(p.seekBar);
        shadowOf(getMainLooper()).idle();
        assertTrue(p.mMediaPlayer.isPlaying());
        assertEquals(width, voutWidth(p));
    }

    @Test
    public void v5_trackDialogOkWithNoRowTappedAppliesItsCheckedRow() {
        VodDetailActivity d = detail(movies());
        d.findViewById(R.id.btnPlay).performClick();
        VideoPlayActivity p = h.next(d);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu(p).performItemClick(null, 0, 0);
        pickTrack(1);
        // The subtitle track is set to 3 first, so that row becomes the one checked later.
        assertEquals(3, p.mMediaPlayer.getSpuTrack());

        menu(p).performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // OK on the audio dialog with no row tapped applies its checked row, which gives track 1.
        assertEquals(1, p.mMediaPlayer.getAudioTrack());
        menu(p).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The subtitle dialog's checked row is the earlier pick, so track 3 stays.
        assertEquals(3, p.mMediaPlayer.getSpuTrack());
    }
}
