/*
 * Robolectric tests that drive the Live TV player the way a remote would: live() starts the panel,
 * presses Enter on the home screen and waits until the player's EPG list is loaded. The other
 * helpers act on the player held in p. key() sends remote keys, menu() opens the options dialog
 * and picks a row, and playing() reports the stream file now playing. Tests that finish and reopen
 * Live TV must assign the new activity to p, or later key, menu and playing calls hit the finished
 * one.
 */
package com.calrenor.gold.zeuse_new;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.activites.GuideAcitivty;
import com.calrenor.gold.zeuse_new.activites.VlcPlayerActivity;
import com.calrenor.gold.zeuse_new.activites.WelcomeActivity;
import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.dialogs.PinDlg;
import com.calrenor.gold.zeuse_new.dialogs.SearchDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.calrenor.gold.zeuse_new.AppHarness.click;
import static com.calrenor.gold.zeuse_new.AppHarness.pickTrack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live TV (L1-L7): from the home screen's centre section, then keys, clicks and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * JUnit builds a fresh instance for each test method, so the harness and the fields below
     * never carry over between tests.
     */
    final AppHarness h = new AppHarness();
    /**
     * Set by live(); tests reassign it after reopening Live TV so the helpers act on the current
     * player.
     */
    VlcPlayerActivity p;
    /**
     * Kept so a test can press Enter on the home screen again after finishing the player.
     */
    WelcomeActivity home;

    /** Home, Enter on the centre section (Live TV), then wait for the short EPG. */
    VlcPlayerActivity live() {
        h.startPanel();
        home = h.home();
        h.press(home, KeyEvent.KEYCODE_ENTER);
        p = h.next(home);
        // The EPG arrives asynchronously; the info-bar asserts in l1 read epgList, so it must be
        // non-null first.
        h.waitFor(() -> p.epgList != null);
        // Advancing the main looper one more simulated second runs any delayed UI work due by
        // then, before tests read views.
        idle(1);
        return p;
    }

    /** A remote key; Robolectric's activity reports the focus only when told, so it is told first. */
    void key(int code) {
        // Robolectric does not report the focused view on its own. Passing it in lets the player
        // route the key to the list or grid that actually has focus.
        shadowOf(p).setCurrentFocus(p.getWindow().getDecorView().findFocus());
        h.press(p, code);
    }

    void idle(int seconds) {
        // The main looper is paused in Robolectric tests. This advances its clock and runs every
        // task due within that time; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    String playing() {
        // Fails the test first if nothing is playing, so callers can compare file names directly.
        assertTrue(p.mMediaPlayer.isPlaying());
        String uri = p.mMediaPlayer.getMedia().getUri().toString();
        // Keeps the last path segment, e.g. ".../live/u/p/101.ts" gives "101.ts". With no slash,
        // lastIndexOf gives -1 and the whole URI is returned.
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    /** MENU, then the option at pos of the options dialog. */
    void menu(int pos) {
        key(KeyEvent.KEYCODE_MENU);
        // The dialog that MENU just opened is the newest one Robolectric has seen.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.package_listview), pos);
        // Every option is expected to close the dialog; checking here catches one that leaves it
        // open.
        assertFalse(d.isShowing());
    }

    /** OK opens the category list beside the channel list (or grid). */
    void overlay() {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // main_list holds the categories, so its visibility shows whether the overlay opened.
        assertEquals(View.VISIBLE, p.main_list.getVisibility());
    }

    static String text(String b64) {
        // EPG titles and descriptions arrive Base64-encoded; they are decoded here with the
        // platform default charset so they can be compared with the text shown.
        return new String(Base64.decode(b64, Base64.DEFAULT));
    }

    @Test
    public void l1_liveTvPlaysWithInfoBarAndGuideLines() {
        live();
        // The stream URL is the base URL, then "live/", user, password and the stream id with a
        // .ts suffix.
        assertEquals(Constants.GetBaseURL(p) + "live/" + MyApp.user + "/" + MyApp.pass + "/101.ts", p.contentUri);
        assertEquals("101.ts", playing());
        assertEquals(View.VISIBLE, p.bottom_lay.getVisibility());
        assertEquals("1. World News", p.channel_title.getText().toString());
        // At least two entries are needed: index 0 feeds the current line and index 1 the next
        // line.
        assertTrue(p.epgList.size() >= 2);
        assertEquals(text(p.epgList.get(0).title), p.txt_current_dec.getText().toString());
        assertEquals(text(p.epgList.get(1).title), p.txt_next_dec.getText().toString());
        assertEquals(text(p.epgList.get(0).desc), p.txt_dec.getText().toString());
        p.btn_info.performClick();                      // the info row's play/pause
        p.ly_play.performClick();
        // The ly_play click is expected to pause playback.
        assertFalse(p.mMediaPlayer.isPlaying());

        shadowOf(ShadowDisplay.getDefaultDisplay()).setWidth(1280);   // another display size,
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(720);   // then away and back
        p.onPause();
        p.onResume();
        // After the display change, pause and resume must apply the new size as the "width:height"
        // aspect ratio.
        assertEquals("1280:720", p.mMediaPlayer.getAspectRatio());
    }

    @Test
    public void l2_channelAndCategoryListsInListAndGridMode() {
        live();
        overlay();
        assertEquals(View.VISIBLE, p.sub_list.getVisibility());
        // Opening the overlay gives focus to the channel list, so Down moves sub_pos from 0 to 1.
        assertTrue(p.sub_list.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, p.sub_pos);
        click(p.sub_list, 1);
        // Clicking a channel row plays it at once; row 1 in All is stream 102.
        assertEquals("102.ts", playing());
        click(p.main_list, 3);                          // Sports
        // A category click reloads p.channels with that category's channels.
        assertEquals("Sport One", p.channels.get(0).name);
        click(p.sub_list, 1);
        assertEquals("105.ts", playing());

        menu(0);                                        // grid mode
        assertEquals(View.VISIBLE, p.gridView.getVisibility());
        assertEquals(View.GONE, p.sub_list.getVisibility());
        click(p.gridView, 2);
        assertEquals("106.ts", playing());
        click(p.main_list, 0);                          // All: rows of six, 0-5 and 6-7
        // Down from cell 0 moves to 6, the cell under it in the second row.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_UP);                  // from 6 to 0
        assertEquals(0, p.sub_pos);
        // The grid's selection must follow sub_pos, or the highlighted cell and the channel the
        // keys act on would differ.
        assertEquals(p.sub_pos, p.gridView.getSelectedItemPosition());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);                // from 1 (size - 7) to 7
        assertEquals(7, p.sub_pos);
        assertEquals(p.sub_pos, p.gridView.getSelectedItemPosition());
        // Up from 7 goes to 1, then Right goes to 2.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);                // from 2 to the last, 7, as the grid goes
        assertEquals(7, p.sub_pos);
        assertEquals(p.sub_pos, p.gridView.getSelectedItemPosition());
        menu(0);                                        // back to the list
        assertEquals(View.VISIBLE, p.sub_list.getVisibility());
        assertEquals(View.GONE, p.gridView.getVisibility());

        p.channels.get(0).stream_icon = null;           // no icon and no name: an empty letter
        p.channels.get(0).name = "";
        // A null convertView makes the adapter inflate a new cell, so the empty name is drawn from
        // scratch.
        View cell = p.gridAdapter.getView(0, null, p.gridView);
        assertEquals("", ((TextView) cell.findViewById(R.id.txt_logo)).getText().toString());
    }

    @Test
    public void l3_channelUpDownSwipesAndTypedNumbers() {
        live();
        // Up steps to the next channel number, 102; Down steps back to 101.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("102.ts", playing());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("101.ts", playing());
        // Dragging from y=800 to y=200 changes channel the same way as Up.
        swipe(800, 200);                                // upwards
        assertEquals("102.ts", playing());
        swipe(200, 800);                                // downwards
        assertEquals("101.ts", playing());

        key(KeyEvent.KEYCODE_5);
        // A typed digit is only shown at first; the channel changes after the delay.
        assertEquals("5", p.num_txt.getText().toString());
        idle(5);
        // After five simulated seconds the typed number 5 plays stream 105 and the number
        // disappears.
        assertEquals("105.ts", playing());
        assertEquals(View.GONE, p.num_txt.getVisibility());
        key(KeyEvent.KEYCODE_8);                        // the last channel's number, locked
        idle(5);
        // The locked channel opens the PIN dialog instead of playing.
        PinDlg pin = (PinDlg) ShadowDialog.getLatestDialog();
        pin.pin_txt.setText("0000");
        pin.findViewById(R.id.btn_ok).performClick();
        assertEquals("108.ts", playing());
    }

    void swipe(int fromY, int toY) {
        long t = android.os.SystemClock.uptimeMillis();
        // Action codes 0, 2 and 1 are MotionEvent's DOWN, MOVE and UP; x stays at 300.
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 300, fromY, 0));
        // The move passes through the midpoint, e.g. 500 for a swipe from 800 to 200, 50 ms after
        // the down event.
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 2, 300, (fromY + toY) / 2, 0));
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, 1, 300, toY, 0));
    }

    @Test
    public void l4_favouritesFromTheMenuAndTheFavouritesGroup() {
        live();
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Up first moves to channel 102, so this menu row marks Business Daily as a favourite.
        menu(1);                                        // Business Daily
        assertTrue(p.channels.get(1).is_favorite);
        assertEquals(View.VISIBLE, p.image_star.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        menu(1);                                        // World News, of the same category
        // The favourites are read straight from the app preferences under the key StringTable
        // gives. Two entries show that both additions were saved.
        List<?> saved = (List<?>) MyApp.instance.getPreference().values.get(app.strings.StringTable.getPreferenceKey());
        assertEquals(2, saved.size());

        overlay();
        click(p.main_list, 1);                          // the favourites group
        // Favourites are listed in the order added, so Business Daily comes first.
        assertEquals("Business Daily", p.channels.get(0).name);
        click(p.main_list, 0);
        click(p.sub_list, 2);
        assertEquals("103.ts", playing());
        click(p.main_list, 1);
        click(p.sub_list, 0);
        assertEquals("102.ts", playing());
        key(KeyEvent.KEYCODE_1);                        // typed inside the favourites
        idle(5);
        // The typed number is looked up outside the favourites group. channel_pos then points at
        // index 1 in full_datas, the favourites entry, as the next asserts read it.
        assertEquals("101.ts", playing());
        assertEquals(1, p.channel_pos);

        menu(1);                                        // remove the channel being watched
        // Only Business Daily stays in full_datas index 1. The star is hidden because the channel
        // being watched is no longer a favourite.
        assertEquals(1, p.full_datas.get(1).channels.size());
        assertEquals(View.GONE, p.image_star.getVisibility());
        // Removing the channel being watched must keep channel_pos and sub_pos pointing at it, not
        // at a shifted row.
        assertEquals("World News", p.full_datas.get(p.channel_pos).channels.get(p.sub_pos).name);
        saved = (List<?>) MyApp.instance.getPreference().values.get(app.strings.StringTable.getPreferenceKey());
        assertEquals(1, saved.size());
        menu(0);                                        // MENU works again: grid, then list
        menu(0);
        idle(10);                                       // the overlay hides; Up changes channel
        key(KeyEvent.KEYCODE_DPAD_UP);
        // With the overlay gone, Up acts as channel up again, from 101 to 102.
        assertEquals("102.ts", playing());

        overlay();
        click(p.main_list, 1);
        click(p.sub_list, 0);                           // Business Daily, the last favourite
        menu(1);                                        // removed: Favourites is empty
        p.finish();                                     // Live TV opened again, then Up
        h.press(home, KeyEvent.KEYCODE_ENTER);
        p = h.next(home);
        // Reopened Live TV plays the last channel watched, 102. Up then moves to 103 even though
        // Favourites is empty.
        assertEquals("102.ts", playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("103.ts", playing());
    }

    @Test
    public void l5_searchThenPlayThePick() {
        live();
        p.channels.get(2).num = null;                   // Weather Now has no number
        menu(2);
        SearchDlg search = (SearchDlg) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_txt)).setText("motor");
        // Search ignores case: "motor" matches "Motor Channel" only.
        assertEquals(1, search.search_list.getAdapter().getCount());
        click(search.search_list, 0);
        assertFalse(search.isShowing());
        assertEquals("106.ts", playing());
        // The pick also moves sub_pos to the channel's row in the list, index 5.
        assertEquals(5, p.sub_pos);
        assertEquals("Motor Channel", p.channel_title.getText().toString());
        menu(2);
        search = (SearchDlg) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_txt)).setText("weather");
        click(search.search_list, 0);
        assertEquals("103.ts", playing());
        // A channel with a null number is still found and played, at row 2.
        assertEquals(2, p.sub_pos);

        menu(2);                                        // a grid cell shown without an icon,
        search = (SearchDlg) ShadowDialog.getLatestDialog();   // then reused for one with it
        ((EditText) search.findViewById(R.id.search_txt)).setText("motor");
        String icon = search.search_models.get(0).stream_icon;
        search.search_models.get(0).stream_icon = null;
        // A null convertView builds a new cell while the icon is null.
        View cell = search.gridAdapter.getView(0, null, search.search_grid);
        search.search_models.get(0).stream_icon = icon;
        // Passing that cell back in makes the adapter reuse it; the logo must become visible again
        // for a channel that has an icon.
        cell = search.gridAdapter.getView(0, cell, search.search_grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.sub_grid_logo).getVisibility());
    }

    @Test
    public void l6_lockedCategoryAsksForThePin() {
        live();
        overlay();
        click(p.main_list, 4);                          // the adult category
        // Every channel in this category is marked locked.
        assertTrue(p.channels.get(0).is_locked);
        click(p.sub_list, 0);
        PinDlg pin = (PinDlg) ShadowDialog.getLatestDialog();
        assertTrue(pin.isShowing());
        // No player is created until the PIN is accepted.
        assertNull(p.libvlc);

        pin.pin_txt.setText("1234");
        pin.findViewById(R.id.btn_ok).performClick();
        // A wrong PIN shows a toast and leaves the dialog open, still with no player.
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        assertNull(p.libvlc);

        pin.pin_txt.setText("0000");                    // the PIN stored on first launch
        pin.findViewById(R.id.btn_ok).performClick();
        assertFalse(pin.isShowing());
        // The right PIN closes the dialog and plays the locked channel, 107.
        assertEquals("107.ts", playing());

        p.finish();                                     // opened again on this channel: Cancel
        h.press(home, KeyEvent.KEYCODE_ENTER);
        p = h.next(home);
        ((PinDlg) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_cancel).performClick();
        p.ly_resolution.performClick();
        p.ly_play.performClick();
        menu(5);
        // After Cancel, the resolution and play controls and the aspect menu row still create no
        // player.
        assertNull(p.libvlc);
    }

    @Test
    public void l7_menuTracksAspectRatioAndGuide() {
        live();
        menu(4);
        pickTrack(1);
        // Picking the second row of the audio dialog selects media track 2.
        assertEquals(2, p.mMediaPlayer.getAudioTrack());
        menu(3);                                        // OK on the subtitle row shown: none saved
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted before the track is read.
        idle(0);
        // -1 is libVLC's "no subtitle" track, applied because no subtitle was saved.
        assertEquals(-1, p.mMediaPlayer.getSpuTrack());
        menu(3);
        pickTrack(1);
        assertEquals(3, p.mMediaPlayer.getSpuTrack());
        menu(5);
        // The aspect option cycles: the first press gives 4:3, the next some other "w:h" value.
        assertEquals("4:3", p.mMediaPlayer.getAspectRatio());
        menu(5);
        assertTrue(p.mMediaPlayer.getAspectRatio().contains(":"));
        menu(6);
        // The guide row starts GuideAcitivty; Robolectric records the intent instead of launching
        // it.
        assertEquals(GuideAcitivty.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}
