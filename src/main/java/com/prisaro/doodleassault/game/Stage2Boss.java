/*
 * Drives the second-stage boss: a path state machine, four kinds of pooled projectiles, hit
 * detection against the player's shots, and sprite animation with a fading explosion on death.
 * UpdatePath moves the boss through stages 0 to 4, and leaving stage 0 clears bossentering, which
 * AddBullet needs before it spawns anything. AddBullet fills pooled groups on timings set by
 * framecount, which frame_incr cycles from 0 to firerate, and by cavein_count; Shoot then draws,
 * steps, hands off and retires those projectiles on each call. IsHit and obliterate lower hp and
 * set the hit-flash counter that animateMiniboss reads. destroy switches draw over to destroyAnim,
 * which sets allanimdone when the fade ends.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Stage2Boss extends Enemy {

	/**
	 * Five groups of four bullets: index n is a group's lead and n+1 to n+3 trail it. Slots stay
	 * null until AddBullet first fills them, one group at a time.
	 */
	BossBullet[] BB;
	/**
	 * Two groups of four cave-in pieces each (indices 0-3 and 4-7); CaveIn2 and CaveIn3 use the
	 * same layout with other sprites and hit boxes.
	 */
	AnimBullet[] CaveIn1;
	AnimBullet[] CaveIn2;
	AnimBullet[] CaveIn3;
	/**
	 * stage picks the UpdatePath branch, movecount counts ticks within it, and nextstage holds the
	 * stage that stage 4 switches to after its pause.
	 */
	public int stage = 0, movecount = 0, nextstage;
	/**
	 * Counts AddBullet calls after entry; the cave-in schedule fires at multiples of 20 up to 120.
	 */
	int cavein_count = 0;
	/**
	 * Counts draw calls between animation steps; draw advances the sprite once every fourth call.
	 */
	public int frameanim;
	ShooterView sv;
	/**
	 * Cycles 0 to firerate through frame_incr and times the main shot, the trailing bullets and
	 * the waves.
	 */
	int framecount;
	boolean movingup, movingleft;
	/**
	 * Twenty single bullets, each created or reused one at a time by loadWave.
	 */
	BossBullet[] Wave;
	int firerate;
	/**
	 * Only its alpha is used, as the counter for the death fade in destroyAnim.
	 */
	public Paint bPaint;
    public int defalpha;
    GLSprite explosion;
    /**
     * Frame arrays from sv.balloc; animateMiniboss indexes 0 to 6, so each needs at least seven
     * frames.
     */
    GLSprite[] stage2anim;
    GLSprite[] stage2hit;
    /**
     * Set to 3 on each hit and counted down by animateMiniboss, one step per animation frame.
     */
    public int stage2hitcounter;
    public int stage2animcounter;
    /**
     * Set once the death fade has finished.
     */
    public boolean allanimdone;
	
    //Bounding boxes
	BoundingBox bulletBox;
	BoundingBox bulletBox2;
	BoundingBox bulletBox3;
	BoundingBox bulletBox4;
	BoundingBox bulletBox5;
	BoundingBox bulletBox6;
	BoundingBox bulletBox7;
	BoundingBox bulletBox8;
	
	/**
	 * True until stage 0 of UpdatePath ends; AddBullet spawns nothing while it is set.
	 */
	public boolean bossentering;
    
	public Stage2Boss(ShooterView sv, GLSprite image, GLSprite explosion, int midx, int midy, int weapon){
		
		sprite = image;
		origx = midx;
		origy = midy;
		animated = false;
		frameanim = 0;
		x = midx;
		y = midy;
		this.sv = sv;
		BB = new BossBullet[20]; // 4 bullets for each allowed shot
		CaveIn1 = new AnimBullet[8];
		CaveIn2 = new AnimBullet[8];
		CaveIn3 = new AnimBullet[8];
		Wave = new BossBullet[20];
		// At 12000 hp, obliterate alone would need 24 calls at 500 each.
		defhp = 12000;
		destroyed = false;
		hp = defhp;
		framecount = 0;
		movingup = true;
		movingleft = true;
		firerate = 60;
		bPaint = new Paint();
		defalpha = 250;
		bPaint.setAlpha(defalpha);
		
		this.explosion = explosion;
		
		inuse = true;
		boundingbox = new BoundingBox(34, 17, 53, 33);
		immune = true;
		
		stage2anim = this.sv.balloc.stage2anim;
		stage2hit = this.sv.balloc.stage2hit;
		stage2hitcounter = 0;
		stage2animcounter = 0;
		allanimdone = false;

		// Each box below is passed to every bullet of its kind, so all those bullets share one
		// instance.
		bulletBox = new BoundingBox(20,12,58,55);
		bulletBox2 = new BoundingBox(15,9,44,42);
		bulletBox3 = new BoundingBox(10,6,29,28);
		bulletBox4 = new BoundingBox(8,5,22,21);
		bulletBox5 = new BoundingBox(10,5,20,30);
		bulletBox6 = new BoundingBox(5,10,20,30);
		// Both edges of this box lie 1000 pixels above the piece, so the middle cave-in piece can
		// never touch the player.
		bulletBox7 = new BoundingBox(0,0,1000,-1000);
		bulletBox8 = new BoundingBox(5,4,16,16);
		
		bossentering = true;
	}
	
	// Stage 0: Enter from the right
	// Stage 1: Up..Left
	// Stage 2: Down..Right
	// Stage 3: Right..Down
	// Stage 4: Pause, then switch to nextstage
	
	void UpdatePath(){
		// Only stage 1 can switch straight to another, stage 2. Otherwise a stage ends by setting
		// nextstage and entering stage 4, which waits 30 ticks before switching.
		if (stage == 0){
			x -= 5;
			// Entry ends once x is at or left of 80% of the width.
			if (x <= sv.width * .80){
				stage = 1;
				movecount = 0;
				bossentering = false;
			}
		} else if (stage == 1){
			// Each 40-tick cycle climbs 10+20+50 = 80 px and moves left 50+20+10 = 80 px; ticks 30
			// to 39 hold still.
			if (movecount == 40){
				movecount = 0;
			}
			
	        if (y >= sv.height * .20) {

	            if (movecount < 10)
	            	y -= 1;
	            else if (movecount < 20)
	            	y -= 2;
	            else if (movecount < 30)
	            	y -= 5;
	            
	        } else {
	        		// Snapping y back to the 20% line undoes the overshoot of the last climb
	        		// step.
	        		y = sv.height * .20;
	            	movecount = 0;
	            	stage = 2;
	        }
	        
	        // This x check runs after the y check, so when both limits are passed in one tick,
	        // stage 4 with nextstage 3 overrides stage 2.
	        if (x >= sv.width * .5) {

	            if (movecount < 10)
	                    x = x - 5;
	                else if (movecount < 20)
	                    x = x - 2;
	                else if (movecount < 30)
	                    x = x - 1;
	            
	            } else {
	            	stage = 4;
	            	nextstage = 3;
	            	movecount = 0;
	            }
			
		} else if (stage == 2){
	        
			// Stage 2 is a 50-tick pattern: 30 ticks straight down at 5 px, then a 20-tick hook of
			// +30 x that ends at the same y. It repeats until y reaches 80% of the height.
			if (movecount < 30) {
				y += 5;
			} else if (movecount < 35){
				y += 2;
				x += 1;
			} else if (movecount < 40){
				y += 1;
				x += 2;
			} else if (movecount < 45){
				y -= 1;
				x += 2;
			} else if (movecount < 50){
				y -= 2;
				x += 1;
			}			
			else
				movecount = 0;
			
			// Checked after the move, so any overshoot past 80% is kept, unlike the snap in stage
			// 1.
			if (y >= sv.height * .8){
				stage = 4;
				nextstage = 1;
				movecount = 0;
			}	

		} else if (stage == 3){
			// Stage 3 ends on x alone; y keeps stepping 3 px per tick only while it is at or above
			// 80% of the height.
			if (x <= sv.width * .8){
				x += 5;
			}
			else {
				stage = 4;
				nextstage = 1;
				movecount = 0;	
			}		
			if (y <= sv.height * .8){
				y += 3;
			}
		} else if (stage == 4){
			// change destination state
			if (movecount == 30){
			movecount = 0;
			stage = nextstage;
			}
		}// Stage change block
		// Runs after every branch, so a stage that resets movecount to 0 sees it as 1 on its next
		// tick.
		movecount++;		
	}

	/**
	 * Checks each live player bullet against the boss box. The first hit costs hp equal to
	 * sv.player.damage, starts the hit flash, retires the bullet and adds hit score, then the loop
	 * breaks, so one call takes at most one hit.
	 */
	void IsHit(){
		for (int i = 0; i < sv.BulletArray.length; i++){
			// Once destroyed is set, no more bullets are consumed.
			if (sv.BulletArray[i] != null && sv.BulletArray[i].inuse && !destroyed){
				double x2 = sv.BulletArray[i].getX(), y2 = sv.BulletArray[i].getY();
				BoundingBox box2 = sv.BulletArray[i].boundingbox;		
                    if (boundingbox.hits(x, y, x2, y2, box2)){
                           hp -= sv.player.damage;
                           stage2hitcounter = 3;                 
                           if (hp <= 0){ 
                                   if(!destroyed)
                                           destroy();
                           }
                           sv.BulletArray[i].animated = true;
                           sv.BulletArray[i].inuse = false;
                           sv.scoremanager.Enemy_hit(7);
                           break;
                    }
			}
		}
	}
	
	/**
	 * destroyed makes draw switch to destroyAnim, and animated lets that fade run; kill score and
	 * the death event fire here, and callers check destroyed first so this runs once.
	 */
	public void destroy(){
        destroyed = true;
        animated = true;
        sv.scoremanager.Enemy_killed(7);
        sv.bossDeathEvent();
    }	
	
	/**
	 * Deals a flat 500 damage and retires every projectile in all five pools, which leaves every
	 * group idle for AddBullet and the cave-in loaders to reuse.
	 */
	public void obliterate (){
		hp -= 500;
		stage2hitcounter = 3;                 
        if (hp <= 0){ 
                if(!destroyed)
                        destroy();
        }
		for (int i = 0; i < BB.length; i++){
			if (BB[i] != null && BB[i].inuse){ 
				BB[i].inuse = false;
				}
		}
		for (int i = 0; i < CaveIn1.length; i++){
			if (CaveIn1[i] != null && CaveIn1[i].inuse){ 
				CaveIn1[i].inuse = false;
				}
		}
		for (int i = 0; i < CaveIn2.length; i++){
			if (CaveIn2[i] != null && CaveIn2[i].inuse){ 
				CaveIn2[i].inuse = false;
				}
		}
		for (int i = 0; i < CaveIn3.length; i++){
			if (CaveIn3[i] != null && CaveIn3[i].inuse){ 
				CaveIn3[i].inuse = false;
				}
		}
		for (int i = 0; i < Wave.length; i++){
			if (Wave[i] != null && Wave[i].inuse){ 
				Wave[i].inuse = false;
				}
		}
	}
	
	void AddBullet(){  // Fire rate and attacks
		if (bossentering == false){
		// framecount equals firerate, 60, once per 0-to-60 cycle of frame_incr.
		if (firerate == framecount){
			// Takes the first group whose four bullets are all idle, or builds the first null
			// group; if every group is busy, no shot is fired.
			for (int n = 0; n < BB.length; n+=4){
					if (BB[n] != null && !BB[n].inuse && !BB[n+1].inuse && !BB[n+2].inuse && !BB[n+3].inuse){
						for (int k = 0; k < 4; k++){
							BB[n+k].setX(x - 18);
							BB[n+k].setY(y + 16);
							// All four go idle and get reset directions, then only the lead is
							// made live; Shoot releases the rest at framecount 8, 16 and 24.
							BB[n+k].setUse(false);
							BB[n+k].resetdir();
						}
						BB[n].setUse(true);
						break;
					}
					else if (BB[n] == null){ 
						
						// On first creation only b1 is live. The false flag on b2 to b4 leaves them
						// waiting for Shoot to release them.
						BossBullet b1 = new BossBullet(sv.balloc.stage2weapon[0], (int)x - 18, (int)y + 16, -5, -5, true, true, bulletBox);			
						BossBullet b2 = new BossBullet(sv.balloc.stage2weapon[1], (int)x - 18, (int)y + 16, -5, -5, false, true, bulletBox2);			
						BossBullet b3 = new BossBullet(sv.balloc.stage2weapon[2], (int)x - 18, (int)y + 16, -5, -5, false, true, bulletBox3);			
						BossBullet b4 = new BossBullet(sv.balloc.stage2weapon[3], (int)x - 18, (int)y + 16, -5, -5, false, true, bulletBox4);			
						BB[n] = b1;
						BB[n+1] = b2;
						BB[n+2] = b3;
						BB[n+3] = b4;
						break;
					}
				}	
			}	
			// cavein_count advances on every call once the boss has entered, so the cave-ins cycle
			// 1,2,3,1,2,3 over 120 calls and then restart from 0.
			if (cavein_count == 20){
				loadCaveIn1();
			}
			if (cavein_count == 40){
				loadCaveIn2();
			}
			if (cavein_count == 60){
				loadCaveIn3();
			}
			if (cavein_count == 80){
				loadCaveIn1();
			}
			if (cavein_count == 100){
				loadCaveIn2();
			}
			if (cavein_count == 120){
				loadCaveIn3();
				cavein_count = 0;
			}
			cavein_count++;
			
			// Waves spawn only when sv.mode is nonzero, at framecount 0, 30 and 60, so up to three
			// per cycle.
			if (sv.mode != 0)
			if  (framecount % 30 == 0){
				loadWave();
			}
			
		}
	}
	
	/**
	 * Reuses the first idle slot or fills the first null one; with all 20 live, nothing spawns.
	 */
	void loadWave(){ 
			for (int n = 0; n < Wave.length; n++){
				if (Wave[n] != null && !Wave[n].inuse){
							Wave[n].setX(480);
							// A reused slot gets a new random y from 0 to 319, but no new vertical
							// step is drawn for it here.
							Wave[n].setY(new Random().nextInt(320));
							Wave[n].setUse(true);
							Wave[n].resetdir();
							break;
				}
				else if (Wave[n] == null){ 
					// nextInt(5)-2 gives a vertical step from -2 to 2.
					Wave[n] = new BossBullet(sv.balloc.ring, 480, new Random().nextInt(320), -5, new Random().nextInt(5)-2, true, true, bulletBox8);			
					break;
				}
			}		
 	}

	/**
	 * Drops a four-piece cave-in at a random x from 0 to 479, 50 px above the top. It reuses the
	 * first fully idle group or builds the first null one; with both groups busy it does nothing.
	 */
	void loadCaveIn1(){ 
			for (int n = 0; n < CaveIn1.length; n+=4){
				// A group starts with only its first piece live. reset marks all four in use, so
				// the calls below put pieces 1 to 3 back to idle until Shoot moves them on.
				if (CaveIn1[n] != null && !CaveIn1[n].inuse && !CaveIn1[n+1].inuse && !CaveIn1[n+2].inuse && !CaveIn1[n+3].inuse){
							int rx = sv.rgen.nextInt(480);
							CaveIn1[n+0].reset(rx, -50);
							CaveIn1[n+1].reset(rx, -50);
							CaveIn1[n+2].reset(rx, -50);
							CaveIn1[n+3].reset(rx, -50);
							CaveIn1[n+1].setUse(false);
							CaveIn1[n+2].setUse(false);
							CaveIn1[n+3].setUse(false);
							break;
				}
				else if (CaveIn1[n] == null){ 
					int rx = sv.rgen.nextInt(480);
					// Pieces 0, 1 and 3 share bulletBox6; piece 2 uses bulletBox7.
					AnimBullet b1 = new AnimBullet(sv.balloc.s11, rx, -50, 0, 4, 500, bulletBox6);	
					AnimBullet b2 = new AnimBullet(sv.balloc.s12, rx, -50, 0, 0, 500, bulletBox6);	
					AnimBullet b3 = new AnimBullet(sv.balloc.s13, rx, -50, 0, 0, 50, bulletBox7);	
					AnimBullet b4 = new AnimBullet(sv.balloc.s14, rx, -50, 0, 4, 100, bulletBox6);	
					CaveIn1[n+0] = b1;
					CaveIn1[n+1] = b2;
					CaveIn1[n+2] = b3;
					CaveIn1[n+3] = b4;
					CaveIn1[n+1].setUse(false);
					CaveIn1[n+2].setUse(false);
					CaveIn1[n+3].setUse(false);
					break;
				}
			}		
 	}	
	/**
	 * Same as loadCaveIn1, but with the s2 sprites and bulletBox5 for the pieces that can hit.
	 */
	void loadCaveIn2(){ 
			for (int n = 0; n < CaveIn2.length; n+=4){
				if (CaveIn2[n] != null && !CaveIn2[n].inuse && !CaveIn2[n+1].inuse && !CaveIn2[n+2].inuse && !CaveIn2[n+3].inuse){
							int rx = sv.rgen.nextInt(480);
							CaveIn2[n+0].reset(rx, -50);
							CaveIn2[n+1].reset(rx, -50);
							CaveIn2[n+2].reset(rx, -50);
							CaveIn2[n+3].reset(rx, -50);
							CaveIn2[n+1].setUse(false);
							CaveIn2[n+2].setUse(false);
							CaveIn2[n+3].setUse(false);
							break;
				}
				else if (CaveIn2[n] == null){ 
					int rx = sv.rgen.nextInt(480);
					AnimBullet b1 = new AnimBullet(sv.balloc.s21, rx, -50, 0, 4, 500, bulletBox5);	
					AnimBullet b2 = new AnimBullet(sv.balloc.s22, rx, -50, 0, 0, 500, bulletBox5);	
					AnimBullet b3 = new AnimBullet(sv.balloc.s23, rx, -50, 0, 0, 50, bulletBox7);	
					AnimBullet b4 = new AnimBullet(sv.balloc.s24, rx, -50, 0, 4, 100, bulletBox5);	
							CaveIn2[n+0] = b1;
							CaveIn2[n+1] = b2;
							CaveIn2[n+2] = b3;
							CaveIn2[n+3] = b4;
							CaveIn2[n+1].setUse(false);
							CaveIn2[n+2].setUse(false);
							CaveIn2[n+3].setUse(false);
					break;
				}
			}		
 	}	
	/**
	 * Same as loadCaveIn2, with the s3 sprites.
	 */
	void loadCaveIn3(){ 
			for (int n = 0; n < CaveIn3.length; n+=4){
				if (CaveIn3[n] != null && !CaveIn3[n].inuse && !CaveIn3[n+1].inuse && !CaveIn3[n+2].inuse && !CaveIn3[n+3].inuse){
							int rx = sv.rgen.nextInt(480);
							CaveIn3[n+0].reset(rx, -50);
							CaveIn3[n+1].reset(rx, -50);
							CaveIn3[n+2].reset(rx, -50);
							CaveIn3[n+3].reset(rx, -50);
							CaveIn3[n+1].setUse(false);
							CaveIn3[n+2].setUse(false);
							CaveIn3[n+3].setUse(false);
							break;
				}
				else if (CaveIn3[n] == null){ 
					int rx = sv.rgen.nextInt(480);
					AnimBullet b1 = new AnimBullet(sv.balloc.s31, rx, -50, 0, 4, 500, bulletBox5);	
					AnimBullet b2 = new AnimBullet(sv.balloc.s32, rx, -50, 0, 0, 500, bulletBox5);	
					AnimBullet b3 = new AnimBullet(sv.balloc.s33, rx, -50, 0, 0, 50, bulletBox7);	
					AnimBullet b4 = new AnimBullet(sv.balloc.s34, rx, -50, 0, 4, 100, bulletBox5);
							CaveIn3[n+0] = b1;
							CaveIn3[n+1] = b2;
							CaveIn3[n+2] = b3;
							CaveIn3[n+3] = b4;
							CaveIn3[n+1].setUse(false);
							CaveIn3[n+2].setUse(false);
							CaveIn3[n+3].setUse(false);
					break;
				}
			}		
 	}	
	
	/**
	 * Each call draws and steps every live boss projectile, moves trailing bullets and cave-in
	 * pieces to their next phase, and retires shots that leave the screen.
	 */
	void Shoot(GL10 gl){
		
		// Trailing bullets draw first and the lead draws last, so the lead sits on top. The
		// release chain below frees at most one trailing bullet per call, and only when the bullet
		// ahead of it is live. For a shot fired at framecount 60, the trailing bullets follow 9,
		// 17 and 25 frame_incr calls later.
		for (int i = 0; i < BB.length; i+=4){
            if (BB[i] != null) {
                if (BB[i+3].inuse) {
                        BB[i+3].draw(gl);
                        BB[i+3].Update(sv);
                }
                if (BB[i+2].inuse) {
                    BB[i+2].draw(gl);
                    BB[i+2].Update(sv);
                }
                if (BB[i+1].inuse) {
                    BB[i+1].draw(gl);
                    BB[i+1].Update(sv);
                }
                if (BB[i+0].inuse) {                	
                    BB[i+0].draw(gl);
                    BB[i+0].Update(sv);
                }
                
                // release the trailing bullets one after another
                if (BB[i].inuse && !BB[i+1].inuse && framecount == 8)
                	BB[i+1].setUse(true);
                else if (BB[i+1].inuse && !BB[i+2].inuse && framecount == 16)
                	BB[i+2].setUse(true);
                else if (BB[i+2].inuse && !BB[i+3].inuse && framecount == 24)
                	BB[i+3].setUse(true);


                // when off the screen set to de-active
                if (BB[i].getX() < -10) {
                		// Each bullet retires on its own once x passes -10; AddBullet reuses the
                		// group only after all four have.
                		BB[i].inuse = false;
                }
                if (BB[i+1].getX() < -10) {
            	    		BB[i+1].inuse = false;
                }
                if (BB[i+2].getX() < -10) {
        	    		BB[i+2].inuse = false;
                }
                if (BB[i+3].getX() < -10) {
        	    		BB[i+3].inuse = false;
                }
            }
		}
		for (int i = 0; i < CaveIn1.length; i+=4){
            if (CaveIn1[i] != null) {
                    // Piece 0 hands over to piece 1 at current_time 20, and piece 1 hands over to
                    // pieces 2 and 3 together at 40, each starting where the previous piece was.
                    // Handoffs run before drawing, so the new piece shows in the same call.
                    if (CaveIn1[i].inuse && CaveIn1[i].current_time == 20){
                    		CaveIn1[i].inuse = false;
                    		CaveIn1[i+1].inuse = true;
                    		CaveIn1[i+1].setX(CaveIn1[i].getX());
                    		CaveIn1[i+1].setY(CaveIn1[i].getY());
                    }
                    if (CaveIn1[i+1].inuse && CaveIn1[i+1].current_time == 40){
                		CaveIn1[i+1].inuse = false;
                		CaveIn1[i+2].inuse = true;
                		CaveIn1[i+3].inuse = true;
                		CaveIn1[i+2].setX(CaveIn1[i+1].getX());
                		CaveIn1[i+2].setY(CaveIn1[i+1].getY());
                		CaveIn1[i+3].setX(CaveIn1[i+1].getX());
                		CaveIn1[i+3].setY(CaveIn1[i+1].getY());
                    }
                    
                    if (CaveIn1[i].inuse) {
                        CaveIn1[i].draw(gl);
                        CaveIn1[i].Update(sv);
                    }
                    if (CaveIn1[i+1].inuse) {
                        CaveIn1[i+1].draw(gl);
                        CaveIn1[i+1].Update(sv);
                    }
                    if (CaveIn1[i+2].inuse) {
                        CaveIn1[i+2].draw(gl);
                        CaveIn1[i+2].Update(sv);
                    }
                    if (CaveIn1[i+3].inuse) {
                        CaveIn1[i+3].draw(gl);
                        CaveIn1[i+3].Update(sv);
                    }                    
                
            }
		}
		// Same handoff and drawing as CaveIn1.
		for (int i = 0; i < CaveIn2.length; i+=4){
            if (CaveIn2[i] != null) {
                    if (CaveIn2[i].inuse && CaveIn2[i].current_time == 20){
                		CaveIn2[i].inuse = false;
                		CaveIn2[i+1].inuse = true;
                		CaveIn2[i+1].setX(CaveIn2[i].getX());
                		CaveIn2[i+1].setY(CaveIn2[i].getY());
                    }
                    if (CaveIn2[i+1].inuse && CaveIn2[i+1].current_time == 40){
                		CaveIn2[i+1].inuse = false;
                		CaveIn2[i+2].inuse = true;
                		CaveIn2[i+3].inuse = true;
                		CaveIn2[i+2].setX(CaveIn2[i+1].getX());
                		CaveIn2[i+2].setY(CaveIn2[i+1].getY());
                		CaveIn2[i+3].setX(CaveIn2[i+1].getX());
                		CaveIn2[i+3].setY(CaveIn2[i+1].getY());
                    }
                    
                    if (CaveIn2[i].inuse) {
                        CaveIn2[i].draw(gl);
                        CaveIn2[i].Update(sv);
                    }
                    if (CaveIn2[i+1].inuse) {
                        CaveIn2[i+1].draw(gl);
                        CaveIn2[i+1].Update(sv);
                    }
                    if (CaveIn2[i+2].inuse) {
                        CaveIn2[i+2].draw(gl);
                        CaveIn2[i+2].Update(sv);
                    }
                    if (CaveIn2[i+3].inuse) {
                        CaveIn2[i+3].draw(gl);
                        CaveIn2[i+3].Update(sv);
                    }                    
                
            }
		}
		// Same handoff and drawing as CaveIn1.
		for (int i = 0; i < CaveIn3.length; i+=4){
            if (CaveIn3[i] != null) {
                    if (CaveIn3[i].inuse && CaveIn3[i].current_time == 20){
                		CaveIn3[i].inuse = false;
                		CaveIn3[i+1].inuse = true;
                		CaveIn3[i+1].setX(CaveIn3[i].getX());
                		CaveIn3[i+1].setY(CaveIn3[i].getY());
                    }
                    if (CaveIn3[i+1].inuse && CaveIn3[i+1].current_time == 40){
                		CaveIn3[i+1].inuse = false;
                		CaveIn3[i+2].inuse = true;
                		CaveIn3[i+3].inuse = true;
                		CaveIn3[i+2].setX(CaveIn3[i+1].getX());
                		CaveIn3[i+2].setY(CaveIn3[i+1].getY());
                		CaveIn3[i+3].setX(CaveIn3[i+1].getX());
                		CaveIn3[i+3].setY(CaveIn3[i+1].getY());
                    }
                    
                    if (CaveIn3[i].inuse) {
                        CaveIn3[i].draw(gl);
                        CaveIn3[i].Update(sv);
                    }
                    if (CaveIn3[i+1].inuse) {
                        CaveIn3[i+1].draw(gl);
                        CaveIn3[i+1].Update(sv);
                    }
                    if (CaveIn3[i+2].inuse) {
                        CaveIn3[i+2].draw(gl);
                        CaveIn3[i+2].Update(sv);
                    }
                    if (CaveIn3[i+3].inuse) {
                        CaveIn3[i+3].draw(gl);
                        CaveIn3[i+3].Update(sv);
                    }                    
                
            }
		}
		
		// Waves retire only once x passes -480, far beyond the -10 used for BB.
		for (int i = 0; i < Wave.length; i++){
			if (Wave[i] != null && Wave[i].inuse) {
				Wave[i].draw(gl);
				Wave[i].Update(sv);

				// when off the screen set to de-active
				if (Wave[i].getX() < -480) {
					Wave[i].inuse = false;
				}
			}
		}
	}
	
	/**
	 * True only when no slot in any of the five pools is live; null slots count as empty, so a
	 * fresh boss reports true.
	 */
	boolean NoBullets(){
		for (int n = 0; n < BB.length; n++){
			if (BB[n] != null && BB[n].inuse)
				return false;
		}
		for (int n = 0; n < CaveIn1.length; n++){
			if (CaveIn1[n] != null && CaveIn1[n].inuse)
				return false;
		}
		for (int n = 0; n < CaveIn2.length; n++){
			if (CaveIn2[n] != null && CaveIn2[n].inuse)
				return false;
		}
		for (int n = 0; n < CaveIn3.length; n++){
			if (CaveIn3[n] != null && CaveIn3[n].inuse)
				return false;
		}
		for (int n = 0; n < Wave.length; n++){
			if (Wave[n] != null && Wave[n].inuse)
				return false;
		}
		
		return true;
	}
	/**
	 * framecount runs 0, 1, ..., 60 and wraps to 0 on the call that would make it 61.
	 */
	void frame_incr(){
		framecount++; // gets run once as the game loops
		
		if (framecount == firerate+1)
			framecount = 0;
	}
	public void destroyAnim(GL10 g){
        if (animated){
        	// Alpha drops by 30 per frame from 250, so the explosion draws for 8 frames (220 down
        	// to 10) before the reset.
        	if (bPaint.getAlpha() > 10){
        		bPaint.setAlpha(bPaint.getAlpha()-30);
        		// The alpha is passed as a 0-to-1 fraction, for example 220/255 ≈ 0.86 on the
        		// first draw and 10/255 ≈ 0.04 on the last.
        		float newalpha = (float)bPaint.getAlpha()/255;
        		explosion.draw(g, (float)x - (explosion.getWidth()/2), (float)y - (explosion.getHeight()/2), newalpha);	
        	}
        	else{
                // Restoring defalpha leaves bPaint ready for any later fade, and clearing animated
                // stops the explosion from drawing again.
                bPaint.setAlpha(defalpha);
        		animated = false;
        		allanimdone = true;
        	}
        }
	}
	
	/**
	 * Steps a seven-frame loop 0 to 6: at 7 it shows frame 0 and sets the counter to 1. While
	 * stage2hitcounter is above zero, the same index is taken from the hit frames and the counter
	 * drops by one, so a hit shows three steps of hit frames.
	 */
	public void animateMiniboss(){
		if (stage2hitcounter == 0){
			if (stage2animcounter < 7){
				changesprite(stage2anim[stage2animcounter]);
				stage2animcounter++;
			}
			else if (stage2animcounter == 7){
				changesprite(stage2anim[0]);
				stage2animcounter = 1;
			}
		}
		else{
			if (stage2animcounter < 7){
				changesprite(stage2hit[stage2animcounter]);
				stage2animcounter++;
			}
			else if (stage2animcounter == 7){
				changesprite(stage2hit[0]);
				stage2animcounter = 1;
			}
			stage2hitcounter--;
		}
	}
	
	public void draw(GL10 gl){
		if (!destroyed){
			// frameanim runs 0 to 3, so the sprite steps once every four draws, and a 3-step hit
			// flash lasts 12 draws.
			if (frameanim > 2){
				animateMiniboss();
				frameanim = 0;
			}
			else{
				frameanim++;
			}
			// Drawn centred on (x, y).
			sprite.draw(gl, (float)x - (sprite.getWidth()/2), (float)y - (sprite.getHeight()/2));
		}
		else
			destroyAnim(gl);
	}

}
