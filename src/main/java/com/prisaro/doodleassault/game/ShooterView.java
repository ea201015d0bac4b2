/*
 * Runs one play session of a side-scrolling shooter on a GL surface. Each gldraw call moves the
 * frame forward: it scrolls the background, releases queued enemy groups into fixed-size pools,
 * updates and draws every pool, moves player bullets, checks player collisions and draws the HUD.
 * Init has to run once the sprite allocator and score manager are assigned. On its first call it
 * loads upgrades from the "gameValues" preferences, builds controls and the player, and queues the
 * segments and boss of the starting stage. Touches travel to the game thread through a pool of 30
 * input objects, and a legacy accelerometer listener feeds filtered tilt. When the game is lost or
 * the final boss dies, the end path opens the next activity, sends a summary event, frees
 * resources and finishes the activity.
 */
package com.prisaro.doodleassault.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.flurry.android.FlurryAgent;
import com.prisaro.doodleassault.R;
import com.prisaro.doodleassault.activity.EndGameActivity;
import com.prisaro.doodleassault.activity.StoreActivity;
import com.prisaro.doodleassault.common.ApplicationEx;
import com.prisaro.doodleassault.common.GLSurfaceView;
import com.prisaro.doodleassault.game.Sound.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * The view is both the SurfaceHolder callback and the sensor listener. Nearly all session state
 * sits in its public fields. Enemies, the player, the tutorial and endless mode all receive this
 * view in their constructors.
 */
public class ShooterView extends GLSurfaceView implements SurfaceHolder.Callback, SensorEventListener {

	/**
	 * Stays true until the first Init call has loaded stats, built controls and queued the first
	 * stage. Later Init calls only rebuild the Boar, Overalls and Robot pools.
	 */
	boolean awaitingInit;
	
	/**
	 * This is cast to Activity to start the end screens, reach the Application object and finish,
	 * so it must be an Activity.
	 */
	public Context context;
	/**
	 * Holds every GL sprite drawn here. It is assigned outside this class, so it must be set
	 * before Init or any drawing. kill_and_free releases it when a GL handle is supplied.
	 */
	public BitmapAllocator balloc;
	/**
	 * Two copies of the background are drawn side by side at bx1 and bx2, which makes an endless
	 * horizontal scroll.
	 */
	public GLSprite BackgroundImage,BackgroundImage2;
	/**
	 * Sprites for the control-choice screen drawn by drawChooseControl.
	 */
	public GLSprite selectAccel, selectControl, chooseControlBG;
	
	
	/**
	 * Left edges of the two background copies. DrawBackground keeps bx2 exactly one screen width
	 * right of bx1.
	 */
	public int bx1,bx2;
	/**
	 * Init fixes the game space at 480x320 whatever the surface size is, and processMotionEvent
	 * scales touches into that space.
	 */
	int width,height;
	/**
	 * It is bound with RENDERMODE_WHEN_DIRTY, so a frame is rendered only when a render is
	 * requested, not continuously.
	 */
	public final GLRenderer renderer;
	/**
	 * Volatile because touch handling, the sensor callback and teardown all read or set its state
	 * from different threads.
	 */
	public volatile ShooterThread thread;
	SurfaceHolder surfaceHolder;
	/**
	 * Difficulty comes from the difficultyLevel preference, default 1. Mode 0 culls enemies and
	 * lowers coin worth, mode 2 keeps the 25% bonus rate in every stage, and mode 3 is endless
	 * mode starting at stage 4. Achievement checks skip modes 0 and 3.
	 */
	public int mode;
	
	/**
	 * Segment queue for the current stage. Most Add...ToSeg helpers check isFull before adding,
	 * and PollEnemy drains the queue group by group.
	 */
	public LevelProgression level1;
	public int bgcounter1,bgcounter2;
	/**
	 * Player bullet pool, sized by weapon level in InitStats. Slots start null and are filled on
	 * demand by AddBullet and AddCraneBullet. A slot is reused once it is neither inuse nor
	 * animated.
	 */
	public PlayerBullet[] BulletArray;
	/**
	 * Enemy pools whose capacities are fixed in InitView. Across the pools a slot counts as free
	 * when it is null or not inuse.
	 */
	public Eraser[] EraserArray;
	public PClip[] PClipArray;
	public Robot[] RobotArray;
	public Pencil[] PencilArray;
	public Spider[] SpiderArray;
	public Boar[] BoarArray;
	
	
	/**
	 * Two-slot pool for each pickup type. A stage boss death puts one full-health and one
	 * destroy-all pickup straight into their pools.
	 */
	public Bonusattack[] BonusattackArray;
	public Bonusspeed[] BonusspeedArray;
	public Bonusmovement[] BonusmovementArray;
	public Bonusgod[] BonusgodArray;
	public Bonushealth[] BonushealthArray;
	public Bonusdestroyall[] BonusdestroyallArray;
	public Bonusfullhealth[] BonusfullhealthArray;
	public Overalls[] OverallsArray;
	
	/**
	 * One-slot boss pools. StageSwitching watches the slot for the current stage and advances once
	 * a boss there is no longer inuse.
	 */
	public Stage1Boss[] Stage1BossArray;
	public Stage2Boss[] Stage2BossArray;
	public Stage3Boss[] Stage3BossArray;
	public FinalBoss[] FBossArray;
	/*Controls*/
	public Control hpbg, pause, shockwave, shootbutton;
	/**
	 * Built in InitControl. The god sprite is used when the godmode preference is set.
	 */
	public Player player;
	
	/**
	 * DUplayer adds a crane only while this bar's baranim flag is off.
	 */
	CraneProgressBar boostbar;
	/**
	 * Joystick control. origx/origy is its fixed rest point, and x/y follows the finger within 40
	 * px of it.
	 */
	public Control control;
	
	/*loaded from shared preferences*/
	public int playerDefaultFireRate, playerFireRate, playerHealth, playerDefense,playerAttack,playerCoinbonus,playerCoins;
	/**
	 * The default speed is restored to player.planespeed by DUplayer when the movement bonus timer
	 * runs out.
	 */
	public float playerDefaultSpeed,playerSpeed;
	/**
	 * godmode is the permanent god setting from preferences. When it is true, DUplayer never
	 * decrements the player's god timer.
	 */
	public boolean godmode,soundmuted,firsttime;
	
	/**
	 * Set while a drag that started inside the joystick area is in progress. Only then is a drag
	 * leaving the area clamped to the rim; otherwise it is ignored.
	 */
	public boolean controlTouched;
	/**
	 * Alternates 0 and 1 on move events, so only every second move event updates the joystick.
	 */
	public int touchcounter;
	/**
	 * Exactly one of STAGE1..STAGE4 is true at a time. InitStats sets it from startingstage and
	 * StageSwitching moves it forward. It decides which pools DrawEnemies updates and the bonus
	 * spawn rate.
	 */
	public boolean STAGE1,STAGE2,STAGE3,STAGE4,isGameOver,bossappear,stageswitch;
	/**
	 * currentstage runs 1 to 4 and is reported in analytics and to the end screen. startingstage
	 * comes from preferences and is forced to 4 in endless mode.
	 */
	public int currentstage,startingstage;
	/**
	 * Set when a boss enters its pool. bossDeathEvent reports the seconds since then as BossTime.
	 */
	public long bossStartTime;
	/**
	 * Reset by each InitStage method. bossDeathEvent subtracts it from now to report the stage
	 * duration.
	 */
	public long startTimeThisStage;
	/**
	 * Reset per stage and reported by bossDeathEvent multiplied by 10.
	 */
	public int coinsThisStage;
	/**
	 * Effect flags. shockwave_active drives wipeout, while warning_active and shockwave2_active
	 * draw overlays timed by final boss counters.
	 */
	public volatile boolean shockwave_active, warning_active, shockwave2_active;
	/**
	 * Progress of the player's shockwave flash, stepped by 8 per frame in wipeout.
	 */
	public int shockwave_counter;
	/**
	 * Counts frames since a boss became active. allclear holds boss behavior back until it passes
	 * 150, and each boss death resets it to 0.
	 */
	public int bossentering;
	/**
	 * Shared random source used for easy-mode enemy culling.
	 */
	public Random rgen;
	/**
	 * Sent to the end screen as timeSpent, truncated to int.
	 */
	double elapsedtime;
	/**
	 * Coin wallet. InitStats loads it from the Coins preference, and updateToDatabase writes it
	 * back on every end-of-game frame.
	 */
	Currency coins;
	public Paint controlpaint, greenhpaint, redhpaint, bpaint;
	/**
	 * Rectangles for the player and final boss health bars. In each pair, green and red share one
	 * moving edge, so green shrinks as red grows.
	 */
	public RectF hpbargreen, hpbarred, finalbossgreen, finalbossred;
	/**
	 * Shockwave charges. The button and count are drawn only while this is above 0, and each
	 * shockwave call spends one.
	 */
	public volatile int num_shockwave;
	
	/**
	 * Created and set up in InitView. InitProgression starts the stage music, and later track
	 * changes go through initFade.
	 */
	public Sound soundmanager;
	
	/**
	 * tutorial_active gates the tutorial step that follows a shockwave. endingscreenlaunched makes
	 * the end-of-game work in gldraw run only once.
	 */
	public boolean tutorial_active,endingscreenlaunched;
	public Tutorial tutorial;
	/**
	 * Phase of the pulsing low-health overlay. It advances by 2 per frame while health is under a
	 * quarter and resets to 0 otherwise.
	 */
	public float low_hp_alpha;
	/**
	 * Saved control choice from the chooseControl preference, default 0.
	 */
	public int choose_control;
	/**
	 * When mode is 3, this spawns enemies instead of PollEnemy.
	 */
	public EndlessMode endless;
	
	/**
	 * startTime marks session start, pauseStart the latest pause, and pauseTime the total paused
	 * milliseconds. Play time, stage time and frame rate all subtract pauseTime.
	 */
	long startTime;
	long pauseStart;
	long pauseTime;
	
	/**
	 * InitView builds the game state before the renderer is created, so pools, sound and the
	 * thread exist first. An explicit collection is requested before the large allocations.
	 */
	public ShooterView(Context contextS, AttributeSet a) {
		super(contextS, a);
		context = contextS;
		Runtime.getRuntime().gc();
		InitView();
		renderer = new GLRenderer(context,ShooterView.this);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
		// The session clock starts at construction. Setup time therefore counts toward play time
		// and toward the 2.5 s calibration window in gldraw.
		startTime = System.currentTimeMillis();
		pauseTime = 0;
	}
	
	/**
	 * Allocates everything that does not need sprites or the surface size: sensor registration,
	 * pools, paints, sound, the game thread, tutorial and endless helpers, and the input pool. It
	 * also bumps the persistent playCount.
	 */
	void InitView() {

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // Uses the older SensorListener API at the game delay rate. kill_and_free unregisters it.
        mSensorManager.registerListener(mSensorAccelerometer, SensorManager.SENSOR_ACCELEROMETER , SensorManager.SENSOR_DELAY_GAME);
		
		
		awaitingInit = true;
		// Achievements logged in this session. kill_and_free turns them into analytics events and
		// then clears the list.
		aLogs = new ArrayList<AchievementLog>();
		shootcd = 0;
		craneshootcd = 0;
		touchcounter = 0;
		controlTouched = false;
		
		elapsedtime = 0;
		
		accel = new double[2];
		level1 = new LevelProgression(20, 1);
		
		soundmanager = new Sound(context);
		soundmanager.setup();

		// The Handler binds to the looper of the thread running this constructor. The thread
		// shares this view as its game state.
		thread = new ShooterThread(holder, context, new Handler(), this);
		// Pool sizes cap how many of each type can be live at once. PollEnemy skips a spawn when
		// its pool has no free slot.
		EraserArray = new Eraser[15];
		PClipArray = new PClip[3];
		PencilArray = new Pencil[31];
		RobotArray = new Robot[4];
		BoarArray = new Boar[24];
		OverallsArray = new Overalls[2];
		
		BonusmovementArray = new Bonusmovement[2];
		BonusspeedArray = new Bonusspeed[2];
		BonusattackArray = new Bonusattack[2];
		BonusgodArray = new Bonusgod[2];
		BonushealthArray = new Bonushealth[2];
		BonusfullhealthArray = new Bonusfullhealth[2];
		BonusdestroyallArray = new Bonusdestroyall[2];
		
		SpiderArray = new Spider[10];
		
		// Each boss pool has one slot, so an Add...Boss call either fills the empty slot or
		// replaces a spent boss.
		Stage1BossArray = new Stage1Boss[1];
		Stage2BossArray = new Stage2Boss[1];
		Stage3BossArray = new Stage3Boss[1];
		FBossArray = new FinalBoss[1];
		
		
		setFocusable(true);
		
		//need alpha
		controlpaint = new Paint();
		controlpaint.setARGB(113, 225, 211, 211);
		controlpaint.setAntiAlias(true);
		
		greenhpaint = new Paint();
		greenhpaint.setARGB(200, 72, 203, 0);
		greenhpaint.setAntiAlias(true);
		
		redhpaint = new Paint();
		redhpaint.setARGB(200, 203, 38, 0);
		redhpaint.setAntiAlias(true);
		
		hpbargreen = new RectF();
		hpbarred = new RectF();
		finalbossgreen = new RectF();
		finalbossred = new RectF();
		
		bgcounter1 = 0;
		bgcounter2 = 1;
		
		firsttime = true;
		
		bpaint = new Paint();
		bpaint.setAlpha(250);
		
		isGameOver = false;
		
		// Starts empty. InitStats overwrites the amount with the saved coin count.
		coins = new Currency(0, context);
		
		// Stage 1 is the default. InitStats switches the flags when startingstage is 2, 3 or 4.
		STAGE1 = true;
		STAGE4 = false;
		STAGE3 = false;
		STAGE2 = false;
		
		currentstage = 1;
		
		stageswitch = false;
		bossappear = false;
		// All persistent values live in the private "gameValues" preference file, which several
		// methods here reopen by name.
		SharedPreferences settings = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		mode = settings.getInt("difficultyLevel",1);
		
		num_shockwave = 0;
		
		shockwave_active = false;
		warning_active = false;
		shockwave2_active = false;
		
		shockwave_counter = 0;
		endingscreenlaunched = false;
		
		bossentering = 0;
		
		rgen = new Random();
		
		tutorial = new Tutorial(this);
		endless = new EndlessMode(this);
		
		tutorial_active = false;
		
		SharedPreferences mPrefs = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		choose_control = mPrefs.getInt("chooseControl",0);
		
		low_hp_alpha = 0.0f;
		
		// Once redout is turned on, the redout method counts up and sets isGameOver when its
		// counter reaches 152.
		redout = false;
		redout_counter = 0.0f;
		
		//initialize input object pool
		createInputObjectPool();
		SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		// Increments the lifetime count of games started, by one per view created.
		addIntToPrefs("playCount", gValues.getInt("playCount", 0)+1);
	}

	/**
	 * Runs the session teardown when the surface goes away and waits for the game thread to exit.
	 * It then adds this session's unpaused seconds to playTime and raises longestTime if this run
	 * beat it.
	 */
	public void surfaceDestroyed(SurfaceHolder arg0) {
		boolean retry = true;
		// The thread is moved to TERMINATED before joining, so join only returns once its loop has
		// seen that state.
		kill_and_free(GL);
		
		// An interrupt only restarts the wait, so the method does not continue until the thread
		// has actually ended.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		// Example: destroyed 95000 ms after start with 5000 ms paused gives (95000 - 5000) / 1000
		// = 90 seconds.
		long timetaken = (System.currentTimeMillis() - startTime - pauseTime)/1000;
		addLongToPrefs("playTime", gValues.getLong("playTime", 0) + timetaken);
		if (timetaken > gValues.getLong("longestTime", 0))
		{
			addLongToPrefs("longestTime", timetaken);
		}
	}
	
