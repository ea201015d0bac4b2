/*
 * Runs the game's main menu screen. On creation it goes fullscreen, wires each menu button to its
 * target screen or share action, seeds or updates saved values in the "gameValues" preferences,
 * checks for a pending update, logs a return from the status bar and schedules notifications.
 * Every button tap and the ad load and leave events are reported to Flurry as a named event with a
 * small string map. Facebook login state comes from the application object and is restored before
 * any share, and onActivityResult hands login results back to that same Facebook instance. Flurry
 * sessions open in onStart and close in onStop, and onStart relies on onCreate having already set
 * mApp.
 */
package com.prisaro.doodleassault.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.Debug;
import com.prisaro.doodleassault.common.NotificationService;
import com.prisaro.doodleassault.common.facebook.FBHelperUtils;
import com.prisaro.doodleassault.common.facebook.SessionEvents;
import com.prisaro.doodleassault.common.facebook.SessionStore;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;

/**
 * Acts as its own AdListener for the banner, so ad loads and ad taps that leave the app can be
 * logged.
 */
public class DefaultActivity extends Activity implements AdListener {

    /**
     * Application object shared across screens; it supplies the Facebook instance, random numbers,
     * the current version, the player id and the rating and stats helpers.
     */
    private ApplicationEx mApp;
    /**
     * The application's shared Facebook instance, so a login made here is the one used for wall
     * posts and the one completed in onActivityResult.
     */
    private Facebook mFacebook;
    private Context mContext;
    /**
     * Session listener registered with SessionEvents in onCreate and held for the life of this
     * screen.
     */
    private FBHelperUtils.SessionListener mSessionListener;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.default_activity);

        // The banner reports its events to the callbacks at the end of this class.
        final AdView adView = (AdView) findViewById(R.id.default_activity_adView);
        adView.setAdListener(this);

        final ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.default_activity_flipper);
        final ImageView splash = (ImageView) findViewById(R.id.default_activity_start);

        final Button closeButton = (Button) findViewById(R.id.default_activity_close);
        final Button optionsButton = (Button) findViewById(R.id.default_activity_options);
        final Button contactButton = (Button) findViewById(R.id.default_activity_contact);
        final Button moreGamesButton = (Button) findViewById(R.id.default_activity_moregames);
        final Button playButton = (Button) findViewById(R.id.default_activity_play);
        final Button fbButton = (Button) findViewById(R.id.default_activity_fb);
        final Button shareButton = (Button) findViewById(R.id.default_activity_share);
        final Button giftCodeButton = (Button) findViewById(R.id.default_activity_giftcode);
        final Button helpButton = (Button) findViewById(R.id.default_activity_help);

        final Button facebookIcon = (Button) findViewById(R.id.default_activity_fbsquare);
        final Button twitterIcon = (Button) findViewById(R.id.default_activity_twittersquare);

        mApp = ((ApplicationEx) getApplication());
        mContext = this;

        mFacebook = mApp.getFacebook();
        // Loads any saved session into the shared Facebook object before the buttons are wired, so
        // isSessionValid in the share dialog reflects earlier logins.
        SessionStore.restore(mFacebook, this);
        mSessionListener = new FBHelperUtils.SessionListener(mContext, mFacebook);
        // Login outcomes reach this long-lived listener as well as the one-shot listeners that the
        // share dialog adds.
        SessionEvents.addAuthListener(mSessionListener);

        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Splash");
                FlurryAgent.onEvent("Tap", params);

                // Advances past the splash and then removes child 0, so the splash cannot be shown
                // again and this listener cannot fire twice on this screen.
                viewFlipper.showNext();
                viewFlipper.removeViewAt(0);

                // The visit counter below only advances on taps where no rating dialog appeared,
                // so a tip toast never stacks on top of a rating prompt.
                final boolean wasRatingShown = mApp.possiblyShowRatingDialog(DefaultActivity.this);
                if (!wasRatingShown) {
                    final SharedPreferences prefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = prefs.edit();
                    // A missing counter reads as 0, so the first friends tip appears when the
                    // stored count is 4 (the fifth counted visit) and the first share tip appears
                    // at 13.
                    final int defaultScreenVisitCount = prefs.getInt("defaultScreenVisitCount", 0);

                    // Counts of 43 and above match neither set, so tips stop after the sixth one
                    // while the counter keeps rising.
                    if (defaultScreenVisitCount == 4 || defaultScreenVisitCount == 16 || defaultScreenVisitCount == 30) {
                        Toast.makeText(DefaultActivity.this, "Tip: See how many people you know play Doodle Assault. Tap the purple button!", Toast.LENGTH_LONG).show();
                    } else if (defaultScreenVisitCount == 13 || defaultScreenVisitCount == 28 || defaultScreenVisitCount == 42) {
                        Toast.makeText(DefaultActivity.this, "Tip: Tell the world about Doodle Assault by tapping 'Share.' More people playing means more free content!", Toast.LENGTH_LONG).show();
                    }

                    // The count is written after the check, so the value compared above is the
                    // number of earlier counted visits; for example, a stored 3 becomes 4, and the
                    // next tap shows the friends tip.
                    editor.putInt("defaultScreenVisitCount", defaultScreenVisitCount + 1);
                    editor.commit();
                }
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens in whichever app handles the view intent, normally the browser.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://touch.facebook.com/login.php?next=http%3A%2F%2Ftouch.facebook.com%2Fpages%2FExample-Game%2F100000000000000")));

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Facebook_Icon");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://mobile.twitter.com/examplegame")));

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Twitter_Icon");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the Flurry event below still fires before
                // the activity is torn down.
                finish();

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Close");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read on every tap, so a value stored elsewhere takes effect without
                // recreating this screen.
                final SharedPreferences prefs = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
                final boolean displayTutorial = prefs.getBoolean("displayTutorial", true);
                // The tutorial is shown when the flag is true or missing; setupPreferences stores
                // false, and the Options screen can turn it back on.
                if (displayTutorial) {
                    startActivity(new Intent(DefaultActivity.this, GameIntroActivity.class));
                } else {
                    startActivity(new Intent(DefaultActivity.this, StartGameActivity.class));
                }

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Play");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DefaultActivity.this, OptionsActivity.class));

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Options");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(DefaultActivity.this, FeedbackActivity.class);
                startActivity(i);

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Feedback");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        moreGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(DefaultActivity.this, MoreGamesActivity.class);
                startActivity(i);

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "More_Games");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        giftCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(DefaultActivity.this, RedeemGiftCodeActivity.class);
                startActivity(i);

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Gift_Code");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help always opens the intro screen, whatever the displayTutorial flag says.
                final Intent i = new Intent(DefaultActivity.this, GameIntroActivity.class);
                startActivity(i);

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Help");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        // getRandomNumber(4) yields 0 to 3, so this gives 1 to 4, one for each share image.
        final int randomImage = mApp.getRandomNumber(4) + 1;
        // Any value other than 1, 2 or 3 falls through to the fourth image.
        if (randomImage == 1) {
            shareButton.setBackgroundResource(R.drawable.ui_share_button1);
        } else if (randomImage == 2) {
            shareButton.setBackgroundResource(R.drawable.ui_share_button2);
        } else if (randomImage == 3) {
            shareButton.setBackgroundResource(R.drawable.ui_share_button3);
        } else {
            shareButton.setBackgroundResource(R.drawable.ui_share_button4);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "ShareHome");
                FlurryAgent.onEvent("Tap", params);

                // Dialog indexes 0, 1 and 2 map to these labels in order; the handler treats any
                // index other than 0 or 1 as Email.
                CharSequence[] items = {"Facebook", "Twitter", "Email"};

                AlertDialog.Builder builder = new AlertDialog.Builder(DefaultActivity.this);
                builder.setTitle("Tell the world");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            final HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Action", "Facebook");
                            FlurryAgent.onEvent("HomeScreenShare", params);

                            // Without a valid session, the post waits for login. The listener
                            // posts on success, and both outcomes unregister it, so it acts at
                            // most once.
                            if (!mFacebook.isSessionValid()) {
                                final SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
                                    @Override
                                    public void onAuthSucceed() {
                                        // Removing itself first keeps a later login from repeating
                                        // this post.
                                        SessionEvents.removeAuthListener(this);
                                        FBHelperUtils.wallPost(DefaultActivity.this, mFacebook, "Doodle Assault for Android", "Guide your paper plane as you annihilate the evil doodles in your wake!");
                                    }

                                    @Override
                                    public void onAuthFail(String error) {
                                        SessionEvents.removeAuthListener(this);
                                    }
                                };
                                // A new listener is added on every share attempt without a
                                // session, and removes itself when the login ends.
                                SessionEvents.addAuthListener(listener);

                                // Asks the SDK for its dialog-based login with the application's
                                // permission list; LoginDialogListener receives the dialog
                                // outcome, and the AuthListener above reacts to it.
                                mFacebook.authorize(DefaultActivity.this, mApp.APP_PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new FBHelperUtils.LoginDialogListener(mApp));
                            } else {
                                // With a session already valid, the post goes out at once, using
                                // the same title and text as the post-login path.
                                FBHelperUtils.wallPost(DefaultActivity.this, mFacebook, "Doodle Assault for Android", "Guide your paper plane as you annihilate the evil doodles in your wake!");
                            }
                        } else if (item == 1) {
                            final HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Action", "Twitter");
                            FlurryAgent.onEvent("HomeScreenShare", params);

                            // Hands the prefilled share address to whichever app handles it.
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://twitter.com/share?url=https%3A%2F%2Fmarket.android.com%2Fdetails%3Fid%3Dcom.prisaro.doodleassault&via=ExampleGame")));
                        } else {
                            final HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Action", "Email");
                            FlurryAgent.onEvent("HomeScreenShare", params);

                            // ACTION_SEND with type text/plain lets any app that accepts plain
                            // text handle it, not just mail clients.
                            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Doodle Assault");
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Pretty cool game.\n\nhttps://market.android.com/details?id=com.prisaro.doodleassault");
                            startActivity(emailIntent);
                        }
                    }
                });
                // show builds and displays the dialog in one call, and tapping an item closes it.
                builder.show();
            }
        });

        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friends dialog gets the shared Facebook instance, so it uses whatever
                // session was restored or created here.
                FBHelperUtils.showFacebookFriendsDialog(mFacebook, DefaultActivity.this);

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("Type", "Facebook_Friends");
                FlurryAgent.onEvent("Tap", params);
            }
        });

        //Check if the app has been launched previously. If not, setup the values for
        //new players.
        final SharedPreferences gValues = getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        // Only the presence of the key counts, not its value; setupPreferences is what writes it.
        final boolean launchedPreviously = gValues.contains("launchedPreviously");
        final SharedPreferences.Editor editor = gValues.edit();
        if (!launchedPreviously) {
            // New players get the full set of defaults, including free500Status 1, so the 500-coin
            // grant below is skipped for them.
            setupPreferences(editor);
        } else {
            //If free 500 is not clamed, give 500 coins free
            final int free500Status = gValues.getInt("free500Status", 0);
            // Status 0 means saved data that has launchedPreviously but no free500Status. For
            // example, 120 coins become 620, and status 3 prevents a second grant on later
            // launches.
            if (free500Status == 0) {
                final int coins = gValues.getInt("Coins", 0);
                editor.putInt("Coins", coins + 500);
                editor.putInt("free500Status", 3);
                editor.commit();

                Toast.makeText(this, "You're 500 coins richer! Go to the Shop and purchase an upgrade (we recommend upgrading Weapon).", Toast.LENGTH_LONG).show();
            }
        }

        //Default the control scheme if none is chosen
        final int chooseControl = gValues.getInt("chooseControl", 0);
        // A missing value or 0 becomes scheme 1, the same value setupPreferences writes, so this
        // screen leaves a nonzero choice stored.
        if (chooseControl == 0) {
            editor.putInt("chooseControl", 1);
            editor.commit();
        }

        //Log installed app for stats
        mApp.possiblyReportInstalledAppStats(this);

        //Check for update
        checkForUpdate(gValues, editor);

        final Intent i = getIntent();
        if (i != null) {
            final Bundle extras = i.getExtras();
            if (extras != null) {
                // A textPick extra marks a launch from a status bar notification, as the log line
                // states; any failure while reporting it is swallowed, so startup continues.
                if (extras.containsKey("textPick")) {
                    try {
                        final int pick = extras.getInt("textPick");
                        Debug.Log("DefaultActivity: Opened from status bar (" + pick + ")");
                        final HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Referrer", "StatusBar");
                        params.put("Text", "" + pick);

                        // Read before appLastStart is overwritten further down, so the gap
                        // measures time since the previous launch; 0 means no earlier launch was
                        // stored and is reported as -1.
                        final long applaststarted = gValues.getLong("appLastStart", 0);
                        if (applaststarted > 0) {
                            // The division is between whole numbers, so the result is whole
                            // seconds; for example, a gap of 90,500 ms reports 90.
                            final long secondSinceLastStarted = (long)Math.ceil((System.currentTimeMillis() - applaststarted) / 1000);
                            params.put("SinceLastOpened", "" + secondSinceLastStarted);
                        } else {
                            params.put("SinceLastOpened", "-1");
                        }

                        FlurryAgent.onEvent("UserReturned", params);
                    } catch (final Exception e) {
                    }
                }
            }
        }

        // Stamped on every launch, after the return event is logged, so the next return is
        // measured from now.
        editor.putLong("appLastStart", System.currentTimeMillis());
        editor.commit();

        //Schedule notifications
        NotificationService.schedule(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Terminate the process when the main screen is destroyed
        System.exit(0);
    }

    @Override
    public void onStart() {
        super.onStart();

        /// Setup Flurry
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onPageView();
        // mApp was set in onCreate, which always runs before onStart, so the player id lookup has
        // its object.
        FlurryAgent.setUserId(mApp.getPlayerId());
    }

    @Override
    public void onStop() {
        // Ends the Flurry session opened in onStart, keeping the two calls paired for each visible
        // period.
        super.onStop();

        /// Stop flurry
        FlurryAgent.onEndSession(this);
    }

    /**
     * Sets up preferences for new players
     *
     * @param editor the editor
     */
    public static void setupPreferences(SharedPreferences.Editor editor) {
        // Writes every default into the caller's editor and commits once at the end, so the caller
        // does not need to commit for these values.
        editor.putInt("difficultyLevel", -1);
        editor.putBoolean("launchedPreviously", true);
        // false here means a new player's first Play tap goes straight to the game instead of the
        // intro.
        editor.putBoolean("displayTutorial", false);
        editor.putBoolean("soundEnabled", true);
        editor.putInt("playerFireRate", 7);
        editor.putInt("playerHealth", 200);
        editor.putInt("playerDefense", 0);
        editor.putFloat("playerSpeed", 10.0f);
        editor.putInt("playerCoinbonus", 0);
        editor.putInt("Coins", 0);
        editor.putInt("shopLastCoinsAmount", 0);
        editor.putBoolean("godmode", false);
        editor.putBoolean("accelmode", true);
        editor.putInt("startingstage", 1);
        editor.putInt("playerAttack", 1);
        editor.putInt("currentWeapon", 1);
        editor.putInt("chooseControl", 1);
        editor.putBoolean("unlockableAccel", false);
        editor.putBoolean("unlockableTrans", false);
        editor.putBoolean("unlockableGod", false);
        editor.putInt("highScore", 0);
        editor.putBoolean("gameBeaten", false);
        editor.putBoolean("hasUpgradedBefore", false);
        editor.putInt("keepPlayingMessageCount", 0);
        // Status 1 marks the 500-coin bonus as not owed, unlike 0, which onCreate treats as
        // unclaimed.
        editor.putInt("free500Status", 1);
        editor.putInt("ratingCount", 0);
        editor.putBoolean("ratingShow", true);
        editor.putBoolean("shopMakeUserPurchase", true);
        editor.putBoolean("unlockableUnlockAll", false);
        editor.putBoolean("shopUnlockAll", false);
        // commit writes synchronously, so the later reads in onCreate from the same preferences
        // see these defaults.
        editor.commit();
    }

    /**
     * Checks for update
     *
     * @param prefs  the prefs
     * @param editor the editor
     */
    public void checkForUpdate(SharedPreferences prefs, SharedPreferences.Editor editor) {
        // This is the only place the update button's visibility is set: GONE when no newer version
        // is stored, VISIBLE when a store or APK link exists, and otherwise left as the layout
        // defines it.
        final Button updateButton = (Button) findViewById(R.id.default_activity_update);

        //Check for update
        final int newVersion = prefs.getInt("updateNewVersion", 0);
        // A stored version of 0 means no update info; otherwise the stored version must exceed the
        // running one, so a stored 12 against a current 11 proceeds.
        if (newVersion > 0 && newVersion > mApp.getCurrentVersion()) {
            Debug.Log("DefaultActivity: New update information available");

            //New version reported. Check with user.
            final String apk = prefs.getString("updateAPK", "");
            String notes = prefs.getString("updateNotes", "");

            //Fix up notes in case they're empty
            if (notes.length() < 5) {
                notes = "Check out the latest version of Doodle Assault.";
            }

            //Check if Market is available
            boolean androidMarketPresent = false;
            // 2 means the store app was not found. It becomes 1 only if getPackageInfo returns,
            // because that call throws when the package is not installed.
            int androidMarket = 2;
            final PackageManager pm = getPackageManager();
            try {
                final String marketPackageName = pm.getPackageInfo("com.android.vending", 0).packageName;
                androidMarket = 1;
            } catch (final Exception e) {
            }

            if (androidMarket == 1) {
                androidMarketPresent = true;
            } else {
                androidMarketPresent = false;
            }

            //Prefer Android Market
            if (androidMarket == 1 || apk.length() >= 5) {
                //Possible version ammaded to market, or apk available
                updateButton.setVisibility(View.VISIBLE);
                // Copied into a final local so the anonymous listeners below can capture it.
                final boolean marketPresent = androidMarketPresent;
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Action", "Update");
                        params.put("Market", (marketPresent == true) ? "1" : "0");
                        FlurryAgent.onEvent("UpdateNotif", params);

                        // With the store app present, its listing opens; otherwise the stored APK
                        // address is viewed, which the check above guarantees is at least five
                        // characters long.
                        if (marketPresent) {
                            startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://market.android.com/details?id=com.prisaro.doodleassault")));
                        } else {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(apk)));
                        }
                    }
                });

                //Check if delay is active or not
                final long delay = prefs.getLong("updateDelayNotif", 0);
                // The dialog shows when no delay was stored or the stored time has passed;
                // otherwise only the button offers the update.
                if (delay == 0 || delay <= System.currentTimeMillis()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // setCancelable(false) blocks dismissal with the back key, so the user must
                    // pick Download or Close, and either choice is logged.
                    builder.setTitle("Update Available").setMessage(notes).setCancelable(false).setPositiveButton("Download", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            final HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Action", "Download");
                            params.put("Market", (marketPresent == true) ? "1" : "0");
                            FlurryAgent.onEvent("UpdateNotif", params);

                            if (marketPresent) {
                                startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://market.android.com/details?id=com.prisaro.doodleassault")));
                            } else {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(apk)));
                            }
                        }
                    }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            final HashMap<String, String> params = new HashMap<String, String>();
                            params.put("Action", "Close");
                            params.put("Market", (marketPresent == true) ? "1" : "0");
                            FlurryAgent.onEvent("UpdateNotif", params);

                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    final HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Action", "Shown");
                    // Uses the original flag, which holds the same value as marketPresent.
                    params.put("Market", (androidMarketPresent == true) ? "1" : "0");
                    FlurryAgent.onEvent("UpdateNotif", params);

                    //Delay another dialog popup for 3 days
                    final long future = System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 3);
                    // 1000*60*60*24*3 is 259,200,000 ms (three days), which fits in an int before
                    // it is added to the long time. The delay is stamped whenever the dialog is
                    // shown, whichever button is then pressed.
                    editor.putLong("updateDelayNotif", future);
                    editor.commit();
                } else {
                    Debug.Log("DefaultActivity: New update information notif delayed");
                }
            }
        } else {
            // Hides the button when no newer version is stored.
            updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismissScreen(Ad arg0) {
    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
        // Logged when tapping an ad takes the user out of the app; the dismiss, failure and
        // present callbacks do nothing.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("Activity", "Default");
        params.put("Type", "Leave");
        FlurryAgent.onEvent("Advert", params);
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onReceiveAd(Ad arg0) {
        // Logged each time the banner receives an ad.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("Activity", "Default");
        params.put("Type", "Load");
        FlurryAgent.onEvent("Advert", params);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passes every activity result to the Facebook SDK, so a login started by authorize in the
        // share dialog can complete and reach the registered auth listeners.
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
}
