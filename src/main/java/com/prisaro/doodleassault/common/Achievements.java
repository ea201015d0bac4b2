/*
 * Keeps a fixed table of twelve achievements keyed by preference name and tracks which ones are
 * earned. Earned names fall into two groups: those already persisted in the "gameValues"
 * preferences, and those earned this session but not yet saved. Callers report unlocks through
 * newAchievement, which queues a name once and only if it is not already persisted.
 * saveAchievements writes the queue as true booleans, empties it and reloads the persisted set.
 * The two sets stay disjoint, which the counting and array-building methods rely on.
 */
package com.prisaro.doodleassault.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Achievements {
	/**
	 * Plain record of display text plus the preference key; in the constructor the key always
	 * equals the map key it is stored under.
	 */
	public static class Achievement {
		public String title;
		public String description;
		public String preferenceName;
		
		public Achievement(String title, String description, String preference) {
			this.title = title;
			this.description = description;
			this.preferenceName = preference;
		}
	}
	
	/**
	 * Names earned since the last save, in unlock order; never holds a name that is already in
	 * mPastEarnedAchievements.
	 */
	private ArrayList<String> mNewEarnedAchievements;
	/**
	 * Names whose stored boolean is true, rebuilt from preferences by
	 * updatePastEarnedAchievements.
	 */
	private HashSet<String> mPastEarnedAchievements;
	/**
	 * Fixed catalog; its key set decides which preference names are read, written and counted.
	 */
	private HashMap<String, Achievement> mAchievements;
	private SharedPreferences mPrefs;
	
	public Achievements(Context context) {
		mPrefs = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		mNewEarnedAchievements = new ArrayList<String>();
		mAchievements = new HashMap<String, Achievement>();
		mPastEarnedAchievements = new HashSet<String>();
		mAchievements.put("achieveCollide5", new Achievement("Paper Cut", "Kill 5 monsters by colliding with them.", "achieveCollide5"));
		mAchievements.put("achieveKillAllRobots", new Achievement("Terminator", "Kill all the robots.", "achieveKillAllRobots"));
		mAchievements.put("achieveKillAllBoars", new Achievement("The Boar Hunter", "Kill all the boars.", "achieveKillAllBoars"));
		mAchievements.put("achieveBeatBoss", new Achievement("Knight in Paper Armor", "Beat the final boss for the first time.", "achieveBeatBoss"));
		mAchievements.put("achieveKillWaspSwarm", new Achievement("Slice n' Dice", "Destroy 80% of a wasp swarm.", "achieveKillWaspSwarm"));
		mAchievements.put("achieveKillAllBats", new Achievement("Kill the Bat", "Kill all the bats.", "achieveKillAllBats"));
		mAchievements.put("achieveKillAllSpiders", new Achievement("Web Slayer", "Kill all spiders (don't let any escape).", "achieveKillAllSpiders"));
		mAchievements.put("achieveCompleteWithBasic", new Achievement("Wad Master", "Complete entire game with only level 1 attack.", "achieveCompleteWithBasic"));
		mAchievements.put("achieveAcquireGold", new Achievement("All About the Benjamins", "Acquire 5000 coins in one game.", "achieveAcquireGold"));
		mAchievements.put("achieveKillAlot", new Achievement("Patrick Bateman", "Kill 500 enemies in one game.", "achieveKillAlot"));
		mAchievements.put("achieveAllUpgrades", new Achievement("Over 9000", "Buy all available plane upgrades.", "achieveAllUpgrades"));
		mAchievements.put("achieveSpiderBNoCol", new Achievement("Roger Dodger", "Kill boss spider without colliding with it.", "achieveSpiderBNoCol"));
		
		// Must run after the catalog is filled, since it only checks keys present in
		// mAchievements.
		updatePastEarnedAchievements();
	}
	
	/**
	 * Duplicate or already persisted names are ignored, so a condition that fires every frame
	 * still queues at most one entry.
	 */
	public void newAchievement(String prefName) {
		if(!mPastEarnedAchievements.contains(prefName) && !mNewEarnedAchievements.contains(prefName))
			mNewEarnedAchievements.add(prefName);
	}
	
	/**
	 * Shows the toast only for names not yet persisted, then queues through the overload above.
	 * prefName must be a catalog key because its title is read from the map. The toast is posted
	 * to the UI thread so this can be called from a game thread.
	 */
	public synchronized void newAchievement(final String prefName, final Activity activity) {
		if(!mPastEarnedAchievements.contains(prefName)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "New Achievement: " + mAchievements.get(prefName).title + "!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		newAchievement(prefName);
	}
	
	/**
	 * Returns early with no write when nothing is queued.
	 */
	public synchronized void saveAchievements() {
		int len = mNewEarnedAchievements.size();
		if(len == 0) return;
		SharedPreferences.Editor editor = mPrefs.edit();
		for(int i = 0; i < len; ++i) {
			String prefName = mNewEarnedAchievements.get(i);
			editor.putBoolean(prefName, true);
		}
		// commit writes synchronously; the queue is cleared only afterwards, and the reload moves
		// the saved names into the persisted set.
		editor.commit();
		mNewEarnedAchievements.clear();
		updatePastEarnedAchievements();
	}
	
	private void updatePastEarnedAchievements() {
		mPastEarnedAchievements.clear();
		for(String prefName : mAchievements.keySet())
			if(mPrefs.getBoolean(prefName, false))
				mPastEarnedAchievements.add(prefName);
	}
	
	/**
	 * Writes false for every catalog key instead of removing them, then reloads, which leaves both
	 * sets empty.
	 */
	public void clearAllAchievements() {
		SharedPreferences.Editor editor = mPrefs.edit();
		for(String prefName : mAchievements.keySet())
			editor.putBoolean(prefName, false);
		editor.commit();
		mNewEarnedAchievements.clear();
		updatePastEarnedAchievements();
	}
	
	/**
	 * Orders the result as unearned first, then persisted, then newly earned. The two earned sets
	 * are disjoint subsets of the catalog, so the three passes fill exactly mAchievements.size()
	 * slots.
	 */
	public synchronized Achievement[] getAchievements() {
		Achievement[] result = new Achievement[mAchievements.size()];
		int index = 0;
		for(String prefName : mAchievements.keySet()) {
			if(mPastEarnedAchievements.contains(prefName) || mNewEarnedAchievements.contains(prefName)) continue;
			result[index] = mAchievements.get(prefName);
			++index;
		}
		Iterator<String> itr = mPastEarnedAchievements.iterator();
		while(itr.hasNext()) {
			String prefName = itr.next();
			result[index] = mAchievements.get(prefName);
			++index;
		}
		for(String prefName : mNewEarnedAchievements) {
			result[index] = mAchievements.get(prefName);
			++index;
		}
		return result;
	}
	
	/**
	 * Emits one token per catalog key in sorted key order: the title's acronym, then 1 if earned
	 * (saved or not) or 0, then a space. For example, an earned "Paper Cut" gives "PC1 ".
	 */
	public synchronized String getAchievementString() {
		String output = "";
		List<String> keylist = new ArrayList<String>(mAchievements.keySet());
		Collections.sort(keylist);
		
		for(String key : keylist) {
			if(mPastEarnedAchievements.contains(key) || mNewEarnedAchievements.contains(key))
				output += acronym(mAchievements.get(key).title) + "1 ";
			else
				output += acronym(mAchievements.get(key).title) + "0 ";
		}
		return output;
	}
	
	/**
	 * Same layout as getAchievementString, but only unsaved unlocks count as 1, so right after
	 * saveAchievements every token ends in 0.
	 */
	public synchronized String getNewAchievementString() {
		String output = "";
		List<String> keylist = new ArrayList<String>(mAchievements.keySet());
		Collections.sort(keylist);
		
		for(String key : keylist) {
			if(mNewEarnedAchievements.contains(key))
				output += acronym(mAchievements.get(key).title) + "1 ";
			else
				output += acronym(mAchievements.get(key).title) + "0 ";
		}
		return output;
	}
	
	/**
	 * Takes the first character of each space-separated word, e.g. "Slice n' Dice" gives "SnD". A
	 * title with two spaces in a row would yield an empty word, on which charAt(0) throws.
	 */
	public String acronym(String s) {
		String out = "";
		for(String word : s.split(" ")) {
			out += word.charAt(0);
		}
		return out;
	}
	
	/**
	 * Checks only the persisted set, so an unlock that is queued but not yet saved reports false.
	 */
	public boolean isAchievementCompleted(String prefName) {
		return mPastEarnedAchievements.contains(prefName);
	}
	
	/**
	 * Earned over total as a fraction; with 3 of 12 earned it returns 0.25.
	 */
	public synchronized float achievementCompletionPercent() {
		return (float) (mNewEarnedAchievements.size() + mPastEarnedAchievements.size()) / mAchievements.size();
	}
	
	/**
	 * Rounds catalog size times the fraction: 12 × 0.5 gives 6, and 12 × 0.3 = 3.6 gives 4.
	 */
	public synchronized int achievementsNeeded(double percent) {
		return (int) Math.round(mAchievements.size() * percent);
	}
	
	public int totalCount() {
		return mAchievements.size();
	}
	
	/**
	 * Sums both sets, which is valid because they never share a name.
	 */
	public synchronized int achievedCount() {
		return mNewEarnedAchievements.size() + mPastEarnedAchievements.size();
	}
}
