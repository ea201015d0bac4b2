/*
 * A bullet that moves 5 pixels left on each Update, with dir choosing a vertical step.
 */
package com.prisaro.doodleassault.game;

public class EBullet extends Bullet {

    int dir;

	public EBullet(GLSprite sprite, int x, int y, int dir, boolean use) {
		this.sprite=sprite;
		origx = x; origy = y; this.x=x; this.y=y;
		this.dir = dir;
		this.inuse=use; 
		damage=20;
	}

	@Override
	boolean BulletCollide(double enemyx, double enemyy) {
		return false;
	}

	void Update(){
		x -= 5;
		// dir 0 and 1 rise by 2 and 1 pixels, 3 and 4 fall by 1 and 2, and 2 or any other value
		// flies straight.
		switch(dir){
		case 0: y -= 2; break;
		case 1: y -= 1; break;
		case 3: y += 1; break;
		case 4: y += 2; break;
		default: break;
		}
	}
}
