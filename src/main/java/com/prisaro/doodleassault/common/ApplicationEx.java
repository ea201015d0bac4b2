/*
 * Application-wide singleton that owns the game's shared services: display density values, the
 * achievements tracker, a pooled HTTP client, the Facebook session object, and a player id built
 * from the install id plus any stored referrer campaign. Every instance field is set in onCreate,
 * so the getters are only meaningful after it runs. Activities call the possibly* methods to show
 * a rating prompt or to send a periodic analytics event about installed packages; both are
 * throttled by values stored in the "gameValues" preferences. The server_* methods wrap a JSON
 * payload in a form POST through executeHttpPost and return the parsed reply, or null on failure.
 * They block, so callers run them in the background, as FacebookLoginAsyncRunner does.
 */
package com.prisaro.doodleassault.common;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationEx extends Application {
	private float mScale; // used for Density Independent Pixels (dp).
	private int mDensityDpi;
	private HttpClient mHttpClient;
	private SharedPreferences mPrefs;
	/**
	 * Single shared editor, committed by the rating and stats methods; each commit writes whatever
	 * edits it holds at that moment.
	 */
	SharedPreferences.Editor mEditor;
	public Achievements mAchievements;
	private Facebook mFacebook;
	/**
	 * Install id, optionally suffixed with the referrer campaign in onCreate; most server calls
	 * send it as install_id.
	 */
	private String mPlayerId;
	
	public final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public final String[] APP_PERMISSIONS = {"user_status", "email", "user_birthday"};
	/**
	 * Can be replaced through the system property. Endpoint names are appended directly, so the
	 * base must end with a slash. It must also use http, because createHttpClient registers only
	 * that scheme.
	 */
	private final String SERVER_SERVICE_URL = System.getProperty("doodleassault.server", "http://game-service.example/service/");
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Same preference file as mPrefs below; this local copy is used only for the campaign
		// lookup.
		SharedPreferences prefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		
		mHttpClient = createHttpClient();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScale = dm.density;
		mDensityDpi = dm.densityDpi;
		
		// Achievements opens the same "gameValues" file, so its flags share storage with the
		// rating and stats counters.
		mAchievements = new Achievements(this);
		
		mPrefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		
		mPlayerId = Installation.id(this); 
		mFacebook = new Facebook(APP_ID);
		
		// A campaign longer than 30 characters is cut to its first 30 plus "-TRUNC". A
		// 40-character value therefore adds 36 characters after "-CAMP-". An absent or empty
		// campaign leaves the id unchanged.
		String campaign = prefs.getString("referrerCampaign", null);
		if(campaign != null && campaign.length() > 0) {
			if(campaign.length() > 30) {
				campaign = campaign.substring(0, 30) + "-TRUNC";
			}
			mPlayerId += "-CAMP-" +  campaign;
		}
	}
	
	/**
	 * Convert Density Independent Pixels to actual pixels on the screen.
	 */
	public int dpsToPixels(int dps) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dps * mScale + 0.5f);
	}
	
	/**
	 * 
	 * @return Does this device's screen use medium pixel density.
	 */
	public boolean isMediumDensity() {
		return mDensityDpi == DisplayMetrics.DENSITY_MEDIUM;
	}
	
	public String getPlayerId() {
		return mPlayerId;
	}
	
	public Facebook getFacebook() {
		return mFacebook;
	}
	
	/**
	 * Returns a value from 0 to max-1; max must be positive or nextInt throws
	 * IllegalArgumentException. A new Random is created on each call.
	 */
	public int getRandomNumber(int max) {
		Random random = new Random();
		return random.nextInt(max);
	}
	
	/**
	 * Falls back to 0 if the package lookup fails.
	 */
	public int getCurrentVersion() {
		int versionNumber = 0;
		try {
		    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    versionNumber = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionNumber;
	}
	
	/**
	 * Each call while ratingShow is true raises and stores ratingCount. From the eighth call on,
	 * every call shows the dialog and returns true. Rate and Close clear ratingShow for good.
	 * Later resets the count, so the dialog returns after eight more calls. Returns false whenever
	 * nothing is shown.
	 */
	public boolean possiblyShowRatingDialog(final Context context) {
		int ratingCount = mPrefs.getInt("ratingCount", 0);
		boolean shouldShow = mPrefs.getBoolean("ratingShow", true);
	
		if(shouldShow) {
			++ratingCount;
			
			mEditor.putInt("ratingCount", ratingCount);
			mEditor.commit();
			
			if(ratingCount >= 8) {
				String[] possibleText = {"Like playing Doodle Assault? Show us some love by rating our app!",
										 "Rate our app for free candy (not really).",
										 "We'd love to hear what you think about Doodle Assault.",
										 "For every 5 star rating, a paper plane lives.",
										 "Tired? Frustrated? Take a break, and rate our app :)",
										 "Dood. Show us some love. Rate our app!"};
				
				// Kept final so all three button handlers can log the same text index as the Shown
				// event.
				final int pick = getRandomNumber(possibleText.length);
				
				HashMap<String, String> params = new HashMap<String, String>();
		    	params.put("Action", "Shown");
		    	params.put("Text", pick + "");
		    	FlurryAgent.onEvent("Rating", params);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(possibleText[pick])
					   .setCancelable(true)
					   .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					    	   HashMap<String, String> params = new HashMap<String, String>();
						       params.put("Action", "Rate");
						       params.put("Text", pick + "");
							   FlurryAgent.onEvent("Rating", params);
							   
					           mEditor.putBoolean("ratingShow", false);
					           mEditor.commit();
					           // Opens the store listing through an ACTION_VIEW intent after the
					           // prompt has been disabled permanently.
					           context.startActivity(new Intent(Intent.ACTION_VIEW,
									      Uri.parse("http://market.android.com/details?id=com.prisaro.doodleassault")));
					       }
					   }).setNeutralButton("Later", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					    	   HashMap<String, String> params = new HashMap<String, String>();
						       params.put("Action", "Later");
						       params.put("Text", pick + "");
							   FlurryAgent.onEvent("Rating", params);
							   
					           mEditor.putInt("ratingCount", 0);
					           mEditor.commit();
					       }
					   }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					    	   HashMap<String, String> params = new HashMap<String, String>();
						       params.put("Action", "Close");
						       params.put("Text", pick + "");
							   FlurryAgent.onEvent("Rating", params);
							   
					           mEditor.putBoolean("ratingShow", false);
					           mEditor.commit();
					           // Close dismisses the dialog explicitly; the other two buttons rely
					           // on the dialog's default dismissal on click.
					           dialog.cancel();
					       }
					   });
				builder.show();
				return true;
			} else {
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Reports at most once per 30 days. A stored timestamp of 0 means the report was never sent.
	 * Otherwise elapsed time is converted to whole days by long division, so 29.9 days counts as
	 * 29 and returns early. The timestamp is saved before collection starts, so a run that fails
	 * later still counts as a report.
	 */
	public void possiblyReportInstalledAppStats(Context context) { // check to see if other apps are installed on phone
		long lastReported = mPrefs.getLong("appDataCollected", 0);
		long currentTime = System.currentTimeMillis();
		
		if(lastReported != 0) {
			int days = (int) Math.floor((currentTime - lastReported) / (1000L * 60 * 60 * 24));
			if(days < 30) return;
		}
		
		mEditor.putLong("appDataCollected", currentTime);
		mEditor.commit();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Version", "1");
		
		PackageManager packageManager = context.getPackageManager();
		
		String marketPackages = "";
		
		try {
			// Lists the packages whose activities can handle the store-listing intent, joined with
			// " -- ". Any exception replaces the whole list with "Exception".
			Intent marketIntent = new Intent(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://market.android.com/details?id=com.prisaro.doodleassault")));
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(marketIntent,
					PackageManager.MATCH_DEFAULT_ONLY);
	        for(ResolveInfo resolveInfo: resolveInfos){
	                String pckg = resolveInfo.activityInfo.applicationInfo.packageName;
	                if(marketPackages.length() > 1) marketPackages += " -- ";
	                marketPackages += pckg;
	        }
		} catch(Exception e) {
			marketPackages = "Exception";
		}
		
		// Each probe below gives 0 when the package is absent, 1 when present, and 2 when the
		// lookup fails for another reason.
		int androidMarket = 0;
		try {
			packageManager.getPackageInfo("com.android.vending", 0);
			androidMarket = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			androidMarket = 2;
		}
		
		int appsBrain = 0;
		try {
			packageManager.getPackageInfo("com.appspot.swisscodemonkeys.apps", 0);
			appsBrain = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			appsBrain = 2;
		}
		
		int amazon = 0;
		try {
			packageManager.getPackageInfo("com.amazon.venezia", 0);
			amazon = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			amazon = 2;
		}
		
		int getJar = 0;
		try {
			packageManager.getPackageInfo("getjar.android.client", 0);
			getJar = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			getJar = 2;
		}
		
		int socio = 0;
		try {
			packageManager.getPackageInfo("com.gigamarket.sociomall", 0);
			socio = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			socio = 2;
		}
		
		int flash = 0;
		try {
			packageManager.getPackageInfo("com.adobe.flashplayer", 0);
			flash = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			flash = 2;
		}
		
		int facebook = 0;
		try {
			packageManager.getPackageInfo("com.facebook.katana", 0);
			facebook = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			facebook = 2;
		}
		
		int twitter = 0;
		try {
			packageManager.getPackageInfo("com.twitter.android", 0);
			twitter = 1;
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Exception e) {
			twitter = 2;
		}
		
		// The twitter flag falls back to two alternative client packages, each probed only if no
		// earlier one was found. The last probe decides, so a 2 from an earlier probe can become 0
		// or 1.
		if(twitter != 1) {
			twitter = 0;
			try {
				packageManager.getPackageInfo("com.handmark.tweetcaster", 0);
				twitter = 1;
			} catch (PackageManager.NameNotFoundException e) {
			} catch(Exception e) {
				twitter = 2;
			}
		}
		
		if(twitter != 1) {
			twitter = 0;
			try {
				packageManager.getPackageInfo("com.seesmic", 0);
				twitter = 1;
			} catch (PackageManager.NameNotFoundException e) {
			} catch(Exception e) {
				twitter = 2;
			}
		}
		
		// Space-separated codes in a fixed order, e.g. "1 0 0 0 0 1 1 0"; each position identifies
		// which package was probed.
		String info = androidMarket  + " " + appsBrain  + " " + amazon  + " " +
					  getJar  + " " + socio  + " " +
					  flash  + " " + facebook  + " " + twitter;
		
		params.put("Info", info);
		params.put("MarketPackages", marketPackages);
		FlurryAgent.onEvent("Apps", params);
	}
	
	@Override
	public void onLowMemory() {
		// Replaces the client after shutting down its pool; getHttpClient returns whichever
		// instance is current at call time.
		super.onLowMemory();
		shutdownHttpClient();
		mHttpClient = createHttpClient();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		shutdownHttpClient();
	}
	
	public HttpClient getHttpClient() {
        return mHttpClient;
    }

    private HttpClient createHttpClient()
    {
        HttpParams params = new BasicHttpParams();
     
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
     
        // Connect and read timeouts are 10 seconds each.
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
     
        // With stale checks off, a dead pooled connection surfaces as an exception on execute,
        // which executeHttpPost catches and retries.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
     
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        // The thread-safe pool lets several background tasks share this one client.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
     
        return new DefaultHttpClient(conMgr, params);
    }

    private void shutdownHttpClient()
    {
        // The null checks let this run even if no client has been created.
        if(mHttpClient != null && mHttpClient.getConnectionManager() != null)
        {
            mHttpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Makes up to three attempts. The JSON travels as the form field "json", and a 200 reply body
     * is parsed into a JSONObject. A non-200 status returns null at once, with no retry. Any
     * exception, including a parse failure, sleeps 3.5 seconds and tries again. A full failure can
     * therefore block for three timeouts plus 10.5 seconds before returning null.
     */
    private JSONObject executeHttpPost(String url, JSONObject json) {
    	for(int i = 0; i < 3; ++i) {
    		try {
	    		HttpPost request = new HttpPost(url);
	    		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	    		postParameters.add(new BasicNameValuePair("json", json.toString()));
	    		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
	    		request.setEntity(formEntity);
	    		HttpResponse response = mHttpClient.execute(request);
	    		
	    		if (response.getStatusLine().getStatusCode() != 200) {
	    			// Drains the body so the pooled connection can be reused.
	    			response.getEntity().consumeContent();
	    			return null;
	    		}
	    		
	    		String entityString = EntityUtils.toString(response.getEntity());
	    		 
	    		return new JSONObject(entityString);
	    	} catch (Exception e) {
	    		try {
	    			// An interrupt only ends the pause early; the loop still goes on to the next
	    			// attempt.
	    			Thread.sleep(3500);
	    		} catch (InterruptedException e1) {
	    		}
	    		continue;
	    	}
    	}
    	
    	return null;
    }
    
    /**
     * Sends the token, expiry and install id; returns null if building the JSON fails or the
     * request fails.
     */
    public JSONObject server_facebook_login(String access_token, long access_expiry) {
    	JSONObject send = new JSONObject();
    	try {
			send.put("access_token", access_token);
			send.put("access_expiry", access_expiry);
			send.put("install_id", mPlayerId);
			return executeHttpPost(SERVER_SERVICE_URL + "auth/facebook_login", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * Asks the server whether the given event earns a code for this install; null on any failure.
     */
    public JSONObject server_generate_gift(String event_type) {
    	JSONObject send = new JSONObject();
    	try {
			send.put("event_type", event_type);
			send.put("install_id", mPlayerId);
			return executeHttpPost(SERVER_SERVICE_URL + "check_code_earned", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    
    /**
     * Submits free-text feedback with a contact email; null on any failure.
     */
    public JSONObject server_submit_feedback(String email, String feedback) {
    	JSONObject send = new JSONObject();
    	try {
			send.put("email", email);
			send.put("content", feedback);
			send.put("install_id", mPlayerId);
			
			return executeHttpPost(SERVER_SERVICE_URL + "submit_feedback", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * Sends a code to redeem for this install id; null on any failure.
     */
    public JSONObject server_redeem_gift(String code) {
    	JSONObject send = new JSONObject();
    	try {
			send.put("code", code);
			send.put("install_id", mPlayerId);
			
			return executeHttpPost(SERVER_SERVICE_URL + "redeem_code", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * The only server call that omits install_id; it sends just the Facebook token and expiry.
     */
    public JSONObject server_facebook_friends(String access_token, long access_expiry) {
    	JSONObject send = new JSONObject();
    	try {
			send.put("access_token", access_token);
			send.put("access_expiry", access_expiry);
			
			return executeHttpPost(SERVER_SERVICE_URL + "check_facebook_friends", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * Registers an email address against the install id.
     */
    public JSONObject server_submit_email(String email) {
    	JSONObject send = new JSONObject();
    	try {
			send.put("email", email);
			send.put("install_id", mPlayerId);
			
			return executeHttpPost(SERVER_SERVICE_URL + "submit_email", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * Reports the installed versionCode (0 if unknown) so the server can reply with update
     * information.
     */
    public JSONObject server_get_updates() {
    	JSONObject send = new JSONObject();
    	int versionNumber = getCurrentVersion();
    	try {
			send.put("install_id", mPlayerId);
			send.put("version", versionNumber);
			
			return executeHttpPost(SERVER_SERVICE_URL + "get_updates", send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    	
    }
    
    /**
     * Reads the token and expiry from the shared Facebook object on the background thread and
     * returns the server reply, which may be null.
     */
    public class FacebookLoginAsyncRunner extends AsyncTask<Void, Void, JSONObject> {
    	@Override
		protected JSONObject doInBackground(Void... params) {
			return server_facebook_login(mFacebook.getAccessToken(), mFacebook.getAccessExpires());
		}
    }
}
