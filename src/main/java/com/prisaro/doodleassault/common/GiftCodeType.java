/*
 * String labels for what a gift code grants: a coin amount, a weapon upgrade or one of three
 * unlockables, plus test and none values that grant nothing listed.
 */
package com.prisaro.doodleassault.common;

public class GiftCodeType 
{
	public static final String FIVE_HUNDRED_COINS 	= "500 coins";
	public static final String THOUSAND_COINS 		= "1000 coins";
	public static final String WEAPON_UPGRADE 		= "weapon upgrade";
	public static final String UNLOCK_ACCEL 		= "unlock accelerometer";
	public static final String UNLOCK_GOD 			= "unlock god mode";
	public static final String UNLOCK_TRANS 		= "unlock transporter";

	public static final String TEST 				= "test";
	public static final String NONE 				= "none";
}
