package flipboard.service.audio;

/**
 * What is known of the track being played; the id is its URL.
 */
public final class SongInfo {
    public final String id;
    public final String title;
    public final String artist;
    public String description;
    public String imageUrl;

    public SongInfo(String title, String artist, String url) {
        this.title = title;
        this.artist = artist;
        this.id = url;
    }

    @Override
    public final String toString() {
        return "SongInfo[" + title + " - " + artist + ", " + id + "]";
    }
}
