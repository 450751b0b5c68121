// Stand-in for Mp4Composer's Rotation enum (c.d.a.d_2): only the constant the app uses.
package c.d.a;

public enum d_2 {
    NORMAL
}
