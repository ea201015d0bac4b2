/*
 * Robolectric tests for the upgrade store against the "gameValues" preferences. The first test
 * buys each of the five upgrades four times and checks each time that coins are debited, the stat
 * is stored and the level and next-cost labels update. It then expects the maxed buttons to hide,
 * except weapon, which turns into a chooser. The second starts with a forced weapon purchase that
 * blocks the other upgrades and starting the game. It then checks that running short of coins
 * offers a like dialog worth 500 coins, with a balance note that counts up.
 */
package com.prisaro.doodleassault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaro.doodleassault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gameValues", 0);

    /**
     * Seeds defaults, then sets the forced-purchase flag and gives both the balance and
     * shopLastCoinsAmount the same amount.
     */
    private StoreActivity openStore(boolean forceWeapon, int coins) {
        DefaultActivity.setupPreferences(prefs.edit());
        prefs.edit().putBoolean("shopMakeUserPurchase", forceWeapon).putInt("Coins", coins)
                .putInt("shopLastCoinsAmount", coins).commit();
        return Robolectric.buildActivity(StoreActivity.class).setup().get();
    }

    private static void click(StoreActivity store, int id) {
        store.findViewById(id).performClick();
        // Idling lets toasts, dialogs and handlers posted by the click land before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(StoreActivity store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    /**
     * Reads the raw stored value as a Number because plane speed is fractional; getInt on a stored
     * float would throw ClassCastException.
     */
    private double stored(String key) {
        return ((Number) prefs.getAll().get(key)).doubleValue();
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void eachUpgradeRaisesLevelCostAndValueUpToItsMaximum() {
        // Four stat rows cost 250+500+1000+2000 = 3750 each and the weapon 6500, 21500 in all,
        // leaving 250 after twenty purchases.
        StoreActivity store = openStore(false, 21750);
        int[][] views = {
            {R.id.store_activity_firerate_upgrade, R.id.store_activity_firerate_level, R.id.store_activity_firerate_cost},
            {R.id.store_activity_health_upgrade, R.id.store_activity_health_level, R.id.store_activity_health_cost},
            {R.id.store_activity_defense_upgrade, R.id.store_activity_defense_level, R.id.store_activity_defense_cost},
            {R.id.store_activity_planespeed_upgrade, R.id.store_activity_planespeed_level, R.id.store_activity_planespeed_cost},
            {R.id.store_activity_weapon_upgrade, R.id.store_activity_weapon_level, R.id.store_activity_weapon_cost}};
        String[] keys = {"playerFireRate", "playerHealth", "playerDefense", "playerSpeed", "playerAttack"};
        // Expected stat after each purchase: fire rate falls by one from its default 7, and plane
        // speed is multiplied by 0.9 each time (9, 8.1, 7.29, 6.561).
        double[][] values = {{6, 5, 4, 3}, {220, 240, 270, 300}, {2, 4, 7, 10}, {9, 8.1, 7.29, 6.561}, {2, 3, 4, 5}};
        // First price list serves the four stat rows, second the weapon row.
        int[][] prices = {{250, 500, 1000, 2000}, {500, 1000, 2000, 3000}};
        String[] toasts = {"Firing rate upgraded!", "Health upgraded!", "Defense upgraded!", "Plane speed upgraded!",
            "Weapon upgraded!"};
        int coins = 21750;
        for (int row = 0; row < 5; row++) {
            int[] price = prices[row == 4 ? 1 : 0];
            for (int step = 0; step < 4; step++) {
                click(store, views[row][0]);
                coins -= price[step];
                assertEquals(keys[row], coins, prefs.getInt("Coins", -1));
                assertEquals(keys[row], values[row][step], stored(keys[row]), 0.001);
                // Levels start at 1, so purchase step 0 shows "Level 2".
                assertEquals("Level " + (step + 2), text(store, views[row][1]));
                if (step < 3) {
                    assertEquals(price[step + 1] + " coins", text(store, views[row][2]));
                } else {
                    // After the fourth purchase there is no next cost, so the cost label is
                    // hidden.
                    assertEquals(View.GONE, store.findViewById(views[row][2]).getVisibility());
                }
                // The final weapon purchase's toast is overtaken by the achievement toast checked
                // below.
                if (row < 4 || step < 3) {
                    assertEquals(toasts[row], ShadowToast.getTextOfLatestToast());
                }
            }
            // Maxed stat buttons disappear, but the weapon button stays to switch weapons.
            assertEquals(row < 4 ? View.GONE : View.VISIBLE, store.findViewById(views[row][0]).getVisibility());
        }
        assertEquals(5, prefs.getInt("currentWeapon", 0));
        assertTrue(prefs.getBoolean("achieveAllUpgrades", false));
        assertEquals("New Achievement: Over 9000!", ShadowToast.getTextOfLatestToast());

        // At the top level the weapon button chooses among the bought weapons.
        click(store, R.id.store_activity_weapon_upgrade);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The checked position is one less than the current weapon 5, so clicking position 2
        // selects weapon 3.
        assertEquals(4, choose.getListView().getCheckedItemPosition());
        shadowOf(choose).clickOnItem(2);
        assertEquals(3, prefs.getInt("currentWeapon", 0));
        assertEquals("Level 3 chosen!", ShadowToast.getTextOfLatestToast());

        click(store, R.id.store_activity_back);
        assertTrue(store.isFinishing());
    }

    @Test
    public void firstWeaponPurchaseIsForcedAndLikeForCoinsAdds500() throws Exception {
        // The gift code check after the first weapon upgrade is queued and never sent.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        StoreActivity store = openStore(true, 600);
        assertEquals("Upgrade your Weapon by tapping 'Upgrade'", ShadowToast.getTextOfLatestToast());
        int[] others = {R.id.store_activity_firerate_upgrade, R.id.store_activity_health_upgrade,
            R.id.store_activity_defense_upgrade, R.id.store_activity_planespeed_upgrade};
        for (int id : others) {
            // Clearing toasts makes each assertion see only the toast from its own click.
            ShadowToast.reset();
            click(store, id);
            assertEquals("Upgrade your Weapon first.", ShadowToast.getTextOfLatestToast());
        }
        click(store, R.id.store_activity_startgame);
        assertEquals("Upgrade your weapon first by tapping 'Upgrade'", ShadowToast.getTextOfLatestToast());
        // The forced purchase blocks starting the game, so no activity is launched and no coins or
        // stats change.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals(600, prefs.getInt("Coins", 0));
        assertEquals(7, prefs.getInt("playerFireRate", 0));

        click(store, R.id.store_activity_weapon_upgrade);
        assertEquals(2, prefs.getInt("playerAttack", 0));
        assertEquals(2, prefs.getInt("currentWeapon", 0));
        // 600 minus the 500 weapon price leaves 100, the forced flag is cleared and the next
        // weapon price is 1000.
        assertEquals(100, prefs.getInt("Coins", 0));
        assertFalse(prefs.getBoolean("shopMakeUserPurchase", true));
        assertEquals("1000 coins", text(store, R.id.store_activity_weapon_cost));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // Too few coins for an upgrade, and the like dialog offers 500.
        click(store, R.id.store_activity_firerate_upgrade);
        // 100 coins is below the 250 fire rate price, so nothing is bought.
        assertEquals("Not Enough Coins", ShadowToast.getTextOfLatestToast());
        assertEquals(7, prefs.getInt("playerFireRate", 0));
        AlertDialog like = ShadowAlertDialog.getLatestAlertDialog();
        // The like dialog has replaced the progress dialog as the latest one.
        assertFalse(like instanceof ProgressDialog);
        like.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 100 plus the 500 reward gives 600, and the like offer flag is cleared.
        assertEquals(600, prefs.getInt("Coins", 0));
        assertFalse(prefs.getBoolean("viralShowFBLike", true));
        assertTrue(shadowOf(store).getNextStartedActivity().getDataString().startsWith("http://touch.facebook.com/"));

        // The coin note counts up from the old balance.
        TextView note = (TextView) ((LinearLayout) store.findViewById(R.id.store_activity_leftcont)).getChildAt(0);
        assertEquals("100", note.getText().toString());
        // Polls for up to ten seconds; rose records a value strictly between 100 and 600, proving
        // a gradual count rather than a jump.
        long end = System.currentTimeMillis() + 10000;
        boolean rose = false;
        while (!note.getText().toString().equals("600") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            int shown = Integer.parseInt(note.getText().toString());
            rose |= shown > 100 && shown < 600;
        }
        assertEquals("600", note.getText().toString());
        assertTrue(rose);

        // With the forced purchase done, start game launches the shooter and closes the store.
        click(store, R.id.store_activity_startgame);
        assertEquals(ShooterActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.isFinishing());
    }
}
