/*
 * Returns fixed texts for the live player: user-facing messages and menu labels, preference key
 * names, stream URL pieces and a title separator. Every method is static and returns a string
 * literal, so nothing is stored or computed.
 */
package app.strings.lookup;

/** Texts, keys and URL parts of the live player's remote keys and menu. */
public class EncryptedStrings {
    public static String audioTracksMessage() { return "No audio tracks"; }
    public static String backPressMessage() { return "Press back again to exit"; }
    /**
     * The EPG and search position keys pair up: both channel keys return "channel_pos" and both
     * sub keys return "sub_pos", so changing one of a pair makes the two differ.
     */
    public static String epgChannelPosKey() { return "channel_pos"; }
    public static String epgSubPosKey() { return "sub_pos"; }
    /**
     * favoriteMenuLabel and favoritedLabel return the same text, as do notFavoriteMenuLabel and
     * unfavoritedLabel.
     */
    public static String favoriteMenuLabel() { return "Remove from favourites"; }
    public static String favoritedLabel() { return "Remove from favourites"; }
    public static String favoritesKey() { return "live_favorites"; }
    /**
     * gridModeCheckKey and gridModeKey return the same "grid_mode" key.
     */
    public static String gridModeCheckKey() { return "grid_mode"; }
    public static String gridModeKey() { return "grid_mode"; }
    public static String gridModeMenuLabel() { return "Show as list"; }
    /**
     * keyCode0Suffix through keyCode9Suffix return the digits "0" to "9", one per method, in
     * order.
     */
    public static String keyCode0Suffix() { return "0"; }
    public static String keyCode1Suffix() { return "1"; }
    public static String keyCode2Suffix() { return "2"; }
    public static String keyCode3Suffix() { return "3"; }
    public static String keyCode4Suffix() { return "4"; }
    public static String keyCode5Suffix() { return "5"; }
    public static String keyCode6Suffix() { return "6"; }
    public static String keyCode7Suffix() { return "7"; }
    public static String keyCode8Suffix() { return "8"; }
    public static String keyCode9Suffix() { return "9"; }
    public static String listModeMenuLabel() { return "Show as grid"; }
    public static String notFavoriteMenuLabel() { return "Add to favourites"; }
    public static String pinKey() { return "parent_pin"; }
    public static String pinMismatchMessage() { return "Wrong PIN"; }
    public static String searchChannelPosKey() { return "channel_pos"; }
    public static String searchSubPosKey() { return "sub_pos"; }
    /**
     * The three stream URL pieces: a "live/" path start, a "/" joiner and the ".ts" ending.
     */
    public static String streamUrlPrefix() { return "live/"; }
    public static String streamUrlSeparator() { return "/"; }
    public static String streamUrlSuffix() { return ".ts"; }
    public static String subtitleTracksMessage() { return "No subtitle tracks"; }
    public static String switchedToGridLabel() { return "Show as list"; }
    public static String switchedToListLabel() { return "Show as grid"; }
    public static String titleSeparator() { return ". "; }
    public static String unfavoritedLabel() { return "Add to favourites"; }
    public static String windowServiceName() { return "window"; }
}
