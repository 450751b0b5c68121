// Stand-in for the ad SDK's native ad loader builder (no network): keeps the loaded listener; the built loader is itself.
package c.e.b.b.e.a;

import android.os.RemoteException;

public class vn2 {
    private ze loadedListener;

    /** Sets the native-ad loaded listener. */
    public void R7(ze listener) throws RemoteException {
        this.loadedListener = listener;
    }

    /** Sets the native ad options. */
    public void q2(z2 options) throws RemoteException {
    }

    /** Sets the ad listener. */
    public void s7(cm2 listener) throws RemoteException {
    }

    /** Builds the loader. */
    public vn2 b2() throws RemoteException {
        return this;
    }

    /** Answers a request: hands the loaded listener one plain ad, at once. */
    public void a(c.e.b.b.a.f request) {
        if (loadedListener != null) {
            loadedListener.a(new xe());
        }
    }
}
