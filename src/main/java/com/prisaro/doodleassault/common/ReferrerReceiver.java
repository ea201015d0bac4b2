package com.prisaro.doodleassault.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/*
 * Reads the install referrer. It may arrive as a plain query string such as
 * utm_source=utm_source&utm_medium=utm_medium&utm_term=utm_term&utm_content=utm_content&utm_campaign=utm_campaign
 * or URL-encoded inside a full URL. The utm_campaign value is stored in the preferences.
 */

public class ReferrerReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		String referrerString = extras.getString("referrer");
		
		// Referrers of five characters or fewer are ignored.
		if(referrerString != null && referrerString.length() > 5)
		{
			try
			{
				// Decoded once, so an encoded referrer's %26 and %3D become the & and = separators
				// parsed below.
				referrerString = URLDecoder.decode(referrerString, "UTF-8");
			}
			catch(UnsupportedEncodingException | IllegalArgumentException uee)
			{
				//a malformed escape leaves the referrer as it arrived, to be parsed as it is
			}
			
			String referrerCampaign = null;
			String query;
			try
			{
				//Check between a URL and just the query portion of the string
				//Use whichever contains the "utm_campaign" entry
				URI uri = new URI(referrerString); //throws exception if it can't create the URI from the string
				// Tests query first, then path; with neither matching, the whole decoded string is
				// scanned.
				String queryFromUri = uri.getQuery();
				String pathFromUri = uri.getPath();
				
				//see if one of these contains "utm_campaign"
				if(queryFromUri != null && queryFromUri.contains("utm_campaign"))
					query = queryFromUri;
				else if(pathFromUri != null && pathFromUri.contains("utm_campaign"))
					query = pathFromUri;
				else
					query = referrerString;
			}
			catch(URISyntaxException uie)
			{
				//not a URI, so use the raw string if it has the campaign entry
				if(referrerString.contains("utm_campaign"))
					query = referrerString;
				else
					query = null;
			}
			
			if(query != null)
			{
				// Removes every question mark, not only a leading one.
				query = query.replace("?",""); //remove preceding question mark if query picked up from URL
				
				String[] nameValuePairs = query.split("&");
				for(String nvp : nameValuePairs)
				{
					// Only exact name=value pairs count. An empty value or a value containing '='
					// does not give two parts, so the pair is skipped.
					String nvpArray[] = nvp.split("=");
					if(nvpArray != null && nvpArray.length == 2)
					{
						String name = nvpArray[0].trim();
						String value = nvpArray[1].trim();
						
						if(name.equals("utm_campaign"))
						{
							// If the campaign appears more than once, the last one wins.
							referrerCampaign = value;
						}
					}								
				}
			}
			
			// An empty campaign never overwrites a stored one.
			if(referrerCampaign != null && referrerCampaign.length() > 0)
			{
				SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_gameValues, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(Constants.PREFS_referrerCampaign, referrerCampaign);
				editor.commit();
			}
		}
	}
}
