/*
 * Attack-speed bonus that rises up the screen with a slight drift to the right. When shot down, it
 * divides the player's fire-rate value by 1.5 for a timed period and switches the player's bullets
 * to black variants. UpdatePath moves it, and IsHit applies the player's bullets and calls destroy
 * at zero hp. destroy changes the fire settings, flags the existing bullets according to the
 * attack level and starts a fading explosion. draw loops the animation frames until the bonus is
 * destroyed, then plays the explosion.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bonusspeed extends Enemy {
	
	public boolean movingleft;	//true = left,	false = right
	public boolean movingup;	//true = up,	false = down
	public int pdir;

	public boolean killed;
	int framecount;
	BoundingBox bulletBox;
	Paint drawPaint, explosionPaint;
	public int defalpha;
	GLSprite explosion;
	GLSprite redsprite;

	GLSprite[] bonusspeedhit;
	GLSprite[] bonusspeedanim;
	ShooterView sv;
	BossBullet[] OB;
	
	public Bonusspeed(ShooterView view, GLSprite enemyImage, GLSprite exp, int locx, int locy) {
		super();
		this.sprite = enemyImage;
		this.explosion = exp;
		this.origx = locx;
		this.origy = locy;
		this.x = locx;
		this.y = locy;
		sv = view;
		bonusspeedanim = sv.balloc.bonusspeedanim;
		boundingbox = new BoundingBox(28, 34, 32, 32);
		OB = null;
		explosionPaint = new Paint();
		
		// Init sets defalpha to 250, so it has to run before the explosion paint takes that alpha.
		Init();
		explosionPaint.setAlpha(defalpha);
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
		banimcounter = 0;
		bhitcounter = 0;
		immune = false;
		collisiondamage = 0;
	}
	
	@Override
	void UpdatePath()
	{
			// Five units up and one to the right per call, so the bonus leaves through the top of
			// the screen.
			y = y - 5;
			x = x + 1;
	}
	
	void AddBullet()
	{
		
	}

	@Override
	void Shoot(GL10 gl)
	{
		
		
	}
	
	
	/**
	 * Checks every in-use player bullet against this bonus's box while it is not destroyed. A hit
	 * subtracts the player's damage and removes the bullet; hp reaching zero or below triggers
	 * destroy.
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
			// The duration and start time in milliseconds are recorded together, so the boost can
			// be timed from the kill.
			sv.player.attackspeedtime = 300;
			sv.player.attackspeedstarttime = System.currentTimeMillis();
			// The int cast truncates: 30 becomes 20, and 10 becomes 6 rather than 6.67. Every
			// further kill divides the current value again.
			sv.playerFireRate= (int)(sv.playerFireRate / 1.5);

			sv.player.isBlackBullet = true;

			// Only bullets already in BulletArray are flagged. Levels up to 3 get black balls,
			// level 4 black stars, and level 5 both stars and big balls; any level above 5 changes
			// no bullet flags.
			if (sv .playerAttack <= 3) {
				for(int h = 0; h < sv.BulletArray.length; h++)
				   	{
				   		// Empty slots are skipped, so a partly filled array is fine.
				   		if(sv.BulletArray[h] != null)
				   		{
					   			sv.BulletArray[h].isBlackBall = true;
				   		}
				   	}
				}
			if (sv .playerAttack == 4) {
				for(int h = 0; h < sv.BulletArray.length; h++)
			   	{
			   		if(sv.BulletArray[h] != null)
			   		{
			   			sv.BulletArray[h].isBlackStar = true;
			   		}
			   	}
			}
			if (sv .playerAttack == 5) {
				for(int h = 0; h < sv.BulletArray.length; h++)
		   	{
			   		if(sv.BulletArray[h] != null)
			   			{
			   				sv.BulletArray[h].isBlackStar = true;
			   				sv.BulletArray[h].isBlackBigBall = true;

			   			}
		   	}
				}

			animated = true; 	//Activate the destruction animation
			sv.soundmanager.playEffect(Sound.Track.POWERUP);	//Play power-up sound
	}
	
	@Override
	public void obliterate()
	{
		destroy();
	}
	
	Coin[] bonusspeedCoin = new Coin[1];
	public void SpawnCoin(){
		bonusspeedCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus);
	}

	CraneBoost[] bonusspeedCrane = new CraneBoost[1];
	void SpawnCrane(){
		int chance = new Random().nextInt(3);
		if(chance==1)
		{
			// Reached on one nextInt(3) value out of three, so roughly one kill in three leaves a
			// crane.
			bonusspeedCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
		}
	}

	void CoinUpdate(GL10 gl){
		if(this.bonusspeedCoin[0] != null){
			if(this.bonusspeedCoin[0].inuse){
				bonusspeedCoin[0].Update();		//If the coin is in use then update it
			}
			this.bonusspeedCoin[0].draw(gl); 		//Draw the coin
		}
	}

	void CraneUpdate(GL10 gl){
		if(this.bonusspeedCrane[0] != null){
			if(this.bonusspeedCrane[0].inuse){
				bonusspeedCrane[0].Update();		//If the crane is in use then update it
			}
			this.bonusspeedCrane[0].draw(gl); 		//Draw the crane
		}
	}

	public boolean NoBulletsOrCollectibleItems(){ //If we have no coins, cranes or bullets, return true

		// False while a coin or crane is active or still animating; OB stays null here, so the
		// bullet test is skipped.
		if     (this.bonusspeedCoin[0] != null && this.bonusspeedCoin[0].inuse)	  {return false;}
		else if(this.bonusspeedCoin[0] != null && this.bonusspeedCoin[0].animated && !this.bonusspeedCoin[0].inuse)	{return false;}
		else if(this.bonusspeedCrane[0] != null && this.bonusspeedCrane[0].inuse) {return false;}
		else if(this.bonusspeedCrane[0] != null && this.bonusspeedCrane[0].animated && !this.bonusspeedCrane[0].inuse) {return false;}
		else if(OB != null && OB[0].inuse && OB[0].y > (0-10)) {return false;}	//Return false if bullet is in use and inside screen bounds

		return true;
	}

	public void destroyAnim(GL10 gl)
	{
			if(animated)
			{
				// Each call takes 30 off the alpha before drawing, so from 250 there are eight
				// fading frames; when the alpha reaches 10, the next call restores 250 and clears
				// animated.
				if(explosionPaint.getAlpha()> 10)
				{
					
					explosionPaint.setAlpha(explosionPaint.getAlpha() - 30);									//Fade out the explosion
					float opacity = (float) explosionPaint.getAlpha()/255.0f;

						explosion.draw(gl, (float) x - explosion.getWidth()/2, (float) y - explosion.getHeight()/2, opacity);		//Draw the fading explosion
				}
				else
				{
					explosionPaint.setAlpha(defalpha); 	//Reset opacity of explosion
					animated = false;			//Finish destroy animation
				}
			}
			
	}

	public int banimcounter;
	public int bhitcounter;

	public void animateBonusspeed(){  //Bonus walking animation
		// Frames 0, 1, 2 repeat: when the counter reaches 3, frame 0 is shown and the counter goes
		// back to 1.
		if(banimcounter < 3) {
			changesprite(bonusspeedanim[banimcounter]);
			banimcounter++;
		}
		else if(banimcounter == 3) {
			changesprite(bonusspeedanim[0]);
			banimcounter = 1;
		}
	}


	@Override
	public void draw(GL10 gl){
		if(!destroyed && !killed) {
			animateBonusspeed();
			sprite.draw(gl, (float) x - sprite.getWidth() / 2, (float) y - sprite.getHeight() / 2);
		}else {
			destroyAnim(gl);
		}
	}
	
}
