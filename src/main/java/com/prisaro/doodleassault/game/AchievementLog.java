/*
 * Holds an achievement's name, its stage number and a session time.
 */
package com.prisaro.doodleassault.game;

public class AchievementLog {
	public String name;
	public int stage;
	public long sessionTime;
	
	public AchievementLog(String n, int s, long t) {
		name = n;
		stage = s;
		sessionTime = t;
	}
}
