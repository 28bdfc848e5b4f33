/*
 * Returns fixed strings for the movie detail and trailer screens: extra keys that pass a movie and
 * its category in and out, pieces of the stream and info request URLs, the JSON keys read from the
 * info answer, a video embed prefix with two id markers, and favourite texts. Each getter returns
 * a literal and keeps no state.
 */
package app.res.strings;

/** Texts, keys and paths of the movie detail and trailer screens. */
public class EncryptedStrings {
    public static String getLogTag() { return "VodDetail"; }
    /**
     * The extra key and the result key are both "vod_model", so a movie sent out and one sent back
     * travel under the same key.
     */
    public static String getVodModelExtraKey() { return "vod_model"; }
    public static String getVodModelResultKey() { return "vod_model"; }
    public static String getCategoryExtraKey() { return "category_name"; }
    public static String getUrlExtraKey() { return "content_url"; }
    public static String getTitleExtraKey() { return "title"; }
    public static String getImageExtraKey() { return "image_url"; }
    public static String getTrailerExtraKey() { return "trailer_id"; }
    public static String getTrailerUrlPrefix() { return "https://www.youtube.com/embed/"; }
    public static String getSavedFavoritesKey() { return "fav_vod_names"; }
    public static String getFavoritesKey() { return "fav_vod_names"; }
    /**
     * Path pieces: "movie/" starts the stream path, "/" joins its parts and "." goes before the
     * container extension, as in "7.mkv".
     */
    public static String getMoviePath() { return "movie/"; }
    public static String getUrlSeparator() { return "/"; }
    public static String getStreamTypePrefix() { return "."; }
    /**
     * Fits as player_api.php?username=u&password=p&action=get_vod_info&vod_id=7 when user u,
     * password p and id 7 follow their pieces.
     */
    public static String getPlayerApiPath() { return "player_api.php?username="; }
    public static String getPasswordParam() { return "&password="; }
    public static String getVodInfoParam() { return "&action=get_vod_info&vod_id="; }
    public static String getInfoKey() { return "info"; }
    public static String getDirectorKey() { return "director"; }
    public static String getReleaseDateKey() { return "releasedate"; }
    public static String getCastKey() { return "cast"; }
    public static String getPlotKey() { return "plot"; }
    public static String getYoutubeKey() { return "youtube_trailer"; }
    public static String getDurationKey() { return "duration"; }
    public static String getImageKey() { return "movie_image"; }
    public static String getRatingKey() { return "rating"; }
    public static String getAltRatingKey() { return "rating_5based"; }
    public static String getMissingInfoText() { return "N/A"; }
    public static String getNoRatingText() { return "No rating"; }
    /**
     * Separators that can stand right before a video id in a link: "=" in a query such as v=abc,
     * "/" in a path ending in /abc; the id then goes after the embed prefix.
     */
    public static String getYoutubeMarker() { return "="; }
    public static String getAltYoutubeMarker() { return "/"; }
    public static String getNoTrailerMessage() { return "No trailer for this movie"; }
    /**
     * The initial and later add texts match, as do the two remove texts, so a label set first and
     * one set after a toggle read alike.
     */
    public static String getInitialAddFavoriteText() { return "Add to favourites"; }
    public static String getAddFavoriteText() { return "Add to favourites"; }
    public static String getInitialRemoveFavoriteText() { return "Remove from favourites"; }
    public static String getRemoveFavoriteText() { return "Remove from favourites"; }
    public static String getFavoriteAddedMessage() { return "Added to favourites"; }
    public static String getFavoriteRemovedMessage() { return "Removed from favourites"; }
}