	/**
	 * Frames drawn this session. Dividing by unpaused seconds gives the reported average frame
	 * rate.
	 */
	long framecounter = 0;
	/**
	 * Draws and advances one frame. For the first 2.5 s nothing but calibration happens. After
	 * that it either runs one gameplay frame in a fixed layer order or, once the game is over or
	 * cleared, draws the end frame and does the one-time hand-off to the next screen.
	 */
	public void gldraw(GL10 gl) {

		framecounter++;
		/*generates achievement event*/
		if ((mode != 0) && (mode !=3))
			scoremanager.AchievementCheck();

		// Calibration ends on the first frame after 2.5 s. The summed readings become averages,
		// with x clamped to [-8, 8] and y to [-8, -2]. Example: 100 readings summing x to 150 and
		// y to -50 give x 1.5 and y -0.5, which is then clamped to -2.
		if (calibrate && System.currentTimeMillis() - startTime > 2500)
		{
			calibrate = false;
			axOffset /= calibrateCounter;
			ayOffset /= calibrateCounter;
			if (axOffset >8)
				axOffset = 8;
			else if (axOffset < -8)
				axOffset = -8;
			if (ayOffset > -2)
				ayOffset = -2;
			else if (ayOffset < -8)
				ayOffset = -8;
		}
		//game over or level cleared
		if (isGameOver || level1.levelclear)
		{
			// End frames draw only the background and the red-out; enemies, the player and the HUD
			// are no longer updated.
			DrawBackground(gl);
			redout(gl);
			// Coins and the displayTutorial flag are saved on every end frame, not just once, so
			// any finished game turns the tutorial off.
			coins.updateToDatabase();
			SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = gValues.edit();
			editor.putBoolean("displayTutorial",false);
			editor.commit();
			// The flag makes the activity launch, teardown and report run a single time even if
			// more end frames follow.
			if (!endingscreenlaunched)
			{
				endingscreenlaunched = true;
				// Coin worth is 10 per coin, 5 in mode 0 and 2 in endless mode 3. For example, 30
				// coins in easy mode send 150 to the end screen.
				int coin_worth = 10;
				if (mode == 0) coin_worth = 5;
				if (mode == 3) coin_worth = 2;
				
				// A cleared level, or a player who already owns every upgrade, goes to the results
				// screen. Any other loss goes to the store.
				if (level1.levelclear || gValues.getBoolean("achieveAllUpgrades", false)) {
					Intent i = new Intent(context, EndGameActivity.class);
					i.putExtra("won", level1.levelclear);	
					i.putExtra("score", scoremanager.currentscore());
					i.putExtra("coins", scoremanager.coinscollected*coin_worth);
					i.putExtra("stage", currentstage);
					i.putExtra("timeSpent", (int) elapsedtime);
					((Activity)context).startActivity(i);
				} else
				{
					Intent i = new Intent(context, StoreActivity.class);
					((Activity)context).startActivity(i);
				}
				// Teardown runs before the report. The report that follows reads only preferences,
				// the score manager, the wallet and timers.
				this.kill_and_free(gl);
				
				if (level1.levelclear)
				{
					// A full clear stores 5 as farthestStage, one past the last stage number.
					addIntToPrefs("farthestStage", 5);
				}
				//event end game
				
				HashMap<String,String> params = new HashMap<String,String>();
				// Upgrade levels packed into one space-separated string: speed, attack, health,
				// fire rate, defense.
				String upgradeStatus = new String(String.valueOf(gValues.getFloat("playerSpeed", 10.0f))+" "+
													String.valueOf(gValues.getInt("playerAttack", 1))+" "+
													String.valueOf(gValues.getInt("playerHealth", 1))+" "+
													String.valueOf(gValues.getInt("playerFireRate", 1))+" "+
													String.valueOf(gValues.getInt("playerDefense", 1)));
				// Achievement summaries come from the Application object, which must be an
				// ApplicationEx.
				String achievements_temp = ((ApplicationEx) ((Activity)context).getApplication()).mAchievements.getAchievementString();
				String achievementsNew_temp = ((ApplicationEx) ((Activity)context).getApplication()).mAchievements.getNewAchievementString();
				if (level1.levelclear)
					params.put("Result",String.valueOf(1));
				else
					params.put("Result",String.valueOf(0));
				params.put("UpgradeStatus",upgradeStatus);
				params.put("CurrentWeapon",String.valueOf(gValues.getInt("currentWeapon", 1)));
				params.put("StageReached",String.valueOf(currentstage));
				params.put("ScoreStatus", String.valueOf(scoremanager.currentscore())+" session, "+String.valueOf(Math.max(scoremanager.currentscore(), gValues.getInt("highScore", 0)))+" highest");
				params.put("CoinStatus", String.valueOf(scoremanager.coinscollected*10)+" new, "+coins.currency+" total");
				// Produces text such as "90 session, 1200 total, 14 games (0 resets)", using
				// seconds and lifetime counters from preferences.
				params.put("PlayStatus", String.valueOf((System.currentTimeMillis() - startTime - pauseTime)/1000)+" session, "+String.valueOf(gValues.getLong("playTime", 0))+" total, "+ String.valueOf(gValues.getInt("playCount", 0))+" games"+" ("+String.valueOf(gValues.getInt("numResets", 0))+" resets)");
				params.put("GodEnabled", String.valueOf(gValues.getBoolean("godmode", false) ? 1 : 0));
				params.put("AchievementsStatus", String.valueOf(achievementsNew_temp)+" new, "+String.valueOf(achievements_temp)+" total");
				// Frames per unpaused second. Example: 2700 frames over 90 s reports 30.0.
				params.put("FrameRate",String.valueOf(framecounter/((System.currentTimeMillis() - startTime - pauseTime)/1000d)));
				FlurryAgent.onEvent("GameOver",params);
				((Activity)context).finish();
			}
		}
		else
		{
			// During calibration the gameplay branch draws nothing.
			if (!calibrate)
			{
				soundmanager.fade();
				
				// The call order sets the layering: background, enemies, player bullets, player,
				// shockwave flash, overlays, health bars, controls, then score and red-out on top.
				DrawBackground(gl);
				
				// Endless mode spawns through EndlessMode. Other modes release queued level
				// segments.
				if (mode == 3)
					endless.poll_enemy();
				else
					
					PollEnemy();
				
				DrawEnemies(gl);
				// AddBullet fires only when its cooldown has passed, so calling it every frame is
				// what sets the fire rate.
				AddBullet();
				
				DUbullet(gl);
				
				DUplayer(gl);
				wipeout(gl);
				
				//low hp
				if (player.hp < player.defhp/4)
				{
					// Alpha is sin(low_hp_alpha/15), which peaks near a phase of 23.6, about 12
					// frames at +2 per frame. For example, defhp 100 shows the overlay whenever hp
					// is below 25.
					balloc.low_hp.draw(gl, 0, 0, (float)Math.sin(low_hp_alpha / 15.0));
					low_hp_alpha += 2;
				}
				else
					low_hp_alpha = 0.0f;
				
				if (warning_active)
				{
					// Reads final boss slot 0 and one of its attacks, so warning_active may only
					// be set while a final boss occupies that slot.
					balloc.warning.draw(gl, 0, 0, (float)Math.sin(FBossArray[0].AllShallEnd[0].current_time / 15.0));
				}
				// Also reads final boss slot 0, so the same rule holds for shockwave2_active.
				if (shockwave2_active)
					balloc.whiteflash.draw(gl, 0, 0, (float)Math.sin(FBossArray[0].shockwave_counter / 100.0));
				
				DrawPlayerHealthbar(gl);
				
				DrawFinalbossHealthbar(gl);
				
				// The joystick is hidden in tilt mode. The pause button is drawn in every mode.
				if (!accelmode)
					DrawControls(gl);
				balloc.pausebutton.draw(gl,(float) pause.x - balloc.pausebutton.getWidth()/2 , (float) pause.y - balloc.pausebutton.getHeight()/2);
				
				// A multiplier mark and the remaining charge count are drawn next to the button.
				if (num_shockwave > 0)
				{
					balloc.shockwave.draw(gl,(float) shockwave.x - balloc.shockwave.getWidth()/2 , (float) shockwave.y - balloc.shockwave.getHeight()/2);
					scoremanager.mult.draw(gl, (float) shockwave.x + 35 - scoremanager.mult.getWidth()/2 , (float) shockwave.y - scoremanager.mult.getHeight()/2 );
					scoremanager.drawbluenum(gl, num_shockwave, 1, shockwave.x + 60, shockwave.y);
				}
				
				// Runs after drawing, so a boss that left its pool this frame has the next stage
				// queued before the following frame.
				StageSwitching();
				scoremanager.displayscore(gl);
				scoremanager.displayCoins(gl, playerCoinbonus, mode);
				redout(gl);
			}
		}
	}
	/**
	 * Creates the touch controls at fixed game-space positions, builds the player at x 140 and
	 * mid-height, and lays out the player health bar bottom right. It needs width, height, balloc
	 * and the stats from InitStats.
	 */
	public void InitControl() {
		//pause button
		pause = new Control(BitmapFactory.decodeResource(getResources(), R.drawable.pausebutton),20,20);
		//shockwave
		shockwave = new Control(BitmapFactory.decodeResource(getResources(), R.drawable.pausebutton),135,height - 50);
		//joystick
		control = new Control(BitmapFactory.decodeResource(getResources(), R.drawable.joystick),57,height - 50);
		//hpbg
		hpbg = new Control(BitmapFactory.decodeResource(getResources(), R.drawable.hpbg),width-88,height - 22);
		if (!godmode)
		{
			// The player takes health, defense and speed from InitStats, and godmode is also
			// passed through.
			player = new Player(balloc.player,this,140,(int)(height*0.5),playerHealth,playerDefense,playerSpeed,godmode);
		}
		else
		{
			player = new Player(balloc.godplayer,this,140,(int)(height*0.5),playerHealth,playerDefense,playerSpeed,godmode);
		}
		
		// With width 480 the green bar spans 315 to 469 (154 px) and is 24 px tall. The red bar
		// starts at zero width on green's right end.
		hpbargreen.bottom = height - 8;
		hpbargreen.top = height - 32;
		hpbargreen.left = width-165;
		hpbargreen.right = width-11;
		
		hpbarred.bottom = height - 8;
		hpbarred.top = height - 32;
		hpbarred.left = width-11;
		hpbarred.right = width-11;
		
		//background
		bx1 = 0;
		// bx2 starts one screen width right of bx1 so the two images tile.
		bx2 = width;
		
		//cranebar
		boostbar = new CraneProgressBar(balloc.cranesymbol,balloc.cranebar,width,height);
	}
	/**
	 * Copies upgrade values from preferences into fields before the player is built. Missing
	 * numeric keys read as 0.
	 */
	public void InitStats() {
		SharedPreferences settings = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		
		playerFireRate = settings.getInt("playerFireRate", 0);
		// The default is kept so DUplayer can restore it when the speed bonus ends. A lower value
		// fires faster, because AddBullet fires once shootcd exceeds it.
		playerDefaultFireRate = playerFireRate;
		
		playerHealth = settings.getInt("playerHealth", 0);
		playerDefense = settings.getInt("playerDefense", 0);
		playerSpeed = settings.getFloat("playerSpeed", 0);
		playerDefaultSpeed = playerSpeed;
		
		playerCoinbonus = settings.getInt("playerCoinbonus", 0);
		
		playerCoins = settings.getInt("Coins", 0);
		// The wallet starts from the saved Coins count, so coins collected this session add to it.
		coins.currency = playerCoins;
		
		godmode = settings.getBoolean("godmode", false);
		
		accelmode = settings.getBoolean("accelmode", false);
		acceloffsetx = settings.getFloat("accelx", 0);
		acceloffsety = settings.getFloat("accely", 0);
		
		// Endless mode always starts at stage 4, the final stage.
		startingstage = settings.getInt("startingstage", 1);
		if (mode == 3) startingstage = 4;//endless mode.
		currentstage = startingstage;
		
		// For startingstage 1, or any other value, the stage 1 flag from InitView stays set.
		if (startingstage == 2)
		{
			STAGE2 = true;
			STAGE4 = false;
			STAGE3 = false;
			STAGE1 = false;
		}
		else if (startingstage == 3)
		{
			STAGE3 = true;
			STAGE4 = false;
			STAGE2 = false;
			STAGE1 = false;
		}
		else if (startingstage == 4)
		{
			STAGE4 = true;
			STAGE3 = false;
			STAGE2 = false;
			STAGE1 = false;
		}
		
		// Weapon level 1 to 5 sets pool sizes of 25, 50, 75, 100 and 100, matching volleys of 1,
		// 2, 3, 4 and 4 bullets that each take a run of slots.
		playerAttack = settings.getInt("currentWeapon", 1);
		if (playerAttack == 1)
		{
			BulletArray = new PlayerBullet[25];
		}
		else if (playerAttack == 2)
		{
			BulletArray = new PlayerBullet[50];
		}
		else if (playerAttack == 3)
		{
			BulletArray = new PlayerBullet[75];
		}
		else if (playerAttack == 4)
		{
			BulletArray = new PlayerBullet[100];
		}
		else if (playerAttack == 5)
		{
			BulletArray = new PlayerBullet[100];
		}
	}
	/**
	 * Fixes the game space at 480x320 and runs the one-time setup on the first call. It then
	 * refills the Boar, Overalls and Robot pools with idle instances. AddBoar, AddOveralls and
	 * AddRobot reset these in place without null checks, so those slots must be filled here first.
	 */
	public void Init() {
		width = 480;
		height = 320;
		// Order matters: InitControl reads speed, health and godmode set by InitStats, and the
		// stage setup needs height fixed above.
		if (awaitingInit)
		{
			InitStats();
			InitControl();
			InitProgression();
			awaitingInit = false;
		}
		
		for (int i = 0; i < BoarArray.length; i++)
		{
			BoarArray[i] = new Boar(this,balloc.banim[0],balloc.explosion,width*1,(int)(height*0.8),true,0);
			BoarArray[i].inuse = false;
		}
		for (int i = 0; i < OverallsArray.length; i++)
		{
			OverallsArray[i] = new Overalls(this,balloc.oanim[0],balloc.explosion,(int)(width*1.1),height-30,true);
			OverallsArray[i].inuse = false;
		}
		for (int i = 0; i < RobotArray.length; i++)
		{
			RobotArray[i] = new Robot(this,balloc.ranim[0],balloc.explosion,(int)(width*1.1),(int)(height*0.5));
			RobotArray[i].inuse = false;
		}
	}
	
	/**
	 * Starts the music and queues the segments for whichever stage flag is set. One stage is
	 * queued, since one flag is true.
	 */
	public void InitProgression() {
		if (STAGE1)
		{
			soundmanager.play_track(Track.LVL1BG);
			InitStage1();
		}
		if (STAGE2)
		{
			//initiate stage 2 music here
			soundmanager.play_track(Track.LVL2BG);
			InitStage2();
		}
		if (STAGE3)
		{
			//initiate stage 3 music here
			soundmanager.play_track(Track.LVL3BG);
			InitStage3();
		}
		if (STAGE4)
		{
			//initiate stage 4 music here
			soundmanager.play_track(Track.LVL4BG);
			InitStage4();
		}
	}
	
	/**
	 * Resets the per-stage counters, queues the stage 1 boss, then builds segments and adds each
	 * to the level as easy, medium or hard. In each Add helper the trailing integer is that
	 * group's delay value.
	 */
	public void InitStage1()
	{
		coinsThisStage = 0;
		startTimeThisStage = System.currentTimeMillis();
		// Stores the score at stage start, so bossDeathEvent can report what this stage alone
		// earned.
		scorePreviousStages = scoremanager.currentscore();
		
		EnemySegment temp = new EnemySegment();
		
		// The boss goes into the level through addBoss, separate from the segment lists.
		AddStage1BossToQueue();
		AddBonusspeedToSeg(temp);
		addRandomBonus(temp);
		level1.addEasySegment(temp);
		
		EnemySegment temp1 = new EnemySegment();
		// In the 320-high game space, height/4 puts a robot at y 80.
		AddRobotToSeg(temp1, height/4, 50);
		AddRobotToSeg(temp1, height/4, 0);
		AddRobotToSeg(temp1, height/4, 0);
		// height*1/3 with integer math gives y 106, and height*2/3 gives 213.
		AddBoarToSeg(temp1, (height*1/3), 50);
		AddBoarToSeg(temp1, (height*2/3), 100);
		
		addRandomBonus(temp1);
		level1.addEasySegment(temp1);
		
		EnemySegment temp2 = new EnemySegment();
		AddBoarToSeg(temp2, height*1/3, 0);
		AddOverallsToSeg(temp2,30);
		AddBoarToSeg(temp2, height*2/3, 0);
		AddOverallsToSeg(temp2,30);
		AddBoarToSeg(temp2, height*1/3, 0);
		AddOverallsToSeg(temp2,30);
		AddRobotToSeg(temp2, height/2, 40);
		AddBoarToSeg(temp2, height*2/3, 0);
		AddOverallsToSeg(temp2,30);
		AddBoarToSeg(temp2, height*1/3, 0);
		AddOverallsToSeg(temp2,30);
		AddBoarToSeg(temp2, height*2/3, 0);
		AddOverallsToSeg(temp2,30);
		
		AddRobotToSeg(temp2, height/2, 0);
		addRandomBonus(temp2);
		level1.addEasySegment(temp2);
		
		EnemySegment temp3 = new EnemySegment();
		AddOverallsToSeg(temp3,20);		
		AddOverallsToSeg(temp3,20);
		AddRobotToSeg(temp3, height*1/5, 0);
		AddRobotToSeg(temp3, height*2/5, 0);
		AddRobotToSeg(temp3, height*3/5, 0);
		
		AddOverallsToSeg(temp3,30);
		AddOverallsToSeg(temp3,30);
		  
		AddBoarToSeg(temp3, (height*1/3), 0);
		AddBoarToSeg(temp3, (height*2/3), 120);
		
		addRandomBonus(temp3);
		level1.addEasySegment(temp3);
		
		addRandomBonus(temp3);
				
		EnemySegment temp4 = new EnemySegment();
		AddBoarToSeg(temp4, (height*1/3), 0);
		AddBoarToSeg(temp4, (height*2/3), 40);
		AddBoarToSeg(temp4, (height*1/3), 0);
		AddBoarToSeg(temp4, (height*2/3), 40);
		AddRobotToSeg(temp4, height*2/5, 0);
		AddRobotToSeg(temp4, height*3/5, 0);
		AddOverallsToSeg(temp4,10);
		AddOverallsToSeg(temp4,10);
		AddOverallsToSeg(temp4,20);
		AddOverallsToSeg(temp4,10);
		AddOverallsToSeg(temp4,0);
		AddRobotToSeg(temp4, height*1/5, 0);
		
		AddRobotToSeg(temp4, height*4/5, 120);
		addRandomBonus(temp4);
		level1.addMedSegment(temp4);
		
		EnemySegment temp5 = new EnemySegment();
		AddRobotToSeg(temp5, height*1/5, 0);
		AddRobotToSeg(temp5, height*4/5, 0);
		AddBoarToSeg(temp5, (height*1/3), 0);
		AddBoarToSeg(temp5, (height*2/3), 60);
		AddOverallsToSeg(temp5,10);
		AddOverallsToSeg(temp5,20);
		AddOverallsToSeg(temp5,30);
		AddBoarToSeg(temp5, (height*1/3), 0);
		AddBoarToSeg(temp5, (height*2/3), 100);
		AddOverallsToSeg(temp5,80);
		addRandomBonus(temp5);
		level1.addMedSegment(temp5);
		
		EnemySegment temp6 = new EnemySegment();
		AddRobotToSeg(temp6, height*1/4, 0);
		AddOverallsToSeg(temp6,0);
		AddRobotToSeg(temp6, height*3/4, 100);
		AddRobotToSeg(temp6, height/2, 0);
		AddOverallsToSeg(temp6,40);
		AddRobotToSeg(temp6, height*1/5, 0);
		AddRobotToSeg(temp6, height*4/5, 0);
		AddBoarToSeg(temp6,(height/2),110);
		addRandomBonus(temp6);
		level1.addMedSegment(temp6);
		
		EnemySegment temp7 = new EnemySegment();
		AddBoarToSeg(temp7, height*1/3, 0);
		AddOverallsToSeg(temp7,30);
		AddBoarToSeg(temp7, height*2/3, 0);
		AddOverallsToSeg(temp7,30);
		AddBoarToSeg(temp7, height*1/3, 0);
		AddOverallsToSeg(temp7,30);
		AddBoarToSeg(temp7, height*2/3, 0);
		AddOverallsToSeg(temp7,40);
		AddOverallsToSeg(temp7,0);
		AddRobotToSeg(temp7, height*1/4, 0);
		AddRobotToSeg(temp7, height*1/2, 0);
		AddRobotToSeg(temp7, height*3/4, 110);
		addRandomBonus(temp7);
		level1.addMedSegment(temp7);
		
		EnemySegment temp8 = new EnemySegment();
		AddOverallsToSeg(temp8,0);
		AddRobotToSeg(temp8, height*1/4, 0);
		AddBoarToSeg(temp8, height*1/3, 40);
		AddOverallsToSeg(temp8,20);
		AddBoarToSeg(temp8, height*2/3, 40);
		AddOverallsToSeg(temp8,20);
		AddOverallsToSeg(temp8,0);
		AddBoarToSeg(temp8,(height*1/3),40);
		AddRobotToSeg(temp8, height*2/3, 0);
		AddOverallsToSeg(temp8,20);
		AddOverallsToSeg(temp8,0);
		AddBoarToSeg(temp8,(height*2/3),40);
		AddOverallsToSeg(temp8,80);
		addRandomBonus(temp8);
		level1.addHardSegment(temp8);
		
		
		EnemySegment temp9 = new EnemySegment();
		AddBoarToSeg(temp9,(height*1/3),0);
		AddBoarToSeg(temp9,(height*2/3),70);
		AddOverallsToSeg(temp9,10);
		AddOverallsToSeg(temp9,10);
		AddOverallsToSeg(temp9,10);
		AddOverallsToSeg(temp9,10);
		AddBoarToSeg(temp9,(height*1/3),0);
		AddBoarToSeg(temp9,(height*2/3),70);
		AddOverallsToSeg(temp9,10);
		AddOverallsToSeg(temp9,10);
		AddBoarToSeg(temp9,(height*1/3),0);
		AddBoarToSeg(temp9,(height*2/3),70);
		AddOverallsToSeg(temp9,10);
		AddOverallsToSeg(temp9,60);
		addRandomBonus(temp9);
		level1.addHardSegment(temp9);
		
		new EnemySegment();
		
	}
	
	/**
	 * Same construction as stage 1, using only medium and hard segments and adding pencil
	 * formations.
	 */
	public void InitStage2()
	{
		coinsThisStage = 0;
		startTimeThisStage = System.currentTimeMillis();
		scorePreviousStages = scoremanager.currentscore();
		
		EnemySegment temp = new EnemySegment();
		AddStage2BossToQueue();
		AddOverallsToSeg(temp,0);
		AddBoarToSeg(temp,(height*1/3),0);
		AddBoarToSeg(temp,(height*2/3), 100);
		AddOverallsToSeg(temp,0);
		AddBoarToSeg(temp,(height*1/3),0);
		AddBoarToSeg(temp,(height*2/3), 120);
		AddOverallsToSeg(temp,0);
		AddBoarToSeg(temp,(height/2), 60);
		addRandomBonus(temp);
		level1.addMedSegment(temp);
		
		EnemySegment temp1 = new EnemySegment();
		AddRobotToSeg(temp1, height/4, 0);
		AddRobotToSeg(temp1, height*3/4, 0);
		AddBoarToSeg(temp1, (height/2), 80);
		AddRobotToSeg(temp1, height/2, 100);
		addRandomBonus(temp1);
		level1.addMedSegment(temp1);
		
		EnemySegment temp2 = new EnemySegment();
		AddBoarToSeg(temp2, (height/3), 0);
		AddBoarToSeg(temp2, (height*2/3), 0);
		AddBoarToSeg(temp2, (height/3), 85);
		AddBoarToSeg(temp2, (height*2/3), 0);
		AddBoarToSeg(temp2, (height/3), 0);
		AddBoarToSeg(temp2, (height*2/3), 95);
		addRandomBonus(temp2);
		level1.addMedSegment(temp2);
		
		EnemySegment temp3 = new EnemySegment();
		AddPencilToSeg(temp3, 0);
		AddOverallsToSeg(temp3,110);
		AddPencilToSeg(temp3, 0);
		AddOverallsToSeg(temp3,70);
		AddOverallsToSeg(temp3,40);
		addRandomBonus(temp3);
		level1.addMedSegment(temp3);
		
		EnemySegment temp4 = new EnemySegment();
		AddBoarToSeg(temp4, height/3, 25);
		AddOverallsToSeg(temp4, 15);
		AddBoarToSeg(temp4, height*2/3, 15);
		AddOverallsToSeg(temp4, 15);
		AddBoarToSeg(temp4, height*1/3, 15);
		AddOverallsToSeg(temp4, 30);
		AddOverallsToSeg(temp4, 30);
		AddOverallsToSeg(temp4, 50);
		addRandomBonus(temp4);
		level1.addMedSegment(temp4);	
		
		
		EnemySegment temp5 = new EnemySegment();
		AddRobotToSeg(temp5, height/4, 0);
		AddBoarToSeg(temp5, height/3, 15);
		AddBoarToSeg(temp5, height*2/3, 15);
		AddRobotToSeg(temp5, height/2, 15);
		AddBoarToSeg(temp5, height/3, 30);
		AddRobotToSeg(temp5, (height*3/4), 15);
		AddRobotToSeg(temp5, height/4, 0);
		AddBoarToSeg(temp5, height/3, 15);
		AddBoarToSeg(temp5, height*2/3, 25);
		AddRobotToSeg(temp5, height/2, 70);
		addRandomBonus(temp5);
		level1.addMedSegment(temp5);
		
		EnemySegment temp6 = new EnemySegment();
		AddPencilToSeg(temp6, 150);
		AddPencilToSeg(temp6, 150);
		AddPencilToSeg(temp6, 140);
		addRandomBonus(temp6);
		level1.addHardSegment(temp6);
		
		EnemySegment temp7 = new EnemySegment();
		AddPencilToSeg(temp7, 60);
		AddRobotToSeg(temp7, height*3/4, 0);
		AddRobotToSeg(temp7, height/4, 80);
		AddPencilToSeg(temp7, 130);
		addRandomBonus(temp7);
		level1.addHardSegment(temp7);
		
		EnemySegment temp8 = new EnemySegment();
		AddPencilToSeg(temp8, 80);
		AddRobotToSeg(temp8, height*1/5, 0);
		AddRobotToSeg(temp8, height*2/5, 0);
		AddRobotToSeg(temp8, height*3/5, 0);
		AddRobotToSeg(temp8, height*4/5, 120);
		addRandomBonus(temp8);
		level1.addHardSegment(temp8);
		
		EnemySegment temp9 = new EnemySegment();
		AddPencilToSeg(temp9, 90);
		AddBoarToSeg(temp9, height/3, 35);
		AddRobotToSeg(temp9, height*3/4, 0);
		AddBoarToSeg(temp9, height*2/3, 0);
		AddRobotToSeg(temp9, height/4, 0);
		addRandomBonus(temp9);
		level1.addHardSegment(temp9);

		new EnemySegment();
	}
	
