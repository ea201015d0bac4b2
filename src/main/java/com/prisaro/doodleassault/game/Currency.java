/*
 * Holds a coin total in memory and writes it to the app's private preferences under the Coins key;
 * addCurrency changes only the in-memory total, so nothing persists until updateToDatabase is
 * called.
 */
package com.prisaro.doodleassault.game;

import android.content.Context;
import android.content.SharedPreferences;

public class Currency
{
	int currency;
	Context shooterContext;
	
	public Currency(int amount, Context c)
	{
		currency = amount;
		shooterContext = c;
	}
	
	public void addCurrency(int amount)
	{
		currency += amount;
	}
	
	public void updateToDatabase()
	{
		SharedPreferences settings = shooterContext.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("Coins", currency);
		edit.commit();
	}
}
