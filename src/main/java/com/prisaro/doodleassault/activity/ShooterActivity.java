/*
 * Runs the game full screen in a ShooterView and keeps the display awake. Window focus switches
 * the view's thread between PAUSED and RUNNING and pauses or resumes its sound manager. The back
 * key and onStop both finish the activity, so leaving the screen ends the game. startLoading and
 * stopLoading post a loading dialog to the UI thread.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.game.ShooterThread;
import com.prisaro.doodleassault.game.ShooterView;

/**
 * Game activity
 */

public class ShooterActivity extends Activity {
    static final int PROGRESS_DIALOG = 0;
    /**
     * Holds whichever dialog onCreateDialog or startLoading made last; stopLoading and the handler
     * act on that one.
     */
    ProgressDialog progressDialog;
    
    ShooterView mShooterView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No titlebar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on only while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                
        // Built in code rather than inflated, so no attribute set is passed.
        mShooterView = new ShooterView(this, null);
        setContentView(mShooterView);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	boolean handled = false;

    	// Only the back key is handled; any other key returns false.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		this.finish();
    		
    		handled = true;
    	}
    	
    	return handled;
    }
    
    protected Dialog onCreateDialog(int id) {
    	// Builds the spinner dialog for PROGRESS_DIALOG; any other id gets null.
    	switch (id) {
    		// Dialog that shows when loading resources
	    	case(PROGRESS_DIALOG): {
	            progressDialog = new ProgressDialog(ShooterActivity.this);
	            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            progressDialog.setMessage("Loading...");
	            return progressDialog;
	    	}

	    	default:
	    		return null;
    	}
    }

    protected void onPrepareDialog(int id, Dialog d) {
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on the thread that built
     * it; arg1 carries the progress value.
     */
    final Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            // Get the current value of the variable total from the message data
            // and update the progress bar.
        	int total = msg.arg1;
        	progressDialog.setProgress(total);
        }
    };
    
    public void startLoading() {
    	runOnUiThread(new Runnable() {
    		public void run() {
                // Replaces the field, so a later stopLoading dismisses this indeterminate dialog.
                progressDialog = ProgressDialog.show(ShooterActivity.this, "", "Loading...", true);
    		}
    	});
    }
    
    public void stopLoading() {
    	runOnUiThread(new Runnable() {
    		public void run() {
                // The field is read when this runs on the UI thread, not when stopLoading is
                // called.
                progressDialog.dismiss();
    		}
    	});
    }
    
    @Override 
    public void onWindowFocusChanged(boolean hasFocus) { 
        // Focus loss, such as a dialog over the game, sets the thread's state to PAUSED and pauses
        // sound until focus returns.
        if (!hasFocus) { 
        	// pause game and sound
        	mShooterView.thread.state = ShooterThread.PAUSED;
        	mShooterView.soundmanager.pause();
        }
        else {
        	// resume game and sound
        	mShooterView.thread.state = ShooterThread.RUNNING;
        	mShooterView.soundmanager.resume();
        }
     } 
    
    @Override
    public void onStart() {
    	// Each start opens a tracking session that onStop closes.
    	super.onStart();
    	
    	// Tracking for Flurry
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	FlurryAgent.onPageView();
    	
    	// Associates a user with all hits during a session so that we can see accurate 'unique user' numbers in flurry
		ApplicationEx app = ((ApplicationEx) getApplication());
    	FlurryAgent.setUserId(app.getPlayerId());    	    	
    }
    
    @Override
    public void onStop() {
       super.onStop();
       FlurryAgent.onEndSession(this);
       // Finishing here means that returning to the app never resumes this game.
       finish();
    }
    
}
