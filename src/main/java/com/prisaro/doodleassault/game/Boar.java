/*
 * A boar enemy that wanders at random in the right part of the screen, fires aimed tusk bullets
 * from a pool of three on a timer, and takes damage from the player's bullets. When its hp runs
 * out it drops a coin, sometimes a crane boost, and plays a fading explosion. All shared game
 * state comes through the ShooterView: the random generator, the player, the player's bullets, the
 * sprite sets in balloc, the score manager and the screen size. reset lets the same instance be
 * reused for a new boar.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Boar extends Enemy {
	
	double vertoffset;
	public int defalpha, framecounter;
	AnimBullet[] StraightShot;
	BoundingBox bulletBox;
	boolean movingup, movingleft;
	Paint BoarPaint;
	GLSprite explosion; 
	int bullettimer = 0;
	Coin[] BoarCoin = new Coin[1];
	CraneBoost[] BoarCrane = new CraneBoost[1];
	ShooterView sv;
	public int banimcounter, bhitcounter;
	Paint drawPaint;
	GLSprite[] banim; 
	GLSprite[] bhit;
	
	public Boar(ShooterView v, GLSprite spr, GLSprite ex, int x, int y, boolean cd, double vo) {
		this.sprite = spr;
		explosion = ex;
		origx = x;
		origy = y;
		banimcounter = 0;
		bhitcounter = 0;
		this.x = x;
		this.y = y;
		sv= v;
		defhp = 500;
		hp = defhp;
		this.cd = cd;
		defalpha = 250;
		animated = false;
		vertoffset = vo;
		BoarPaint = new Paint();
		BoarPaint.setAlpha(defalpha);
		framecounter= 0;
		banim = sv.balloc.banim;
		bhit = sv.balloc.bhit;
		boundingbox = new BoundingBox(22, 19, 18, 23);
		immune = false;
		StraightShot = new AnimBullet[3];
		bulletBox = new BoundingBox(6, 6, 8, 7);
		movingup = true;
		movingleft = true;
	}
	
	/**
	 * Each call moves the boar 2 px vertically and 1 px horizontally. Random flips come first, at
	 * 1 in 20 for vertical and 1 in 100 for horizontal, and the bound checks after them win. For a
	 * height of 480 the vertical band is 48 to 432. The 160-frame rule comes last, so it overrides
	 * even the top bound and the boar then rises off the top.
	 */
	void UpdatePath() { 
		int changevert = sv.rgen.nextInt(20);
		int changehorizon = sv.rgen.nextInt(100);
		
		if(changevert == 5)  // Change path a bit on a random roll
			if(movingup)
				movingup = false;
			else
				movingup = true;
			
		if(changehorizon == 25)
			if(movingleft)  // Change path
				movingleft = false;
			else
				movingleft = true;
		
		if(y < sv.height * 0.1)  // Don't let the boar move too high or low
			movingup = false; 
			
		if(y > sv.height * 0.9)
			movingup = true;
		
		if(x < sv.width * 0.5)  // Don't let the boar move too far left or right
			movingleft = false;
		
		if(x >  sv.width * 0.8)
			movingleft = true;
		
		if(framecounter > 160) // after 160 frames keep moving up
			movingup = true;
		
		if(movingup)
			y -= 2;
		else
			y += 2;
		
		if(movingleft)
			x -= 1;
		else
			x += 1;
		
		framecounter++; 
	}

/**
 * Uses the first slot that is empty or holds an idle bullet, and fires at most one bullet per
 * call. If all three bullets are in flight, no shot is fired. The aim is the unit vector from the
 * muzzle (x-10, y+10) to the player, times 5. For a player 100 px to the left at muzzle height,
 * that gives a direction of (-5, 0).
 */
