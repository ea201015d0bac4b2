/*
 * Shows a gift code handed over by the launching intent and lets the user post it to their
 * Facebook wall, read an about message, or close the screen. onCreate reads four string extras:
 * "friend_count", "expires_length", "gift_code" and "gift_code_type". A missing extra shows a
 * toast and calls finish(). The gift type picks both the description shown on screen and, later in
 * the share listener, the wall post title. Opening the screen and pressing Share or More each log
 * a "GeneratedGiftCode" Flurry event, and the Action value tells them apart.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.facebook.FBHelperUtils;

import java.util.HashMap;
import java.util.Map;

public class GiftCodeActivity extends Activity {
	
	private ApplicationEx mApp;
	private Context mContext;
	private Facebook mFacebook;
	/**
	 * These hold the extras read in onCreate. They are fields so that the share listener can still
	 * read them when it is clicked later.
	 */
	private String giftCode;
	private String giftQuantity;
	private String giftExpiration;
	private String giftType;
	private Button shareButton;
	private Button moreButton;
	private Button closeButton;
	private TextView giftTextView;
	private TextView giftCodeTextView;
	private Builder builder;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giftcode_activity);
		// Declared final because the anonymous More listener captures it and shows this one dialog
		// each time.
		final AlertDialog generic_alert;
		
		mApp = (ApplicationEx)getApplication();
		mFacebook = mApp.getFacebook();
		mContext = this;
		
		shareButton = (Button)findViewById(R.id.button_giftcode_share);
		moreButton = (Button)findViewById(R.id.button_giftcode_more);
		closeButton = (Button)findViewById(R.id.button_giftcode_close);
		giftTextView = (TextView)findViewById(R.id.giftcode_type);
		giftCodeTextView = (TextView)findViewById(R.id.giftcode_code);
		
		// Retrieve gift code parameters from intent extras
		Bundle extras = getIntent().getExtras();
		
		// Create alert dialog builder
		builder = new AlertDialog.Builder(mContext);
		// The placeholder text is never shown as is, because the More listener calls setMessage
		// before show. Ok only cancels the dialog, so the activity stays open.
		builder.setMessage("empty alert")
			.setCancelable(true)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		generic_alert = builder.create();
		
		// Retrieve gift code quantity
		giftQuantity = extras.getString("friend_count");
		// finish() only asks for the activity to close. onCreate keeps running, so the following
		// extras are still read and the listeners are still attached.
		if(giftQuantity == null) {
			Toast.makeText(mContext, "Null gift quantity", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// Retrieve gift code expiration
		giftExpiration = extras.getString("expires_length");
		if(giftExpiration == null) {
			Toast.makeText(mContext, "Null gift expiration", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// Retrieve gift code
		giftCode = extras.getString("gift_code");
		if(giftCode == null) {
			Toast.makeText(mContext, "No gift code found", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			giftCodeTextView.setText(giftCode);
		}
	
		// Retrieve gift code type 
		giftType = extras.getString("gift_code_type");
		if(giftType == null) {
			Toast.makeText(mContext, "Null gift type", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Matching uses exact, case-sensitive equals. A type outside this list takes the final
			// else, which shows a toast and calls finish().
			if(giftType.equals("500 coins")) {
				giftTextView.setText("Share 500 coins with up to " + giftQuantity + " of your friends");
			} else if(giftType.equals("1000 coins")) {
				giftTextView.setText("Share 1000 coins with up to " + giftQuantity + " of your friends");
			} else if(giftType.equals("unlock god mode")) {
				giftTextView.setText("Unlock God Mode with up to " + giftQuantity + " of your friends");
			} else if(giftType.equals("unlock transporter")) {
				giftTextView.setText("Unlock Transporter Mode with up to " + giftQuantity + " of your friends");
			} else if(giftType.equals("weapon upgrade")) {
				giftTextView.setText("Share a Weapon Upgrade with up to " + giftQuantity + " of your friends");
			} else if(giftType.equals("test")) {
				// For the "test" type, all four raw extras are shown instead of a user-facing
				// sentence.
				giftTextView.setText("Gift Type: Test; Gift Quantity: " + giftQuantity + ", Gift Code: " + giftCode + ", Gift Exp Length: " + giftExpiration);
			} else {
				Toast.makeText(mContext, "Invalid gift type", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		// giftType, giftCode and giftQuantity are read when Share is clicked, not when the
		// listener is attached.
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Default wall post
				String title = "Doodle Assault for Android";
				// These defaults survive only when giftType matches none of the branches below.
				// Each listed type replaces both the title and the content.
				String content = "Guide your paper plane as you annihilate the evil doodles in your wake!";
				
				// Customize the wall post based on the provided gift type
				if(giftType.equals("500 coins")) {
					title = "Doodle Assault - 500 Free Coins";
					// For example, code "AB12" with quantity "5" gives "...enter the following
					// gift code: AB12. Only works for first 5 people."
					content = "Download Doodle Assault on Android and enter the following gift code: " + giftCode + ". Only works for first " + giftQuantity + " people.";	
				} else if(giftType.equals("weapon upgrade")) {
					title = "Doodle Assault - Free Weapon Upgrade";
					content = "Download Doodle Assault on Android and enter the following gift code: " + giftCode + ". Only works for first " + giftQuantity + " people.";	
				} else if(giftType.equals("1000 coins")) {
					title = "Doodle Assault - 1000 Free Coins";
					content = "Download Doodle Assault on Android and enter the following gift code: " + giftCode + ". Only works for first " + giftQuantity + " people.";	
				} else if(giftType.equals("unlock god mode")) {
					title = "Doodle Assault - Free God Mode";
					content = "Download Doodle Assault on Android and enter the following gift code: " + giftCode + ". Only works for first " + giftQuantity + " people.";	
				} else if(giftType.equals("unlock transporter")) {
					title = "Doodle Assault - Free Transporter Mode";
					content = "Download Doodle Assault on Android and enter the following gift code: " + giftCode + ". Only works for first " + giftQuantity + " people.";	
				} else if(giftType.equals("test")) {
					title = "Doodle Assault - Test";
					content = "Download Doodle Assault on Android and enter the following gift code: " + giftCode + ". Only works for first " + giftQuantity + " people.";	
				}
				
				// Post to the wall
				FBHelperUtils.wallPost(GiftCodeActivity.this, mFacebook, title, content);
				
				// Notify Flurry
				Map<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("Action", "Share");
				FlurryAgent.onEvent("GeneratedGiftCode", flurryParams);
			}
		});
		
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The resource holds plain text, so getText returns a String; styled text would not
				// be a String.
				String aboutMessage = (String) mContext.getResources().getText(R.string.giftcode_provider_about);
				// The same dialog is reused, and its message is overwritten before every show.
				generic_alert.setMessage(aboutMessage);
				generic_alert.show();
				
				// Notify Flurry
				Map<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("Action", "More");
				FlurryAgent.onEvent("GeneratedGiftCode", flurryParams);
			}	
		});
		
		// Close button
		closeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		// Notify Flurry that the activity has been opened
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Action", "Activity_Opened");
		// This is logged on every onCreate, so a recreated activity, after a rotation for example,
		// logs another opening.
		FlurryAgent.onEvent("GeneratedGiftCode", flurryParams);
	}
	
	
}
