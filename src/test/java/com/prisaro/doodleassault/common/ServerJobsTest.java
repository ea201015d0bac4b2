/*
 * Drives the app's server-backed screens through Robolectric as a player would, against a
 * GameServerStub on one loopback port chosen once per class and handed to the app through a system
 * property. Each test builds screens and clicks through the helpers, then waits with awaitServer
 * or waitFor, which keep idling the main looper until the request's progress dialog closes or a
 * condition holds. Results are read from the requests the server recorded, the gameValues
 * preferences, the latest alert dialog or toast, started intents, and log lines under the Facebook
 * tag. post and signIn call the server directly, acting as another install. Each test gets a fresh
 * server, and tearDown drains queued requests before stopping it.
 */
package com.prisaro.doodleassault.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.activity.DefaultActivity;
import com.prisaro.doodleassault.activity.FeedbackActivity;
import com.prisaro.doodleassault.activity.FriendsListActivity;
import com.prisaro.doodleassault.activity.GiftCodeActivity;
import com.prisaro.doodleassault.activity.MoreGamesActivity;
import com.prisaro.doodleassault.activity.RedeemGiftCodeActivity;
import com.prisaro.doodleassault.activity.StoreActivity;
import com.prisaro.doodleassault.activity.UnlockablesActivity;
import com.prisaro.doodleassault.common.facebook.SessionEvents;
import com.prisaro.doodleassault.common.facebook.SessionStore;
import com.prisaro.doodleassault.server.GameServerStub;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Each server job run from its screen, as a player drives it, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Shared by every test: the app keeps the address it read at start, so each new server must
     * bind this same port.
     */
    private static int sPort;
    private GameServerStub mServer;
    private ApplicationEx mApp;

    @BeforeClass
    public static void pointAppAtStandIn() throws Exception {
        // The app reads the address when the Application is built, before @Before: every test's
        // server listens on this one port.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free loopback port. The socket is closed when the try
            // block ends, which frees the port for the servers.
            sPort = socket.getLocalPort();
        }
        System.setProperty("doodleassault.server", "http://127.0.0.1:" + sPort + "/service/");
    }

    @AfterClass
    public static void clearAddress() {
        // Removes the address so test classes that run later in the same JVM don't inherit it.
        System.clearProperty("doodleassault.server");
    }

    @Before
    public void setUp() throws Exception {
        // A new server per test, so recorded feedback, emails and codes start empty each time.
        mServer = new GameServerStub(sPort);
        mApp = (ApplicationEx) RuntimeEnvironment.getApplication();
        // Sign-in listeners are static and outlive a test's activities.
        ((List<?>) ReflectionHelpers.getStaticField(SessionEvents.class, "sAuthListeners")).clear();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still queued (the sign-in's server login) finish against this test's server.
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every request queued before it. The await result is ignored: a stuck request only delays
        // teardown by up to 40 s.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(40, TimeUnit.SECONDS);
        // Stopped after draining, so the port is free for the next test's server.
        mServer.stop();
    }

    @Test
    public void feedbackFromMenuReachesServer() throws Exception {
        FeedbackActivity feedback = open(menu(), R.id.default_activity_contact, FeedbackActivity.class);

        // Submitting with an empty field is refused on the screen: a message appears and the
        // server records nothing.
        click(feedback, R.id.button_feedback_submit);
        assertEquals("No feedback was entered", latestMessage());
        assertTrue(mServer.getFeedback().isEmpty());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Boss three is too hard");
        click(feedback, R.id.button_feedback_submit);
        awaitServer();
        assertEquals("Boss three is too hard", mServer.getFeedback().get(0).getString("content"));
        // The feedback is tagged with the app's player id under install_id.
        assertEquals(mApp.getPlayerId(), mServer.getFeedback().get(0).getString("install_id"));
        assertEquals("Your feedback has been submitted, thank you for your time", latestMessage());
    }

    @Test
    public void feedbackStillReachesServerAfterLowMemory() throws Exception {
        // Runs the low-memory callback before any screen opens. The submit must still reach the
        // server exactly once.
        mApp.onLowMemory();
        FeedbackActivity feedback = open(menu(), R.id.default_activity_contact, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Boss three is too hard");
        click(feedback, R.id.button_feedback_submit);
        awaitServer();
        assertEquals(1, mServer.getFeedback().size());
    }

    @Test
    public void serverErrorRepliesLeaveConnectionsFree() throws Exception {
        mServer.stop();
        // The GameServerStub is stopped first, so this plain HttpServer can bind the same port and
        // answer every path with a 500 and a five-byte body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes("UTF-8"));
            exchange.close();
        });
        failing.start();
        try {
            FeedbackActivity feedback = open(menu(), R.id.default_activity_contact, FeedbackActivity.class);
            ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Boss three is too hard");
            // The pool holds two connections to the server: a third request needs them back.
            for (int i = 0; i < 3; i++) {
                click(feedback, R.id.button_feedback_submit);
                awaitServer();
                // Each of the three attempts must show the failure message. The third one gets
                // through only if the first two gave back their connections.
                assertTrue(latestMessage().toString().startsWith("Sorry, feedback cant be submitted"));
            }
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void moreGamesEmailReachesServer() throws Exception {
        MoreGamesActivity more = open(menu(), R.id.default_activity_moregames, MoreGamesActivity.class);
        EditText email = more.findViewById(R.id.moregames_email);

        // This short address is refused on the screen: the message is checked without awaitServer,
        // so no request was made.
        email.setText("a@b.c");
        click(more, R.id.button_moregames_submit);
        assertEquals("Invalid email", latestMessage());

        email.setText("player@example.org");
        click(more, R.id.button_moregames_submit);
        awaitServer();
        assertEquals("player@example.org", mServer.getEmails().get(0).getString("email"));
        assertTrue(latestMessage().toString().startsWith("Your email has been submitted succesfully!"));
    }

    @Test
    public void repliesReachingARebuiltScreenKeepTheirResultAndShowNoDialog() throws Exception {
        // A code earned by a different install, posted straight to the server, so this install can
        // redeem it.
        String code = post("check_code_earned",
                "{\"event_type\":\"first_weapon_upgrade\",\"install_id\":\"another-install\"}").getString("code");
        // Coin balance before redeeming, so the 500-coin gain can be checked exactly.
        int coins = mApp.getSharedPreferences("gameValues", 0).getInt("Coins", 0);
        ActivityController<MoreGamesActivity> more = Robolectric.buildActivity(MoreGamesActivity.class).setup();
        ActivityController<RedeemGiftCodeActivity> redeem = Robolectric.buildActivity(RedeemGiftCodeActivity.class).setup();
        ((EditText) more.get().findViewById(R.id.moregames_email)).setText("player@example.org");
        ((EditText) redeem.get().findViewById(R.id.giftcode_redeem_edittext)).setText(code);
        synchronized (mServer) { // the server answers once both screens are rebuilt
            more.get().findViewById(R.id.button_moregames_submit).performClick();
            redeem.get().findViewById(R.id.button_giftcode_redeem_share).performClick();
            more.recreate();
            redeem.recreate();
        }
        // Queued after both requests on the serial executor, so the await ends once their tasks
        // have finished.
        CountDownLatch replied = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown);
        replied.await(30, TimeUnit.SECONDS);
        // Runs the replies' main-thread work, which now reaches the recreated screens.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player@example.org", mServer.getEmails().get(0).getString("email"));
        // The redeemed coins are credited even though the screen that asked was rebuilt.
        assertEquals(coins + 500, mApp.getSharedPreferences("gameValues", 0).getInt("Coins", 0));
        // Any shown dialog other than a progress dialog would mean a reply opened an alert.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown instanceof ProgressDialog);
        }
    }

    @Test
    public void redeemGiftCodeFromMenu() throws Exception {
        JSONObject earned = post("check_code_earned",
                "{\"event_type\":\"first_weapon_upgrade\",\"install_id\":\"another-install\"}");
        String code = earned.getString("code");
        RedeemGiftCodeActivity redeem = open(menu(), R.id.default_activity_giftcode, RedeemGiftCodeActivity.class);
        EditText field = redeem.findViewById(R.id.giftcode_redeem_edittext);
        SharedPreferences prefs = mApp.getSharedPreferences("gameValues", 0);
        int coins = prefs.getInt("Coins", 0);

        // The server issues the code in upper case. Typing it in lower case must still be
        // accepted.
        field.setText(code.toLowerCase());
        click(redeem, R.id.button_giftcode_redeem_share);
        awaitServer();
        assertTrue(latestMessage().toString().contains("500 free coins"));
        assertEquals(coins + 500, prefs.getInt("Coins", 0));

        // Redeeming the same code a second time is refused and the coin total stays at coins +
        // 500.
        click(redeem, R.id.button_giftcode_redeem_share);
        awaitServer();
        assertEquals("Looks like you've already used this code, please try a different code", latestMessage());
        assertEquals(coins + 500, prefs.getInt("Coins", 0));

        // Picks a well-formed six-letter code that differs from the earned one: ABCDEG if the
        // earned code is ABCDEF, otherwise ABCDEF.
        field.setText(code.equals("ABCDEF") ? "ABCDEG" : "ABCDEF");
        click(redeem, R.id.button_giftcode_redeem_share);
        awaitServer();
        assertEquals("Sorry, that code is invalid, please try a different code", latestMessage());

        // Refused on the spot: a server call would have shown its progress dialog instead.
        for (String malformed : new String[] {"ABCDE", "ABC1EF", "ABCIEF", "ABCLEF", "ABCOEF", "ABC0EF"}) {
            // Cases: five letters, and six characters holding 1, I, L, O or 0. Each must be
            // refused with no request sent.
            field.setText(malformed);
            click(redeem, R.id.button_giftcode_redeem_share);
            assertEquals(malformed, "Invalid gift code, try again", latestMessage());
        }
    }

    @Test
    public void firstWeaponUpgradeEarnsGiftCodeToShare() throws Exception {
        SharedPreferences prefs = mApp.getSharedPreferences("gameValues", 0);
        DefaultActivity.setupPreferences(prefs.edit());
        // setupPreferences first gives the defaults, then 600 coins covers the upgrade.
        prefs.edit().putInt("Coins", 600).commit();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();

        click(store, R.id.store_activity_weapon_upgrade);
        awaitServer();
        assertEquals(2, prefs.getInt("playerAttack", 0));
        // 600 − 100 = 500 coins spent on the upgrade that raised playerAttack to 2.
        assertEquals(100, prefs.getInt("Coins", 0));
        // The upgrade's server reply opens GiftCodeActivity, and that intent is used to build the
        // screen.
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals(GiftCodeActivity.class.getName(), started.getComponent().getClassName());

        GiftCodeActivity gift = Robolectric.buildActivity(GiftCodeActivity.class, started).setup().get();
        String code = ((TextView) gift.findViewById(R.id.giftcode_code)).getText().toString();
        assertEquals(6, code.length());
        assertEquals("Share 500 coins with up to 5 of your friends",
                ((TextView) gift.findViewById(R.id.giftcode_type)).getText().toString());

        click(gift, R.id.button_giftcode_share);
        // The wall post carries both the coin offer and the shown code.
        assertTrue(wallPosts().get(0).contains("500 Free Coins") && wallPosts().get(0).contains(code));
        click(gift, R.id.button_giftcode_close);
        assertTrue(gift.isFinishing());
    }

    @Test
    public void unlockGiftCodesAreSharedAndRedeemed() throws Exception {
        for (String type : new String[] {"unlock god mode", "unlock transporter"}) {
            // Every extra is passed as a String, including the friend count and the expiry length.
            Intent intent = new Intent(mApp, GiftCodeActivity.class).putExtra("gift_code_type", type)
                    .putExtra("gift_code", "ABCDEF").putExtra("friend_count", "5").putExtra("expires_length", "14");
            click(Robolectric.buildActivity(GiftCodeActivity.class, intent).setup().get(), R.id.button_giftcode_share);
            // Checks only the newest wall post, the one this loop's share produced.
            assertTrue(type, wallPosts().get(wallPosts().size() - 1).contains("ABCDEF"));
        }

        String code = post("check_code_earned",
                "{\"event_type\":\"first_weapon_upgrade\",\"install_id\":\"another-install\"}").getString("code");
        // Rewrites the stored type of the server's entry for this code through reflection, so
        // redeeming it gives an unlock in place of coins.
        ReflectionHelpers.setField(((Map<?, ?>) ReflectionHelpers.getField(mServer, "mCodes")).get(code),
                "type", "unlock accelerometer");
        RedeemGiftCodeActivity redeem = Robolectric.buildActivity(RedeemGiftCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.giftcode_redeem_edittext)).setText(code);
        click(redeem, R.id.button_giftcode_redeem_share);
        awaitServer();
        // The reply's type, unlock accelerometer, appears in the message as Unlock Accelerometer.
        assertTrue(latestMessage().toString().contains("Unlock Accelerometer"));
    }

    @Test
    public void menuFriendsCheckSignsInAndSavesSession() throws Exception {
        DefaultActivity menu = menu();
        Facebook facebook = mApp.getFacebook();

        click(menu, R.id.default_activity_fb);
        // Confirms the dialog the friends button opens, which starts the sign-in.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        awaitServer();
        assertTrue(facebook.isSessionValid());
        Facebook restored = new Facebook(mApp.APP_ID);
        // A fresh Facebook object restored from SessionStore gets the same token, which shows the
        // session was saved.
        SessionStore.restore(restored, mApp);
        assertEquals(facebook.getAccessToken(), restored.getAccessToken());
        assertEquals("Looks like nobody's there. Get them onboard by sharing!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, wallPosts().size());
        // With no friends signed in, the check posts to the wall and starts no screen.
        assertNull(shadowOf(menu).getNextStartedActivity());

        // A friend joins; the next check uses the stored session without signing in again.
        signIn("friend-1");
        click(menu, R.id.default_activity_fb);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        awaitServer();
        Intent friends = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(FriendsListActivity.class.getName(), friends.getComponent().getClassName());
        // The started intent carries the friends as a JSON array string, with one entry for the
        // install that signed in.
        assertEquals(1, new JSONArray(friends.getStringExtra("friends")).length());
    }

    @Test
    public void storeUnlockEverythingWithOneFriend() throws Exception {
        // One other install signed in is enough for the store's unlock.
        signIn("friend-1");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        View unlock = store.findViewById(R.id.store_activity_unlockeverything);

        unlock.performClick();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // Waits for the server, then builds FriendsListActivity from the intent the store started
        // for a result.
        FriendsListActivity friends = friendsList(store);

        SharedPreferences prefs = mApp.getSharedPreferences("gameValues", 0);
        assertTrue(prefs.getBoolean("shopUnlockAll", false));
        // Only the shop unlock is granted: the bonus-screen flag stays false, while playerAttack
        // reaches 5.
        assertFalse(prefs.getBoolean("unlockableUnlockAll", false));
        assertEquals(5, prefs.getInt("playerAttack", 0));
        assertEquals(1, shadowOf(friends).getResultCode());
        // The friends screen's result code 1 is passed back to the store by hand, and the store
        // then hides its unlock button.
        shadowOf(store).receiveResult(shadowOf(store).peekNextStartedActivityForResult().intent, 1, null);
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void bonusUnlockEverythingWithThreeFriends() throws Exception {
        // The bonus screen's unlock is checked with three other installs signed in, and all three
        // appear in the friends list.
        signIn("friend-1");
        signIn("friend-2");
        signIn("friend-3");
        UnlockablesActivity bonus = Robolectric.buildActivity(UnlockablesActivity.class).setup().get();
        View unlock = bonus.findViewById(R.id.unlockables_activity_unlockeverything);

        unlock.performClick();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        FriendsListActivity friends = friendsList(bonus);

        assertTrue(mApp.getSharedPreferences("gameValues", 0).getBoolean("unlockableUnlockAll", false));
        assertEquals(3, friends.getListAdapter().getCount());
        assertEquals(1, shadowOf(friends).getResultCode());
        // As with the store, result code 1 fed back to the bonus screen hides its unlock button.
        shadowOf(bonus).receiveResult(shadowOf(bonus).peekNextStartedActivityForResult().intent, 1, null);
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void shareFromMenu() throws Exception {
        DefaultActivity menu = menu();

        // Item 0 signs in to Facebook and posts to the wall. The second share reuses the session
        // and adds a second post.
        share(menu, 0);
        assertTrue(mApp.getFacebook().isSessionValid());
        assertEquals(1, wallPosts().size());
        share(menu, 0);
        assertEquals(2, wallPosts().size());

        // Item 1 opens a Twitter share page through a view intent.
        share(menu, 1);
        Intent twitter = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertTrue(twitter.getDataString().startsWith("http://twitter.com/share"));

        // Item 2 sends an email whose text holds the app's package name.
        share(menu, 2);
        Intent email = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("com.prisaro.doodleassault"));
    }

    @Test
    public void updateNoticeFromNotificationService() throws Exception {
        mServer.stop();
        // Replaced by a server that advertises a version one above the installed one, with a
        // download link and release notes.
        mServer = new GameServerStub(sPort, mApp.getCurrentVersion() + 1, "http://127.0.0.1/doodle.apk",
                "New stages and a tougher final boss");
        SharedPreferences prefs = mApp.getSharedPreferences("gameValues", 0);

        // One start command of the service fetches the update notice. The wait ends once
        // updateNewVersion has been stored.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        waitFor(() -> prefs.getInt("updateNewVersion", 0) > 0);

        // A menu built after that shows the update alert at once, with the notes as its message.
        DefaultActivity menu = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        assertEquals("Update Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("New stages and a tougher final boss", latestMessage());
        View update = menu.findViewById(R.id.default_activity_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        // The update button opens the advertised download link.
        assertEquals("http://127.0.0.1/doodle.apk", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void installReferrerCampaignJoinsPlayerId() throws Exception {
        String playerId = mApp.getPlayerId();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(mApp.getPackageName())
                .putExtra("referrer", "utm_source=market&utm_medium=banner&utm_campaign=spring");
        // The broadcast goes only to this package's receiver. Idling the main looper delivers it.
        mApp.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();

        // A second ApplicationEx attached to the same base context reads what the receiver stored,
        // as the next app start would.
        ApplicationEx next = new ApplicationEx();
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ClassParameter.from(Context.class, mApp.getBaseContext()));
        next.onCreate();
        // The campaign from utm_campaign is appended: playerId + "-CAMP-" + "spring".
        assertEquals(playerId + "-CAMP-spring", next.getPlayerId());
    }

    @Test
    public void installReferrerWithMalformedEscapeStillGivesCampaign() {
        // The % in utm_source has no hex digits after it, which is a bad URL escape. The campaign
        // must still be read and stored.
        mApp.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(mApp.getPackageName())
                .putExtra("referrer", "utm_source=100%&utm_campaign=spring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("spring", mApp.getSharedPreferences(Constants.PREFS_gameValues, 0)
                .getString(Constants.PREFS_referrerCampaign, null));
    }

    // --- driving helpers ---

    private static DefaultActivity menu() {
        // Builds the menu and presses Start as the player first would. Callers then press the
        // menu's other buttons.
        DefaultActivity menu = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        menu.findViewById(R.id.default_activity_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static <T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
        // The screen is built from the exact intent the click started, after checking that it
        // targets the expected class.
        click(from, buttonId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when the view has a click listener. Idling then runs any
        // work the click posted to the main thread.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void share(DefaultActivity menu, int item) {
        click(menu, R.id.default_activity_share);
        // The share dialog is a list, and item picks one of its entries by position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence latestMessage() {
        // Reads the latest alert dialog, which may be left over from an earlier step if the last
        // click showed none.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    private static List<String> wallPosts() {
        List<String> posts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook")) {
            // Only messages starting with stream.publish count as wall posts.
            if (item.msg.startsWith("stream.publish")) {
                posts.add(item.msg);
            }
        }
        return posts;
    }

    private FriendsListActivity friendsList(Activity from) throws Exception {
        awaitServer();
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // The friends list must have been started for a result with request code 2000.
        assertEquals(2000, shadowOf(from).peekNextStartedActivityForResult().requestCode);
        return Robolectric.buildActivity(FriendsListActivity.class, intent).setup().get();
    }

    /** Waits for the screen's server request: its progress dialog closes when the reply is handled. */
    private static void awaitServer() throws Exception {
        // Done when no dialog was shown or the latest one is not a progress dialog still showing.
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog && latest.isShowing());
        });
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Gives up after 30 s. The main looper is idled before each check, so replies posted to it
        // get handled while polling.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Another install signs in to Facebook on its own device. */
    private void signIn(String installId) throws Exception {
        // Registers the given install id with a made-up access token and an expiry of 0.
        post("auth/facebook_login", "{\"access_token\":\"token-" + installId + "\",\"access_expiry\":0,"
                + "\"install_id\":\"" + installId + "\"}");
    }

    private static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://127.0.0.1:" + sPort + "/service/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The server takes a form body whose json field holds the URL-encoded JSON text.
            out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            // The server's reply is parsed as one JSON object, for example the earned code under
            // "code".
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