void loadStraightShot() {
	
	for (int i = 0; i < StraightShot.length; i++) {
		
	    if(StraightShot[i] == null) {
		    	double xvec = sv.player.x - (x - 10);
		    	double yvec = sv.player.y - (y + 10);
		    	double len = Math.sqrt(xvec * xvec + yvec * yvec);
		    	double dirx = (xvec / len) * 5;
		    	double diry = (yvec / len) * 5;
		    	StraightShot[i] = new AnimBullet(sv.balloc.tusk, (int) x - 10, (int) y + 10, dirx, diry, 100, bulletBox);
		    	break;
		    }
	    	if(StraightShot[i] != null) {
	    		if(!StraightShot[i].inuse) {
	    			double xvec = sv.player.x - (x - 10);
			    	double yvec = sv.player.y - (y + 10);
			    	double len = Math.sqrt(xvec * xvec + yvec * yvec);
			    	double dirx = (xvec / len) * 5;
			    	double diry = (yvec / len) * 5;
			    	// reset puts back the bullet's first direction, so the new aim is written
			    	// after it.
			    	StraightShot[i].reset((int) x - 10, (int) y + 10);
			    	StraightShot[i].dirx = dirx;
			        StraightShot[i].diry = diry;
			    	break;
	    		}
	    	}
	    }
}


void AddBullet()  {
		
		// The launch interval is 60 calls, or 120 in stage 1.
		int launch = 60;

		if(sv.STAGE1)  
			launch = 120;
	
		// The timer counts from 0, so the first shot comes on the 61st call (121st in stage 1),
		// and each later one 60 (120) calls after the last.
		if(bullettimer == launch) {
			loadStraightShot();
		bullettimer = 0;
		} 
		bullettimer++;
	}

@Override
void Shoot(GL10 gl) {
	// Each live bullet is drawn at its current position and only then moved, and the update may
	// take it out of use.
	for (int i = 0; i < StraightShot.length; i++) {
		if(StraightShot[i] != null) {
			if(StraightShot[i].inuse) {
				StraightShot[i].draw(gl);
				StraightShot[i].Update(sv);
			}
		}
	}
}


/**
 * Each in-use player bullet that overlaps the boar subtracts the player's damage, starts 3
 * hit-animation frames, is removed, and counts as a hit. With defhp 500 and a player damage of 50,
 * the tenth hit kills.
 */
void IsHit() {
	for (int i = 0; i < sv.BulletArray.length; i++)  {
		// The destroyed check makes later bullets pass through once the boar is dead, so one call
		// cannot kill it twice.
		if (sv.BulletArray[i] != null && sv.BulletArray[i].inuse && !destroyed) {
			double ex = sv.BulletArray[i].getX();
			double ey = sv.BulletArray[i].getY();
			BoundingBox bullet = sv.BulletArray[i].boundingbox;
			if (boundingbox.hits(x, y, ex, ey, bullet)) {
				hp -= sv.player.damage;
				bhitcounter = 3;
				// The drops spawn at the boar's current position before destroy records the kill.
				if(hp <= 0 && !destroyed) {
					SpawnCoin();
					SpawnCrane();
					destroy();
				} 
				sv.BulletArray[i].animated = true;
				sv.BulletArray[i].inuse = false;
				sv.scoremanager.Enemy_hit(0);
			}
		}
	}
}

@Override
public void destroy() {
	destroyed = true;
	animated = true;
	sv.scoremanager.Enemy_killed(0);
}


/**
 * Kills the boar and ends any tusks in flight. Unlike a kill in IsHit, it spawns no coin or crane.
 */
public void obliterate() {
	destroy();
	for (int i = 0; i < StraightShot.length; i++) { 
		if(StraightShot[i] != null) {
			if(StraightShot[i].inuse) {
			  	StraightShot[i].inuse = false;
			}
		}
	}
}

public void SpawnCoin() {	
	    			
	    				// The coin has a single slot, so a new coin replaces any earlier one.
	    				BoarCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int) x, (int) y, true, sv.playerCoinbonus);
	    				
	}

