/*
 * Runs the final boss: it slides in from the right, then loops through a random attack cycle that
 * fires pooled AnimBullet shots, takes damage from player bullets, and on death launches a giant
 * meteor. draw advances the attack state machine in animateBoss once every four calls, and each
 * phase calls the load methods that fill or reuse slots in the bullet pools. Shoot then draws and
 * moves every live shot in those pools. phase, stage4animcounter and boundingBoxnum are shared
 * between animateBoss and IsHit, so the current attack decides which hit boxes can be damaged.
 * destroy calls loadEnd, which starts the meteor that Shoot later wears down and removes.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class FinalBoss extends Enemy{
	
	/**
	 * Owning view; it supplies the sprite allocator, the player, the player bullet array, the
	 * random generator, the score manager and the mode flags.
	 */
	ShooterView sv;
	GLSprite explosion;
	/**
	 * framecount counts from 0 up to firerate and wraps in frame_incr, which is the only place
	 * either field is used here.
	 */
	int firerate;
	int framecount;
	/**
	 * Starting alpha for bPaint; destroyAnim lowers bPaint's alpha during the fade and restores it
	 * to this value at the end.
	 */
	public int defalpha;
	public Paint bPaint;
	boolean movingup;
	boolean movingleft;
	boolean ismoving;
	
	/**
	 * Step index within UpdatePath's 30-step approach pattern.
	 */
	public int movecount = 0;
	
	/**
	 * Current attack state, 0 to 4, as listed in the block comment below; new values always come
	 * from rgen.nextInt(5), so phase 0 can be drawn again.
	 */
	public int phase;
	/**
	 * Counts draw calls so that animateBoss runs only on every fourth one.
	 */
	public int frameanim;
	GLSprite[] bossanim;
	GLSprite[] bossattack1;
	GLSprite[] bossattack2;
	public int stage4hitcounter;
	public int stage4animcounter;
	/**
	 * Set only when destroyAnim finishes the explosion fade.
	 */
	public boolean allanimdone;
	/*
	Phase 0 = idle phase - cycle through boss animation until an attack is picked
	Phase 1 = Firing phase 1. Fire 3 bullet streams of FireBalls
	Phase 2 = rain down Fire
	Phase 3 = fire lasers
	Phase 4 = small volley of acid
	*/
	
	//Bullet Animations and bullets
	AnimBullet[] FireBalls; //3 bullets
	/**
	 * Also used by every Acid shot and every METEORSTORM meteor.
	 */
	BoundingBox bulletBox; // box for fire balls
	BoundingBox bulletBox2; // box for middle fire balls
	
	AnimBullet[] Acid; //20 bullets
	BoundingBox bulletBox3;  //box for Spike1

	AnimBullet[] Spike1; //3 bullets
	BoundingBox bulletBox4;  //box for Spike2
	
	AnimBullet[] Spike2; //3 bullets
	BoundingBox bulletBox5;  //box for Spike3
	
	AnimBullet[] Spike3; //3 bullets
	BoundingBox bulletBox6;  //box for beam preparation and first beam
	
	AnimBullet[] Beam_prep; //1 bullet
	BoundingBox bulletBox7;  //box for second beam
	
	AnimBullet[] Beam; //2 bullets
	BoundingBox bulletBox8;  //box for Meteor
	BoundingBox bulletBox9;  //box for Meteor - is a dummy that is used once the meteor should no longer hit
	
	AnimBullet[] METEORSTORM; //30 bullets
	AnimBullet[] AllShallEnd; //1 bullet
	
	/**
	 * Health of the final meteor; set in loadEnd and reduced by 50 in Shoot for each player bullet
	 * it absorbs.
	 */
	int meteor_hp;
	/**
	 * Counts up by 2 per Shoot call once the meteor is spent; the meteor is retired when it
	 * reaches exactly 152.
	 */
	int shockwave_counter;


	/**
	 * The s, as, startx and starty arguments are not used; the sprite comes from final_anim[0] and
	 * the position is fixed at (611, 450). The boss starts with 5000 hp and boundingBoxnum 2, so
	 * the first two hit boxes are active until a phase changes that.
	 */
	public FinalBoss(ShooterView surface, GLSprite s, GLSprite as,
			GLSprite ex, int startx, int starty) {
		// start position is fixed, the given coordinates are ignored
		startx = 611;
		starty = 450;
		sprite = surface.balloc.final_anim[0];
		origx=startx;
		origy=starty;
		animated = false;
		frameanim = 0;
		x = startx;
		y = starty;
		sv = surface;
		defhp = 5000;
		destroyed = false;
		hp = defhp;
		framecount = 0;
		movingup = true;
		movingleft = true;
		firerate = 60;
		bPaint = new Paint();
		defalpha = 250;
		bPaint.setAlpha(defalpha);
		explosion = ex;
		inuse = true;
		boundingbox = new BoundingBox(26, 256, 126, 256);
		boundingbox2 = new BoundingBox(26+40, 256, 130, 256-256);
		boundingbox3 = new BoundingBox(26+80, 256, 90, 256-196);
		boundingBoxnum = 2;
		immune = true;
	
		phase=0;
		ismoving=true;
		
		bossanim = surface.balloc.final_anim;
		bossattack1 = surface.balloc.final_attack1;
		bossattack2 = surface.balloc.final_attack2;
		stage4hitcounter=0;
		stage4animcounter=0;
		allanimdone = false;
		
		
		  bulletBox = new BoundingBox(29, 31, 24, 31); 
	      bulletBox2 = new BoundingBox(20, 31, 20, 25);
	      bulletBox3 = new BoundingBox(34, 36, 17, 8);
	      bulletBox4 = new BoundingBox(20, 16, 17, 8);
	      bulletBox5 = new BoundingBox(14, 16, 12, 13);
	      bulletBox6 = new BoundingBox(68, 62, 73, 52);
	      bulletBox7 = new BoundingBox(480, 297, 93, 93);
	      bulletBox8 = new BoundingBox(190, 210, 140, 210);
	      bulletBox9 = new BoundingBox(10000, 10000, 10000, 10000); //dummy box once the meteor should no longer hit
				
		

		// Slots are used in groups of three, so the length must stay a multiple of 3 or
		// loadFireBall would index past the end.
		FireBalls = new AnimBullet[30]; //10 streams of 3 fireballs
		Acid = new AnimBullet[20]; //1 bullet x 20
		Spike1 = new AnimBullet[3]; //3 bullets
		Spike2 = new AnimBullet[3]; //3 bullets
		Spike3 = new AnimBullet[3]; //3 bullets
		Beam_prep = new AnimBullet[1]; // 1 beam giving laser effect
		Beam = new AnimBullet[2]; //2 laser beams
		// Must be a multiple of both 5 and 10 because loadMeteorStorm fills groups of either size.
		METEORSTORM = new AnimBullet[30]; //up to 30 meteors
		AllShallEnd = new AnimBullet[1]; //1 giant meteor
		meteor_hp=0;
		shockwave_counter=0;
				
	}
	
	@Override
	void UpdatePath(){
		if (x>341){
			if (movecount<10){
				if (y>182) y-=10;
				x-=2;
			} else if (movecount<20){
				if (y>182) y-=2;
				x-=5;
			} else if (movecount<30){
				if (y>182) y+=3;
				x-=2;
			} else { movecount=0;}
		movecount++;
		}else {
			ismoving = false;
		}	
		
	}
	
	/**
	 * Checks player bullets against the boss, with the hit boxes tried in order, and handles at
	 * most one hit per call because each branch returns. The first box always takes 1 hp. The
	 * second and third take sv.player.damage/16 and /8, but only when boundingBoxnum is high
	 * enough. A hit bullet is taken out of use and flagged animated.
	 */
	void IsHit() {
		for(int i =0; i < sv.BulletArray.length; i++)
	      {
	    	  if(sv.BulletArray[i] != null && sv.BulletArray[i].inuse && destroyed==false) {
	    		  double ex = sv.BulletArray[i].getX();
	    		  double ey = sv.BulletArray[i].getY();
	    		  final BoundingBox bullet = sv.BulletArray[i].boundingbox;
					
					if( boundingbox.hits( x, y, ex, ey, bullet) ) {

						hp-=1;
						stage4hitcounter = 3; //damage flag for recoiling
						if(hp <= 0 && destroyed==false)  destroy();
						sv.BulletArray[i].animated = true;
						sv.BulletArray[i].inuse = false;
						sv.scoremanager.Enemy_hit(9);
						return;
					}

					if(boundingBoxnum>=2 && boundingbox2.hits( x, y, ex, ey, bullet) ) {
						hp-=sv.player.damage/16;
						stage4hitcounter = 3;
						if(hp <= 0 && destroyed==false)  destroy();
						sv.BulletArray[i].animated = true;
						sv.BulletArray[i].inuse = false;
						sv.scoremanager.Enemy_hit(9);
						return;
					}
					if(boundingBoxnum>=3 && boundingbox3.hits( x, y, ex, ey, bullet) ) {
						hp-=sv.player.damage/8;
						stage4hitcounter = 3;
						if(hp <= 0 && destroyed==false)  destroy();
						sv.BulletArray[i].animated = true;
						sv.BulletArray[i].inuse = false;
						sv.scoremanager.Enemy_hit(9);
						return;
					}					
				}
	      }
	}
	
	@Override
	public void destroy() {
		destroyed = true;
		animated = true;
		loadEnd();
		sv.scoremanager.Enemy_killed(9);
		sv.bossDeathEvent();
		
	}
	
	@Override
	public void obliterate() {
		// Damage self, remove bullets also
		hp-=125;
		stage4hitcounter = 3;
		if(hp <= 0 && destroyed==false)  destroy();
		
		for (int i=0; i<FireBalls.length;i++){
			if (FireBalls[i]!=null && FireBalls[i].inuse)	FireBalls[i].inuse=false;
		}
		for (int i=0; i<Acid.length;i++){
			if (Acid[i]!=null && Acid[i].inuse)	Acid[i].inuse=false;
		}
		for (int i=0; i<Spike1.length;i++){
			if (Spike1[i]!=null && Spike1[i].inuse)	Spike1[i].inuse=false;
		}
		for (int i=0; i<Spike2.length;i++){
			if (Spike2[i]!=null && Spike2[i].inuse)	Spike2[i].inuse=false;
		}
		for (int i=0; i<Spike3.length;i++){
			if (Spike3[i]!=null && Spike3[i].inuse)	Spike3[i].inuse=false;
		}
		for (int i=0; i<METEORSTORM.length;i++){
			if (METEORSTORM[i]!=null && METEORSTORM[i].inuse)	METEORSTORM[i].inuse=false;
		}				
		
	}

	void AddBullet() {
		// No blanket bullet load/fire; each attack loads its own bullets:
		// FireBalls, Acid, Spike1, Spike2, Spike3, Beam, METEORSTORM, AllShallEnd....
	}
	
	void loadFireBall(){
		// Uses the first group of three that is either unallocated or fully idle. The three shots
		// leave x-80 with vertical speeds -3, 0 and 3 to form a spread. Groups are filled in order
		// and never set back to null, so a null group means the rest are unallocated too. If all
		// 10 groups are busy, nothing is fired.
		for (int i=0; i<FireBalls.length;i+=3){
			if (FireBalls[i]==null) {
				FireBalls[i+0] = new AnimBullet(this.sv.balloc.fireball1,(int)x-80,(int)y,-5,-3,100,bulletBox);
				FireBalls[i+1] = new AnimBullet(this.sv.balloc.fireball2,(int)x-80,(int)y,-5,0,100,bulletBox2);
				FireBalls[i+2] = new AnimBullet(this.sv.balloc.fireball3,(int)x-80,(int)y,-5,3,100,bulletBox);
				break;
			}
			if (FireBalls[i]!=null && FireBalls[i].inuse==false && FireBalls[i+1].inuse==false && FireBalls[i+2].inuse==false)
			{
				FireBalls[i+0].reset((int)x-80,(int)y);
				FireBalls[i+1].reset((int)x-80,(int)y);
				FireBalls[i+2].reset((int)x-80,(int)y);
				break;
			}
		}
	}
	void loadAcid(){
		//acid is aimed at the player
		for (int i=0; i<Acid.length;i++){
			if (Acid[i]==null) {
				double tempx = sv.player.x-(x-80);
				double tempy = sv.player.y-y;
				double length = Math.sqrt(tempx*tempx+tempy*tempy);
				
				double dirx = (tempx/length) * 10;
				double diry = (tempy/length) * 10;
				Acid[i] = new AnimBullet(this.sv.balloc.acid,(int)x-80,(int)y,dirx,diry,100,bulletBox);
				break;
			}
			if (Acid[i]!=null && Acid[i].inuse==false)
			{
				double tempx = sv.player.x-(x-80);
				double tempy = sv.player.y-y;
				double length = Math.sqrt(tempx*tempx+tempy*tempy);
				
				double dirx = (tempx/length) * 10;
				double diry = (tempy/length) * 10;
				Acid[i].reset((int)x-80,(int)y);
				Acid[i].dirx=dirx;
				Acid[i].diry =diry;
				break;
			}
		}
	}
	
	void loadSpike1(){
		// Same first-free-slot pooling as the other spike loaders; each spike type has its own
		// muzzle offset from the boss centre and flies straight left at speed 5.
		for (int i=0; i<Spike1.length;i++){
			if (Spike1[i]==null) {
				Spike1[i] = new AnimBullet(this.sv.balloc.spike1,(int)x-84,(int)y-98,-5,0,100,bulletBox3);
				break;
			}
			if (Spike1[i]!=null && Spike1[i].inuse==false)
			{
				Spike1[i].reset((int)x-84,(int)y-98);
				break;
			}
		}
	}
	
	void loadSpike2(){
		for (int i=0; i<Spike2.length;i++){
			if (Spike2[i]==null) {
				Spike2[i] = new AnimBullet(this.sv.balloc.spike2,(int)x-115,(int)y+9,-5,0,100,bulletBox4);
				break;
			}
			if (Spike2[i]!=null && Spike2[i].inuse==false)
			{
				Spike2[i].reset((int)x-115,(int)y+9);
				break;
			}
		}
	}	
	
	void loadSpike3(){
		for (int i=0; i<Spike3.length;i++){
			if (Spike3[i]==null) {
				Spike3[i] = new AnimBullet(this.sv.balloc.spike3,(int)x-110,(int)y+94,-5,0,100,bulletBox5);
				break;
			}
			if (Spike3[i]!=null && Spike3[i].inuse==false)
			{
				Spike3[i].reset((int)x-110,(int)y+94);
				break;
			}
		}
	}		
	
	void loadBeam1(){
		// There is only one slot, so a second call while the beam effect is still live does
		// nothing.
		for (int i=0; i<Beam_prep.length;i++){
			if (Beam_prep[i]==null) {
				Beam_prep[i] = new AnimBullet(this.sv.balloc.beam_prep,(int)x-80,(int)y,0,0,13,bulletBox6);
				break;
			}
			if (Beam_prep[i]!=null && Beam_prep[i].inuse==false)
			{
				Beam_prep[i].reset((int)x-80,(int)y);
				break;
			}
		}
	}		
	
	void loadBeam2(){
		// Beam holds exactly one pair. The first half starts 156 left of the boss and the second
		// starts at x 0, both on the same row, and each deals 50 damage.
		for (int i=0; i<Beam.length;i+=2){
			if (Beam[i]==null) {
				Beam[i+0] = new AnimBullet(this.sv.balloc.beam1,(int)x-156+0,(int)y+6,0,0,20,bulletBox6);
				Beam[i+1] = new AnimBullet(this.sv.balloc.beam2,0,(int)y+6,0,0,20,bulletBox7);
				Beam[i+0].damage=50;
				Beam[i+1].damage=50;
				break;
			}
			if (Beam[i]!=null && Beam[i].inuse==false)
			{
				Beam[i+0].reset((int)x-156+0,(int)y+6);
				Beam[i+1].reset(0,(int)y+6);
				break;
			}
		}
	}
	
	
	void loadMeteorStorm(){
		// Volleys are 10 meteors, or 5 when sv.mode is 0 or 1, so the pool holds 3 or 6 volleys.
		int meteor_number = 10;
		if(sv.mode==0 || sv.mode==1)
			meteor_number = 5;
		for (int i=0; i<METEORSTORM.length;i+=meteor_number){
			if (METEORSTORM[i]==null) {
				for (int j=0; j<meteor_number; j++){
						// Adding my to mx offsets the diagonal fall of (-5, 5) per step. A meteor
						// drawn with 500 and 100 starts at (640, -140) and needs 28 steps to reach
						// y 0, by which time it has moved back to x 500. Every meteor therefore
						// enters the top edge at its first random x.
						int mx = sv.rgen.nextInt(800); //up to screen width px
						int my = sv.rgen.nextInt(320); //up to screen height px
						mx+=my; //increase this makes more inwards
						my*=-1; //start above the screen
						mx+=40;//+x extra!
						my-=40;//-y extra!
						METEORSTORM[i+j] = new AnimBullet(this.sv.balloc.fireball3,mx,my,-5,5,200,bulletBox);
				}
				break;
			}
			if (METEORSTORM[i]!=null && METEORSTORM[i].inuse==false)
			{
				for (int j=0; j<meteor_number; j++){
					int mx = sv.rgen.nextInt(800); //up to screen width px
					int my = sv.rgen.nextInt(320); //up to screen height px
					mx+=my; //increase this makes more inwards
					my*=-1; //start above the screen
					mx+=40;//+x extra!
					my-=40;//-y extra!
					METEORSTORM[i+j].reset(mx,my);
				}
				break;
			}
		}
	}	
	
	void loadEnd(){
		// Resets the view's shockwave count and raises its warning flag before the meteor appears.
		sv.num_shockwave=0;
		sv.warning_active=true;
		// Example: attack level 3 with a cranecount of 2 gives 4500 + 3000 = 7500 hp, which needs
		// 151 absorbed bullets for meteor_hp to drop below zero.
		meteor_hp=1500; //base meteor hp, raised with the player's attack level
		if (sv.playerAttack == 2) meteor_hp=3000;
		if (sv.playerAttack == 3) meteor_hp=4500;
		if (sv.playerAttack == 4) meteor_hp=6000;
		if (sv.playerAttack == 5) meteor_hp=6000;
		
		if (sv.player.cranecount==1){
			meteor_hp+=1500;
		}
		if (sv.player.cranecount==2){
			meteor_hp+=3000;
		}
		shockwave_counter=0;
	
		// The first meteor keeps its real hit box. A reused meteor is given the dummy box
		// bulletBox9 instead.
		if (AllShallEnd[0]==null) {
			AllShallEnd[0] = new AnimBullet(this.sv.balloc.meteor,900,-320,-1,1,1000,bulletBox8);
			AllShallEnd[0].damage=100000000;
		} else if (AllShallEnd[0]!=null && AllShallEnd[0].inuse==false)
		{
			AllShallEnd[0].reset();
			AllShallEnd[0].damage=100000000;
			AllShallEnd[0].boundingbox = bulletBox9;
		}
	}	

	@Override
	void Shoot(GL10 gl) {
		for (int i=0; i<FireBalls.length;i++){
			if (FireBalls[i]!=null && FireBalls[i].inuse==true){
				FireBalls[i].draw(gl);
				FireBalls[i].Update(sv);
			}
		}
		for (int i=0; i<Acid.length;i++){
			if (Acid[i]!=null && Acid[i].inuse==true){
				Acid[i].draw(gl);
				Acid[i].Update(sv);
			}
		}		
		for (int i=0; i<Spike1.length;i++){
			if (Spike1[i]!=null && Spike1[i].inuse==true){
				Spike1[i].draw(gl);
				Spike1[i].Update(sv);
			}
		}		
		for (int i=0; i<Spike2.length;i++){
			if (Spike2[i]!=null && Spike2[i].inuse==true){
				Spike2[i].draw(gl);
				Spike2[i].Update(sv);
			}
		}
		for (int i=0; i<Spike3.length;i++){
			if (Spike3[i]!=null && Spike3[i].inuse==true){
				Spike3[i].draw(gl);
				Spike3[i].Update(sv);
			}
		}
		for (int i=0; i<Beam_prep.length;i++){
			if (Beam_prep[i]!=null && Beam_prep[i].inuse==true){
				Beam_prep[i].draw(gl);
				Beam_prep[i].Update(sv);
			}
		}	
		for (int i=0; i<Beam.length;i++){
			if (Beam[i]!=null && Beam[i].inuse==true){
				Beam[i].draw(gl);
				Beam[i].Update(sv);
			}
		}	
		for (int i=0; i<METEORSTORM.length;i++){
			if (METEORSTORM[i]!=null && METEORSTORM[i].inuse==true){
				METEORSTORM[i].draw(gl);
				METEORSTORM[i].Update(sv);
			}
		}						
		
		for (int i=0; i<AllShallEnd.length;i++){
			if (AllShallEnd[i]!=null && AllShallEnd[i].inuse==true){
				if (hitsPlayerBullet(AllShallEnd[0])){ //some player damage!
					meteor_hp-=50;
				}
				AllShallEnd[i].draw(gl);
				AllShallEnd[i].Update(sv);
				// Once the meteor is worn down or its current_time passes 900, the view's second
				// shockwave flag is set. At 76 calls later the meteor is handled by cause: a
				// worn-down meteor is taken out of use, while a timed-out one keeps flying with
				// the dummy box. The counter passes 152 only once, so this happens a single time.
				if (meteor_hp<0||AllShallEnd[0].current_time>900){
					sv.shockwave2_active=true;
					shockwave_counter+=2;
					if (shockwave_counter==152){
						if (AllShallEnd[0].current_time>900){
							AllShallEnd[0].boundingbox = bulletBox9;
						}else AllShallEnd[0].inuse=false;
					}
				}	
			}
		}	

	}
	
    /**
     * Uses the shot's own position and box, so swapping in the dummy box also changes which player
     * bullets the meteor absorbs.
     */
    private boolean hitsPlayerBullet(Bullet shot) {
    	//returns true if this bullet hits a player bullet, which is then removed
    	for(int i =0; i < sv.BulletArray.length; i++) { 
            if(sv.BulletArray[i] != null && sv.BulletArray[i].inuse) { 
            	  double ex = sv.BulletArray[i].getX();
        		  double ey = sv.BulletArray[i].getY(); 
        		  final BoundingBox bullet = sv.BulletArray[i].boundingbox; 
        		  if( shot.boundingbox.hits( shot.x, shot.y, ex, ey, bullet) ) {
        				sv.BulletArray[i].animated = true;
      					sv.BulletArray[i].inuse = false;
      					return true;
          		  }           		
            }
        }
		return false;
 }
    
    /**
     * Returns true only when every slot in every pool, including the meteor, is unallocated or not
     * in use.
     */
    boolean NoBullets() {
    	for (int i=0; i<FireBalls.length;i++){
			if (FireBalls[i]!=null && FireBalls[i].inuse==true){
				return false;
			}
		}
		for (int i=0; i<Acid.length;i++){
			if (Acid[i]!=null && Acid[i].inuse==true){
				return false;
			}
		}		
		for (int i=0; i<Spike1.length;i++){
			if (Spike1[i]!=null && Spike1[i].inuse==true){
				return false;
			}
		}		
		for (int i=0; i<Spike2.length;i++){
			if (Spike2[i]!=null && Spike2[i].inuse==true){
				return false;
			}
		}
		for (int i=0; i<Spike3.length;i++){
			if (Spike3[i]!=null && Spike3[i].inuse==true){
				return false;
			}
		}
		for (int i=0; i<Beam_prep.length;i++){
			if (Beam_prep[i]!=null && Beam_prep[i].inuse==true){
				return false;
			}
		}	
		for (int i=0; i<Beam.length;i++){
			if (Beam[i]!=null && Beam[i].inuse==true){
				return false;
			}
		}	
		for (int i=0; i<METEORSTORM.length;i++){
			if (METEORSTORM[i]!=null && METEORSTORM[i].inuse==true){
				return false;
			}
		}					
		for (int i=0; i<AllShallEnd.length;i++){
			if (AllShallEnd[i]!=null && AllShallEnd[i].inuse==true){
				return false;
			}
		}		
		return true;
    }
    

	
	void frame_incr(){
		
		framecount++;
		// framecount takes the values 0 to firerate, which is 61 values with the default of 60.
		if(framecount==firerate+1) framecount =0;
	}
	
	/**
	 * The explosion is centred on the boss's last position.
	 */
	public void destroyAnim(GL10 gl) {
		if(animated){
			if(bPaint.getAlpha() > 10){
				// The alpha falls by 30 per frame from 250, so the explosion is drawn 8 times
				// (220..10) before the reset. allanimdone then signals that the death animation is
				// finished.
				bPaint.setAlpha(bPaint.getAlpha()-30);
				float alpha = (float)bPaint.getAlpha()/255;
				explosion.draw(gl, (float)x-explosion.getWidth()/2.0f, (float)y-explosion.getHeight()/2.0f,alpha);
			}
			else
			{
				bPaint.setAlpha(defalpha);
				animated = false;
				allanimdone = true;
			}
		}	
	
	}
	
	public void animateBoss()
	{	
		// In mode 0 and mode 1, attackreduce cuts the fireball and acid volleys from 6 to 3. In
		// mode 0, delay also adds 15 idle ticks before each attack ends.
		int attackreduce=0;
		int delay=0;
		if (sv.mode==0){
			attackreduce=3;
			delay=15;
		}
		if (sv.mode==1){
			attackreduce=3;
		}		
		//use stage4animcounter to handle flow
		if (phase==0){ //idle phase - cycling animation
			// Counters 0 to 13 show the idle frames. At 14 the first frame is shown again and the
			// counter goes back to 0, then becomes 1 after the final increment.
			if (stage4animcounter<14){
				changesprite(bossanim[stage4animcounter]);				
			}
			else {
				if (stage4animcounter==14) {
					changesprite(bossanim[0]);
					stage4animcounter=0;
				}
			}
			// This check runs on every idle tick while the boss is not moving, so an attack starts
			// with a 25% chance per tick.
			if (sv.rgen.nextInt(100)<25 && ismoving==false){ //get into an attack mode				
				phase=sv.rgen.nextInt(5);
				stage4animcounter=-1; //this will get incremented so resets attack sequence in next update!
			}
		}
		else if (phase==1){ //fire 3 bullet streams of FireBalls
			// Ticks 0 to 5 play the wind-up. Ticks 6 to 11-attackreduce fire one fireball group
			// per tick, and ticks up to 12+delay do nothing. Without delay, this phase lasts 13
			// ticks, which is 52 draw calls.
			if (stage4animcounter<6){
				changesprite(bossattack1[stage4animcounter]);
			} else if (stage4animcounter>=6 && stage4animcounter<12-attackreduce){
				boundingBoxnum =3;//ensure players can damage this
				loadFireBall();
			}
			else if (stage4animcounter==12+delay){
				phase=sv.rgen.nextInt(5);
				stage4animcounter=-1;
				boundingBoxnum =2;
			}
		}
		else if (phase==2){ //meteor storm and spikes
			// Only the first box can be hit here, so each player bullet does 1 hp during this
			// attack. bossattack2 must hold at least 9 frames.
			boundingBoxnum =1;
			if (stage4animcounter<6){
				changesprite(bossattack2[stage4animcounter]);
			} else if (stage4animcounter==6){
				changesprite(bossattack2[6]);//special loading for meteor storm
				loadMeteorStorm();
				loadSpike1();
			} else if (stage4animcounter==12){
				changesprite(bossattack2[7]);//special loading for spike2
				loadSpike2();
			} else if (stage4animcounter==16){
				changesprite(bossattack2[8]);//special loading for spike3
				loadSpike3();
			}
			else if (stage4animcounter==20+delay){
				phase=sv.rgen.nextInt(5);
				stage4animcounter=-1;
				boundingBoxnum =2;
			}
		}
		else if (phase==3){ //fire lasers
			if (stage4animcounter<6){
				changesprite(bossattack1[stage4animcounter]);
			} 
			else if (stage4animcounter==6){
				// The beam effect starts at tick 6 and the two beams follow four ticks later at
				// tick 10.
				boundingBoxnum =3;
				loadBeam1();
			}
			else if (stage4animcounter==10){
				loadBeam2();
			}
			else if (stage4animcounter==15+delay){
				phase=sv.rgen.nextInt(5);
				stage4animcounter=-1;
				boundingBoxnum =2;
			}
		}
		else if (phase==4){ //small volley of acid
			if (stage4animcounter<6){
				changesprite(bossattack1[stage4animcounter]);
			} else if (stage4animcounter>=6 && stage4animcounter<12-attackreduce){
				boundingBoxnum =3;
				loadAcid();
			}
			else if (stage4animcounter==12+delay){
				phase=sv.rgen.nextInt(5);
				stage4animcounter=-1;
				boundingBoxnum =2;
			}
		}
		// Every branch sets the counter to -1 when it changes phase, so this increment starts the
		// next phase at 0.
		stage4animcounter++;		
	}

	
	@Override
	public void draw(GL10 gl)
	{

		// animateBoss runs when frameanim reaches 3, then frameanim resets to 0, so it fires on
		// every fourth draw. After death, only the explosion fade is drawn.
		if (!destroyed)
		{
			if (frameanim > 2)
			{
				animateBoss();
				frameanim = 0;
			}
			else frameanim+=1;
			sprite.draw(gl, (float)x-sprite.getWidth()/2, (float)y-sprite.getHeight()/2);
		}
		else
		{
			destroyAnim(gl);
		}
	}
	
}
