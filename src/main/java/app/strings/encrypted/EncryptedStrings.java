/*
 * Returns fixed strings for the live player and for library code: player options, aspect ratios,
 * track store names and keys, dialog and toast texts and live path pieces, then database names,
 * SQL pieces, column names, a date pattern and request error texts. Each getter returns a literal,
 * so none keeps state or needs a call order. Here the audio track store and its key share the name
 * "audio_track", and the subtitle store and key share "subtitle_track", unlike the movie player's
 * table, which uses the store names "vod_audio" and "vod_subtitle".
 */
package app.strings.encrypted;

/** Texts, keys and names (live player, library). */
public class EncryptedStrings {
    public static String audioTracksToastText() { return "No audio tracks"; }
    public static String channelPosKey() { return "channel_pos"; }
    /**
     * Keeps every frame rather than dropping late ones or skipping ahead to catch up.
     */
    public static String getNoDropLateFramesOption() { return "--no-drop-late-frames"; }
    public static String favoriteOptionLabel() { return "Remove from favourites"; }
    public static String firstAspectRatio() { return "16:9"; }
    public static String firstResetPrefsKey() { return "audio_track"; }
    public static String firstResetPrefsName() { return "audio_track"; }
    public static String getAudioPrefsName() { return "audio_track"; }
    public static String getAudioPrefsWriteName() { return "audio_track"; }
    public static String getAudioTrackKey() { return "audio_track"; }
    public static String getAudioTrackSaveKey() { return "audio_track"; }
    /**
     * 1500 ms of network buffering, the same as the movie player's option.
     */
    public static String getNetworkCachingOption() { return "--network-caching=1500"; }
    /**
     * Carries RTSP streams over TCP instead of UDP.
     */
    public static String getRtspTcpOption() { return "--rtsp-tcp"; }
    public static String getMenuTextWhenNotFavorite() { return "Add to favourites"; }
    public static String getNegativeLabel() { return "Cancel"; }
    public static String getPinPreferenceKey() { return "parent_pin"; }
    public static String getPinPreferenceKeyOnSwitch() { return "parent_pin"; }
    public static String getPinWrongMessage() { return "Wrong PIN"; }
    public static String getPinWrongMessageOnSwitch() { return "Wrong PIN"; }
    public static String getPositiveLabel() { return "OK"; }
    public static String getNoSkipFramesOption() { return "--no-skip-frames"; }
    public static String getSubNegativeLabel() { return "Cancel"; }
    public static String getSubPosKey() { return "sub_pos"; }
    public static String getSubPositiveLabel() { return "OK"; }
    public static String getSubPrefsName() { return "subtitle_track"; }
    public static String getSubPrefsWriteName() { return "subtitle_track"; }
    public static String getSubTitlesTitle() { return "Subtitles"; }
    public static String getSubTrackKey() { return "subtitle_track"; }
    public static String getSubTrackSaveKey() { return "subtitle_track"; }
    public static String getUrlJoinPart() { return "/"; }
    public static String getUrlPartAfterDomain() { return "live/"; }
    /**
     * Three letters v ask for more log detail than the movie player's two.
     */
    public static String getVlcOption() { return "-vvv"; }
    public static String getWindowServiceNameOnSwitch() { return "window"; }
    public static String gridModeKey() { return "grid_mode"; }
    public static String gridModeOptionLabel() { return "Show as list"; }
    public static String listModeOptionLabel() { return "Show as grid"; }
    public static String getPlayErrorMessage() { return "The stream could not be played"; }
    public static String getAudioTracksTitle() { return "Audio tracks"; }
    public static String notFavoriteOptionLabel() { return "Add to favourites"; }
    public static String pathSeparator() { return "/"; }
    public static String pinKey() { return "parent_pin"; }
    public static String pinMismatchToastText() { return "Wrong PIN"; }
    /**
     * Splits "16:9" or "4:3" at the colon into width and height.
     */
    public static String ratioSeparator() { return ":"; }
    public static String secondAspectRatio() { return "4:3"; }
    public static String secondResetPrefsKey() { return "subtitle_track"; }
    public static String secondResetPrefsName() { return "subtitle_track"; }
    /**
     * Same "live/" and ".ts" pieces as the long-press menu table, so both give the same path
     * shape.
     */
    public static String streamPathPrefix() { return "live/"; }
    public static String streamUrlSuffix() { return ".ts"; }
    public static String subPosKey() { return "sub_pos"; }
    public static String subtitleTracksToastText() { return "No subtitle tracks"; }
    public static String windowServiceName() { return "window"; }
    public static String getLogTag() { return "Zeuse"; }
    public static String getFavoritesKey() { return "fav_vod_names"; }
    public static String getFavoritesCategory() { return "favourites"; }
    public static String getFavoritesCategoryName() { return "Favourites"; }
    // library: database
    public static String getDatabaseName() { return "epg.db"; }
    /**
     * The app's data directory plus "/databases/" plus "epg.db" gives a path ending in
     * "/databases/epg.db"; four getters return that file name.
     */
    public static String getDbDirSuffix() { return "/databases/"; }
    public static String getDbFileSuffix() { return "epg.db"; }
    public static String getDbFileName() { return "epg.db"; }
    public static String getAssetDbName() { return "epg.db"; }
    public static String getCopyLogTag() { return "DatabaseHelper"; }
    public static String getCopyLogMessage() { return "database copied"; }
    public static String getCopyErrorMessage() { return "Error copying database"; }
    public static String getOpenErrorTag() { return "DatabaseManager"; }
    /**
     * The leading space keeps it apart from the text it is appended to; the message form has none.
     */
    public static String getOpenErrorSuffix() { return " Unable to create database"; }
    public static String getOpenErrorMessage() { return "Unable to create database"; }
    public static String getReadableErrorTag() { return "DatabaseManager"; }
    public static String getReadableErrorPrefix() { return "open >>"; }
    /**
     * The prefix ends and the suffix begins with a space so a condition placed between them stays
     * separate: "channel_id = 5" gives "SELECT * FROM programmes WHERE channel_id = 5 ORDER BY
     * start", rows sorted by start.
     */
    public static String getQueryPrefix() { return "SELECT * FROM programmes WHERE "; }
    public static String getQuerySuffix() { return " ORDER BY start"; }
    public static String getIdColumn() { return "id"; }
    /**
     * getIdKey and getEndKey return the same texts as the id and end column names.
     */
    public static String getIdKey() { return "id"; }
    public static String getFieldColumn() { return "channel_id"; }
    public static String getTitleColumn() { return "title"; }
    public static String getStartColumn() { return "start"; }
    public static String getEndColumn() { return "end"; }
    public static String getEndKey() { return "end"; }
    public static String getTimeZoneColumn() { return "time_zone"; }
    public static String getStatusKey() { return "status"; }
    /**
     * The text "0", not a number.
     */
    public static String getDefaultStatus() { return "0"; }
    public static String getQueryErrorTag() { return "DatabaseManager"; }
    public static String getQueryErrorPrefix() { return "query >>"; }
    /**
     * 24-hour HH, so 18:30:00 parses with no AM/PM marker.
     */
    public static String getDateFormatPattern() { return "yyyy-MM-dd HH:mm:ss"; }
    // library: requests
    public static String getApiErrorMessage() { return "The server answered with an error"; }
    public static String getNetworkErrorMessage() { return "No connection to the server"; }
    public static String getJsonErrorPrefix() { return "JSON error: "; }
    public static String getJsonErrorMessage() { return "The server's answer could not be read"; }
    public static String getCharsetName() { return "UTF-8"; }
    /**
     * The one-letter mode for read-only access.
     */
    public static String getReadMode() { return "r"; }
    /**
     * An int length stops at 2,147,483,647 bytes, one below 2 GiB, so a file of that size or
     * larger cannot be held in one array or sized as an int.
     */
    public static String getFileLengthErrorMessage() { return "File size >= 2 GB"; }
    /**
     * The generic type for raw bytes of unknown kind.
     */
    public static String getMimeType() { return "application/octet-stream"; }
    public static String getBodyWriteErrorMessage() { return "IOException writing to ByteArrayOutputStream"; }
}
