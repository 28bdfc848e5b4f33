package app.strings;

/** Texts and service names of the list adapters. */
public class EncryptedStrings {
    public static String getGridAdapterServiceName() { return "layout_inflater"; }
    public static String getInflaterServiceKey() { return "layout_inflater"; }
    public static String getSeparator() { return ". "; }
    public static String layoutInflaterService3() { return "layout_inflater"; }
    public static String layoutInflaterService4() { return "layout_inflater"; }
    public static String getCategoryAdapterServiceName() { return "layout_inflater"; }
    public static String getSearchAdapterServiceName() { return "layout_inflater"; }
    public static String getLogTag() { return "Zeuse"; }
    public static String getTimingLogTag() { return "Timing"; }
    public static String getInflaterServiceName() { return "layout_inflater"; }
    public static String layoutInflaterService() { return "layout_inflater"; }
    public static String layoutInflaterService2() { return "layout_inflater"; }
    public static String dateTimePattern() { return "HH:mm"; }
    public static String paddingPreferenceKey() { return "epg_small_padding"; }
    public static String getStringConstant122() { return "yyyy-MM-dd HH:mm:ss"; }
    public static String decryptString0515() { return "HH:mm:ss"; }
    public static String getExitPrompt() { return "Press BACK again to exit"; }
    public static String decryptString332() { return "1"; }
    public static String decodeString415() { return "player_api.php?username="; }
    public static String decryptString104() { return "&password="; }
    public static String getLookupString20() { return "&action=get_simple_data_table&stream_id="; }
    public static String decryptString4112() { return "epg_listings"; }
    public static String getEpgIdKey() { return "epg_id"; }
    public static String getStartKey() { return "start"; }
    public static String getStopKey() { return "end"; }
    public static String getString16() { return "title"; }
    public static String getStringConstant302() { return "description"; }
    public static String getLogMessage() { return "Bad guide entry"; }
    public static String decryptString056() { return "dd/MM/yyyy"; }
    public static String getString112() { return "null"; }
    public static String getEntry13() { return "unlimited"; }
    public static String decodedLiteral23() { return "Unlimited"; }
    public static String decodeString397() { return "Active"; }
    public static String decodeString024() { return "login_model"; }
    public static String getString33() { return "mac_address"; }
    public static String getCredentialKey() { return "version_hidden"; }
}
