/*
 * Shows the start menu: buttons to the game, store and bonus screens, and an achievement list with
 * a completion bar that appear only once "gameBeaten" is set in the "gameValues" preferences. Each
 * onCreate counts a visit in those preferences and shows a bonus hint on certain counts. Starting
 * the game first asks for a difficulty if none is stored, then for a control mode if chooseControl
 * is 1, and then launches ShooterActivity and finishes this screen. onPause and onResume refresh
 * the list after another screen returns, and two ad callbacks log Flurry events.
 */
package com.prisaro.doodleassault.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.Achievements;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Start screen with achievements
 */
public class StartGameActivity extends ListActivity implements AdListener {
	/**
	 * Backed by the "gameValues" file, the same one RedeemGiftCodeActivity writes coins and
	 * weapons to.
	 */
	private SharedPreferences mPrefs;
	private Achievements mAchievements;
	private AchievementAdapter mAdapter;
	private ProgressBar mProgress;
	private ImageView mBeatToUnlock;
	private ListView mList;
	/** Set when paused so that the list is refreshed on resume. */
	private boolean mPaused = false;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Set fullscreen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ApplicationEx app = ((ApplicationEx) getApplication());
        // A shared object from the application; the adapter and the progress bar both read it.
        mAchievements = app.mAchievements;
        
