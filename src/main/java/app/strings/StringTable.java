package app.strings;

/** The app's fixed texts, keys, paths and patterns. */
public class StringTable {
    public static String preferenceName() { return "zeuse_preference"; }
    public static String windowServiceName() { return "window"; }
    public static String preferenceDirSuffix() { return "/preference"; }
    public static String infix() { return "/"; }
    public static String suffix() { return ".dat"; }
    public static String saveInfix() { return "/"; }
    public static String saveSuffix() { return ".dat"; }
    public static String bootAction() { return "android.intent.action.BOOT_COMPLETED"; }
    public static String bootLaunchKey() { return "auto_start"; }
    public static String getPreferencesName() { return "server_details"; }
    public static String getServerIpKey() { return "server_ip"; }
    public static String getAssetFileName() { return "server.json"; }
    public static String getCharsetName() { return "UTF-8"; }
    public static String getServerIpJsonKey() { return "server_ip"; }
}
