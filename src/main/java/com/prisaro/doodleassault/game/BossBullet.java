/*
 * A bullet advanced by a constant per-frame step; Update can mirror its vertical step near the top
 * and bottom edges and counts frames for timeout, while resetdir restores the starting step after
 * bounces.
 */
package com.prisaro.doodleassault.game;

public class BossBullet extends Bullet {

	double origdirx;
	double origdiry;
	double dirx,diry;
	boolean bounce;
	int framecount;
	
	public BossBullet(GLSprite sprite, int x, int y, double dirx, double diry, boolean use, boolean bouncing, BoundingBox bbox)
	{
		this.sprite=sprite;
		origx = x; origy = y; this.x=x; this.y=y;
		origdirx	=	dirx;
		origdiry	=	diry;
		this.dirx	=	dirx;
		this.diry	=	diry;
		inuse=use; 
		damage=20;
		bounce = bouncing;
		framecount = 0;
		boundingbox = bbox;
	}
	
	@Override
	boolean BulletCollide(double enemyx, double enemyy) {
		return false;
	}

	boolean outofbounds(ShooterView sv){
		if(x < -10 || x > sv.width+10 || y < -10 || y > sv.height+10){
			return true;
		}
		return false;
	}
	
	boolean timeout(){
		if(framecount == 150){
			framecount = 0;
			return true;
		}
		
		return false;
	}
	
	void resetdir(){
		dirx	=	origdirx;
		diry	=	origdiry;
	}
	
	void Update(ShooterView sv){
		x+=dirx;
		y+=diry;
		
		// if bullet bounces
		if(bounce && (y > (sv.height * 0.95) || y < (sv.height * 0.05))){
			diry = -1 * diry;
		}
		framecount++;
	}
}
