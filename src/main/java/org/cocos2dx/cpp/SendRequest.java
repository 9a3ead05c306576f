/*
 * Polls ad servers over HTTP on Timer threads, then passes the returned ad URLs and counter values
 * to MyAd. ShowAds and ShowSecondAds each add a repeating task to the caller's Timer, and
 * LoadFullPageAD runs a single request on its own Timer. Each entry point first copies identifiers
 * from MyAd into shared static fields, which the request URLs read. A later call therefore
 * overwrites the values that earlier tasks use. Banner responses hold two sections split by
 * "~~~~~", each split by ":::::" into fields, with the URL at index 0 and an integer at index 2.
 */
package org.cocos2dx.cpp;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SendRequest {
	private final static String adLink_1="https://ads.example/adsfetch/ah.aspx";
	private final static String adLink_2="https://ads.example/adsfetch/ah1.aspx";
	private final static String fullpageAdLink="https://ads.example/AdsFetch/Fullpage.aspx";
	/**
	 * Snapshots copied from MyAd by whichever entry point ran last; all scheduled tasks share
	 * them.
	 */
	static String googleAdId,geos,userAgent,imei;
	static boolean geosReady;
	
	/**
	 * Milliseconds: tasks run first after 10 s and then every 20 s.
	 */
	private static final int adInterval=20000;
	private static final int firstAdDelay=10000;
	static int companyId,productId;
	public static String fullPageAdPath;
	/**
	 * @see To fetch Top/Bottom Banner advertisement
	 * @param timer
	 * 
	 * **/
	
	protected static void ShowAds(Timer timer) {
	  	 
		 // Values are copied at scheduling time, so later changes in MyAd reach running tasks only
		 // after another entry-point call.
		 googleAdId = MyAd.googleAdId;
		 geos = MyAd.geos;
	  	 userAgent = MyAd.userAgent;
	  	 companyId = MyAd.companyId;
	  	 productId = MyAd.productId;
	  	 geosReady = MyAd.geosReady;
	  	 imei = MyAd.getInstance().getImei();
	 
	  	// A null timer means nothing is scheduled, though the static fields are still overwritten.
	  	if(timer!=null){
	  		
	  		// Fixed-rate scheduling: if a run is delayed, later runs are fired closer together to
	  		// catch up to the 20 s cadence.
	  		timer.scheduleAtFixedRate(new TimerTask() {
	  			
	  			
	  			@Override
	  			public void run() {
	  				
	  				  EstablishLink();
	  			}
	  			 
	  			 
	  			private  void EstablishLink(){
	  				 try{
	  					// Unlike the second-banner task, this reads the IMEI fresh from MyAd on
	  					// each run. Geos is sent as the text "null" when geosReady is false.
	  					String adPath = adLink_1+"?pid="+productId+"&Cid="+companyId+"&imei="+MyAd.getInstance().getImei()+"&GAdId="+googleAdId
	  							+"&Geos="+(geosReady?geos:"null");
	  				
			  		
			  		// A new client is created per run and its connection manager is shut down
			  		// after a response.
			  		HttpClient hc = new DefaultHttpClient();
			  		HttpGet request = new HttpGet(adPath);
			  		request.setHeader("User-Agent", userAgent);
		 	
			  		HttpResponse rp = hc.execute(request);
			  		
			  		// Responses other than HTTP 200 are dropped without parsing.
			  		if(rp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				  		   
				  		   String Response_String = EntityUtils.toString(rp.getEntity());
				  		   StringSplitter(Response_String);
			  		   }
			  		hc.getConnectionManager().shutdown();
	  				}catch (IOException e) {
	  					// Only IOException triggers MyAd's CallLocal.
	  					MyAd.getInstance().CallLocal();
	  				}
	  				}
	  			 
	  			private void StringSplitter(String response_String){
	  				try{
	    	    		String tempUrlString[] = new String[3];
	    	    		String tempbottomUrlString[]=new String[3];
	    	    		if(response_String!=null){
	    	    		   
	    	    		   // Example: "t:::::x:::::3~~~~~b:::::y:::::5" gives top URL "t", bottom
	    	    		   // URL "b", tA=3 and tB=5.
	    	    		   String ArrAdd[]=response_String.split("~~~~~");
	    	    		   if(ArrAdd.length>0){
		    	    			tempUrlString = ArrAdd[0].split(":::::");
		    	    			tempbottomUrlString=ArrAdd[1].split(":::::");
	    	    		   }
	    	    		   // The URL hand-off has its own try, so a failure there does not stop
	    	    		   // the counter parsing below.
	    	    		   try{
	    	    		   MyAd.topUrl = tempUrlString[0];
	    	    		   MyAd.bottomUrl=tempbottomUrlString[0];
	    	    		   MyAd.getInstance().CallNet();
	    	    		   }catch (Exception e) { e.printStackTrace(); }
	    	    		   
	    	    		   int tA;
	    	    		   int tB;
	    	    		   
	    	    		   // A missing or non-numeric third field throws into the outer catch,
	    	    		   // which skips CheckForCounter for that run.
	    	    		   tA = Integer.parseInt(tempUrlString[2].trim());
	    	    		   tB = Integer.parseInt(tempbottomUrlString[2].trim());
		    	    	   
	    	    		 MyAd.getInstance().CheckForCounter(tA, tB);
	    	    		}
	    	    		
	    	    		
	    	    	} catch (Exception e) {
	    	    			e.printStackTrace();

	    	    	}
	  				 
	  			}
	 
			}, firstAdDelay, adInterval);	
		}
	}
	
	
	/**
	 * @see To fetch Second Top/Bottom Banner advertisement
	 * @param secondTimer
	 * 
	 * **/
	protected static void ShowSecondAds(Timer secondTimer) {
  
		 googleAdId = MyAd.googleAdId;
		 geos = MyAd.geos;
	  	 userAgent = MyAd.userAgent;
	  	 companyId = MyAd.companyId;
	  	 productId = MyAd.productId;
	  	 geosReady =  MyAd.geosReady;
	  	 imei = MyAd.getInstance().getImei();
	  	
	  	if(secondTimer!=null){
	  		
	  		// Same 10 s delay and 20 s period as ShowAds, but on the second timer.
	  		secondTimer.scheduleAtFixedRate(new TimerTask() {
	  			
	  			
	  			@Override
	  			public void run() {
	  				
	  				  EstablishLink();
	  			}
	  			 
	  			 
	  			private  void EstablishLink(){
	  				 try{
	  					// Uses the second endpoint and the IMEI snapshot taken at scheduling time.
	  					String adPath = adLink_2+"?pid="+productId+"&Cid="+companyId+"&imei="+imei+"&GAdId="+googleAdId
	  							+"&Geos="+(geosReady?geos:"null");
	  					
			  		
			  		HttpClient hc = new DefaultHttpClient();
			  		HttpGet request = new HttpGet(adPath);
			  		request.setHeader("User-Agent", userAgent);
		 	
			  		HttpResponse rp = hc.execute(request);
			  		
			  		if(rp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				  		   
				  		   String Response_String = EntityUtils.toString(rp.getEntity());
				  		   StringSplitter(Response_String);
			  		   }
			  		hc.getConnectionManager().shutdown();
	  				}catch (IOException e) {
	  					// Network failures fall back to MyAd's CallLocal, as in ShowAds.
	  					MyAd.getInstance().CallLocal();
	  				}
	  				}
	  			 
	  			private void StringSplitter(String response_String){
	  				try{
	    	    		String tempUrlString[] = new String[3];
	    	    		String tempbottomUrlString[]=new String[3];
	    	    		if(response_String!=null){
	    	    		   
	    	    		   // Same two-section format as ShowAds, and the parsed results go to the
	    	    		   // same MyAd fields.
	    	    		   String ArrAdd[]=response_String.split("~~~~~");
	    	    		   if(ArrAdd.length>0){
		    	    			tempUrlString = ArrAdd[0].split(":::::");
		    	    			tempbottomUrlString=ArrAdd[1].split(":::::");
	    	    		   }
	    	    		   try{
	    	    		   MyAd.topUrl = tempUrlString[0];
	    	    		   MyAd.bottomUrl=tempbottomUrlString[0];
	    	    		   MyAd.getInstance().CallNet();
	    	    		   }catch (Exception e) { e.printStackTrace(); }
	    	    		   
	    	    		   int tA;
	    	    		   int tB;
	    	    		   
	    	    		   tA = Integer.parseInt(tempUrlString[2].trim());
	    	    		   tB = Integer.parseInt(tempbottomUrlString[2].trim());
		    	    	   
	    	    		 MyAd.getInstance().CheckForCounter(tA, tB);
	    	    		}
	    	    		
	    	    		
	    	    	} catch (Exception e) {
	    	    			e.printStackTrace();

	    	    	}
	  				 
	  			}
	 
			}, firstAdDelay, adInterval);	
		}
	}
	/**
	 * @see To fetch FullPage advertisement
	 * **/
	
	protected static void LoadFullPageAD(){
		googleAdId = MyAd.googleAdId;
		 geos = MyAd.geos;
	  	 userAgent = MyAd.userAgent;
	  	 companyId = MyAd.companyId;
	  	 productId = MyAd.productId;
	  	 geosReady =  MyAd.geosReady;
	  	 imei = MyAd.getInstance().getImei();
		 // A Timer created per call, used for a single background run.
		 Timer t = new Timer();
	  	if(t!=null){
	  		
	  		// A delay of 0 runs the request at once on the timer's own thread.
	  		t.schedule(new TimerTask() {
	  			
	  			
	  			@Override
	  			public void run() {
	  				
	  				  EstablishLink();
	  				  // Cancelling after the single run ends this timer's thread.
	  				  t.cancel();
	  			}
	  			 
	  			 
	  			private  void EstablishLink(){
	  				 try{
	  					// Kept in a public static field, so it holds the most recent full-page
	  					// request URL; it adds the rotation from InitializeWebView.
	  					fullPageAdPath = fullpageAdLink+"?pid="+productId+"&Cid="+companyId+"&imei="+imei+"&GAdId="+googleAdId
	  							+"&Geos="+(geosReady?geos:"null")+"&SRotation="+InitializeWebView.rotation;
			  		HttpClient fullhc = new DefaultHttpClient();
			  		HttpGet fullrequest = new HttpGet(fullPageAdPath);
			  		fullrequest.setHeader("User-Agent", userAgent);
		 	
			  		HttpResponse fullrp = fullhc.execute(fullrequest);
			  		
			  		if(fullrp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				  		   
				  		   String Response_String = EntityUtils.toString(fullrp.getEntity());
				  		   if(Response_String!=null){
				  			   ResponseSplitter(Response_String);
				  		   }
			  		   }
			  		// IOException here is only printed; there is no fallback call as in the banner
			  		// tasks.
			  		fullhc.getConnectionManager().shutdown();
	  				}catch (IOException e) { e.printStackTrace(); }
	  			}
	  			 
	  			private void ResponseSplitter(String response){
	  				try{
	    	    		if(response!=null){
	    	    			// Example: "u:::::4" sets fullPageUrl to "u", calls showfull, then
	    	    			// CheckForFullPageCounter(4).
	    	    			String ArrResponse[]=response.split(":::::");
	    	    			try{
	    	    			MyAd.fullPageUrl = ArrResponse[0];
	    	    			int l = MyAd.fullPageUrl.getBytes().length;
	    	    			// An empty URL skips showfull. Any exception in this inner block is
	    	    			// discarded without logging.
	    	    			if(l!=0){
	    	    				
	    	    				MyAd.getInstance().showfull();
	    	    			}
	    	    			}catch (Exception e) {}
	    	    			 // Parsed outside the inner try, so a missing second field reaches the
	    	    			 // outer catch and skips the counter check.
	    	    			 int fVal = Integer.parseInt(ArrResponse[1].trim());
	    	    			
	    	    			 MyAd.getInstance().CheckForFullPageCounter(fVal);
	    	    		}
	    	    		
	  				}catch (Exception e) { e.printStackTrace();}
	  			}
	  		}, 0);	
	  	}	
	}

}
