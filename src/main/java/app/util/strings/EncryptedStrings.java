/*
 * Returns fixed texts for two JSON fetch tasks and the channel search: log tags, the GET method,
 * the UTF-8 charset, result and error keys, and a backup key.
 */
package app.util.strings;

/** Texts of the fetch tasks and the channel search. */
public class EncryptedStrings {
    public static String arrayErrorKey() { return "error"; }
    public static String arrayLogTag() { return "GetArrayAsyncTask"; }
    public static String arrayRequestMethod() { return "GET"; }
    public static String arrayCharset() { return "UTF-8"; }
    /**
     * The three markers are the characters that open a JSON array, a JSON object and a JSON
     * string.
     */
    public static String arrayFirstMarker() { return "["; }
    public static String arraySecondMarker() { return "{"; }
    public static String arrayThirdMarker() { return "\""; }
    public static String arrayResultKey() { return "list"; }
    public static String objectLogTag() { return "GetAsyncTask"; }
    public static String objectRequestMethod() { return "GET"; }
    public static String objectCharset() { return "UTF-8"; }
    public static String channelsBackupKey() { return "all_channels"; }
}
