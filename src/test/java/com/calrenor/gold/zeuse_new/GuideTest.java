/*
 * These Robolectric tests drive the guide through the real launch chain. Each test logs in, opens
 * the home screen's Guide section with remote keys, picks a category and channel, and checks the
 * detail screen's dates, listings and catch-up playback. The panel started by AppHarness supplies
 * the categories, channels and listings, and MyApp's static fields carry the login and fetched
 * data from screen to screen. The last test feeds hand-made listings straight into the guide's
 * fetch callback to cover days with no events and failed or empty answers.
 */
package com.calrenor.gold.zeuse_new;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.calrenor.gold.zeuse_new.activites.GuideAcitivty;
import com.calrenor.gold.zeuse_new.activites.GuideDetailActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.calrenor.gold.zeuse_new.AppHarness.click;
import static com.calrenor.gold.zeuse_new.AppHarness.ends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guide (G1, G2): the home screen's Guide section, then clicks and remote keys. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * All of AppHarness's members are static, so this instance only shortens calls and keeps no
     * state between tests.
     */
    final AppHarness h = new AppHarness();
    /**
     * These are the only titles the panel lists for World News; g1 checks every fetched event
     * against them.
     */
    static final List<String> NEWS = Arrays.asList("Morning Briefing", "World Report", "Headlines", "Newsroom Live", "Evening Digest");

    /** Home, Left to the Guide section (left of Live TV), Enter. */
    GuideAcitivty guide() {
        // The panel must be running and saved as the server before home() launches, or the login
        // chain has nothing to reach.
        h.startPanel();
        WelcomeActivity home = h.home();
        // On the home screen, Left moves from Live TV to the Guide section, and Enter opens it as
        // the next started activity.
        h.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        h.press(home, KeyEvent.KEYCODE_ENTER);
        return h.next(home);
    }

    /** News, then its first archive channel (World News), whose listings open the detail screen. */
    GuideDetailActivity detail(GuideAcitivty g) {
        click(g.category_grid, 0);
        click(g.channel_list, 0);
        // Listings arrive from a background fetch, so the test idles until eventModelList is set
        // before taking the detail screen the guide starts.
        h.waitFor(() -> g.eventModelList != null);
        return h.next(g);
    }

    @Test
    public void g1_categoriesArchiveChannelsAndListings() {
        GuideAcitivty g = guide();
        // The grid shows one cell per category fetched at login, with News first.
        assertEquals(MyApp.category_datas.size(), g.category_grid.getAdapter().getCount());
        assertEquals("News", g.category_grid.getAdapter().getItem(0));

        click(g.category_grid, 0);
        assertEquals(View.GONE, g.category_grid.getVisibility());
        assertEquals(2, g.channel_list.getAdapter().getCount()); // Weather Now keeps no archive
        assertEquals("Business Daily", g.fullEpgModelList.get(1).name);
        // Back from the channel list shows the category grid again instead of leaving the screen.
        h.press(g, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, g.category_grid.getVisibility());
        assertEquals(View.GONE, g.channel_list.getVisibility());

        GuideDetailActivity d = detail(g);
        assertEquals("World News", d.txt_channel.getText().toString());
        assertTrue(d.epg_list.getAdapter().getCount() > 0);
        // Each fetched event must have a known title and must end after it starts.
        for (EventModel e : d.fullEpgModel.models) {
            assertTrue(e.title, NEWS.contains(e.title));
            assertTrue(e.title, e.stop_time > e.start_time);
        }
        // When the detail screen opens, the title shows the first event of the selected date.
        assertEquals(d.dateEvents.get(0).title, d.txt_title.getText().toString());
    }

    @Test
    public void g2_datesEventsCatchUpShiftsAndPause() throws Exception {
        GuideDetailActivity d = detail(guide());
        // The date list highlights date_pos, the date chosen on opening, until another date is
        // clicked.
        assertEquals(d.date_pos, d.dateListAdapter.selected_pos);
        click(d.date_list, 0);
        assertEquals(0, d.dateListAdapter.selected_pos);
        // After a date is clicked, getFromDate maps every shown event's start back to that date.
        for (EventModel e : d.dateEvents) {
            assertEquals(d.dateModel.get(0), d.getFromDate(e.start_time));
        }
        // The panel lists each day from midnight, in its clock's time.
        assertEquals("Morning Briefing", d.dateEvents.get(0).title);
        assertEquals("00:00", new SimpleDateFormat("HH:mm").format(d.dateEvents.get(0).start_time));

        // Robolectric's activity answers getCurrentFocus from its own record: set it as the remote moves focus.
        shadowOf(d).setCurrentFocus(d.epg_list);
        // With focus on the list, Down moves the selection from row 0 to row 1 and updates the
        // title.
        h.press(d, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, d.epgListAdapter.selected_pos);
        EventModel e = d.dateEvents.get(1);
        assertEquals(e.title, d.txt_title.getText().toString());

        // Enter plays the selected event: the video surface replaces the list.
        h.press(d, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, d.surfaceView.getVisibility());
        assertEquals(View.GONE, d.epg_list.getVisibility());
        // The duration is in whole minutes. An event from 01:00 to 01:30 lasts 1,800,000 ms, and
        // dividing by 60000 gives 30.
        long minutes = (e.stop_time - e.start_time) / 60000;
        String url = playing(d);
        assertTrue(url, url.contains("timeshift.php?username=" + MyApp.user + "&password=" + MyApp.pass + "&stream=101&start="));
        assertTrue(url, url.endsWith("&duration=" + minutes));
        shadowOf(d).setCurrentFocus(null); // the hidden list loses focus

        // start_time uses this pattern, so parsing it to milliseconds lets the test compare
        // one-minute shifts.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd:HH-mm");
        assertTrue(d.start_time, d.start_time.endsWith(":01-00")); // World Report, listed 01:00-01:30
        long start = f.parse(d.start_time).getTime();
        // Right moves the start one minute later and reports one more minute of duration: 01:00
        // with 30 minutes becomes 01:01 with 31. Left undoes both changes.
        h.press(d, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(start + 60000, f.parse(d.start_time).getTime());
        assertTrue(playing(d).endsWith("&duration=" + (minutes + 1)));
        h.press(d, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(start, f.parse(d.start_time).getTime());
        assertTrue(playing(d).endsWith("&duration=" + minutes));
        // Three starts: still one progress task, and one ten-second countdown for the overlay.
        assertEquals(1, pending(d.mUpdateTimeTask));
        // Six seconds is less than the ten-second countdown restarted by the last key, so the
        // overlay must still be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, d.bottom_lay.getVisibility());

        // While the overlay is shown, Enter toggles pause. When paused, the button reads "Play".
        h.press(d, KeyEvent.KEYCODE_ENTER);
        assertFalse(d.mMediaPlayer.isPlaying());
        assertEquals("Play", d.play.getText().toString());
        h.press(d, KeyEvent.KEYCODE_ENTER);
        assertTrue(d.mMediaPlayer.isPlaying());

        // The first Back only hides the overlay. The second releases the player and brings back
        // both lists.
        h.press(d, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, d.bottom_lay.getVisibility());
        h.press(d, KeyEvent.KEYCODE_BACK);
        assertNull(d.libvlc);
        assertEquals(View.VISIBLE, d.epg_list.getVisibility());
        assertEquals(View.VISIBLE, d.date_list.getVisibility());
        d.findViewById(R.id.play_btn).performClick();   // PLAY: the same start
        assertTrue(d.start_time, d.start_time.endsWith(":01-00"));
    }

    @Test
    public void g3_screensEndTheirClocksPlayersAndTasks() {
        detail(guide()); // World News' listing stays in MyApp.fullEpgModel
        // This guide is built without an intent. Its clock thread must end within three seconds of
        // destroy.
        ActivityController<GuideAcitivty> gc = Robolectric.buildActivity(GuideAcitivty.class).setup();
        Thread clock = gc.get().myThread;
        gc.pause().stop().destroy();
        assertTrue(ends(clock));

        // The detail screen is built directly here and reads the listing that detail() left in
        // MyApp.
        ActivityController<GuideDetailActivity> c = Robolectric.buildActivity(GuideDetailActivity.class).setup();
        GuideDetailActivity d = c.get();
        c.pause().resume(); // e.g. after the permission dialog, nothing played yet
        assertNull(d.libvlc);
        shadowOf(d).setCurrentFocus(d.epg_list);
        h.press(d, KeyEvent.KEYCODE_ENTER);
        c.pause().resume(); // back from the home screen: the video plays again
        playing(d);
        shadowOf(d).setCurrentFocus(null);
        h.press(d, KeyEvent.KEYCODE_BACK);
        h.press(d, KeyEvent.KEYCODE_BACK); // the video is closed
        // Closing the video must also remove the queued progress task, or it would keep running
        // behind the lists.
        assertFalse(d.mHandler.hasCallbacks(d.mUpdateTimeTask));
        c.pause().resume();
        assertNull(d.libvlc); // no sound behind the lists

        // Playing and then destroying the screen must end the clock thread, drop the media player
        // and clear both queued tasks.
        d.findViewById(R.id.play_btn).performClick();
        clock = d.clock;
        c.pause().stop().destroy();
        assertTrue(ends(clock));
        assertNull(d.mMediaPlayer);
        assertFalse(d.mHandler.hasCallbacks(d.mUpdateTimeTask));
        assertFalse(d.mHandler.hasCallbacks(d.mTicker));
    }

    @Test
    public void g4_listingsThatStartLateOrSkipADay() {
        GuideAcitivty g = guide();
        click(g.category_grid, 0);
        // This sets the channel a click would set, so the fetch callback below has one to open.
        g.selectedChannel = g.fullEpgModelList.get(0);
        while (shadowOf(g).getNextStartedActivity() != null) ;
        g.onGetArrayResultsData(Collections.singletonMap("error", "error"), 100); // a failed fetch
        g.onGetArrayResultsData(Collections.singletonMap("epg_listings", Collections.emptyList()), 100);
        assertNull(shadowOf(g).getNextStartedActivity()); // nothing to show

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // A minute is 60000 ms. today - 1441 minutes is 23:59 two days ago, today - 1411 minutes
        // is 00:29 yesterday, and "Early News" runs from 00:30 to 01:00 today (on days with no
        // clock change).
        long today = midnight.getTimeInMillis(), minute = 60000;
        // The first event starts at 23:59 two days ago; none starts yesterday.
        g.onGetArrayResultsData(Collections.singletonMap("epg_listings", Arrays.asList(
                event(today - 1441 * minute, today - 1411 * minute, "Late Film"),
                event(today + 30 * minute, today + 60 * minute, "Early News"))), 100);
        // The dates span two days ago, yesterday and today, which is 3 entries. date_pos selects
        // today, so the title shows today's first event.
        GuideDetailActivity d = h.next(g);
        assertEquals(3, d.dateModel.size());
        assertEquals(d.getFromDate(System.currentTimeMillis()), d.dateModel.get(d.date_pos));
        assertEquals("Early News", d.txt_title.getText().toString());
        // Yesterday holds no event start, so its list is empty and PLAY finds nothing to play.
        click(d.date_list, 1); // yesterday
        assertTrue(d.dateEvents.isEmpty());
        d.findViewById(R.id.play_btn).performClick();
        assertNull(d.libvlc);
    }

    /** A listing row as the panel sends it: panel times, Base64 texts. */
    static Map<String, Object> event(long start, long stop, String title) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> row = new HashMap<>();
        row.put("epg_id", "1");
        // Subtracting Constants.SEVER_OFFSET before formatting in the default zone gives the times
        // on the panel's clock, which the guide reads back.
        row.put("start", f.format(start - Constants.SEVER_OFFSET));
        row.put("end", f.format(stop - Constants.SEVER_OFFSET));
        // The title and description are Base64 of the title's bytes in the default charset, as the
        // panel encodes texts.
        row.put("title", Base64.getEncoder().encodeToString(title.getBytes()));
        row.put("description", Base64.getEncoder().encodeToString(title.getBytes()));
        return row;
    }

    /** How many runs of this task wait in the main looper. */
    static int pending(Runnable task) {
        StringBuilder out = new StringBuilder();
        // Looper.dump writes one line per queued message, and each posted Runnable appears as
        // "callback=" followed by its class name and a space. Counting those lines counts the
        // queued runs of any runnable of that class.
        Looper.getMainLooper().dump(line -> out.append(line).append('\n'), "");
        return (int) Arrays.stream(out.toString().split("\n"))
                .filter(line -> line.contains("callback=" + task.getClass().getName() + " ")).count();
    }

    static String playing(GuideDetailActivity d) {
        // This fails unless playback is running, then returns the URI the player was given, for
        // checks on the catch-up query.
        assertTrue(d.mMediaPlayer.isPlaying());
        return d.mMediaPlayer.getMedia().getUri().toString();
    }
}
