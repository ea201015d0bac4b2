/*
 * Builds Facebook wall posts and runs a friend-lookup flow that starts from a confirmation dialog.
 * showFacebookFriendsDialog logs the user's choice as an analytics event, tagged by the calling
 * screen, and on confirm calls checkFacebookFriends. If the session is not valid,
 * checkFacebookFriends first logs in. An auth listener registered on SessionEvents starts the
 * lookup once LoginDialogListener reports success. FacebookFriendsAsyncRunner asks the app server
 * for friends who also play. It then opens FriendsListActivity with the results or, when there are
 * none, offers a wall post through wallPost.
 */
package com.prisaro.doodleassault.common.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.activity.FriendsListActivity;
import com.prisaro.doodleassault.common.ApplicationEx;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBHelperUtils {

	/**
	 * Builds the post as old-style JSON: one image media item, a name and caption, and a single
	 * action link, all pointing at the store page. If a put throws, whatever was added before it
	 * is still sent in the bundle.
	 */
	public static void wallPost(Context mContext, Facebook mFacebook, String name, String caption) {
        JSONObject attachment = new JSONObject();
        JSONArray action_link_array = new JSONArray();
        try {            
            JSONArray media_array = new JSONArray();
            JSONObject image_media = new JSONObject();
            image_media.put("type", "image");
            image_media.put("src", "http://assets.example/static/images/for_external/icon_for_wall.png");
            image_media.put("href", "https://market.android.com/details?id=com.prisaro.doodleassault");
            media_array.put(image_media);

            attachment.put("name", name);
            attachment.put("href", "https://market.android.com/details?id=com.prisaro.doodleassault");
            attachment.put("caption", caption);
            attachment.put("media", media_array);
            
            JSONObject play_action_link = new JSONObject();
            play_action_link.put("text", "Play Doodle Assault");
            play_action_link.put("href", "https://market.android.com/details?id=com.prisaro.doodleassault");
            action_link_array.put(play_action_link);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        Bundle b = new Bundle();
        b.putString("attachment", attachment.toString());
        b.putString("action_links", action_link_array.toString());
        // Both pieces go to the "stream.publish" dialog as JSON strings, and the post result is
        // handed to a WallPostDialogListener, whose onComplete does nothing.
        mFacebook.dialog(mContext, "stream.publish", b, new WallPostDialogListener());
	}
	
	public static void showFacebookFriendsDialog(final Facebook mFacebook, final Activity activity) {
        // Holds the class name string, so matching by contains() also catches any other class whose
        // name holds these words.
        final String activityClass = activity.getClass().toString();
        new AlertDialog.Builder(activity)
        .setTitle(R.string.facebook_share_dialog_title)
        .setMessage(R.string.facebook_share_dialog_message)
        .setPositiveButton(R.string.facebook_share_dialog_positive_button,
                new DialogInterface.OnClickListener() {
            // The Action value records which screen the dialog came from. The first matching name
            // wins, and any other screen is logged as "Unknown".
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String,String> params = new HashMap<String,String>();
                if(activityClass.contains("DefaultActivity")) {
                	params.put("Action", "Home_Check");
                } else if(activityClass.contains("StoreActivity")) {
                	params.put("Action", "Shop_Check");
                } else if(activityClass.contains("UnlockablesActivity")) {
                	params.put("Action", "Unlock_Check");
                } else {
                	params.put("Action", "Unknown");
                }
                FlurryAgent.onEvent("FacebookFriendCheck", params);
                checkFacebookFriends(mFacebook, activity);
            }
        })
        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String,String> params = new HashMap<String,String>();
                if(activityClass.contains("DefaultActivity")) {
                	params.put("Action", "Home_Close");
                } else if(activityClass.contains("StoreActivity")) {
                	params.put("Action", "Shop_Close");
                } else if(activityClass.contains("UnlockablesActivity")) {
                	params.put("Action", "Unlock_Close");
                } else {
                	params.put("Action", "Unknown");
                }
                FlurryAgent.onEvent("FacebookFriendCheck", params);
                dialog.dismiss();
            }
        })
        .show();
	}
	
	/**
	 * Both branches end in the same background lookup. When a login is needed, the lookup waits
	 * for the auth listener instead of starting right away.
	 */
	public static void checkFacebookFriends(final Facebook mFacebook, final Activity activity) {
        final ApplicationEx mApp = (ApplicationEx) activity.getApplication();
        final Context mContext = activity.getApplicationContext();
        if(!mFacebook.isSessionValid()) {
            // This listener removes itself when the login ends, so it starts at most one lookup.
            SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
            	public void onAuthSucceed() {
            		SessionEvents.removeAuthListener(this);
            		new FacebookFriendsAsyncRunner(activity, mContext, mFacebook, new WallPostDialogListener()).execute();
            	}
            	// A failed login does nothing else here; LoginDialogListener has already reported the
            	// error.
            	public void onAuthFail(String error) {
            		SessionEvents.removeAuthListener(this);
            	}
            };
    		// The listener must be registered before authorize is called, so that it is already in
    		// place when LoginDialogListener.onComplete fires SessionEvents.onLoginSuccess.
    		SessionEvents.addAuthListener(listener);
    		mFacebook.authorize(activity, mApp.APP_PERMISSIONS, -1, new LoginDialogListener(mApp));
        }
        else {
            // With a valid session, the stored session data is restored onto mFacebook before its
            // token is read in the background task.
            SessionStore.restore(mFacebook, mContext);
            new FacebookFriendsAsyncRunner(activity, mContext, mFacebook, new WallPostDialogListener()).execute();
        }		
	}
	
    /**
     * Turns login dialog outcomes into SessionEvents calls. An error, a Facebook error and a
     * cancel all become onLoginError, and a cancel carries the text "Action Canceled".
     */
    public static class LoginDialogListener implements Facebook.DialogListener {
    	private ApplicationEx mApp;
    	
    	public LoginDialogListener(ApplicationEx app) {
    		mApp = app;
    	}
    	
        public void onComplete(Bundle values) {
            // The app's login task is queued before listeners hear of success, so the friend
            // lookup they start comes after it.
            mApp.new FacebookLoginAsyncRunner().execute();
            SessionEvents.onLoginSuccess();
        }

        public void onFacebookError(FacebookError error) {
            SessionEvents.onLoginError(error.getMessage());
        }
        
        public void onError(DialogError error) {
            SessionEvents.onLoginError(error.getMessage());
        }

        public void onCancel() {
            SessionEvents.onLoginError("Action Canceled");
        }
    }
    
    /**
     * Saves the Facebook session once authentication has succeeded
     */
    public static class SessionListener implements SessionEvents.AuthListener {
    	private Context mContext;
    	private Facebook mFacebook;
    	
    	public SessionListener(Context context, Facebook facebook) {
    		mContext = context;
    		mFacebook = facebook;
    	}
    	
        public void onAuthSucceed() {
            SessionStore.save(mFacebook, mContext);
        }

        /**
         * A failed login saves nothing.
         */
        public void onAuthFail(String error) {}
    }
    
    public static class WallPostDialogListener extends BaseDialogListener {
        public void onComplete(Bundle values) {
        }
    }
    
    /**
     * Shows a blocking progress dialog, fetches the friend list on a worker thread, and then acts
     * on the server's JSON reply on the UI thread. Like any AsyncTask, each instance can be
     * executed only once, so callers create a new one per lookup.
     */
    public static class FacebookFriendsAsyncRunner extends AsyncTask<Void,Void,JSONObject> {

    	private ProgressDialog pd;
    	private BaseDialogListener mListener;
    	private Facebook mFacebook;
    	private Activity mActivity;
    	private Context mContext;
    	private ApplicationEx mApp;
    	
    	public FacebookFriendsAsyncRunner(Activity activity, Context context, Facebook facebook, BaseDialogListener listener) {
    		mContext = context;
    		mActivity = activity;
    		mFacebook = facebook;
    		mApp = (ApplicationEx) (activity.getApplication()); 
    		mListener = listener;
    	}
		
    	protected void onPreExecute() {
                // The progress dialog is indeterminate and cannot be cancelled, so it stays up
                // until onPostExecute dismisses it.
                pd = ProgressDialog.show(mActivity, "Searching For Friends", "Please wait while we find your friends...", true, false);  
        }
    	
		@Override
		protected JSONObject doInBackground(Void... arg0) {
			// Sends the current access token and its expiry to the app server. A null reply is
			// handled in onPostExecute as an unavailable server.
			return mApp.server_facebook_friends(mFacebook.getAccessToken(), mFacebook.getAccessExpires());
		}
		
		protected void onPostExecute(JSONObject result) {
			// The dialog is dismissed first, so every outcome below closes it.
			pd.dismiss();
			if(result != null) {
				Log.w("DefaultActivity", "FacebookFriendsAsyncTask result: " + result.toString());
				try {
					// A reply with a non-zero "error", or one missing "error" or "friend_count"
					// (which throws JSONException), shows the same "unavailable" toast.
					int error = result.getInt("error");
					if(error != 0) {
						Toast toast = Toast.makeText(mContext, "Server is currently unavailable.", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					int friend_count = result.getInt("friend_count");
					final String activityClass = mActivity.getClass().toString();
					// A positive count passes the friends array as a JSON string, plus the
					// caller's class name, to FriendsListActivity. It is started for a result with
					// request code 2000, so the result comes back to the calling activity.
					if(friend_count > 0) {
						JSONArray friends = result.getJSONArray("friends");
	        			Intent i = new Intent(mContext, FriendsListActivity.class);
	        			i.putExtra("friends", friends.toString());
	        			i.putExtra("activityClass", activityClass);
	        			mActivity.startActivityForResult(i, 2000);
					} else {
						// A count of zero or less logs a "completed, none found" event, shows a
						// toast, and then opens the wall-post dialog to invite friends.
						HashMap<String,String> params = new HashMap<String,String>();
	                	if(activityClass.contains("DefaultActivity")) {
	                		params.put("Action", "Home_Completed_None");
	                	} else if(activityClass.contains("StoreActivity")) {
	                		params.put("Action", "Shop_Completed_None");
	                	} else if(activityClass.contains("UnlockablesActivity")) {
	                		params.put("Action", "Unlocked_Completed_None");
	                	} else {
	                		params.put("Action", "Unknown");
	                	}
	                    FlurryAgent.onEvent("FacebookFriendCheck", params);
						Toast toast = Toast.makeText(mContext, "Looks like nobody's there. Get them onboard by sharing!", Toast.LENGTH_LONG);
						toast.show();
						// The activity is passed as the context here rather than mContext, the
						// application context, because the post dialog has to be shown on screen.
						FBHelperUtils.wallPost(mActivity, mFacebook, "Doodle Assault for Android", "Guide your paper plane as you annihilate the evil doodles in your wake!");
					}
				} catch(JSONException e) {
					Toast toast = Toast.makeText(mContext, "Server is currently unavailable.", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(mContext, "Server is currently unavailable.", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
    	
    }
		
}
