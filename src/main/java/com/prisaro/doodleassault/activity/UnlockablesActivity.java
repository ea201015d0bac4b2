/*
 * Shows the two bonus features, Transporter and God, and lets the player buy or toggle them with
 * coins kept in the "gameValues" preferences. onCreate counts screen visits, builds the coin note
 * and wires the buttons, then calls setupUI. setupUI uses the achievement count and the
 * "unlockableUnlockAll" flag to choose, for each feature, between a "remaining" counter, a
 * purchase button or the owned controls. transPurchased and godPurchased install the owned-state
 * controls and log analytics events. A Facebook friend check can set the unlock-all flag, after
 * which onActivityResult reruns setupUI.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.Achievements;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.RotatedTextView;
import com.prisaro.doodleassault.common.facebook.FBHelperUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;

/**
 * Also acts as the banner's AdListener, so ad load results can resize the scroll area.
 */
public class UnlockablesActivity extends Activity implements AdListener {
	/**
	 * Handle on the "gameValues" preferences, the same file that getAllUnlockables writes; every
	 * coin, unlock and setting read here comes from it.
	 */
	SharedPreferences mPrefs;
	/**
	 * One editor shared by all click handlers; each change is followed by commit() so later reads
	 * through mPrefs see it at once.
	 */
	SharedPreferences.Editor mEditor;
	SharedPreferences GameValues;
	
	
	//Buttons and objects
	private RotatedTextView currentCoins;

	Button stage1,stage2,stage3,stage4,godmode,accelmode,calibrate,unlockButton;
	
	/**
	 * Its layout params are replaced by the ad callbacks to add or remove a bottom margin.
	 */
	private ScrollView mScroll;

	/**
	 * Taken from the application object, so achievement progress is shared with the rest of the
	 * game.
	 */
	private Achievements mAchievements;	
	private ApplicationEx mApp;
	
	/**
	 * Passed to FBHelperUtils when the player asks for the friend check.
	 */
	private Facebook mFacebook;
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: prefs and app fields must be set before the visit check, the coin
        // note and setupUI, which all read them.
        super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise Android rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        setContentView(R.layout.unlockables_activity);
        
        mPrefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();                
        
        ApplicationEx app = (ApplicationEx) getApplication();
        mApp = app;
        mAchievements = app.mAchievements;
        mFacebook = app.getFacebook();        
        
        // The count is read before it is incremented, so the friend-unlock dialog appears on the
        // 3rd and 6th visits (stored 2 and 5) and the hint toast only on the first (stored 0).
        int visitCount = mPrefs.getInt("unlockablesScreenVisitCount", 0);
        if (visitCount == 2 || visitCount == 5) {
        	showUnlockAllDialog();
        } else if (visitCount == 0) {
        	Toast.makeText(this, "Play the game to unlock additional features", Toast.LENGTH_SHORT).show();
        }          
        
        // Written every visit, including visits that show the dialog, so each message triggers
        // only once per stored value.
        mEditor.putInt("unlockablesScreenVisitCount", visitCount + 1);
        mEditor.commit();
                
		// Registering this activity lets onReceiveAd and onFailedToReceiveAd adjust mScroll.
		AdView adView = (AdView)this.findViewById(R.id.unlockables_activity_adView);
		adView.setAdListener(this);
        
        mScroll = (ScrollView)findViewById(R.id.unlockables_activity_scroll);
        Button back = (Button)findViewById(R.id.unlockables_activity_back);
        Button startGame = (Button)findViewById(R.id.unlockables_activity_startgame);
        unlockButton = (Button)findViewById(R.id.unlockables_activity_unlockeverything);
        
        LinearLayout leftCont = (LinearLayout)findViewById(R.id.unlockables_activity_leftcont);        
        // Built in code instead of the layout and added at index 0, so the coin note sits first in
        // leftCont.
        currentCoins = new RotatedTextView(this, -23);
        currentCoins.setLayoutParams(new ViewGroup.LayoutParams(app.dpsToPixels(110), app.dpsToPixels(110)));
        currentCoins.setGravity(Gravity.CENTER);
        currentCoins.setBackgroundResource(R.drawable.ui_coinstickynote);
        currentCoins.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        currentCoins.setPadding(0, app.dpsToPixels(10), 0, 0);
        leftCont.addView(currentCoins, 0);
        // Must run after currentCoins exists, since updateCoinBalance writes its text.
        updateCoinBalance();
		
