/*
 * Lets the user enter a gift code and redeem it. The redeem button first rejects, on the device,
 * any text that is not six characters long or that holds I, L, 1, O or 0 after upper-casing. A
 * code that passes goes to GiftRedeemAsyncRunner, which calls mApp.server_redeem_gift on a worker
 * thread and then, back on the UI thread, reads the JSON reply's error, status and type keys. Coin
 * and weapon gifts are written to the "gameValues" preferences, and every outcome shows an alert.
 * The destroyed flag, set in onDestroy, gates each dialog call made after the request returns.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for redeeming gift codes
 */

public class RedeemGiftCodeActivity extends Activity {
	private ApplicationEx mApp;
	private Context mContext;
	/**
	 * Used only in onCreate, to build the alert that the redeem and more buttons share.
	 */
	private android.app.AlertDialog.Builder builder;
	
	private Facebook mFacebook;
	
	private Button shareButton;
	private Button moreButton;
	private Button closeButton;

	private EditText giftCodeEditText;

	private String giftCode;
	
	private TextView giftText;

	/** Set once the screen is destroyed, after which its window can show no dialog. */
	private boolean destroyed = false;

	// gift type names returned by the server
	private String GIFT_TYPES[] = {"none","500 coins", "1000 coins", "unlock god mode", "unlock accelerometer", "unlock transporter"};
	
