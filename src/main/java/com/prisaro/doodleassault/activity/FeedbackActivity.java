/*
 * Collects free-text feedback and sends it to the server through the application object on a
 * background task. The submit button rejects empty text with a reusable alert. Otherwise it starts
 * FeedbackAsyncRunner, which shows a blocking progress dialog, sends the text off the UI thread,
 * then shows a success or failure alert whose button closes the screen. The destroyed flag set in
 * onDestroy tells that task not to touch the window after the screen is gone.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {
    
	private EditText contentText;
	private Button submitButton;
	private Button closeButton;
    private ApplicationEx mApp;
    private Context mContext;
    private String content;
    /**
     * Shared by every alert here; each create() takes the message and button set just before it,
     * so the order of setMessage and create calls decides which text each dialog gets.
     */
    private AlertDialog.Builder builder;
    /** Set once the screen is destroyed, after which its window can show no dialog. */
    private boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.feedback_activity);
        mApp = (ApplicationEx)getApplication(); 
        mContext = this;
        
        contentText = (EditText)findViewById(R.id.feedback_content);
        submitButton = (Button)findViewById(R.id.button_feedback_submit);
        closeButton = (Button)findViewById(R.id.button_feedback_close);
        
        builder = new AlertDialog.Builder(mContext);
		builder.setMessage("empty alert")
       		.setCancelable(true)
       		.setNeutralButton("ok", new DialogInterface.OnClickListener() {
           		public void onClick(DialogInterface dialog, int id) {
                	// This button only closes the alert, unlike the result alerts, which also
                	// close the screen.
                	dialog.cancel();
           		}
       		});
		final AlertDialog generic_alert = builder.create();
        
        submitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Read on each tap, so empty text never reaches the server.
            	content = contentText.getText().toString();
            	if (content.length()==0)
            	{
                    generic_alert.setMessage("No feedback was entered");
                    generic_alert.show();
            	}
            	else
            	{
                    FeedbackAsyncRunner request = new FeedbackAsyncRunner();
                    request.execute();
            	}
                
                // The Submit event is logged on every tap, empty or not.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Action", "Submit");
                FlurryAgent.onEvent("Feedback", params);
            }
        });
        
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
    
    public class FeedbackAsyncRunner extends AsyncTask <Void, Void, JSONObject> {
    	
        /**
         * Not cancelable, so the user waits until onPostExecute dismisses it.
         */
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
        	pd = ProgressDialog.show(mContext, "Submitting Feedback", "Please wait while we contact the server...", true, false);
        	// Read again on the UI thread just before the request; doInBackground then uses this
        	// field from its worker thread.
        	content = contentText.getText().toString();

        }
        @Override
        protected JSONObject doInBackground(Void... params) {
        	JSONObject data = new JSONObject();
        	// A null result is treated in onPostExecute as no response.
        	data = mApp.server_submit_feedback("", content);
        	return data;
        }    
        @Override
        protected void onPostExecute(JSONObject data) {
        	// A screen destroyed while the request ran, by a rotation for example, has no window
        	// left for the dialogs.
        	if (destroyed) {
        		return;
        	}
        	
            builder.setMessage("Sorry, feedback cant be submitted at this time. Please try again in a few minutes.")
       		.setCancelable(true)
       		.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
           		public void onClick(DialogInterface dialog, int id) {
                	    FeedbackActivity.this.finish();
           		}
       		});
           // Built before the builder's message is replaced below, so it keeps the failure text.
           final AlertDialog fail_alert = builder.create();     	
        	
            builder.setMessage("Your feedback has been submitted, thank you for your time")
       		.setCancelable(true)
       		.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
           		public void onClick(DialogInterface dialog, int id) {
                	    FeedbackActivity.this.finish();
           		}
       		});
           final AlertDialog success_alert = builder.create();     	
        	
        	pd.dismiss();
        	
        	// Success needs an "error" value of 0; any other value, a missing or non-integer key,
        	// or no response at all shows the failure alert.
        	if (data != null) {
        		try {
					int error = data.getInt("error");
					if (error == 0) {
			        	  success_alert.show();						
					}
					// server reported an error
					else {
			        	  fail_alert.show();						
					}
				} catch (JSONException e) {
		        	  fail_alert.show();
				}
        	}
        	// no response
        	else {
	        	  fail_alert.show();	
        	}
        }
    }   
}
