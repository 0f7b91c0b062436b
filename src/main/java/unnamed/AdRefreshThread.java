/*
 * Runs forever, every 15 seconds asking the manager's ad loader to fetch ads while either ad image
 * is null; exceptions are swallowed so polling continues.
 */
package unnamed;

final class AdRefreshThread implements Runnable
{
	private final AdManager manager;
	
	AdRefreshThread(AdManager manager)
	{
		this.manager = manager;
	}
	
	public final void run()
	{
		while (true)
		{
			try
			{
				if ((manager.adImage == null) || (manager.pendingImage == null))
				{
					//request a new ad while none is loaded
					manager.adLoader.fetchAds();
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
