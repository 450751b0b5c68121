// Stand-in for Mp4Composer's FillMode enum (c.d.a.c_2): only the constant the app uses.
package c.d.a;

public enum c_2 {
    NOSCALE
}
