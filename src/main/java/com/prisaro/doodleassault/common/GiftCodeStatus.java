/*
 * Integer outcome codes for a gift code check, running from VALID at 0 to INVALID at 5.
 */
package com.prisaro.doodleassault.common;

public class GiftCodeStatus 
{
	public static final int VALID = 0;
	public static final int USED_UP = 1;
	public static final int EXPIRED = 2;
	public static final int ALREADY_USED = 3;
	public static final int OWN_CODE = 4;
	public static final int INVALID = 5;
}
