// Stand-in for ExoPlayer 2.11's PlaybackInfo (type of ExoPlayerImpl field s_2): holds nothing.
package c.e.b.a;

public class h0 {
}
