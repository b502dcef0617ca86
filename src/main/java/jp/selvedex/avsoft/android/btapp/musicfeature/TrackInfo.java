/*
 * Plain holder for one track's database row and its analysis results. StateHandler reads the id,
 * path and state, writes the feature values and the state after each track, and dump logs
 * everything. Fields default to zero or null, except amplitudeRatio and alcCoefficient, which
 * start at 1.0.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

/**
 * One track of the analysis: its row in the metadata database (id, path, search keys) and the
 * feature values the analysis gives for it.
 */
class TrackInfo {

    /**
     * Row id; StateHandler treats 0 or below as having no row.
     */
    private int id = 0;
    /**
     * File path; StateHandler decodes it, reports it to the client and derives the feature data
     * name from it.
     */
    private String data = null;
    private String title = null;
    private String artist = null;
    private String album = null;
    /** msec */
    private int duration = 0;
    /** 0: not analysed, above 0: analysed, below 0: analysis failed */
    private int analysisState = 0;
    /**
     * Name the analyzer reports for the feature data; set only when a track succeeds.
     */
    private String analysisFile = null;
    private int offsetLevel = 0;
    /**
     * The values from here down are overwritten only on success, so a failed track keeps its
     * earlier values.
     */
    private double amplitudeRatio = 1.0;
    private double bpm = 0.0;
    private int speedScore = 0;
    private int danceGenre = 0;
    /**
     * StateHandler fills this from the analyzer's volume factor.
     */
    private double alcCoefficient = 1.0;
    /** bits 8-15: wave feeling, bits 0-4: bright, energetic, groomy, relaxing, calm */
    private int feeling = 0;

    /**
     * Returns long although the field and setter are int, so a comparison with an int message
     * argument widens that argument.
     */
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAnalysisState() {
        return analysisState;
    }

    public void setAnalysisState(int analysisState) {
        this.analysisState = analysisState;
    }

    public String getAnalysisFile() {
        return analysisFile;
    }

    public void setAnalysisFile(String analysisFile) {
        this.analysisFile = analysisFile;
    }

    public int getOffsetLevel() {
        return offsetLevel;
    }

    public void setOffsetLevel(int offsetLevel) {
        this.offsetLevel = offsetLevel;
    }

    public double getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(double amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
    }

    public double getBpm() {
        return bpm;
    }

    public void setBpm(double bpm) {
        this.bpm = bpm;
    }

    public int getSpeedScore() {
        return speedScore;
    }

    public void setSpeedScore(int speedScore) {
        this.speedScore = speedScore;
    }

    public int getDanceGenre() {
        return danceGenre;
    }

    public void setDanceGenre(int danceGenre) {
        this.danceGenre = danceGenre;
    }

    public double getAlcCoefficient() {
        return alcCoefficient;
    }

    public void setAlcCoefficient(double alcCoefficient) {
        this.alcCoefficient = alcCoefficient;
    }

    public int getFeeling() {
        return feeling;
    }

    public void setFeeling(int feeling) {
        this.feeling = feeling;
    }

    /**
     * Writes every field to the log on one line.
     */
    public void dump() {
        // feeling is printed in hex so its bit fields can be read, e.g. 0x203 is wave feeling 2
        // with the bright and energetic bits set.
        MusicFeatureLog.log("TrackInfo id=" + id + ", data=" + data + ", title=" + title
                + ", artist=" + artist + ", album=" + album + ", duration=" + duration
                + ", analysis_state=" + analysisState + ", analysis_file=" + analysisFile
                + ", offset_level=" + offsetLevel + ", amplitude_ratio=" + amplitudeRatio
                + ", bpm=" + bpm + ", speed_score=" + speedScore + ", dance_genre=" + danceGenre
                + ", alc_coefficient=" + alcCoefficient + ", feeling=0x" + Integer.toHexString(feeling));
    }
}
