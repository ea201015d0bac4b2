package com.prisaro.doodleassault.game;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collectible that fills the progress bar and moves like Coin, but drifts at 4 pixels per update
 * instead of 6.
 */
public class CraneBoost extends CollectibleItems {

	ShooterView sv;
	// For animations
	boolean destroyed;
	int cranealpha;
    Paint cranep;
    int dir;
    BoundingBox magnetfield;
    Drawable rect;
    
	public CraneBoost(ShooterView sv, GLSprite sprite, GLSprite anim, int x, int y, boolean use) {
		
		this.sv	=	sv;
		this.sprite=sprite;
		this.anim=anim;
		origx = x; origy = y; this.x=x; this.y=y;
		this.inuse=use; 
		damage=0;
		animated = false;
		destroyed = false;
		
		cranealpha = 250;
		// create paint object
		cranep = new Paint();
		cranep.setARGB(cranealpha, 210, 11, 20); // red coloring
		cranep.setAlpha(cranealpha);
		cranep.setAntiAlias(true);
		cranep.setTextSize(16);
		
		boundingbox = new BoundingBox(10,10,10,10);
		magnetfield = new BoundingBox(100,100,100,100);
	}

	boolean BulletCollide(double enemyx, double enemyy) {
		return false;
	}
	
	void Update(){
		// while the boost is still on screen, move it every update
		if(x > -10){
			// Boost will follow the player if within magnetic field
			if(magnetfield.hits(x, y, sv.player.x, sv.player.y, sv.player.boundingbox)){
				double tempx = sv.player.x - this.x;
				double tempy = sv.player.y - this.y;
				// Steps 10 pixels per update toward the player. A zero distance makes length 0 and
				// gives NaN.
				double length = Math.sqrt(tempx*tempx + tempy*tempy);
				double dirx = (tempx / length) * 10;
				double diry = (tempy / length) * 10;
				this.x += dirx;
				this.y += diry;
			}
			else{
				this.x -= 4;
			}
		}
		// if the boost has gone out of the view, turn it off
		else{
			this.inuse = false;
		}
		
	}
	
	/**
	 * Only fades the paint alpha by 20 per frame; nothing is drawn here.
	 */
	public void CraneAnimation(GL10 gl){
		if(animated){
			if(cranep.getAlpha() > 10){
				cranep.setAlpha(cranep.getAlpha() - 20);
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
			CraneAnimation(gl);
	}
	
	
}
