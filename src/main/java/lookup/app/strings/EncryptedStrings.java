/*
 * Every method is static, takes no arguments and returns one fixed literal, so callers get display
 * texts, preference and JSON keys, intent extra keys, player options and URL pieces with no state
 * or setup. Many methods return the same text as others: four return "channel_pos" and several
 * return "Wrong PIN". Each method keeps its own literal, so changing one leaves its twins as they
 * were, and a key that a writer and a reader must share needs the same edit in both. Spaces,
 * slashes and dots sit inside the values, so joining pieces needs no extra separators.
 */
package lookup.app.strings;

/** Texts, keys and URL parts of the live player. */
public class EncryptedStrings {
    /**
     * "channel_pos", "sub_pos" and "parent_pin" are each returned by several methods here. A saved
     * value is found again only while the method used to write it and the method used to read it
     * still return the same key.
     */
    public static String channelPosKey() { return "channel_pos"; }
    public static String channelPosKeyAlt() { return "channel_pos"; }
    /**
     * favoriteLabel, getFavoriteLabelOn and getFavoriteMenuLabelSet name the removal action.
     * getFavoriteLabelOff, getFavoriteMenuLabelUnset and notFavoriteLabel name the adding action.
     */
    public static String favoriteLabel() { return "Remove from favourites"; }
    public static String getAudioTracksMessage() { return "No audio tracks"; }
    public static String getChannelNameSeparator() { return ". "; }
    public static String getChannelPosKey() { return "channel_pos"; }
    /**
     * As a SimpleDateFormat pattern, the single d leaves the day unpadded, and EEE and MMM give
     * short day and month names in the default locale. In an English locale the result reads like
     * "Mon, 1 Jul 2024".
     */
    public static String getDateFormatPattern() { return "EEE, d MMM yyyy"; }
    public static String getDescKey() { return "description"; }
    public static String getEmptyEpgText() { return "No information"; }
    /**
     * Event times have two key pairs: start_timestamp with stop_timestamp, and start with end. The
     * end keys differ ("stop" in one pair, "end" in the other), so a key from one pair cannot
     * stand in for the other.
     */
    public static String getEndTimestampKey() { return "stop_timestamp"; }
    public static String getEpgChannelIdKey() { return "channel_id"; }
    public static String getEpgChannelPosKey() { return "channel_pos"; }
    public static String getEpgEndKey() { return "end"; }
    public static String getEpgIdKey() { return "epg_id"; }
    public static String getEpgListKey() { return "epg_listings"; }
    public static String getEpgStartKey() { return "start"; }
    public static String getEpgSubPosKey() { return "sub_pos"; }
    public static String getErrorMessage() { return "EPG request failed"; }
    public static String getFavoriteLabelOff() { return "Add to favourites"; }
    public static String getFavoriteLabelOn() { return "Remove from favourites"; }
    public static String getFavoriteMenuLabelSet() { return "Remove from favourites"; }
    public static String getFavoriteMenuLabelUnset() { return "Add to favourites"; }
    public static String getFavoritePrefKey() { return "live_favorites"; }
    public static String getGridActiveLabel() { return "Show as list"; }
    public static String getGridLabelOff() { return "Show as grid"; }
    public static String getGridLabelOn() { return "Show as grid"; }
    public static String getGridPinErrorText() { return "Wrong PIN"; }
    public static String getGridPinKey() { return "parent_pin"; }
    public static String getGridPrefKey() { return "grid_mode"; }
    public static String getGridStateKey() { return "grid_mode"; }
    public static String getGridSwitchedLabel() { return "Show as list"; }
    public static String getIdKey() { return "id"; }
    /**
     * "HH:mm" gives a zero-padded 24-hour time, such as "07:05" or "19:40".
     */
    public static String getLastTimeFormatPattern() { return "HH:mm"; }
    public static String getListPinErrorText() { return "Wrong PIN"; }
    public static String getListPinKey() { return "parent_pin"; }
    public static String getLogTag() { return "VlcPlayerActivity"; }
    public static String getNumNameSeparator() { return ". "; }
    public static String getPinMismatchMessage() { return "Wrong PIN"; }
    public static String getPinPrefKey() { return "parent_pin"; }
    public static String getRemainPrefix() { return ""; }
    /**
     * The suffixes " min left" and " min" begin with a space, so the number written before them
     * stays apart from the word, as in "12 min left".
     */
    public static String getRemainSuffix() { return " min left"; }
    /**
     * "window" is the service name Context.getSystemService takes for the WindowManager
     * (Context.WINDOW_SERVICE). Four methods here return it.
     */
    public static String getServiceName() { return "window"; }
    public static String getStartTimestampKey() { return "start_timestamp"; }
    public static String getSubPosKey() { return "sub_pos"; }
    public static String getSubTracksMessage() { return "No subtitle tracks"; }
    public static String getTimePassedPrefix() { return ""; }
    public static String getTimePassedSuffix() { return " min"; }
    public static String getTitleKey() { return "title"; }
    /**
     * "live/" ends in its own slash, the separators are a bare "/" and ".ts" carries its dot.
     * Joined in the usual live-stream order with a user, a password and a stream id, they give
     * "live/U/P/7.ts" without any added characters.
     */
    public static String getUrlPathPart() { return "live/"; }
    public static String getUrlPathPrefix() { return "live/"; }
    public static String getUrlSeparator() { return "/"; }
    public static String getUrlSuffix() { return ".ts"; }
    public static String getWindowServiceName() { return "window"; }
    public static String notFavoriteLabel() { return "Add to favourites"; }
    public static String passParamName() { return "&password="; }
    public static String pinKey() { return "parent_pin"; }
    public static String pinKeyAlt() { return "parent_pin"; }
    /**
     * userParamName begins with the script name and "?", and the other two begin with "&". Each
     * ends in "=". Appending a value after each, in the order user, password, stream, gives
     * "player_api.php?username=U&password=P&action=get_short_epg&stream_id=7".
     */
    public static String streamParamName() { return "&action=get_short_epg&stream_id="; }
    public static String subPosKey() { return "sub_pos"; }
    public static String subPosKeyAlt() { return "sub_pos"; }
    public static String urlPathPrefix() { return "live/"; }
    public static String urlPathPrefixAlt() { return "live/"; }
    public static String urlSeparator() { return "/"; }
    public static String urlSeparatorAlt() { return "/"; }
    public static String urlSuffix() { return ".ts"; }
    public static String urlSuffixAlt() { return ".ts"; }
    public static String userParamName() { return "player_api.php?username="; }
    public static String windowServiceName() { return "window"; }
    public static String windowServiceNameAlt() { return "window"; }
    public static String wrongPinMessage() { return "Wrong PIN"; }
    public static String wrongPinMessageAlt() { return "Wrong PIN"; }
    // series screens
    public static String getAudioDialogPrefsName() { return "series_audio"; }
    public static String getAudioDialogTitle() { return "Audio track"; }
    public static String getAudioNegativeText() { return "Cancel"; }
    public static String getAudioPositiveText() { return "OK"; }
    /**
     * getAudioPrefsName, getAudioDialogPrefsName and getFirstResetPrefsName all return
     * "series_audio". The audio save, selected and first reset keys all return "audio_track". The
     * subtitle methods mirror this with "series_subtitle" and "subtitle_track". A reset reaches a
     * saved choice only while its file and key equal the ones the save used.
     */
    public static String getAudioPrefsName() { return "series_audio"; }
    public static String getAudioSaveKey() { return "audio_track"; }
    public static String getAudioSelectedKey() { return "audio_track"; }
    public static String getCenterNoAudioTracksMsg() { return "No audio tracks"; }
    public static String getCenterNoSubTracksMsg() { return "No subtitles"; }
    public static String getEnterNoAudioTracksMsg() { return "No audio tracks"; }
    public static String getEnterNoSubTracksMsg() { return "No subtitles"; }
    /**
     * The extra keys come in pairs, such as getExtraName and getExtraName2, with equal values. An
     * extra put under one method's key is read back under the other's only while both keep the
     * same text.
     */
    public static String getExtraCategoryId() { return "category_id"; }
    public static String getExtraCategoryId2() { return "category_id"; }
    public static String getExtraCustomSid() { return "custom_sid"; }
    public static String getExtraCustomSid2() { return "custom_sid"; }
    public static String getExtraDirectSource() { return "direct_source"; }
    public static String getExtraDirectSource2() { return "direct_source"; }
    public static String getExtraName() { return "name"; }
    public static String getExtraName2() { return "name"; }
    public static String getExtraPlot() { return "plot"; }
    public static String getExtraPlot2() { return "plot"; }
    public static String getExtraStreamIcon() { return "stream_icon"; }
    public static String getExtraStreamIcon2() { return "stream_icon"; }
    public static String getExtraStreamId() { return "stream_id"; }
    public static String getExtraStreamId2() { return "stream_id"; }
    public static String getExtraTvArchive() { return "tv_archive"; }
    public static String getExtraTvArchive2() { return "tv_archive"; }
    public static String getFavAddedToastText() { return "Added to favourites"; }
    public static String getFavListLogTag() { return "SeriesFavourites"; }
    public static String getFavRemovedToastText() { return "Removed from favourites"; }
    /**
     * Reading and saving favourite names both use "series_favorites". Watch positions likewise
     * share "series_positions" for saving and seeking.
     */
    public static String getFavVodNamesKey() { return "series_favorites"; }
    public static String getFavVodNamesSaveKey() { return "series_favorites"; }
    public static String getFifthVlcOption() { return "--http-reconnect"; }
    public static String getFirstAspectRatio() { return "16:9"; }
    public static String getFirstResetKey() { return "audio_track"; }
    public static String getFirstResetPrefsName() { return "series_audio"; }
    /**
     * These option strings are libVLC command-line flags. --network-caching sets the network
     * buffer in milliseconds, --http-reconnect reopens a dropped HTTP stream, and
     * --audio-time-stretch keeps pitch when the rate changes. --no-drop-late-frames and
     * --no-skip-frames keep late frames instead of discarding them.
     */
    public static String getFirstVlcOption() { return "--network-caching=1500"; }
    public static String getFourthVlcOption() { return "--no-drop-late-frames"; }
    public static String getImageExtraKey() { return "image"; }
    public static String getLoadMorePrefix() { return "page "; }
    public static String getLoadMoreTag() { return "SeriesGrid"; }
    public static String getMenuNoAudioTracksMsg() { return "No audio tracks"; }
    public static String getNoAudioTracksMsg() { return "No audio tracks"; }
    public static String getNoSubTracksMsg() { return "No subtitles"; }
    public static String getPlayErrorMsg() { return "Cannot play this episode"; }
    public static String getPositionsKey() { return "series_positions"; }
    public static String getResumeWindowServiceName() { return "window"; }
    /**
     * Aspect ratios are in the "width:height" form that libVLC's aspect-ratio setting takes.
     */
    public static String getSecondAspectRatio() { return "4:3"; }
    public static String getSecondResetKey() { return "subtitle_track"; }
    public static String getSecondResetPrefsName() { return "series_subtitle"; }
    public static String getSecondVlcOption() { return "--audio-time-stretch"; }
    public static String getSeekPositionsKey() { return "series_positions"; }
    public static String getStreamUrlPrefix() { return "series/"; }
    public static String getStreamUrlSeparator() { return "/"; }
    /**
     * "items " and " to " carry their own spaces, as does "page ", so numbers placed after or
     * between them need no padding.
     */
    public static String getSubListSeparator() { return " to "; }
    public static String getSubListStart() { return "items "; }
    public static String getSubListTag() { return "SeriesGrid"; }
    public static String getSubtitleDialogPrefsName() { return "series_subtitle"; }
    public static String getSubtitleDialogTitle() { return "Subtitles"; }
    public static String getSubtitleNegativeText() { return "Cancel"; }
    public static String getSubtitleNoTracksMsg() { return "No subtitles"; }
    public static String getSubtitlePositiveText() { return "OK"; }
    public static String getSubtitlePrefsName() { return "series_subtitle"; }
    public static String getSubtitleSaveKey() { return "subtitle_track"; }
    public static String getSubtitleSelectedKey() { return "subtitle_track"; }
    public static String getThirdVlcOption() { return "--no-skip-frames"; }
    public static String getTypeParam() { return "."; }
}
