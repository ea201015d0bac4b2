/*
 * Lists the Facebook friends passed in as a JSON string and grants rewards by how many there are.
 * It logs which screen asked for the check. With one or more friends it unlocks all store
 * upgrades, and with three or more all unlockables, each only if the matching "gameValues" flag is
 * not already set, and reports a result of 1 to the caller. Each friend's name and uid then fill
 * the list adapter.
 */
package com.prisaro.doodleassault.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.facebook.Friend;
import com.prisaro.doodleassault.common.facebook.FriendsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListActivity extends ListActivity{
	
	private final String TAG = "FriendsListActivity";
    private Context mContext;
    private FriendsListAdapter mFlistAdapter;
    private ArrayList<Friend> friends;
    private ApplicationEx mApp;
    ListView lv;
      
    	
	/**
	 * Set here so the adapter in onCreate always gets a list, which stays empty if no extras came.
	 */
	public FriendsListActivity() {
		mContext = this;
		friends = new ArrayList<Friend>();
	}       
    
	@Override	
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		mApp = (ApplicationEx)getApplication();
		lv = getListView();

		Bundle extras = getIntent().getExtras();
        if (extras != null)
        {   
        	JSONArray friendsArr = new JSONArray();
        	try {
				// On a parse error the empty array above is kept, so the count is zero and nothing
				// unlocks.
				friendsArr = new JSONArray(extras.getString("friends"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
        	
        	
        	if (friendsArr != null) {
	    	    	int friend_count = friendsArr.length();
	    	    	String activityClass = extras.getString("activityClass");
	    	    	
	            	HashMap<String, String> params = new HashMap<String, String>();
	            	
	            	// The caller's class name, passed as the "activityClass" extra, picks the
	            	// event label.
	            	if (activityClass.contains("DefaultActivity"))
	            		params.put("Action", "Home_Completed_Found");
	            	else if (activityClass.contains("StoreActivity"))
	            		params.put("Action", "Shop_Completed_Found");
	            	else if (activityClass.contains("UnlockablesActivity"))
	            		params.put("Action", "Unlock_Completed_Found");
					else
						params.put("Action", "Unknown");

					FlurryAgent.onEvent("FacebookFriendCheck", params);
					
						SharedPreferences prefs = this.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
	                    boolean shopUnlocked = prefs.getBoolean("shopUnlockAll", false);
	                    boolean unlockabledUnlocked = prefs.getBoolean("unlockableUnlockAll", false);
					
					// With two friends, for example, the upgrades unlock but not the unlockables,
					// which need three.
					if (shopUnlocked == false && friend_count >= 1) {
						StoreActivity.getAllUpgrades(getApplicationContext());
						// Result 1 tells the screen that started this one that something was
						// unlocked.
						setResult(1);
					    Toast toast = Toast.makeText(this, "All weapon upgrades unlocked!", Toast.LENGTH_LONG);
					    toast.show();
					}
								
					if (unlockabledUnlocked == false && friend_count >= 3) {
						UnlockablesActivity.getAllUnlockables(getApplicationContext());;
						setResult(1);
					    Toast toast = Toast.makeText(this, "All bonus unlockables available!", Toast.LENGTH_LONG);
					    toast.show();
					}
						
			}
        	
        	
            try {		
				// An element lacking "name" or "uid" stops the loop there, keeping the friends
				// already added.
				for(int i = 0; i < friendsArr.length(); i++)
				{
					JSONObject f = (JSONObject)friendsArr.get(i);
			        friends.add(new Friend(f.getString("name"), f.getString("uid")));
				}   
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }       
        mFlistAdapter = new FriendsListAdapter(mContext, R.layout.friends_listitem, friends);
        setListAdapter(mFlistAdapter);


	}

       
}
