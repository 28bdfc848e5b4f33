/*
 * Returns fixed strings for the live player's long-press menu and channel lists: extra and
 * preference keys for channel and sub positions, favourites and grid mode, menu labels, PIN texts
 * and pieces of a live stream path. Each getter returns a literal.
 */
package app.strings.encoded;

/** Texts, keys and URL parts (live player's long-press menu, movies). */
public class EncryptedStrings {
    public static String getWindowServiceName() { return "window"; }
    public static String getRemoveFavoriteLabel() { return "Remove from favourites"; }
    public static String getNoAudioTracksMessage() { return "No audio tracks"; }
    public static String getChannelPosKey() { return "channel_pos"; }
    public static String getChannelSeparator() { return ". "; }
    public static String getUrlSeparator() { return "/"; }
    public static String getEpgChannelPosKey() { return "channel_pos"; }
    public static String getEpgSubPosKey() { return "sub_pos"; }
    public static String getFavoriteListKey() { return "live_favorites"; }
    public static String getFavoritesKey() { return "live_favorites"; }
    /**
     * Three getters return "grid_mode", so all three name one key.
     */
    public static String getGridModeKey() { return "grid_mode"; }
    public static String getGridPrefKey() { return "grid_mode"; }
    public static String getGridToggleKey() { return "grid_mode"; }
    /**
     * Each label names the other view: in grid view it offers the list, in list view the grid.
     */
    public static String getGridViewLabel() { return "Show as list"; }
    public static String getLastChannelPosKey() { return "channel_pos"; }
    public static String getLastSubPosKey() { return "sub_pos"; }
    public static String getListModeLabel() { return "Show as grid"; }
    public static String getListViewLabel() { return "Show as grid"; }
    public static String getPinKey() { return "parent_pin"; }
    public static String getAddFavoriteLabel() { return "Add to favourites"; }
    public static String getSearchChannelPosKey() { return "channel_pos"; }
    public static String getSearchSubPosKey() { return "sub_pos"; }
    public static String getSubPosKey() { return "sub_pos"; }
    public static String getNoSubtitleTracksMessage() { return "No subtitle tracks"; }
    /**
     * With "live/" first, "/" between parts and ".ts" last, a stream path ends like "5.ts", an
     * MPEG transport stream.
     */
    public static String getStreamExtension() { return ".ts"; }
    /**
     * Same text as getAddFavoriteLabel.
     */
    public static String getUnfavoritedLabel() { return "Add to favourites"; }
    public static String getUrlSegment() { return "live/"; }
    public static String getWrongPinMessage() { return "Wrong PIN"; }
}
