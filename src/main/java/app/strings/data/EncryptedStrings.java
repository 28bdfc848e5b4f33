/*
 * Returns the login screen's fixed strings: exit and error texts, pieces of the player API URLs
 * for logging in and for categories and streams, JSON keys for categories, live and series entries
 * and user info, lock keywords, group names, and keys of the stored login. Every getter returns a
 * literal; several share a value under different names, such as the three that return
 * "player_api.php?username=".
 */
package app.strings.data;

/** Texts, keys and panel paths of the login screen. */
public class EncryptedStrings {
    /**
     * Year-month-day with zero padding, so sorting the texts also sorts the dates.
     */
    public static String getDateFormatPattern() { return "yyyy-MM-dd"; }
    public static String getExitToastText() { return "Press BACK again to exit"; }
    public static String getEmptyNameMessage() { return "Enter a user name"; }
    public static String getErrorText() { return "Login failed"; }
    public static String getNoResponseMessage() { return "No answer from the server"; }
    /**
     * The login URL fits as player_api.php?username=u&password=p after the server address;
     * getUserSeparator and getUrlPrefix return the same first piece.
     */
    public static String getLoginUserParam() { return "player_api.php?username="; }
    public static String getLoginPasswordParam() { return "&password="; }
    public static String getUserSeparator() { return "player_api.php?username="; }
    public static String getPasswordSeparator() { return "&password="; }
    public static String getUrlPrefix() { return "player_api.php?username="; }
    public static String getPasswordParam() { return "&password="; }
    /**
     * Each action suffix follows the password, as in &password=p&action=get_series; the six
     * actions cover categories and streams of the three list types.
     */
    public static String getVodCategoriesQuery() { return "&action=get_vod_categories"; }
    public static String getLiveCategoriesQuery() { return "&action=get_live_categories"; }
    public static String getSeriesCategoriesQuery() { return "&action=get_series_categories"; }
    public static String getVodStreamsQuery() { return "&action=get_vod_streams"; }
    public static String getLiveStreamsQuery() { return "&action=get_live_streams"; }
    public static String getSeriesQuery() { return "&action=get_series"; }
    public static String getMacAddressKey() { return "mac_address"; }
    public static String getSavedLoginKey() { return "login_model"; }
    public static String getLoginModelKey() { return "login_model"; }
    /**
     * As a regular expression ":" matches a plain colon, so "a:b:c" splits into three parts.
     */
    public static String getMacSeparatorRegex() { return ":"; }
    public static String getVersionHiddenKey() { return "version_hidden"; }
    public static String getListKey() { return "list"; }
    public static String getIdKey() { return "category_id"; }
    public static String getCategoryNameKey() { return "category_name"; }
    public static String getCategoryExtraKey() { return "parent_id"; }
    /**
     * Same three lock keywords as StringTable, all lower case.
     */
    public static String getFirstLockKeyword() { return "adult"; }
    public static String getSecondLockKeyword() { return "xxx"; }
    public static String getThirdLockKeyword() { return "porn"; }
    /**
     * The main groups of all three list types are named "All"; getEmptyGroupName gives the id
     * "favourites" and getFavoritesName the capitalised "Favourites".
     */
    public static String getVodMainGroupName() { return "All"; }
    public static String getLiveMainGroupName() { return "All"; }
    public static String getSeriesMainGroupName() { return "All"; }
    public static String getEmptyGroupName() { return "favourites"; }
    public static String getFavoritesName() { return "Favourites"; }
    public static String getFavoriteListKey() { return "live_favorites"; }
    public static String getMapKey() { return "all_channels"; }
    public static String getNumKey() { return "num"; }
    public static String getNameKey() { return "name"; }
    public static String getStreamIdKey() { return "stream_id"; }
    public static String getStreamTypeKey() { return "container_extension"; }
    public static String getIconKey() { return "stream_icon"; }
    /**
     * Points at an image in the app's bundled assets.
     */
    public static String getDefaultIcon() { return "file:///android_asset/no_icon.png"; }
    public static String getEpgChannelIdKey() { return "epg_channel_id"; }
    public static String getTvArchiveKey() { return "tv_archive"; }
    public static String getAddedKey() { return "added"; }
    /**
     * Defaults for added dates are the text "0", not a number.
     */
    public static String getDefaultAddedValue() { return "0"; }
    public static String getSeriesStreamIdKey() { return "series_id"; }
    public static String getIconValueKey() { return "cover"; }
    public static String getPlotKey() { return "plot"; }
    public static String getSeriesAddedKey() { return "last_modified"; }
    public static String getSeriesDefaultAdded() { return "0"; }
    public static String getSeriesArchiveKey() { return "tv_archive"; }
    public static String getDirectSourceKey() { return "direct_source"; }
    public static String getCustomSidKey() { return "custom_sid"; }
    public static String getUserInfoKey() { return "user_info"; }
    public static String getAuthCheckKey() { return "auth"; }
    public static String getCreatedAtKey() { return "created_at"; }
    public static String getStatusKey() { return "status"; }
    /**
     * Status text counted as active; "active" in lower case would fail an exact compare.
     */
    public static String getExpectedStatus() { return "Active"; }
    public static String getEmptyExtraKey() { return "message"; }
    /**
     * Its key getter returns "message", the same key as the home screen table's posExtraKey.
     */
    public static String getEmptyExtraValue() { return "This account is not active."; }
    public static String getIsTrailKey() { return "is_trial"; }
    public static String getActiveConsKey() { return "active_cons"; }
    public static String getMaxConsKey() { return "max_connections"; }
    public static String getExpDateKey() { return "exp_date"; }
    /**
     * The four-letter text "null", not a null reference.
     */
    public static String getDefaultExpDate() { return "null"; }
}
