/*
 * Gathers the app's shared constants as static fields: key strings for the gameValues
 * SharedPreferences file, analytics event names, item prices and end-game rating phrases.
 * NotificationService and ReferrerReceiver both open the file named by PREFS_gameValues and write
 * the update and referrer keys defined here. Nothing is computed. The String and int fields are
 * compile-time constants, so Java copies them into the classes that use them, and a changed value
 * only reaches those classes once they are recompiled.
 */
package com.prisaro.doodleassault.common;

public class Constants
{
	public static final String FLURRY_API="YOUR_FLURRY_API_KEY";	//Flurry API

	/**
	 * Update-check keys, written by NotificationService after a server reply that carries a newer
	 * version; updateDelayNotif is written by DefaultActivity instead.
	 */
	public final static String PREFS_updateLastCheck="updateLastCheck";
	/**
	 * The new version is written with putInt, the APK and notes as strings, and the last check as
	 * a long from System.currentTimeMillis. Reading a key back with a getter of another type
	 * throws a ClassCastException.
	 */
	public final static String PREFS_updateNewVersion="updateNewVersion";
	public final static String PREFS_updateAPK="updateAPK";
	public final static String PREFS_updateDelayNotif="updateDelayNotif";
	public final static String PREFS_updateNotes="updateNotes";

	/**
	 * Only the quoted strings are stored on the device. Changing one makes values saved under the
	 * old key unreachable, even if the constant name stays the same.
	 */
	public static final String PREFS_appDataCollected="appDataCollected";
	public static final String PREFS_appLastStart="appLastStart";
	public static final String PREFS_serviceLastNotif="serviceLastNotif";
	public static final String PREFS_viralFBLikeCount="viralFBLikeCount";
	public static final String PREFS_viralShowFBLike="viralShowFBLike";
	public static final String PREFS_playCount="playCount";
	public static final String PREFS_gameBeaten="gameBeaten";
	public static final String PREFS_defaultScreenVisitCount="defaultScreenVisitCount";
	public static final String PREFS_startScreenVisitCount="startScreenVisitCount";
	public static final String PREFS_keepPlayingMessageCount="keepPlayingMessageCount";
	public static final String PREFS_longestTime="longestTime";
	public static final String PREFS_playTime="playTime";
	public static final String PREFS_difficultyLevel="difficultyLevel";
	public static final String PREFS_shop_unlockAll="shopUnlockAll";
	public static final String PREFS_unlockable_accel="unlockableAccel";
	public static final String PREFS_unlockable_trans="unlockableTrans";
	public static final String PREFS_postWeaponUpgradeCount="postWeaponUpgradeCount";
	public static final String PREFS_numResets="numResets";
	public static final String PREFS_ratingCount="ratingCount";
	public static final String PREFS_ratingShow="ratingShow";
	/**
	 * ReferrerReceiver writes PREFS_referrerCampaign below, and only when a non-empty utm_campaign
	 * value was found in the install referrer.
	 */
	public static final String PREFS_free500Status="free500Status";
	public static final String PREFS_referrerCampaign="referrerCampaign";
	public static final String PREFS_unlockablesScreenVisitCount="unlockablesScreenVisitCount";
	public static final String PREFS_shopMakeUserPurchase="shopMakeUserPurchase";
	public static final String PREFS_shopLastCoinsAmount="shopLastCoinsAmount";

	//Analytics events
	public static final String EVENT_Tap="Tap";
	public static final String EVENT_Rating="Rating";
	public static final String EVENT_Advert="Advert";
	public static final String EVENT_FacebookFriendCheck="FacebookFriendCheck";
	public static final String EVENT_Apps="Apps";
	public static final String EVENT_Feedback="Feedback";
	/**
	 * These two reported event names contain a space, unlike the other event names in this group.
	 */
	public static final String EVENT_Tutorial1="Tutorial 1";
	public static final String EVENT_Tutorial2="Tutorial 2";
	public static final String EVENT_BossKill="BossKill";
	public static final String EVENT_Reset="Reset";
	public static final String EVENT_GeneratedGiftCode="GeneratedGiftCode";
	public static final String EVENT_RedeemGiftCode="RedeemGiftCode";
	public static final String EVENT_BonusToggled="BonusToggled";
	public static final String EVENT_HomeScreenShare="HomeScreenShare";
	public static final String EVENT_FacebookLikeDialog="FacebookLikeDialog";
	public static final String EVENT_Upgrade="Upgrade";
	public static final String EVENT_GameOver="GameOver";
	public static final String EVENT_UpdateNotif="UpdateNotif";
	public static final String EVENT_UserReturned="UserReturned";
	public static final String EVENT_Option="Option";
	public static final String EVENT_Achievement="Achievement";
	public static final String EVENT_Difficulty="Difficulty";
	public static final String EVENT_BonusPurchased="BonusPurchased";

	public static final String CONTACT_HELP_EMAIL="help@game-support.example";

