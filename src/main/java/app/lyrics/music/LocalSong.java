/*
 * Audio file found on the device: its shown name and file path.
 */
package app.lyrics.music;

public class LocalSong {
    public String displayName;
    public String path;
}
