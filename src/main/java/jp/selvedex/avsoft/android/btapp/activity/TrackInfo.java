package jp.selvedex.avsoft.android.btapp.activity;

/**
 * Data class used for storing and retrieving track information.
 */
public class TrackInfo {

    /**
     * For genre rows, this is the id of the group's first track, and it keys the genre art cache.
     */
    public String getId() {
        return id;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Numeric fields stay 0 until they are set.
     */
    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * Milliseconds as read from the duration column. The genre loader sums these values per genre.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGenre() {
        return genre;
    }

    public void setDiscNumber(int discNumber) {
        this.discNumber = discNumber;
    }

    /**
     * Sum of the member tracks' durations in milliseconds. GenreAdapter displays it as whole
     * minutes.
     */
    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * May be null, in which case GenreAdapter leaves the name text unchanged.
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * Number of tracks grouped under a genre row. The default of 0 shows no count.
     */
    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getSongCount() {
        return songCount;
    }

    /**
     * TrackLoaderCallbacks stores the track's _data file path here, and playlistTrackPaths is
     * built from it.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Image path decoded as a file by the art loaders; null selects the default art.
     */
    public void setAlbumArtUri(String albumArtUri) {
        this.albumArtUri = albumArtUri;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getAlbumArtUri() {
        return albumArtUri;
    }

    public long getDuration() {
        return duration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    /** --- Property Declarations --- */

    /**
     * @field
     * @private
     * @type {String}
     */
    private String id;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String title;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String artist;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String album;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String path;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String folderName;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String sortKey;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String albumArtUri;

    /**
     * @field
     * @private
     * @type {String}
     */
    private String genre;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int trackNumber = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int discNumber = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int songCount = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int position = 0;

    /**
     * @field
     * @private
     * @type {long}
     */
    private long duration = 0;

    /**
     * @field
     * @private
     * @type {long}
     */
    private long totalDuration = 0;

    /**
     * @field
     * @private
     * @type {double}
     */
    private double rating = 0;

    /**
     * @field
     * @private
     * @type {long}
     */
    private long addedTime = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int bitrate = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int sampleRate = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int channels = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int width = 0;

    /**
     * @field
     * @private
     * @type {int}
     */
    private int height = 0;

}
