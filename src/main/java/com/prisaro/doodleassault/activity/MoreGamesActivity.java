package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects an email address and sends it to the server in the background, reporting the outcome in
 * a dialog.
 */
public class MoreGamesActivity extends Activity {

	private ApplicationEx mApp;
	private Context mContext;
	private Builder builder;
	private EditText emailText;
	private Button submitButton;
	private Button closeButton;
	
	private String email;
	/** Set once the screen is destroyed, after which its window can show no dialog. */
	private boolean destroyed = false;
	
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moregames_activity);
		final AlertDialog generic_alert;
		
		mApp = (ApplicationEx) getApplication();
		mContext = this;
		
		// Button and text fields
		emailText = (EditText)findViewById(R.id.moregames_email);
		submitButton = (Button)findViewById(R.id.button_moregames_submit);
		closeButton = (Button)findViewById(R.id.button_moregames_close);
		
		// Create alert dialog builder
		builder = new AlertDialog.Builder(mContext);
		// The builder is kept in a field because onPostExecute reconfigures it to build the result
		// dialogs.
		builder.setMessage("empty alert")
			.setCancelable(true)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		
		generic_alert = builder.create();
		
		// Submit button
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				email = emailText.getText().toString();
				
				// An empty field and any entry under seven characters are refused before
				// contacting the server; nothing else about the format is checked.
				if(email.length() == 0) {
					generic_alert.setMessage("No email was entered");
					generic_alert.show();
				} else if(email.length() < 7) {
					generic_alert.setMessage("Invalid email");
					generic_alert.show();
				} else {
					// Start the async request
					new MoreGamesAsyncRunner().execute();
				}
			}
		});
		
		// Close button
		closeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
	// Submit the entered email to the server and report the result
	public class MoreGamesAsyncRunner extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog pd;
		
		// Show progress dialog and perform setup
		protected void onPreExecute() {
			pd = ProgressDialog.show(mContext, "Submitting Contact Info.", "Please wait while we contact the server...", true, false);
			// The email is read again here on the UI thread, so the background step sends what the
			// field held at start.
			email = emailText.getText().toString();
		}
		
		// Perform API request and get JSON response if available
		protected JSONObject doInBackground(Void... nothing) {
			JSONObject response = new JSONObject();
			
			// The initial empty object is discarded; a null from the server call is handled as a
			// failure in onPostExecute.
			response = mApp.server_submit_email(email);
			return response;
		}
		
		// Handle results of the request and responde accordingly
		protected void onPostExecute(JSONObject result) {
			// A screen destroyed while the request ran, by a rotation for example, has no window
			// left for the dialogs.
			if (destroyed) {
				return;
			}
			// Create two generic alerts for possible outcomes
			builder.setMessage("Sorry, we're having trouble reaching the server. Please try again in a few minutes.")
			.setCancelable(true)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Dismissing either result dialog closes the whole activity.
					finish();
				}
			});
			final AlertDialog fail_alert = builder.create();
			
			builder.setMessage("Your email has been submitted succesfully! Stay tuned for exciting updates from Inkwell Studio.")
			.setCancelable(true)
			.setNeutralButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			final AlertDialog success_alert = builder.create();
			
			pd.dismiss();
			
			// If the response isn't null, check its error code, otherwise display the failure alert
			if (result != null) {
				try {
		    		// A missing or non-integer "error" field throws JSONException and shows the
		    		// failure dialog.
		    		int api_error = result.getInt("error");
		    		// If error code is zero then everything worked properly
		    		if (api_error == 0) {
		    			success_alert.show();
		    		}
		    		// Otherwise display the failure alert
		    		else {
		    			fail_alert.show();
		    		}
		    	} catch (JSONException j) {
		    		fail_alert.show();
		    	}	
			} 
			else {
				fail_alert.show();
			}
		}
	}
}
