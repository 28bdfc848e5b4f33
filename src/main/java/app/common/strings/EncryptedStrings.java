/*
 * Returns fixed strings for the movie player: extra keys for a title, content URL and image URL,
 * two aspect ratio texts, five player start options, store names and keys for the chosen audio and
 * subtitle track, and dialog and toast texts. Every getter returns a literal, so calls share no
 * state and need no order. Several getters return the same text under different names, and
 * changing one of such a group alone would split a store or key that the group now names alike.
 */
package app.common.strings;

/** Texts, keys and player options of the movie player. */
public class EncryptedStrings {
    public static String getLogTag() { return "VideoPlay"; }
    public static String getTitleKey() { return "title"; }
    public static String getContentUrlKey() { return "content_url"; }
    public static String getImageUrlKey() { return "image_url"; }
    /**
     * Aspect texts in width:height form; "16:9" splits at the colon into 16 and 9, a ratio of
     * about 1.78, against 1.33 for "4:3".
     */
    public static String getFirstResolutionString() { return "16:9"; }
    public static String getResolutionString() { return "4:3"; }
    public static String getAudioTimeStretchOption() { return "--audio-time-stretch"; }
    /**
     * Asks for 1500 ms of network buffering, one and a half seconds of stream read ahead before
     * playback.
     */
    public static String getNetworkCachingOption() { return "--network-caching=1500"; }
    /**
     * Selects OpenSL ES, Android's native audio interface, as the audio output.
     */
    public static String getOpenSlesOutputOption() { return "--aout=opensles"; }
    public static String getHttpReconnectOption() { return "--http-reconnect"; }
    /**
     * Log verbosity flag; two letters v ask for more detail than one.
     */
    public static String getVerboseOption() { return "-vv"; }
    public static String getPlayErrorToast() { return "This movie can't be played"; }
    /**
     * This and the next two getters all return the store name "vod_audio", and the three audio key
     * getters below all return "audio_track".
     */
    public static String getAudioPrefsName() { return "vod_audio"; }
    public static String getAudioSavePrefsName() { return "vod_audio"; }
    public static String getFirstDestroyPrefsName() { return "vod_audio"; }
    public static String getAudioSelectionKey() { return "audio_track"; }
    public static String getAudioTrackKey() { return "audio_track"; }
    public static String getFirstDestroyPrefsKey() { return "audio_track"; }
    /**
     * Same pattern for subtitles: three getters return the store name "vod_subtitle" and three
     * return the key "subtitle_track".
     */
    public static String getSubPrefsName() { return "vod_subtitle"; }
    public static String getSubtitleSavePrefsName() { return "vod_subtitle"; }
    public static String getSecondDestroyPrefsName() { return "vod_subtitle"; }
    public static String getSubtitleSelectionKey() { return "subtitle_track"; }
    public static String getSubtitleTrackKey() { return "subtitle_track"; }
    public static String getSecondDestroyPrefsKey() { return "subtitle_track"; }
    public static String getAudioDialogTitle() { return "Audio track"; }
    public static String getSubtitleDialogTitle() { return "Subtitles"; }
    public static String getAudioPositiveButton() { return "OK"; }
    public static String getSubtitlePositiveButton() { return "OK"; }
    public static String getAudioNegativeButton() { return "Cancel"; }
    public static String getSubtitleNegativeButton() { return "Cancel"; }
    /**
     * Four audio toast getters share one text, and the four subtitle toast getters below share
     * another.
     */
    public static String getAudioButtonToast() { return "No audio tracks"; }
    public static String getCenterAudioToast() { return "No audio tracks"; }
    public static String getEnterAudioToast() { return "No audio tracks"; }
    public static String getMenuAudioToast() { return "No audio tracks"; }
    public static String getSubtitleButtonToast() { return "No subtitles"; }
    public static String getCenterSubtitleToast() { return "No subtitles"; }
    public static String getEnterSubtitleToast() { return "No subtitles"; }
    public static String getMenuSubtitleToast() { return "No subtitles"; }
}
