/*
 * Eraser enemy. It wanders inside a central band of the screen until its group starts charging,
 * then waits out chargedelay and flies left toward the player's position. It fires three bullets
 * at a time from a fixed pool, takes damage from player bullets, and on death leaves a coin and
 * sometimes a crane boost. draw steps the sprite animation, or plays a fading explosion once the
 * eraser is destroyed.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Eraser extends Enemy
{
	public int frameanim;
	public int eanimcounter, ehitcounter;
	GLSprite[]  eanim, ehit;
	double chargey, chargex; // the change in x and y per update
	int chargedelay;

	ShooterView sv;
	public EnemyGroup myGroup;
	GLSprite explosion;
	public int defalpha;
	public Paint ePaint;
	BossBullet[] EB;
	Coin[] ECoin;
	CraneBoost[] ECrane;
	public int framecounter, framecount, firerate;
	public boolean movingleft, movingup;
	BoundingBox bulletBox;
	
	public Eraser(ShooterView v, GLSprite sprite, GLSprite ex, int x, int y, int cd, EnemyGroup g) {
		this.sprite = sprite;
		this.eanim = v.balloc.eanim;
		this.ehit = v.balloc.ehit;
		this.frameanim = 0;
		this.eanimcounter = 0;
		this.ehitcounter = 0;
		// NEGATIVE_INFINITY marks that the charge vector has not yet been computed; it is filled
		// in once, on the first charging step.
		this.chargey = Double.NEGATIVE_INFINITY;
		this.chargex = Double.NEGATIVE_INFINITY;
		this.chargedelay = cd;
		this.origx = x;
		this.origy = y;
		animated = false;
		this.x = x;
		this.y = y;
		this.sv = v;
		this.myGroup = g;
		this.explosion = ex;
		this.defalpha = 250;
		this.ePaint = new Paint();
		ePaint.setAlpha(defalpha);
		// A pool of 20 bullet slots; AddBullet only fills whole triples, so slots 0–17 hold six
		// volleys.
		this.EB = new BossBullet[20];
		this.ECoin = new Coin[1];
		this.ECrane = new CraneBoost[1];	
		this.defhp = 500;
		this.destroyed = false;
		this.hp = defhp;
		this.framecounter = 0;
		this.framecount = 0;
		this.firerate = 80;
		this.movingleft = true;
		this.movingup = true;
		this.boundingbox = new BoundingBox(14,7,24,21);
		this.bulletBox = new BoundingBox(5,4,16,16);
		this.immune = false;
	}

	@Override
	void UpdatePath() {
		// Once the group is charging, chargedelay counts down one per call; at zero the eraser
		// moves along the fixed charge vector, and the wander block below stops running.
		if (myGroup.charging()){
			if (chargedelay == 0){
				if (chargex == Double.NEGATIVE_INFINITY){
					chargex = -15;
					// y changes by the amount needed to reach the player's y in the steps it takes
					// to close the x gap at 15 per step. A gap of 300 and a dy of 100 gives 100 /
					// 20 = 5. If the x gap is 0 this divides by zero.
					chargey = (sv.player.y - y)/(Math.abs(sv.player.x - x)/15);
				}
				x += chargex;
				y += chargey;
			}
			else
				chargedelay--;
		}
		// While chargedelay is nonzero the eraser wanders. After 200 wander frames it starts its
		// group's charge even if it was never hit.
		if (chargedelay != 0){
			if (framecounter >= 200)
				myGroup.charge();
			// Each call has a 1-in-10 chance to flip vertical direction and a 1-in-50 chance to
			// flip horizontal direction.
			int changevert = sv.rgen.nextInt(10);
			int changehorizon = sv.rgen.nextInt(50);
			if (changevert == 5){
				if (movingup == true){
					movingup = false;
				}
				else
					movingup = true;
			}
			if (changehorizon == 25){
				if (movingleft == true){
					movingleft = false;
				}
				else
					movingleft = true;
			}
			// Edge rules override the random flips, keeping y within 30–70% of the height and x
			// within 40–70% of the width; for example, height 480 keeps y between 144 and 336.
			if (y < sv.height*.3)
				movingup = false;
			if (y > sv.height*.7)
				movingup = true;
			if (x < sv.width*.4)
				movingleft = false;
			if (x > sv.width*.7)
				movingleft = true;
				
			if (movingup)
				y = y -5;
			else 
				y = y+5;
			if (movingleft)
				x = x - 2;
			else
				x = x +2;
			framecounter++;
		}
	}
	
	void IsHit(){
		// A hit sets ehitcounter to 3 for three hit-sprite animation steps, subtracts the player's
		// damage and starts the group charging. The destroyed check stops a second coin from
		// spawning.
		for(int i = 0; i < sv.BulletArray.length; i++){
			if(sv.BulletArray[i] != null)
				if(sv.BulletArray[i].inuse && !destroyed){
					double ex = sv.BulletArray[i].getX();
					double ey = sv.BulletArray[i].getY();
					BoundingBox bullet = sv.BulletArray[i].boundingbox;
					if (boundingbox.hits(x, y, ex, ey, bullet)){
						ehitcounter = 3;
						hp = hp - sv.player.damage;
						myGroup.charge();
						if (hp <= 0 && !destroyed){
							SpawnCoin();
							SpawnCrane();						
							destroy();
						}
						// The bullet is consumed by the hit, so it cannot damage anything else.
						sv.BulletArray[i].animated = true;
						sv.BulletArray[i].inuse = false;
						sv.scoremanager.Enemy_hit(4);
					}
				}
		}
		
	}
	
	public void destroy(){
		this.destroyed = true;
		animated = true;
		sv.scoremanager.Enemy_killed(4);
	}
	
	/**
	 * Unlike destroy, this also clears every bullet still in flight.
	 */
	public void obliterate(){
		this.destroy();
		for(int i = 0; i < EB.length; i++){
			if (EB[i] != null)
				if (EB[i].inuse)
					EB[i].inuse = false;
		}
	}
	
	void SpawnCoin(){
		ECoin[0] = new Coin (sv, sv.balloc.coin, sv.balloc.cointext, (int) x, (int) y, true, sv.playerCoinbonus);
	}
	
	void SpawnCrane(){
		// nextInt(3) == 1 gives a one-in-three chance of a crane boost.
		int chance = sv.rgen.nextInt(3);	
		if (chance == 1){
			ECrane[0] = new CraneBoost (sv, sv.balloc.craneboost, sv.balloc.cranetext, (int) x, (int) y, true);
		}
	}
	
	void CoinUpdate(GL10 gl){
		if(ECoin[0] != null){
			if(ECoin[0].inuse)
				ECoin[0].Update();
			ECoin[0].draw(gl);
		}
	}
	
	void CraneUpdate(GL10 gl){
		if(ECrane[0] != null){
			if(ECrane[0].inuse)
				ECrane[0].Update();
			ECrane[0].draw(gl);
		}
	}
	
	void AddBullet(){
		// framecount runs from 0 to firerate and then resets, so a volley fires once every 81
		// calls at firerate 80.
		if (framecount == firerate){
			// bullets are fired in groups of three, so only slots with a full triple are used
			for (int i = 0; i + 2 < EB.length; i = i+3){	
				// Only the first bullet of a triple is checked for being idle. The first idle or
				// empty triple is used, and if every triple is busy, nothing fires.
				if (EB[i] != null && EB[i].inuse == false){
					for (int n = 0; n < 3; n++){
						EB[i+n].setX(x);
						EB[i+n].setY(y);
						EB[i+n].setUse(true);
					}
					break;
				}
				if (EB[i] == null){
					// The three bullets differ only in the fifth argument (1, 0 and -1).
					BossBullet temp1 = new BossBullet( sv.balloc.ring, (int)x, (int)y, -8, 1, true, false, bulletBox);
					BossBullet temp2 = new BossBullet( sv.balloc.ring, (int)x, (int)y, -8, 0, true, false, bulletBox);
					BossBullet  temp3 = new BossBullet( sv.balloc.ring, (int)x, (int)y, -8, -1, true, false, bulletBox);
					EB[i] = temp1;
					EB[i+1] = temp2;
					EB[i+2] = temp3;
					break;
				}	
			}
		}
		framecount++;
		if (framecount == firerate +1 )
			framecount = 0;
	}
	
	@Override
	void Shoot(GL10 gl)
	{
		for(int i = 0; i < EB.length; i++){
			if(EB[i] != null && EB[i].inuse){
				EB[i].draw(gl);
				// A bullet is retired once it is more than 10 past the left edge.
				if(EB[i].getX() < -10)
					EB[i].inuse = false;
				else
					EB[i].Update(sv);
			}
		}
		
	}
	
	
	/**
	 * This returns true only when no bullet is in use and neither the coin nor the crane is still
	 * live or animating.
	 */
	boolean NoBulletsOrCollectibleItems(){
		for (int i = 0; i < EB.length; i++){
			if (EB[i] != null && EB[i].inuse)
				return false;
		}
		if (ECoin[0] != null && ECoin[0].inuse || ECoin[0] != null && ECoin[0].animated && !ECoin[0].inuse)
		return false;
		if (ECrane[0] != null && ECrane[0].inuse || ECrane[0] != null && ECrane[0].animated && !ECrane[0].inuse)
		return false;
		return true;
	}


	boolean BulletDist(){
		// Only slots 0, 5, 10 and 15 are sampled. The result is false if any of those bullets is
		// in use left of 40% of the width.
		for (int i = 0; i < EB.length; i = i+5){
			if (EB[i] != null && EB[i].inuse && EB[i].getX() < sv.width*.4)
				return false;
		}
		return true;
	}


	public void destroyAnim(GL10 gl){
		if (animated){
			// Alpha drops by 30 per call from 250, drawing the explosion at 220, 190 and so on
			// down to 10. That is eight frames before it resets and animated clears.
			if (ePaint.getAlpha() > 10){
				ePaint.setAlpha(ePaint.getAlpha() - 30);
				float alpha = ePaint.getAlpha()/(float)(255);
				explosion.draw(gl, (float) x - explosion.getWidth()/2.0f, (float) y - explosion.getHeight()/2.0f, alpha);
			}
			else{
				ePaint.setAlpha(defalpha);
				animated = false;
			}
		}
	}
	
	public void animateEraser() {
		
		// Frames 0–6 are used; reaching 7 shows frame 0 and resumes at 1, so both arrays need at
		// least seven entries.
		if(ehitcounter == 0){
			if(eanimcounter < 7){
				changesprite(eanim[eanimcounter]);
				eanimcounter++;
			}
			else if(eanimcounter == 7){
				changesprite(eanim[0]);
				eanimcounter = 1;}
		
		}else{
			
			if(eanimcounter < 7){
				changesprite(ehit[eanimcounter]);
				eanimcounter++;
			}
			else if(eanimcounter == 7){
				changesprite(ehit[0]);
				eanimcounter = 1;}
			
			ehitcounter--;		
		}
	}
		
	@Override
	public void draw(GL10 gl){
		if (!destroyed){
			// frameanim counts 0, 1, 2, so the animation advances on every third draw.
			if(frameanim > 1){
				animateEraser();
				frameanim = 0;
			}else{	
				frameanim++;
			}
		
			sprite.draw(gl, (float)x - sprite.getWidth()/2.0f, (float)y - sprite.getHeight()/2.0f);				
			
			
		}
		else destroyAnim(gl);
			
	}
	
	
	

}
