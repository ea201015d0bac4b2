/*
 * Tracks one run's enemy and pickup statistics, turns them into a score and unlocks achievements
 * from them. Game code reports events through the counting methods for kills, hits, spawns,
 * pickups and collisions, which only bump int fields. reset() zeroes those fields and restores the
 * per-type point values. The score methods multiply each count by its value, scale the sum by mode
 * and cap it, and the draw methods render the result with digit sprites that the constructor loads
 * through a live GL10. AchievementCheck reads the same counters, plus some ShooterView state, and
 * records unlocks in the shared Achievements object.
 */
package com.prisaro.doodleassault.game;

import android.app.Activity;

import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.common.Achievements;
import com.prisaro.doodleassault.common.ApplicationEx;

import javax.microedition.khronos.opengles.GL10;

/**
 * The enemy type codes used by Enemy_killed, Enemy_hit and Enemy_added are 0 boar, 1 robot, 2
 * overall, 3 pencil, 4 eraser, 5 spider and 6 to 9 for boss1 to boss4.
 */
public class Score {
	/**
	 * Kill counters and the points each kill is worth. The values have no initialisers here;
	 * reset() assigns them, and the constructor calls it before anything else reads them.
	 */
	int eraserskilled, pencilskilled, spiderskilled, boarskilled, robotskilled, overallskilled, robotvalue, boarvalue, overallvalue, eraservalue, pencilvalue, spidervalue, boss1killed, boss1value, boss2value, boss3value, boss4value, boss2killed, boss3killed, boss4killed;
	/**
	 * Per-hit points, plus total and ctotal, which keep the last figures computed by displayscore
	 * and displayCoins.
	 */
	int boarhitvalue, robothitvalue, overallhitvalue, pencilhitvalue, eraserhitvalue, spiderhitvalue, boss1hitvalue, boss2hitvalue, boss3hitvalue, boss4hitvalue, total = 0, ctotal=0;
	/**
	 * Hit counters, bumped by Enemy_hit and multiplied by the matching hit value in the score
	 * sums.
	 */
	int boarshit, robotshit, overallshit, pencilshit, erasershit, spidershit, boss1hit, boss2hit, boss3hit, boss4hit;
	/**
	 * Pickup counts and values, and spawn counts from Enemy_added, which has none for bosses. Also
	 * the two collision counters: monsterscollidedwith from player_collide and allcollidedwith
	 * from player_collide2.
	 */
	int coinscollected, cranescollected, coinvalue, cranevalue, boarsadded, robotsadded, overallsadded, pencilsadded, erasersadded, spidersadded, monsterscollidedwith,allcollidedwith;
    ShooterView sv;
    /**
     * Achievement flags. Each is set in AchievementCheck and cleared nowhere, not even by reset(),
     * so each unlock branch runs at most once per Score object.
     */
    boolean AllAboutTheBenjamines;
    boolean PatrickBateman;
    boolean terminator;
   	boolean RodgerDodger;
   	boolean KillTheBat;
    boolean WebSlayer;
    boolean SliceAndDice;
    boolean theBoarHunter;
    boolean KnighInPaperArmor;
    boolean WadMaster;
    boolean papercut;

    /**
     * Shared achievement store, taken from the application object in the constructor.
     */
    Achievements mAchievements;