        // Called after the coin note is ready because the purchase handlers it installs call
        // updateCoinBalance.
        setupUI();

        
        // Starting a game closes this screen, so returning from the game does not land here.
        startGame.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(View v) {
        		startActivity(new Intent(UnlockablesActivity.this, ShooterActivity.class));
                finish();
        	}
        });

        // On medium density the back button is made INVISIBLE, which keeps its space, and gets no
        // listener; other densities get the outline background and a working back button.
        if (app.isMediumDensity()) {
	        back.setVisibility(View.INVISIBLE);
        } else {
        	mScroll.setBackgroundResource(R.drawable.ui_containeroutline);
        }
        if (!app.isMediumDensity()) {
	        back.setOnClickListener(new Button.OnClickListener() {
	        	public void onClick(View v) {
					finish();  
					
					HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
					flurryParams.put("Type", "Back_4");
					FlurryAgent.onEvent("Tap", flurryParams);
	        	}
	        });        
        }
                                     
                
        // Once everything is unlocked by the friend check the button is removed; otherwise tapping
        // it logs a tap and reopens the unlock dialog.
        if (mPrefs.getBoolean("unlockableUnlockAll", false)) {
        	unlockButton.setVisibility(View.GONE);
        } else {
			unlockButton.setOnClickListener(new Button.OnClickListener() {
		        public void onClick(View v) {
		        	unlockButton.setVisibility(View.VISIBLE);
		        	
		        	HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
					flurryParams.put("Type", "Facebook_Friends_Unlockables");
					FlurryAgent.onEvent("Tap", flurryParams);
					
					showUnlockAllDialog();
		        }
		    });
        }
    }    
    
    /**
     * Builds the unlock dialog with Check, Learn More and Close; Learn More cancels it and opens a
     * second dialog with its own Check and Close, each button logging a distinct analytics type.
     */
    private void showUnlockAllDialog() {
		new AlertDialog.Builder(this)
		.setMessage("If you have 3 Facebook friends who've tried Doodle Assault, the bonus features will be unlocked automatically.")
		.setCancelable(true)
		.setPositiveButton("Check", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The result of the check is handled elsewhere; this activity reacts to it only
				// through onActivityResult and the unlock-all flag.
				FBHelperUtils.checkFacebookFriends(mFacebook, UnlockablesActivity.this);
				
				HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
		    	flurryParams.put("Type", "Unlock_Check");
		    	FlurryAgent.onEvent("FacebookFriendCheck", flurryParams);
			}
		})
		.setNeutralButton("Learn More", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
		    	flurryParams.put("Type", "Unlock_Learn_More");
		    	FlurryAgent.onEvent("FacebookFriendCheck", flurryParams);
		    	
				dialog.cancel();
				// The inner dialog's Check button repeats the same friend check but logs
				// "Unlock_Check_2" so the two entry points can be told apart.
				new AlertDialog.Builder(UnlockablesActivity.this)
				.setMessage("If any 3 of your Facebook friends have ever played Doodle Assault, all the bonus features will be unlocked for you.")
				.setCancelable(true)
				.setPositiveButton("Check", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						FBHelperUtils.checkFacebookFriends(mFacebook, UnlockablesActivity.this);
						
						HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
				    	flurryParams.put("Type", "Unlock_Check_2");
				    	FlurryAgent.onEvent("FacebookFriendCheck", flurryParams);
					}
				})
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
				    	flurryParams.put("Type", "Unlock_Close_2");
				    	FlurryAgent.onEvent("FacebookFriendCheck", flurryParams);
				    	
						dialog.cancel();
					}
				})
				.show();
			}
		})
		.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				HashMap<String, String> flurryParams = new HashMap<String, String>();	        		
		    	flurryParams.put("Type", "Unlock_Close");
		    	FlurryAgent.onEvent("FacebookFriendCheck", flurryParams);
		    	
				dialog.cancel();
			}
		})
		.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Acts only on request code 2000 with result code 1, and even then only if the unlock-all
    	// flag is now set in preferences.
    	if (requestCode == 2000) {
    		if (resultCode == 1) {
    			if (mPrefs.getBoolean("unlockableUnlockAll", false)) {
		        	unlockButton.setVisibility(View.GONE);
		        	// Reruns setupUI so both features switch to their owned state without
		        	// restarting the activity.
		        	setupUI();
		        }
    		}
    	}
    }

	/**
	 * Safe to call repeatedly: each view is looked up by id again and its click listener replaced,
	 * which is how onActivityResult refreshes the screen.
	 */
	private void setupUI() {
		boolean unlockableUnlockAll = mPrefs.getBoolean("unlockableUnlockAll", false);
        // achievementsNeeded is called with 0.666 for Transporter and 1.0 for God; their results
        // are the thresholds compared against achCount.
        int transporterAchNeeded = mAchievements.achievementsNeeded(0.666);
        int godAchNeeded = mAchievements.achievementsNeeded(1.0);
        int achCount = mAchievements.achievedCount();
        
        final TextView transSub = (TextView)findViewById(R.id.unlockables_activity_trans_sub);
        final TextView godSub = (TextView)findViewById(R.id.unlockables_activity_god_sub);
        
        // Locked case shows the gap, e.g. needed 8 and achieved 5 gives "3 remaining"; the
        // unlock-all flag skips the counter whatever the count.
        if (!unlockableUnlockAll && achCount < transporterAchNeeded) {
        	transSub.setText(transporterAchNeeded - achCount + " remaining");
        } else {
        	TextView transHeader = (TextView)findViewById(R.id.unlockables_activity_trans_header);
        	ImageView transImage = (ImageView)findViewById(R.id.unlockables_activity_trans_img);
    		transImage.setImageResource(R.drawable.stageselect);
            transHeader.setText("Transporter");
            transSub.setText("Start from any stage in the game.");
            final Button transPurchase = (Button)findViewById(R.id.unlockables_activity_trans_purchase);
            final TextView transCost = (TextView)findViewById(R.id.unlockables_activity_trans_cost);
        	transPurchase.setVisibility(View.VISIBLE);
        	transCost.setVisibility(View.VISIBLE);            
            
            // Owned if unlocked for everyone or bought before; otherwise a 20000-coin purchase
            // handler is installed.
            if (unlockableUnlockAll || mPrefs.getBoolean("unlockableTrans", false)) {
            	transPurchased(transPurchase, transCost);
            } else {
            	transCost.setText("20000 coins");
            	transPurchase.setOnClickListener(new Button.OnClickListener() {
	        	    public void onClick(View v) {
	        	    	// Check whether the user has enough coins
	        	    	int playerCoins = mPrefs.getInt("Coins", 0);
	        	    	// Coins are checked and deducted in the same click, e.g. 25000 becomes
	        	    	// 5000 and the unlock flag is set; 19999 only shows the toast and changes
	        	    	// nothing.
	        	    	if (playerCoins >= 20000) {
			    			// Update preferences
			    			mEditor.putInt("Coins", playerCoins - 20000);
			    			mEditor.putBoolean("unlockableTrans", true);
			    			mEditor.commit();
			    		
				    		// Switches the same button to stage selection, then refreshes the coin
				    		// note to the new balance.
				    		transPurchased(transPurchase, transCost);
			    			updateCoinBalance();	        	    		
	        	    	} else {
	        	    		Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
	        	    	}
	        	    }
	        	});
            }
        }
        
        // God needs the higher threshold; the unlock-all flag bypasses it just as for Transporter.
        if (unlockableUnlockAll || achCount >= godAchNeeded) {
            TextView godHeader = (TextView)findViewById(R.id.unlockables_activity_god_header);
            ImageView godImage = (ImageView)findViewById(R.id.unlockables_activity_god_img);
    		godImage.setImageResource(R.drawable.godmodeicon);
            godHeader.setText("God");            
            godSub.setText("Turn your plane invincible.");
	        final Button godPurchase = (Button)findViewById(R.id.unlockables_activity_god_purchase);
	        final TextView godCost = (TextView)findViewById(R.id.unlockables_activity_god_cost);
            final CheckBox godEnable = (CheckBox)findViewById(R.id.unlockables_activity_god_enable);
            
            // Owned state hides the price and shows the enable checkbox; unowned state hides the
            // checkbox and shows the 40000-coin price.
            if (unlockableUnlockAll || mPrefs.getBoolean("unlockableGod", false)) {
            	godPurchased(godPurchase, godCost, godEnable);
            } else {
            	godPurchase.setVisibility(View.VISIBLE);
            	godCost.setVisibility(View.VISIBLE);
	        	godCost.setText("40000 coins");
	        	godEnable.setVisibility(View.GONE);
            	
		        godPurchase.setOnClickListener(new Button.OnClickListener() {
		    	    public void onClick(View v) {
		    	    	// Check whether the user has enough coins
		    	    	int playerCoins = mPrefs.getInt("Coins", 0);
		    	    	// Same pattern as Transporter at 40000 coins, e.g. 45000 becomes 5000; a
		    	    	// shortfall only shows the toast.
		    	    	if (playerCoins >= 40000) {
			    			// Update preferences
			    			mEditor.putInt("Coins", playerCoins - 40000);
			    			mEditor.putBoolean("unlockableGod", true);
			    			mEditor.commit();
			    					    			
				    		godPurchased(godPurchase, godCost, godEnable);
			    			updateCoinBalance();			    	    		
		    	    	} else {
		    	    		Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
		    	    	}
		    	    }
		    	});
            }
        } else {
        	// Shows how many more achievements God needs, e.g. needed 12 and achieved 9 gives "3
        	// remaining".
        	godSub.setText(godAchNeeded - achCount + " remaining");
        }
	}
    
    /**
     * Static so it can be called with any Context; it only sets the flag, and the screen reflects
     * it the next time setupUI runs.
     */
    public static void getAllUnlockables(Context context) {
    	SharedPreferences prefs = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        editor.putBoolean("unlockableUnlockAll", true);
        editor.commit();
    }
    
    @Override
    public void onStart() {
		super.onStart();
		
		// Paired with onEndSession in onStop so each visible period is one analytics session,
		// tagged with the player id.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		ApplicationEx app = (ApplicationEx) getApplication();
		FlurryAgent.setUserId(app.getPlayerId());
    }
		
	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
    }
    
    /**
     * Turns the God controls into a checkbox bound to the "godmode" preference and logs a
     * BonusPurchased event each time it runs, which includes every setupUI pass where God is
     * already owned.
     */
    private void godPurchased(final Button godPurchase, final TextView godCost, final CheckBox godEnable) {
    	godPurchase.setVisibility(View.GONE);
    	godCost.setVisibility(View.GONE);
    	
    	godEnable.setVisibility(View.VISIBLE);
    	// The checkbox starts from the stored setting, defaulting to off when the key is absent.
    	if (mPrefs.getBoolean("godmode", false)) {
    		godEnable.setChecked(true);
    	} else {
    		godEnable.setChecked(false);
    	}
    	godEnable.setOnClickListener(new Button.OnClickListener() {
    	    public void onClick(View v) {
    	    	// The checkbox has already toggled when onClick runs, so isChecked is the new
    	    	// value to store.
    	    	if (((CheckBox)v).isChecked()) {
    	    		mEditor.putBoolean("godmode", true);
    	    	} else {
    	    		mEditor.putBoolean("godmode", false);
    	    	}
    	        mEditor.commit();
    	        
    	        HashMap<String, String> flurryParams = new HashMap<String, String>();
    	        // Player upgrades are packed as one space-separated string: speed, attack, health,
    	        // fire rate, defense, with defaults 10.0 and 1.
    	        String upgradeStatus = String.valueOf(mPrefs.getFloat("playerSpeed", 10.0F)) + " " +
    	        		String.valueOf(mPrefs.getInt("playerAttack", 1)) + " " +
    	        		String.valueOf(mPrefs.getInt("playerHealth", 1)) + " " +
    	        		String.valueOf(mPrefs.getInt("playerFireRate", 1)) + " " +
    	        		String.valueOf(mPrefs.getInt("playerDefense", 1));        		
    			flurryParams.put("BonusName", "god");    			
    			flurryParams.put("UpgradeStatus", upgradeStatus);
    			flurryParams.put("Farthest", String.valueOf(mPrefs.getInt("farthestStage", 1)));
    			flurryParams.put("FarthestTime", String.valueOf(mPrefs.getLong("longestTime", 0)));
    			flurryParams.put("HighScore", String.valueOf(mPrefs.getInt("highScore", 0)));
    			flurryParams.put("PlayCount", String.valueOf(mPrefs.getInt("playCount", 0)) + " (" + String.valueOf(mPrefs.getInt("numResets", 0)) + " resets)");
    			flurryParams.put("PlayTime", String.valueOf(mPrefs.getLong("playTime", 0)));
    			// Read back after the commit, so the logged value matches what was just stored.
    			flurryParams.put("NewSetting", mPrefs.getBoolean("godmode", false) ? "On" : "Off");
    			FlurryAgent.onEvent("BonusToggled", flurryParams);	    	    	
    	    }
    	});
    	
    	HashMap<String, String> flurryParams = new HashMap<String, String>();
    	String upgradeStatus = String.valueOf(mPrefs.getFloat("playerSpeed", 10.0F)) + " " +
        		String.valueOf(mPrefs.getInt("playerAttack", 1)) + " " +
        		String.valueOf(mPrefs.getInt("playerHealth", 1)) + " " +
        		String.valueOf(mPrefs.getInt("playerFireRate", 1)) + " " +
        		String.valueOf(mPrefs.getInt("playerDefense", 1));
		flurryParams.put("BonusName", "god");
		flurryParams.put("Farthest", String.valueOf(mPrefs.getInt("farthestStage", 1)));
		flurryParams.put("FarthestTime", String.valueOf(mPrefs.getLong("longestTime", 0)));
		flurryParams.put("UpgradeStatus", upgradeStatus);
		flurryParams.put("HighScore", String.valueOf(mPrefs.getInt("highScore", 0)));
		flurryParams.put("PlayCount", String.valueOf(mPrefs.getInt("playCount", 0)) + " (" + String.valueOf(mPrefs.getInt("numResets", 0)) + " resets)");
		flurryParams.put("PlayTime", String.valueOf(mPrefs.getLong("playTime", 0)));
		FlurryAgent.onEvent("BonusPurchased", flurryParams);    	
    }
    
    /**
     * Turns the purchase button into a stage chooser and shows the current starting stage in the
     * cost label, defaulting to "Stage 1".
     */
    private void transPurchased(final Button transPurchase, final TextView transCost) {
		transPurchase.setBackgroundResource(R.drawable.ui_choosebutton);
		transCost.setText("Stage " + mPrefs.getInt("startingstage", 1));
		
	    transPurchase.setOnClickListener(new Button.OnClickListener() {
    	    public void onClick(View v) {
				// The dialog returns a zero-based index, so choosing "Stage 3" (index 2) stores 3
				// and shows "Stage 3".
				final CharSequence[] items = {"Stage 1", "Stage 2", "Stage 3", "Stage 4"};
				AlertDialog.Builder builder = new AlertDialog.Builder(UnlockablesActivity.this);
				builder.setTitle("Select a stage");
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	// Committed immediately so the value is in preferences when the next game
				    	// starts.
				    	mEditor.putInt("startingstage", item + 1);
			    		mEditor.commit();
			    		
			    		transCost.setText("Stage " + (item + 1));
			    		
		    			Toast.makeText(UnlockablesActivity.this, items[item] + " selected.", Toast.LENGTH_SHORT).show();
		    			
		    	        HashMap<String, String> flurryParams = new HashMap<String, String>();
		    	        String upgradeStatus = String.valueOf(mPrefs.getFloat("playerSpeed", 10.0F)) + " " +
		    	        		String.valueOf(mPrefs.getInt("playerAttack", 1)) + " " +
		    	        		String.valueOf(mPrefs.getInt("playerHealth", 1)) + " " +
		    	        		String.valueOf(mPrefs.getInt("playerFireRate", 1)) + " " +
		    	        		String.valueOf(mPrefs.getInt("playerDefense", 1));        		
		    			flurryParams.put("BonusName", "transporter");    			
		    			flurryParams.put("UpgradeStatus", upgradeStatus);
		    			flurryParams.put("Farthest", String.valueOf(mPrefs.getInt("farthestStage", 1)));
		    			flurryParams.put("FarthestTime", String.valueOf(mPrefs.getLong("longestTime", 0)));
		    			flurryParams.put("HighScore", String.valueOf(mPrefs.getInt("highScore", 0)));
		    			flurryParams.put("PlayCount", String.valueOf(mPrefs.getInt("playCount", 0)) + " (" + String.valueOf(mPrefs.getInt("numResets", 0)) + " resets)");
		    			flurryParams.put("PlayTime", String.valueOf(mPrefs.getLong("playTime", 0)));
		    			flurryParams.put("NewSetting", String.valueOf(mPrefs.getInt("startingstage", 1)));
		    			FlurryAgent.onEvent("BonusToggled", flurryParams);				    	
					}
				}).show();	    	    	            
    	    }
    	});
	    
        // Like godPurchased, this purchase event is sent on every call, whether the feature was
        // just bought or was already owned.
        HashMap<String, String> flurryParams = new HashMap<String, String>();
        String upgradeStatus = String.valueOf(mPrefs.getFloat("playerSpeed", 10.0F)) + " " +
        		String.valueOf(mPrefs.getInt("playerAttack", 1)) + " " +
        		String.valueOf(mPrefs.getInt("playerHealth", 1)) + " " +
        		String.valueOf(mPrefs.getInt("playerFireRate", 1)) + " " +
        		String.valueOf(mPrefs.getInt("playerDefense", 1));
		flurryParams.put("BonusName", "transporter");
		flurryParams.put("Farthest", String.valueOf(mPrefs.getInt("farthestStage", 1)));
		flurryParams.put("FarthestTime", String.valueOf(mPrefs.getLong("longestTime", 0)));
		flurryParams.put("UpgradeStatus", upgradeStatus);
		flurryParams.put("HighScore", String.valueOf(mPrefs.getInt("highScore", 0)));
		flurryParams.put("PlayCount", String.valueOf(mPrefs.getInt("playCount", 0)) + " (" + String.valueOf(mPrefs.getInt("numResets", 0)) + " resets)");
		flurryParams.put("PlayTime", String.valueOf(mPrefs.getLong("playTime", 0)));
		FlurryAgent.onEvent("BonusPurchased", flurryParams);		
    }
    
    public void updateCoinBalance() {
    	// Get the active coin balance
    	int coinBalance = mPrefs.getInt("Coins", 0);

    	// Cap the displayed balance
    	if (coinBalance > 999999) { coinBalance = 999999; }

    	// Only the display is capped: a stored 1234567 shows as 999999 while the preference keeps
    	// the real value.
    	currentCoins.setText(Integer.toString(coinBalance));  
    }

	public void onDismissScreen(Ad arg0) {
	}

	/**
	 * Without an ad, the scroll view gets a 40dp bottom margin; onReceiveAd resets it to zero.
	 */
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, mApp.dpsToPixels(40));
		mScroll.setLayoutParams(params);		
	}

	public void onLeaveApplication(Ad arg0) {
		HashMap<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Activity", "Unlockables");
		flurryParams.put("Type", "Leave");
		FlurryAgent.onEvent("Advert", flurryParams);		
	}

	public void onPresentScreen(Ad arg0) {
	}

	/**
	 * Clears the margin set on failure so the scroll view fills the space above the banner, then
	 * logs the load.
	 */
	public void onReceiveAd(Ad arg0) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		mScroll.setLayoutParams(params);
		
		HashMap<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Activity", "Unlockables");
		flurryParams.put("Type", "Load");
		FlurryAgent.onEvent("Advert", flurryParams);		
	}
}
