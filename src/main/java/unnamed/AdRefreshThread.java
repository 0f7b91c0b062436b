package unnamed;

final class AdRefreshThread implements Runnable
{
	private final AdManager loader;
	
	AdRefreshThread(AdManager loader)
	{
		this.loader = loader;
	}
	
	public final void run()
	{
		while (true)
		{
			try
			{
				if ((loader.adImage == null) || (loader.pendingImage == null))
				{
					//request a new ad while none is loaded
					loader.adManager.fetchAds();
					System.out.println("IN GETAD");
				}
				Thread.sleep(15000);
			}
			catch (Exception e)
			{
				
			}
		}
	}
}
