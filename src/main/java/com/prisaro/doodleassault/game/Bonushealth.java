/*
 * Health bonus that climbs diagonally to the right. Once the player's bullets bring its hit points
 * to zero, it gives back half of the player's missing health. UpdatePath moves it, and IsHit tests
 * the player's shots and calls destroy. draw either cycles the flying frames or hands over to
 * destroyAnim, which plays three break-up frames plus a text sprite over the player. The
 * single-slot coin and crane arrays hold its drops, and NoBulletsOrCollectibleItems reports
 * whether any of them still needs updating or drawing.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bonushealth extends Enemy {
	
	public boolean movingleft;	//true = left,	false = right
	public boolean movingup;	//true = up,	false = down
	public int pdir;
	/**
	 * Vertical step added to y by UpdatePath; it is negative, so the bonus moves up the screen.
	 */
	int diry;
	
	GLSprite[] bonushealthtext;
	
	/**
	 * Counts destroyAnim calls from 0 up to 18; every sixth call moves destroyanimcounter on to
	 * the next break-up frame.
	 */
	int destroyframecount;
	public boolean killed;
	int framecount;
	BoundingBox bulletBox;
	Paint drawPaint, explosionPaint;
	public int defalpha;
	GLSprite explosion;
	GLSprite redsprite;

	GLSprite[] bonushealthdestroyanim, bonushealthanim;
	ShooterView sv;
	BossBullet[] OB;
	
	public Bonushealth(ShooterView view, GLSprite enemyImage, GLSprite exp, int locx, int locy) {
		super();
		this.sprite = enemyImage;
		this.explosion = exp;
		this.origx = locx;
		this.origy = locy;
		this.x = locx;
		this.y = locy;
		sv = view;
		bonushealthanim = sv.balloc.bonushealthanim;
		bonushealthdestroyanim = sv.balloc.bonushealthdestroyanim;
		bonushealthtext = sv.balloc.bonushealthtext;
		boundingbox = new BoundingBox(26, 28, 29, 33);
		OB = null;
		explosionPaint = new Paint();
		explosionPaint.setAlpha(defalpha);
		
		Init();
	}
	
	void Init()
	{
		pdir = 0;
		defhp = 40;
		hp = defhp;
		defalpha = 250;
		animated = false;
		destroyed = false;
		inuse = true;
		killed = false;
		framecount = 0;
		movingleft = true;
		movingup = true;
		destroyframecount = 0;
		destroyanimcounter = -1;
		banimcounter = 0;
		bhitcounter = 0;
		immune = false;
		collisiondamage = 0;
		
		Random r = new Random();
		// nextInt(3) returns 0 to 2, so after adding 1 and negating, the step is -1, -2 or -3 per
		// update.
		diry = -(r.nextInt(3) + 1);		//Random upwards speed when spawned
	}
	
	@Override
	void UpdatePath()
	{
			x = x + 4;		//Move right
			y = y + diry;	//Move upwards
			
	}
	
	void AddBullet()
	{
		
	}

	@Override
	void Shoot(GL10 gl)
	{
		
		
	}
	
	
	/**
	 * Each hit subtracts the player's current damage from hp; with defhp 40 and damage 10, the
	 * fourth hit destroys it. The !destroyed check stops later bullets in the same pass from being
	 * spent once it breaks.
	 */
	void IsHit()	//Check the player's bullets against this bonus
	{
				for(int k=0; k < sv.BulletArray.length; k++){
					if(sv.BulletArray[k] != null){
						if(sv.BulletArray[k].inuse){
							if(!destroyed){
								double b_x = sv.BulletArray[k].getX();
								double b_y = sv.BulletArray[k].getY();
								BoundingBox bullet = sv.BulletArray[k].boundingbox;

								if(this.boundingbox.hits(this.x, this.y, b_x, b_y, bullet))
								{
									bhitcounter = 3;
									this.hp -= sv.player.damage;
									
									if(this.hp <= 0 && !destroyed)
									{
										destroy();
									}

									// The bullet is taken out of play on every hit, including the
									// killing one, so it is not tested against this bonus again.
									sv.BulletArray[k].animated = true;
									sv.BulletArray[k].inuse = false;
								}
							}
						}
					}
				}
	}
	
	@Override
	public void destroy()
	{
			destroyed = true;
			// Heals half of the gap to full health: with defhp 100 and hp 40, the player gets 30
			// back and ends at 70.
			sv.player.hp = sv.player.hp + ((sv.player.defhp - sv.player.hp)/2);	//Add back half of missing hp
			// killed makes destroyAnim draw the heal text over the player, and keeps draw on the
			// destroy branch until the animation ends.
			killed = true;
			animated = true; 	//Activate the destruction animation
			sv.soundmanager.playEffect(Sound.Track.POWERUP);	//Play power-up sound

	}
	
	@Override
	public void obliterate()
	{
		destroy();
	}
	
	Coin[] bonushealthCoin = new Coin[1];
	public void SpawnCoin(){
		bonushealthCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus);
	}

	CraneBoost[] bonushealthCrane = new CraneBoost[1];
	void SpawnCrane(){
		// nextInt(3) equals 1 for one of its three values, so a crane drops about one time in
		// three, replacing whatever was in the slot.
		int chance = new Random().nextInt(3);
		if(chance==1)
		{
			bonushealthCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
		}
	}

	void CoinUpdate(GL10 gl){
		if(this.bonushealthCoin[0] != null){
			if(this.bonushealthCoin[0].inuse){
				bonushealthCoin[0].Update();		//If the coin is in use then update it
			}
			// draw runs even after inuse turns false, so the coin shows whatever it draws in that
			// state.
			this.bonushealthCoin[0].draw(gl); 		//Draw the coin
		}
	}

	void CraneUpdate(GL10 gl){
		if(this.bonushealthCrane[0] != null){
			if(this.bonushealthCrane[0].inuse){
				bonushealthCrane[0].Update();		//If the crane is in use then update it
			}
			this.bonushealthCrane[0].draw(gl); 		//Draw the crane
		}
	}

	public boolean NoBulletsOrCollectibleItems(){ //If we have no coins, cranes or bullets, return true

		// Returns false while a coin or crane is still active or still animating after leaving
		// play. OB is null here, so the bullet check does not apply.
		if     (this.bonushealthCoin[0] != null && this.bonushealthCoin[0].inuse)	  {return false;}
		else if(this.bonushealthCoin[0] != null && this.bonushealthCoin[0].animated && !this.bonushealthCoin[0].inuse)	{return false;}
		else if(this.bonushealthCrane[0] != null && this.bonushealthCrane[0].inuse) {return false;}
		else if(this.bonushealthCrane[0] != null && this.bonushealthCrane[0].animated && !this.bonushealthCrane[0].inuse) {return false;}
		else if(OB != null && OB[0].inuse && OB[0].y > (0-10)) {return false;}	//Return false if bullet is in use and inside screen bounds

		return true;
	}

	int destroyanimcounter;
	public void destroyAnim(GL10 gl)
	{
			if(animated)
			{
				// destroyanimcounter starts at -1 and rises at calls 0, 6 and 12. Frames 0, 1 and
				// 2 each show for six calls, and the reset happens on the nineteenth call.
				if(destroyframecount < 18)
				{
					if(destroyframecount % 6 == 0){
						destroyanimcounter++;
					}
					destroyframecount++;
					
					if(destroyanimcounter <= 2 && destroyanimcounter >= 0){
					bonushealthdestroyanim[destroyanimcounter].draw(gl, (float) x - bonushealthdestroyanim[destroyanimcounter].getWidth()/2, (float) y - bonushealthdestroyanim[destroyanimcounter].getHeight()/2);		//Draw the current destroy frame
					if(killed){
						// The text follows the player and sits 30 units above the player's centre.
						bonushealthtext[destroyanimcounter].draw(gl, (float) sv.player.x - bonushealthtext[destroyanimcounter].getWidth()/2, (float) sv.player.y - 30 - bonushealthtext[destroyanimcounter].getHeight()/2);}
					}
				}
				else
				{
					explosionPaint.setAlpha(defalpha); 	//Reset opacity of explosion
					animated = false;			//Finish destroy animation
					destroyframecount = 0;
					destroyanimcounter = -1;
					// After this reset, draw still calls destroyAnim because destroyed stays true,
					// but nothing is drawn since animated is false.
					killed = false;
				}
			}
			
	}

	public int banimcounter;
	public int bhitcounter;
	
	public void animateBonushealth(){ //Bonus walking animation
		
		// Indices run 0, 1, 2; when the counter reaches 3, the else branch shows frame 0 and sets
		// the counter to 1, so the three frames loop one step per draw call.
		if(banimcounter < 3) {
			changesprite(bonushealthanim[banimcounter]);
			banimcounter++;
		}
		else if(banimcounter == 3) {
			changesprite(bonushealthanim[0]);
			banimcounter = 1;
		}
	}


	@Override
	public void draw(GL10 gl){
		if(!destroyed && !killed) {
			animateBonushealth();
			sprite.draw(gl, (float) x - sprite.getWidth() / 2, (float) y - sprite.getHeight() / 2);
		}else {
			destroyAnim(gl);
		}
	}
	
}
