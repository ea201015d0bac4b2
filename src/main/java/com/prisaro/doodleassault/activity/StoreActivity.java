package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.Achievements;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.Debug;
import com.prisaro.doodleassault.common.EventType;
import com.prisaro.doodleassault.common.RotatedTextView;
import com.prisaro.doodleassault.common.facebook.FBHelperUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends Activity implements AdListener {

    private SharedPreferences gValues;

    private RotatedTextView currentCoins;
    private Button startButton;
    private Button unlockButton;
    private Button fireRate;
    private Button health;
    private Button defense;
    private Button speed;
    private Button attack;
    private TextView FireRateText;
    private TextView HealthText;
    private TextView DefenseText;
    private TextView SpeedText;
    private TextView AttackText;

    private TextView fireRateCost;
    private TextView healthCost;
    private TextView defenseCost;
    private TextView speedCost;
    private TextView attackCost;

    private Context mContext;
    private Facebook mFacebook;
    private Achievements mAchievements;
    private ApplicationEx mApp;
    private ScrollView mScroll;

    // Forces the user to purchase the first weapon upgrade before
    // starting the game or buying any other upgrade
    private boolean mForceWeaponPurchase = false;

    // Timer for the coin incrementing when coins have been added
    private Timer mIncrementTimer = null;

    /** Set once the screen is destroyed, after which its window can show no dialog. */
    private boolean mDestroyed = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.store_activity);

        // Get shared preferences and facebook
        mApp = (ApplicationEx) getApplication();
        mAchievements = mApp.mAchievements;
        mContext = getApplicationContext();
        mFacebook = mApp.getFacebook();
        gValues = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gValues.edit();

        // Get ad view
        AdView adView = (AdView) findViewById(R.id.store_activity_adView);
        adView.setAdListener(this);

        // Get buttons and text views
        Button back = (Button) findViewById(R.id.store_activity_back);
        startButton = (Button) findViewById(R.id.store_activity_startgame);
        unlockButton = (Button) findViewById(R.id.store_activity_unlockeverything);
        fireRate= (Button) findViewById(R.id.store_activity_firerate_upgrade);
        health = (Button) findViewById(R.id.store_activity_health_upgrade);
        defense = (Button) findViewById(R.id.store_activity_defense_upgrade);
        speed = (Button) findViewById(R.id.store_activity_planespeed_upgrade);
        attack = (Button) findViewById(R.id.store_activity_weapon_upgrade);

        mScroll = (ScrollView) findViewById(R.id.store_activity_scroll);

        FireRateText = (TextView) findViewById(R.id.store_activity_firerate_level);
        HealthText = (TextView) findViewById(R.id.store_activity_health_level);
        DefenseText = (TextView) findViewById(R.id.store_activity_defense_level);
        SpeedText = (TextView) findViewById(R.id.store_activity_planespeed_level);
        AttackText = (TextView) findViewById(R.id.store_activity_weapon_level);

        fireRateCost = (TextView) findViewById(R.id.store_activity_firerate_cost);
        healthCost = (TextView) findViewById(R.id.store_activity_health_cost);
        defenseCost = (TextView) findViewById(R.id.store_activity_defense_cost);
        speedCost = (TextView) findViewById(R.id.store_activity_planespeed_cost);
        attackCost = (TextView) findViewById(R.id.store_activity_weapon_cost);

        fireRateCost.setText("250 coins");
        healthCost.setText("250 coins");
        defenseCost.setText("250 coins");
        speedCost.setText("250 coins");
        attackCost.setText("500 coins");

        // Get and configure currentCoins
        LinearLayout leftContainer = (LinearLayout) findViewById(R.id.store_activity_leftcont);
        currentCoins = new RotatedTextView(this, -23);
        currentCoins.setLayoutParams(new ViewGroup.LayoutParams(mApp.dpsToPixels(110), mApp.dpsToPixels(110)));
        currentCoins.setGravity(Gravity.CENTER);
        currentCoins.setBackgroundResource(R.drawable.ui_coinstickynote);
        currentCoins.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Align the textview with the sticky note
        currentCoins.setPadding(0, mApp.dpsToPixels(10), 0, 0);
        leftContainer.addView(currentCoins, 0);
        updateCoinBalance();

        // Get current values
        int curratt = gValues.getInt("playerAttack", 0);
        int currcoins = gValues.getInt("Coins", 0);
        boolean show = gValues.getBoolean("shopMakeUserPurchase", false);

        // Check if we're going to show the purchase the weapon notice
        if (curratt == 1 && currcoins >= 500
                && allUpgradesPurchased() == false && show == true) {

            // Show a message to the user about purchasing the weapon
            Toast.makeText(getApplicationContext(), "Upgrade your Weapon by tapping 'Upgrade'", Toast.LENGTH_LONG).show();
            attack.setBackgroundResource(R.drawable.ui_upgradebutton_hi);

            // Set the force weapon purchase variable
            mForceWeaponPurchase = true;

        }

        // Now that we've bought the 1st weapon, lets keep track of how many
        // times the user has visited the store
        int postWeaponUpgradeCount = 0;
        if (curratt > 1) {
            postWeaponUpgradeCount = gValues.getInt("postWeaponUpgradeCount", 0);
            editor.putInt("postWeaponUpgradeCount", postWeaponUpgradeCount + 1);
            editor.commit();
        }

        // Check if we should display the unlock all dialog
        if (postWeaponUpgradeCount == 4) {

            // Show the unlock all dialog
            showUnlockAllDialog();
        }
        // Check if we should display the gift code dialog
        else if (postWeaponUpgradeCount == 8) {

            // Check the server for a premium gift code
            new GiftAsyncRunner().execute(EventType.BEAT_GAME_FIVE);

            // Log this event in flurry
            Map<String, String> paramsFlurry = new HashMap<String, String>();
            paramsFlurry.put("Action", "Init_Coins_Check");
            FlurryAgent.onEvent("GeneratedGiftCode", paramsFlurry);
        }

        // Configure the start button
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Log start button press into flurry
                Map<String, String> params = new HashMap<String, String>();
                params.put("Type", "Start_2");
                FlurryAgent.onEvent("Tap", params);

                // Check if the user has purchased the first weapon (if we're
                // forcing them to as well)
                if (mForceWeaponPurchase == false) {

                    // Start shooter activity
                    Intent i = new Intent(StoreActivity.this, ShooterActivity.class);
                    startActivity(i);
                    finish();

                    // The user hasn't yet bought the first weapon
                } else {

                    // Display a toast message informing them to buy the first weapon first
                    Toast.makeText(getApplicationContext(), "Upgrade your weapon first by tapping 'Upgrade'", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Hide the back button on medium density devices
        if (mApp.isMediumDensity()) {

            // Hide the back button
            back.setVisibility(View.INVISIBLE);

        } else {

            // Set the background of the scrollview
            mScroll.setBackgroundResource(R.drawable.ui_containeroutline);

            // Configure back button
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Log back button press into flurry
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Type", "Back_3");
                    FlurryAgent.onEvent("Tap", params);

                    // Close activity
                    finish();
                }
            });

        }

        // Configure fire rate button
        fireRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Check if the user has purchased the first weapon
                if (mForceWeaponPurchase == true) {
                    Toast.makeText(getApplicationContext(), "Upgrade your Weapon first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Increase fire rate
                    IncreaseFireRate();

                    // Check if all upgrades were purchased
                    allUpgradesPurchased();

                    // Check if we should show the facebook like request
                    showFacebookLikeRequest();
                }
            }
        });

        // Configure health button
        health.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Check if the user has purchased the first weapon
                if (mForceWeaponPurchase == true) {
                    Toast.makeText(getApplicationContext(), "Upgrade your Weapon first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Increase health
                    IncreaseHealth();

                    // Check if all upgrades were purchased
                    allUpgradesPurchased();

                    // Check if we should show the facebook like request
                    showFacebookLikeRequest();
                }
            }
        });

        // Configure defense button
        defense.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Check if the user has purchased the first weapon
                if (mForceWeaponPurchase == true) {
                    Toast.makeText(getApplicationContext(), "Upgrade your Weapon first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Increase defense
                    IncreaseDef();

                    // Check if all upgrades were purchased
                    allUpgradesPurchased();

                    // Check if we should show the facebook like request
                    showFacebookLikeRequest();
                }
            }
        });

        // Configure plane speed button
        speed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Check if the user has purchased the first weapon (if we're forcing them to as well)
                if (mForceWeaponPurchase == true) {
                    Toast.makeText(getApplicationContext(), "Upgrade your Weapon first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Increase speed
                    IncreaseSpeed();

                    // Check if all upgrades were purchased
                    allUpgradesPurchased();

                    // Check if we should show the facebook like request
                    showFacebookLikeRequest();
                }
            }
        });

        // Configure the weapon upgrade button
        attack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Remember whether the weapon purchase was being forced before this upgrade
                boolean forcingUserPurchase = mForceWeaponPurchase;

                // Increase the weapon
                IncreaseAttack();

                // Check if all upgrades were purchased
                allUpgradesPurchased();

                // Check if we should show the facebook like request
                if (forcingUserPurchase == false) {
                    showFacebookLikeRequest();
                }
            }
        });

        // Check if they already have the unlock everything feature
        if (gValues.getBoolean("shopUnlockAll", false) == true) {
            unlockButton.setVisibility(View.GONE);
        } else {

            // Show the unlock button
            unlockButton.setVisibility(View.VISIBLE);

            // Configure unlock by facebook
            unlockButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Log unlock button press into flurry
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Type", "Facebook_Friends_Store");
                    FlurryAgent.onEvent("Tap", params);

                    // Show the unlock all dialog
                    showUnlockAllDialog();

                }
            });
        }

        // Set the text for the items
        updateTextnCost();

        // Check if the user hasn't purchased any upgrades yet
        if (noUpgradesPurchased() == true && currcoins < 250) {

            // Encourage the user to collect more coins
            Toast.makeText(this, "Keep playing to collect more coins and upgrade your plane.", Toast.LENGTH_LONG).show();

        } else if (noUpgradesPurchased() == true && currcoins > 250 && currcoins < 500) {
            // Show a tip to save up for the weapon upgrades
            Toast.makeText(this, "Tip: Save your coins to ugrade your weapon!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a dialog which allows a user to unlock all upgrades
     */
    private void showUnlockAllDialog() {

        // Allows the user to login and check if they have friends who use doodle assault
        new AlertDialog.Builder(this)
        .setMessage("If you have at least 1 Facebook friend who has tried Doodle Assault, all plane upgrades become available.")
        .setCancelable(false)
        .setPositiveButton("Check", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Check for the users Facebook friends
                FBHelperUtils.checkFacebookFriends(mFacebook, StoreActivity.this);

                // Log this event in flurry
                Map<String, String> paramsFlurry = new HashMap<String, String>();
                paramsFlurry.put("Type", "Shop_Check");
                FlurryAgent.onEvent("FacebookFriendCheck", paramsFlurry);

            }
        })
        .setNeutralButton("Learn More", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {

                // Log this event in flurry
                Map<String, String> paramsFlurry = new HashMap<String, String>();
                paramsFlurry.put("Type", "Shop_Learn_More");
                FlurryAgent.onEvent("FacebookFriendCheck", paramsFlurry);

                // Dismiss the first dialog
                dialog.cancel();

                // Allows the user to login and check if they have friends who use doodle assault
                new AlertDialog.Builder(StoreActivity.this)
                .setMessage("If 1 or more of your Facebook friends have ever played Doodle Assault, all the plane upgrades will be available for you.")
                .setCancelable(true)
                .setPositiveButton("Check", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Check for the users Facebook friends
                        FBHelperUtils.checkFacebookFriends(mFacebook, StoreActivity.this);

                        // Log this event in flurry
                        Map<String, String> paramsFlurry = new HashMap<String, String>();
                        paramsFlurry.put("Type", "Shop_Check_2");
                        FlurryAgent.onEvent("FacebookFriendCheck", paramsFlurry);
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Log this event in flurry
                        Map<String, String> paramsFlurry = new HashMap<String, String>();
                        paramsFlurry.put("Type", "Shop_Close_2");
                        FlurryAgent.onEvent("FacebookFriendCheck", paramsFlurry);

                        // Dimiss the dialog
                        dialog.cancel();
                    }
                })
                .show();

            }
        })
        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Log this event in flurry
                Map<String, String> paramsFlurry = new HashMap<String, String>();
                paramsFlurry.put("Type", "Shop_Close");
                FlurryAgent.onEvent("FacebookFriendCheck", paramsFlurry);

                dialog.cancel();
            }
        })
        .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if we were finishing the facebook friends login action
        if (requestCode == 2000 &&
                resultCode == 1) {

            // Check if the user has unlock all enabled
            if (gValues.getBoolean("shopUnlockAll", false) == true) {

                // Update text and costs for purchasable items
                updateTextnCost();

                // Hide the unlock button
                unlockButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return handled;
    }

    private boolean noUpgradesPurchased() {
        int firerate = gValues.getInt("playerFireRate", 7);
        int hp = gValues.getInt("playerHealth", 200);
        int def = gValues.getInt("playerDefense", 0);
        float speed = gValues.getFloat("playerSpeed", 10.0f);
        int curratt = gValues.getInt("playerAttack", 1);

        // Compares against the starting values. The same defaults are used, so missing keys count
        // as not upgraded.
        if (firerate  == 7 &&
            hp  == 200 &&
            def  == 0 &&
            speed  == 10.0f &&
            curratt  == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether every stat is at its maximum. As a side effect it may grant the all-upgrades
     * achievement; click handlers call it only for that.
     */
    public boolean allUpgradesPurchased(){
        int firerate = gValues.getInt("playerFireRate", 7);
        int hp = gValues.getInt("playerHealth", 200);
        int def = gValues.getInt("playerDefense", 0);
        float speed = gValues.getFloat("playerSpeed", 10.0f);
        int curratt = gValues.getInt("playerAttack", 1);

        // Matches the top level of all five stats, the values getAllUpgrades writes. The
        // achievement is granted and logged only once.
        if (firerate  == 3 &&
                hp  == 300 &&
                def  == 10 &&
                (speed  > 6.5f && speed < 6.6f) &&
                curratt  == 5) {

            // Check if they've already completed this achievement
            if (mAchievements.isAchievementCompleted("achieveAllUpgrades") == false) {

                // Log this event in flurry
                Map<String, String> paramsFlurry = new HashMap<String, String>();
                String UpgradesBought = String.valueOf(gValues.getFloat("playerSpeed", 10.0f)) + " "
                + String.valueOf(gValues.getInt("playerAttack", 1)) + " "
                + String.valueOf(gValues.getInt("playerHealth", 1)) + " "
                + String.valueOf(gValues.getInt("playerFireRate", 1)) + " "
                + String.valueOf(gValues.getInt("playerDefense", 1));
                paramsFlurry.put("AchievementName", "Over 9000");
                paramsFlurry.put("Stage", "0");
                paramsFlurry.put("SessionTime", "0");
                paramsFlurry.put("UpgradeStatus", UpgradesBought);
                paramsFlurry.put("Farthest", String.valueOf(gValues.getInt("farthestStage", 1)));
                paramsFlurry.put("FarthestTime", String.valueOf(gValues.getLong("longestTime", 0L)));
                paramsFlurry.put("HighScore", String.valueOf(gValues.getInt("highScore", 0)));
                paramsFlurry.put("PlayCount", String.valueOf(gValues.getInt("playCount", 0)) + " (" + String.valueOf(gValues.getInt("numResets", 0)) + " resets)");
                paramsFlurry.put("PlayTime", String.valueOf(gValues.getLong("playTime", 0L)));
                FlurryAgent.onEvent("Achievement", paramsFlurry);

                // Set the achievement
                mAchievements.newAchievement("achieveAllUpgrades", this);
                mAchievements.saveAchievements();
            }

            return true;

        } else {
            return false;
        }
    }
    /**
     * Gives the player all possible upgrades to the planes and weapons
     * @param context
     */
    public static void getAllUpgrades(Context context){
        SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gValues.edit();

        editor.putInt("playerFireRate", 3);
        editor.putInt("playerHealth", 300);
        editor.putInt("playerDefense", 10);
        editor.putFloat("playerSpeed", 6.55f);

        // Check if they've already upgraded their weapon
        int playerAttack = gValues.getInt("playerAttack", 1);

        if (playerAttack < 5) {

            // Set the max attack for them
            editor.putInt("playerAttack", 5);
            editor.putInt("currentWeapon", 5);

        }

        // Disable the unlock all button for this user
        editor.putBoolean("shopUnlockAll", true);

        editor.commit();
    }

    public void chooseWeapon(){
        final CharSequence[] attacks = { "Level 1", "Level 2", "Level 3", "Level 4", "Level 5"};
        final int maxAttack = gValues.getInt("playerAttack", 1);
        int currentlyUsed = gValues.getInt("currentWeapon", 1);
        final SharedPreferences.Editor editor = gValues.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select weapon");
        // Items are zero-based and weapon levels are one-based. A level above the bought maximum
        // is refused and the dialog stays open.
        builder.setSingleChoiceItems(attacks, currentlyUsed-1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if ((item+1) <= maxAttack) {
                        Toast.makeText(getApplicationContext(), attacks[item]+" chosen!", Toast.LENGTH_SHORT).show();
                        editor.putInt("currentWeapon", item+1);
                        editor.commit();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "This level is currently locked", Toast.LENGTH_SHORT).show();
                    }
                }
                }
        );

        AlertDialog alertAttacks = builder.create();
        alertAttacks.show();
    }

    public void IncreaseFireRate() {
        int currcoins = gValues.getInt("Coins", 0);
        int currfirerate = gValues.getInt("playerFireRate", 0);

        SharedPreferences.Editor editor = gValues.edit();
        // Fire rate goes down one step per level, from 7 to 3. The price doubles each time: 250,
        // 500, 1000, 2000. A value outside 3..7 falls through to "Not Enough Coins".
        if (currcoins >= 250 && currfirerate == 7) {
            editor.putInt("Coins", currcoins - 250);
            editor.putInt("playerFireRate", currfirerate - 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(4);
        } else if (currcoins >= 500 && currfirerate == 6) {
            editor.putInt("Coins", currcoins - 500);
            editor.putInt("playerFireRate", currfirerate - 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(4);
        } else if (currcoins >= 1000 && currfirerate == 5) {
            editor.putInt("Coins", currcoins - 1000);
            editor.putInt("playerFireRate", currfirerate - 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(4);
        } else if (currcoins >= 2000 && currfirerate == 4) {
            editor.putInt("Coins", currcoins - 2000);
            editor.putInt("playerFireRate", currfirerate - 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(4);
        } else if (currfirerate == 3) {
            Toast.makeText(getApplicationContext(), "MAX!!!",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
        }

        updateFireTextnCost();

        Map<String, String> paramsFlurry = new HashMap<String, String>();
        String UpgradesBought = String.valueOf(gValues.getFloat("playerSpeed", 10.0f)) + " "
        + String.valueOf(gValues.getInt("playerAttack", 1)) + " "
        + String.valueOf(gValues.getInt("playerHealth", 1)) + " "
        + String.valueOf(gValues.getInt("playerFireRate", 1)) + " "
        + String.valueOf(gValues.getInt("playerDefense", 1));
        String achievements = ((ApplicationEx) this.getApplication()).mAchievements.getAchievementString();
        paramsFlurry.put("UpgradeName", "firerate");
        paramsFlurry.put("UpgradeStatus", UpgradesBought);
        paramsFlurry.put("AchievementsEarned", achievements);
        paramsFlurry.put("Farthest", String.valueOf(gValues.getInt("farthestStage", 1)));
        paramsFlurry.put("FarthestTime", String.valueOf(gValues.getLong("longestTime", 0L)));
        paramsFlurry.put("HighScore", String.valueOf(gValues.getInt("highScore", 0)));
        paramsFlurry.put("Coins", String.valueOf(gValues.getInt("Coins", 0)));
        paramsFlurry.put("PlayCount", String.valueOf(gValues.getInt("playCount", 0)) + " (" + String.valueOf(gValues.getInt("numResets", 0)) + " resets)");
        paramsFlurry.put("PlayTime", String.valueOf(gValues.getLong("playTime", 0L)));
        FlurryAgent.onEvent("Upgrade",paramsFlurry);
    }

    public void IncreaseHealth(){
        int currcoins = gValues.getInt("Coins", 0);
        int currhp = gValues.getInt("playerHealth", 0);

        SharedPreferences.Editor editor = gValues.edit();
        // Health steps are 200, 220, 240, 270, 300, costing 250, 500, 1000, 2000. Any other stored
        // value can never be upgraded.
        if (currcoins >= 250 && currhp == 200) {
            editor.putInt("Coins", currcoins - 250);
            editor.putInt("playerHealth", currhp + 20);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(3);
        } else if (currcoins >= 500 && currhp == 220) {
            editor.putInt("Coins", currcoins - 500);
            editor.putInt("playerHealth", currhp + 20);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(3);
        } else if (currcoins >= 1000 && currhp == 240) {
            editor.putInt("Coins", currcoins - 1000);
            editor.putInt("playerHealth", currhp + 30);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(3);
        } else if (currcoins >= 2000 && currhp == 270) {
            editor.putInt("Coins", currcoins - 2000);
            editor.putInt("playerHealth", currhp + 30);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(3);
        } else if (currhp == 300) {
            Toast.makeText(getApplicationContext(), "MAX!!!",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
        }

        updateHealthTextnCost();

        Map<String, String> paramsFlurry = new HashMap<String, String>();
        String UpgradesBought = String.valueOf(gValues.getFloat("playerSpeed", 10.0f)) + " "
        + String.valueOf(gValues.getInt("playerAttack", 1)) + " "
        + String.valueOf(gValues.getInt("playerHealth", 1)) + " "
        + String.valueOf(gValues.getInt("playerFireRate", 1)) + " "
        + String.valueOf(gValues.getInt("playerDefense", 1));
        String achievements = ((ApplicationEx) this.getApplication()).mAchievements.getAchievementString();
        paramsFlurry.put("UpgradeName", "health");
        paramsFlurry.put("UpgradeStatus", UpgradesBought);
        paramsFlurry.put("AchievementsEarned", achievements);
        paramsFlurry.put("Farthest", String.valueOf(gValues.getInt("farthestStage", 1)));
        paramsFlurry.put("FarthestTime", String.valueOf(gValues.getLong("longestTime", 0L)));
        paramsFlurry.put("HighScore", String.valueOf(gValues.getInt("highScore", 0)));
        paramsFlurry.put("Coins", String.valueOf(gValues.getInt("Coins", 0)));
        paramsFlurry.put("PlayCount", String.valueOf(gValues.getInt("playCount", 0)) + " (" + String.valueOf(gValues.getInt("numResets", 0)) + " resets)");
        paramsFlurry.put("PlayTime", String.valueOf(gValues.getLong("playTime", 0L)));
        FlurryAgent.onEvent("Upgrade",paramsFlurry);
    }

    public void IncreaseDef(){
        int currcoins = gValues.getInt("Coins", 0);
        int currdef = gValues.getInt("playerDefense", 0);

        SharedPreferences.Editor editor = gValues.edit();
        // Defense steps are 0, 2, 4, 7, 10, at the same prices as health.
        if (currcoins >= 250 && currdef == 0) {
            editor.putInt("Coins", currcoins - 250);
            editor.putInt("playerDefense", currdef + 2);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(5);
        } else if (currcoins >= 500 && currdef == 2) {
            editor.putInt("Coins", currcoins - 500);
            editor.putInt("playerDefense", currdef + 2);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(5);
        } else if (currcoins >= 1000 && currdef == 4) {
            editor.putInt("Coins", currcoins - 1000);
            editor.putInt("playerDefense", currdef + 3);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(5);
        } else if (currcoins >= 2000 && currdef == 7) {
            editor.putInt("Coins", currcoins - 2000);
            editor.putInt("playerDefense", currdef + 3);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(5);
        } else if (currdef == 10) {
            Toast.makeText(getApplicationContext(), "MAX!!!",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
        }

        updateDefenseTextnCost();

        Map<String, String> paramsFlurry = new HashMap<String, String>();
        String UpgradesBought = String.valueOf(gValues.getFloat("playerSpeed", 10.0f)) + " "
        + String.valueOf(gValues.getInt("playerAttack", 1)) + " "
        + String.valueOf(gValues.getInt("playerHealth", 1)) + " "
        + String.valueOf(gValues.getInt("playerFireRate", 1)) + " "
        + String.valueOf(gValues.getInt("playerDefense", 1));
        String achievements = ((ApplicationEx) this.getApplication()).mAchievements.getAchievementString();
        paramsFlurry.put("UpgradeName", "defense");
        paramsFlurry.put("UpgradeStatus", UpgradesBought);
        paramsFlurry.put("AchievementsEarned", achievements);
        paramsFlurry.put("Farthest", String.valueOf(gValues.getInt("farthestStage", 1)));
        paramsFlurry.put("FarthestTime", String.valueOf(gValues.getLong("longestTime", 0L)));
        paramsFlurry.put("HighScore", String.valueOf(gValues.getInt("highScore", 0)));
        paramsFlurry.put("Coins", String.valueOf(gValues.getInt("Coins", 0)));
        paramsFlurry.put("PlayCount", String.valueOf(gValues.getInt("playCount", 0)) + " (" + String.valueOf(gValues.getInt("numResets", 0)) + " resets)");
        paramsFlurry.put("PlayTime", String.valueOf(gValues.getLong("playTime", 0L)));
        FlurryAgent.onEvent("Upgrade",paramsFlurry);
    }

    public void IncreaseSpeed(){
        int currcoins = gValues.getInt("Coins", 0);
        float currspeed = gValues.getFloat("playerSpeed", 0.0f);

        SharedPreferences.Editor editor = gValues.edit();
        // Speed levels follow 10 × 0.9ⁿ: 10, 9, 8.1, 7.29, 6.561. Float products drift, so the
        // later levels are matched by range rather than equality.
        if (currcoins >= 250 && currspeed == 10.0f) {
            editor.putInt("Coins", currcoins - 250);
            editor.putFloat("playerSpeed", currspeed * 0.9f);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(1);
        } else if (currcoins >= 500 && currspeed > 8.9f && currspeed < 9.1f) {
            editor.putInt("Coins", currcoins - 500);
            editor.putFloat("playerSpeed", currspeed * 0.9f);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(1);
        } else if (currcoins >= 1000 && currspeed > 8.0f && currspeed < 8.2f) {
            editor.putInt("Coins", currcoins - 1000);
            editor.putFloat("playerSpeed", currspeed * 0.9f);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(1);
        } else if (currcoins >= 2000 && currspeed > 7.2f && currspeed < 7.4f) {
            editor.putInt("Coins", currcoins - 2000);
            editor.putFloat("playerSpeed", currspeed * 0.9f);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(1);
        } else if (currspeed > 6.5f && currspeed < 6.6f) {
            Toast.makeText(getApplicationContext(), "MAX!!!",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
        }

        updateSpeedTextnCost();

        Map<String, String> paramsFlurry = new HashMap<String, String>();
        String UpgradesBought = String.valueOf(gValues.getFloat("playerSpeed", 10.0f)) + " "
        + String.valueOf(gValues.getInt("playerAttack", 1)) + " "
        + String.valueOf(gValues.getInt("playerHealth", 1)) + " "
        + String.valueOf(gValues.getInt("playerFireRate", 1)) + " "
        + String.valueOf(gValues.getInt("playerDefense", 1));
        String achievements = ((ApplicationEx) this.getApplication()).mAchievements.getAchievementString();
        paramsFlurry.put("UpgradeName", "speed");
        paramsFlurry.put("UpgradeStatus", UpgradesBought);
        paramsFlurry.put("AchievementsEarned", achievements);
        paramsFlurry.put("Farthest", String.valueOf(gValues.getInt("farthestStage", 1)));
        paramsFlurry.put("FarthestTime", String.valueOf(gValues.getLong("longestTime", 0L)));
        paramsFlurry.put("HighScore", String.valueOf(gValues.getInt("highScore", 0)));
        paramsFlurry.put("Coins", String.valueOf(gValues.getInt("Coins", 0)));
        paramsFlurry.put("PlayCount", String.valueOf(gValues.getInt("playCount", 0)) + " (" + String.valueOf(gValues.getInt("numResets", 0)) + " resets)");
        paramsFlurry.put("PlayTime", String.valueOf(gValues.getLong("playTime", 0L)));
        FlurryAgent.onEvent("Upgrade",paramsFlurry);
    }

    public void IncreaseAttack(){
        int currcoins = gValues.getInt("Coins", 0);
        // The default here is 0, unlike the 1 used elsewhere. With no stored value, no branch
        // matches and "Not Enough Coins" is shown.
        int curratt = gValues.getInt("playerAttack", 0);

        SharedPreferences.Editor editor = gValues.edit();

        // Check for the first weapon upgrade
        if (currcoins >= 500 && curratt == 1) {
            editor.putInt("Coins", currcoins - 500);
            editor.putInt("playerAttack", curratt + 1);
            editor.putInt("currentWeapon", curratt + 1);
            editor.commit();
            updateCoinBalance();

            // Check if we were forcing them to upgrade their weapon
            if (mForceWeaponPurchase == true) {

                // Disable forced weapon purchase
                mForceWeaponPurchase = false;

                // Turn off the weapon highlight
                attack.setBackgroundResource(R.drawable.ui_upgradebutton);

                // Disable the forced user purchase in the preferences
                editor.putBoolean("shopMakeUserPurchase", false);
                editor.commit();

                // Check the server for a gift code
                new GiftAsyncRunner().execute(EventType.FIRST_WEAPON_UPGRADE);

                // Log this event in flurry
                Map<String, String> paramsFlurry = new HashMap<String, String>();
                paramsFlurry.put("Action", "Init_Weapon_Check");
                FlurryAgent.onEvent("GeneratedGiftCode", paramsFlurry);

                // The user wasn't being forced, so do the normal weapon upgrade
            } else {
                displayUpgradeSuccess(2);
            }

            // Check if we upgraded the weapon
        } else if (currcoins >= 1000 && curratt == 2) {
            editor.putInt("Coins", currcoins - 1000);
            editor.putInt("playerAttack", curratt + 1);
            editor.putInt("currentWeapon", curratt + 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(2);

            // Check if we upgraded the weapon
        } else if (currcoins >= 2000 && curratt == 3) {
            editor.putInt("Coins", currcoins - 2000);
            editor.putInt("playerAttack", curratt + 1);
            editor.putInt("currentWeapon", curratt + 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(2);

            // Check if we upgraded the weapon
        } else if (currcoins >= 3000 && curratt == 4) {
            editor.putInt("Coins", currcoins - 3000);
            editor.putInt("playerAttack", curratt + 1);
            editor.putInt("currentWeapon", curratt + 1);
            editor.commit();
            updateCoinBalance();
            displayUpgradeSuccess(2);

            // Check if the user is the max level
        } else if (curratt == 5) {

            // Show a message that this is the maximum level
            Toast.makeText(getApplicationContext(), "MAX!!!",Toast.LENGTH_SHORT).show();

            // We couldn't upgrade the weapon for some reason
        } else {
            Toast.makeText(getApplicationContext(), "Not Enough Coins", Toast.LENGTH_SHORT).show();
        }

        updateAttackTextnCost();

        Map<String, String> paramsFlurry = new HashMap<String, String>();
        String UpgradesBought = String.valueOf(gValues.getFloat("playerSpeed", 10.0f)) + " "
        + String.valueOf(gValues.getInt("playerAttack", 1)) + " "
        + String.valueOf(gValues.getInt("playerHealth", 1)) + " "
        + String.valueOf(gValues.getInt("playerFireRate", 1)) + " "
        + String.valueOf(gValues.getInt("playerDefense", 1));
        String achievements = ((ApplicationEx) this.getApplication()).mAchievements.getAchievementString();
        paramsFlurry.put("UpgradeName", "weapon");
        paramsFlurry.put("UpgradeStatus", UpgradesBought);
        paramsFlurry.put("AchievementsEarned", achievements);
        paramsFlurry.put("Farthest", String.valueOf(gValues.getInt("farthestStage", 1)));
        paramsFlurry.put("FarthestTime", String.valueOf(gValues.getLong("longestTime", 0L)));
        paramsFlurry.put("HighScore", String.valueOf(gValues.getInt("highScore", 0)));
        paramsFlurry.put("Coins", String.valueOf(gValues.getInt("Coins", 0)));
        paramsFlurry.put("PlayCount", String.valueOf(gValues.getInt("playCount", 0)) + " (" + String.valueOf(gValues.getInt("numResets", 0)) + " resets)");
        paramsFlurry.put("PlayTime", String.valueOf(gValues.getLong("playTime", 0L)));
        FlurryAgent.onEvent("Upgrade",paramsFlurry);
    }

    public void updateTextnCost(){
        updateFireTextnCost();
        updateHealthTextnCost();
        updateDefenseTextnCost();
        updateSpeedTextnCost();
        updateAttackTextnCost();
    }

    public void updateAttackTextnCost() {
        int curratt = gValues.getInt("playerAttack", 0);

        // Level 1 has no branch; the layout and onCreate texts cover it. Other update methods
        // follow the same pattern.
        if (curratt == 2) {
            AttackText.setText("Level 2");
            attackCost.setText("1000 coins");
        } else if (curratt == 3) {
            AttackText.setText("Level 3");
            attackCost.setText("2000 coins");
        } else if (curratt == 4) {
            AttackText.setText("Level 4");
            attackCost.setText("3000 coins");
        } else if (curratt == 5) {
            AttackText.setText("Level 5");
            attack.setBackgroundResource(R.drawable.ui_choosebutton);
            attack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    chooseWeapon();
                }
            });
            attackCost.setVisibility(View.GONE);
        }
    }

    public void updateSpeedTextnCost() {
        float currspeed = gValues.getFloat("playerSpeed", 0.0f);

        // 10.0f × 0.9f rounds to exactly 9.0f, so level 2 is matched exactly. The later levels use
        // ranges to absorb float error.
        if (currspeed == 9.0f) {
            SpeedText.setText("Level 2");
            speedCost.setText("500 coins");
        } else if (currspeed > 8.0f && currspeed < 8.2f) {
            SpeedText.setText("Level 3");
            speedCost.setText("1000 coins");
        } else if (currspeed > 7.2f && currspeed < 7.4f) {
            SpeedText.setText("Level 4");
            speedCost.setText("2000 coins");
        } else if (currspeed > 6.5f && currspeed < 6.7f) {
            SpeedText.setText("Level 5");
            speed.setVisibility(View.GONE);
            speedCost.setVisibility(View.GONE);
        }
    }

    public void updateDefenseTextnCost() {
        int currdef = gValues.getInt("playerDefense", 0);

        if (currdef == 2) {
            DefenseText.setText("Level 2");
            defenseCost.setText("500 coins");
        } else if (currdef == 4) {
            DefenseText.setText("Level 3");
            defenseCost.setText("1000 coins");
        } else if (currdef == 7) {
            DefenseText.setText("Level 4");
            defenseCost.setText("2000 coins");
        } else if (currdef == 10) {
            DefenseText.setText("Level 5");
            defenseCost.setVisibility(View.GONE);
            defense.setVisibility(View.GONE);
        }
    }

    public void updateHealthTextnCost() {
        int currhp = gValues.getInt("playerHealth", 0);

        if (currhp == 220) {
            HealthText.setText("Level 2");
            healthCost.setText("500 coins");
        } else if (currhp == 240) {
            HealthText.setText("Level 3");
            healthCost.setText("1000 coins");
        } else if (currhp == 270) {
            HealthText.setText("Level 4");
            healthCost.setText("2000 coins");
        } else if (currhp == 300) {
            HealthText.setText("Level 5");
            healthCost.setVisibility(View.GONE);
            health.setVisibility(View.GONE);
        }
    }

    /**
     * Records that at least one upgrade succeeded, then toasts by id: 1 speed, 2 weapon, 3 health,
     * 4 fire rate, 5 defense. Any other id only sets the flag.
     */
    private void displayUpgradeSuccess(int id) {

        // Save that the user has purchased an item before
        SharedPreferences.Editor editor = gValues.edit();
        editor.putBoolean("hasUpgradedBefore", true);
        editor.commit();

        // Show a toast
        if (id == 1) {
            Toast.makeText(getApplicationContext(), "Plane speed upgraded!", Toast.LENGTH_SHORT).show();
        } else if (id == 2) {
            Toast.makeText(getApplicationContext(), "Weapon upgraded!", Toast.LENGTH_SHORT).show();
        } else if (id == 3) {
            Toast.makeText(getApplicationContext(), "Health upgraded!", Toast.LENGTH_SHORT).show();
        } else if (id == 4) {
            Toast.makeText(getApplicationContext(), "Firing rate upgraded!", Toast.LENGTH_SHORT).show();
        } else if (id == 5) {
            Toast.makeText(getApplicationContext(), "Defense upgraded!", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateFireTextnCost() {
        int currfirerate = gValues.getInt("playerFireRate", 0);

        if (currfirerate == 6) {
            FireRateText.setText("Level 2");
            fireRateCost.setText("500 coins");
        } else if (currfirerate == 5) {
            FireRateText.setText("Level 3");
            fireRateCost.setText("1000 coins");
        } else if (currfirerate == 4) {
            FireRateText.setText("Level 4");
            fireRateCost.setText("2000 coins");
        } else if (currfirerate == 3) {
            FireRateText.setText("Level 5");
            fireRate.setVisibility(View.GONE);
            fireRateCost.setVisibility(View.GONE);
        }
    }

    public void updateCoinBalance() {
        SharedPreferences.Editor editor = gValues.edit();

        // Get the current coins and last saved amount
        int coins = gValues.getInt("Coins", 0);
        // -1 means no balance has been stored yet, so the first visit shows the balance directly
        // with no count-up.
        int lastSavedAmount = gValues.getInt("shopLastCoinsAmount", -1);

        Debug.Log("Last Saved Amount = " + lastSavedAmount);
        Debug.Log("Coins = " + coins);

        // Probe to see if we should increment the coins (coins were added)
        if (lastSavedAmount != -1) {

            // Check if the coins are too large (and set to largest possible number)
            if (coins > 999999) {
                coins = 999999;
            }

            // Check if the coins are within bounds for incrementing
            if (coins < 999999 && coins > lastSavedAmount) {

                // Set the text to the last saved amount (before the coins were added)
                currentCoins.setText(Integer.toString(lastSavedAmount));

                // Schedule the increment timer
                if (mIncrementTimer != null) mIncrementTimer.cancel();
                mIncrementTimer = new Timer();
                int addedCoins = coins - lastSavedAmount;
                int period;

                // Determine the time between adding coins (less coins, longer interval time)
                if (addedCoins < 50) {
                    period = 30;
                } else if (addedCoins < 100) {
                    period = 15;
                } else if (addedCoins < 500) {
                    period = 5;
                } else {
                    period = 2;
                }

                // Start the increment task
                mIncrementTimer.schedule(new IncrementTask(lastSavedAmount, addedCoins), 1000, period);

                // Just set the text to the new amount
            } else {

                // Set the text to the current amount of coins
                currentCoins.setText(Integer.toString(coins));

            }
        } else {

            // Just set the text normally
            currentCoins.setText(Integer.toString(coins));

        }

        // Write the last saved amount
        editor.putInt("shopLastCoinsAmount", coins);
        editor.commit();

    }

    /**
     * Timer task to actually do the incrementing of the coin balance, called
     * from a timer
     */
    class IncrementTask extends TimerTask {

        private int startingCoins;
        private int addedCoins;
        private int newCoins;

        /**
         * Class constructor
         * @param startingCoins The coins the user started with before the additional coins were added
         * @param newCoins The new amount of coins that was added (not the updated total)
         */
        public IncrementTask(int startingCoins, int newCoins) {
            Debug.Log("Starting coins : " + startingCoins + " / New Coins : " + newCoins);
            this.startingCoins = startingCoins;
            this.newCoins = newCoins;
            this.addedCoins = 0;
        }

        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    addedCoins += 1;
                    // Each tick adds one coin, so a gain of 300 takes 300 ticks of 5 ms after the
                    // 1 s delay. The timer is cancelled on the tick after the last coin is shown.
                    if (addedCoins > newCoins) {

                        // We've done incrementing the coins, stop the timer
                        mIncrementTimer.cancel();

                    } else {

                        // increment the number of coins that we're currently on
                        int currentCoinCount = startingCoins + addedCoins;
                        // Caps the animated count at the display limit used in updateCoinBalance.
                        if (currentCoinCount > 999999) {
                            currentCoinCount = 999999;

                            // Set the coins text to the max possible and stop the timer
                            currentCoins.setText(currentCoinCount);
                            mIncrementTimer.cancel();

                        }

                        // Set the coins text
                        currentCoins.setText(currentCoinCount + "");

                    }
                }
            });
        }
    }

    /**
     * Shows a facebook like request dialog that prompts the user to 'Like'
     * doodle assault for 500 coins, this shows a max of 3 times and is
     * turned off once the user has liked
     */
    public void showFacebookLikeRequest() {

        // Check if we're allowed to show the dialog
        boolean show = gValues.getBoolean("viralShowFBLike", true);

        // Get the number of times we've shown the facebook like request
        int numFBlikeDialogs = gValues.getInt("viralFBLikeCount", 0);

        // Check if we're allowed to show the dialog and haven't shown it
        // to the player more than the max number of times
        if (show == true && numFBlikeDialogs < 3) {

            // Check if the user has less than 250 coins
            int coins = gValues.getInt("Coins", 0);
            if (coins < 250) {

                // Get the preferences editor
                final SharedPreferences.Editor editor = gValues.edit();

                // Increment the number of times showing the dialog and save it back to memory
                numFBlikeDialogs += 1;
                editor.putInt("viralFBLikeCount", numFBlikeDialogs);
                editor.commit();

                // Inflate the 'like for coins dialog'
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.like_for_coins_dialog,
                                (ViewGroup) findViewById(R.id.like_for_coins_dialog_layout_root));

                // Get the num coins in a final variable so we can pass it to
                // the dialog button listener
                final int finalCoins = coins;

                // Create the alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(layout);

                // Configure dialog buttons
                builder.setPositiveButton("Like", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Give the user 500 coins
                        editor.putInt("Coins", finalCoins + 500);
                        editor.commit();

                        // Update the coin balance
                        updateCoinBalance();

                        // Send a flurry event to say the user has liked
                        Map<String, String> paramsFlurry = new HashMap<String, String>();
                        paramsFlurry.put("Action", "Like");
                        FlurryAgent.onEvent("FacebookLikeDialog", paramsFlurry);

                        // Turn off the facebook like dialog
                        editor.putBoolean("viralShowFBLike", false);
                        editor.commit();

                        // Open the facebook page for the game
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://touch.facebook.com/login.php?next=http%3A%2F%2Ftouch.facebook.com%2Fpages%2FSample-Page%2F100000000000001"));
                        startActivity(viewIntent);

                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Close the dialog
                        dialog.dismiss();

                        // Send a flurry event to say the user chose not to like
                        Map<String, String> paramsFlurry = new HashMap<String, String>();
                        paramsFlurry.put("Action", "Close");
                        FlurryAgent.onEvent("FacebookLikeDialog", paramsFlurry);

                    }
                });

                // Show the dialog
                builder.show();

                // Send a flurry event saying we've shown the dialog
                Map<String, String> paramsFlurry = new HashMap<String, String>();
                paramsFlurry.put("Action", "Show");
                FlurryAgent.onEvent("FacebookLikeDialog", paramsFlurry);

            }
        }
    }

    @Override
    public void onStart() {
      super.onStart();
      FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

      // Log the shop activity's initial view event in flurry
      FlurryAgent.onPageView();

      // Set the player id as the flurry user id
      ApplicationEx app = (ApplicationEx) getApplication();
      FlurryAgent.setUserId(app.getPlayerId());

    }

    @Override
    public void onStop() {
      super.onStop();
      FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }

    @Override
    public void onDismissScreen(Ad arg0) {
    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, mApp.dpsToPixels(40));
        mScroll.setLayoutParams(lp);
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
        Map<String, String> paramsFlurry = new HashMap<String, String>();
        paramsFlurry.put("Activity", "Store");
        paramsFlurry.put("Type", "Leave");
        FlurryAgent.onEvent("Advert", paramsFlurry);
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onReceiveAd(Ad arg0) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        mScroll.setLayoutParams(lp);

        Map<String, String> paramsFlurry = new HashMap<String, String>();
        paramsFlurry.put("Activity", "Store");
        paramsFlurry.put("Type", "Load");
        FlurryAgent.onEvent("Advert", paramsFlurry);
    }

    public class GiftAsyncRunner extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog pd;
        String event_type;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(StoreActivity.this, "Loading", "Please wait...", true, false);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            event_type = args[0];
            Log.w("GiftAsyncRunner", "got here with event " + event_type);
            JSONObject response = mApp.server_generate_gift(event_type);
            if(response != null) {
                Log.w("GiftAsyncRunner", "got here with response from server" + response.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismissed before checking the result, so the progress dialog closes on every path;
            // a screen destroyed meanwhile (rotated, for example) has no window left for it, and
            // still opens the gift code screen.
            if (!mDestroyed) pd.dismiss();
            if(result != null) {
                Log.w("GiftAsyncRunner", "got here with result " + result.toString());
                try {
                    // Any missing field throws JSONException, which is only logged. The gift
                    // screen opens only when error is not 1 and eligible_status is not 0.
                    int error_status = result.getInt("error");
                    if(error_status == 1) {
                        Log.w("DefaultActivity", "code earned check was performed with bad parameters - " + event_type);
                        return;
                    }
                    else {
                        int eligible_status = result.getInt("eligible_status");
                        if(eligible_status == 0) {
                            return;
                        }
                        else {
                            // get variables
                            String gift_code_type = result.getString("gift_code_type");
                            String gift_code = result.getString("code");
                            String friend_count = Integer.toString(result.getInt("friend_count"));
                            String expires_length = Integer.toString(result.getInt("expires_length"));
                            if(gift_code_type != null && gift_code != null && friend_count != null && expires_length != null) {
                                // open the gift code activity and pass in variables
                                Bundle b = new Bundle();
                                b.putString("gift_code_type", gift_code_type);
                                b.putString("gift_code", gift_code);
                                b.putString("friend_count", friend_count);
                                b.putString("expires_length", expires_length);
                                Intent giftCodeActivity = new Intent(StoreActivity.this, GiftCodeActivity.class);
                                giftCodeActivity.putExtras(b);
                                startActivity(giftCodeActivity);
                            }
                            else {
                                Log.w("DefaultActivity", "server returned with null value(s)");
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.w("DefaultActivity", "code earned check failed for " + event_type);
                }
            }
            else {
                Log.w("DefaultActivity", "check gift code earned returned with null response");
            }
        }
    }
}
