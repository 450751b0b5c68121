/*
 * One server song: category, uid, file name and derived image URL.
 */
package app.lyrics.music;

public class OnlineSong {
    public String category;
    public String imageUrl;
    public String mp3File;
    public String uid;
}
