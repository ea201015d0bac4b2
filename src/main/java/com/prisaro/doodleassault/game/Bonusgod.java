package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bonus enemy that, once shot down, gives the player timed god mode with double damage. It never
 * shoots and has no bullets of its own.
 */
public class Bonusgod extends Enemy {
	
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

	GLSprite[] bonusgodanim;
	ShooterView sv;
	BossBullet[] OB;
	
	public Bonusgod(ShooterView view, GLSprite enemyImage, GLSprite exp, int locx, int locy) {
		super();
		this.sprite = enemyImage;
		this.explosion = exp;
		this.origx = locx;
		this.origy = locy;
		this.x = locx;
		this.y = locy;
		sv = view;
		bonusgodanim = sv.balloc.bonusgodanim;
		// Hit box used by IsHit against each player bullet's own box.
		boundingbox = new BoundingBox(35, 36, 0, 21);
		OB = null;
		explosionPaint = new Paint();
		
		// Init sets defalpha, so the paint alpha can only be set after this call.
		Init();
		explosionPaint.setAlpha(defalpha);
	}
	
	/**
	 * Resets all state so the bonus starts alive, at full hp and at the first animation frame.
	 */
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
			x = x - 10;
	}
	
	void AddBullet()
	{
		
	}

	@Override
	void Shoot(GL10 gl)
	{
		
		
	}
	
	
	/**
	 * Each bullet that hits takes the player's current damage off hp and is used up, so one bullet
	 * can hit at most once. Once destroyed, later bullets pass through.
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
									
									// The check on destroyed keeps destroy from running twice, so
									// the power-up and sound only happen once.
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
		if(!sv.godmode){
			sv.player.godmode = true;
			sv.player.godtime = 300;
			// Damage is set from the default rather than multiplied by the current value, so
			// stacking bonuses cannot go past twice the default.
			sv.player.damage = sv.player.defaultdamage * 2;
			sv.player.godstarttime = System.currentTimeMillis();
		}
			animated = true; 	//Activate the destruction animation
			sv.soundmanager.playEffect(Sound.Track.POWERUP);	//Play power-up sound
	}
	
	@Override
	public void obliterate()
	{
		destroy();
	}
	
	Coin[] bonusgodCoin = new Coin[1];
	public void SpawnCoin(){
		bonusgodCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus);
	}

	CraneBoost[] bonusgodCrane = new CraneBoost[1];
	void SpawnCrane(){
		// nextInt(3) gives 0 to 2, so a crane spawns one time in three.
		int chance = new Random().nextInt(3);
		if(chance==1)
		{
			bonusgodCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
		}
	}

	/**
	 * The coin is drawn even when no longer in use, so its finishing animation can still show.
	 */
	void CoinUpdate(GL10 gl){
		if(this.bonusgodCoin[0] != null){
			if(this.bonusgodCoin[0].inuse){
				bonusgodCoin[0].Update();		//If the coin is in use then update it
			}
			this.bonusgodCoin[0].draw(gl); 		//Draw the coin
		}
	}

	void CraneUpdate(GL10 gl){
		if(this.bonusgodCrane[0] != null){
			if(this.bonusgodCrane[0].inuse){
				bonusgodCrane[0].Update();		//If the crane is in use then update it
			}
			this.bonusgodCrane[0].draw(gl); 		//Draw the crane
		}
	}

	/**
	 * Collected items that are still animating also count, so cleanup waits until they finish. OB
	 * is always null here, so the bullet check never applies.
	 */
	public boolean NoBulletsOrCollectibleItems(){ //If we have no coins, cranes or bullets, return true

		if     (this.bonusgodCoin[0] != null && this.bonusgodCoin[0].inuse)	  {return false;}
		else if(this.bonusgodCoin[0] != null && this.bonusgodCoin[0].animated && !this.bonusgodCoin[0].inuse)	{return false;}
		else if(this.bonusgodCrane[0] != null && this.bonusgodCrane[0].inuse) {return false;}
		else if(this.bonusgodCrane[0] != null && this.bonusgodCrane[0].animated && !this.bonusgodCrane[0].inuse) {return false;}
		else if(OB != null && OB[0].inuse && OB[0].y > (0-10)) {return false;}	//Return false if bullet is in use and inside screen bounds

		return true;
	}

	public void destroyAnim(GL10 gl)
	{
			if(animated)
			{
				// Fade steps of 30 from 250 give 220, 190, down to 10, so 8 frames are drawn
				// before the reset.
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

	/**
	 * Plays frames 0 to 4 once, then loops 0,1,2,3,4 by restarting the counter at 1 after showing
	 * frame 0. The animation array needs at least 5 entries.
	 */
	public void animateBonusgod(){
		if(banimcounter < 5) {
			changesprite(bonusgodanim[banimcounter]);
			banimcounter++;
		}
		else if(banimcounter == 5) {
			changesprite(bonusgodanim[0]);
			banimcounter = 1;
		}
	}


	@Override
	public void draw(GL10 gl){
		// After destruction, the fading explosion is drawn in place of the sprite.
		if(!destroyed && !killed) {
			animateBonusgod();
			sprite.draw(gl, (float) x - sprite.getWidth() / 2, (float) y - sprite.getHeight() / 2);
		}else {
			destroyAnim(gl);
		}
	}
	
}
