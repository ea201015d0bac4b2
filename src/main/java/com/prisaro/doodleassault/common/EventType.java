package com.prisaro.doodleassault.common;

/***********************************************
 * Keeps all the constants to denote various events for analytics.
 ***********************************************/
public class EventType {

	/**
	 * Fields are not final, so any code can reassign these names at run time.
	 */
	public static String FIRST_WEAPON_UPGRADE = "first_weapon_upgrade";
	public static String TEST = "test";
	public static String END_GAME = "end_game";
	public static String APP_START = "app_start";
	public static String BEAT_GAME_FIVE = "beat_game_five";
	
}