void SpawnCrane() { 
	// nextInt(3) gives 0, 1 or 2, so a crane drops one time in three.
	int chance = sv.rgen.nextInt(3);
	if(chance == 1) 
		BoarCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int) x, (int) y, true);

}

/**
 * The coin is drawn whether or not it is in use, but only updated while in use.
 */
void CoinUpdate(GL10 gl) {
	if(BoarCoin[0] != null)  {  
		if(BoarCoin[0].inuse)
			BoarCoin[0].Update(); 
		BoarCoin[0].draw(gl);
	}
	
}

void CraneUpdate(GL10 gl) {
	if(BoarCrane[0] != null) {
		if(BoarCrane[0].inuse)
			BoarCrane[0].Update();
		BoarCrane[0].draw(gl);
	}
}

/**
 * Returns true only when no tusk is in flight and neither drop is in use or still animating after
 * leaving use. Both states are checked for each drop.
 */
public boolean NoBulletsOrCollectibleItems() {
	for (int i = 0; i < StraightShot.length; i++) {
		 if(StraightShot[i] != null)
				if(StraightShot[i].inuse)
					return false;
	}
		
		if(BoarCoin[0] != null && BoarCoin[0].inuse || BoarCoin[0] != null && BoarCoin[0].animated && !BoarCoin[0].inuse)
			return false;
		
		if(BoarCrane[0] != null && BoarCrane[0].inuse || BoarCrane[0] != null &&  BoarCrane[0].animated && !BoarCrane[0].inuse)
			return false;
		
		return true;
}


/**
 * The alpha starts at 250 and drops by 30 on each call while above 10: 220, 190, ..., 10. That
 * gives eight explosion frames. The next call finds 10, restores 250 and ends the animation.
 */
public void destroyAnim(GL10 gl) {
	
	if(animated) {
		if(BoarPaint.getAlpha() > 10) {
			BoarPaint.setAlpha(BoarPaint.getAlpha() - 30);
			float alpha = BoarPaint.getAlpha()/255f;

			explosion.draw(gl, (float) x - explosion.getWidth()/2f, (float) y - explosion.getHeight()/2f, alpha);
		}
		else {
			BoarPaint.setAlpha(defalpha);
			animated = false;
		}
	}
}
/**
 * While bhitcounter is above zero, hit frames replace normal ones and the counter runs down, so
 * one hit shows 3 hit frames. Both sets share banimcounter, so switching between them keeps the
 * cycle's place.
 */
public void animateBoar()  {
	if(bhitcounter == 0) {
	// Both animation sets hold 4 frames, indexes 0 to 3, each shown once per cycle.
	if(banimcounter < 4) {
		changesprite(banim[banimcounter]);
		banimcounter++;
	}
	else {
		changesprite(banim[0]);
		banimcounter = 1;
	}
	}
	else {
		if(banimcounter < 4) {
			changesprite(bhit[banimcounter]);
			banimcounter++;
		}
		else {
			changesprite(bhit[0]);
			banimcounter = 1;
		}
		bhitcounter--;
	}
}
  
@Override 
public void draw(GL10 gl) {
	// A live boar advances its animation and is drawn centred on (x, y). A destroyed one only
	// plays the explosion fade.
	if(!destroyed) {
		animateBoar();
		sprite.draw(gl, (float) x - sprite.getWidth()/2f, (float) y - sprite.getHeight()/2f);
	}
	else {
		destroyAnim(gl);
	}
}

/**
 * Readies the instance for a new boar: it restores hp and flags and empties both drop slots.
 * bullettimer, the tusk slots and the paint alpha keep their current values.
 */
public void reset(double xcoord, double ycoord, double vo) {
	vertoffset= vo;
	banimcounter = 0;
	bhitcounter = 0;
	x = xcoord;
	y = ycoord;
	hp = defhp;
	inuse = true;
	framecounter = 0;
	immune = false;
	BoarCoin[0] = null;
	BoarCrane[0] = null;
	destroyed = false;
	inuse = true;
}

}
