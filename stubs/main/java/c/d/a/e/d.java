// Stand-in for Mp4Composer (c.d.a.e.d): only its nested export listener interface b.
package c.d.a.e;

public class d {
    public d() {
    }

    /**
     * Export listener. The export job calls it on its own (executor) thread: a(progress) with 0..1
     * while working, then exactly one of b() (completed) or c(e) (failed).
     */
    public interface b {
        /** Progress of the export, 0..1. */
        void a(double progress);

        /** The output file has been written. */
        void b();

        /** The export failed; a partly written output file has been deleted. */
        void c(Exception e);
    }
}
