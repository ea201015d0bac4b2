/*
 * Loads the game's drawable resources into OpenGL textures through sv.renderer.loadBitmap and
 * wraps each returned texture id in a GLSprite with a fixed draw width and height, keeping the
 * results in public fields and arrays that other game code reads directly. The constructor first
 * creates the single sprites and allocates every frame array at a fixed length, then calls the
 * per-group init methods, which fill those arrays index by index. A few sprites are stored on the
 * ShooterView instead of on this class. free later passes the texture names of these sprites, plus
 * the score manager's sprites held on the view, to glDeleteTextures, so it expects the constructor
 * to have finished and the context that created the textures to be current.
 */
package com.prisaro.doodleassault.game;

import com.prisaro.doodleassault.R;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * One instance owns the textures created while its constructor runs; nothing here reloads them,
 * and free does not clear the fields, so after free the fields still point at GLSprites whose
 * texture names have been handed to glDeleteTextures.
 */
public class BitmapAllocator {
	
	/**
	 * The view supplies three things here: the renderer whose loadBitmap creates each texture, the
	 * width and height used for the background sprites, and the fields that receive the background
	 * and control-selection sprites. free reads those same fields, and sv.scoremanager, back
	 * through this reference.
	 */
	ShooterView sv;
	
	/**
	 * gl is passed to every loadBitmap call, so construction has to happen where that GL object
	 * can create textures. sv.renderer must already be set, and sv.width and sv.height must hold
	 * their final values, because the two background sprites are sized from whatever those fields
	 * contain at this moment.
	 */
	public BitmapAllocator(ShooterView sv, GL10 gl) {
		this.sv = sv;
		
		//load player bitmaps
		this.player = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.plane), 128, 128, sv);
		// Each player variant calls loadBitmap with its own drawable at 128x128, so the eight
		// variants occupy eight separate texture names, and free releases each one through the
		// single-sprite overload of deleteSprite.
		this.playerdown = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.planedown), 128, 128, sv);
		this.godplayer = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.godmode), 128, 128, sv);
		this.godplayerdown = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.godmodedown), 128, 128, sv);
		this.damageplayer = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.attackdamage), 128, 128, sv);
		this.damageplayerdown = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.attackdamagedown), 128, 128, sv);
		this.goddamageplayer = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.godattackdamage), 128, 128, sv);
		this.goddamageplayerdown = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.godattackdamagedown), 128, 128, sv);
		// The crane sprite is 64x64, half the width and height of the player sprites above.
		this.crane = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.crane), 64, 64, sv);
		
		//load enemy bitmaps
		this.spider = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.spider), 32, 32, sv);
		// The three spider colours are three separate drawables at the same 32x32 size, so code
		// can switch between them without changing a drawn size.
		this.redspider = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redspider), 32, 32, sv);
		this.bluespider = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bluespider), 32, 32, sv);
		this.pencil = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pencil), 64, 64, sv);
		// The eraser is the only non-square sprite in this enemy group: 64 wide and 32 high, while
		// pencil is 64x64 and the spiders are 32x32.
		this.eraser = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraser), 64, 32, sv);
		
		// This single texture id is shared by both background sprites, so the lined-paper drawable
		// goes through loadBitmap only once for the pair.
		int textureID = sv.renderer.loadBitmap(gl, R.drawable.linedpaperbg);
		// Both background sprites take sv.width by sv.height at this moment; they share texture,
		// width and height and differ only as separate GLSprite objects.
		sv.BackgroundImage = new GLSprite(textureID,sv.width,sv.height, sv);
		sv.BackgroundImage2 = new GLSprite(textureID,sv.width,sv.height, sv);
		// textureID is reassigned here to the how-to image's texture before chooseControlBG is
		// built; its 480x320 size is also the one given to whiteflash, low_hp and warning.
		textureID = sv.renderer.loadBitmap(gl, R.drawable.howto);
		// chooseControlBG is written onto the view rather than onto this class, yet free still
		// deletes it, since this constructor is where it is built.
		sv.chooseControlBG = new GLSprite(textureID,480,320, sv);
		// selectAccel and selectControl each make their own loadBitmap call for the same
		// select_button drawable instead of sharing one id the way the backgrounds do, and free
		// deletes each of them separately.
		sv.selectAccel = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.select_button), 128, 64, sv);
		sv.selectControl = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.select_button), 128, 64, sv);

		//load miscellaneous
		this.ring = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ring), 32, 32, sv);
		// The bullet sprites use two sizes: penbullet and planebulletex are 32x32, while ebullet
		// and planebullet are 16x16.
		this.penbullet = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.penbullet), 32, 32, sv);
		this.ebullet = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ebullet), 16, 16, sv);
		// The explosion sprite is 64x64, the same as pencil and crane.
		this.explosion = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.explosion), 64, 64, sv);
		this.planebullet = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.planebullet), 16, 16, sv);
		// planebulletex doubles planebullet's 16x16 to 32x32, each from its own drawable.
		this.planebulletex = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.planebulletex), 32, 32, sv);

		// Both coloured single bullets are 16x16 images; their animated star and paper-ball frames
		// are loaded separately by blackBulletInit.
		this.planeBlackBullet = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.black), 16, 16, sv);
		this.planeGoldBullet = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.gold), 16, 16, sv);
		// Only the arrays are allocated here; starbulletInit fills them later in this constructor,
		// and until then every slot is null. Star sets are 4 long and paper-ball sets 8 long,
		// which matches starbulletInit writing indices 0 to 3 and 0 to 7.
		this.planeredstar = new GLSprite[4];
		this.planebluestar = new GLSprite[4];
		this.planepaperball = new GLSprite[8];
		
		// The black and gold sets keep the same lengths as the red, blue and plain sets, 4 for
		// stars and 8 for paper balls, and blackBulletInit fills all four arrays.
		this.planeBlackStar = new GLSprite[4];
		this.planeGoldStar = new GLSprite[4];
		this.planeBlackPaperBall = new GLSprite[8];
		this.planeGoldPaperBall = new GLSprite[8];
		
		// The coin and its three text sprites are all 32x32; each text sprite loads a different
		// drawable, and which one is shown is decided outside this class.
		this.coin = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.coin), 32, 32, sv);
		this.cointext = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ui_coin_10), 32, 32, sv);
		this.cointextEasy = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ui_coin_5), 32, 32, sv);
		this.cointextEndless = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ui_coin_2), 32, 32, sv);
		// craneboost is 64x64, while cranetext below is 64 wide and 32 high.
		this.craneboost = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.craneboost), 64, 64, sv);
		this.cranetext = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.plus300), 64, 32, sv);
		
		//load hp circle
		this.hpcircle = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.hpcircle), 128, 128, sv);
		this.hpbg = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.hpbg), 256, 64, sv);
		// redbar, greenbar and cranebar are 8x8, the smallest size given to any sprite here.
		this.redbar = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.paint_red), 8, 8, sv);
		this.greenbar = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.paint_green), 8, 8, sv);
		// The joystick is 64x64, the pause button 32x32 and the shockwave 64x64, each from its own
		// drawable.
		this.joystick = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.joystick), 64, 64, sv);
		this.pausebutton = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pausebutton), 32, 32, sv);
		this.shockwave = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shockwave), 64, 64, sv);
		this.cranebar = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.paint_blue), 8, 8, sv);
		// cranesymbol is 32x32, four times the side of the 8x8 cranebar loaded just before it.
		this.cranesymbol = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.craneboostbar), 32, 32, sv);
		
		//load flash
		this.whiteflash = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.paint_white), 480, 320, sv);
		this.low_hp = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.low_hp), 480, 320, sv);
		
		// The two arrow sprites are 128x128 and use separate drawables for the down and left
		// directions.
		this.arrowgreendown = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.arrowsgreen_down), 128, 128, sv);
		this.arrowgreenleft = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.arrowsgreen_left), 128, 128, sv);

		//--------------------------ANIMATIONS-------------------------//
		
		//load eraser
		this.eanim = new GLSprite[7];
		this.ehit = new GLSprite[7];
		
		//load pencil
		this.panim = new GLSprite[8];
		this.phit = new GLSprite[8];
		
		//load robot
		this.ranim = new GLSprite[4];
		this.rhit = new GLSprite[4];
		
		//load ratt
		this.rattstart = new GLSprite[3];
		this.rattmiddle = new GLSprite[13];
		this.rattend = new GLSprite[3];
		// rattup and rattdown are both 5 long, one slot per boltup or boltdown drawable.
		this.rattup= new GLSprite[5];
		this.rattdown = new GLSprite[5];
		
		//load bonuses
		this.bonusmovementanim = new GLSprite[5];
		this.bonusmovementflame = new GLSprite[2];
		this.bonusmovementsmoke = new GLSprite[2];
		this.bonusattackanim = new GLSprite[6];
		this.bonusspeedanim = new GLSprite[4];
		this.bonusdestroyallanim = new GLSprite[6];
		this.bonusdestroyallburst = new GLSprite[2];
		this.bonusgodanim = new GLSprite[6];
		this.bonushealthanim = new GLSprite[4];
		// The health group uses three arrays, 4, 3 and 3 long, and the full-health group repeats
		// those same lengths.
		this.bonushealthdestroyanim = new GLSprite[3];
		this.bonushealthtext = new GLSprite[3];
		this.bonusfullhealthanim = new GLSprite[4];
		this.bonusfullhealthdestroyanim = new GLSprite[3];
		this.bonusfullhealthtext = new GLSprite[3];
		
		//load boar
		this.banim = new GLSprite[4];
		this.bhit = new GLSprite[4];
		this.tusk = new GLSprite[1];
		
		//load overalls
		this.oanim = new GLSprite[7];
		this.ohit = new GLSprite[7];
		this.oheadless = new GLSprite[7];

		//load spider
		this.s_up_left_anim = new GLSprite[3];
		this.s_up_left_hit = new GLSprite[3];
		this.s_up_right_anim = new GLSprite[3];
		this.s_up_right_hit = new GLSprite[3];
		this.s_down_left_anim = new GLSprite[3];
		this.s_down_left_hit = new GLSprite[3];
		this.s_down_right_anim = new GLSprite[3];
		this.s_down_right_hit = new GLSprite[3];

		// stage1anim and stage1hit are 8 long, stage1weapon 7 and stage1weapon2 6, matching the
		// indices stage1bossInit writes.
		this.stage1anim =  new GLSprite[8];
		this.stage1hit =  new GLSprite[8];
		this.stage1weapon = new GLSprite[7];
		this.stage1weapon2 = new GLSprite[6];
		
		// stage2anim and stage2hit are 7 long; stage2weapon's 4 slots are filled by four sprites
		// over one shared texture.
		this.stage2anim = new GLSprite[7];
		this.stage2hit = new GLSprite[7];
		this.stage2weapon = new GLSprite[4];
		// The stalactite arrays and the twelve two-digit s arrays each hold exactly one sprite;
		// stage2bossInit writes only slot 0 of each.
		this.stalactite1 = new GLSprite[1];
		this.stalactite2 = new GLSprite[1];
		this.stalactite3 = new GLSprite[1];
		this.s11 = new GLSprite[1];
		this.s12 = new GLSprite[1];
		this.s13 = new GLSprite[1];
		this.s14 = new GLSprite[1];
		this.s21 = new GLSprite[1];
		this.s22 = new GLSprite[1];
		this.s23 = new GLSprite[1];
		this.s24 = new GLSprite[1];
		this.s31 = new GLSprite[1];
		this.s32 = new GLSprite[1];
		this.s33 = new GLSprite[1];
		this.s34 = new GLSprite[1];
		
		// The six stage-three arrays are 3 long, and only the up-right and down-right directions
		// get a hit array.
		this.stage3downleftanim = new GLSprite[3];
		this.stage3upleftanim = new GLSprite[3];
		this.stage3downrightanim = new GLSprite[3];
		this.stage3downrighthit = new GLSprite[3];
		this.stage3uprightanim = new GLSprite[3];
		this.stage3uprighthit = new GLSprite[3];
		// tinyspider is a single 32x32 sprite loaded right here, not in stage3bossInit, though
		// free deletes it alongside the stage-three arrays.
		this.tinyspider = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tinyspider), 32, 32, sv);
		
		// The final boss arrays are 14, 6 and 9 long; spikes, beam1 and beam2 are one-element
		// arrays, the three fireball sets are 5 each, acid is 9, beam_prep 13 and meteor 8.
		this.final_anim = new GLSprite[14];
		this.final_attack1 = new GLSprite[6];
		this.final_attack2 = new GLSprite[9];
		this.spike1 = new GLSprite[1];
		this.spike2 = new GLSprite[1];
		this.spike3 = new GLSprite[1];
		this.fireball1 = new GLSprite[5];
		this.fireball2 = new GLSprite[5];
		this.fireball3 = new GLSprite[5];
		this.acid = new GLSprite[9];
		this.beam_prep = new GLSprite[13];
		this.beam1 = new GLSprite[1];
		this.beam2 = new GLSprite[1];
		this.meteor = new GLSprite[8];
		
		// These calls must come after all the allocations above, because each init method writes
		// into arrays by index, and calling one earlier would throw NullPointerException on a
		// still-null array. Their order among themselves does not matter for the arrays: no init
		// method reads a field that another one fills.
		blackBulletInit(gl);
		starbulletInit(gl);
		eraserInit(gl);
		pencilInit(gl);
		robotInit(gl);
		boarInit(gl);
		overallsInit(gl);
		spiderInit(gl);
		
		// bonusmonstersInit fills all fourteen bonus arrays in a single call.
		bonusmonstersInit(gl);
		
		// The three stage boss init methods fill disjoint sets of arrays, each allocated above.
		stage1bossInit(gl);
		stage2bossInit(gl);
		stage3bossInit(gl);

		// final_boss_init also creates the single warning sprite, so warning stays null until this
		// last call returns.
		final_boss_init(gl);
	}
	
	/**
	 * Fills four arrays: black paper-ball frames (8), black star frames (4), gold paper-ball
	 * frames (8) and gold star frames (4), all at 16x16. Slot i holds the drawable numbered i+1,
	 * so blackball1 lands at index 0 and blackball8 at index 7.
	 */
	public void blackBulletInit(GL10 gl){
		planeBlackPaperBall[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball1), 16, 16, sv);
		planeBlackPaperBall[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball2), 16, 16, sv);
		planeBlackPaperBall[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball3), 16, 16, sv);
		planeBlackPaperBall[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball4), 16, 16, sv);
		planeBlackPaperBall[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball5), 16, 16, sv);
		planeBlackPaperBall[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball6), 16, 16, sv);
		planeBlackPaperBall[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball7), 16, 16, sv);
		planeBlackPaperBall[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.blackball8), 16, 16, sv);
		
		// The black star set uses drawables black1 to black4, while the single planeBlackBullet in
		// the constructor uses the drawable named black.
		planeBlackStar[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.black1), 16, 16, sv);
		planeBlackStar[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.black2), 16, 16, sv);
		planeBlackStar[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.black3), 16, 16, sv);
		planeBlackStar[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.black4), 16, 16, sv);
		
		// The gold paper-ball frames are loaded at 16x16, the same size as every other frame set
		// in this method.
		planeGoldPaperBall[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold1), 16, 16, sv);
		planeGoldPaperBall[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold2), 16, 16, sv);
		planeGoldPaperBall[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold3), 16, 16, sv);
		planeGoldPaperBall[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold4), 16, 16, sv);
		planeGoldPaperBall[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold5), 16, 16, sv);
		planeGoldPaperBall[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold6), 16, 16, sv);
		planeGoldPaperBall[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold7), 16, 16, sv);
		planeGoldPaperBall[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.biggold8), 16, 16, sv);
		
		// The gold star set mirrors the black one: four 16x16 frames from gold1 to gold4, separate
		// from the single planeGoldBullet.
		planeGoldStar[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.gold1), 16, 16, sv);
		planeGoldStar[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.gold2), 16, 16, sv);
		planeGoldStar[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.gold3), 16, 16, sv);
		planeGoldStar[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.gold4), 16, 16, sv);
	}
	
	/**
	 * Fills the red star, blue star and paper-ball frame arrays at 16x16, each slot i from the
	 * drawable numbered i+1, so redstar4 goes to index 3 and ball8 to index 7.
	 */
	public void starbulletInit(GL10 gl){
		planeredstar[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redstar1), 16, 16, sv);
		planeredstar[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redstar2), 16, 16, sv);
		planeredstar[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redstar3), 16, 16, sv);
		planeredstar[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redstar4), 16, 16, sv);
		
		planebluestar[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bluestar1), 16, 16, sv);
		planebluestar[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bluestar2), 16, 16, sv);	
		planebluestar[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bluestar3), 16, 16, sv);
		planebluestar[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bluestar4), 16, 16, sv);
				
		// planepaperball needs all eight slots set, because free passes every element to getName
		// and a null slot would throw there.
		planepaperball[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball1), 16, 16, sv);
		planepaperball[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball2), 16, 16, sv);
		planepaperball[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball3), 16, 16, sv);
		planepaperball[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball4), 16, 16, sv);
		planepaperball[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball5), 16, 16, sv);
		planepaperball[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball6), 16, 16, sv);
		planepaperball[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball7), 16, 16, sv);
		planepaperball[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ball8), 16, 16, sv);
	}
	
	/**
	 * Fills the eraser frames and their red hit frames at 128x128, with ehit[i] loaded from the
	 * red drawable matching eanim[i]. Because both arrays are 7 long, code can switch from one
	 * array to the other while keeping the current frame index.
	 */
	public void eraserInit(GL10 gl){
		eanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat1), 128, 128, sv);
		eanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat2), 128, 128, sv);
		eanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat3), 128, 128, sv);
		eanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat4), 128, 128, sv);
		eanim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat5), 128, 128, sv);
		eanim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat6), 128, 128, sv);
		eanim[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbat7), 128, 128, sv);
		
		// Hit frames come from the eraserbatred drawables, index for index with the normal frames
		// above.
		ehit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred1), 128, 128, sv);
		ehit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred2), 128, 128, sv);
		ehit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred3), 128, 128, sv);
		ehit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred4), 128, 128, sv);
		ehit[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred5), 128, 128, sv);
		ehit[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred6), 128, 128, sv);
		ehit[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.eraserbatred7), 128, 128, sv);
	}
	
	/**
	 * Same pairing as eraserInit, with eight frames: phit[i] is the red counterpart of panim[i],
	 * all 128x128.
	 */
	public void pencilInit(GL10 gl){
		panim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp1), 128, 128, sv);
		panim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp2), 128, 128, sv);
		panim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp3), 128, 128, sv);
		panim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp4), 128, 128, sv);
		panim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp5), 128, 128, sv);
		panim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp6), 128, 128, sv);
		panim[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp7), 128, 128, sv);
		panim[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.pwasp8), 128, 128, sv);
		
		phit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp1), 128, 128, sv);
		phit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp2), 128, 128, sv);
		phit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp3), 128, 128, sv);
		phit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp4), 128, 128, sv);
		phit[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp5), 128, 128, sv);
		phit[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp6), 128, 128, sv);
		phit[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp7), 128, 128, sv);
		phit[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redwasp8), 128, 128, sv);
	}
	
	/**
	 * Besides the four robot frames and their hit frames, this method fills all five ratt arrays,
	 * so every one of them stays null until it runs.
	 */
	public void robotInit(GL10 gl){
		ranim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robot1), 128, 128, sv);
		ranim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robot2), 128, 128, sv);
		ranim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robot3), 128, 128, sv);
		ranim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robot4), 128, 128, sv);
		
		rhit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robotred1), 128, 128, sv);
		rhit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robotred2), 128, 128, sv);
		rhit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robotred3), 128, 128, sv);
		rhit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.robotred4), 128, 128, sv);
		
		// rattstart holds three 128x128 frames from the rattstart drawables.
		rattstart[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattstart1), 128, 128, sv);
		rattstart[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattstart2), 128, 128, sv);
		rattstart[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattstart3), 128, 128, sv);
		
		// rattmiddle frames are all 128 high, but their widths vary: frames 1 to 3 are 128 wide,
		// frames 4 to 6 and 8 to 11 are 256, frame 7 is 512, frame 12 is 128 and frame 13 is 64.
		rattmiddle[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle1), 128, 128, sv);
		rattmiddle[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle2), 128, 128, sv);
		rattmiddle[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle3), 128, 128, sv);
		rattmiddle[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle4), 256, 128, sv);
		rattmiddle[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle5), 256, 128, sv);
		rattmiddle[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle6), 256, 128, sv);
		rattmiddle[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle7), 512, 128, sv);
		rattmiddle[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle8), 256, 128, sv);
		rattmiddle[8] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle9), 256, 128, sv);
		rattmiddle[9] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle10), 256, 128, sv);
		rattmiddle[10] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle11), 256, 128, sv);
		rattmiddle[11] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle12), 128, 128, sv);
		rattmiddle[12] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattmiddle13), 64, 128, sv);
		
		// rattend holds three 128x128 frames, the same size as rattstart.
		rattend[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattend1), 128, 128, sv);
		rattend[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattend2), 128, 128, sv);
		rattend[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.rattend3), 128, 128, sv);
		
		// rattup and rattdown each hold five 32x32 frames, from the boltup and boltdown drawables
		// respectively.
		rattup[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltup1), 32, 32, sv);
		rattup[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltup2), 32, 32, sv);
		rattup[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltup3), 32, 32, sv);
		rattup[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltup4), 32, 32, sv);
		rattup[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltup5), 32, 32, sv);
		
		rattdown[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltdown1), 32, 32, sv);
		rattdown[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltdown2), 32, 32, sv);
		rattdown[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltdown3), 32, 32, sv);
		rattdown[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltdown4), 32, 32, sv);
		rattdown[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boltdown5), 32, 32, sv);
	}
	
	/**
	 * Loads four 128x128 boar frames and their red hit frames index for index, plus the single
	 * tusk sprite.
	 */
	public void boarInit(GL10 gl){
		banim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boar1), 128, 128, sv);
		banim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boar2), 128, 128, sv);
		banim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boar3), 128, 128, sv);
		banim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.boar4), 128, 128, sv);
		
		bhit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redboar1), 128, 128, sv);
		bhit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redboar2), 128, 128, sv);
		bhit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redboar3), 128, 128, sv);
		bhit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redboar4), 128, 128, sv);
		
		// tusk uses only slot 0 of its one-element array, at 32x32.
		tusk[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tusks), 32, 32, sv);
	}
	
	/**
	 * Fills three 7-frame arrays, all 128x128, and creates the two single head sprites that the
	 * constructor does not allocate.
	 */
	public void overallsInit(GL10 gl){
		oanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls1), 128, 128, sv);
		oanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls2), 128, 128, sv);
		oanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls3), 128, 128, sv);
		oanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls4), 128, 128, sv);
		oanim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls5), 128, 128, sv);
		oanim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls6), 128, 128, sv);
		oanim[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls7), 128, 128, sv);
		
		// oheadless frames come from the body drawables, and share oanim's length so a frame index
		// carries over between the two.
		oheadless[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body1), 128, 128, sv);
		oheadless[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body2), 128, 128, sv);
		oheadless[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body3), 128, 128, sv);
		oheadless[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body4), 128, 128, sv);
		oheadless[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body5), 128, 128, sv);
		oheadless[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body6), 128, 128, sv);
		oheadless[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.body7), 128, 128, sv);
		
		// ohit loads the same overalls drawables as oanim, through separate loadBitmap calls, and
		// free deletes ohit and oanim as two separate arrays.
		ohit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls1), 128, 128, sv);
		ohit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls2), 128, 128, sv);
		ohit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls3), 128, 128, sv);
		ohit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls4), 128, 128, sv);
		ohit[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls5), 128, 128, sv);
		ohit[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls6), 128, 128, sv);
		ohit[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.overalls7), 128, 128, sv);
		
		// The two head sprites are single 128x128 sprites from the launch drawables; free deletes
		// them with the single-sprite overload.
		this.overallshead1 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.launch1), 128, 128, sv);
		this.overallshead2 = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.launch2), 128, 128, sv);
	}

	/**
	 * For each of the four directions, loads three 128x128 normal frames and then three red hit
	 * frames, with index i of a hit array matching index i of its anim array; these are four times
	 * the side of the 32x32 spider sprites.
	 */
	public void spiderInit(GL10 gl){
		s_up_left_anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_left1), 128, 128, sv);
		s_up_left_anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_left2), 128, 128, sv);
		s_up_left_anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_left3), 128, 128, sv);
		s_up_left_hit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_left_red1), 128, 128, sv);
		s_up_left_hit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_left_red2), 128, 128, sv);
		s_up_left_hit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_left_red3), 128, 128, sv);
		
		s_up_right_anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_right1), 128, 128, sv);
		s_up_right_anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_right2), 128, 128, sv);
		s_up_right_anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_right3), 128, 128, sv);
		s_up_right_hit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_right_red1), 128, 128, sv);
		s_up_right_hit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_right_red2), 128, 128, sv);
		s_up_right_hit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_up_right_red3), 128, 128, sv);
		
		s_down_left_anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_left1), 128, 128, sv);
		s_down_left_anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_left2), 128, 128, sv);
		s_down_left_anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_left3), 128, 128, sv);
		s_down_left_hit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_left_red1), 128, 128, sv);
		s_down_left_hit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_left_red2), 128, 128, sv);
		s_down_left_hit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_left_red3), 128, 128, sv);
		
		s_down_right_anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_right1), 128, 128, sv);
		s_down_right_anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_right2), 128, 128, sv);
		s_down_right_anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_right3), 128, 128, sv);		
		s_down_right_hit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_right_red1), 128, 128, sv);
		s_down_right_hit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_right_red2), 128, 128, sv);
		s_down_right_hit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s_down_right_red3), 128, 128, sv);	
	}
	
	/**
	 * Loads seven bonus groups at 128x128, except the full-health anim and destroy frames at
	 * 64x64. Some groups add extra arrays next to their main frames: flame and smoke for movement,
	 * burst for destroy-all, and destroy and text frames for both health groups.
	 */
	public void bonusmonstersInit(GL10 gl){
		//bonus monsters
		bonusattackanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shark1), 128, 128, sv);
		bonusattackanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shark2), 128, 128, sv);
		bonusattackanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shark3), 128, 128, sv);
		bonusattackanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shark4), 128, 128, sv);
		bonusattackanim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shark5), 128, 128, sv);
		bonusattackanim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.shark6), 128, 128, sv);
		
		bonusspeedanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.hummingbird1), 128, 128, sv);
		bonusspeedanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.hummingbird2), 128, 128, sv);
		bonusspeedanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.hummingbird3), 128, 128, sv);
		bonusspeedanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.hummingbird4), 128, 128, sv);
		
		bonusmovementanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.squid1), 128, 128, sv);
		bonusmovementanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.squid2), 128, 128, sv);
		bonusmovementanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.squid3), 128, 128, sv);
		bonusmovementanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.squid4), 128, 128, sv);
		bonusmovementanim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.squid5), 128, 128, sv);
		// The flame and smoke arrays have two frames each and are filled alongside
		// bonusmovementanim in this group.
		bonusmovementflame[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.flames1), 128, 128, sv);
		bonusmovementflame[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.flames2), 128, 128, sv);
		bonusmovementsmoke[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.speedup), 128, 128, sv);
		bonusmovementsmoke[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.speedupdown), 128, 128, sv);
		
		bonusdestroyallanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.balloon1), 128, 128, sv);
		bonusdestroyallanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.balloon2), 128, 128, sv);
		bonusdestroyallanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.balloon3), 128, 128, sv);
		bonusdestroyallanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.balloon4), 128, 128, sv);
		bonusdestroyallanim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.balloon5), 128, 128, sv);
		bonusdestroyallanim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.balloon6), 128, 128, sv);
		// The burst array has two 128x128 frames, loaded with the six destroy-all frames.
		bonusdestroyallburst[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.burst1), 128, 128, sv);
		bonusdestroyallburst[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.burst2), 128, 128, sv);
		
		bonusgodanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.phoenix1), 128, 128, sv);
		bonusgodanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.phoenix2), 128, 128, sv);
		bonusgodanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.phoenix3), 128, 128, sv);
		bonusgodanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.phoenix4), 128, 128, sv);
		bonusgodanim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.phoenix5), 128, 128, sv);
		bonusgodanim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.phoenix6), 128, 128, sv);
		
		bonushealthanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddy1), 128, 128, sv);
		bonushealthanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddy2), 128, 128, sv);
		bonushealthanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddy3), 128, 128, sv);
		bonushealthanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddy4), 128, 128, sv);
		// The health group holds 4 anim frames, 3 destroy frames and 3 text frames, all 128x128.
		bonushealthdestroyanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.poof1), 128, 128, sv);
		bonushealthdestroyanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.poof2), 128, 128, sv);
		bonushealthdestroyanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.poof3), 128, 128, sv);
		bonushealthtext[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.health1), 128, 128, sv);
		bonushealthtext[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.health2), 128, 128, sv);
		bonushealthtext[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.health3), 128, 128, sv);
		
		// Full-health anim and destroy frames are 64x64, half the side of the health group's
		// frames, while the full-health text frames below stay 128x128.
		bonusfullhealthanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddyfull1), 64, 64, sv);
		bonusfullhealthanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddyfull2), 64, 64, sv);
		bonusfullhealthanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddyfull3), 64, 64, sv);
		bonusfullhealthanim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.teddyfull4), 64, 64, sv);
		bonusfullhealthdestroyanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.fullpoof1), 64, 64, sv);
		bonusfullhealthdestroyanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.fullpoof2), 64, 64, sv);
		bonusfullhealthdestroyanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.fullpoof3), 64, 64, sv);
		bonusfullhealthtext[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.fullhealth1), 128, 128, sv);
		bonusfullhealthtext[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.fullhealth2), 128, 128, sv);
		bonusfullhealthtext[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.fullhealth3), 128, 128, sv);
	}

	/**
	 * Boss frames are 256x256, with stage1hit[i] the red version of stage1anim[i] for all eight
	 * indices.
	 */
	public void stage1bossInit(GL10 gl){
		stage1anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp1), 256, 256, sv);
		stage1anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp2), 256, 256, sv);
		stage1anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp3), 256, 256, sv);
		stage1anim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp4), 256, 256, sv);
		stage1anim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp5), 256, 256, sv);
		stage1anim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp6), 256, 256, sv);
		stage1anim[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp7), 256, 256, sv);
		stage1anim[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwasp8), 256, 256, sv);
		
		stage1hit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred1), 256, 256, sv);
		stage1hit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred2), 256, 256, sv);
		stage1hit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred3), 256, 256, sv);
		stage1hit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred4), 256, 256, sv);
		stage1hit[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred5), 256, 256, sv);
		stage1hit[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred6), 256, 256, sv);
		stage1hit[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred7), 256, 256, sv);
		stage1hit[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosspwaspred8), 256, 256, sv);
	
		// The waspbullet drawables are numbered from 0, so here the slot index equals the drawable
		// suffix, unlike the 1-based drawable names elsewhere in this class.
		stage1weapon[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_0), 64, 64, sv);
		stage1weapon[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_1), 64, 64, sv);
		stage1weapon[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_2), 64, 64, sv);
		stage1weapon[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_3), 64, 64, sv);
		stage1weapon[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_4), 64, 64, sv);
		stage1weapon[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_5), 64, 64, sv);
		stage1weapon[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.waspbullet_6), 64, 64, sv);
		
		// stage1weapon2 holds six 128x128 cutter frames.
		stage1weapon2[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.cutter1), 128, 128, sv);
		stage1weapon2[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.cutter2), 128, 128, sv);
		stage1weapon2[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.cutter3), 128, 128, sv);
		stage1weapon2[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.cutter4), 128, 128, sv);
		stage1weapon2[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.cutter5), 128, 128, sv);
		stage1weapon2[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.cutter6), 128, 128, sv);		
	}
	
	/**
	 * Stage-two boss frames are 200x200, a size no other group uses, with hit frames matching the
	 * anim frames index for index.
	 */
	public void stage2bossInit(GL10 gl){
		stage2anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat1), 200, 200, sv);
		stage2anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat2), 200, 200, sv);
		stage2anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat3), 200, 200, sv);
		stage2anim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat4), 200, 200, sv);
		stage2anim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat5), 200, 200, sv);
		stage2anim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat6), 200, 200, sv);
		stage2anim[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbat7), 200, 200, sv);
		
		stage2hit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred1), 200, 200, sv);
		stage2hit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred2), 200, 200, sv);
		stage2hit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred3), 200, 200, sv);
		stage2hit[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred4), 200, 200, sv);
		stage2hit[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred5), 200, 200, sv);
		stage2hit[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred6), 200, 200, sv);
		stage2hit[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.bosseraserbatred7), 200, 200, sv);

		// One sonar texture is shared by four sprites that draw at shrinking sizes: 64x256,
		// 48x192, 32x128 and 24x96. Each is 0.75 of the previous size, apart from the middle step,
		// and each keeps a 1:4 aspect ratio.
		int sonar = sv.renderer.loadBitmap(gl, R.drawable.sonar);
		stage2weapon[0] = new GLSprite(sonar, 64, 256, sv);
		stage2weapon[1] = new GLSprite(sonar, 48, 192, sv);
		stage2weapon[2] = new GLSprite(sonar, 32, 128, sv);
		stage2weapon[3] = new GLSprite(sonar, 24, 96, sv);
		
		// Each stalactite is one 128x128 sprite sitting alone in slot 0 of its array.
		stalactite1[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.stalactite1), 128, 128, sv);
		stalactite2[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.stalactite2), 128, 128, sv);
		stalactite3[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.stalactite3), 128, 128, sv);
		
		// The twelve s arrays each get a single 64x64 sprite from the drawable of the same name,
		// grouped here in three rows of four.
		s11[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s11), 64, 64, sv);
		s12[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s12), 64, 64, sv);
		s13[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s13), 64, 64, sv);
		s14[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s14), 64, 64, sv);
		
		s21[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s21), 64, 64, sv);
		s22[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s22), 64, 64, sv);
		s23[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s23), 64, 64, sv);
		s24[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s24), 64, 64, sv);
		
		s31[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s31), 64, 64, sv);
		s32[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s32), 64, 64, sv);
		s33[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s33), 64, 64, sv);
		s34[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.s34), 64, 64, sv);
	}
	
	/**
	 * Stage-three frames are 150x150. Only the up-right and down-right directions get red hit
	 * arrays; up-left and down-left have anim arrays only.
	 */
	public void stage3bossInit(GL10 gl){
		stage3uprightanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape451), 150, 150, sv);
		stage3uprightanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape452), 150, 150, sv);
		stage3uprightanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape453), 150, 150, sv);
		stage3uprighthit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redtape451), 150, 150, sv);
		stage3uprighthit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redtape452), 150, 150, sv);
		stage3uprighthit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redtape453), 150, 150, sv);
		
		// The up-left set has three frames and no matching hit array.
		stage3upleftanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape1351), 150, 150, sv);
		stage3upleftanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape1352), 150, 150, sv);
		stage3upleftanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape1353), 150, 150, sv);
		
		stage3downleftanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape2251), 150, 150, sv);
		stage3downleftanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape2252), 150, 150, sv);
		stage3downleftanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape2253), 150, 150, sv);
		
		// The down-right anim and hit frames pair index for index, like the up-right set.
		stage3downrightanim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape3151), 150, 150, sv);
		stage3downrightanim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape3152), 150, 150, sv);
		stage3downrightanim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tape3153), 150, 150, sv);
		stage3downrighthit[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redtape3151), 150, 150, sv);
		stage3downrighthit[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redtape3152), 150, 150, sv);
		stage3downrighthit[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.redtape3153), 150, 150, sv);
	}
	
	/**
	 * Loads the final boss frames at 512x512 (14 standing, 6 roar, 9 tail), then spikes, acid,
	 * fireballs, beam frames, the warning overlay and meteor frames.
	 */
	public void final_boss_init(GL10 gl){
		final_anim[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing1), 512, 512, sv);
		final_anim[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing2), 512, 512, sv);
		final_anim[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing3), 512, 512, sv);
		final_anim[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing4), 512, 512, sv);
		final_anim[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing5), 512, 512, sv);
		final_anim[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing6), 512, 512, sv);
		final_anim[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing7), 512, 512, sv);
		final_anim[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing8), 512, 512, sv);
		final_anim[8] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing9), 512, 512, sv);
		final_anim[9] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing10), 512, 512, sv);
		final_anim[10] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing11), 512, 512, sv);
		final_anim[11] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing12), 512, 512, sv);
		final_anim[12] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing13), 512, 512, sv);
		final_anim[13] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.standing14), 512, 512, sv);
		
		// final_attack1 holds the six roar frames, at the same 512x512 as the standing frames.
		final_attack1[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.roar1), 512, 512, sv);
		final_attack1[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.roar2), 512, 512, sv);
		final_attack1[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.roar3), 512, 512, sv);
		final_attack1[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.roar4), 512, 512, sv);
		final_attack1[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.roar5), 512, 512, sv);
		final_attack1[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.roar6), 512, 512, sv);
		
		// final_attack2 holds nine tail frames at 512x512.
		final_attack2[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail1), 512, 512, sv);
		final_attack2[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail2), 512, 512, sv);
		final_attack2[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail3), 512, 512, sv);
		final_attack2[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail4), 512, 512, sv);
		final_attack2[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail5), 512, 512, sv);	
		final_attack2[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail6), 512, 512, sv);
		final_attack2[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail7), 512, 512, sv);
		final_attack2[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail8), 512, 512, sv);
		final_attack2[8] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.tail9), 512, 512, sv);
		
		// All three spikes are given the same 128x64 size, so any difference between them comes
		// from the images themselves.
		spike1[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.largespike), 128, 64, sv);
		spike2[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.mediumspike), 128, 64, sv);
		spike3[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.smallspike), 128, 64, sv);

		// acid holds nine 128x128 frames.
		acid[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid1), 128, 128, sv);
		acid[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid2), 128, 128, sv);
		acid[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid3), 128, 128, sv);
		acid[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid4), 128, 128, sv);
		acid[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid5), 128, 128, sv);
		acid[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid6), 128, 128, sv);
		acid[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid7), 128, 128, sv);
		acid[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid8), 128, 128, sv);
		acid[8] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.acid9), 128, 128, sv);

		// Three fireball sets of five 128x128 frames each, from the upfire, midfire and downfire
		// drawables.
		fireball1[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.upfire1), 128, 128, sv);
		fireball1[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.upfire2), 128, 128, sv);
		fireball1[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.upfire3), 128, 128, sv);
		fireball1[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.upfire4), 128, 128, sv);
		fireball1[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.upfire5), 128, 128, sv);
		
		fireball2[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.midfire1), 128, 128, sv);
		fireball2[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.midfire2), 128, 128, sv);
		fireball2[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.midfire3), 128, 128, sv);
		fireball2[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.midfire4), 128, 128, sv);
		fireball2[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.midfire5), 128, 128, sv);
		
		fireball3[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.downfire1), 128, 128, sv);
		fireball3[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.downfire2), 128, 128, sv);
		fireball3[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.downfire3), 128, 128, sv);
		fireball3[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.downfire4), 128, 128, sv);
		fireball3[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.downfire5), 128, 128, sv);
		
		// beam_prep holds thirteen 256x256 frames.
		beam_prep[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray1), 256, 256, sv);
		beam_prep[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray2), 256, 256, sv);
		beam_prep[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray3), 256, 256, sv);
		beam_prep[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray4), 256, 256, sv);
		beam_prep[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray5), 256, 256, sv);
		beam_prep[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray6), 256, 256, sv);
		beam_prep[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray7), 256, 256, sv);
		beam_prep[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray8), 256, 256, sv);
		beam_prep[8] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray9), 256, 256, sv);
		beam_prep[9] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray10), 256, 256, sv);
		beam_prep[10] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray11), 256, 256, sv);
		beam_prep[11] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray12), 256, 256, sv);
		beam_prep[12] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.ray13), 256, 256, sv);

		// beam1 is 512x256 and beam2 256x256, each a single sprite in a one-element array.
		beam1[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.raybeam), 512, 256, sv);
		beam2[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.raybeam2), 256, 256, sv);
		// warning is a single 480x320 sprite rather than an array, so free deletes it through the
		// single-sprite overload.
		warning = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.warning), 480, 320, sv);
		
		// The eight meteor frames are 512x512, the same size as the final boss frames.
		meteor[0] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor1), 512, 512, sv);
		meteor[1] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor2), 512, 512, sv);
		meteor[2] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor3), 512, 512, sv);
		meteor[3] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor4), 512, 512, sv);
		meteor[4] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor5), 512, 512, sv);
		meteor[5] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor6), 512, 512, sv);
		meteor[6] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor7), 512, 512, sv);
		meteor[7] = new GLSprite(sv.renderer.loadBitmap(gl, R.drawable.meteor8), 512, 512, sv);
	}
	
	/**
	 * The single sprites below are assigned once, in the constructor or an init method; free
	 * deletes their textures but never sets these fields to null.
	 */
	public GLSprite player;
	public GLSprite playerdown;
	public GLSprite godplayer;
	public GLSprite godplayerdown;
	public GLSprite damageplayer;
	public GLSprite damageplayerdown;
	public GLSprite goddamageplayer;
	public GLSprite goddamageplayerdown;
	public GLSprite crane;
	public GLSprite spider;
	public GLSprite redspider;
	public GLSprite bluespider;
	public GLSprite pencil;
	public GLSprite eraser;
	public GLSprite ring;
	public GLSprite penbullet;
	public GLSprite ebullet;
	public GLSprite explosion;
	public GLSprite planebullet;
	public GLSprite planebulletex;
	public GLSprite planeBlackBullet; //uses no animation, just bitmap
	public GLSprite planeGoldBullet;
	public GLSprite[] planeredstar; //using for animation
	public GLSprite[] planebluestar; //using for animation
	public GLSprite[] planepaperball; //using for animation
	
	/**
	 * These arrays are 4 or 8 long and are filled only by blackBulletInit.
	 */
	public GLSprite[] planeBlackStar;
	public GLSprite[] planeGoldStar;
	public GLSprite[] planeBlackPaperBall;
	public GLSprite[] planeGoldPaperBall;
	
	public GLSprite coin;
	public GLSprite cointext;
	public GLSprite cointextEasy;
	public GLSprite cointextEndless;
	public GLSprite craneboost;
	public GLSprite cranetext;
	public GLSprite hpcircle;
	public GLSprite hpbg;
	public GLSprite redbar;
	public GLSprite greenbar;
	public GLSprite joystick;
	public GLSprite pausebutton;
	public GLSprite shockwave;
	public GLSprite cranebar;
	public GLSprite cranesymbol;
	public GLSprite whiteflash;
	public GLSprite low_hp;
	public GLSprite arrowgreendown;
	public GLSprite arrowgreenleft;

	//all animation sprites;
	public GLSprite[] eanim;
	public GLSprite[] ehit;
	
	public GLSprite[] panim;
	public GLSprite[] phit;
	
	public GLSprite[] ranim;
	public GLSprite[] rhit;
	
	/**
	 * The ratt arrays are filled by robotInit, not by an init method named after them.
	 */
	public GLSprite[] rattstart;
	public GLSprite[] rattmiddle;
	public GLSprite[] rattend;
	public GLSprite[] rattup;
	public GLSprite[] rattdown;
	
	/**
	 * All fourteen bonus arrays are filled by bonusmonstersInit.
	 */
	public GLSprite[] bonusmovementanim;
	public GLSprite[] bonusmovementflame;
	public GLSprite[] bonusmovementsmoke;
	public GLSprite[] bonusattackanim;
	public GLSprite[] bonusspeedanim;
	public GLSprite[] bonusdestroyallanim;
	public GLSprite[] bonusdestroyallburst;
	public GLSprite[] bonusgodanim;
	public GLSprite[] bonushealthanim;
	public GLSprite[] bonushealthdestroyanim;
	public GLSprite[] bonushealthtext;
	public GLSprite[] bonusfullhealthanim;
	public GLSprite[] bonusfullhealthdestroyanim;
	public GLSprite[] bonusfullhealthtext;
	
	public GLSprite[] banim;
	public GLSprite[] bhit;
	public GLSprite[] tusk;
	
	public GLSprite[] oanim;
	public GLSprite[] ohit;
	public GLSprite[] oheadless;
	
	/**
	 * The two head sprites are created in overallsInit rather than in the constructor.
	 */
	public GLSprite overallshead1;
	public GLSprite overallshead2;
	
	public GLSprite[] s_up_left_anim;
	public GLSprite[] s_up_left_hit;
	public GLSprite[] s_up_right_anim;
	public GLSprite[] s_up_right_hit;
	public GLSprite[] s_down_left_anim;
	public GLSprite[] s_down_left_hit;
	public GLSprite[] s_down_right_anim;
	public GLSprite[] s_down_right_hit;
	
	public GLSprite[] stage1anim;
	public GLSprite[] stage1hit;
	public GLSprite[] stage1weapon;
	public GLSprite[] stage1weapon2;
	
	public GLSprite[] stage2anim;
	public GLSprite[] stage2hit;
	public GLSprite[] stage2weapon;
	public GLSprite[] stalactite1;
	public GLSprite[] stalactite2;
	public GLSprite[] stalactite3;
	
	/**
	 * Each s array holds one 64x64 sprite, set by stage2bossInit.
	 */
	public GLSprite[] s11;
	public GLSprite[] s12;
	public GLSprite[] s13;
	public GLSprite[] s14;
	public GLSprite[] s21;
	public GLSprite[] s22;
	public GLSprite[] s23;
	public GLSprite[] s24;
	public GLSprite[] s31;
	public GLSprite[] s32;
	public GLSprite[] s33;
	public GLSprite[] s34;
	
	public GLSprite[] stage3downleftanim;
	public GLSprite[] stage3upleftanim;
	public GLSprite[] stage3downrightanim;
	public GLSprite[] stage3downrighthit;
	public GLSprite[] stage3uprightanim;
	public GLSprite[] stage3uprighthit;
	/**
	 * tinyspider is a single sprite loaded directly in the constructor, though it is declared
	 * among the stage-three fields.
	 */
	public GLSprite tinyspider;
	
	public GLSprite[] final_anim;
	public GLSprite[] final_attack1;
	public GLSprite[] final_attack2;
	public GLSprite[] spike1;
	public GLSprite[] spike2;
	public GLSprite[] spike3;
	public GLSprite[] fireball1;
	public GLSprite[] fireball2;
	public GLSprite[] fireball3;
	public GLSprite[] acid;
	public GLSprite[] beam_prep;
	public GLSprite[] beam1;
	public GLSprite[] beam2;
	/**
	 * warning is created inside final_boss_init and is not an array.
	 */
	public GLSprite warning;
	public GLSprite[] meteor;
	
	/**
	 * Releases textures by passing each sprite's name to glDeleteTextures, and should run while
	 * the context that created them is current. Apart from sv.scoremanager and the two background
	 * sprites, no field is null-checked, so calling this before the constructor has finished would
	 * throw NullPointerException at the first unset field.
	 */
	void free(GL10 gl){
		deleteSprite(player, gl);
		deleteSprite(playerdown, gl);
		deleteSprite(godplayer, gl);
		deleteSprite(godplayerdown, gl);
		deleteSprite(damageplayer, gl);
		deleteSprite(damageplayerdown, gl);
		deleteSprite(goddamageplayer, gl);
		deleteSprite(goddamageplayerdown, gl);
		deleteSprite(crane, gl);
		deleteSprite(pencil, gl);
		deleteSprite(eraser, gl);
		deleteSprite(spider, gl);
		deleteSprite(redspider, gl);
		deleteSprite(bluespider, gl);
		deleteSprite(ring, gl);
		deleteSprite(penbullet, gl);
		deleteSprite(ebullet, gl);
		deleteSprite(planebullet, gl);
		deleteSprite(planeredstar, gl);
		deleteSprite(planebluestar, gl);
		deleteSprite(planepaperball, gl);
		deleteSprite(planeBlackBullet, gl);
		deleteSprite(planeGoldBullet, gl);
		deleteSprite(planeBlackStar, gl);
		deleteSprite(planeGoldStar, gl);
		deleteSprite(planeBlackPaperBall, gl);
		deleteSprite(planeGoldPaperBall, gl);
		deleteSprite(planebulletex, gl);
		deleteSprite(explosion, gl);
		deleteSprite(coin, gl);
		deleteSprite(craneboost, gl);
		deleteSprite(cointext, gl);
		deleteSprite(cointextEasy, gl);
		deleteSprite(cointextEndless, gl);
		deleteSprite(cranetext, gl);
		deleteSprite(overallshead1, gl);
		deleteSprite(overallshead2, gl);
		deleteSprite(hpcircle, gl);
		deleteSprite(hpbg, gl);
		deleteSprite(redbar, gl);
		deleteSprite(greenbar, gl);
		deleteSprite(joystick, gl);
		deleteSprite(shockwave, gl);
		deleteSprite(pausebutton, gl);
		deleteSprite(cranebar, gl);
		deleteSprite(cranesymbol, gl);
		deleteSprite(whiteflash, gl);
		deleteSprite(low_hp, gl);
		deleteSprite(arrowgreendown, gl);
		deleteSprite(arrowgreenleft, gl);
		// These three sprites live on the view but were built in this class's constructor, so they
		// are released here too.
		deleteSprite(sv.chooseControlBG, gl);
		deleteSprite(sv.selectAccel, gl);
		deleteSprite(sv.selectControl, gl);
		
		// Frame arrays go through the array overload, which makes one glDeleteTextures call per
		// array, covering all of its slots.
		deleteSprite(eanim, gl);
		deleteSprite(ehit, gl);
		
		deleteSprite(panim, gl);
		deleteSprite(phit, gl);
		
		deleteSprite(ranim, gl);
		deleteSprite(rhit, gl);
		
		deleteSprite(rattstart, gl);
		deleteSprite(rattmiddle, gl);
		deleteSprite(rattend, gl);
		deleteSprite(rattup, gl);
		deleteSprite(rattdown, gl);
		
		deleteSprite(bonusattackanim, gl);
		deleteSprite(bonusspeedanim, gl);
		deleteSprite(bonusmovementanim, gl);
		deleteSprite(bonusmovementflame, gl);
		deleteSprite(bonusmovementsmoke, gl);
		deleteSprite(bonusdestroyallanim, gl);
		deleteSprite(bonusdestroyallburst, gl);
		deleteSprite(bonusgodanim, gl);
		deleteSprite(bonushealthanim, gl);
		deleteSprite(bonushealthdestroyanim, gl);
		deleteSprite(bonushealthtext, gl);
		deleteSprite(bonusfullhealthanim, gl);
		deleteSprite(bonusfullhealthdestroyanim, gl);
		deleteSprite(bonusfullhealthtext, gl);
		
		deleteSprite(banim, gl);
		deleteSprite(bhit, gl);
		deleteSprite(tusk, gl);
		
		deleteSprite(oheadless, gl);
		deleteSprite(oanim, gl);
		deleteSprite(ohit, gl);
		
		deleteSprite(s_up_left_anim, gl);
		deleteSprite(s_up_left_hit, gl);
		deleteSprite(s_up_right_anim, gl);
		deleteSprite(s_up_right_hit, gl);

		deleteSprite(s_down_left_anim, gl);
		deleteSprite(s_down_left_hit, gl);
		
		deleteSprite(s_down_right_anim, gl);
		deleteSprite(s_down_right_hit, gl);
		
		deleteSprite(stage1anim, gl);
		deleteSprite(stage1hit, gl);
		deleteSprite(stage1weapon, gl);
		deleteSprite(stage1weapon2, gl);
		
		deleteSprite(stage2anim, gl);
		deleteSprite(stage2hit, gl);
		deleteSprite(stage2weapon, gl);
		deleteSprite(stalactite1, gl);
		deleteSprite(stalactite2, gl);
		deleteSprite(stalactite3, gl);

		deleteSprite(s11, gl);
		deleteSprite(s12, gl);
		deleteSprite(s13, gl);
		deleteSprite(s14, gl);
		
		deleteSprite(s21, gl);
		deleteSprite(s22, gl);
		deleteSprite(s23, gl);
		deleteSprite(s24, gl);
		
		deleteSprite(s31, gl);
		deleteSprite(s32, gl);
		deleteSprite(s33, gl);
		deleteSprite(s34, gl);
		
		deleteSprite(stage3uprightanim, gl);
		deleteSprite(stage3uprighthit, gl);
		deleteSprite(stage3downrightanim, gl);
		deleteSprite(stage3downrighthit, gl);
		deleteSprite(stage3upleftanim, gl);
		deleteSprite(stage3downleftanim, gl);
		deleteSprite(tinyspider, gl);

		deleteSprite(final_anim, gl);
		deleteSprite(final_attack1, gl);
		deleteSprite(final_attack2, gl);
		
		deleteSprite(fireball1, gl);
		deleteSprite(fireball2, gl);		
		deleteSprite(fireball3, gl);
		
		deleteSprite(acid, gl);
		deleteSprite(spike1, gl);
		deleteSprite(spike2, gl);
		deleteSprite(spike3, gl);
		
		deleteSprite(beam_prep, gl);
		deleteSprite(beam1, gl);
		deleteSprite(beam2, gl);
		deleteSprite(warning, gl);
		
		deleteSprite(meteor, gl);
		
		
		// The score manager's 34 sprites are not created in this class, but their textures are
		// released here; the null check lets free run when the view has no score manager.
		if (sv.scoremanager != null) {
			deleteSprite(sv.scoremanager.background,gl);
			deleteSprite(sv.scoremanager.plus,gl);
			deleteSprite(sv.scoremanager.num0,gl);
			deleteSprite(sv.scoremanager.num1,gl);
			deleteSprite(sv.scoremanager.num2,gl);
			deleteSprite(sv.scoremanager.num3,gl);
			deleteSprite(sv.scoremanager.num4,gl);
			deleteSprite(sv.scoremanager.num5,gl);
			deleteSprite(sv.scoremanager.num6,gl);
			deleteSprite(sv.scoremanager.num7,gl);
			deleteSprite(sv.scoremanager.num8,gl);
			deleteSprite(sv.scoremanager.num9,gl);
			deleteSprite(sv.scoremanager.cnum0,gl);
			deleteSprite(sv.scoremanager.cnum1,gl);
			deleteSprite(sv.scoremanager.cnum2,gl);
			deleteSprite(sv.scoremanager.cnum3,gl);
			deleteSprite(sv.scoremanager.cnum4,gl);
			deleteSprite(sv.scoremanager.cnum5,gl);
			deleteSprite(sv.scoremanager.cnum6,gl);
			deleteSprite(sv.scoremanager.cnum7,gl);
			deleteSprite(sv.scoremanager.cnum8,gl);
			deleteSprite(sv.scoremanager.cnum9,gl);
			deleteSprite(sv.scoremanager.coins,gl);
			deleteSprite(sv.scoremanager.mult,gl);
			deleteSprite(sv.scoremanager.bnum0,gl);
			deleteSprite(sv.scoremanager.bnum1,gl);
			deleteSprite(sv.scoremanager.bnum2,gl);
			deleteSprite(sv.scoremanager.bnum3,gl);
			deleteSprite(sv.scoremanager.bnum4,gl);
			deleteSprite(sv.scoremanager.bnum5,gl);
			deleteSprite(sv.scoremanager.bnum6,gl);
			deleteSprite(sv.scoremanager.bnum7,gl);
			deleteSprite(sv.scoremanager.bnum8,gl);
			deleteSprite(sv.scoremanager.bnum9,gl);
		}
		// The two background sprites were built over one shared texture in the constructor; each
		// is deleted only if its view field is non-null.
		if (sv.BackgroundImage != null) {
			deleteSprite(sv.BackgroundImage,gl);
		}
		if (sv.BackgroundImage2 != null) {
			deleteSprite(sv.BackgroundImage2,gl);
		}

	}
	
	/**
	 * Wraps the value from getName() in a one-element array, because glDeleteTextures takes an
	 * array plus an offset. gl is cast to GL11, so a GL10 object that does not implement GL11
	 * throws ClassCastException, and a null sprite throws NullPointerException at getName().
	 */
	void deleteSprite(GLSprite it, GL10 gl){
		int[] names = new int[1];
		names[0] = it.getName();
		((GL11) gl).glDeleteTextures(1,names,0);
		
	}
	
	/**
	 * Collects every slot's name first and then deletes them in one call with a count of
	 * it.length. A zero-length array leads to a call with a count of 0. A null slot throws
	 * NullPointerException while names are being collected, before glDeleteTextures runs, so none
	 * of that array's textures are deleted.
	 */
	void deleteSprite(GLSprite[] it, GL10 gl){
		int[] names = new int[it.length];
		
		// The loop runs over names.length, which equals it.length, so each sprite in the array
		// contributes exactly one name.
		for(int i = 0; i < names.length; i++){
			names[i] = it[i].getName();
		}
		
		((GL11) gl).glDeleteTextures(names.length, names, 0);
		
	}
}
