/*
 * A 500-hp boss that drifts around the right half of the screen, fires rings of four pooled
 * bullets on a frame timer, flashes a hit animation when struck and fades out an explosion when
 * killed. frame_incr drives the counter that AddBullet checks against firerate, Shoot draws and
 * moves the live bullets in BB, and IsHit and obliterate lower hp. draw switches from the sprite
 * cycle to destroyAnim once destroyed is set, and destroyAnim raises allanimdone when the fade
 * ends.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Stage2_2Boss extends Enemy{
	public int frameanim;
	ShooterView sv;
	BossBullet[] BB;
	int framecount;
	boolean movingup, movingleft;
	int firerate;
	
	public Paint bPaint; //bitmap painter needed for alpha
	public int defalpha;
	
	GLSprite explosion;
	
	GLSprite[]stage2anim;
	GLSprite[]stage2hit;
	public int stage2hitcounter;
	public int stage2animcounter;	
	public boolean allanimdone;
	BoundingBox bulletBox;

	
	public Stage2_2Boss(ShooterView sv, GLSprite sprite, GLSprite Death, int x, int y, int stage){
    	this.sprite = sprite;
    	this.origx = x;
    	this.origy = y;
    	animated = false;
    	frameanim=0;
    	this.x = x;
    	this.y = y;
    	this.sv = sv;
    	// Forty slots hold ten groups of four bullets, filled and reused a whole group at a time.
    	BB = new BossBullet[40];
    	defhp = 500;
    	destroyed = false;
    	hp = defhp;
    	framecount = 0;
    	movingup = true;
    	movingleft = true;
    	firerate = 60;  	
		bPaint = new Paint();
		defalpha =250;
		bPaint.setAlpha(defalpha);
    	explosion = Death;
    	inuse = true;
    	boundingbox = new BoundingBox(45,45,45,45);
    	immune=true;
    	
    	stage2anim = sv.balloc.stage2anim;
    	stage2hit = sv.balloc.stage2hit;
    	stage2hitcounter = 0; 	
    	stage2animcounter = 0;
    	allanimdone = false;
    	
    	bulletBox= new BoundingBox(5,5,5,5);
	}
	void UpdatePath(){
		// Until x drops below 80% of the width (640 on an 800-wide screen), the boss only slides
		// left 5 per call.
		if(x>=sv.width*0.8){
			x-=5;
			movingleft=true;
		}
		  
		else{
			Random rgen = new Random();
			
			// Each call has a 1-in-10 chance to flip vertical direction and a 1-in-50 chance to
			// flip horizontal direction.
			int changevert = rgen.nextInt(10);
			int changehorizon = rgen.nextInt(50);
			
			if(changevert==5){
				if(movingup)
					movingup=false;
				else
					movingup = true;
			}
			
			if(changehorizon==25){
				if(movingleft)
					movingleft=false;
				else
					movingleft = true;
			}
			
			// These limits are checked after the random flips, so they win: y stays between 10%
			// and 90% of the height, and x between 50% and 80% of the width.
			if(y<sv.height*0.1){
				movingup=false;
			}
			
			if(y>sv.height*0.9){
				movingup=true;
			}
			
			if(x<sv.width*0.5){
				movingleft=false;
			}
			
			if(x>sv.width*0.8)
				movingleft=true;
			
			if(movingup)
				y-=5;
			else
				y+=5;
		
			if(movingleft)
				x-=2;
			else
				x+=2;
		}
		
	}
	
	void IsHit(){
	  	// The break lets at most one player bullet land per call, and setting stage2hitcounter to
	  	// 3 shows the hit sprites for the next three animation steps.
	  	for(int i=0;i<sv.BulletArray.length; i++){
			if(sv.BulletArray[i]!=null && sv.BulletArray[i].inuse && !destroyed){
				double ex = sv.BulletArray[i].getX();
				double ey = sv.BulletArray[i].getY();
				BoundingBox bullet = sv.BulletArray[i].boundingbox;
				if(boundingbox.hits(x,y,ex,ey,bullet)){
					hp-=sv.player.damage;
					stage2hitcounter=3;
					if(hp<=0 && !destroyed)
						destroy();
					sv.BulletArray[i].animated=true;
					sv.BulletArray[i].inuse=false;
					break;					
				}
			}
		}
	}
	
	public void destroy(){
		destroyed = true;
		animated= true;
	}
	
	public void obliterate(){
		// 1000 is twice the starting hp, so this kills the boss from any hp up to 1000 and also
		// clears every boss bullet.
		hp-= 1000;
		stage2hitcounter=3;
		if(hp<=0 && !destroyed){
			destroy();
		}

		for(int i=0;i<BB.length; i++){
			if(BB[i]!=null && BB[i].inuse)
				BB[i].inuse=false;
		}
	}

	// bullets are fired and reused in groups of four
	void AddBullet(){
		if(firerate == framecount){
			// Only each group's first slot is checked: the first idle group is reset to the boss
			// position, or else a new group is built at the first empty slot. If all ten groups
			// are in flight, the volley is skipped.
			for(int i=0;i<BB.length; i+=4){
				if(BB[i] != null && !BB[i].inuse  ){
					for(int n=0; n<4; n++){
						BB[i+n].setX(x);
						BB[i+n].setY(y);
						BB[i+n].setUse(true);
						BB[i+n].resetdir();
					}
					break;
				}
				if(BB[i]==null){
					BossBullet temp1 = new BossBullet(sv.balloc.ring,  (int)x, (int)y, -3, 5, true, true, bulletBox);
					BossBullet temp2 = new BossBullet(sv.balloc.ring,  (int)x, (int)y, -3, 3, true, true, bulletBox);
					BossBullet temp3 = new BossBullet(sv.balloc.ring,  (int)x, (int)y, -3, -3, true, true, bulletBox);
					BossBullet temp4 = new BossBullet(sv.balloc.ring,  (int)x, (int)y, -3, -5, true, true, bulletBox);
					BB[i] = temp1;
					BB[i+1] = temp2;
					BB[i+2] = temp3;
					BB[i+3] = temp4;
					break;
				}
			}
			
		}
	}
	
	void Shoot(GL10 gl){
		for(int i=0; i<BB.length; i++){
			if(BB[i] != null && BB[i].inuse){
				BB[i].draw(gl);
				// Bullets past x = -10 are retired; the others move only after being drawn.
				if(BB[i].getX()<-10){
					BB[i].inuse=false;
				}

				else
					BB[i].Update(sv);
			}
		}
	}
	
	boolean NoBullets(){
		boolean emptybounds = true;
		for(int i=0;i<BB.length; i++){
			if(BB[i] != null && BB[i].inuse){
				emptybounds=false;
				break;
			}
		}
		
		return emptybounds;
	}
	
	void frame_incr(){
		// framecount runs 0..60 and then wraps, so a volley at framecount 60 comes once every 61
		// calls.
		framecount++;
		
		if(framecount == firerate+1)
			framecount=0;
	}
	
	public void destroyAnim(GL10 gl){
		if(animated){
			 // Drops alpha by 30 per draw: from 250 the explosion shows at 220 down to 10, eight
			 // frames, then alpha resets for reuse.
			 if(bPaint.getAlpha()>10){
				 bPaint.setAlpha(bPaint.getAlpha()-30);
				 float alpha = bPaint.getAlpha()/255.0f;
				 explosion.draw(gl, (float)x - (explosion.getWidth()/2), (float)y - (explosion.getHeight()/2), alpha);
			 }
				 
			 else{
				 bPaint.setAlpha(defalpha);
				 animated = false;
				 allanimdone=true;
			 }
		}	
	}
	
	public void animateMiniboss(){
		// The counter steps through frames 0..6, then shows frame 0 and goes on from 1. Hit frames
		// share this counter, so the flash keeps the current pose.
		if(stage2hitcounter==0){
			if(stage2animcounter<7){
				changesprite(stage2anim[stage2animcounter]);
				stage2animcounter++;
			}
			else{
				if(stage2animcounter==7){
					changesprite(stage2anim[0]);
					stage2animcounter=1;
				}
			}
		}
		else{
			if(stage2animcounter<7 ){
				changesprite(stage2hit[stage2animcounter]);
				stage2animcounter++;
			}
			else{
				if(stage2animcounter==7 ){
					changesprite(stage2hit[0]);
					stage2animcounter=1;
				}
			}
			stage2hitcounter--;
		}		
	}
	
	public void draw(GL10 gl){
		if(!destroyed){
			// frameanim counts 0..3, so the sprite advances on every fourth draw.
			if(frameanim>2){
				animateMiniboss();
				frameanim=0;
			}
			else{
				frameanim++;
			}
			sprite.draw(gl, (float)x - (sprite.getWidth()/2), (float)y - (sprite.getHeight()/2));
		}
		else{
			destroyAnim(gl);
		}
	}
}
