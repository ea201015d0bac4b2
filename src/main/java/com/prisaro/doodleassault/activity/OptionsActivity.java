/*
 * Options screen for tilt control, tutorial display, sound, difficulty and a full game reset.
 * Every setting lives in the private "gameValues" SharedPreferences and is written through one
 * Editor shared by all listeners, and each change is committed at once. Each toggle or difficulty
 * pick also logs a Flurry event that carries progress figures read from the same preferences.
 * Reset first logs a snapshot of the progress it is about to erase, then hands an editor to
 * DefaultActivity.setupPreferences, clears achievements and counts the reset. onStart and onStop
 * bracket a Flurry session, and two of the ad callbacks log ad loads and clicks that leave the
 * app.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing AdListener lets the AdView in the layout report its events to this activity.
 */
public class OptionsActivity extends Activity implements AdListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ApplicationEx mApp = (ApplicationEx)getApplication();
		
		// Window features must be requested before setContentView, which is why this comes ahead
		// of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.options_activity);
		
		AdView adView = (AdView)findViewById(R.id.options_activity_adView);
		adView.setAdListener(this);
		
		final SharedPreferences prefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		// A single editor is captured by every listener below. Each commit writes whatever that
		// editor holds at that moment.
		final Editor editor = prefs.edit();

		final Button backButton = (Button)findViewById(R.id.options_activity_back);
		final Button resetButton = (Button)findViewById(R.id.options_activity_reset);
		final Button diffButton = (Button)findViewById(R.id.options_activity_diff);
		final CheckBox tutorialCheck = (CheckBox)findViewById(R.id.options_activity_tutorial);
		final CheckBox soundCheck = (CheckBox)findViewById(R.id.options_activity_sound);
		final CheckBox accelMode = (CheckBox)findViewById(R.id.options_activity_accelMode);
		final TextView diffLabel = (TextView)findViewById(R.id.options_activity_diff_label);
		
		// -1 is the default when no difficulty has been stored, and updateDiffLabel hides the
		// label for it.
		int diffLevel = prefs.getInt("difficultyLevel", -1);
		updateDiffLabel(diffLabel, diffLevel);
		
		
		// On medium-density screens the back button is hidden and gets no listener, leaving the
		// system back key as the way out.
		if(mApp.isMediumDensity()){
			backButton.setVisibility(View.INVISIBLE);
		}else{
			// Back button listener 
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// finish() only schedules the close, so the Flurry event below is still sent.
					finish();
					
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("Type", "Back_1");
					FlurryAgent.onEvent("Tap", flurryParams);
				}
			});
		}
		
		// Button actions and text
		accelMode.setChecked(prefs.getBoolean("accelmode", false));
		accelMode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// By the time onClick runs, the click has already toggled the box, so isChecked
				// gives the new setting.
				if(((CheckBox)v).isChecked()) {
					editor.putBoolean("accelmode", true);
					
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("OptionName","tilt");
					flurryParams.put("NewSetting","on");
							 
					flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
					flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
					// For example, 12 plays and 2 resets give "12 (2 resets)". With nothing stored
					// the value is "0 (0 resets)".
					flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
					flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
					FlurryAgent.onEvent("Option", flurryParams);
				} else {
					editor.putBoolean("accelmode", false);
					
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("OptionName","tilt");
					flurryParams.put("NewSetting","off");
							 
					flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
					flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
					flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
					flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
					FlurryAgent.onEvent("Option", flurryParams);
				}
				// commit() writes synchronously, so the setting is saved before the next click is
				// handled.
				editor.commit();
			}
		});
		
		// Button actions and text
		tutorialCheck.setChecked(prefs.getBoolean("displayTutorial", true));
		tutorialCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()) {
					editor.putBoolean("displayTutorial", true);
					
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("OptionName","tutorial");
					flurryParams.put("NewSetting","on");
							 
					flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
					flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
					flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
					flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
					FlurryAgent.onEvent("Option", flurryParams);
					
				} else {
					editor.putBoolean("displayTutorial", false);
			
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("OptionName","tutorial");
					flurryParams.put("NewSetting","off");
							 
					flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
					flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
					flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
					flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
					FlurryAgent.onEvent("Option", flurryParams);
				}
				editor.commit();
			}
		});
		
		// Button actions and text
		soundCheck.setChecked(prefs.getBoolean("soundEnabled", true));
		soundCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(((CheckBox)v).isChecked()) {
					editor.putBoolean("soundEnabled", true);
					
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("OptionName","sound");
					flurryParams.put("NewSetting","on");
							
					flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
					flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
					flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
					flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
					FlurryAgent.onEvent("Option", flurryParams);
				} else {
					editor.putBoolean("soundEnabled", false);
					
					Map<String, String> flurryParams = new HashMap<String, String>();
					flurryParams.put("OptionName","sound");
					flurryParams.put("NewSetting","off");
							
					flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
					flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
					flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
					flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
					FlurryAgent.onEvent("Option", flurryParams);
				}
				editor.commit();
				
			}
		});
		
		// The array order defines the stored value: the list position becomes difficultyLevel, so
		// 0 is Easy, 1 Medium and 2 Hard, matching updateDiffLabel.
		final String[] difficultyLevels = new String[]{"Easy", "Medium", "Hard"};
		
		diffButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				new AlertDialog.Builder(OptionsActivity.this)
					.setTitle("Select Difficulty")
					.setItems(difficultyLevels, new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int which) {
							// The tapped index, not the label text, is stored.
							editor.putInt("difficultyLevel", which);	
							editor.commit();
							
							updateDiffLabel(diffLabel, which);
							
							Toast.makeText(OptionsActivity.this, "Difficulty set.", Toast.LENGTH_SHORT).show();
							
							Map<String, String> flurryParams = new HashMap<String, String>();
							flurryParams.put("Level",Integer.toString(which));
							flurryParams.put("Location","1");
							FlurryAgent.onEvent("Difficulty", flurryParams);
						}
				    })
				    .show();
			}
		});
		
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Are you sure? yes, no
				AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this);
				// The positive button does all the work of the reset. The negative button has an
				// empty handler, so the dialog just closes.
				builder.setMessage("Are you sure you want to reset your game? This will delete ALL your progress.")
					.setCancelable(true)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							// Various parameters to send to flurry
							Map<String, String> flurryParams = new HashMap<String, String>();
							
							// This gives five space-separated values: speed, attack, health, fire
							// rate and defense. With nothing stored it reads "10.0 1 1 1 1".
							String upgrades = String.valueOf(prefs.getFloat("playerSpeed", 10)) + " "
									+ String.valueOf(prefs.getInt("playerAttack", 1)) + " "
									+ String.valueOf(prefs.getInt("playerHealth", 1)) + " "
									+ String.valueOf(prefs.getInt("playerFireRate", 1)) + " "
									+ String.valueOf(prefs.getInt("playerDefense", 1)) ;
							
							String achievements = ((ApplicationEx)getApplication()).mAchievements.getAchievementString();
							
							// This gives three digits for accel, trans and god, in that order. For
							// example, "101" means unlockableAccel and unlockableGod are true and
							// unlockableTrans is false.
							String bonuses = String.valueOf((prefs.getBoolean("unlockableAccel", false))?1:0)
									+ String.valueOf((prefs.getBoolean("unlockableTrans", false))?1:0)
									+ String.valueOf((prefs.getBoolean("unlockableGod", false))?1:0);
							
							// The snapshot is built before any reset call, so the event records
							// the progress that is about to be erased.
							flurryParams.put("UpgradeStatus", upgrades);
							flurryParams.put("Farthest",String.valueOf(prefs.getInt("farthestStage", 1)));
							flurryParams.put("FarthestTime",String.valueOf(prefs.getLong("longestTime", 0)));
							flurryParams.put("HighScore",String.valueOf(prefs.getInt("highScore", 0)));
							flurryParams.put("AchievementsEarned", achievements);
							flurryParams.put("BonusPurchased", bonuses);
							flurryParams.put("Coins",String.valueOf(prefs.getInt("Coins", 0)));
							flurryParams.put("PlayCount", String.valueOf(prefs.getInt("playCount", 0)) + " (" + prefs.getInt("numResets",0) + " resets)");
							flurryParams.put("PlayTime",String.valueOf(prefs.getLong("playTime", 0)));
							FlurryAgent.onEvent("Reset", flurryParams);
							
							
							// These locals shadow the outer prefs and editor. The reset writes go
							// through a fresh editor that is committed once at the end.
							final SharedPreferences prefs = OptionsActivity.this.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
							final Editor editor = prefs.edit();
							
							// setupPreferences gets the uncommitted editor, so its writes and the
							// numResets increment below are saved together by the final commit.
							DefaultActivity.setupPreferences(editor);
							
							((ApplicationEx)getApplication()).mAchievements.clearAllAchievements();
							
							// Passing -1 hides the difficulty label, the same as when no
							// difficulty is stored.
							updateDiffLabel(diffLabel, -1);
							
							Toast.makeText(OptionsActivity.this, "Game reset!", Toast.LENGTH_SHORT).show(); 
							// The count is read through prefs, which holds the committed values.
							// The put below comes last on this editor, so it wins over any
							// numResets value that setupPreferences puts.
							editor.putInt("numResets",prefs.getInt("numResets", 0)+1);
							editor.commit();
						}
					}).setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
				builder.show();
			}
		});
	}
	
	/**
	 * The label is made visible first, so it reappears after having been hidden. Values other than
	 * 0, 1 and 2, including -1, set it to GONE, so it takes no layout space.
	 */
	private void updateDiffLabel(TextView diffLabel, int diffLevel){
		diffLabel.setVisibility(View.VISIBLE);
		if(diffLevel==0){
			diffLabel.setText("(Easy)");
		}else if(diffLevel==1){
			diffLabel.setText("(Medium)");
		}else if(diffLevel==2){
			diffLabel.setText("(Hard)");
		}else{
			diffLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A Flurry session runs from onStart to onStop, so every event logged on this screen falls
		// inside it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		
		ApplicationEx mApp = (ApplicationEx) getApplication();
		// The user id is set after the session starts, and it is taken from the application's
		// player id.
		FlurryAgent.setUserId(mApp.getPlayerId());
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Only ad loads and clicks that leave the app are logged; the other callbacks are left empty.
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Activity", "Options");
		flurryParams.put("Type", "Leave");
		// "Options" tells this screen's ad events apart within the shared "Advert" event name.
		FlurryAgent.onEvent("Advert", flurryParams);
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Activity", "Options");
		flurryParams.put("Type", "Load");
		// Logged each time the AdView receives an ad, so one screen visit can log several loads.
		FlurryAgent.onEvent("Advert", flurryParams);
	}
}