	/**
	 * num is the large digit set used by drawnum and cnum the small set used by drawCnum; coins is
	 * the icon beside the coin total.
	 */
	public GLSprite background, plus, mult, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, cnum0, cnum1, cnum2, cnum3, cnum4, cnum5, cnum6, cnum7, cnum8, cnum9, coins;
	public GLSprite bnum0, bnum1, bnum2, bnum3, bnum4, bnum5, bnum6, bnum7, bnum8, bnum9;
    Score(ShooterView sv, GL10 gl, float width, float height)
    {
    	this.sv = sv;

        // Requires sv.context to be an Activity whose Application is an ApplicationEx; otherwise
        // these casts throw ClassCastException.
        mAchievements = ((ApplicationEx)((Activity) sv.context).getApplication()).mAchievements;

        // Sets the starting counters and point values, since the int fields otherwise start at 0.
        reset();


    	// The background spans the given width and height; every other sprite has a fixed size.
    	background = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.scorescreen),width,height,sv);
    	plus = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.plus),16,16,sv);
    	mult = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.multiply),20,20,sv);
    	num0 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0000),32,32,sv);
    	num1 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0001),32,32,sv);
    	num2 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0002),32,32,sv);
    	num3 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0003),32,32,sv);
    	num4 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0004),32,32,sv);
    	num5 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0005),32,32,sv);
    	num6 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0006),32,32,sv);
    	num7 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0007),32,32,sv);
    	num8 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0008),32,32,sv);
    	num9 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0009),32,32,sv);


    	// The same digit images as num0 to num9, loaded again at 20x20 for the coin readout.
    	cnum0 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0000),20,20,sv);
    	cnum1 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0001),20,20,sv);
    	cnum2 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0002),20,20,sv);
    	cnum3 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0003),20,20,sv);
    	cnum4 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0004),20,20,sv);
    	cnum5 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0005),20,20,sv);
    	cnum6 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0006),20,20,sv);
    	cnum7 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0007),20,20,sv);
    	cnum8 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0008),20,20,sv);
    	cnum9 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.numbers0009),20,20,sv);

    	coins = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.coin),20,20,sv);

    	// Blue digit set, used only through getBlueBitmap by drawbluenum.
    	bnum0 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0000),20,20,sv);
    	bnum1 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0001),20,20,sv);
    	bnum2 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0002),20,20,sv);
    	bnum3 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0003),20,20,sv);
    	bnum4 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0004),20,20,sv);
    	bnum5 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0005),20,20,sv);
    	bnum6 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0006),20,20,sv);
    	bnum7 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0007),20,20,sv);
    	bnum8 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0008),20,20,sv);
    	bnum9 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blue_numbers0009),20,20,sv);
    }

    /**
     * Tests each unlock condition against the current counters and is meant to be called
     * repeatedly: a guarded branch fires only the first time its condition holds. Papercut, gold
     * and kill count can unlock at any point. The rest are checked only once level 1 is clear in a
     * run that started on stage 1.
     */
    public void AchievementCheck()
    {
        if (papercut == false)// collide 5. Papercut.
        {
            if (monsterscollidedwith>=5)
            {
                papercut = true;
                // isAchievementCompleted only counts achievements saved earlier, so the event is
                // logged unless an earlier save already holds this one.
                mAchievements.newAchievement("achieveCollide5",(Activity) sv.context);
                if (!mAchievements.isAchievementCompleted("achieveCollide5"))
                {
                    sv.logAchievement("Papercut");
                }
            }
        }
        if (AllAboutTheBenjamines == false)// acquire 350 gold. All About The Benjamines
        {
            if (coinscollected >=350)
            {
                AllAboutTheBenjamines = true;
                mAchievements.newAchievement("achieveAcquireGold",(Activity) sv.context);
                if (!mAchievements.isAchievementCompleted("achieveAcquireGold"))
                {
                    sv.logAchievement("All About The Benjamines");
                }
            }
        }
        if (PatrickBateman == false)// kill 350 enemies. Patrick Bateman
        {
            // Boss kills are left out of this sum, so only the six regular types count toward 350.
            if (boarskilled + robotskilled + overallskilled + pencilskilled + eraserskilled + spiderskilled>=350)
            {
                PatrickBateman = true;
                mAchievements.newAchievement("achieveKillAlot",(Activity) sv.context);
                if (!mAchievements.isAchievementCompleted("achieveKillAlot"))
                {
                    sv.logAchievement("Patrick Bateman");
                }
            }
        }
        // Level 1 boss fight achievements
        if (sv.level1.levelclear && sv.startingstage == 1)
        {
            // Terminator
            if (terminator == false)
            {
                // If no robots were spawned, 0 == 0 passes, so this unlocks with no robot kills.
                // The boar, eraser and spider checks below behave the same way.
                if (robotsadded == robotskilled)
                {
                    terminator = true;
                    mAchievements.newAchievement("achieveKillAllRobots",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveKillAllRobots"))
                    {
                        sv.logAchievement("Terminator");
                    }
                }
            }
            // boar hunter
            if (theBoarHunter == false)
            {
                if (boarsadded == boarskilled)
                {
                    theBoarHunter = true;
                    mAchievements.newAchievement("achieveKillAllBoars",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveKillAllBoars"))
                    {
                        sv.logAchievement("The Boar Hunter");
                    }
                }
            }
            // Knights in paper armor. do this automatically
            if (KnighInPaperArmor == false)
            {
                KnighInPaperArmor = true;
                mAchievements.newAchievement("achieveBeatBoss",(Activity) sv.context);
                if (!mAchievements.isAchievementCompleted("achieveBeatBoss"))
                {
                    sv.logAchievement("Knigh In Paper Armor");
                }
            }
            // Slice and dice. Kill 70% of pencils
            if (SliceAndDice == false)
            {
                // Integer division rounds the threshold down: with 13 pencils added, 91/10 gives
                // 9, so 9 kills are enough.
                if (pencilskilled >= (pencilsadded *7)/10 )
                {
                    SliceAndDice = true;
                    mAchievements.newAchievement("achieveKillWaspSwarm",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveKillWaspSwarm"))
                    {
                        sv.logAchievement("Slice And Dice");
                    }
                }
            }
            // Kill The Bat. Kill 100% of erasers
            if (KillTheBat == false)
            {
                if (erasersadded == eraserskilled)
                {
                    KillTheBat = true;
                    mAchievements.newAchievement("achieveKillAllBats",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveKillAllBats"))
                    {
                        sv.logAchievement("Kill The Bat");
                    }
                }
            }
            // Web Slayer, 100% spiders
            if (WebSlayer == false)
            {
                if (spidersadded == spiderskilled)
                {
                    WebSlayer = true;
                    mAchievements.newAchievement("achieveKillAllSpiders",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveKillAllSpiders"))
                    {
                        sv.logAchievement("Web Slayer");
                    }
                }
            }
            // Rodger Dodger, no collisions in boss battle
            if (RodgerDodger == false)
            {
                // Uses allcollidedwith, not the Papercut counter, so every collision reported
                // through player_collide2 during the run blocks this one.
                if (allcollidedwith == 0)
                {
                    RodgerDodger = true;
                    mAchievements.newAchievement("achieveSpiderBNoCol",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveSpiderBNoCol"))
                    {
                        sv.logAchievement("Rodger Dodger");
                    }
                }
            }
            // Wad Master, Beat level with basic bullets
            if (WadMaster == false)
            {
                if (sv.playerAttack == 1) // basic attack
                {
                    WadMaster = true;
                    mAchievements.newAchievement("achieveCompleteWithBasic",(Activity) sv.context);
                    if (!mAchievements.isAchievementCompleted("achieveCompleteWithBasic"))
                    {
                        sv.logAchievement("Wad Master");
                    }
                }
            }
        }
    }
    /**
     * Bumps the kill counter for the type code; codes outside 0 to 9 are ignored. No points are
     * added here, because the score methods derive them from the counters when called.
     */
    public void Enemy_killed(int type)
    {
    	switch (type)
    	{
    	case 0:
    		boarskilled++;
    		break;
    	case 1:
    		robotskilled++;
    		break;
    	case 2:
    		overallskilled++;
    		break;
    	case 3:
    		pencilskilled++;
    		break;
    	case 4:
    		eraserskilled++;
    		break;
    	case 5:
    		spiderskilled++;
    		break;
    	case 6:
    		boss1killed++;
    		break;
    	case 7:
    		boss2killed++;
    		break;
    	case 8:
    		boss3killed++;
    		break;
    	case 9:
    		boss4killed++;
    		break;
    	}
    }
    /**
     * Same type codes as Enemy_killed, for the hit counters; unknown codes are ignored.
     */
    public void Enemy_hit(int type)
    {
    	switch (type)
    	{
    	case 0:
    		boarshit++;
    		break;
    	case 1:
    		robotshit++;
    		break;
    	case 2:
    		overallshit++;
    		break;
    	case 3:
    		pencilshit++;
    		break;
    	case 4:
    		erasershit++;
    		break;
    	case 5:
    		spidershit++;
    		break;
    	case 6:
    		boss1hit++;
    		break;
    	case 7:
    		boss2hit++;
    		break;
    	case 8:
    		boss3hit++;
    		break;
    	case 9:
    		boss4hit++;
    		break;
    	}
    }
    /**
     * Counts spawns for types 0 to 5 only. The all-killed achievements test these for equality
     * against the kill counters, so every spawn of those types has to be reported here for the
     * totals to match.
     */
    public void Enemy_added(int type)
    {
    	switch (type)
    	{
    	case 0:
    		boarsadded++;
    		break;
    	case 1:
    		robotsadded++;
    		break;
    	case 2:
    		overallsadded++;
    		break;
    	case 3:
    		pencilsadded++;
    		break;
    	case 4:
    		erasersadded++;
    		break;
    	case 5:
    		spidersadded++;
    		break;
    	}
    }
    /**
     * Code 0 is a coin and also bumps the ShooterView's per-stage coin count. Code 1 is a crane,
     * and other codes are ignored.
     */
    public void collected(int type)
    {
    	switch (type)
    	{
    	case 0:
    		coinscollected++;
    		sv.coinsThisStage++;
    		break;
    	case 1:
    		cranescollected++;
    		break;
    	}
    }
    /**
     * Feeds Papercut, which unlocks at 5 or more.
     */
    public void player_collide()
    {
    	monsterscollidedwith++;
    }
    /**
     * Feeds Rodger Dodger, which needs this to still be 0 when level 1 is cleared.
     */
    public void player_collide2()
    {
    	allcollidedwith++;
    }
    /**
     * Shows spawned counts at x 160 beside kill counts at x 250, one type per row 20 units apart,
     * then coins and cranes, then the two collision counters. With 3 slots, values above 999 show
     * only their last three digits.
     */
    public void debug(GL10 gl)
    {
    drawnum(gl, boarsadded,3,160,10);
    drawnum(gl, boarskilled,3,250,10);
    drawnum(gl, robotsadded,3,160,30);
    drawnum(gl, robotskilled,3,250,30);
    drawnum(gl, overallsadded,3,160,50);
    drawnum(gl, overallskilled,3,250,50);
    drawnum(gl, pencilsadded,3,160,70);
    drawnum(gl, pencilskilled,3,250,70);
    drawnum(gl, erasersadded,3,160,90);
    drawnum(gl, eraserskilled,3,250,90);
    drawnum(gl, spidersadded,3,160,110);
    drawnum(gl, spiderskilled,3,250,110);
    drawnum(gl, coinscollected,3,160,130);
    drawnum(gl, cranescollected,3,250,130);
    drawnum(gl, monsterscollidedwith,3,160,150);
    drawnum(gl, allcollidedwith,3,250,150);



    }
    /**
     * Computes and draws the coin reward. The mode comes in as a parameter here, while
     * displayscore reads sv.mode.
     */
    public void displayCoins(GL10 gl, int coinbonus, int mode)
    {
    	ctotal = 0;
    	// General rate: each coin is worth coinbonus + 10. Modes 0 and 3 below overwrite this and
    	// ignore coinbonus. With 12 coins and coinbonus 5 the result is 180, or 60 in mode 0 and
    	// 24 in mode 3.
    	ctotal += coinscollected * (coinbonus + 10);
    	if(mode == 0)
    	{
    		ctotal = coinscollected*5;
    	}
    	if(mode == 3)
    	{
    		ctotal = coinscollected*2;
    	}
    	// The coin icon sits 26 units left of where the digits start.
    	coins.draw(gl,(float)(sv.width*.875-26),(float)(sv.height*.15725));
    	// Capped at 9999, because drawCnum with 4 slots would drop any higher digit.
    	drawCnum(gl,Math.min(ctotal,9999),4,sv.width*.875,.185*sv.height);
    }
    /**
     * Recomputes the whole score each call from hits, kills and pickups, each multiplied by its
     * value. Example: 3 boars killed (300), 10 boar hits (10) and 2 coins (200) give 510, or 255
     * in mode 0.
     */
    public void displayscore(GL10 gl)
    {

    	total = 0;
    	total += boarshit * boarhitvalue;
    	total += robotshit * robothitvalue;
    	total += overallshit * overallhitvalue;
    	total += pencilshit * pencilhitvalue;
    	total += erasershit * eraserhitvalue;
    	total += spidershit * spiderhitvalue;
    	total += boss1hit * boss1hitvalue;
    	total += boss2hit * boss2hitvalue;
    	total += boss3hit * boss3hitvalue;
    	total += boss4hit * boss4hitvalue;
    	total += boarskilled * boarvalue;
    	total += robotskilled * robotvalue;
    	total += overallskilled * overallvalue;
    	total += pencilskilled * pencilvalue;
    	total += eraserskilled * eraservalue;
    	total += spiderskilled * spidervalue;
    	total += boss1killed * boss1value;
    	total += boss2killed * boss2value;
    	total += boss3killed * boss3value;
    	total += boss4killed * boss4value;
    	total += coinscollected * coinvalue;
    	total += cranescollected * cranevalue;
    	// Mode 0 halves and mode 3 quarters the sum, using integer division, so odd totals round
    	// down.
    	if(sv.mode == 0)
    	{
    		total = total/2;
    	}
    	if(sv.mode == 3)
    	{
    		total = total/4;
    	}
    	// Capped to fit the 6 digit slots drawn below.
    	if(total > 999999)
    	{
    		total = 999999;
    	}
    	plus.draw(gl,(float)(sv.width*.75-32),(float)(sv.height*.06));
    	drawnum(gl,total,6,sv.width*.75,.08*sv.height);
    }
    /**
     * Same formula as displayscore, but without drawing or touching the total field. The two must
     * change together so the shown and returned scores agree.
     */
    public int currentscore(){
    	int total2 = 0;
    	total2 += boarshit * boarhitvalue;
    	total2 += robotshit * robothitvalue;
    	total2 += overallshit * overallhitvalue;
    	total2 += pencilshit * pencilhitvalue;
    	total2 += erasershit * eraserhitvalue;
    	total2 += spidershit * spiderhitvalue;
    	total2 += boss1hit * boss1hitvalue;
    	total2 += boss2hit * boss2hitvalue;
    	total2 += boss3hit * boss3hitvalue;
    	total2 += boss4hit * boss4hitvalue;
    	total2 += boarskilled * boarvalue;
    	total2 += robotskilled * robotvalue;
    	total2 += overallskilled * overallvalue;
    	total2 += pencilskilled * pencilvalue;
    	total2 += eraserskilled * eraservalue;
    	total2 += spiderskilled * spidervalue;
    	total2 += boss1killed * boss1value;
    	total2 += boss2killed * boss2value;
    	total2 += boss3killed * boss3value;
    	total2 += boss4killed * boss4value;
    	total2 += coinscollected * coinvalue;
    	total2 += cranescollected * cranevalue;
    	if(sv.mode == 0)
    	{
    		total2 = total2/2;
    	}
    	if(sv.mode == 3)
    	{
    		total2 = total2/4;
    	}
    	if(total2 > 999999)
    	{
    		total2 = 999999;
    	}
    	return total2;
    }
    /**
     * Draws the summary screen. Its total counts only eraser, pencil and coin points, so spider
     * kills add nothing even though spidervalue is shown.
     */
    public void draw(GL10 gl) {
    	int esc = eraserskilled * eraservalue;
    	int psc = pencilskilled * pencilvalue;
    	int coins = coinscollected * coinvalue;
    	// Computed from the raw counters before the caps below, so the total can reflect more than
    	// 999 of a kind. Example: 4 erasers (800), 10 pencils (500) and 3 coins (300) give 1600.
    	int total = esc + psc +coins;
    	// These caps write back into the counters, so any later read of them sees at most 999.
    	if(eraserskilled >999)
    	{
    		eraserskilled = 999;
    	}
    	if(pencilskilled >999)
    	{
    		pencilskilled = 999;
    	}
    	if(coinscollected >999)
    	{
    		coinscollected = 999;
    	}
    	if(total >9999999)
    	{
    		total = 9999999;
    	}
    	background.draw(gl,0,0);

    	drawnum(gl,eraserskilled,3,.30*sv.width,.33*sv.height);
    	drawnum(gl,pencilskilled,3,.30*sv.width,.40*sv.height);
    	drawnum(gl,coinscollected,3,.30*sv.width,.68*sv.height);
    	drawnum(gl,eraservalue,3,.48*sv.width,.33*sv.height);
    	drawnum(gl,pencilvalue,3,.48*sv.width,.40*sv.height);
    	drawnum(gl,spidervalue,3,.48*sv.width,.61*sv.height);
    	drawnum(gl,coinvalue,3,.48*sv.width,.68*sv.height);
    	// The 9999999 cap above matches these 7 slots.
    	drawnum(gl,total,7,.40*sv.width,.8*sv.height);

    }
    /**
     * Centres the sprite on (x, y) by shifting it half its width and height.
     */
    public void drawnumber(GL10 gl, GLSprite sprite, double x, double y)
    {
    	sprite.draw(gl,(float)x-sprite.getWidth()/2,(float)y-sprite.getHeight()/2);
    }
    /**
     * Draws number as exactly slots digits, zero-padded on the left, starting centred at (x, y)
     * and moving 20 units right per digit.
     */
    public void drawnum(GL10 gl, int number,int slots,double x, double y)
    {
    	int count = 0;
    	GLSprite temp;
    	// Walks positions from the highest slot down, so the leftmost sprite is the most
    	// significant digit. Example: 42 in 3 slots draws 0, 4, 2. Digits above the slot count are
    	// never drawn, so 1234 in 3 slots shows 234.
    	for(int i=slots-1+count;i>=0;i--)
    	{
    	    	// getBitmap returns null for any value outside 0 to 9, so number must be
    	    	// non-negative.
    	    	temp = getBitmap(getDigit(number,i));
    	    	temp.draw(gl,(float)x-temp.getWidth()/2 + count*20,(float)y-temp.getHeight()/2);
    	    	count++;

    	}
    }
    /**
     * Same layout as drawnum, but with the small coin digits spaced 13 units apart.
     */
    public void drawCnum(GL10 gl, int number,int slots,double x, double y)
    {
    	int count = 0;
    	GLSprite temp;
    	for(int i=slots-1+count;i>=0;i--)
    	{
    	    	temp = getCoinBitmap(getDigit(number,i));
    	    	temp.draw(gl,(float)x-temp.getWidth()/2 + count*13,(float)y-temp.getHeight()/2);
    	    	count++;

    	}
    }
    /**
     * Same layout as drawnum, but with the blue digit sprites.
     */
    public void drawbluenum(GL10 gl, int number,int slots,double x, double y)
    {
    	int count = 0;
    	GLSprite temp;
    	for(int i=slots-1+count;i>=0;i--)
    	{
    	    	temp = getBlueBitmap(getDigit(number,i));
    	    	temp.draw(gl,(float)x-temp.getWidth()/2 + count*20,(float)y-temp.getHeight()/2);
    	    	count++;

    	}
    }
    public int getDigit(double number, int digit)
    {
    	// Digit extraction by place value. For number=4721 and digit=2, withdigit = 47 and
    	// abovedigit = 4*10 = 40, so the result is 7. Positions past the top digit give 0, so
    	// short numbers come out zero-padded.
    	int withdigit = (int) (number/Math.pow(10,digit));
    	int abovedigit = ((int)(number/Math.pow(10,digit+1)))*10;
    	return withdigit-abovedigit;
    }
    /**
     * Maps 0 to 9 to the large digit sprites; any other value yields null.
     */
    public GLSprite getBitmap(int i)
    {
    	return (i == 0) ? num0: (i == 1) ? num1: (i==2) ? num2: (i==3) ? num3: (i==4) ? num4: (i==5) ? num5: (i==6) ? num6: (i==7) ? num7: (i==8) ? num8: (i==9) ? num9: null;
    }
    /**
     * Maps 0 to 9 to the small coin digits; any other value yields null.
     */
    public GLSprite getCoinBitmap(int i)
    {
    	return (i == 0) ? cnum0: (i == 1) ? cnum1: (i==2) ? cnum2: (i==3) ? cnum3: (i==4) ? cnum4: (i==5) ? cnum5: (i==6) ? cnum6: (i==7) ? cnum7: (i==8) ? cnum8: (i==9) ? cnum9: null;
    }
    /**
     * Maps 0 to 9 to the blue digits; any other value yields null.
     */
    public GLSprite getBlueBitmap(int i)
    {
    	return (i == 0) ? bnum0: (i == 1) ? bnum1: (i==2) ? bnum2: (i==3) ? bnum3: (i==4) ? bnum4: (i==5) ? bnum5: (i==6) ? bnum6: (i==7) ? bnum7: (i==8) ? bnum8: (i==9) ? bnum9: null;
    }
	/**
	 * Zeroes every counter and restores the point values: 50 to 400 per regular kill, 1000 to 4000
	 * per boss, 1 per hit, 100 per coin and 300 per crane. The achievement flags and the total and
	 * ctotal fields are left as they are.
	 */
	public void reset()
	{
	    eraserskilled = 0;
		pencilskilled = 0;
		spiderskilled = 0;
		boarskilled = 0;
		robotskilled = 0;
		overallskilled = 0;
		boss1killed = 0;
		boss2killed = 0;
		boss3killed = 0;
		boss4killed = 0;

		boarshit = 0;
		robotshit = 0;
		overallshit = 0;
		pencilshit = 0;
		erasershit = 0;
		spidershit = 0;
		boss1hit = 0;
		boss2hit = 0;
		boss3hit = 0;
		boss4hit = 0;

		coinscollected = 0;
		cranescollected = 0;
		boarsadded = 0;
		robotsadded = 0;
		overallsadded = 0;
		pencilsadded = 0;
		erasersadded = 0;
		spidersadded = 0;
		monsterscollidedwith = 0;
		allcollidedwith = 0;

	    boarvalue = 100;
	    robotvalue = 100;
	    overallvalue = 100;
	    eraservalue = 200;
	    pencilvalue = 50;
	    spidervalue = 400;
	    boss1value = 1000;
	    boss2value = 2000;
	    boss3value = 3000;
	    boss4value = 4000;

	    boarhitvalue = 1;
	    robothitvalue = 1;
	    overallhitvalue = 1;
	    eraserhitvalue = 1;
	    pencilhitvalue = 1;
	    spiderhitvalue = 1;
	    boss1hitvalue = 1;
	    boss2hitvalue = 1;
	    boss3hitvalue = 1;
	    boss4hitvalue = 1;

	    coinvalue = 100;
	    cranevalue = 300;
	}
}
