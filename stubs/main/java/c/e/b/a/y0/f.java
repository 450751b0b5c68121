// Stand-in for ExoPlayer 2.11's DefaultExtractorsFactory (c.e.b.a.y0.f): no extractors.
package c.e.b.a.y0;

public class f {
    public f() {
    }
}
