/*
 * Subclass of c.e.b.b.a.m: a() and b() both null the adapter's interstitialAd, so playVideo skips
 * it afterward.
 */
package app.creations.list;

public class InterstitialCloseListener
	extends c.e.b.b.a.m
{

	public final AdLoadCallback parent;

	public InterstitialCloseListener(AdLoadCallback parent)
	{
		super();
		this.parent = parent;
	}

	@Override
	public void a()
	{
		parent.adapter.interstitialAd = null;
	}

	@Override
	public void b(c.e.b.b.a.a e)
	{
		parent.adapter.interstitialAd = null;
	}

	@Override
	public void c()
	{}


	
}
