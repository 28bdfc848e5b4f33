/*
 * Returns the app's shared fixed strings: preference names and keys, a boot broadcast action,
 * asset and charset names, extra keys, log tags and prefixes, card colours, date and time
 * patterns, timeshift and player API URL pieces, JSON keys for categories, streams, series and
 * account data, permission names and a root reboot command. Every getter but one returns a
 * literal; getVersionUrl builds its result from Constants.GetBaseURL(MyApp.instance) on each call,
 * and getVersionRetryUrl returns whatever that gives. No getter keeps state, so calls need no
 * order.
 */
package app.strings;

import com.calrenor.gold.zeuse_new.apps.Constants;
import com.calrenor.gold.zeuse_new.apps.MyApp;

/** The app's fixed texts, keys, paths and patterns. */
public class StringTable {
    public static String preferenceName() { return "zeuse_preference"; }
    public static String windowServiceName() { return "window"; }
    /**
     * With infix "/" and suffix ".dat", a name x becomes "/x.dat" after the directory; the save
     * pair below returns the same two pieces, so written and read files share one path shape.
     */
    public static String preferenceDirSuffix() { return "/preference"; }
    public static String infix() { return "/"; }
    public static String suffix() { return ".dat"; }
    public static String saveInfix() { return "/"; }
    public static String saveSuffix() { return ".dat"; }
    /**
     * Android's system broadcast sent once the device has finished booting; a receiver for it also
     * needs the RECEIVE_BOOT_COMPLETED permission.
     */
    public static String bootAction() { return "android.intent.action.BOOT_COMPLETED"; }
    /**
     * Same key as toggleKey and toggleStateKey; toggleOnValue returns "on".
     */
    public static String bootLaunchKey() { return "auto_start"; }
    public static String getPreferencesName() { return "server_details"; }
    /**
     * The preference key and the key inside server.json are both "server_ip".
     */
    public static String getServerIpKey() { return "server_ip"; }
    public static String getAssetFileName() { return "server.json"; }
    public static String getCharsetName() { return "UTF-8"; }
    public static String getServerIpJsonKey() { return "server_ip"; }
    public static String getLogTag() { return "Zeuse"; }
    /**
     * Three model keys return "vod_model" and two category keys return "category_name", so a movie
     * passed from a list or from a search arrives under one key.
     */
    public static String getModelKey() { return "vod_model"; }
    public static String getSearchModelKey() { return "vod_model"; }
    public static String getResultModelKey() { return "vod_model"; }
    public static String getCategoryNameKey() { return "category_name"; }
    public static String getSearchCategoryKey() { return "category_name"; }
    public static String getFavVodNamesKey() { return "fav_vod_names"; }
    public static String getFavVodNamesSaveKey() { return "fav_vod_names"; }
    public static String getFavoritedToastText() { return "Added to favourites"; }
    public static String getUnfavoritedToastText() { return "Removed from favourites"; }
    public static String getFavoritesLogTag() { return "Favourites"; }
    public static String getLoadMoreLogTag() { return "LoadMore"; }
    /**
     * Log pieces: "from " and " to " read as "from 0 to 20" once two numbers follow them.
     */
    public static String getLoadMoreLogPrefix() { return "page "; }
    public static String getSubListLogPrefix() { return "from "; }
    public static String getSizeLabel() { return " to "; }
    /**
     * Colours in #RRGGBB form; with no alpha pair they parse as fully opaque.
     */
    public static String focusedCardColor() { return "#1E88E5"; }
    public static String unfocusedCardColor() { return "#263238"; }
    public static String gridTag() { return "Grid"; }
    public static String gridLayoutMessage() { return "grid layout"; }
    public static String scrollTag() { return "Scroll"; }
    public static String scrollLogPrefix() { return "first "; }
    public static String scrollLogSeparator() { return " "; }
    /**
     * Spaces on both sides keep joined values apart: "3" + " count " + "20" reads "3 count 20".
     */
    public static String loadingLabel() { return " loading "; }
    public static String itemCountLabel() { return " count "; }
    public static String loadMoreLabel() { return "load more "; }
    public static String seriesFavoritesKey() { return "series_favorites"; }
    public static String favoritesLogTag() { return "SeriesFavourites"; }
    /**
     * The id "favourites" is lower case and the name "Favourites" is capitalised; an exact compare
     * tells them apart.
     */
    public static String favoritesCategoryId() { return "favourites"; }
    public static String favoritesCategoryName() { return "Favourites"; }
    public static String getTimePattern() { return "HH:mm"; }
    public static String getCurrentDatePattern() { return "EEE dd MMM yyyy"; }
    /**
     * Catch-up times: a colon splits the date from the time and a hyphen splits hours from
     * minutes, unlike the colon in HH:mm above.
     */
    public static String getCatchupPattern() { return "yyyy-MM-dd:HH-mm"; }
    public static String getDatePattern() { return "EEE dd/MM"; }
    /**
     * A normal permission, granted at install time without a prompt.
     */
    public static String getRequiredPermission() { return "android.permission.INTERNET"; }
    /**
     * With the number between them, 12 minutes passed reads "+12 min" and 30 remaining reads "-30
     * min".
     */
    public static String getTimePassedPrefix() { return "+"; }
    public static String getTimePassedSuffix() { return " min"; }
    public static String getRemainTimePrefix() { return "-"; }
    public static String getRemainTimeSuffix() { return " min"; }
    /**
     * Fits as streaming/timeshift.php?username=u&password=p&stream=5&start= followed by a time in
     * the catch-up pattern, then &duration=60; the Alt getters return the same five pieces.
     */
    public static String getUserPrefix() { return "streaming/timeshift.php?username="; }
    public static String getPassPrefix() { return "&password="; }
    public static String getStreamPrefix() { return "&stream="; }
    public static String getStartPrefix() { return "&start="; }
    public static String getDurationPrefix() { return "&duration="; }
    public static String getUserPrefixAlt() { return "streaming/timeshift.php?username="; }
    public static String getPassPrefixAlt() { return "&password="; }
    public static String getStreamPrefixAlt() { return "&stream="; }
    public static String getStartPrefixAlt() { return "&start="; }
    public static String getDurationPrefixAlt() { return "&duration="; }
    /**
     * The text names the action a press will take: while paused it reads "Play", while playing
     * "Pause".
     */
    public static String getPausedButtonText() { return "Play"; }
    public static String getPlayingButtonText() { return "Pause"; }
    public static String getPausedButtonTextAlt() { return "Play"; }
    public static String getPlayingButtonTextAlt() { return "Pause"; }
    /**
     * Joins a start and end time as "20:00 - 21:00"; the newline then puts the description on its
     * own line.
     */
    public static String getEpgTimeSeparator() { return " - "; }
    public static String getEpgDecSeparator() { return "\n"; }
    public static String getNoNextEventText() { return "No information"; }
    public static String getWindowServiceName() { return "window"; }
    public static String getWindowServiceNameAlt() { return "window"; }
    /**
     * Player start options: 1500 ms of network buffering, and two that keep late frames rather
     * than dropping or skipping them.
     */
    public static String getFirstVlcOption() { return "--network-caching=1500"; }
    public static String getSecondVlcOption() { return "--no-drop-late-frames"; }
    public static String getThirdVlcOption() { return "--no-skip-frames"; }
    /**
     * Splits an aspect text such as "16:9" into 16 and 9.
     */
    public static String getAspectSeparator() { return ":"; }
    public static String getPlaybackErrorText() { return "Error in creating player"; }
    public static String getPermissionDeniedMessage() { return "Permission denied"; }
    public static String getExitPrompt() { return "Press BACK again to exit"; }
    public static String getVersionHiddenKey() { return "version_hidden"; }
    public static String getMacKey() { return "mac_address"; }
    /**
     * As a regular expression ":" matches a plain colon, since the colon has no special meaning;
     * splitting "a:b:c" gives three parts and replacing with "" gives "abc".
     */
    public static String getMacSeparatorRegex() { return ":"; }
    public static String getPinKey() { return "parent_pin"; }
    /** The PIN for locked channels until one is stored. */
    public static String getDefaultPin() { return "0000"; }
    public static String getUserStripRegex() { return ":"; }
    /** The version answer lies beside the panel's player API. */
    public static String getVersionUrl() { return Constants.GetBaseURL(MyApp.instance) + "version.json"; }
    /**
     * Calls getVersionUrl rather than holding a copy, so a retry reads the base URL afresh and
     * matches the first try.
     */
    public static String getVersionRetryUrl() { return getVersionUrl(); }
    /**
     * Both storage permissions are dangerous-level and granted at run time; each comes paired with
     * a label.
     */
    public static String getFirstPermission() { return "android.permission.READ_EXTERNAL_STORAGE"; }
    public static String getFirstPermissionLabel() { return "Read storage"; }
    public static String getSecondPermission() { return "android.permission.WRITE_EXTERNAL_STORAGE"; }
    public static String getSecondPermissionLabel() { return "Write storage"; }
    public static String getLogMessage() { return "Permissions answered"; }
    public static String getVersionPrefix() { return "v"; }
    /**
     * Four getters return the two login pieces twice over; with the action suffixes below they fit
     * as player_api.php?username=u&password=p&action=get_vod_categories.
     */
    public static String getApiPath() { return "player_api.php?username="; }
    public static String getPasswordParam() { return "&password="; }
    public static String getPlayerApiPath() { return "player_api.php?username="; }
    public static String getPasswordPrefix() { return "&password="; }
    public static String getVodCategoriesSuffix() { return "&action=get_vod_categories"; }
    public static String getLiveCategoriesSuffix() { return "&action=get_live_categories"; }
    public static String getSeriesCategoriesSuffix() { return "&action=get_series_categories"; }
    public static String getVodListSuffix() { return "&action=get_vod_streams"; }
    public static String getLiveListSuffix() { return "&action=get_live_streams"; }
    public static String getSeriesListSuffix() { return "&action=get_series"; }
    public static String getListKey() { return "list"; }
    public static String getCategoryIdKey() { return "category_id"; }
    public static String getCategoryExtraKey() { return "parent_id"; }
    /**
     * Three lower-case lock keywords; the login screen's table returns the same three.
     */
    public static String getFirstLockKeyword() { return "adult"; }
    public static String getSecondLockKeyword() { return "xxx"; }
    public static String getThirdLockKeyword() { return "porn"; }
    /**
     * All three list types share the id "All".
     */
    public static String getVodAllId() { return "All"; }
    public static String getLiveAllId() { return "All"; }
    public static String getSeriesAllId() { return "All"; }
    public static String getOtherCategoryId() { return "favourites"; }
    public static String getFavoritesId() { return "Favourites"; }
    public static String getPreferenceKey() { return "live_favorites"; }
    public static String getBackupKey() { return "all_channels"; }
    public static String getNumKey() { return "num"; }
    public static String getNameKey() { return "name"; }
    public static String getStreamIdKey() { return "stream_id"; }
    public static String getStreamTypeKey() { return "container_extension"; }
    public static String getStreamIconKey() { return "stream_icon"; }
    /**
     * Points at an image bundled in the app's assets through the android_asset path.
     */
    public static String getDefaultStreamIcon() { return "file:///android_asset/no_icon.png"; }
    public static String getEpgChannelIdKey() { return "epg_channel_id"; }
    public static String getTvArchiveKey() { return "tv_archive"; }
    public static String getAddedKey() { return "added"; }
    /**
     * Defaults are the text "0", not a number.
     */
    public static String getDefaultAdded() { return "0"; }
    public static String getSeriesIdKey() { return "series_id"; }
    public static String getSeriesIconKey() { return "cover"; }
    public static String getPlotKey() { return "plot"; }
    /**
     * Series use "last_modified" where streams use "added", with the same "0" default.
     */
    public static String getSeriesAddedKey() { return "last_modified"; }
    public static String getSeriesDefaultAdded() { return "0"; }
    public static String getSeriesTvArchiveKey() { return "tv_archive"; }
    public static String getDirectSourceKey() { return "direct_source"; }
    public static String getCustomSidKey() { return "custom_sid"; }
    public static String getMessageExtraKey() { return "message"; }
    public static String getMacMessagePrefix() { return "This device is not registered. MAC: "; }
    public static String getUserInfoKey() { return "user_info"; }
    public static String getUserInfoCheckKey() { return "auth"; }
    public static String getCreatedAtKey() { return "created_at"; }
    public static String getStatusKey() { return "status"; }
    public static String getActiveStatus() { return "Active"; }
    public static String getTrialKey() { return "is_trial"; }
    public static String getActiveConsKey() { return "active_cons"; }
    public static String getMaxConsKey() { return "max_connections"; }
    public static String getExpDateKey() { return "exp_date"; }
    /**
     * The four-letter text "null", not a null reference.
     */
    public static String getDefaultExpDate() { return "null"; }
    public static String getServerInfoKey() { return "server_info"; }
    public static String getOffsetStartKey() { return "timestamp_now"; }
    public static String getOffsetEndKey() { return "time_now"; }
    public static String getLoginModelKey() { return "login_model"; }
    public static String webViewPreferenceKey() { return "web_view"; }
    public static String toggleKey() { return "auto_start"; }
    public static String toggleStateKey() { return "auto_start"; }
    public static String toggleOnValue() { return "on"; }
    /**
     * Given as three separate arguments so su receives "-c" and "reboot" as its own arguments; the
     * reboot runs only where su exists and grants root.
     */
    public static String rebootCommandFirst() { return "su"; }
    public static String rebootCommandSecond() { return "-c"; }
    public static String rebootCommandThird() { return "reboot"; }
    /**
     * These three return the same keys as getLoginModelKey, getMacKey and getVersionHiddenKey.
     */
    public static String firstLoginKey() { return "login_model"; }
    public static String secondLoginKey() { return "mac_address"; }
    public static String thirdLoginKey() { return "version_hidden"; }
}
