package com.prisaro.doodleassault.game;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collectible that scrolls left and is pulled toward the player once the player enters its
 * 100-pixel magnet box.
 */
public class Coin extends CollectibleItems{

	ShooterView sv;
	public int worth;
	// For animations
	boolean destroyed;
	int coinalpha;
    Paint coinp;
    int dir;
    BoundingBox magnetfield;
    Drawable rect;
    
	public Coin(ShooterView sv, GLSprite sprite, GLSprite anim, int x, int y, boolean use, int coinbonus) {
		
		this.sv = sv;
		this.sprite=sprite;
		this.anim=anim;
		origx = x; origy = y; this.x=x; this.y=y;
		this.inuse=use; 
		damage=0;
		animated = false;
		destroyed = false;
		// Normal worth is 10 plus the bonus; easy mode (0) sets it to 5 and endless mode (3) to 2,
		// dropping the bonus in both.
		worth = 10 + coinbonus;

		// For easy mode
		if(sv.mode == 0){
			this.anim = sv.balloc.cointextEasy;
			worth = 5;
		}
		
		// For endless mode
		if(sv.mode == 3){
			this.anim=sv.balloc.cointextEndless;
			worth = 2;
		}
		
		coinalpha = 250;
		// create paint object
		coinp = new Paint();
		coinp.setARGB(coinalpha, 10, 11, 200); // blue coloring
		coinp.setAlpha(coinalpha);
		coinp.setAntiAlias(true);
		coinp.setTextSize(16);
		
		boundingbox = new BoundingBox(5,5,5,5);
		magnetfield = new BoundingBox(100,100,100,100);
	}

	boolean BulletCollide(double enemyx, double enemyy) {
		return false;
	}
	
	void Update(){
		// while coin is still on screen, move it every update
		if(x > -10){
			// Coin will follow the player if within magnetic field
			if(magnetfield.hits(x, y, sv.player.x, sv.player.y, sv.player.boundingbox)){
				double tempx = sv.player.x - this.x;
				double tempy = sv.player.y - this.y;
				// Normalised and scaled to 10, so the coin closes 10 pixels per update. If the
				// coin sits exactly on the player, length is 0 and the division gives NaN.
				double length = Math.sqrt(tempx*tempx + tempy*tempy);
				double dirx = (tempx / length) * 10;
				double diry = (tempy / length) * 10;
				this.x += dirx;
				this.y += diry;
			}
			else{
				this.x -= 6;
			}
		}
		// if coin has gone out of the view, turn it off
		else{
			this.inuse = false;
		}
		
	}
	
	/**
	 * Fades by 20 alpha per frame from 250 until 10 or less, so about 12 frames. The alpha is
	 * never restored, so the animation plays only once per coin.
	 */
	public void CoinAnimation(GL10 gl){
		if(animated){
			if(coinp.getAlpha() > 10){
				anim.draw(gl, (float) (x + 5), (float) (y - 5), coinp.getAlpha() / 255f);
				coinp.setAlpha(coinp.getAlpha() - 20);
			}
			else{
				animated = false;
			}
		}
	}
	
	@Override
	public void draw(GL10 gl){
		if(inuse){	
			sprite.draw(gl, (float)x - sprite.getWidth() / 2, (float)y - sprite.getHeight() / 2);
		}
		else
			CoinAnimation(gl);
	}
	
}