	/**
	 * Wires the three buttons to one shared alert; nothing is sent to the server until a code
	 * passes the local format check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// No title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.giftcode_redeem_activity);
		
		mContext = this;
		mApp = (ApplicationEx) this.getApplication();

		shareButton = (Button) findViewById(R.id.button_giftcode_redeem_share);
		moreButton = (Button) findViewById(R.id.button_giftcode_redeem_more);
		closeButton = (Button) findViewById(R.id.button_giftcode_redeem_close);
		giftCodeEditText = (EditText) findViewById(R.id.giftcode_redeem_edittext);
		
		builder = new AlertDialog.Builder(mContext);
		// Both click handlers set their own message before showing the dialog, so this placeholder
		// text is replaced before it appears.
		builder.setMessage("empty alert")
			   .setCancelable(true)
			   .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		// Final so the anonymous listeners below can capture it; the share and more buttons show
		// this same instance with different messages.
		final AlertDialog generic_alert = builder.create();
		
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upper-casing first makes the check below case-blind: "ab0cde" becomes "AB0CDE"
				// and fails on the zero, while "abc2de" becomes "ABC2DE" and passes.
				String code = giftCodeEditText.getText().toString().toUpperCase();
				
				// Needs exactly six characters and none of I, L, 1, O or 0; empty or longer text
				// fails here and never reaches the server.
				if(code.length()==6 && !code.contains("I") && !code.contains("L") && !code.contains("1") && !code.contains("O") && !code.contains("0")){
					// A fresh task on each click, since an AsyncTask instance can be executed only
					// once.
					new GiftRedeemAsyncRunner().execute(code);
				}
				else{
					generic_alert.setMessage("Invalid gift code, try again");
					generic_alert.show();
				}
				// tracking
				Map<String, String> flurryParams = new HashMap<String,String>();
				// Logged on every click, whether or not the code passed the format check.
				flurryParams.put("Action", "Redeem_Click");
				FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
			}
		});
		
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String aboutMessage = (String) mContext.getResources().getText(R.string.giftcode_receiver_about);
				generic_alert.setMessage(aboutMessage);
				generic_alert.show();
				
				Map<String, String> flurryParams = new HashMap<String,String>();
				flurryParams.put("Action", "Learn_More");
				FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
		}
		});
		
		// respond to close the window
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing does not cancel a running GiftRedeemAsyncRunner; its onPostExecute still
				// runs, which is why it checks destroyed.
				RedeemGiftCodeActivity.this.finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Read by GiftRedeemAsyncRunner.onPostExecute before each dismiss and show.
		destroyed = true;
	}

	/**
	 * Inner rather than static, so it reaches mApp, mContext, destroyed and the activity's
	 * preferences; onPreExecute and onPostExecute run on the UI thread around doInBackground on a
	 * worker thread.
	 */
	public class GiftRedeemAsyncRunner extends AsyncTask<String, Void, JSONObject> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the back key cannot close it while the request
			// runs.
			pd = ProgressDialog.show(mContext, "Checking Code", "Please wait while we validate your code...", true, false);
		}

		// Call after onPreExecute method
		@Override
		protected JSONObject doInBackground(String... strings) {
			// Only the first argument is used; the share button passes a single code.
			String gCode = strings[0];
			JSONObject ret = new JSONObject();
			
			// The empty object made above is replaced by this call's result, so a null returned
			// here reaches onPostExecute as null.
			ret = mApp.server_redeem_gift(gCode);
			
			return ret;
		}

		// Called once the background activity has completed
		@Override
		protected void onPostExecute(JSONObject result) {
			// A screen destroyed while the request ran, by a rotation for example, has no window
			// left for the dialogs; the gift is still stored below.
			if (!destroyed) pd.dismiss();
			// This local builder shadows the field of the same name. Its default message is shown
			// when the server reports an error or gives no usable reply.
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("An unexpected error occurred.")
			       .setCancelable(true)
			       .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog generic_alert = builder.create();
			// A missing "error", "status" or "type" key throws JSONException, which is logged. In
			// that case, as with a null result, error==1 or an unknown status, the user sees the
			// default message.
			try {
			
			if(result != null){
				// check error status
				if(result.getInt("error")==1){
					// log error
					Map<String, String> flurryParams = new HashMap<String,String>();
					flurryParams.put("Action", "Redeem_Click_Failed");
					FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
					if (!destroyed) generic_alert.show();
				}
				// no error, check status for other issues
				else {
					// Read only when error is not 1; for example {"error":0,"status":3} shows the
					// already-used message.
					int status = result.getInt("status");
					switch(status){
					case 0: // valid gift code
					{
						String blurb = "";
						
						// Read only for status 0, and before any preference write, so a missing
						// type leaves coins and weapons unchanged.
						String type = result.getString("type");
						// The same private file that StartGameActivity reads its settings from.
						SharedPreferences prefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
						Editor editor = prefs.edit();
						
						// An exact, case-sensitive match against GIFT_TYPES, so "500 Coins" would
						// reach the unknown-type branch. Only the coin and weapon-upgrade branches
						// write preferences; the three unlock types and "test" set only the
						// message.
						if(type.equals(GIFT_TYPES[1])){
							// 500 coins
							blurb = "Congratulations! You've earned 500 free coins. They will be automatically added to your game";
							// Adds to the stored total, which defaults to 0: a stored 1200 becomes
							// 1700. commit writes before the alert is shown.
							editor.putInt("Coins", prefs.getInt("Coins", 0) + 500);
							editor.commit();
						}
						else if(type.equals(GIFT_TYPES[2])){
							// 1000 coins
							blurb = "Congratulations! You've earned 1000 free coins. They will be automatically added to your game";
							editor.putInt("Coins", prefs.getInt("Coins", 0) + 1000);
							editor.commit();
						}
						else if(type.equals(GIFT_TYPES[3])){
							// unlock godmode
							blurb = "Congratulations! You've earned Unlock God Mode. This will be automatically added to your game";
						}
						else if(type.equals(GIFT_TYPES[4])){
							// unlock accelerometer
							blurb = "Congratulations! You've earned Unlock Accelerometer. This will be automatically added to your game";
						}
						else if(type.equals(GIFT_TYPES[5])){
							// unlock transporter
							blurb = "Congratulations! You've earned Unlock Transporter. This will be automatically added to your game";

						}
						else if(type.equals("weapon upgrade")){
							blurb = "Congratulations! You've earned a Weapon Upgrade. This will be automatically added to your game";
							// make sure player can have upgraded weapon
							int curratt = prefs.getInt("playerAttack", 0);
							// Caps the attack level at 5: a stored 3 sets both playerAttack and
							// currentWeapon to 4, while 5 or more writes nothing, though the
							// message still says a gift was earned.
							if(curratt<5){
								editor.putInt("playerAttack", curratt+1);
								editor.putInt("currentWeapon", curratt+1);
								editor.commit();
							}
						}
						else if(type.equals("test")){
							blurb = "Test code redeemed!";
						}
						else {
							// unknown type
							Log.w("RedeemGiftCodeActivity", "Server returning unhadled gift type");
							blurb = "Sorry, no gift was found for that code!";
						}
						// Set once after the branch chain, so every status-0 path, including an
						// unknown type, shows its blurb.
						generic_alert.setMessage(blurb);
						if (!destroyed) generic_alert.show();
						// tracking
						Map<String, String> flurryParams = new HashMap<String,String>();
						// Logged for any status 0, even when the type was unknown.
						flurryParams.put("Action", "Redeem_Click_Success");
						FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
						break;
					}
					// Statuses 1 to 5 each set their own message and event name, and none of them
					// change preferences.
					case 1: // used by max users
					{
						generic_alert.setMessage("Sorry, this code has been redeemed by the maximum number of users, please try a different code");
						if (!destroyed) generic_alert.show();
						// tracking
						Map<String, String> flurryParams = new HashMap<String,String>();
						flurryParams.put("Action", "Redeem_Click_Maxed");
						FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
						break;
					}
					case 2: // expired
					{
						generic_alert.setMessage("Sorry, this code is expired, please try a different code");
						if (!destroyed) generic_alert.show();
						// tracking
						Map<String, String> flurryParams = new HashMap<String,String>();
						flurryParams.put("Action", "Redeem_Click_Expired");
						FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
						break;
					}
					case 3: // already used
					{
						generic_alert.setMessage("Looks like you've already used this code, please try a different code");
						if (!destroyed) generic_alert.show();
						// tracking
						Map<String, String> flurryParams = new HashMap<String,String>();
						flurryParams.put("Action", "Redeem_Click_Used");
						FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
						break;
					}
					case 4: // own
					{
						generic_alert.setMessage("Looks like you're trying to use your own code, please try a different code");
						if (!destroyed) generic_alert.show();
						// tracking
						Map<String, String> flurryParams = new HashMap<String,String>();
						flurryParams.put("Action", "Redeem_Click_Own");
						FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
						break;
					}
					case 5: // invalid code
					{
						generic_alert.setMessage("Sorry, that code is invalid, please try a different code");
						if (!destroyed) generic_alert.show();
						// tracking
						Map<String, String> flurryParams = new HashMap<String,String>();
						flurryParams.put("Action", "Redeem_Click_Invalid");
						FlurryAgent.onEvent("RedeemGiftCode", flurryParams);
						break;
					}
					default: // unknown status sent back by server
					{
						// Unlike the known statuses, an unknown one logs no Flurry event and keeps
						// the default message.
						Log.w("RedeemGiftCodeActivity", "unhandled status "+status);
						if (!destroyed) generic_alert.show();
						break;
					}
					}
				}
			}
			else {
				// Reached when the server call returned null; no event is logged.
				Log.w("RedeemGiftCodeActivity", "invalid parameters");
				if (!destroyed) generic_alert.show();
			}
		} catch (JSONException e) {
			// Every JSON read comes before any preference write, so reaching here means nothing
			// was stored.
			Log.w("RedeemGiftCodeActivity", e);
			if (!destroyed) generic_alert.show();
		}
		}
	}
	
}
