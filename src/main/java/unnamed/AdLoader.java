/*
 * Fetches one advertisement over HTTP and reports it to an AdsListener. The static methods loadAds
 * and fetchUserAgent take the loader instance and share the static userAgent and defaultUserAgent
 * fields. loadAds POSTs the ad parameters to adUrl and copies fields from the JSON reply into
 * instance fields. It then downloads the image, pings the beacon and hands the listener a Vector.
 * fetchUserAgent caches the user agent in PreferenceStore under userAgentKey after the first
 * successful server lookup.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader {

	private String adUrl = "http://api.northwind.example/Advertisement/1.1/GetAds";
	private String userAgentUrl = "http://api.northwind.example/Advertisement/1.1/GetUserAgent?model=";
	private String setUserAgentUrl = "http://api.northwind.example/Advertisement/1.1/SetUserAgent?model="; 
	private int width=240, height=320;
	private MIDlet midlet;
	private Image adImage=null;
	private String clickUrl="";
	private String adId="",showAt="",isAdFound="",beaconUrl="";
	/**
	 * Shared by all instances and sent as the ua form field; it is held in URL-encoded form.
	 */
	public static String userAgent="";
	/**
	 * Raw user agent that httpGet sends as the User-Agent header; it stays empty unless
	 * fetchUserAgent gets a usable server reply.
	 */
	private static String defaultUserAgent="";
	private AdsListener listener=null;
    private String adText,userAgentKey="deviceuseragent";
    private String appStore="other";
    private String wrapperName="";
    /**
     * Goes only from 0 to 1, so across all instances this constructor starts at most one
     * LoaderThread.
     */
    private static int instanceCount=0;
	
	public AdLoader(MIDlet midlet, String adId, int width, int height, AdsListener listener, String store,String wrapperName) 
	{
		try
		{
			this.midlet = midlet;
			this.adId = adId;
			this.width=width;
			this.height=height;
			this.listener=listener;
			this.appStore=store;
			this.wrapperName=wrapperName;
			// Re-encoding is harmless: urlEncode's output contains only '%', hex digits and
			// characters it does not rewrite. So "a b" becomes "a%20b" and stays so on later
			// calls.
			userAgent=urlEncode(userAgent);
			if(AdLoader.instanceCount==0)
			{
				new LoaderThread(this).start();
				AdLoader.instanceCount++;
				System.out.println("Count = "+AdLoader.instanceCount);
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	
	public final void fetchAds() 
	{
		// Returns at once; each call starts a new SetupThread that does the work.
		new SetupThread(this).start();
		
	}
	/**
	 * Percent-encodes only space, '/', '<', '>', ':' and '-', and copies every other character,
	 * including '&', '=' and '%', unchanged. Example: "ab c/1-2" becomes "ab%20c%2F1%2D2".
	 */
	private static String urlEncode(String url) {
		
		
		
        int i = 0;
 
        StringBuffer encoded = new StringBuffer();
 
        char c;
 
        while (i < url.length()) {
 
                c = url.charAt(i);
 
                switch (c) {
                        case ' ':
 
                                encoded.append("%20");
                                break;
                        case '/':
 
                                encoded.append("%2F");
 
                                break;
                        case '<':
 
                                encoded.append("%3C");
                                break;
                        case '>':
 
                                encoded.append("%3E");
                                break;
                        case ':':
 
                                encoded.append("%3A");
                                break;
                        case '-':
 
                                encoded.append("%2D");
                                break;

                        default:
 
                                encoded.append(c);
                                break;
                }
                i++;
        }
        return encoded.toString();
}
	/**
	 * Turns a JsonException into "", so callers test missing keys with equalsIgnoreCase instead of
	 * null checks.
	 */
	private static String getJsonString(JsonParser jsonParser, String key) 
	{
		String result = "";
		try 
		{
			result = jsonParser.getString(key);
		} catch (JsonException e) 
		{
			result="";
			e.printStackTrace();
		}	
		return result;
	}
	

	/**
	 * Returns null if the download or the decoding fails; a null buffer from httpGet also ends in
	 * the catch. loadAds then skips the beacon and the full-screen follow-up.
	 */
	private Image loadImage(String url) 
	{
		Image img=null;
		System.out.println("10 "+url);
		try 
		{
			byte[] buffer = httpGet(url);
			System.out.println("11"+buffer.toString());
			if(buffer[0]==0xFF && buffer[1] ==0xD8)
			{
				System.out.println("Image Length valid ");
			}
			System.out.println("12");
			// createImage decodes the whole buffer in any image format the platform supports.
			img= Image.createImage(buffer, 0, buffer.length);
			System.out.println("12");
			
		} catch (Exception e) 
		{
			System.out.println(e.toString());
		}
		System.out.println("13");
		return img;
	}
	

	/**
	 * Open the specified URL.
	 * 
	 * @param url The URL of the resource to be opened.
	 */
	public final void openUrl(String url)
	{
		try 
		{
			// platformRequest hands the URL to the device; a ConnectionNotFoundException is only
			// printed.
			midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * POSTs the ad request as a form body. Returns the response bytes, or null when the connection
	 * cannot be opened, the status is not 200 or any exception occurs.
	 */
	private byte[] postRequest(String url)
	{
		byte[] buffer=null;
		HttpConnection httpConn=null;
		try 
		{
			 try
			 {
	                // Try to open the connection
	                httpConn = (HttpConnection) Connector.open(url);
	            }
	            // If connection fails
	            catch(IOException error)
	            {
                   
	            }
	            // If could't connect
	            catch (Exception e)
	            {
                    
	            }

		
			// Get the ready state of connection
			// If the connection is ready
			if(httpConn != null)
			{
				
					httpConn.setRequestMethod(HttpConnection.POST);
					httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					OutputStream os=httpConn.openOutputStream();
					String data="";
					
					// Values are appended without further encoding: userAgent is already encoded,
					// while adId, appStore and wrapperName go out as given. Example body:
					// aid=7&width=240&height=320&ua=...&AppStore=other&wrapper=...
					data="aid="+adId;
					data=data+"&width="+width;
					data=data+"&height="+height;
					data=data+"&ua="+userAgent;
					data=data+"&AppStore="+this.appStore;
					data=data+"&wrapper="+this.wrapperName;
					System.out.println(data);
					// The body must be written before getResponseCode, which sends the request and
					// moves the connection to the connected state.
					os.write(data.getBytes());
					
					StringBuffer dataSb=new StringBuffer();
					
					// Any status other than 200 leaves buffer null.
					if(httpConn.getResponseCode() == HttpConnection.HTTP_OK) 
					{
		                // Get the InputStream
		                DataInputStream input = httpConn.openDataInputStream();

		                // Retrieve the length of the response
		                int length = (int) httpConn.getLength();
		                // Read the data into buffer
		                buffer = readResponse(input, length);
		                // Close the InputStream
		                input.close();
		            }


			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		finally 
		{
			try 
			{
				httpConn.close();
				System.gc();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
		return buffer;
	}
	/**
	 * Reads exactly length bytes when the length is known (>= 0), or reads until end of stream
	 * when getLength gave -1. Example: length 2500 reads chunks of 1024, 1024 and 452. If the
	 * stream ends after 2000 bytes, it throws EOFException rather than returning a short array.
	 */
	private static byte[] readResponse(DataInputStream input, int length) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int total = 0;
		while (length < 0 || total < length) {
			int max = chunk.length;
			// Caps the last read so no bytes beyond the declared length are consumed.
			if (length >= 0 && length - total < max) {
				max = length - total;
			}
			int n = input.read(chunk, 0, max);
			if (n == -1) {
				break;
			}
			baos.write(chunk, 0, n);
			total += n;
		}
		byte[] result = baos.toByteArray();
		baos.close();
		if (length >= 0 && total < length) {
			throw new EOFException();
		}
		return result;
	}
	/**
	 * GETs a URL with defaultUserAgent as the header and follows up to five redirects. Returns the
	 * body, or null on any failure.
	 */
	private static byte[] httpGet(String url) 
	{
		byte[] buffer=null;
		HttpConnection httpConn=null;
		try 
		{
			 try
			 {
	                // Try to open the connection
	                httpConn = (HttpConnection) Connector.open(url);
	            }
	            // If connection fails
	            catch(IOException error)
	            {
                   
	            }
	            // If could't connect
	            catch (Exception e)
	            {
                    
	            }

		
			// Get the ready state of connection
			// If the connection is ready
			if(httpConn != null)
			{
				
				 // Set up the request method and relevant headers
                httpConn.setRequestMethod(HttpConnection.GET);
                httpConn.setRequestProperty("User-Agent", defaultUserAgent);


                // Gets the status of the request
                int status = httpConn.getResponseCode();

                // Follow at most 5 redirections
                int numRedirect = 0;
                // Only 307, 302 and 301 are followed. After five hops, a status that still
                // redirects fails the 200 check below and yields null.
                while (numRedirect < 5 && (status == HttpConnection.HTTP_TEMP_REDIRECT || status == HttpConnection.HTTP_MOVED_TEMP || status == HttpConnection.HTTP_MOVED_PERM)) {
                    // Extract the new location of the page
                    String newURL = httpConn.getHeaderField("location");
                    // Close the current connection and reopen using the new location
                    httpConn.close();
                    System.gc();
                    // Open a new HttpConnection
                    httpConn = (HttpConnection) Connector.open(newURL);
                    // Set up the request method and relevant headers
                    httpConn.setRequestMethod(HttpConnection.GET);
                    httpConn.setRequestProperty("User-Agent", defaultUserAgent);
                    // Check for new status
                    status = httpConn.getResponseCode();
                    // Increase the redirections count
                    numRedirect++;
                }
                // If the request succeeded
                if (status == HttpConnection.HTTP_OK) {
                    // Get the InputStream
                    DataInputStream input = httpConn.openDataInputStream();

                    // Retrieve the length of the response
                    int length = (int) httpConn.getLength();
                    // Read the data into buffer
                    buffer = readResponse(input, length);
                    // Close the InputStream
                    input.close();
                      
                }
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		finally 
		{
			try 
			{
				// httpConn is null when Connector.open failed, so it is closed only if it was
				// opened.
				if(httpConn != null)
				{
					httpConn.close();
				}
				System.gc();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
		return buffer;
	}
	

	
	/**
	 * Calls adsReceivedError(-1) only if an exception escapes the outer block. Otherwise it calls
	 * adsReceived, with an empty Vector when the POST fails, the reply does not start with '{', or
	 * isAdFound is not "true".
	 */
	static void loadAds(AdLoader oAdLoader)
	{
		Vector adVector=new Vector();
	   try
	   {
        System.getProperty("microedition.locale");
        String json = null;
        byte[] buffer;
        if((buffer=oAdLoader.postRequest(oAdLoader.adUrl))!=null)
        {
   	         json = new String(buffer);
        }
        if(json!=null)
        {
        // The length test rejects a bare "{}" as carrying no ad.
        if(json.startsWith("{") && json.length()>2)
        {
	        System.out.println("Json  new = "+json);
	        
	        JsonParser jsonParser=null;
	        // Only beaconUrl is reset. clickUrl, adText, showAt, isAdFound and adImage keep an
	        // earlier call's values on this instance until they are reassigned below.
	        oAdLoader.beaconUrl="";
	        
	        try
	        {
	        	
	        	jsonParser = new JsonParser(json);
	        	 System.out.println("1");
	            oAdLoader.clickUrl=getJsonString(jsonParser, "url");
	            System.out.println("2");
	            String imageUrl = getJsonString(jsonParser, "image");
	            System.out.println("3");
	            getJsonString(jsonParser, "type");
	            System.out.println("4");
	            oAdLoader.adText=getJsonString(jsonParser, "text");
	            System.out.println("5");
	            oAdLoader.showAt=getJsonString(jsonParser, "ShowAt");
	            System.out.println("6");
	            oAdLoader.isAdFound=getJsonString(jsonParser, "isAdFound");
	            System.out.println("7");
	            oAdLoader.beaconUrl=getJsonString(jsonParser, "BeaconURL");
	            System.out.println("8");

	            // The image is fetched first; the beacon and the full-screen request happen only
	            // if it decodes.
	            oAdLoader.adImage=oAdLoader.loadImage(imageUrl);
	            System.out.println("9");
	            if(oAdLoader.adImage!=null)
	            {
	            	// A beacon value of "false" or "" (in any case) means there is no beacon to
	            	// ping.
	            	if(!(oAdLoader.beaconUrl.equalsIgnoreCase("false"))&&!(oAdLoader.beaconUrl.equalsIgnoreCase("")))
	            	{
	            		System.out.println("10");
	            		parseBeaconData(oAdLoader.beaconUrl,oAdLoader);
	            		System.out.println("11");
	            	}
	            	// For full-screen ads the click URL is fetched with a GET and its body
	            	// discarded.
	            	if(oAdLoader.showAt.equalsIgnoreCase("full"))
	            	{
	            		httpGet(oAdLoader.clickUrl);
	            	}
	            	
	            }
	       
	        } catch (JsonException ex) 
	        {
	        	
	        	System.out.println("Json Parser Ex");
	            ex.printStackTrace();
	        } catch (Exception e) 
	        {
	        	 System.out.println("Json Parser Ex");
	            e.printStackTrace();
	        }
	        System.out.println("Json Parser end");

	        // The Vector order is image, click URL, beacon URL, text. adImage can still be null
	        // here if the image failed but the server reported isAdFound "true".
	        if(oAdLoader.isAdFound.equalsIgnoreCase("true"))
	        {
	        	adVector.addElement(oAdLoader.adImage);
	        	adVector.addElement(oAdLoader.clickUrl);
	        	adVector.addElement(oAdLoader.beaconUrl);
	        	adVector.addElement(oAdLoader.adText);
	        }
	        
        }
        }
	   }
	   catch(Exception e)
	   {
		   oAdLoader.listener.adsReceivedError(-1);
		   return;
	   }
	      
		oAdLoader.listener.adsReceived(adVector);
	}
	
	/**
	 * GETs the beacon URL and only logs the reply. A failed request gives a null buffer, and new
	 * String then throws, which is caught here.
	 */
	private static  void parseBeaconData(String beaconUrl,AdLoader oAdLoader)
	{
		try
	      {
	           System.out.println("parseBeaconData = "+beaconUrl);
	           
	           byte[] buffer=AdLoader.httpGet(beaconUrl);
	           String beaconResponse =new String(buffer);
	           System.out.println("Becon Resposce = "+beaconResponse);
	      } catch (Exception e)
	      {
	          e.printStackTrace();
	      }
	}
	/**
	 * Uses the stored user agent if it is non-empty; in that case only userAgent is set and
	 * defaultUserAgent stays empty. Otherwise it asks the server, keyed by the encoded
	 * microedition.platform. If the reply is "false" or empty, it opens setUserAgentUrl through
	 * platformRequest and returns with the fields unchanged.
	 */
	static void fetchUserAgent(AdLoader oAdLoader) 
	{
		// Relies on readValue returning a non-null string, since equalsIgnoreCase is called on it.
		String userAgent = PreferenceStore.readValue(oAdLoader.userAgentKey);
		if (!userAgent.equalsIgnoreCase("")) 
		{
			AdLoader.userAgent=userAgent;
		} else 
		{
			
			String requestURL = oAdLoader.userAgentUrl+AdLoader.urlEncode(System.getProperty("microedition.platform"));
            String response = "";
            byte[] buffer;
            if((buffer=httpGet(requestURL))!=null)
            {
      	         response = new String(buffer);
            }
            if(response.equalsIgnoreCase("false")||response.equalsIgnoreCase(""))
            {
            	String setRequestURL=oAdLoader.setUserAgentUrl + AdLoader.urlEncode(System.getProperty("microedition.platform"));
            	 try 
     			{
     				oAdLoader.midlet.platformRequest(setRequestURL);
     			} catch (ConnectionNotFoundException  e1) 
     			{

     				e1.printStackTrace();
     			} 
            	return;
            }
            else
            {
            	AdLoader.userAgent = response;
            	AdLoader.defaultUserAgent = response;
            	AdLoader.userAgent=AdLoader.urlEncode(AdLoader.userAgent);
            	// The encoded form is what gets stored, so later runs load an already encoded
            	// value, which the constructor's re-encoding leaves unchanged.
            	PreferenceStore.writeValue(oAdLoader.userAgentKey, AdLoader.userAgent);
            }
		}

	}
}
