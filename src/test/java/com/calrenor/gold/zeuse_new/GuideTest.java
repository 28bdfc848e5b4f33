package com.calrenor.gold.zeuse_new;

import android.view.KeyEvent;
import android.view.View;

import com.calrenor.gold.zeuse_new.activites.GuideAcitivty;
import com.calrenor.gold.zeuse_new.activites.GuideDetailActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import static com.calrenor.gold.zeuse_new.AppHarness.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guide (G1, G2): the home screen's Guide section, then clicks and remote keys. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    final AppHarness h = new AppHarness();
    static final List<String> NEWS = Arrays.asList("Morning Briefing", "World Report", "Headlines", "Newsroom Live", "Evening Digest");

    /** Home, Left to the Guide section (left of Live TV), Enter. */
    GuideAcitivty guide() {
        h.startPanel();
        WelcomeActivity home = h.home();
        h.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        h.press(home, KeyEvent.KEYCODE_ENTER);
        return h.next(home);
    }

    /** News, then its first archive channel (World News), whose listings open the detail screen. */
    GuideDetailActivity detail(GuideAcitivty g) {
        click(g.category_grid, 0);
        click(g.channel_list, 0);
        h.waitFor(() -> g.eventModelList != null);
        return h.next(g);
    }

    @Test
    public void g1_categoriesArchiveChannelsAndListings() {
        GuideAcitivty g = guide();
        assertEquals(MyApp.category_datas.size(), g.category_grid.getAdapter().getCount());
        assertEquals("News", g.category_grid.getAdapter().getItem(0));

        click(g.category_grid, 0);
        assertEquals(View.GONE, g.category_grid.getVisibility());
        assertEquals(2, g.channel_list.getAdapter().getCount()); // Weather Now keeps no archive
        assertEquals("Business Daily", g.fullEpgModelList.get(1).name);
        h.press(g, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, g.category_grid.getVisibility());
        assertEquals(View.GONE, g.channel_list.getVisibility());

        GuideDetailActivity d = detail(g);
        assertEquals("World News", d.txt_channel.getText().toString());
        assertTrue(d.epg_list.getAdapter().getCount() > 0);
        for (EventModel e : d.fullEpgModel.models) {
            assertTrue(e.title, NEWS.contains(e.title));
            assertTrue(e.title, e.stop_time > e.start_time);
        }
        assertEquals(d.dateEvents.get(0).title, d.txt_title.getText().toString());
    }

    @Test
    public void g2_datesEventsCatchUpShiftsAndPause() throws Exception {
        GuideDetailActivity d = detail(guide());
        assertEquals(d.date_pos, d.dateListAdapter.selected_pos);
        click(d.date_list, 0);
        assertEquals(0, d.dateListAdapter.selected_pos);
        for (EventModel e : d.dateEvents) {
            assertEquals(d.dateModel.get(0), d.getFromDate(e.start_time));
        }
        // The panel lists each day from midnight, in its clock's time.
        assertEquals("Morning Briefing", d.dateEvents.get(0).title);
        assertEquals("00:00", new SimpleDateFormat("HH:mm").format(d.dateEvents.get(0).start_time));

        // Robolectric's activity answers getCurrentFocus from its own record: set it as the remote moves focus.
        shadowOf(d).setCurrentFocus(d.epg_list);
        h.press(d, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, d.epgListAdapter.selected_pos);
        EventModel e = d.dateEvents.get(1);
        assertEquals(e.title, d.txt_title.getText().toString());

        h.press(d, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, d.surfaceView.getVisibility());
        assertEquals(View.GONE, d.epg_list.getVisibility());
        long minutes = (e.stop_time - e.start_time) / 60000;
        String url = playing(d);
        assertTrue(url, url.contains("timeshift.php?username=" + MyApp.user + "&password=" + MyApp.pass + "&stream=101&start="));
        assertTrue(url, url.endsWith("&duration=" + minutes));
        shadowOf(d).setCurrentFocus(null); // the hidden list loses focus

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd:HH-mm");
        assertTrue(d.start_time, d.start_time.endsWith(":01-00")); // World Report, listed 01:00-01:30
        long start = f.parse(d.start_time).getTime();
        h.press(d, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(start + 60000, f.parse(d.start_time).getTime());
        assertTrue(playing(d).endsWith("&duration=" + (minutes + 1)));
        h.press(d, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(start, f.parse(d.start_time).getTime());
        assertTrue(playing(d).endsWith("&duration=" + minutes));

        h.press(d, KeyEvent.KEYCODE_ENTER);
        assertFalse(d.mMediaPlayer.isPlaying());
        assertEquals("Play", d.play.getText().toString());
        h.press(d, KeyEvent.KEYCODE_ENTER);
        assertTrue(d.mMediaPlayer.isPlaying());

        h.press(d, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, d.bottom_lay.getVisibility());
        h.press(d, KeyEvent.KEYCODE_BACK);
        assertNull(d.libvlc);
        assertEquals(View.VISIBLE, d.epg_list.getVisibility());
        assertEquals(View.VISIBLE, d.date_list.getVisibility());
        d.findViewById(R.id.play_btn).performClick();   // PLAY: the same start
        assertTrue(d.start_time, d.start_time.endsWith(":01-00"));
    }

    static String playing(GuideDetailActivity d) {
        assertTrue(d.mMediaPlayer.isPlaying());
        return d.mMediaPlayer.getMedia().getUri().toString();
    }
}
