/*
 * Shows the result screen after a round. It reads the outcome, score, coins, stage and time from
 * the launching intent, lays out three rotated text views, and updates the stored high score and
 * win flag in the "gameValues" preferences. A win fades the view flipper in and schedules a timer
 * task that, four seconds later, posts back to the UI thread to drop the flipper's second child
 * and advance. A loss jumps the flipper straight ahead and picks a quote from the stage's list by
 * time spent. Buttons lead back, to a new game or to the store, and ad and lifecycle callbacks
 * report to Flurry.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.Constants;
import com.prisaro.doodleassault.common.RotatedTextView;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class EndGameActivity extends Activity implements AdListener
{
	private ImageView mQuoteBg;
	private ViewFlipper mViewFlipper;
	/**
	 * Tells the delayed flipper step whether to remove the flipper's second child first; only the
	 * won path sets it, and that path is also the only one that schedules the step.
	 */
	private volatile boolean transitionFromWonScreen = false;
	private TextView mQuote;
	private Timer mAnimUpdateTimer;

	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Hide the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title request above and these flags come before setContentView below, since window
        // features can't be requested once content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Set view.
        setContentView(R.layout.endgame_activity);
        
        // Ad
        AdView adView = (AdView)this.findViewById(R.id.endgame_activity_adView);
        // Of the listener callbacks below, only onReceiveAd and onLeaveApplication act, each
        // logging a Flurry "Advert" event.
        adView.setAdListener(this);

        // Acquire resources.
        ApplicationEx app = (ApplicationEx)getApplication();
        ViewFlipper viewFlipper = (ViewFlipper)findViewById(R.id.endgame_activity_flipper);
        Button backButton = (Button)findViewById(R.id.endgame_activity_back);
        Button startButton = (Button)findViewById(R.id.endgame_activity_start);
        Button storeButton = (Button)findViewById(R.id.endgame_activity_store);
        mQuote = (TextView)findViewById(R.id.endgame_activity_quote);
        mQuoteBg = (ImageView)findViewById(R.id.endgame_activity_quoteheader);
        // Kept in a field so AnimationTask can reach the flipper after onCreate returns.
        mViewFlipper = viewFlipper;
        
        RotatedTextView earnedScoreText = new RotatedTextView(this, 3);
        RotatedTextView bestScoreText = new RotatedTextView(this, -22);
        RotatedTextView earnedCoinsText = new RotatedTextView(this, -7);
        
        // Update data.
        SharedPreferences prefs = this.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        // One editor serves both the win flag and the high score, and each is committed right
        // after its put.
        SharedPreferences.Editor editor = prefs.edit();
        
        earnedScoreText.setGravity(Gravity.LEFT);
        earnedScoreText.setTypeface(Typeface.DEFAULT_BOLD);
        earnedScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        // All three views share a 250 by 165 dp box in the same container, so their different
        // paddings alone set where each text lands.
        earnedScoreText.setLayoutParams(new ViewGroup.LayoutParams(
        		app.dpsToPixels(250), app.dpsToPixels(165)));
        earnedScoreText.setPadding(app.dpsToPixels(110), app.dpsToPixels(30), 0, 0);
        
        bestScoreText.setGravity(Gravity.CENTER);
        bestScoreText.setTypeface(Typeface.DEFAULT_BOLD);
        bestScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        bestScoreText.setLayoutParams(new ViewGroup.LayoutParams(
        		app.dpsToPixels(250), app.dpsToPixels(165)));
        bestScoreText.setPadding(app.dpsToPixels(148), app.dpsToPixels(82), 0, 0);
        
        earnedCoinsText.setGravity(Gravity.LEFT);
        earnedCoinsText.setTypeface(Typeface.DEFAULT_BOLD);
        earnedCoinsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        earnedCoinsText.setPadding(app.dpsToPixels(92), app.dpsToPixels(112), 0, 0);
        earnedCoinsText.setLayoutParams(new ViewGroup.LayoutParams(
        		app.dpsToPixels(250), app.dpsToPixels(165)));
        
        RelativeLayout rightCont = (RelativeLayout)findViewById(R.id.endgame_activity_rightcont);
        rightCont.addView(earnedScoreText);
        rightCont.addView(bestScoreText);
        rightCont.addView(earnedCoinsText);
        
        // Gather data passed from game activity.
        Intent intent = getIntent();
        // Missing extras fall back to a loss with zero score, coins and time at stage 1.
        boolean hasWon = intent.getBooleanExtra("won", false);
        int earnedScore = intent.getIntExtra("score", 0);
        int earnedCoins = intent.getIntExtra("coins", 0);
        int stage = intent.getIntExtra("stage", 1);
        int timeSpent = intent.getIntExtra("timeSpent", 0);
        
        // Show "won" screen.
        if (hasWon)
        {
        	// Fades in and out last one second each; the in-animation is also started on the
        	// flipper itself so the first child fades in at once.
        	Animation in = new AlphaAnimation(0.0f, 1.0f);
        	in.setDuration(1000);
        	Animation out = new AlphaAnimation(1.0f, 0.0f);
        	out.setDuration(1000);
        	
        	viewFlipper.setInAnimation(in);
        	viewFlipper.setOutAnimation(out);
        	
        	viewFlipper.startAnimation(in);
        	
        	transitionFromWonScreen = true;
        	mAnimUpdateTimer = new Timer();
        	// After four seconds AnimationTask advances the flipper, using the fade animations set
        	// above.
        	mAnimUpdateTimer.schedule(new AnimationTask(), 4000);
        	
        	mQuote.setVisibility(View.INVISIBLE);
        	mQuoteBg.setVisibility(View.INVISIBLE);
        	
        	// Recorded whenever a round is won; nothing here clears it.
        	editor.putBoolean("gameBeaten", true);
            editor.commit();
        }
        // Show normal screen.
        else
        {
            // Two steps forward land on the flipper's third child, the same view the won path
            // reaches when its task removes the second child and advances.
            viewFlipper.showNext();
            viewFlipper.showNext();
            
            String[] quoteOptions;
            // Stage 4, or any value other than 1 to 3, uses the fourth list.
            if (stage == 1)
            {
                quoteOptions = Constants.ENDGAME_ADJ_STAGE1;
            }
            else if (stage == 2)
            {
                quoteOptions = Constants.ENDGAME_ADJ_STAGE2;
            }
            else if (stage == 3)
            {
                quoteOptions = Constants.ENDGAME_ADJ_STAGE3;
            }
            else
            {
                quoteOptions = Constants.ENDGAME_ADJ_STAGE4;
            }
            
            // Integer division already truncates, so 37 seconds gives index 3; any index past the
            // end clamps to the last quote.
            int quoteIndex = (int)Math.floor(timeSpent / 10);
            
            if (quoteIndex > quoteOptions.length-1)
            {
                quoteIndex = quoteOptions.length-1;
            }
            
            String quote = quoteOptions[quoteIndex];
            
            mQuote.setText(quote);
        }
        
        // The stored best is compared first, so a new record is saved and shown as the best at
        // once; a tie leaves it unchanged.
        int highScore = prefs.getInt("highScore", 0);
        if (earnedScore > highScore)
        {
        	editor.putInt("highScore", earnedScore);
        	editor.commit();
        	highScore = earnedScore;
        }
        
        backButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // Finishing returns to whatever screen launched this one.
                finish();
                
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Back_5");
                FlurryAgent.onEvent("Tap", params);
            }
        });
        
        startButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                // Starting the game and then finishing keeps this result screen off the back
                // stack.
                Intent intent = new Intent(EndGameActivity.this, ShooterActivity.class);
                startActivity(intent);
                
                finish();
                
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Restart");
                FlurryAgent.onEvent("Tap", params);
            }
        });
        
        storeButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(EndGameActivity.this, StoreActivity.class);
                startActivity(intent);
                
                finish();
                
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Shop_2");
                FlurryAgent.onEvent("Tap", params);
            }
        });    

        // Coins are shown raw with a plus sign, while both scores go through formatScore.
        earnedScoreText.setText(formatScore(earnedScore));
        earnedCoinsText.setText("+" + earnedCoins);
        bestScoreText.setText(formatScore(highScore));
        
        app.possiblyShowRatingDialog(this);
    }
    
    /**
     * Scores under 1000 show in full; larger ones are divided by their unit and cut to one
     * decimal, so 1234 becomes 1.234 and then "1.2k", and 2500000 becomes "2.5M". The M range ends
     * at 999999998, so 999999999 and above take the B suffix.
     */
    private String formatScore(int score) {    	    	
		String newScore;
		if (score < 1000)
			newScore = Integer.toString(score);
		else if (score < 1000000) {
			float numDisplay = score/1000F;
			newScore = String.valueOf(dropToOneDecimal(numDisplay)) + "k";
		}
		else if (score < 999999999) {
			float numDisplay = score/1000000F;
			newScore = String.valueOf(dropToOneDecimal(numDisplay)) + "M";
		}
		else {
			float numDisplay = score/1000000000F;
			newScore = String.valueOf(dropToOneDecimal(numDisplay)) + "B";
		}
		return newScore;
    }
    
    /**
     * Truncates rather than rounds: it multiplies by ten, drops the fraction, then either strips a
     * trailing zero or puts a point before the last digit. So 12.97 becomes 129 and then "12.9",
     * while 3.04 becomes 30 and then "3".
     */
    String dropToOneDecimal(float num) {
    	String numString;
		int newNum = (int)(num*10);
		numString = Integer.toString(newNum);
		int numStringLen = numString.length();
		if (numString.charAt(numStringLen-1) == '0') {
			numString = numString.substring(0,numStringLen-1);
			
		}
		else {
			StringBuffer strBuffer = new StringBuffer(numString); 
			strBuffer.insert(numStringLen-1,".");
			numString = strBuffer.toString();
		}	
		return numString;	
    }    
    
    // start flurry tracking //
    @Override
    public void onStart()
    {
        super.onStart();
        // Each onStart opens a Flurry session that onStop closes, so events sent while the screen
        // is visible fall within it.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        
        FlurryAgent.onPageView();
        
        ApplicationEx app = (ApplicationEx)getApplication();
        // The session is tagged with the player id the application object supplies.
        FlurryAgent.setUserId(app.getPlayerId());
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
	/**
	 * Runs once on the Timer's own thread, so it hands the view change to the UI thread through
	 * the flipper's post.
	 */
	class AnimationTask extends TimerTask
	{
		@Override
		public void run()
		{
			mViewFlipper.post(new Runnable()
			{
				public void run()
				{
					if (transitionFromWonScreen)
					{
						// Removing child 1 while child 0 shows makes showNext land on what was
						// child 2.
						mViewFlipper.removeViewAt(1);
					}
					
					mViewFlipper.showNext();
				}
			});
			// This is the timer's only task: cancelling it ends the timer's thread.
			mAnimUpdateTimer.cancel();
		}
	}

	/**
	 * Empty: only ad loads and leaves are reported.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
	
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Activity", "EndGame");
        params.put("Type", "Leave");
        FlurryAgent.onEvent("Advert", params);
	}

	@Override
	public void onPresentScreen(Ad ad) {
	
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Activity", "EndGame");
        params.put("Type", "Load");
        FlurryAgent.onEvent("Advert", params);
	}
}