	/**
	 * Queues the stage 3 boss and adds eraser groups of up to five erasers each. Every segment is
	 * medium or hard.
	 */
	public void InitStage3()
	{
		coinsThisStage = 0;
		startTimeThisStage = System.currentTimeMillis();
		scorePreviousStages = scoremanager.currentscore();
		
		AddStage3BossToQueue();
		EnemySegment temp = new EnemySegment();
		AddBoarToSeg(temp, height/3, 0);
		AddEraserToSeg(temp, height/2, 0);
		AddBoarToSeg(temp, height*2/3, 100);
		AddBoarToSeg(temp, height/3, 0);
		AddBoarToSeg(temp, height*2/3, 130);
		addRandomBonus(temp);
		level1.addMedSegment(temp);
		
		EnemySegment temp1 = new EnemySegment();
		AddRobotToSeg(temp1, height*1/5, 0);
		AddRobotToSeg(temp1, height*2/5, 0);
		AddRobotToSeg(temp1, height*3/5, 0);
		AddRobotToSeg(temp1, height*4/5, 70);
		AddEraserToSeg(temp1, height/2, 80);
		addRandomBonus(temp1);
		level1.addMedSegment(temp1);
		
		EnemySegment temp2 = new EnemySegment();
		AddBoarToSeg(temp2, height/2, 60);
		AddEraserToSeg(temp2, height/4, 0);
		AddEraserToSeg(temp2, height*3/4, 35);
		AddBoarToSeg(temp2, height/2, 120);
		addRandomBonus(temp2);
		level1.addMedSegment(temp2);
		
		EnemySegment temp3 = new EnemySegment();
		AddEraserToSeg(temp3, height/4, 0);
		AddEraserToSeg(temp3, height/2, 0);
		AddEraserToSeg(temp3, height*3/4, 40);
		AddRobotToSeg(temp3, height*2/5, 0);
		AddRobotToSeg(temp3, height*3/5, 90);
		addRandomBonus(temp3);
		level1.addMedSegment(temp3);
		
		EnemySegment temp4 = new EnemySegment();
		AddEraserToSeg(temp4, height/4, 15);
		AddBoarToSeg(temp4, height/3, 0);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,25);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,15);
		AddOverallsToSeg(temp4,55);
		addRandomBonus(temp4);
		level1.addMedSegment(temp4);
		
		EnemySegment temp5 = new EnemySegment();
		AddRobotToSeg(temp5, height/5, 0);
		AddEraserToSeg(temp5, height/2, 25);
		AddOverallsToSeg(temp5,15);
		AddBoarToSeg(temp5, height/3, 15);
		AddOverallsToSeg(temp5,15);
		AddEraserToSeg(temp5, height/4, 25);
		AddOverallsToSeg(temp5,30);
		AddOverallsToSeg(temp5,15);
		AddRobotToSeg(temp5, height/5, 0);
		AddEraserToSeg(temp5, height*2/3, 25);
		AddOverallsToSeg(temp5,45);
		addRandomBonus(temp5);
		level1.addHardSegment(temp5);
		
		EnemySegment temp6 = new EnemySegment();
		AddEraserToSeg(temp6, height/4, 45);
		AddEraserToSeg(temp6, height/2, 45);
		AddEraserToSeg(temp6, height*4/5, 65);
		AddEraserToSeg(temp6, height/4, 75);
		AddEraserToSeg(temp6, height/2, 45);
		addRandomBonus(temp6);
		level1.addHardSegment(temp6);
		
		EnemySegment temp7 = new EnemySegment();
		AddRobotToSeg(temp7, height*1/5, 0);
		AddBoarToSeg(temp7, height/2, 15);
		AddBoarToSeg(temp7, height/3, 15);
		AddRobotToSeg(temp7, height*3/5, 15);
		AddBoarToSeg(temp7, height/7, 30);
		AddRobotToSeg(temp7, (height*4/5), 15);
		AddRobotToSeg(temp7, height/5, 0);
		AddBoarToSeg(temp7, height/3, 15);
		AddBoarToSeg(temp7, height*2/3, 15);
		AddRobotToSeg(temp7, height/2, 15);
		AddBoarToSeg(temp7, height/5, 85);
		addRandomBonus(temp7);
		level1.addHardSegment(temp7);
		
		EnemySegment temp8 = new EnemySegment();
		AddPencilToSeg(temp8, 70);
		AddPencilToSeg(temp8, 70);
		AddPencilToSeg(temp8, 20);
		AddPencilToSeg(temp8, 70);
		AddRobotToSeg(temp8, height*1/5, 0);
		AddRobotToSeg(temp8, height*4/5, 60);
		AddPencilToSeg(temp8, 150);
		addRandomBonus(temp8);
		level1.addHardSegment(temp8);
		
		
		EnemySegment temp9 = new EnemySegment();
		AddPencilToSeg(temp9, 80);
		AddRobotToSeg(temp9, height*1/5, 0);
		AddRobotToSeg(temp9, height*2/5, 0);
		AddRobotToSeg(temp9, height*3/5, 0);
		AddRobotToSeg(temp9, height*4/5, 120);
		addRandomBonus(temp9);
		level1.addHardSegment(temp9);
		
		
		EnemySegment temp10 = new EnemySegment();
		AddPencilToSeg(temp10, 90);
		AddRobotToSeg(temp10, height*1/5, 0);
		AddBoarToSeg(temp10, height/6, 0);
		AddRobotToSeg(temp10, height*4/5, 0);
		AddBoarToSeg(temp10, height/2, 45);
		AddRobotToSeg(temp10, height*1/5, 0);
		AddRobotToSeg(temp10, height*4/5, 40);
		addRandomBonus(temp10);
		level1.addHardSegment(temp10);

		new EnemySegment();
	}
	
	/**
	 * Final stage: queues the final boss and adds spiders. A spider takes a start x and y, an
	 * angle and a delay.
	 */
	public void InitStage4()
	{
		coinsThisStage = 0;
		startTimeThisStage = System.currentTimeMillis();
		scorePreviousStages = scoremanager.currentscore();
		
		AddFinalBossToQueue();
		EnemySegment temp = new EnemySegment();
		AddBoarToSeg(temp, height/3, 0);
		AddBoarToSeg(temp, height*2/3, 0);
		AddRobotToSeg(temp, height*1/5, 30);
		AddBoarToSeg(temp, height/4, 0);
		AddBoarToSeg(temp, height*2/4, 0);
		AddBoarToSeg(temp, height*3/4, 0);
		AddRobotToSeg(temp, height*2/5, 30);
		AddBoarToSeg(temp, height/3, 0);
		AddBoarToSeg(temp, height*2/3, 0);
		AddRobotToSeg(temp, height*3/5, 30);
		AddBoarToSeg(temp, height/4, 0);
		AddBoarToSeg(temp, height*2/4, 0);
		AddBoarToSeg(temp, height*3/4, 0);
		AddRobotToSeg(temp, height*4/5, 30);
		addRandomBonus(temp);
		level1.addEasySegment(temp);
		
		EnemySegment temp1 = new EnemySegment();
		// A spider enters at the top-right corner (480, 0) with angle -45.
		AddSpiderToSeg(temp1, width, 0, -45, 0);
		AddBoarToSeg(temp1, height*1/6, 10);
		AddBoarToSeg(temp1, height*2/6, 10);
		AddBoarToSeg(temp1, height*3/6, 15);
		AddBoarToSeg(temp1, height*4/6, 15);
		AddBoarToSeg(temp1, height*5/6, 10);
		AddSpiderToSeg(temp1, width, 0, -45, 150);
		addRandomBonus(temp1);
		level1.addEasySegment(temp1);
		
		EnemySegment temp2 = new EnemySegment();
		AddRobotToSeg(temp2, height*1/5, 0);
		AddRobotToSeg(temp2, height*2/5, 0);
		AddRobotToSeg(temp2, height*3/5, 0);
		AddRobotToSeg(temp2, height*4/5, 30);
		AddSpiderToSeg(temp2, width, 0, -45, 250);
		addRandomBonus(temp2);
		level1.addEasySegment(temp2);
		
		EnemySegment temp3 = new EnemySegment();
		AddBoarToSeg(temp3, height*1/6, 0);
		AddBoarToSeg(temp3, height*2/6, 0);
		AddBoarToSeg(temp3, height*3/6, 15);
		AddBoarToSeg(temp3, height*4/6, 0);
		AddBoarToSeg(temp3, height*5/6, 15);
		AddSpiderToSeg(temp3, width, 0, -45, 0);
		AddSpiderToSeg(temp3, 0, height, 45, 250);
		addRandomBonus(temp3);
		level1.addMedSegment(temp3);
		
		EnemySegment temp4 = new EnemySegment();
		AddSpiderToSeg(temp4, width, 0, -45, 30);
		AddBoarToSeg(temp4, height/3, 0);
		AddSpiderToSeg(temp4, width, height, 45, 30);
		AddRobotToSeg(temp4, height*2/5, 0);
		AddSpiderToSeg(temp4, width, 0, -45, 30);
		AddBoarToSeg(temp4, height*2/3, 0);
		AddSpiderToSeg(temp4, width, height, 45, 200);
		addRandomBonus(temp4);
		level1.addMedSegment(temp4);
		
		EnemySegment temp5 = new EnemySegment();
		AddBoarToSeg(temp5, height*1/3, 0);
		AddBoarToSeg(temp5, height*2/3, 0);
		AddOverallsToSeg(temp5, 30);
		AddRobotToSeg(temp5, height*1/3, 0);
		AddRobotToSeg(temp5, height*2/3, 0);
		AddOverallsToSeg(temp5, 30);
		addRandomBonus(temp5);
		level1.addMedSegment(temp5);
		
		EnemySegment temp6 = new EnemySegment();
		AddBoarToSeg(temp6, height*1/3, 0);
		AddBoarToSeg(temp6, height*2/3, 0);
		AddOverallsToSeg(temp6, 30);
		AddRobotToSeg(temp6, height*1/3, 0);
		AddRobotToSeg(temp6, height*2/3, 0);
		AddOverallsToSeg(temp6, 30);
		addRandomBonus(temp6);
		level1.addHardSegment(temp6);
		
		
		EnemySegment temp7 = new EnemySegment();
		AddSpiderToSeg(temp7, width, 0, -45, 0);
		AddEraserToSeg(temp7, height*1/3, 0);
		AddEraserToSeg(temp7, height*2/3, 120);
		AddEraserToSeg(temp7, height*1/3, 0);
		AddEraserToSeg(temp7, height*2/3, 120);
		addRandomBonus(temp7);
		level1.addHardSegment(temp7);
		
		EnemySegment temp8 = new EnemySegment();
		AddSpiderToSeg(temp8, -15, 0, -135, 40);
		AddSpiderToSeg(temp8, width, height, 45, 40);
		AddEraserToSeg(temp8, height*1/3, 0);
		AddSpiderToSeg(temp8, width, 0, -45, 40);
		AddSpiderToSeg(temp8, -15, height, 135, 150);
		addRandomBonus(temp8);
		level1.addHardSegment(temp8);
		
		EnemySegment temp9 = new EnemySegment();
		AddBoarToSeg(temp9, height*1/3, 0);
		AddBoarToSeg(temp9, height*2/3, 0);
		AddSpiderToSeg(temp9, -15, 0, -150, 0);
		AddSpiderToSeg(temp9, -15, height, 150, 80);
		AddSpiderToSeg(temp9, width, height*2/5, 30, 60);
		AddBoarToSeg(temp9, height*1/3, 0);
		AddBoarToSeg(temp9, height*2/3, 0);
		AddSpiderToSeg(temp9, width, height*3/5, -30, 150);
		addRandomBonus(temp9);
		level1.addHardSegment(temp9);
	}
	
	/**
	 * Adds at most one pickup to a segment. The chance is 70%, 55% or 40% in stages 1 to 3, and
	 * 25% in stage 4 or in mode 2. One of 11 cases is then drawn uniformly, giving speed, health,
	 * movement and attack 2/11 each and destroy-all, god and full health 1/11 each.
	 */
	public void addRandomBonus(EnemySegment s)
	{
		Random rgen = new Random();
		int spawnrate = 25;
		if (!(mode == 2))
		{
			if (STAGE1) spawnrate = 70;
			if (STAGE2 ) spawnrate = 55;
			if (STAGE3 ) spawnrate = 40;
		}
		// Example: in stage 2 the pickup spawns when the draw is 0 to 54, 55 chances in 100.
		if (rgen.nextInt(100) < spawnrate)
		{
			switch (rgen.nextInt(11))
			{
				case 0:
					
					AddBonusspeedToSeg(s);
					break;
				case 1:
					AddBonushealthToSeg(s);
					break;
				case 2:
					AddBonusmovementToSeg(s);
					break;
				case 3:
					AddBonusdestroyallToSeg(s);
					break;
				case 4:
					AddBonusattackToSeg(s);
					break;
				case 5:
					AddBonusgodToSeg(s);
					break;
				case 6:
					AddBonusfullhealthToSeg(s);
					break;
				case 7:
					AddBonusspeedToSeg(s);
					break;
				case 8:
					AddBonusattackToSeg(s);
					break;
				case 9:
					AddBonusmovementToSeg(s);
					break;
				case 10:
					AddBonushealthToSeg(s);
					break;
				default: 
					break;
			}
		}
	}


	/**
	 * Counts calls and returns true from the 151st on. Boss draw methods call it each frame while
	 * their boss is alive, which gives about 150 frames of entry before the boss moves, fires or
	 * can be hit.
	 */
	public boolean allclear() {
		bossentering++;
		return bossentering > 150;
	}


	/**
	 * Releases every group the level reports ready. For each enemy in a group it picks the class,
	 * applies easy-mode culling, and places it in its pool if a slot is free. A spawn with no free
	 * slot is dropped, because the group has already left the queue.
	 */
	public void PollEnemy() {
		// okToPoll is asked before each group, so several groups can be released in a single
		// frame.
		while (level1.okToPoll()) {
			boolean ok_to_send;
			EnemyGroup egroup = level1.PollEnemies();
			ArrayList<Enemy> enemies = egroup.enemies;
			int bound;
			// Groups built from prepared enemies carry a list. Groups built from a class name
			// carry only a count and an argument array.
			if (enemies != null)
				bound = enemies.size();
			else
				bound = egroup.count;
			for(int i = 0; i < bound; i++)
			{
				ok_to_send = true;
				String enemyClass;
				// For an "unoptimized" group the class is read from each enemy object. Other
				// groups name one class for all their members.
				if (egroup.type == "unoptimized")
				{
					enemyClass = enemies.get(i).getClass().getName();
				}
				else
				{
					enemyClass = egroup.type;
				}
				if (mode == 0) { //easy mode drops 30% of the enemies
					int enemies_fate = rgen.nextInt(100);
					if (STAGE1) {
						if (enemies_fate < 30) {
							ok_to_send = false;
						}
					} else if (STAGE2) { 
						if (enemies_fate < 30) {
							ok_to_send = false;
						}
					} else if (STAGE3 ) { 
						if (enemies_fate < 30) {
							ok_to_send = false;
						}
					} else if (STAGE4 ) { 
						if (enemies_fate < 30) {
							ok_to_send = false;
						}
					}
				}
				// Culling covers only the enemy types in this block. Pickups and bosses below are
				// placed regardless.
				if (ok_to_send) {
					if (enemyClass.equals(Eraser.class.getName()))
					{
						if (EraserArrayAvail())
						{
							AddEraser((Eraser)enemies.get(i));
						}
					}
					else if (enemyClass.equals(Pencil.class.getName()))
					{
						if (PencilArrayAvail())
						{
							AddPencil((Pencil)enemies.get(i));
						}
					}
					else if (enemyClass.equals(Overalls.class.getName()))
					{
						if (OverallsArrayAvail())
						{
							// Overalls take no data from the group; a pooled instance is simply
							// reset.
							AddOveralls();
						}
					}
					else if (enemyClass.equals(Robot.class.getName()))
					{
						if (RobotArrayAvail())
						{
							// A robot group holds one argument, the y position.
							AddRobot(egroup.arguments[0]);
						}
					}
					else if (enemyClass.equals(Spider.class.getName()))
					{
						if (SpiderArrayAvail())
						{
							AddSpider((Spider)enemies.get(i));
						}
					}
					else if (enemyClass.equals(Boar.class.getName()))
					{
						if (BoarArrayAvail())
						{
							// Boar groups store three values per enemy: x, y and a value passed as
							// vo, which AddBoarToSeg sets equal to y. Index i*3 walks them.
							AddBoar(egroup.arguments[i*3], egroup.arguments[i*3+1], egroup.arguments[i*3+2]);
						}
					}
				}
				//bonuses and bosses are always sent
				if (enemyClass.equals(Bonusattack.class.getName()))
				{
					if (BonusattackArrayAvail())
					{
						AddBonusattack((Bonusattack)enemies.get(i));	
					}
				}
				else if (enemyClass.equals(Bonusspeed.class.getName()))
				{
					if (BonusspeedArrayAvail())
					{
						AddBonusspeed((Bonusspeed)enemies.get(i));
					}
				}
				else if (enemyClass.equals(Bonusmovement.class.getName()))
				{
					if (BonusmovementArrayAvail())
					{
						AddBonusmovement((Bonusmovement)enemies.get(i));
					}
				}
				else if (enemyClass.equals(Bonusdestroyall.class.getName()))
				{
					if (BonusdestroyallArrayAvail())
					{
						AddBonusdestroyall((Bonusdestroyall)enemies.get(i));
					}
				}
				else if (enemyClass.equals(Bonusgod.class.getName()))
				{
					if (BonusgodArrayAvail())
					{
						AddBonusgod((Bonusgod)enemies.get(i));
					}
				}
				else if (enemyClass.equals(Bonushealth.class.getName()))
				{
					if (BonushealthArrayAvail())
					{
						AddBonushealth((Bonushealth)enemies.get(i));	
					}
				}
				else if (enemyClass.equals(Bonusfullhealth.class.getName()))
				{
					if (BonusfullhealthArrayAvail())
					{
						AddBonusfullhealth((Bonusfullhealth)enemies.get(i));
					}
				}
				else if (enemyClass.equals(Stage1Boss.class.getName()))
				{
					if (Stage1BossArrayAvail())
					{
						AddStage1Boss((Stage1Boss) enemies.get(i));
						// Starts the boss fight timer reported as BossTime.
						bossStartTime = System.currentTimeMillis();
					}
				}	
				else if (enemyClass.equals(Stage2Boss.class.getName()))
				{
					if (Stage2BossArrayAvail())
					{
						AddStage2Boss((Stage2Boss) enemies.get(i));
						bossStartTime = System.currentTimeMillis();
					}
				}
				else if (enemyClass.equals(Stage3Boss.class.getName()))
				{
					if (Stage3BossArrayAvail())
					{
						AddStage3Boss((Stage3Boss) enemies.get(i));
						bossStartTime = System.currentTimeMillis();
					}
				}
				else if (enemyClass.equals(FinalBoss.class.getName()))
				{
					if (FinalBossArrayAvail())
					{
						AddFinalBoss((FinalBoss) enemies.get(i));
						bossStartTime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	/**
	 * Draws in this order, so later pools overlap earlier ones. Pools that first appear in a later
	 * stage are not updated before that stage.
	 */
	public void DrawEnemies(GL10 gl) {
			DrawRobot(gl);
			DrawBoar(gl);
			DrawBonusattack(gl);
			DrawBonusspeed(gl);
			DrawBonusmovement(gl);
			DrawBonusgod(gl);
			DrawBonushealth(gl);
			DrawBonusfullhealth(gl);
			DrawOveralls(gl);
			DrawBonusdestroyall(gl);
			
			if (STAGE1) {
				DrawStage1Boss(gl);		
			} else if (STAGE2) {
				DrawPencil(gl);
				DrawStage2Boss(gl);
			} else if (STAGE3) {
				DrawPencil(gl);
				
				DrawEraser(gl);
				
				DrawStage3Boss(gl);
			} else if (STAGE4) {
				DrawPencil(gl);
				DrawSpider(gl);
				
				DrawEraser(gl);
				
				DrawFinalBoss(gl);
			}
	}

	/**
	 * Advances the stage when the current stage's boss slot holds a boss that is no longer inuse.
	 * It flips the flags, fades to the next track, zeroes level time and segment counts, sets a
	 * delay of 200, records farthestStage if higher, and queues the next stage.
	 */
	public void StageSwitching() {
		//Stage1 -> Stage2
		if ((Stage1BossArray[0] != null) && (!Stage1BossArray[0].inuse) && (STAGE1)) {
			STAGE1 = false;
			STAGE2 = true;
			soundmanager.initFade(Track.LVL2BG);
			this.level1.delaybetweenstages = 200;
			this.level1.stagebosspresent = false;
			this.level1.time = 0;
			level1.hardcount = level1.medcount = level1.easycount = 0;
			currentstage++;
			
			SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
			if (gValues.getInt("farthestStage", 0) < 2)
			{
				addIntToPrefs("farthestStage", 2);
			}
			InitStage2();
		}
		else if ((Stage2BossArray[0] != null) && (!Stage2BossArray[0].inuse) && (STAGE2)) {
			STAGE2 = false;
			STAGE3 = true;
			soundmanager.initFade(Track.LVL3BG);
			this.level1.delaybetweenstages = 200;
			this.level1.stagebosspresent = false;
			this.level1.time = 0;
			level1.hardcount = level1.medcount = level1.easycount = 0;
			
			currentstage++;
			
			SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
			if (gValues.getInt("farthestStage", 0) < 3)
			{
				addIntToPrefs("farthestStage", 3);
			}
			InitStage3();
		}
		else if ((Stage3BossArray[0] != null) && (!Stage3BossArray[0].inuse) && (STAGE3)) {
			STAGE3 = false;
			STAGE4 = true;
			soundmanager.initFade(Track.LVL4BG);
			this.level1.delaybetweenstages = 200;
			this.level1.stagebosspresent = false;
			this.level1.time = 0;
			level1.hardcount = level1.medcount = level1.easycount = 0;
			
			// Only stage 3 clears its slot. The spent bosses of stages 1 and 2 stay in place, but
			// their stage flags are already false, so they never trigger again.
			Stage3BossArray[0] = null;
			currentstage++;
			
			SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
			if (gValues.getInt("farthestStage", 0) < 4)
			{
				addIntToPrefs("farthestStage", 4);
			}
			InitStage4();
		}
	}

	/**
	 * Returns true when any slot is null or idle. Every ...ArrayAvail method below uses this same
	 * test.
	 */
	public boolean BoarArrayAvail() {
		for (int i = 0; i < BoarArray.length; i++)
		{
			if ((BoarArray[i] == null) || !BoarArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Queues one boar as class name, count 1, delay and three arguments. It spawns just past the
	 * right edge at x width*1.05 = 504, with y stored twice.
	 */
	public void AddBoarToSeg(EnemySegment seg, double h, int delay) {
		
		EnemyGroup eg = new EnemyGroup(Boar.class.getName(), 1, delay, 3);
		if (!level1.isFull())
		{
			eg.arguments[0] = width*1.05;
			eg.arguments[1] = h;
			eg.arguments[2] = h;
			seg.addEnemyGroup(eg);
		}
	}
	
	/**
	 * Resets the first idle pooled boar. Enemy_added receives a type code, which across this class
	 * is 0 boar, 1 robot, 2 overalls, 3 pencil, 4 eraser and 5 spider. Pickups and bosses report
	 * none.
	 */
	public void AddBoar(double x, double y, double vo) {
		
		for (int i = 0; i < BoarArray.length; i++)
		{
			if (!BoarArray[i].inuse)
			{
				BoarArray[i].reset(x, y, vo);
				scoremanager.Enemy_added(0);
				break;
			}
		}
	}
	
	/**
	 * For each live boar: hit test while alive, then draw, fire and move while y is above -40. Its
	 * coins, cranes and shots update every frame. The slot frees once the boar is off-screen or
	 * destroyed, has no bullets or items left, and no explosion is animating.
	 */
	public void DrawBoar(GL10 gl) {
		for (int i = 0; i < BoarArray.length; i++)
		{
			if ((BoarArray[i] != null) && BoarArray[i].inuse)
			{
				if (!BoarArray[i].destroyed)
					BoarArray[i].IsHit();

				if (BoarArray[i].getY() > -40)
				{
					BoarArray[i].draw(gl);
					if (!BoarArray[i].destroyed)
					{
						BoarArray[i].AddBullet();
						BoarArray[i].UpdatePath();
					}
				}
				BoarArray[i].CoinUpdate(gl);
				BoarArray[i].CraneUpdate(gl);
				BoarArray[i].Shoot(gl);
				// Holding the slot until bullets and drops are gone lets them finish after the
				// boar itself dies.
				if (((BoarArray[i].getY() <= -40) || (BoarArray[i].destroyed)) && (BoarArray[i].NoBulletsOrCollectibleItems()) && !BoarArray[i].animated)
				{
					BoarArray[i].inuse = false;
				}
			}
		}
	}

	public boolean RobotArrayAvail() {
		for (int i = 0; i < RobotArray.length; i++)
		{
			if ((RobotArray[i] == null) || !RobotArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}

	
	/**
	 * One robot group: class name, count 1, delay and a single argument for y.
	 */
	public void AddRobotToSeg(EnemySegment seg, double y, int delay) {
		
		if (!level1.isFull())
		{
			EnemyGroup eg = new EnemyGroup(Robot.class.getName(), 1, delay, 1);
			eg.arguments[0] = y;
			seg.addEnemyGroup(eg);
		}
	}
	
	/**
	 * Resets the first idle robot at y. The pool must already be filled by Init.
	 */
	public void AddRobot(double y) {
		
		for (int i = 0; i < RobotArray.length; i++)
		{
			if (!RobotArray[i].inuse)
			{
				RobotArray[i].reset(y);
				scoremanager.Enemy_added(1);
				break;
			}
		}
	}
	
	/**
	 * Same lifecycle as the boar. Robot shots update before drawing, drawing stops below
	 * height+40, and the slot frees past x -40. Freeing also decrements level1.enemycount.
	 */
	public void DrawRobot(GL10 gl) {
		for (int i = 0; i < RobotArray.length; i++)
		{
			if ((RobotArray[i] != null) && RobotArray[i].inuse)
			{
				if (!RobotArray[i].destroyed)
					RobotArray[i].IsHit();	
				RobotArray[i].Shoot(gl);
				
				if (RobotArray[i].getY() < height+40)
				{
					RobotArray[i].draw(gl);
				
					if (!RobotArray[i].destroyed)
					{
						RobotArray[i].AddBullet();
						RobotArray[i].UpdatePath();
					}
				}
				RobotArray[i].CoinUpdate(gl);
				RobotArray[i].CraneUpdate(gl);
				if (((RobotArray[i].getX() < -40) || (RobotArray[i].destroyed)) && (RobotArray[i].NoBulletsOrCollectibleItems()) && !RobotArray[i].animated)
				{
					RobotArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}

	public boolean SpiderArrayAvail() {
		for (int i = 0; i < SpiderArray.length; i++)
		{
			if ((SpiderArray[i] == null) || !SpiderArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the reset-in-place types, each spider is built here, marked live with full hp and
	 * wrapped in its own group. AddSpider later stores this same object in the pool.
	 */
	public void AddSpiderToSeg(EnemySegment seg, int x, int y, int angle, int delay) {
		
		EnemyGroup egroup = new EnemyGroup();
		egroup.delay = delay;
		
		Spider spider = new Spider(this, balloc.spider, balloc.explosion, x, y, angle);
		spider.hp = spider.defhp;
		spider.inuse = true;
		spider.destroyed = false;
		
		egroup.addEnemy(spider);
		
		seg.addEnemyGroup(egroup);
	}
	
	/**
	 * Stores the prepared spider in the first null or idle slot, replacing any spent spider there.
	 */
	public void AddSpider(Spider e) {
		
		for (int i = 0; i < SpiderArray.length; i++)
		{
			if ((SpiderArray[i] == null) || (!SpiderArray[i].inuse))
			{
				SpiderArray[i] = e;
				scoremanager.Enemy_added(5);
				break;
			}
		}
	}
	
	/**
	 * Spiders leave vertically, so the slot frees when y reaches height+30 or drops under -30, or
	 * on destruction, once no bullets or items remain.
	 */
	public void DrawSpider(GL10 gl) {
		for (int i = 0; i < SpiderArray.length; i++)
		{
			if ((SpiderArray[i] != null) && SpiderArray[i].inuse)
			{
				if (!SpiderArray[i].destroyed)
					SpiderArray[i].IsHit();	
					
				SpiderArray[i].Shoot(gl);
				
				if (SpiderArray[i].getY() < height+40)
				{
					SpiderArray[i].draw(gl);
				
					if (!SpiderArray[i].destroyed)
					{
						SpiderArray[i].UpdatePath();
					}
				}
				SpiderArray[i].CoinUpdate(gl);
				SpiderArray[i].CraneUpdate(gl);
				if ((((SpiderArray[i].getY() >= height + 30)||(SpiderArray[i].getY() < -30)) || (SpiderArray[i].destroyed)) && (SpiderArray[i].NoBulletsOrCollectibleItems()) && !SpiderArray[i].animated)
				{
					SpiderArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}

	public boolean EraserArrayAvail() {
		for (int i = 0; i < EraserArray.length; i++)
		{
			if ((EraserArray[i] == null) || !EraserArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a group of up to five erasers scattered around y. x lies between width and 1.3 times
	 * width (480 to 624), and y within 20% of height, ±64 px. Each eraser gets (i+1)*18, from 18
	 * to 90, as a constructor value plus a link to its group.
	 */
	public void AddEraserToSeg(EnemySegment seg, int y, int delay) {
		Random rgen = new Random();
		EnemyGroup egroup = new EnemyGroup();
		egroup.delay = delay;
		
		if (!level1.isFull())
		{
			for (int i =0; i < 5; i++) //number of erasers per eraser group
			{
				
				Eraser eraser = new Eraser(this, balloc.eanim[0], balloc.explosion, (int)(width*1.2), y, (i+1)*18, egroup);
				// Fullness is checked per eraser, so a group can hold fewer than five when the
				// level fills.
				if (!level1.isFull())
				{
					// A coin flip chooses whether the offset lands above or below y.
					int plusominus = rgen.nextInt(2);
					eraser.setX(width*1+(width*rgen.nextDouble()*0.3));
					if (plusominus == 1)
						eraser.setY(y+(height*rgen.nextDouble()*0.2));
					else
						eraser.setY(y-(height*rgen.nextDouble()*0.2));
					eraser.hp = eraser.defhp;
					eraser.inuse = true;
					eraser.destroyed = false;
					eraser.framecounter = 0;
					egroup.addEnemy(eraser);
					
				}
			}	
			seg.addEnemyGroup(egroup);		
		}
	}

	/**
	 * Fills the first null or idle slot with the prepared eraser, reported as type 4.
	 */
	public void AddEraser(Eraser e) {
		
		for (int i = 0; i < EraserArray.length; i++)
		{
			if ((EraserArray[i] == null) || !EraserArray[i].inuse)
			{
				EraserArray[i] = e;
				scoremanager.Enemy_added(4);
				break;
			}
		}
	}
	
	/**
	 * Eraser shots update after drawing. The slot frees past x -20 once bullets and drops are
	 * gone.
	 */
	public void DrawEraser(GL10 gl) {
		for (int i = 0; i < EraserArray.length; i++)
		{
			if ((EraserArray[i] != null) && EraserArray[i].inuse)
			{
				if (!EraserArray[i].destroyed)
					EraserArray[i].IsHit();	
					
				if (EraserArray[i].getY() < height+40)
				{
					EraserArray[i].draw(gl);
				
					if (!EraserArray[i].destroyed)
					{
						EraserArray[i].AddBullet();
						EraserArray[i].UpdatePath();
					}
				}
				EraserArray[i].Shoot(gl);
				
				EraserArray[i].CoinUpdate(gl);
				EraserArray[i].CraneUpdate(gl);
				if ((((EraserArray[i].getX() <= -20)) || (EraserArray[i].destroyed)) && (EraserArray[i].NoBulletsOrCollectibleItems()) && !EraserArray[i].animated)
				{
					EraserArray[i].inuse = false;
				}
			}
		}
	}

	public boolean BonusattackArrayAvail() {
		for (int i = 0; i < BonusattackArray.length; i++)
		{
			if ((BonusattackArray[i] == null) || !BonusattackArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when no slot holds a live pickup. Null slots count as free.
	 */
	public boolean AllBonusattackArrayAvail() {
		for (int i = 0; i < BonusattackArray.length; i++)
		{
			if ((BonusattackArray[i] != null) && BonusattackArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Attack pickups start right of the screen with x in 480 to 624. y is 160 ± up to 128, so
	 * between 32 and 288.
	 */
	public void AddBonusattackToSeg(EnemySegment seg) {
		Random rgen = new Random();
			
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			
			Bonusattack bonus = new Bonusattack(this, balloc.bonusattackanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5));
			int plusominus = rgen.nextInt(2);
			bonus.setX(width*1+(width*rgen.nextDouble()*0.3));
			if (plusominus == 1)
				bonus.setY(height*0.5+(height*rgen.nextDouble()*0.4));
			else
				bonus.setY(height*0.5-(height*rgen.nextDouble()*0.4));
			
			egroup.addEnemy(bonus);
			
			seg.addEnemyGroup(egroup);
		}
	}

	/**
	 * Pickups are stored without an Enemy_added call.
	 */
	public void AddBonusattack(Bonusattack e) {
		
		for (int i = 0; i < BonusattackArray.length; i++)
		{
			if ((BonusattackArray[i] == null) || !BonusattackArray[i].inuse)
			{
				BonusattackArray[i] = e;
  				break;
			}
		}
	}
	
	/**
	 * Pickups have no coin or crane drops to update. The slot frees past x -20 or on destruction,
	 * and freeing decrements enemycount.
	 */
	public void DrawBonusattack(GL10 gl) {
		for (int i = 0; i < BonusattackArray.length; i++)
		{
			if ((BonusattackArray[i] != null) && BonusattackArray[i].inuse)
			{
				if (!BonusattackArray[i].destroyed)
					BonusattackArray[i].IsHit();	
					
				if (BonusattackArray[i].getX() > -40)
				{
					BonusattackArray[i].draw(gl);
				
					if (!BonusattackArray[i].destroyed)
					{
						BonusattackArray[i].AddBullet();
						BonusattackArray[i].UpdatePath();
					}
				}
				if ((((BonusattackArray[i].getX() <= -20)) || (BonusattackArray[i].destroyed)) && (BonusattackArray[i].NoBulletsOrCollectibleItems()) && !BonusattackArray[i].animated)
				{
					BonusattackArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}

	public boolean BonusmovementArrayAvail() {
		for (int i = 0; i < BonusmovementArray.length; i++)
		{
			if ((BonusmovementArray[i] == null) || !BonusmovementArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean AllBonusmovementArrayAvail() {
		for (int i = 0; i < BonusmovementArray.length; i++)
		{
			if ((BonusmovementArray[i] != null) && BonusmovementArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same placement as the attack pickup: x 480 to 624, y 32 to 288.
	 */
	public void AddBonusmovementToSeg(EnemySegment seg) {
		Random rgen = new Random();
			
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			Bonusmovement bonus = new Bonusmovement(this, balloc.bonusmovementanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5));
			int plusominus = rgen.nextInt(2);
			bonus.setX(width*1+(width*rgen.nextDouble()*0.3));
			if (plusominus == 1)
				bonus.setY(height*0.5+(height*rgen.nextDouble()*0.4));
			else
				bonus.setY(height*0.5-(height*rgen.nextDouble()*0.4));
			
			egroup.addEnemy(bonus);
			
			seg.addEnemyGroup(egroup);
		}
	}

	public void AddBonusmovement(Bonusmovement e) {
		
		for (int i = 0; i < BonusmovementArray.length; i++)
		{
			if ((BonusmovementArray[i] == null) || !BonusmovementArray[i].inuse)
			{
				BonusmovementArray[i] = e;
  				break;
			}
		}
	}
	
	/**
	 * Same lifecycle as the attack pickup: drawn while x is above -40 and freed at x -20.
	 */
	public void DrawBonusmovement(GL10 gl) {
		for (int i = 0; i < BonusmovementArray.length; i++)
		{
			if ((BonusmovementArray[i] != null) && BonusmovementArray[i].inuse)
			{
				if (!BonusmovementArray[i].destroyed)
					BonusmovementArray[i].IsHit();	
					
				if (BonusmovementArray[i].getX() > -40)
				{
					BonusmovementArray[i].draw(gl);
				
					if (!BonusmovementArray[i].destroyed)
					{
						BonusmovementArray[i].AddBullet();
						BonusmovementArray[i].UpdatePath();
					}
				}
				if ((((BonusmovementArray[i].getX() <= -20)) || (BonusmovementArray[i].destroyed)) && (BonusmovementArray[i].NoBulletsOrCollectibleItems()) && !BonusmovementArray[i].animated)
				{
					BonusmovementArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}


	public boolean BonusdestroyallArrayAvail() {
		for (int i = 0; i < BonusdestroyallArray.length; i++)
		{
			if ((BonusdestroyallArray[i] == null) || !BonusdestroyallArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean AllBonusdestroyallArrayAvail() {
		for (int i = 0; i < BonusdestroyallArray.length; i++)
		{
			if ((BonusdestroyallArray[i] != null) && BonusdestroyallArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same placement as the attack pickup. Boss deaths also add one directly through
	 * AddBonusdestroyall.
	 */
	public void AddBonusdestroyallToSeg(EnemySegment seg) {
		Random rgen = new Random();
			
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			
			Bonusdestroyall bonus = new Bonusdestroyall(this, balloc.bonusdestroyallanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5));
			int plusominus = rgen.nextInt(2);
			bonus.setX(width*1+(width*rgen.nextDouble()*0.3));
			if (plusominus == 1)
				bonus.setY(height*0.5+(height*rgen.nextDouble()*0.4));
			else
				bonus.setY(height*0.5-(height*rgen.nextDouble()*0.4));
			
			egroup.addEnemy(bonus);
			
			seg.addEnemyGroup(egroup);
		}
	}

	public void AddBonusdestroyall(Bonusdestroyall e) {
		
		for (int i = 0; i < BonusdestroyallArray.length; i++)
		{
			if ((BonusdestroyallArray[i] == null) || !BonusdestroyallArray[i].inuse)
			{
				BonusdestroyallArray[i] = e;
  				break;
			}
		}
	}
	
	public void DrawBonusdestroyall(GL10 gl) {
		for (int i = 0; i < BonusdestroyallArray.length; i++)
		{
			if ((BonusdestroyallArray[i] != null) && BonusdestroyallArray[i].inuse)
			{
				if (!BonusdestroyallArray[i].destroyed)
					BonusdestroyallArray[i].IsHit();	
					
				if (BonusdestroyallArray[i].getX() > -40)
				{
					BonusdestroyallArray[i].draw(gl);
				
					if (!BonusdestroyallArray[i].destroyed)
					{
						BonusdestroyallArray[i].AddBullet();
						BonusdestroyallArray[i].UpdatePath();
					}
				}
				if ((((BonusdestroyallArray[i].getX() <= -20)) || (BonusdestroyallArray[i].destroyed)) && (BonusdestroyallArray[i].NoBulletsOrCollectibleItems()) && !BonusdestroyallArray[i].animated)
				{
					BonusdestroyallArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}
	
	
	public boolean BonusgodArrayAvail() {
		for (int i = 0; i < BonusgodArray.length; i++)
		{
			if ((BonusgodArray[i] == null) || !BonusgodArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean AllBonusgodArrayAvail() {
		for (int i = 0; i < BonusgodArray.length; i++)
		{
			if ((BonusgodArray[i] != null) && BonusgodArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same placement as the attack pickup.
	 */
	public void AddBonusgodToSeg(EnemySegment seg) {
		Random rgen = new Random();
			
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			
			Bonusgod bonus = new Bonusgod(this, balloc.bonusgodanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5));
			int plusominus = rgen.nextInt(2);
			bonus.setX(width*1+(width*rgen.nextDouble()*0.3));
			if (plusominus == 1)
				bonus.setY(height*0.5+(height*rgen.nextDouble()*0.4));
			else
				bonus.setY(height*0.5-(height*rgen.nextDouble()*0.4));
			
			egroup.addEnemy(bonus);
			
			seg.addEnemyGroup(egroup);
		}
	}

	public void AddBonusgod(Bonusgod e) {
		
		for (int i = 0; i < BonusgodArray.length; i++)
		{
			if ((BonusgodArray[i] == null) || !BonusgodArray[i].inuse)
			{
				BonusgodArray[i] = e;
  				break;
			}
		}
	}
	
	public void DrawBonusgod(GL10 gl) {
		for (int i = 0; i < BonusgodArray.length; i++)
		{
			if ((BonusgodArray[i] != null) && BonusgodArray[i].inuse)
			{
				if (!BonusgodArray[i].destroyed)
					BonusgodArray[i].IsHit();	
					
				if (BonusgodArray[i].getX() > -40)
				{
					BonusgodArray[i].draw(gl);
				
					if (!BonusgodArray[i].destroyed)
					{
						BonusgodArray[i].AddBullet();
						BonusgodArray[i].UpdatePath();
					}
				}
				if ((((BonusgodArray[i].getX() <= -20)) || (BonusgodArray[i].destroyed)) && (BonusgodArray[i].NoBulletsOrCollectibleItems()) && !BonusgodArray[i].animated)
				{
					BonusgodArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}
	
	
	public boolean BonushealthArrayAvail() {
		for (int i = 0; i < BonushealthArray.length; i++)
		{
			if ((BonushealthArray[i] == null) || !BonushealthArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean AllBonushealthArrayAvail() {
		for (int i = 0; i < BonushealthArray.length; i++)
		{
			if ((BonushealthArray[i] != null) && BonushealthArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Health pickups start at x 0 with y between 256 and 384 (height ± 20%). DrawBonushealth
	 * tracks and frees them by y rather than x.
	 */
	public void AddBonushealthToSeg(EnemySegment seg) {
		Random rgen = new Random();
			
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			Bonushealth bonus = new Bonushealth(this, balloc.bonushealthanim[0], balloc.explosion, (int) (-width*0.2), (int)(height*1.1));
			int leftorright = rgen.nextInt(2);
			
			if (leftorright == 1)
			{
				bonus.setY((height*1)+(height*rgen.nextDouble()*0.2));
				bonus.setX((0));
			}	
			else
			{
				bonus.setY((height*1)-(height*rgen.nextDouble()*0.2));
				bonus.setX((0));
			}
			
			egroup.addEnemy(bonus);
			
			seg.addEnemyGroup(egroup);
		}
	}

	public void AddBonushealth(Bonushealth e) {
		
		for (int i = 0; i < BonushealthArray.length; i++)
		{
			if ((BonushealthArray[i] == null) || !BonushealthArray[i].inuse)
			{
				BonushealthArray[i] = e;
  				break;
			}
		}
	}
	
	/**
	 * The slot frees once y reaches -20 or the pickup is destroyed.
	 */
	public void DrawBonushealth(GL10 gl) {
		for (int i = 0; i < BonushealthArray.length; i++)
		{
			if ((BonushealthArray[i] != null) && BonushealthArray[i].inuse)
			{
				if (!BonushealthArray[i].destroyed)
					BonushealthArray[i].IsHit();	
				if (BonushealthArray[i].getY() > -40)
				{
					BonushealthArray[i].draw(gl);
				
					if (!BonushealthArray[i].destroyed)
					{
						BonushealthArray[i].AddBullet();
						BonushealthArray[i].UpdatePath();
					}
				}
				if ((((BonushealthArray[i].getY() <= -20)) || (BonushealthArray[i].destroyed)) && (BonushealthArray[i].NoBulletsOrCollectibleItems()) && !BonushealthArray[i].animated)
				{
					BonushealthArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}

	public boolean BonusfullhealthArrayAvail() {
		for (int i = 0; i < BonusfullhealthArray.length; i++)
		{
			if ((BonusfullhealthArray[i] == null) || !BonusfullhealthArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean AllBonusfullhealthArrayAvail() {
		for (int i = 0; i < BonusfullhealthArray.length; i++)
		{
			if ((BonusfullhealthArray[i] != null) && BonusfullhealthArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same placement as the health pickup. Boss deaths add one directly through
	 * AddBonusfullhealth.
	 */
	public void AddBonusfullhealthToSeg(EnemySegment seg) {
		Random rgen = new Random();
		
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			Bonusfullhealth bonus = new Bonusfullhealth(this, balloc.bonusfullhealthanim[0], balloc.explosion, (int) (-width*0.2), (int)(height*1.1));
			int leftorright = rgen.nextInt(2);
			
			if (leftorright == 1)
			{
				bonus.setY((height*1)+(height*rgen.nextDouble()*0.2));
				bonus.setX((0));
			}	
			else
			{
				bonus.setY((height*1)-(height*rgen.nextDouble()*0.2));
				bonus.setX((0));
			}
			
			egroup.addEnemy(bonus);
			
			seg.addEnemyGroup(egroup);
		}
	}

	public void AddBonusfullhealth(Bonusfullhealth e) {
		
		for (int i = 0; i < BonusfullhealthArray.length; i++)
		{
			if ((BonusfullhealthArray[i] == null) || !BonusfullhealthArray[i].inuse)
			{
				BonusfullhealthArray[i] = e;
  				break;
			}
		}
	}
	
	public void DrawBonusfullhealth(GL10 gl) {
		for (int i = 0; i < BonusfullhealthArray.length; i++)
		{
			if ((BonusfullhealthArray[i] != null) && BonusfullhealthArray[i].inuse)
			{
				if (!BonusfullhealthArray[i].destroyed)
					BonusfullhealthArray[i].IsHit();	
				if (BonusfullhealthArray[i].getY() > -40)
				{
					BonusfullhealthArray[i].draw(gl);
				
					if (!BonusfullhealthArray[i].destroyed)
					{
						BonusfullhealthArray[i].AddBullet();
						BonusfullhealthArray[i].UpdatePath();
					}
				}
				if ((((BonusfullhealthArray[i].getY() <= -20)) || (BonusfullhealthArray[i].destroyed)) && (BonusfullhealthArray[i].NoBulletsOrCollectibleItems()) && !BonusfullhealthArray[i].animated)
				{
					BonusfullhealthArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}
	
	
	public boolean BonusspeedArrayAvail() {
		for (int i = 0; i < BonusspeedArray.length; i++)
		{
			if ((BonusspeedArray[i] == null) || !BonusspeedArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean AllBonusspeedArrayAvail() {
		for (int i = 0; i < BonusspeedArray.length; i++)
		{
			if ((BonusspeedArray[i] != null) && BonusspeedArray[i].inuse)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Speed pickups start below the screen at y 1.2 times height = 384, with x 240 ± up to 96, so
	 * 144 to 336.
	 */
	public void AddBonusspeedToSeg(EnemySegment seg) {
		Random rgen = new Random();
		
		if (!level1.isFull())
		{
			EnemyGroup egroup = new EnemyGroup();
			Bonusspeed bonus = new Bonusspeed(this, balloc.bonusspeedanim[0], balloc.explosion, (int) (width*0.5), (int)(height*1.2));
			
			int leftorright = rgen.nextInt(2);
			
			if (leftorright == 1)
			{
				bonus.setX((width*0.5)+(width*rgen.nextDouble()*0.2));
			}	
			else
			{
				bonus.setX((width*0.5)-(width*rgen.nextDouble()*0.2));
			}
			
			egroup.addEnemy(bonus);
			seg.addEnemyGroup(egroup);
		}
	}

	public void AddBonusspeed(Bonusspeed e) {
		
		for (int i = 0; i < BonusspeedArray.length; i++)
		{
			if ((BonusspeedArray[i] == null) || !BonusspeedArray[i].inuse)
			{
				BonusspeedArray[i] = e;
  				break;
			}
		}
	}
	
	/**
	 * Tracked by y. The slot frees once y reaches -30.
	 */
	public void DrawBonusspeed(GL10 gl) {
		for (int i = 0; i < BonusspeedArray.length; i++)
		{
			if ((BonusspeedArray[i] != null) && BonusspeedArray[i].inuse)
			{
				if (!BonusspeedArray[i].destroyed)
					BonusspeedArray[i].IsHit();	
				if (BonusspeedArray[i].getY() > -40)
				{
					BonusspeedArray[i].draw(gl);
				
					if (!BonusspeedArray[i].destroyed)
					{
						BonusspeedArray[i].AddBullet();
						BonusspeedArray[i].UpdatePath();
					}
				}
				if ((((BonusspeedArray[i].getY() <= -30)) || (BonusspeedArray[i].destroyed)) && (BonusspeedArray[i].NoBulletsOrCollectibleItems()) && !BonusspeedArray[i].animated)
				{
					BonusspeedArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}
	
	public boolean PencilArrayAvail() {
		for (int i = 0; i < PencilArray.length; i++)
		{
			if ((PencilArray[i] == null) || !PencilArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a 21-pencil formation as one prepared group. Seven pencils take distinct columns and
	 * distinct rows, and two more waves repeat each row with start and destination pushed further
	 * right.
	 */
	public void AddPencilToSeg(EnemySegment seg, int delay) {
		Random rgen = new Random();
		if (!level1.isFull())
		{
			ArrayList<Enemy> eList = new ArrayList<Enemy>();
			// There are 8 columns and 8 rows but only 7 pencils per wave, so both rejection loops
			// always find an unused index.
			boolean[] ytaken = new boolean[8];
			boolean[] xtaken = new boolean[8];
			double[] starts = new double[7];
			double[] destinations = new double[7];
			double[] ycoords = new double[7];
			
			for (int i = 0; i < 7; i++)
			{
				
				int index = rgen.nextInt(8);
				while (xtaken[index]) index = rgen.nextInt(8);
				xtaken[index] = true;
				
				// Column index 0 to 7 sets the destination at 60% to 95% of width, 288 to 456. For
				// example, index 3 gives 360.
				int destinationx = (int) (width*(0.6+(0.05*index)));
				// Start is width + 240/deviation with deviation 1 to 10, so 504 to 720. Example:
				// deviation 4 gives 540, travel 540 - 360 = 180, and offset 30*180/480 = 11 in
				// integer math.
				int deviation = rgen.nextInt(10)+1;
				int startx = (int)(width+(width*0.5/deviation));
				int offset = 30*(startx - destinationx)/width;
				int travelx = (startx - destinationx);
				destinations[i] = destinationx;
				starts[i] = startx;
				Pencil pencil = new Pencil(this, balloc.banim[0], balloc.explosion, width*1, (int)(height*0.8), true, travelx, offset);
				pencil.setX(startx);
				
				int row = rgen.nextInt(8);
				while (ytaken[row]) row = rgen.nextInt(8);
				
				ytaken[row] = true;
				// Row 0 to 7 gives y = 40*row + 15, from 15 to 295.
				ycoords[i] = height*row/8.0+15;
				pencil.setY(height*row/8.0+15);
				pencil.inuse = true;
				pencil.framecounter = 0;
					
				pencil.hp = pencil.defhp;
				pencil.destroyed = false;
				
				eList.add(pencil);
			}
			// Each later wave moves the destination 48 px right and the start 240 px right, so
			// travel grows by 192 per wave: 180, then 372, then 564.
			for (int z = 0; z < 2; z++)
				for (int i = 0; i < 7; i++)
				{
				int destinationx = (int) (destinations[i]+(width*0.1));
				int startx = (int)(starts[i]+(width*0.5));
				int offset = 30*(startx - destinationx)/width;
				int travelx = (startx - destinationx);
				destinations[i] = destinationx;
				starts[i] = startx;
				Pencil pencil = new Pencil(this, balloc.banim[0], balloc.explosion, width*1, (int)(height*0.8), true, travelx, offset);
				pencil.setX(startx);
				
				pencil.setY(ycoords[i]);
				pencil.inuse = true;
				pencil.framecounter = 0;
					
				pencil.hp = pencil.defhp;
				pencil.destroyed = false;
				
				eList.add(pencil);
				}
			
			// Built as a prepared-list group. PollEnemy moves each pencil into the 31-slot
			// PencilArray while room remains.
			EnemyGroup egroup = new EnemyGroup(eList, delay);
			seg.addEnemyGroup(egroup);
		}
	}

	/**
	 * Fills the first null or idle slot with the prepared pencil, reported as type 3.
	 */
	public void AddPencil(Pencil p) {
		
		for (int i = 0; i < PencilArray.length; i++)
		{
			
			if ((PencilArray[i] == null) || !PencilArray[i].inuse)
			{
				PencilArray[i] = p;
				scoremanager.Enemy_added(3);
				
				break;
			}
		}
	}
	
	/**
	 * Same lifecycle as the boar, but off-screen means x at or below -20. Freeing decrements
	 * enemycount.
	 */
	public void DrawPencil(GL10 gl) {
		for (int i = 0; i < PencilArray.length; i++)
		{
			if ((PencilArray[i] != null) && PencilArray[i].inuse)
			{
				if (!PencilArray[i].destroyed)
					PencilArray[i].IsHit();

				if (PencilArray[i].getY() > -40)
				{
					PencilArray[i].draw(gl);
					if (!PencilArray[i].destroyed)
					{
						PencilArray[i].AddBullet();
						PencilArray[i].UpdatePath();
					}
				}
				PencilArray[i].CoinUpdate(gl);
				PencilArray[i].CraneUpdate(gl);
				
				PencilArray[i].Shoot(gl);
				if (((PencilArray[i].getX() <= -20) || (PencilArray[i].destroyed)) && (PencilArray[i].NoBulletsOrCollectibleItems()) && !PencilArray[i].animated)
				{
					PencilArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}

	public boolean OverallsArrayAvail() {
		for (int i = 0; i < OverallsArray.length; i++)
		{
			if ((OverallsArray[i] == null) || !OverallsArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Overalls groups carry no arguments, so placement comes from the pooled instance's reset.
	 */
	public void AddOverallsToSeg(EnemySegment seg, int delay) {
		if (!level1.isFull())
		{
			EnemyGroup eg = new EnemyGroup(Overalls.class.getName(), 1, delay, 0);
			seg.addEnemyGroup(eg);
		}
	}
	
	/**
	 * With only two slots, at most two overalls are live at once. Any polled while both are busy
	 * are dropped.
	 */
	public void AddOveralls() {
		
		for (int i = 0; i < OverallsArray.length; i++)
		{
			if (!OverallsArray[i].inuse)
			{
				OverallsArray[i].reset();
				scoremanager.Enemy_added(2);
				break;
			}
		}
	}
	
	public void DrawOveralls(GL10 gl) {
		for (int i = 0; i < OverallsArray.length; i++)
		{
			if ((OverallsArray[i] != null) && OverallsArray[i].inuse)
			{
				if (!OverallsArray[i].destroyed)
					OverallsArray[i].IsHit();	
				OverallsArray[i].Shoot(gl);
				
				if (OverallsArray[i].getX() > -40)
				{
					OverallsArray[i].draw(gl);
				
					if (!OverallsArray[i].destroyed)
					{
						OverallsArray[i].AddBullet();
						OverallsArray[i].UpdatePath();
					}
				}
				
				OverallsArray[i].CoinUpdate(gl);
				OverallsArray[i].CraneUpdate(gl);
				if ((((OverallsArray[i].getX() <= -20)) || (OverallsArray[i].destroyed)) && (OverallsArray[i].NoBulletsOrCollectibleItems()) && !OverallsArray[i].animated)
				{
					OverallsArray[i].inuse = false;
					level1.enemycount--;
				}
			}
		}
	}
	
	/**
	 * Creates the boss off-screen right at (624, 160) and queues it with addBoss. stage1clear is
	 * set only when the level had room.
	 */
	public void AddStage1BossToQueue() {
		Stage1Boss boss = new Stage1Boss(this, balloc.pencil, balloc.explosion, (int)(width*1.3), (int)(height*0.5), 1);

		if (!level1.isFull())
		{
			ArrayList<Enemy> eList = new ArrayList<Enemy>();
			
			eList.add(boss);
			level1.addBoss(new EnemyGroup(eList));
			level1.stage1clear = true;
		}

	}
	
	public boolean Stage1BossArrayAvail() {
		for (int i = 0; i < Stage1BossArray.length; i++)
		{
			if ((Stage1BossArray[i] == null) || !Stage1BossArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts the boss in the single slot when it is empty or spent and sets bossappear, which stops
	 * background scrolling.
	 */
	public void AddStage1Boss(Stage1Boss b) {
		
		for (int i = 0; i < Stage1BossArray.length; i++)
		{
			if (Stage1BossArray[i] == null)
			{
				Stage1BossArray[i] = b;

				bossappear = true;
				break;
			}
			else if (!Stage1BossArray[i].inuse)
			{
				Stage1BossArray[i] = b;
				
				bossappear = true;
				break;
			}
		}
		
	}
	
	/**
	 * The boss is drawn every frame, but it moves, fires, animates and takes hits only after
	 * allclear's entry delay. When it dies with no bullets left, the slot frees, a full-health and
	 * a destroy-all pickup drop, and the entry counter resets for the next boss.
	 */
	public void DrawStage1Boss(GL10 gl) {
		for (int i = 0; i < Stage1BossArray.length; i++)
		{
			if ((Stage1BossArray[i] != null) && Stage1BossArray[i].inuse)
			{
				Stage1BossArray[i].draw(gl);
				
				if (!Stage1BossArray[i].destroyed)
				{
					if (allclear()) {
						Stage1BossArray[i].AddBullet();
						Stage1BossArray[i].UpdatePath();
						Stage1BossArray[i].frame_incr();
						Stage1BossArray[i].IsHit();
					}

				}
				else
				{
					// bossappear clears as soon as the boss is destroyed, so scrolling resumes
					// during its death animation.
					bossappear = false;
				}
				Stage1BossArray[i].Shoot(gl);
				
				if ((Stage1BossArray[i].destroyed) && (Stage1BossArray[i].NoBullets()) && !Stage1BossArray[i].animated)
				{
					Stage1BossArray[i].inuse = false;
					level1.enemycount--;
					
					// Added straight into the pickup pools. If both slots of a pool are busy, that
					// pickup is not added.
					AddBonusfullhealth(new Bonusfullhealth(this, balloc.bonusfullhealthanim[0], balloc.explosion, (int) (-width*0.2), (int)(height*1.1)));
					AddBonusdestroyall(new Bonusdestroyall(this, balloc.bonusdestroyallanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5)));
					
					bossentering = 0;
				}
			}
		}
	}
	

	/**
	 * Queues the stage 2 boss at (624, 160) and marks stage2clear when the level had room.
	 */
	public void AddStage2BossToQueue() {
		Stage2Boss boss = new Stage2Boss(this, balloc.eraser, balloc.explosion, (int)(width*1.3), (int)(height*0.5), 1);
		if (!level1.isFull())
		{
			ArrayList<Enemy> eList = new ArrayList<Enemy>();
			
			eList.add(boss);
			level1.addBoss(new EnemyGroup(eList));
			level1.stage2clear = true;
		}
	}

	public boolean Stage2BossArrayAvail() {
		for (int i = 0; i < Stage2BossArray.length; i++)
		{
			if ((Stage2BossArray[i] == null) || !Stage2BossArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public void AddStage2Boss(Stage2Boss b) {
		
		for (int i = 0; i < Stage2BossArray.length; i++)
		{
			if (Stage2BossArray[i] == null)
			{
				Stage2BossArray[i] = b;

				bossappear = true;
				break;
			}
			else if (!Stage2BossArray[i].inuse)
			{
				Stage2BossArray[i] = b;
				
				bossappear = true;
				break;
			}
		}
		
	}
	
	/**
	 * Same entry delay, death drops and counter reset as the stage 1 boss.
	 */
	public void DrawStage2Boss(GL10 gl) {
		for (int i = 0; i < Stage2BossArray.length; i++)
		{
			if ((Stage2BossArray[i] != null) && Stage2BossArray[i].inuse)
			{
				Stage2BossArray[i].draw(gl);
				
				if (!Stage2BossArray[i].destroyed)
				{
					if (allclear()) {
						Stage2BossArray[i].AddBullet();
						Stage2BossArray[i].UpdatePath();
							
						Stage2BossArray[i].frame_incr();
						Stage2BossArray[i].IsHit();
							
					}
					
				}
				else
				{
					bossappear = false;
				}
				Stage2BossArray[i].Shoot(gl);
				
				if ((Stage2BossArray[i].destroyed) && (Stage2BossArray[i].NoBullets()) && !Stage2BossArray[i].animated)
				{
					Stage2BossArray[i].inuse = false;
					level1.enemycount--;
					AddBonusfullhealth(new Bonusfullhealth(this, balloc.bonusfullhealthanim[0], balloc.explosion, (int) (-width*0.2), (int)(height*1.1)));
					AddBonusdestroyall(new Bonusdestroyall(this, balloc.bonusdestroyallanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5)));
					
					bossentering = 0;
				}
			}
		}
	}

	public void AddStage3BossToQueue() {
		// The stage 3 boss starts above and right of the screen, at x width*1.1+50 = 578 and y
		// -50.
		Stage3Boss boss = new Stage3Boss(this, balloc.stage3downleftanim[0], balloc.explosion, (int)(width*1.1)+50, -50, 1);
		if (!level1.isFull())
		{
			ArrayList<Enemy> eList = new ArrayList<Enemy>();
			
			eList.add(boss);
			level1.addBoss(new EnemyGroup(eList));
			level1.stage3clear = true;
		}
	}

	public boolean Stage3BossArrayAvail() {
		for (int i = 0; i < Stage3BossArray.length; i++)
		{
			if ((Stage3BossArray[i] == null) || !Stage3BossArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	public void AddStage3Boss(Stage3Boss b) {
		
		for (int i = 0; i < Stage3BossArray.length; i++)
		{
			if (Stage3BossArray[i] == null)
			{
				Stage3BossArray[i] = b;

				bossappear = true;
				break;
			}
			else if (!Stage3BossArray[i].inuse)
			{
				Stage3BossArray[i] = b;
				
				bossappear = true;
				break;
			}
		}
		
	}
	
	/**
	 * Same entry delay, death drops and counter reset as the stage 1 boss.
	 */
	public void DrawStage3Boss(GL10 gl) {
		for (int i = 0; i < Stage3BossArray.length; i++)
		{
			if ((Stage3BossArray[i] != null) && Stage3BossArray[i].inuse)
			{
				Stage3BossArray[i].draw(gl);
				
				if (!Stage3BossArray[i].destroyed)
				{
					if (allclear()) {
						Stage3BossArray[i].AddBullet();
						Stage3BossArray[i].UpdatePath();
						Stage3BossArray[i].frame_incr();
						Stage3BossArray[i].IsHit();
					}
					
				}
				else
				{
					bossappear = false;
				}
				Stage3BossArray[i].Shoot(gl);
				
				if ((Stage3BossArray[i].destroyed) && (Stage3BossArray[i].NoBullets()) && !Stage3BossArray[i].animated)
				{
					Stage3BossArray[i].inuse = false;
					level1.enemycount--;
					
					AddBonusfullhealth(new Bonusfullhealth(this, balloc.bonusfullhealthanim[0], balloc.explosion, (int) (-width*0.2), (int)(height*1.1)));
					AddBonusdestroyall(new Bonusdestroyall(this, balloc.bonusdestroyallanim[0], balloc.explosion, (int) (width*1.2), (int)(height*0.5)));
					
					bossentering = 0;
				}
			}
		}
	}
	
	/**
	 * Queues the final boss at fixed coordinates (611, 450) and marks it as queued.
	 */
	public void AddFinalBossToQueue() {
		FinalBoss boss = new FinalBoss(this, balloc.eraser, balloc.eraser, balloc.explosion, 611, 450);
		if (!level1.isFull())
		{
			
			ArrayList<Enemy> eList = new ArrayList<Enemy>();
			
			eList.add(boss);
			level1.addBoss(new EnemyGroup(eList));
			level1.finalbossinqueue = true;
		}
		
	}

	public boolean FinalBossArrayAvail() {
		for (int i = 0; i < FBossArray.length; i++)
		{
			if ((FBossArray[i] == null) || !FBossArray[i].inuse)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fills only a null slot, so the final boss enters once per session. It marks the boss
	 * present, switches to boss music and lays out a 180 px health bar.
	 */
	public void AddFinalBoss(FinalBoss b) {
		
		for (int i = 0; i < FBossArray.length; i++)
		{
			if (FBossArray[i] != null)
			{
				continue;
			}
			else
			{
				FBossArray[i] = b;
				level1.finalbosspresent = true;
				bosshpdiv = b.hp/(width-70);
				finalbossgreen.bottom = height-10;
				finalbossgreen.top = height-20;
				finalbossgreen.left =  width-250;
				// At full health the lost hp is 0, so green spans 230 to 410 and red has zero
				// width at 410.
				finalbossgreen.right =  width-70 - (FBossArray[i].defhp-FBossArray[i].hp)/(55);
				
				finalbossred.bottom = height-10;
				finalbossred.top = height-20;
				finalbossred.right =  width-70 - (FBossArray[i].defhp-FBossArray[i].hp)/(55);
				finalbossred.left =  width-70 - (FBossArray[i].defhp-FBossArray[i].hp)/(55);
				soundmanager.initFade(Track.FINALBOSSMUSIC);
				break;
			}
		}
	}
	
	/**
	 * When the boss dies with no bullets left, the slot frees and levelclear is set, which sends
	 * the next gldraw down the end-of-game path. There are no pickup drops here.
	 */
	public void DrawFinalBoss(GL10 gl) {
		for (int i = 0; i < FBossArray.length; i++)
		{
			if ((FBossArray[i] != null) && FBossArray[i].inuse)
			{
				FBossArray[i].draw(gl);
				if (!FBossArray[i].destroyed && allclear()) {
					FBossArray[i].AddBullet();
					FBossArray[i].UpdatePath();
					FBossArray[i].frame_incr();
					FBossArray[i].IsHit();
						
				}		
				FBossArray[i].Shoot(gl);
				
				if ((FBossArray[i].destroyed) && (FBossArray[i].NoBullets()) && !FBossArray[i].animated)
				{
					FBossArray[i].inuse = false;
					level1.enemycount--;
					level1.levelclear = true;
					soundmanager.initFade(Track.LVL4BG);
					bossentering = 0;

				}
			}
		}
	}
	
	/**
	 * Draws both bars 150 px left of their stored position at y 20, then snaps their shared edge
	 * to width-70 - lost/(defhp/180). Example: defhp 9000 gives 50 hp per pixel, so with 4500 lost
	 * the edge moves to 410 - 90 = 320.
	 */
	public void DrawFinalbossHealthbar(GL10 gl) {
		if (level1.finalbosspresent&&!level1.levelclear) {
			balloc.greenbar.set_width_and_height(finalbossgreen.width(),finalbossgreen.height());
			balloc.greenbar.draw(gl, finalbossgreen.left-150, 20);
			
			balloc.redbar.set_width_and_height(finalbossred.width(),finalbossred.height());
			balloc.redbar.draw(gl, finalbossred.left-150, 20);
		
			if (finalbossgreen.right != width-70 - (FBossArray[0].defhp-FBossArray[0].hp)/ (FBossArray[0].defhp/180) ) {
				
				// Once green's right edge has passed its left end at width-250, the edge stops
				// moving.
				if (finalbossgreen.right < width-250) return;
				finalbossgreen.right = width-70-(FBossArray[0].defhp-FBossArray[0].hp)/ (FBossArray[0].defhp/180);
				
				finalbossred.left = width-70-(FBossArray[0].defhp-FBossArray[0].hp)/ (FBossArray[0].defhp/180);
				
			}
		}
	}
	
	public void DrawBackground(GL10 gl) {
		
		BackgroundImage.draw(gl, bx1, 0);
		BackgroundImage2.draw(gl, bx2, 0);
		
		//scroll the two background halves unless a boss is on screen
		if (!bossappear)
		{
			// Example: bx1 steps 0, -10, ... -480, then wraps to 0, while bx2 goes 480 down to 0
			// and wraps to 480. The second image always covers the gap.
			if (bx1 >= -width+10)
				bx1-=10;
			else bx1 = 0;
			if (bx2 >= 10)
				bx2-=10;
			else bx2 = width;
		}
	}
	
	/**
	 * Player step: positions the player with the joystick control and bounds, adds a crane after
	 * four boosts, and counts down the bonus timers, undoing each effect at zero. It then runs
	 * collisions against every live enemy and boss and draws the flame, smoke, player and cranes.
	 */
	public void DUplayer(GL10 gl) {
		player.PositionCheck(gl, control, width, height);
		// A crane is added when craneboostcount is 4, a crane slot remains, and the boost bar is
		// not animating.
		if ((player.craneboostcount == 4) && (player.cranecount < player.crane.length)&&!boostbar.baranim)
		{
			player.AddCrane();
		}
		// When the attack bonus ends, damage returns to default only if the god timer has also run
		// out, and gold flags are cleared on the player and on every bullet.
		if (player.attackbonustime > 0)
		{
			player.attackbonustime--;
		}
		else 
		{
			player.attackbonustime = 0;
			if (player.attackup)
			{
				player.attackup = false;
			}
			if (player.godtime == 0)
				player.damage = player.defaultdamage;
			// Weapons 1 to 3 fire balls, 4 fires stars, and 5 fires stars and big balls, so each
			// branch clears its own flag names.
			if (playerAttack <= 3)
			{
				if (player.isGoldBullet)
				{
					player.isGoldBullet = false;
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] != null)
							BulletArray[i].isGoldBall = false;
					}
				}
			}
			else if (playerAttack == 4)
			{
				if (player.isGoldBullet)
				{
					player.isGoldBullet = false;
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] != null)
							BulletArray[i].isGoldStar = false;
					}
				}
			}
			else if (playerAttack == 5)
			{
				if (player.isGoldBullet)
				{
					player.isGoldBullet = false;
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] != null)
						{
							BulletArray[i].isGoldStar = false;
							BulletArray[i].isGoldBigBall = false;
						}
					}
				}
			}
		}
		
		// When the speed bonus ends, fire rate returns to the saved default and black-bullet flags
		// clear the same way.
		if (player.attackspeedtime > 0)
		{
			player.attackspeedtime--;
		}
		else
		{
			player.attackspeedtime = 0;
			playerFireRate = playerDefaultFireRate;
			if (playerAttack <= 3)
			{
				if (player.isBlackBullet)
				{
					player.isBlackBullet = false;
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] != null)
							BulletArray[i].isBlackBall = false;
					}
				}
			}
			else if (playerAttack == 4)
			{
				if (player.isBlackBullet)
				{
					player.isBlackBullet = false;
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] != null)
							BulletArray[i].isBlackStar = false;
					}
				}
			}
			else if (playerAttack == 5)
			{
				if (player.isBlackBullet)
				{
					player.isBlackBullet = false;
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] != null)
						{
							BulletArray[i].isBlackStar = false;
							BulletArray[i].isBlackBigBall = false;
						}
					}
				}
			}
		}
		
		// When the movement bonus ends, speed returns to the preference value.
		if (player.movementspeedtime > 0)
		{
			player.movementspeedtime--;
		}	
		else
		{
			player.movementspeedtime = 0;
			player.planespeed = playerDefaultSpeed;
			if (player.movementup)
			{
				player.movementup = false;
			}
		}
		
		// With permanent god mode the timer is left alone. Otherwise expiry restores damage unless
		// the attack bonus is still running.
		if (!godmode)
		{
			if (player.godtime > 0)
			{
				player.godtime--;
			}
			else
			{
				player.godtime = 0;
				if (player.attackbonustime == 0)
					player.damage = player.defaultdamage;
				if (player.godmode)
				{
					player.godmode = false;
				}
			}
		}
		
		
		// Each live enemy passes its shot collections to collide, its coin and crane drops to
		// CollectibleItemsCollide, and itself to collide2.
		for (int i = 0; i < EraserArray.length; i++)
		{
			if ((EraserArray[i] != null) && EraserArray[i].inuse)
			{
				player.collide(EraserArray[i].EB);
				player.CollectibleItemsCollide(EraserArray[i].ECoin);
				player.CollectibleItemsCollide(EraserArray[i].ECrane);
				player.collide2(EraserArray[i]);
			}
		}
		for (int i = 0; i < RobotArray.length; i++)
		{
			if ((RobotArray[i] != null) && RobotArray[i].inuse)
			{
				player.collide(RobotArray[i].RB);
				player.collide(RobotArray[i].SpreadShot);
				player.CollectibleItemsCollide(RobotArray[i].RCoin);
				player.CollectibleItemsCollide(RobotArray[i].RCrane);
				player.collide2(RobotArray[i]);
			}
		}
		for (int i = 0; i < PencilArray.length; i++)
		{
			if ((PencilArray[i] != null) && PencilArray[i].inuse)
			{
				player.collide(PencilArray[i].PB);
				player.CollectibleItemsCollide(PencilArray[i].PencilCoin);
				player.CollectibleItemsCollide(PencilArray[i].PencilCrane);
				player.collide2(PencilArray[i]);
			}
		}
		for (int i = 0; i < BoarArray.length; i++)
		{
			if ((BoarArray[i] != null) && BoarArray[i].inuse)
			{
				player.CollectibleItemsCollide(BoarArray[i].BoarCoin);
				player.CollectibleItemsCollide(BoarArray[i].BoarCrane);
				player.collide(BoarArray[i].StraightShot);
				player.collide2(BoarArray[i]);
			}
		}
		// Pickups have only a body to touch, so only collide2 runs for them.
		for (int i = 0; i < BonusattackArray.length; i++)
		{
			if ((BonusattackArray[i] != null) && BonusattackArray[i].inuse)
			{
				player.collide2(BonusattackArray[i]);
			}
		}
		for (int i = 0; i < BonusspeedArray.length; i++)
		{
			if ((BonusspeedArray[i] != null) && BonusspeedArray[i].inuse)
			{
				player.collide2(BonusspeedArray[i]);
			}
		}
		for (int i = 0; i < BonusmovementArray.length; i++)
		{
			if ((BonusmovementArray[i] != null) && BonusmovementArray[i].inuse)
			{
				player.collide2(BonusmovementArray[i]);
			}
		}
		for (int i = 0; i < BonusgodArray.length; i++)
		{
			if ((BonusgodArray[i] != null) && BonusgodArray[i].inuse)
			{
				player.collide2(BonusgodArray[i]);
			}
		}
		for (int i = 0; i < BonushealthArray.length; i++)
		{
			if ((BonushealthArray[i] != null) && BonushealthArray[i].inuse)
			{
				player.collide2(BonushealthArray[i]);
			}
		}
		for (int i = 0; i < OverallsArray.length; i++)
		{
			if ((OverallsArray[i] != null) && OverallsArray[i].inuse)
			{
				player.collide(OverallsArray[i].OB);
				player.CollectibleItemsCollide(OverallsArray[i].overallsCoin);
				player.CollectibleItemsCollide(OverallsArray[i].overallsCrane);
				player.collide2(OverallsArray[i]);
			}
		}
		for (int i = 0; i < SpiderArray.length; i++)
		{
			if ((SpiderArray[i] != null) && SpiderArray[i].inuse)
			{
				player.collide(SpiderArray[i].SB);
				player.CollectibleItemsCollide(SpiderArray[i].spiderCoin);
				player.CollectibleItemsCollide(SpiderArray[i].spiderCrane);
				player.collide2(SpiderArray[i]);
			}
		}
		for (int i = 0; i < Stage1BossArray.length; i++)
		{
			if ((Stage1BossArray[i] != null) && Stage1BossArray[i].inuse)
			{
				player.collide(Stage1BossArray[i].BB);
				player.collide(Stage1BossArray[i].SpreadShot);
				player.collide2(Stage1BossArray[i]);
			}
		}
		for (int i = 0; i < Stage2BossArray.length; i++)
		{
			if ((Stage2BossArray[i] != null) && Stage2BossArray[i].inuse)
			{
				player.collide(Stage2BossArray[i].BB);
				player.collide(Stage2BossArray[i].CaveIn1);
				player.collide(Stage2BossArray[i].CaveIn2);
				player.collide(Stage2BossArray[i].CaveIn3);
				player.collide(Stage2BossArray[i].Wave);
				player.collide2(Stage2BossArray[i]);
			}
		}
		for (int i = 0; i < Stage3BossArray.length; i++)
		{
			if ((Stage3BossArray[i] != null) && Stage3BossArray[i].inuse)
			{
				player.collide(Stage3BossArray[i].Web1);
				player.collide(Stage3BossArray[i].Web2);
				player.collide(Stage3BossArray[i].Web3);
				player.collide(Stage3BossArray[i].Web4);
				player.collide(Stage3BossArray[i].Charge);
				player.collide(Stage3BossArray[i].Army1);
				player.collide(Stage3BossArray[i].Army2);
				player.collide(Stage3BossArray[i].Army3);
				player.collide(Stage3BossArray[i].Army4);
				
				player.collide2(Stage3BossArray[i]);
			}
		}
		for (int i = 0; i < FBossArray.length; i++)
		{
			if ((FBossArray[i] != null) && FBossArray[i].inuse)
			{
				player.collide(FBossArray[i].FireBalls);
				player.collide(FBossArray[i].Acid);
				player.collide(FBossArray[i].Spike1);
				player.collide(FBossArray[i].Spike2);
				player.collide(FBossArray[i].Spike3);
				player.collide(FBossArray[i].Beam_prep);
				player.collide(FBossArray[i].Beam);
				
				player.collide(FBossArray[i].METEORSTORM);
				player.collide(FBossArray[i].AllShallEnd);
				
				player.collide2(FBossArray[i]);
			}
		}
		
		
		// flamecounter alternates 0 and 1, so the two flame frames swap every frame.
		if (player.movementup)
		{
			if (player.flamecounter == 0)
			{
				balloc.bonusmovementflame[0].draw(gl,(float) player.x - 30 - balloc.bonusmovementflame[0].getWidth()/2 , (float) player.y - balloc.bonusmovementflame[0].getHeight()/2);
				player.flamecounter = 1;
			}
			else
			{
				balloc.bonusmovementflame[1].draw(gl,(float) player.x - 30 - balloc.bonusmovementflame[1].getWidth()/2 , (float) player.y - balloc.bonusmovementflame[1].getHeight()/2);
				player.flamecounter = 0;
			}
			balloc.bonusmovementsmoke[player.movementind].draw(gl,(float) player.x - balloc.bonusmovementsmoke[player.movementind].getWidth()/2,(float) player.y - balloc.bonusmovementsmoke[player.movementind].getHeight()/2);
		}
		// The player and its cranes are drawn last, on top of the flame and smoke.
		player.draw(gl);
		for (int i = 0; i < player.crane.length; i++)
		{
			if ((player.crane[i] != null) && (player.crane[i].inuse))
				player.crane[i].draw(gl);
		}
	}
	
	/**
	 * Every live player bullet moves 15 px right per frame, and dir sets its vertical path. Dir 1
	 * goes straight, 2 and 3 climb or sink 3 px, and 4 to 7 and 9 to 10 curve by 50/(distance+k).
	 * Dir 8 and 11 get no vertical move. Bullets past width+20 are released.
	 */
	public void DUbullet(GL10 gl) {
		for (int i = 0; i < BulletArray.length; i++)
		{
			if ((BulletArray[i] != null) && BulletArray[i].inuse)
			{
				BulletArray[i].draw(gl);
				
				if (BulletArray[i].getX() > width+20)
				{
					BulletArray[i].setUse(false);
				}
				else
				{
					if (BulletArray[i].dir == 1)
					{
						BulletArray[i].setX(BulletArray[i].getX() + 15);
						BulletArray[i].distance += 15;
					}
					else if (BulletArray[i].dir == 2)
					{
						BulletArray[i].setX(BulletArray[i].getX() + 15);
						BulletArray[i].setY(BulletArray[i].getY() - 3);
						BulletArray[i].distance += 15;
					}
					else if (BulletArray[i].dir == 3)
					{
						BulletArray[i].setX(BulletArray[i].getX() + 15);
						BulletArray[i].setY(BulletArray[i].getY() + 3);
						BulletArray[i].distance += 15;
					}
					else if (BulletArray[i].dir < 8)
					{
						BulletArray[i].setX(BulletArray[i].getX() + 15);
						
						// Example for dir 4: distance 0 moves up 50/5 = 10, and distance 45 moves
						// up 50/50 = 1.
						if (BulletArray[i].dir == 4)
							BulletArray[i].setY(BulletArray[i].getY() - (50/(BulletArray[i].distance+5)));
						else if (BulletArray[i].dir == 6)
							BulletArray[i].setY(BulletArray[i].getY() - (50/(BulletArray[i].distance+2)));
						
						if (BulletArray[i].dir == 5)
							BulletArray[i].setY(BulletArray[i].getY() + (50/(BulletArray[i].distance+2)));
						else if (BulletArray[i].dir == 7)
							BulletArray[i].setY(BulletArray[i].getY() + (50/(BulletArray[i].distance+5)));
						// Curved bullets add 5 to distance instead of 15. Example for dir 5: steps
						// of 25, about 7, then about 4 at distances 0, 5 and 10.
						BulletArray[i].distance += 5;
					}
					else 
					{
						BulletArray[i].setX(BulletArray[i].getX() + 15);
						if (BulletArray[i].dir == 9)
							BulletArray[i].setY(BulletArray[i].getY() - (50/(BulletArray[i].distance+2)));
						else if (BulletArray[i].dir == 10)
							BulletArray[i].setY(BulletArray[i].getY() + (50/(BulletArray[i].distance+2)));
						
						
						BulletArray[i].distance += 5;
					}
				}
			}
			// Released bullets that are still animating, such as a hit effect, keep being drawn
			// here.
			if ((BulletArray[i] != null) && BulletArray[i].animated)
				BulletArray[i].draw(gl);
		}
	}

	/**
	 * Fires one volley when shootcd exceeds playerFireRate, otherwise counts up. Example: fire
	 * rate 5 fires on every 7th call, when shootcd reaches 6. Each volley takes a run of
	 * consecutive slots, creating bullets where slots are null or reusing a fully idle run. If no
	 * run is found, the volley is skipped but the cooldown still resets.
	 */
	public void AddBullet() {
		AddCraneBullet();
		
		if (shootcd > playerFireRate)
		{
			if (playerAttack == 1)
			{
				// Weapon 1 takes the first null or idle slot. A new bullet starts 40 px ahead of
				// the player.
				for (int i = 0; i < BulletArray.length; i++)
				{
					if (BulletArray[i] == null)
					{
						BulletArray[i] = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.getX()+40), (int)(player.getY()), true, 1,40,0);
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldBall = true;
						}
						break;
					}
					if (!BulletArray[i].inuse && !BulletArray[i].animated)
					{
						BulletArray[i].setX(player.getX()+40);
						BulletArray[i].setY(player.getY());
						BulletArray[i].setUse(true);
						BulletArray[i].changeSprite(balloc.planebullet);
						BulletArray[i].dir = 1;
						BulletArray[i].distance = 0;
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldBall = true;
						}
						break;
					}
				}
			}
			else if (playerAttack == 2)
			{
				// Weapon 2 walks slot pairs (0-1, 2-3, ...) and fires two straight bullets 20 px
				// ahead, 8 px above and below the player.
				for (int i = 0; i < BulletArray.length-1; i+=2)
				{
					if ((BulletArray[i] == null) && ((BulletArray[i+1] == null) || (!BulletArray[i+1].inuse)))
					{
						PlayerBullet temp = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()+8), true, 1,20,8);
						PlayerBullet temp2 = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()-8), true, 1,20,-8);
						BulletArray[i] = temp;
						BulletArray[i+1] = temp2;
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackBall = true;
							BulletArray[i+1].isBlackBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldBall = true;
							BulletArray[i+1].isGoldBall = true;
						}
						break;
					}
					if ((BulletArray[i] != null) && (BulletArray[i+1] != null) && !BulletArray[i].inuse && !BulletArray[i].animated && !BulletArray[i+1].inuse && !BulletArray[i+1].animated)
					{
						BulletArray[i].setX(player.getX()+20);
						BulletArray[i].setY(player.getY()+8);
						BulletArray[i].setUse(true);
						BulletArray[i].changeSprite(balloc.planebullet);
						BulletArray[i].dir = 1;
						BulletArray[i].distance = 0;
						BulletArray[i+1].setX(player.getX()+20);
						BulletArray[i+1].setY(player.getY()-8);
						BulletArray[i+1].setUse(true);
						BulletArray[i+1].changeSprite(balloc.planebullet);
						BulletArray[i+1].dir = 1;
						BulletArray[i+1].distance = 0;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackBall = true;
							BulletArray[i+1].isBlackBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldBall = true;
							BulletArray[i+1].isGoldBall = true;
						}
						
						break;
					}
				}
			}
			else if (playerAttack == 3)
			{
				// Weapon 3 walks slot triples and fires dirs 1, 2 and 3 from one point, a straight
				// shot plus an up and a down spread.
				for (int i = 0; i < BulletArray.length-2; i+=3)
				{
					if ((BulletArray[i] == null) && ((BulletArray[i+1] == null) || (!BulletArray[i+1].inuse)) && ((BulletArray[i+2] == null) || (!BulletArray[i+2].inuse)))
					{
						PlayerBullet temp = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()), true, 1,20,0);
						PlayerBullet temp2 = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()), true, 2,20,0);
						PlayerBullet temp3 = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()), true, 3,20,0);
						BulletArray[i] = temp;
						BulletArray[i+1] = temp2;
						BulletArray[i+2] = temp3;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackBall = true;
							BulletArray[i+1].isBlackBall = true;
							BulletArray[i+2].isBlackBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldBall = true;
							BulletArray[i+1].isGoldBall = true;
							BulletArray[i+2].isGoldBall = true;
						}
						break;
					}
					if ((BulletArray[i] != null) && (BulletArray[i+1] != null) && (BulletArray[i+2] != null) && !BulletArray[i].inuse && !BulletArray[i].animated && !BulletArray[i+1].inuse && !BulletArray[i+1].animated && !BulletArray[i+2].inuse && !BulletArray[i+2].animated)
					{
						BulletArray[i].setX(player.getX()+20);
						BulletArray[i].setY(player.getY());
						BulletArray[i].setUse(true);
						BulletArray[i].changeSprite(balloc.planebullet);
						BulletArray[i].dir = 1;
						BulletArray[i].distance = 0;
						BulletArray[i+1].setX(player.getX()+20);
						BulletArray[i+1].setY(player.getY());
						BulletArray[i+1].setUse(true);
						BulletArray[i+1].changeSprite(balloc.planebullet);
						BulletArray[i+1].dir = 2;
						BulletArray[i+1].distance = 0;
						BulletArray[i+2].setX(player.getX()+20);
						BulletArray[i+2].setY(player.getY());
						BulletArray[i+2].setUse(true);
						BulletArray[i+2].changeSprite(balloc.planebullet);
						BulletArray[i+2].dir = 3;
						BulletArray[i+2].distance = 0;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackBall = true;
							BulletArray[i+1].isBlackBall = true;
							BulletArray[i+2].isBlackBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldBall = true;
							BulletArray[i+1].isGoldBall = true;
							BulletArray[i+2].isGoldBall = true;
						}
						break;
					}
				}
			}
			else if (playerAttack == 4)
			{
				// Weapon 4 walks groups of four: red stars on dirs 4 and 5 at +3 and +8, blue
				// stars on dirs 6 and 7 at -8 and -3.
				for (int i = 0; i < BulletArray.length-3; i+=4)
				{
					if ((BulletArray[i] == null) && ((BulletArray[i+1] == null) || (!BulletArray[i+1].inuse)) && ((BulletArray[i+2] == null) || (!BulletArray[i+2].inuse)) && ((BulletArray[i+3] == null) || (!BulletArray[i+3].inuse)))
					{
						PlayerBullet temp = new PlayerBullet(this, balloc.planeredstar[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()+3), true, 4,20,3);
						PlayerBullet temp2 = new PlayerBullet(this, balloc.planeredstar[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()+8), true, 5,20,8);
						PlayerBullet temp3 = new PlayerBullet(this, balloc.planebluestar[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()-8), true, 6,20,-8);
						PlayerBullet temp4 = new PlayerBullet(this, balloc.planebluestar[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()-3), true, 7,20,-3);
						
						BulletArray[i] = temp;
						BulletArray[i+1] = temp2;
						BulletArray[i+2] = temp3;
						BulletArray[i+3] = temp4;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackStar = true;
							BulletArray[i+1].isBlackStar = true;
							BulletArray[i+2].isBlackStar = true;
							BulletArray[i+3].isBlackStar = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldStar = true;
							BulletArray[i+1].isGoldStar = true;
							BulletArray[i+2].isGoldStar = true;
							BulletArray[i+3].isGoldStar = true;
						}
						
						break;
					}
					if ((BulletArray[i] != null) && (BulletArray[i+1] != null) && (BulletArray[i+2] != null) && (BulletArray[i+3] != null) && !BulletArray[i].inuse && !BulletArray[i].animated && !BulletArray[i+1].inuse && !BulletArray[i+1].animated && !BulletArray[i+2].inuse && !BulletArray[i+2].animated && !BulletArray[i+3].inuse && !BulletArray[i+3].animated)
					{
						BulletArray[i].setX(player.getX()+20);
						BulletArray[i].setY(player.getY()+3);
						BulletArray[i].setUse(true);
						BulletArray[i].distance = 0;
						
						BulletArray[i+1].setX(player.getX()+20);
						BulletArray[i+1].setY(player.getY()+8);
						BulletArray[i+1].setUse(true);
						BulletArray[i+1].distance = 0;
						
						BulletArray[i+2].setX(player.getX()+20);
						BulletArray[i+2].setY(player.getY()-8);
						BulletArray[i+2].setUse(true);
						BulletArray[i+2].distance = 0;
						
						BulletArray[i+3].setX(player.getX()+20);
						BulletArray[i+3].setY(player.getY()-3);
						BulletArray[i+3].setUse(true);
						BulletArray[i+3].distance = 0;	
						
						BulletArray[i].changeSprite(balloc.planeredstar[0]);
						BulletArray[i].dir = 4;
						BulletArray[i+1].changeSprite(balloc.planeredstar[0]);
						BulletArray[i+1].dir = 5;
						BulletArray[i+2].changeSprite(balloc.planebluestar[0]);
						BulletArray[i+2].dir = 6;
						BulletArray[i+3].changeSprite(balloc.planebluestar[0]);
						BulletArray[i+3].dir = 7;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackStar = true;
							BulletArray[i+1].isBlackStar = true;
							BulletArray[i+2].isBlackStar = true;
							BulletArray[i+3].isBlackStar = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldStar = true;
							BulletArray[i+1].isGoldStar = true;
							BulletArray[i+2].isGoldStar = true;
							BulletArray[i+3].isGoldStar = true;
						}
						
						break;
					}
				}
			}
			else if (playerAttack == 5)
			{
				for (int i = 0; i < BulletArray.length-3; i+=4)
				{
					// Weapon 5 creates a group only when all four slots are null. Two paper balls
					// share dir 8 and one point, with a red star on dir 9 and a blue star on dir
					// 10.
					if ((BulletArray[i] == null) && (BulletArray[i+1] == null) && (BulletArray[i+2] == null) && (BulletArray[i+3] == null))
					{
						PlayerBullet temp = new PlayerBullet(this, balloc.planepaperball[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()+3), true, 8,20,3);
						PlayerBullet temp2 = new PlayerBullet(this, balloc.planeredstar[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()+8), true, 9,20,8);
						PlayerBullet temp3 = new PlayerBullet(this, balloc.planebluestar[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()-8), true, 10,20,-8);
						PlayerBullet temp4 = new PlayerBullet(this, balloc.planepaperball[0], balloc.planebulletex, (int)(player.getX()+20), (int)(player.getY()+3), true, 8,20,3);
						
						BulletArray[i] = temp;
						BulletArray[i+1] = temp2;
						BulletArray[i+2] = temp3;
						BulletArray[i+3] = temp4;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackStar = true;
							BulletArray[i+1].isBlackStar = true;
							BulletArray[i+2].isBlackStar = true;
							BulletArray[i+3].isBlackStar = true;
							
							BulletArray[i].isBlackBigBall = true;
							BulletArray[i+1].isBlackBigBall = true;
							BulletArray[i+2].isBlackBigBall = true;
							BulletArray[i+3].isBlackBigBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldStar = true;
							BulletArray[i+1].isGoldStar = true;
							BulletArray[i+2].isGoldStar = true;
							BulletArray[i+3].isGoldStar = true;
							
							BulletArray[i].isGoldBigBall = true;
							BulletArray[i+1].isGoldBigBall = true;
							BulletArray[i+2].isGoldBigBall = true;
							BulletArray[i+3].isGoldBigBall = true;
						}
						
						break;
					}
					if ((BulletArray[i] != null) && (BulletArray[i+1] != null) && (BulletArray[i+2] != null) && (BulletArray[i+3] != null) && !BulletArray[i].inuse && !BulletArray[i].animated && !BulletArray[i+1].inuse && !BulletArray[i+1].animated && !BulletArray[i+2].inuse && !BulletArray[i+2].animated && !BulletArray[i+3].inuse && !BulletArray[i+3].animated)
					{
						BulletArray[i].setX(player.getX()+20);
						BulletArray[i].setY(player.getY()+3);
						BulletArray[i].setUse(true);
						BulletArray[i].distance = 0;
						
						BulletArray[i+1].setX(player.getX()+20);
						BulletArray[i+1].setY(player.getY()+8);
						BulletArray[i+1].setUse(true);
						BulletArray[i+1].distance = 0;
						
						BulletArray[i+2].setX(player.getX()+20);
						BulletArray[i+2].setY(player.getY()-8);
						BulletArray[i+2].setUse(true);
						BulletArray[i+2].distance = 0;
						
						BulletArray[i+3].setX(player.getX()+20);
						BulletArray[i+3].setY(player.getY()+3);
						BulletArray[i+3].setUse(true);
						BulletArray[i+3].distance = 0;
						
						BulletArray[i].changeSprite(balloc.planepaperball[0]);
						BulletArray[i].dir = 8;
						BulletArray[i+1].changeSprite(balloc.planeredstar[0]);
						BulletArray[i+1].dir = 9;
						BulletArray[i+2].changeSprite(balloc.planebluestar[0]);
						BulletArray[i+2].dir = 10;
						BulletArray[i+3].changeSprite(balloc.planepaperball[0]);
						BulletArray[i+3].dir = 8;
						
						if (player.isBlackBullet)
						{
							BulletArray[i].isBlackStar = true;
							BulletArray[i+1].isBlackStar = true;
							BulletArray[i+2].isBlackStar = true;
							BulletArray[i+3].isBlackStar = true;
							
							BulletArray[i].isBlackBigBall = true;
							BulletArray[i+1].isBlackBigBall = true;
							BulletArray[i+2].isBlackBigBall = true;
							BulletArray[i+3].isBlackBigBall = true;
						}
						if (player.isGoldBullet)
						{
							BulletArray[i].isGoldStar = true;
							BulletArray[i+1].isGoldStar = true;
							BulletArray[i+2].isGoldStar = true;
							BulletArray[i+3].isGoldStar = true;
							
							BulletArray[i].isGoldBigBall = true;
							BulletArray[i+1].isGoldBigBall = true;
							BulletArray[i+2].isGoldBigBall = true;
							BulletArray[i+3].isGoldBigBall = true;
						}
						
						break;
					}
				}
			}
			shootcd = 0;
		}
		else
		{
			shootcd++;
		}
	}
	
	/**
	 * Cranes fire on their own cooldown of 1.5 times the fire rate, truncated. Fire rate 5 gives a
	 * threshold of 7, so every 9th call. Each live crane takes the first null or idle slot for a
	 * shot 20 px ahead of it.
	 */
	public void AddCraneBullet() {
		if (craneshootcd > (int) (playerFireRate*1.5))
		{
			for (int j = 0; j < player.crane.length; j++)
			{
				if ((player.crane[j] != null) && (player.crane[j].inuse))
				{
					for (int i = 0; i < BulletArray.length; i++)
					{
						if (BulletArray[i] == null)
						{
							// New crane bullets get dir 11, which DUbullet moves straight right.
							// Reused slots get dir 1.
							BulletArray[i] = new PlayerBullet(this, balloc.planebullet, balloc.planebulletex, (int)(player.crane[j].x+20), (int)(player.crane[j].y), true, 11,20,0);
							break;
						}
						if (!BulletArray[i].inuse && !BulletArray[i].animated)
						{
							BulletArray[i].setX(player.crane[j].getX()+20);
							BulletArray[i].setY(player.crane[j].getY());
							BulletArray[i].changeSprite(balloc.planebullet);
							BulletArray[i].dir = 1;
							BulletArray[i].setUse(true);
							break;
						}
					}
				}
			}
			craneshootcd = 0;
		}
		else
		{
			craneshootcd++;
		}
	}
	
	/**
	 * Fixed circle around (57, height-52), marking the joystick's rest area.
	 */
	public void DrawJoystickCircle(GL10 gl) {
		balloc.hpcircle.draw(gl, 57 - balloc.hpcircle.getWidth()/2 , height-52- balloc.hpcircle.getHeight()/2);
	}
	
	/**
	 * Moves the green/red edge 1 px per frame toward width-11 - lost/(playerHealth/153). Example:
	 * playerHealth 100 and hp 50 give 469 - 76.5, truncated to 392, so the edge walks from 469 to
	 * 392 over 77 frames.
	 */
	public void DrawPlayerHealthbar(GL10 gl) {
		
		balloc.greenbar.set_width_and_height(hpbargreen.width(),hpbargreen.height());
		balloc.greenbar.draw(gl, hpbargreen.left, hpbargreen.top);
	
		balloc.redbar.set_width_and_height(hpbarred.width(),hpbarred.height());
		balloc.redbar.draw(gl, hpbarred.left, hpbarred.top);
		
		// The lower guard stops shrinking once the edge passes the bar's left end at width-165.
		if ((hpbargreen.right > (int) (width-11 - (playerHealth-player.hp)/ (playerHealth/153.0))) &&  (hpbargreen.right >= width-165))
		{
			hpbargreen.right -=1;
			hpbarred.left -= 1;
		}

		else if ((hpbargreen.right < (int) (width-11 - (playerHealth-player.hp)/ (playerHealth/153.0))) &&  (hpbargreen.right >= width-165) && (hpbargreen.right <= width-11))
		{
			hpbargreen.right +=1;
			hpbarred.left += 1;
		}
				
		balloc.hpbg.draw(gl,(float)hpbg.x-balloc.hpbg.getWidth()/2,(float)hpbg.y-balloc.hpbg.getHeight()/2);
	}
	/**
	 * True when the point is strictly inside the 80x80 square centered on the control's rest
	 * point, not its current position.
	 */
	public boolean TouchControl(Control c, double ex, double ey) {
		double cx,cy;
		cx = c.origx;
		cy = c.origy;
		
		if ( ((cx-40 < ex) && (cx+40 > ex)) && ((cy-40 < ey) && (cy+40 > ey)) )
			return true;
		else
			return false;
	}
	/**
	 * Same strict test as TouchControl, using a 50x50 square.
	 */
	public boolean TouchButton(Control b, float ex, float ey) {
		double bx,by;
		bx = b.origx;
		by = b.origy;
		if ( ((bx-25 < ex) && (bx+25 > ex)) && ((by-25 < ey) && (by+25 > ey)) )
			return true;
		else
			return false;
	}
	public void ControlUpdate(double x, double y) {
		control.setX(x);
		control.setY(y);
	}
	
	public void DrawControls(GL10 gl) {
		DrawJoystickCircle(gl);
		balloc.joystick.draw(gl,(float)(control.x-balloc.joystick.getWidth()/2),(float)(control.y-balloc.joystick.getHeight()/2));
	}
	
	/**
	 * The two choice buttons sit at 16% and 53% of width and 70% of height, (76.8, 224) and
	 * (254.4, 224).
	 */
	public void drawChooseControl(GL10 gl) {
		chooseControlBG.draw(gl, 0, 0);
		selectAccel.draw(gl,  (float) (width*0.16),  (float) (height*0.7));
		selectControl.draw(gl,(float) (width*0.53),  (float) (height*0.7));
	}
	
	/**
	 * Left empty. Game pause goes through the pause corner handled in processMotionEvent.
	 */
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
	
	/**
	 * Runs on the UI thread. It copies each historical sample, then the current event, into pooled
	 * input objects and feeds them to the game thread. When the pool is empty, samples are dropped
	 * rather than new objects allocated.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// History holds the batched samples older than the current one, so they are sent first
			// to keep their order.
			int hist = event.getHistorySize();
			if (hist > 0)
			{
				for(int i = 0; i < hist; i++) {
					if (!inputObjectPool.isEmpty()) {
						// Get an input event from the pool
						InputObject input = inputObjectPool.take();
						// Copy the contents from event to input
						input.useEventHistory(event, i);
						// Send the input event to the game thread for processing
						thread.feedInput(input);
					}
				}
			}
			if (!inputObjectPool.isEmpty()) {
				// Get an input event from the pool
				InputObject input = inputObjectPool.take();
				// Copy the contents from event to input
				input.useEvent(event);
				// Send the input event to the game thread for processing
				thread.feedInput(input);
			}
		} catch (InterruptedException e) { }
		// Each call blocks the UI thread for 75 ms, which caps touch handling at about 13 calls
		// per second.
		try {
			//throttle touch input
			Thread.sleep(75);
		} catch (InterruptedException ie) { }

		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	/**
	 * Key input is ignored.
	 */
	protected void processKeyEvent(InputObject input){
	}
	
	/**
	 * Interprets one touch. Down can toggle pause or advance the tutorial, move drags the
	 * joystick, and up recenters it and may fire a shockwave.
	 */
	protected void processMotionEvent(InputObject input) {
	
		//scale touch coordinates to the 480x320 game space
		float currx = input.x/(getWidth()/480f);
		// Example: on an 800x480 surface, x 400 becomes 400/(800/480) = 240.
		float curry = input.y/(getHeight()/320f);
		
		if (input.action == InputObject.ACTION_TOUCH_DOWN) {
			
			if ((currx <= 50) && (curry <= 50)) {
				//top-left corner toggles pause
				if (thread.state == ShooterThread.RUNNING)
				{
					thread.state = ShooterThread.PAUSED;
					// The pause start is kept so that resuming adds the paused span to pauseTime.
					pauseStart = System.currentTimeMillis();
					soundmanager.pause();
				}
				else if ((thread != null) && (thread.state == ShooterThread.PAUSED))
				{
					thread.state = ShooterThread.RUNNING;
					pauseTime += System.currentTimeMillis() - pauseStart;
					soundmanager.resume();
				}
			}
			// Tutorial phase 0 advances when the touch lands on the joystick area.
			if (tutorial.phase == 0)
			{
				double cx,cy;
				cx = control.origx;
				cy = control.origy;
				
				double ex = currx;
				double ey = curry;
				if ( ((cx-40 < ex) && (cx+40 > ex)) && ((cy-40 < ey) && (cy+40 > ey)) )
				{
					tutorial.pause = false;
					tutorial.phase = 1;
					
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("Stage",String.valueOf(tutorial.phase+1));
					FlurryAgent.onEvent("Tutorial 2",params);
				}
			}
		}
		if (input.action == InputObject.ACTION_TOUCH_MOVE)
		{
			double ex = currx;
			double ey = curry;					
			
			if (touchcounter == 1) {
				double cx,cy;
				cx = control.origx;
				cy = control.origy;
				
				//clamp the joystick to the edge of its 40px area
				if (!( ((cx-40 < ex) && (cx+40 > ex)) && ((cy-40 < ey) && (cy+40 > ey)) ) && (controlTouched)) {
					// A finger outside the square is projected onto the 40 px circle: the angle
					// comes from atan of |dy/dx|, then the signs are restored per quadrant.
					// Example: rest (57, 270) and finger (157, 170) give 45 degrees and a knob at
					// about (85.3, 241.7).
					double angle = Math.abs(Math.atan((cy-ey) / (ex-cx)));
					double verticalLength = 40 * Math.sin(angle);
					double horizLength = 40 * Math.cos(angle);
					
					ex = (ex-cx > 0) ? cx + horizLength : cx - horizLength;
					ey = (cy-ey > 0) ? cy - verticalLength : cy + verticalLength;
				}
					
				if (TouchControl(control, ex, ey))
				{
					ControlUpdate(ex,ey);
					controlTouched = true;
				}
				touchcounter = 0;
			}
			else {
				touchcounter++;
			}
		}
		if (input.action == InputObject.ACTION_TOUCH_UP)
		{	
			ControlUpdate(control.origx,control.origy);
			controlTouched = false;
			
			// A release over x 115 to 160 and y 250 to 290 (height-70 to height-30) fires a
			// shockwave.
			if ((currx <= 160) && (currx >= 115) && (curry <= height - 30) && (curry >= height - 70))
				shockwave();
		}
	}
	
	
	/*Shockwave related stuff*/
	public void redout(GL10 gl) {
		
		// The red overlay uses alpha sin(counter/100), and the counter grows 4 per frame until it
		// reaches exactly 152, after 38 frames, which sets isGameOver. After that the end path
		// still draws it but no longer advances it.
		if (redout) {
			balloc.redbar.set_width_and_height(480f,320f);
			balloc.redbar.draw(gl, 0, 0, (float) Math.sin(this.redout_counter/100.0));
			
			if (!isGameOver)
				this.redout_counter += 4;
			
			 if (this.redout_counter == 152) {
				 
				isGameOver = true;
			 }
		}
	}
	
	
	/**
	 * Only spends a charge, sets the flag and plays the sound. wipeout carries out the effect on
	 * later frames.
	 */
	public void shockwave() {
		
		// A shockwave fires only while the thread is RUNNING, with charges left, and none
		// already running. This prevents double use from repeated taps.
		if ((thread.state == ShooterThread.RUNNING) && (num_shockwave > 0) && !shockwave_active)
		{
			num_shockwave--;
			shockwave_active = true;
			
			soundmanager.playEffect(Track.SHOCKWAVE);
		}	
	}
	
	/**
	 * Over 38 frames the flash uses alpha sin(counter/100) with the counter stepping by 8. At 152,
	 * on frame 19, live enemies and bosses are obliterated and tutorial phase 1 moves on. Past
	 * 300, at 304, the effect ends and another one can start.
	 */
	public void wipeout(GL10 gl) {
		if (shockwave_active)
		{
			 balloc.whiteflash.draw(gl, 0, 0, (float) Math.sin( shockwave_counter/100.0));
			 shockwave_counter += 8;
			 if (shockwave_counter == 152)
			 {
				 this.obliterate();
				 if (tutorial.phase == 1 && tutorial_active)
				 {
					 tutorial.pause = false;
					 tutorial.phase = 2;
					 
					 HashMap<String,String> params = new HashMap<String,String>();
					 params.put("Stage",String.valueOf(tutorial.phase+1));
					 FlurryAgent.onEvent("Tutorial 2",params);
					 
					 tutorial.launchEnd();
				 }
			 }
			 if (shockwave_counter > 300)
			 {
				 this.shockwave_active = false;
				 shockwave_counter = 0;
			 }
		}
	}

	/**
	 * Calls obliterate on every live object in the enemy and boss pools and in most of the pickup
	 * pools.
	 */
	public void obliterate()
	{
		for (int i = 0; i < EraserArray.length; i++)
		{
			if ((EraserArray[i] != null) && EraserArray[i].inuse)
			{
				EraserArray[i].obliterate();
			}
		}

		for (int i = 0; i < RobotArray.length; i++)
		{
			if ((RobotArray[i] != null) && RobotArray[i].inuse)
			{
				RobotArray[i].obliterate();
			}
		}
		for (int i = 0; i < PencilArray.length; i++)
		{
			if ((PencilArray[i] != null) && PencilArray[i].inuse)
			{
				PencilArray[i].obliterate();
			}
			
		}
		for (int i = 0; i < BoarArray.length; i++)
		{
			if ((BoarArray[i] != null) && BoarArray[i].inuse)
			{
				BoarArray[i].obliterate();
			}
		}
		
		
		for (int i = 0; i < BonusattackArray.length; i++)
		{
			if ((BonusattackArray[i] != null) && BonusattackArray[i].inuse)
			{
				BonusattackArray[i].obliterate();
			}
		}
		for (int i = 0; i < BonusspeedArray.length; i++)
		{
			if ((BonusspeedArray[i] != null) && BonusspeedArray[i].inuse)
			{
				BonusspeedArray[i].obliterate();
			}
		}
		for (int i = 0; i < BonusmovementArray.length; i++)
		{
			if ((BonusmovementArray[i] != null) && BonusmovementArray[i].inuse)
			{
				BonusmovementArray[i].obliterate();
			}
		}
		for (int i = 0; i < BonusgodArray.length; i++)
		{
			if ((BonusgodArray[i] != null) && BonusgodArray[i].inuse)
			{
				BonusgodArray[i].obliterate();
			}
		}
		for (int i = 0; i < BonushealthArray.length; i++)
		{
			if ((BonushealthArray[i] != null) && BonushealthArray[i].inuse)
			{
				BonushealthArray[i].obliterate();
			}
		}
		
		for (int i = 0; i < OverallsArray.length; i++)
		{
			if ((OverallsArray[i] != null) && OverallsArray[i].inuse)
			{
				OverallsArray[i].obliterate();
			}
		}
		
		for (int i = 0; i < SpiderArray.length; i++)
		{
			if ((SpiderArray[i] != null) && SpiderArray[i].inuse)
			{
				SpiderArray[i].obliterate();
			}
		}
		

		
		for (int i = 0; i < Stage1BossArray.length; i++)
		{
			if ((Stage1BossArray[i] != null) && Stage1BossArray[i].inuse)
			{
				Stage1BossArray[i].obliterate();
			}
			
		}
		
		for (int i = 0; i < Stage2BossArray.length; i++)
		{
			if ((Stage2BossArray[i] != null) && Stage2BossArray[i].inuse)
			{
				Stage2BossArray[i].obliterate();
			}
			
		}
		
		for (int i = 0; i < Stage3BossArray.length; i++)
		{
			if ((Stage3BossArray[i] != null) && Stage3BossArray[i].inuse)
			{
				Stage3BossArray[i].obliterate();
			}
			
		}

		
		for (int i = 0; i < FBossArray.length; i++)
		{
			if ((FBossArray[i] != null) && FBossArray[i].inuse)
			{
				FBossArray[i].obliterate();
			}
			
		}
	}
	
	/**
	 * Tilt neutral position loaded from the accelx and accely preferences.
	 */
	public float acceloffsetx;
	public float acceloffsety;
	
	public boolean redout;
	public float redout_counter;
	int bosshpdiv;
	
	/**
	 * When set, the joystick is hidden and the sensor listener updates ax and ay.
	 */
	public boolean accelmode = false;
	
	/**
	 * Frame counters for the player and crane fire cooldowns.
	 */
	public int shootcd,craneshootcd;
	
	public PlayerBullet bullet2;
	
	Timer timer;
	
	/**
	 * Assigned outside this class. It must exist before the first Init, because the InitStage
	 * methods read its score.
	 */
	public Score scoremanager;
	/**
	 * GL handle that surfaceDestroyed passes to kill_and_free. A null handle skips freeing
	 * sprites.
	 */
	GL10 GL;
	
	//achievements logged during this session, reported on exit
	ArrayList<AchievementLog> aLogs;
	
	/**
	 * Sends a boss-kill event with stage, remaining health, upgrades, stage and session seconds,
	 * boss fight seconds, score, coins and frame rate. Example: a score of 5200 after starting the
	 * stage at 3000 reports "2200 stage, 5200 total".
	 */
	public void bossDeathEvent()
	{
		SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		HashMap<String,String> params = new HashMap<String,String>();
		
		String upgradeStatus = new String(String.valueOf(gValues.getFloat("playerSpeed", 10.0f))+" "+
				String.valueOf(gValues.getInt("playerAttack", 1))+" "+
				String.valueOf(gValues.getInt("playerHealth", 1))+" "+
				String.valueOf(gValues.getInt("playerFireRate", 1))+" "+
				String.valueOf(gValues.getInt("playerDefense", 1)));
		
		params.put("BossNum",String.valueOf(currentstage));
		params.put("Health",String.valueOf(player.hp));
		params.put("UpgradeStatus",upgradeStatus);
		params.put("GodEnabled",String.valueOf( gValues.getBoolean("godmode", false)?1:0 ));
		params.put("CurrentWeapon", String.valueOf(gValues.getInt("currentWeapon", 1)));
		params.put("TimeStatus",String.valueOf((System.currentTimeMillis() - pauseTime - startTimeThisStage)/1000)+" stage, "+String.valueOf((System.currentTimeMillis() - pauseTime - startTime)/1000)+" session");
		params.put("BossTime",String.valueOf((System.currentTimeMillis() - bossStartTime)/1000));
		params.put("ScoreStatus",String.valueOf(scoremanager.currentscore() - scorePreviousStages)+" stage, "+String.valueOf(scoremanager.currentscore())+" total");
		params.put("CoinStatus",String.valueOf(coinsThisStage*10)+" stage, "+String.valueOf(scoremanager.coinscollected*10)+" total");
		params.put("FrameRate",String.valueOf(framecounter/((System.currentTimeMillis() - startTime - pauseTime)/1000d)));
		
		FlurryAgent.onEvent("BossKill", params);
	}
	public int scorePreviousStages;
	/**
	 * ax and ay are readings with offsets removed. mAccelX and mAccelY are those readings minus a
	 * slow running average.
	 */
	public double ax, ay, mAccelX = 0, mAccelY = 0;
	/**
	 * Running low-pass averages of the x and y readings.
	 */
	double[] accel;
	/**
	 * Records the achievement name, stage and unpaused seconds. Events are sent later, in
	 * kill_and_free.
	 */
	public void logAchievement(String name) {
		aLogs.add(new AchievementLog(name,currentstage, (System.currentTimeMillis() - startTime - pauseTime)/1000));
	}
	/**
	 * Builds one achievement event from a log entry plus lifetime stats read fresh from
	 * preferences.
	 */
	public void achievementEvent(AchievementLog log) {
		SharedPreferences mPrefs = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("AchievementName",log.name);
		params.put("Stage", String.valueOf(log.stage));
		params.put("SessionTime", String.valueOf(log.sessionTime));
		String upgradeStatus = new String(String.valueOf(mPrefs.getFloat("playerSpeed", 10.0f))+" "+
				String.valueOf(mPrefs.getInt("playerAttack", 1))+" "+
				String.valueOf(mPrefs.getInt("playerHealth", 1))+" "+
				String.valueOf(mPrefs.getInt("playerFireRate", 1))+" "+
				String.valueOf(mPrefs.getInt("playerDefense",	1)));
		params.put("UpgradeStatus", upgradeStatus);
		params.put("Farthest", String.valueOf(mPrefs.getInt("farthestStage", 1)));
		params.put("FarthestTime", String.valueOf(mPrefs.getLong("longestTime", 0)));
		params.put("HighScore",String.valueOf(mPrefs.getInt("highScore",0)));
		params.put("PlayCount",String.valueOf(mPrefs.getInt("playCount", 0))+" ("+String.valueOf(mPrefs.getInt("numResets", 0))+" resets)");
		params.put("PlayTime",String.valueOf(mPrefs.getLong("playTime", 0)));
		FlurryAgent.onEvent("Achievement", params);
	}
	/**
	 * Ends the session: saves achievements, sends and clears logged achievement events, stops
	 * sensor updates, marks the thread TERMINATED, frees sprites when both allocator and handle
	 * exist, and stops and frees sound. Both gldraw and surfaceDestroyed call it, and clearing the
	 * logs means a second call sends no duplicates.
	 */
	public void kill_and_free(GL10 gl) {
		
		((ApplicationEx) ((Activity)context).getApplication()).mAchievements.saveAchievements();
		
		for (AchievementLog l : aLogs)
		{
			achievementEvent(l);
		}
		aLogs.clear();
		mSensorManager.unregisterListener(mSensorAccelerometer);
		thread.state = ShooterThread.TERMINATED;
		if (balloc != null)
		if (gl != null)
		{
			balloc.free(gl);
		}
		
		soundmanager.stop_all();
		soundmanager.free_all();
	}
	/**
	 * Writes one value with commit, which returns only after storing. The same pattern is used for
	 * booleans and longs below.
	 */
	public void addIntToPrefs(String name, int i) {
		SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = gValues.edit();
		editor.putInt(name, i);
		editor.commit();
	}
	public void addBooleanToPrefs(String name, boolean i) {
		SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = gValues.edit();
		editor.putBoolean(name, i);
		editor.commit();
	}

	public void addLongToPrefs(String name, long l)
	{
		SharedPreferences gValues = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = gValues.edit();
		editor.putLong(name, l);
		editor.commit();
	}
	
	
	/**
	 * Left empty; tilt arrives through the older listener registered in InitView.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
	}
	
	/**
	 * Weight of each new reading in the running average, 1% per sample.
	 */
	public float kFilteringFactor = 0.01f;
	private SensorManager mSensorManager;
	/**
	 * Stays true until gldraw ends calibration after 2.5 s, turning the sums into averages.
	 */
	public boolean calibrate = true;
	public double calibrateTimer = 3000;
	public double axOffset = 0, ayOffset = 0;
	/**
	 * calibrateCounter counts the readings summed while calibrating. accelReset counts filtered
	 * samples until the filter restarts.
	 */
	public int calibrateCounter= 0, accelReset = 0;
	
	private final SensorListener mSensorAccelerometer = new SensorListener() {  
	    
	    // After calibration, readings apply only in tilt mode and while not paused, or after game
	    // over.
	    public void onSensorChanged(int sensor, float[] values) {
	        //accumulate readings while calibrating, averaged later in gldraw
	        if (calibrate)
	        {
	        	axOffset += values[0];
	        	ayOffset += values[1];
	        	calibrateCounter++;
	        }
	        else
	        	if (thread != null)
	        		if (accelmode && (isGameOver || (thread.state != ShooterThread.PAUSED)))
	        		{
	        			// Example: raw x 3.0, saved offset 0.5 and calibrated offset 1.5 give ax
	        			// 1.0.
	        			ax = values[0] - acceloffsetx -axOffset;
	        			ay = values[1] - acceloffsety -ayOffset;
	        			System.out.println("AX: "+values[0]);
	        			System.out.println("AY: "+values[1]);
	        			
	        			if (accelReset < 75)
	        			{
		        			// The average is 0.01*ax + 0.99*average. Example: average 0 and ax 1.0
		        			// give 0.01, so mAccelX is 0.99.
		        			accel[0] = (ax * kFilteringFactor + accel[0] * (1.0f - kFilteringFactor));
		        			accel[1] = (ay * kFilteringFactor + accel[1] * (1.0f - kFilteringFactor));
		        			
		        			mAccelX = ax - accel[0];
		        			mAccelY = ay - accel[1];
		        			
		        			accelReset++;
	        			}
	        			else
	        			{
	        				// After 75 filtered samples, the next one resets both averages to 0
	        				// and passes the offset-corrected reading through unfiltered.
	        				accel[0] = 0;
	        				accel[1] = 0;
	        				mAccelX = ax;
	        				mAccelY = ay;
	        				
	        				accelReset = 0;
	        			}
	        		}
	    }

	    public void onAccuracyChanged(int sensor, int accuracy) {
	    }   
	};
 

	/**
	 * Pool of input objects used to pass input events from the
	 * GUI thread to the game thread.
	 */
	private ArrayBlockingQueue<InputObject> inputObjectPool;
	/**
	 * Create the pool of input objects. The number of input objects
	 * is chosen to allow a fast GUI to pass input events to a slower
	 * game thread without allocating an unlimited number of input
	 * objects.
	 */
	private void createInputObjectPool() {
		// Each object keeps a reference to this queue. Capacity and fill are both 30, so the
		// initial adds never fail.
		inputObjectPool = new ArrayBlockingQueue<InputObject>(30);
		for(int i = 0; i < 30; i ++) {
			inputObjectPool.add(new InputObject(inputObjectPool));
		}
	}
	
}
