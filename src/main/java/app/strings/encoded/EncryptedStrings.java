package app.strings.encoded;

/** Texts, keys and URL parts (live player's long-press menu, movies). */
public class EncryptedStrings {
    public static String decodeString152() { return "Wrong PIN"; }
    public static String decodeString207() { return "window"; }
    public static String decodeString303() { return "Remove from favourites"; }
    public static String decryptString0316() { return "No audio tracks"; }
    public static String decryptString328() { return "No subtitle tracks"; }
    public static String getChannelPosKey() { return "channel_pos"; }
    public static String getChannelSeparator() { return ". "; }
    public static String getDecodedString022() { return "Show as grid"; }
    public static String getDecryptedString055() { return "/"; }
    public static String getDecryptedString084() { return "Remove from favourites"; }
    public static String getDecryptedString31() { return "live/"; }
    public static String getDecryptedString433() { return "Show as list"; }
    public static String getDecryptedText42() { return "No audio tracks"; }
    public static String getEpgChannelPosKey() { return "channel_pos"; }
    public static String getEpgSubPosKey() { return "sub_pos"; }
    public static String getFavoriteListKey() { return "live_favorites"; }
    public static String getFavoritesKey() { return "live_favorites"; }
    public static String getGridModeKey() { return "grid_mode"; }
    public static String getGridPrefKey() { return "grid_mode"; }
    public static String getGridToggleKey() { return "grid_mode"; }
    public static String getGridViewLabel() { return "Show as list"; }
    public static String getLastChannelPosKey() { return "channel_pos"; }
    public static String getLastSubPosKey() { return "sub_pos"; }
    public static String getListModeLabel() { return "Show as grid"; }
    public static String getListViewLabel() { return "Show as grid"; }
    public static String getLookupString07() { return "window"; }
    public static String getPinKey() { return "parent_pin"; }
    public static String getRemoveFavoriteLabel() { return "Add to favourites"; }
    public static String getSearchChannelPosKey() { return "channel_pos"; }
    public static String getSearchSubPosKey() { return "sub_pos"; }
    public static String getString25() { return "Show as list"; }
    public static String getStringConstant072() { return "Remove from favourites"; }
    public static String getStringEntry24() { return "sub_pos"; }
    public static String getSubTracksTitle() { return "No subtitle tracks"; }
    public static String getTableName() { return ".ts"; }
    public static String getTableString16() { return ".ts"; }
    public static String getText21() { return "parent_pin"; }
    public static String getUnfavoritedLabel() { return "Add to favourites"; }
    public static String getUrlSegment() { return "live/"; }
    public static String getUrlSuffix() { return "/"; }
    public static String getWrongPinMessage() { return "Wrong PIN"; }
    public static String lookupText122() { return "Add to favourites"; }
    public static String lookupText31() { return ". "; }
}
