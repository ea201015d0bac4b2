/*
 * Runs a periodic update check as a started service. schedule() sets a repeating alarm that starts
 * the service. Each start fills the app, preferences and editor fields and then runs UpdatesTask,
 * which fetches a JSON reply off the main thread. When the reply has latestVersion, the task
 * stores version, APK, notes and check time in the gameValues preferences.
 */
package com.prisaro.doodleassault.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;

import org.json.JSONObject;

public class NotificationService extends Service
{
	ApplicationEx mApp;
	SharedPreferences.Editor mEditor;
	
	/**
	 * 1000*60*60*24*5 is 432,000,000 ms, which still fits in an int. An interval longer than about
	 * 24.8 days would overflow int arithmetic before widening to long.
	 */
	private static final int SERVICE_INTERVAL=1000*60*60*24*5;	//5 Day intervals
	private static final int MESSAGING_INTERVAL=5;
	private static final int UPDATE_CHECK_INTERVAL=3;
	private static final int NOTIFICATION_ID=0x01;
	
	private SharedPreferences mPrefs;
	   
    @Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		mApp = (ApplicationEx) getApplication();
		mPrefs = getSharedPreferences(Constants.PREFS_gameValues, Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		// The fields above must be set first, because the task's background and UI-thread steps
		// read mApp and mEditor.
		new UpdatesTask().execute();
	}

	 @Override
	public IBinder onBind(Intent intent)
	{
		return  null;
	}
	 
	 public static void schedule(Context context)
	 {	    
	 	Intent intent = new Intent(context, NotificationService.class);
	 	PendingIntent pending = PendingIntent.getService(context, 0, intent,0);
	 	
	 	final long first_time = SystemClock.elapsedRealtime()+SERVICE_INTERVAL;		
	 	AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);	 
	 	// Cancelling first clears any alarm already registered for the same PendingIntent, so
	 	// calling schedule again restarts the five-day count instead of stacking alarms.
	 	alarm.cancel(pending);
	 	// ELAPSED_REALTIME does not wake a sleeping device. The first run comes one interval after
	 	// schedule is called, not immediately.
	 	alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, first_time, SERVICE_INTERVAL, pending);
	 }
	 
	 private class UpdatesTask extends AsyncTask<Void, Void, JSONObject> {    	
    	 @Override
    	 protected JSONObject doInBackground(Void... v) {
    		return mApp.server_get_updates();    		
    	 }
    	 
    	 @Override
    	 protected void onPostExecute(JSONObject result) {   
    		 if(false == result.has("latestVersion")){
    			 Debug.Log("NotificationService: Version up to date");
    		 } else {
    			 int newVersion;
    			 String apk,notes;
    			 try{
    				 newVersion = result.getInt("latestVersion");
    				 apk = result.getString("apk");
    				 notes = result.getString("notes");
    			 }catch(Exception e){
    				 Debug.Log("NotificationService: " + e.toString());
    				 return;
    			 }
    			 mEditor.putInt(Constants.PREFS_updateNewVersion, newVersion);
    			 mEditor.putString(Constants.PREFS_updateAPK, apk);
    			 mEditor.putString(Constants.PREFS_updateNotes, notes);
    			 mEditor.putLong(Constants.PREFS_updateLastCheck, System.currentTimeMillis());
    			 mEditor.commit();
    			 
    			 Debug.Log("NotificationService: New version: " + newVersion + "; APK: " + apk + "; Notes: " + notes);
    		 }
    	 }
   }

}