		setContentView(R.layout.startgame_activity);
		AdView adView = (AdView)this.findViewById(R.id.startgame_activity_adView);
		// This activity receives the ad's callbacks, which are handled at the end of the class.
		adView.setAdListener(this);
		mPrefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);

		Button startButton = (Button) findViewById(R.id.startgame_activity_start);
		Button storeButton = (Button) findViewById(R.id.startgame_activity_store);
		Button bonusButton = (Button) findViewById(R.id.startgame_activity_bonus);
		Button backButton = (Button) findViewById(R.id.startgame_activity_back);
		mProgress = (ProgressBar) findViewById(R.id.startgame_activity_progressbar);
		mBeatToUnlock = (ImageView) findViewById(R.id.startgame_activity_beattounlock);
		mList = getListView();		
				
		// Final so the start button's listener can reuse it to write chooseControl.
		final Editor editor = mPrefs.edit();
		
		// prompts user to check out extra features... but only for the first 30 times they play
		int startScreenVisitCount = mPrefs.getInt("startScreenVisitCount", 0);
		
		// decides when to make the toast appear... the last time should be the 30th
		if (startScreenVisitCount != 0 && (startScreenVisitCount == 7 || startScreenVisitCount == 15 || startScreenVisitCount == 30)){		
		// The count is read before this visit is added: a stored 7 shows the hint and is saved as
		// 8. A stored 0 on a first visit never matches.
		final Toast toastContent = Toast.makeText(this, "Tap 'Bonus' to see cool features you can unlock", Toast.LENGTH_LONG);
		toastContent.show();
		}
		
		// count this visit
		editor.putInt("startScreenVisitCount", startScreenVisitCount + 1);
		// Counted once per onCreate, not per resume; once the stored value passes 30 no hint
		// appears again, though the count keeps rising.
		editor.commit();
		
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracking for Flurry
				Map<String, String> flurryParams = new HashMap<String,String>();
				flurryParams.put("Type", "Start_1");
				FlurryAgent.onEvent("Tap", flurryParams);

				// If player hasn't selected a difficulty, show him dialog to select one
                if (mPrefs.getInt("difficultyLevel", -1) < 0) {
                	// difficultyLevel defaults to -1, so any negative value means no choice has
                	// been made yet; the picked index is stored as Easy 0, Medium 1 or Hard 2.
                	new AlertDialog.Builder(StartGameActivity.this)
                	.setTitle("Select Difficulty")
                	.setItems(new String[] {"Easy", "Medium - Recommended", "Hard"},
                	new DialogInterface.OnClickListener() {
                		public void onClick(DialogInterface dialog, int which) {
                			// A new editor, which shadows the outer one.
                			Editor editor = mPrefs.edit();
                			editor.putInt("difficultyLevel", which);
                			editor.commit();
                			
                			// Tracking for Flurry
                			Map<String, String> flurryParams = new HashMap<String,String>();
                			flurryParams.put("Level", Integer.toString(which));
                			flurryParams.put("Location", "0");
                			FlurryAgent.onEvent("Difficulty", flurryParams);
                			
                			// if control mode has not been set (chooseControl==1)
                			if(mPrefs.getInt("chooseControl",0)==1) {
                				// Any chooseControl value other than 1, including the default 0,
                				// launches the game directly. On 1, the game starts from a button
                				// in the control dialog, and the flag is written as 2 as soon as
                				// the dialog is shown, so the dialog is offered only once.
                				chooseControlDialog();
                				editor.putInt("chooseControl",2);
                				editor.commit();
							} else {
								// Launch game activity
								startActivity(new Intent(StartGameActivity.this, ShooterActivity.class));
								// Finishing removes the start screen once the game launches.
								StartGameActivity.this.finish();
							}
                        }
                
                       }).show();
                }
                else{
					// if control mode has not been set (chooseControl==1)
                	if(mPrefs.getInt("chooseControl",0)==1) {
                		// The same flow as inside the difficulty dialog, used when a difficulty is
                		// already stored.
                		chooseControlDialog();
                		editor.putInt("chooseControl",2);
                		editor.commit();
					} else {
						// Launch game activity
						startActivity(new Intent(StartGameActivity.this, ShooterActivity.class));
						StartGameActivity.this.finish();
					}	
                }
			}
		});

		// This screen stays open under the store, so onPause and onResume refresh it on return.
		storeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch store activity
				startActivity(new Intent(StartGameActivity.this, StoreActivity.class));
				
				// Tracking for Flurry
				Map<String, String> flurryParams = new HashMap<String,String>();
				flurryParams.put("Type", "Shop_1");
				FlurryAgent.onEvent("Tap", flurryParams);
			}
		});

		bonusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch unlockables activity
				startActivity(new Intent(StartGameActivity.this, UnlockablesActivity.class));
				// Tracking for Flurry
				Map<String, String> flurryParams = new HashMap<String,String>();
				flurryParams.put("Type", "Bonus");			
				FlurryAgent.onEvent("Tap", flurryParams);
			}
		});
		
		// On medium density screens, hide back button
		if(app.isMediumDensity()) {
			// INVISIBLE rather than GONE, so the button still takes its place in the layout.
			backButton.setVisibility(View.INVISIBLE);
		}else {
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StartGameActivity.this.finish();
					// Tracking for Flurry
					Map<String, String> flurryParams = new HashMap<String,String>();
					flurryParams.put("Type", "Back_2");
					FlurryAgent.onEvent("Tap", flurryParams);
				}
				
			});
		}
		
		// The adapter takes the achievement array now; refresh re-reads it after a pause.
		mAdapter = new AchievementAdapter(this, mAchievements);
		setListAdapter(mAdapter);
		setProgressBar();
	} // end onCreate
	
	@Override
	protected void onPause() {
		super.onPause();
		// Tells onResume that another screen may have changed the achievements.
		mPaused = true;
	}

	/**
	 * Both buttons store accelmode, dismiss the dialog and start the game; dismissing first keeps
	 * the dialog from outliving the finished activity's window.
	 */
	private void chooseControlDialog() {
		// Display dialog to select accelerometer vs joystick
		final Editor accelEditor = mPrefs.edit();

		final Dialog chooseControl = new Dialog(StartGameActivity.this, R.style.mTheme);
		chooseControl.setContentView(R.layout.choose_control);
		
		Button accelButton = (Button)chooseControl.findViewById(R.id.accelButton);
		Button joystickButton = (Button)chooseControl.findViewById(R.id.joystickButton);
		
		accelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accelEditor.putBoolean("accelmode", true);
				accelEditor.commit();
				
				chooseControl.dismiss();
				Toast.makeText(StartGameActivity.this, "You can change this anytime from the Options screen. Calibrating...", Toast.LENGTH_SHORT).show();
				
				// Launch game activity
				startActivity(new Intent(StartGameActivity.this, ShooterActivity.class));
				StartGameActivity.this.finish();
			}
		});
		
		joystickButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accelEditor.putBoolean("accelmode", false);
				accelEditor.commit();
				
				chooseControl.dismiss();
				Toast.makeText(StartGameActivity.this, "You can change this anytime from the Options screen.", Toast.LENGTH_SHORT).show();
				
				// Launch game activity
				startActivity(new Intent(StartGameActivity.this, ShooterActivity.class));
				StartGameActivity.this.finish();
			}
		});
		
		chooseControl.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume after onCreate, which has already built the list and the
		// bar.
		if (mPaused) {
			mPaused = false;
			mAdapter.refresh();
			getListView().invalidate();
			
			// Update achievement progress bar
			setProgressBar();
		}
		// Only show achievements once the game has been beaten
		if(!mPrefs.getBoolean("gameBeaten", false)) {
			// Checked on every resume, not only after a pause.
			mProgress.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			mBeatToUnlock.setVisibility(View.VISIBLE);
		}else {
			mProgress.setVisibility(View.VISIBLE);
			mList.setVisibility(View.VISIBLE);
			mBeatToUnlock.setVisibility(View.GONE);
		}
	}
	
	private void setProgressBar() {
		// Update achievement progress bar
		int progress=(int)Math.floor(mAchievements.achievementCompletionPercent()*100);
		mProgress.setMax(100);
		mProgress.setProgress(progress);
	}
	
	/**
	 * Static, so it holds no reference to the activity; it binds one row per entry of the
	 * achievement array and marks completed entries with a check mark.
	 */
	private static class AchievementAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Achievements.Achievement[] mAchievementList;
        private Achievements mAchievements;
        
        // Icon bitmaps
        private Bitmap bulletpoint;
        private Bitmap checkmark;
        
        /**
         * Kept in each row's tag so that recycled rows skip the findViewById lookups.
         */
        static class ViewHolder {
            TextView title;
            TextView desc;
            ImageView icon;
        }

        public AchievementAdapter(Context context, Achievements achievements) {
            mInflater = LayoutInflater.from(context);
            mAchievementList=achievements.getAchievements();
            mAchievements=achievements;
            
            // Get icons
            bulletpoint=BitmapFactory.decodeResource(context.getResources(), R.drawable.bullet_point);
            checkmark=BitmapFactory.decodeResource(context.getResources(), R.drawable.check_mark);
        }
        
        public void refresh() {
        	mAchievementList=mAchievements.getAchievements();
        	notifyDataSetChanged();
        }

        public int getCount() {
            return mAchievementList.length;
        }

        /**
         * Returns the position itself, not the achievement.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Achievements.Achievement[] achievementlist=mAchievementList;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder attached.
            if (convertView == null) {
            	convertView = mInflater.inflate(R.layout.startgame_activity_achievrow, null);

                // Creates a ViewHolder and store references to the three children views
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.startgame_activity_achievrow_name);
                holder.desc = (TextView) convertView.findViewById(R.id.startgame_activity_achievrow_desc);
                holder.icon = (ImageView) convertView.findViewById(R.id.startgame_activity_achievrow_icon);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bind data to views
            holder.title.setText(achievementlist[position].title);
            holder.desc.setText(achievementlist[position].description);

            // Show achievement completion
            if (mAchievements.isAchievementCompleted(achievementlist[position].preferenceName))
            {
            	// Completion is looked up by preferenceName on each bind, so notifyDataSetChanged
            	// after refresh updates the icons.
            	holder.icon.setImageBitmap(checkmark);
            }
            else
            {
            	holder.icon.setImageBitmap(bulletpoint);
            }
            return convertView;
        }
	}
	
	/*************************************************************
	 ***** TRACKING EVENTS
	 *************************************************************/

	@Override
	public void onStart() {
		// Each start opens a tracking session that onStop closes; unlike ShooterActivity, this
		// screen is not finished in onStop.
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// Tracking for Flurry
		FlurryAgent.onPageView();
		
		// Associates a user with all hits during a session so that we can see accurate 'unique user' numbers in flurry
		ApplicationEx app = ((ApplicationEx) getApplication());
    	// Ties the session's events to this player's id.
    	FlurryAgent.setUserId(app.getPlayerId());    	    	
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/*************************************************************
	 ***** AD EVENTS
	 *************************************************************/
	
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		// Logged when an ad tap takes the user out of the app; apart from onReceiveAd, the other
		// ad callbacks do nothing.
		Map<String,String> params = new HashMap<String,String>();
		params.put("Activity", "StartGame");
		params.put("Type", "Leave");
		FlurryAgent.onEvent("Advert",params);
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Logged for every ad the view receives.
		Map<String,String> params = new HashMap<String,String>();
		params.put("Activity", "StartGame");
		params.put("Type", "Load");
		FlurryAgent.onEvent("Advert",params);
	}
}
