/*
 * Keeps VideoStatusAdapter.interstitialAd in step with loading: a() clears the field, while b()
 * casts its argument to c_2, stores it and registers an InterstitialCloseListener on it.
 */
package app.creations.list;

import android.os.RemoteException;

import b.u.u;

import c.e.b.b.a.o;
import c.e.b.b.e.a.kn2;
import c.e.b.b.e.a.t8;

public class AdLoadCallback
	extends c.e.b.b.a.v.d
{

	public final VideoStatusAdapter adapter;

	public AdLoadCallback(VideoStatusAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void a(o p1)
	{
		adapter.interstitialAd = null;
	}

	@Override
	public void b(Object p1)
	{
		c.e.b.b.a.v.c_2 loadedAd = (c.e.b.b.a.v.c_2) p1;
		adapter.interstitialAd = loadedAd;
		InterstitialCloseListener closeListener = new InterstitialCloseListener(this);
		t8 adImpl = (t8) loadedAd;
		try
		{
			// A RemoteException here is only logged, so the stored object stays set without a
			// close listener.
			adImpl.b.P7(new kn2(closeListener));
		}
		catch (RemoteException e)
		{
			u.T2("#007 Could not call remote method.", e);
		}
	}
	
}