	//Game-play Save Variables
	public final static String PREFS_gameValues="gameValues";
	/**
	 * The PREFS_gameValues entry above is the name of the preferences file itself, not a key
	 * inside it. The keys from here on are stored in that file.
	 */
	public final static String PREFS_high_score="highScore";
	public final static String PREFS_soundEnabled="soundEnabled";
	public final static String PREFS_currentWeapon="currentWeapon";
	public final static String PREFS_hasUpgradedBefore="hasUpgradedBefore";
	/**
	 * The stored key is "launchedPreviously", so it differs from the shortened constant name.
	 */
	public final static String PREFS_launchedPrev="launchedPreviously";
	public final static String PREFS_displayTutorial="displayTutorial";
	public final static String PREFS_chooseControl="chooseControl";
	public final static String PREFS_farthestStage="farthestStage";
	public final static String PREFS_Coins="Coins";
	public final static String PREFS_unlockable_god="unlockableGod";
	public final static String PREFS_accelmode="accelmode";
	public final static String PREFS_accelx="accelx";
	public final static String PREFS_accely="accely";
	public final static String PREFS_playerHealth="playerHealth";
	public final static String PREFS_playerSpeed="playerSpeed";
	public final static String PREFS_playerFireRate="playerFireRate";
	public final static String PREFS_playerDefense="playerDefense";
	public final static String PREFS_playerAttack="playerAttack";
	public final static String PREFS_playerCoinbonus="playerCoinbonus";
	/**
	 * The achievement key strings are shortened forms of the constant names, for example
	 * "achieveCollide5" and "achieveSpiderBNoCol". Anything that reads the file directly must use
	 * these stored strings.
	 */
	public final static String PREFS_achiev_collide5monsters="achieveCollide5";
	public final static String PREFS_achiev_killalot="achieveKillAlot";
	public final static String PREFS_achiev_acquiregold="achieveAcquireGold";
	public final static String PREFS_achiev_beatboss="achieveBeatBoss";
	public final static String PREFS_achiev_completewithbasic="achieveCompleteWithBasic";
	public final static String PREFS_achiev_allupgrades="achieveAllUpgrades";
	public final static String PREFS_achiev_killallrobots="achieveKillAllRobots";
	public final static String PREFS_achiev_killwaspswarm="achieveKillWaspSwarm";
	public final static String PREFS_achiev_killallboars="achieveKillAllBoars";
	public final static String PREFS_achiev_killallspiders="achieveKillAllSpiders";
	public final static String PREFS_achiev_killallbats="achieveKillAllBats";
	public final static String PREFS_achiev_spiderbossnocol="achieveSpiderBNoCol";

	//Debug Save Variables
	public static final String PREFS_godmode="godmode";
	/**
	 * The debug god-mode key "godmode" is separate from the purchasable "unlockableGod" key, so
	 * setting one does not change the other.
	 */
	public final static String PREFS_unlockable_unlockAll="unlockableUnlockAll";
	public static final String PREFS_startingstage="startingstage";

	//item prices
	public static final int PRICE_unlockable_accel=10000;
	/**
	 * The unlockables double in price from accel to trans to god: 10000, 20000, 40000.
	 */
	public static final int PRICE_unlockable_god=40000;
	public static final int PRICE_unlockable_trans=20000;

	/**
	 * Health, plane speed, fire rate and defense share one ladder for levels 2 to 5, with each
	 * step doubling: 250, 500, 1000, 2000. There is no level 1 price, so taking one stat to level
	 * 5 costs 3750 in total.
	 */
	public static final int PRICE_health_level2=250;
	public static final int PRICE_health_level3=500;
	public static final int PRICE_health_level4=1000;
	public static final int PRICE_health_level5=2000;

	public static final int PRICE_planespeed_level2=250;
	public static final int PRICE_planespeed_level3=500;
	public static final int PRICE_planespeed_level4=1000;
	public static final int PRICE_planespeed_level5=2000;

	public static final int PRICE_firerate_level2=250;
	public static final int PRICE_firerate_level3=500;
	public static final int PRICE_firerate_level4=1000;
	public static final int PRICE_firerate_level5=2000;

	public static final int PRICE_defense_level2=250;
	public static final int PRICE_defense_level3=500;
	public static final int PRICE_defense_level4=1000;
	public static final int PRICE_defense_level5=2000;

	/**
	 * Weapon prices double up to level 4 and then rise by only 1000: 500, 1000, 2000, 3000. The
	 * full weapon path costs 6500.
	 */
	public static final int PRICE_weapon_level2=500;
	public static final int PRICE_weapon_level3=1000;
	public static final int PRICE_weapon_level4=2000;
	public static final int PRICE_weapon_level5=3000;

	//static data for end game screen
	public static final String[]	ENDGAME_ADJ_STAGE1={"Disgraceful","Atrocious","Shaking my head..","Very Bad!","Terrible!","Awful!","Bad!"};
	/**
	 * Each stage array holds seven phrases, and the wording gets more favourable from the STAGE1
	 * array to STAGE4.
	 */
	public static final String[]	ENDGAME_ADJ_STAGE2={"Lousy!","Crummy!","Absurd!","Laughable!","Ludicrous!","Embarassing!","You're getting pretty good at this."};
	public static final String[]	ENDGAME_ADJ_STAGE3={"So-so","OK","Tolerable","All Right","Acceptable","Fair","Reasonable!"};
	public static final String[]	ENDGAME_ADJ_STAGE4={"Not Bad!","Good!","Pretty Good!","Competent!","Great!","Excellent!","Astounding!"};
}
