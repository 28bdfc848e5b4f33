/*
 * Returns the home screen's fixed texts: two date patterns, the two values that mean an account
 * has no expiry and the label shown instead, and messages for exit, inactive or unregistered
 * devices and empty lists.
 */
package app.encoded.strings;

/** Texts and patterns of the home screen. */
public class EncryptedStrings {
    public static String expireDatePattern() { return "dd/MM/yyyy"; }
    public static String datePattern() { return "HH:mm:ss  EEE dd/MM/yyyy"; }
    /**
     * The four-letter text "null", not a null reference, so a check for it needs equals rather
     * than ==.
     */
    public static String expirySkipValue() { return "null"; }
    public static String expirySkipValueIgnoringCase() { return "unlimited"; }
    public static String noExpiryLabel() { return "Unlimited"; }
    public static String exitHintMessage() { return "Press BACK again to exit"; }
    public static String posExtraKey() { return "message"; }
    public static String activeStatus() { return "Active"; }
    public static String macExtraPrefix() { return "This device is not registered. MAC: "; }
    public static String typeExtraValue() { return "This account is not active."; }
    public static String noChannelMessage() { return "No channels"; }
    public static String noVodMessage() { return "No movies"; }
    public static String noSeriesMessage() { return "No series"; }
}
