/*
 * Returns fixed strings for the list adapters: the service name for a layout inflater, log tags,
 * time and date patterns, pieces of the guide request, JSON keys of guide entries and account
 * texts. Each getter returns a literal; seven of them return "layout_inflater", the name Android's
 * getSystemService takes for a LayoutInflater.
 */
package app.strings;

/** Texts and service names of the list adapters. */
public class EncryptedStrings {
    public static String getGridAdapterServiceName() { return "layout_inflater"; }
    public static String getInflaterServiceKey() { return "layout_inflater"; }
    /**
     * Joins a number and a name, as in "3. News".
     */
    public static String getSeparator() { return ". "; }
    public static String layoutInflaterService3() { return "layout_inflater"; }
    public static String layoutInflaterService4() { return "layout_inflater"; }
    public static String getLogTag() { return "Zeuse"; }
    public static String getTimingLogTag() { return "Timing"; }
    public static String getInflaterServiceName() { return "layout_inflater"; }
    public static String layoutInflaterService() { return "layout_inflater"; }
    public static String layoutInflaterService2() { return "layout_inflater"; }
    public static String timePattern() { return "HH:mm"; }
    public static String paddingPreferenceKey() { return "epg_small_padding"; }
    /**
     * Uses the 24-hour HH, so "18:30:00" parses as evening with no AM/PM marker needed.
     */
    public static String getListingDatePattern() { return "yyyy-MM-dd HH:mm:ss"; }
    public static String getClockPattern() { return "HH:mm:ss"; }
    public static String getExitPrompt() { return "Press BACK again to exit"; }
    /**
     * The text "1", not a number, marks the archive as on.
     */
    public static String getArchiveOnValue() { return "1"; }
    public static String getPlayerApiPath() { return "player_api.php?username="; }
    public static String getPasswordParam() { return "&password="; }
    /**
     * Fits as player_api.php?username=u&password=p&action=get_simple_data_table&stream_id=5.
     */
    public static String getListingsParam() { return "&action=get_simple_data_table&stream_id="; }
    public static String getListingsKey() { return "epg_listings"; }
    public static String getEpgIdKey() { return "epg_id"; }
    public static String getStartKey() { return "start"; }
    /**
     * Returns "end": the stop time of a guide entry sits under that key.
     */
    public static String getStopKey() { return "end"; }
    public static String getTitleKey() { return "title"; }
    public static String getDescriptionKey() { return "description"; }
    public static String getLogMessage() { return "Bad guide entry"; }
    public static String getAccountDatePattern() { return "dd/MM/yyyy"; }
    /**
     * The four-letter text "null", not a null reference.
     */
    public static String getNoExpiryValue() { return "null"; }
    public static String getUnlimitedValue() { return "unlimited"; }
    public static String getUnlimitedLabel() { return "Unlimited"; }
    public static String getActiveStatus() { return "Active"; }
    public static String getLoginModelKey() { return "login_model"; }
    public static String getMacKey() { return "mac_address"; }
    public static String getVersionHiddenKey() { return "version_hidden"; }
}
