/*
 * A bullet that moves by a fixed step each update, shows one sprite of its array per update in a
 * loop, and drops out of use after ttl updates. The reset methods restore the starting direction,
 * animation and in-use flag, so one instance can be fired again and again from a pool, as Boar
 * does.
 */
package com.prisaro.doodleassault.game;

public class AnimBullet extends Bullet {
	GLSprite[] sprites;
	int ttl; // time in frames to live
	int framecount; // anim counter
	int current_time; // time in frames since creation
	double origdirx, origdiry, dirx, diry;
	boolean bounce;
	
	public AnimBullet(GLSprite[] sprites, int x, int y, double dirx, double diry, int ttl, BoundingBox box) {
		this.sprite = sprites[0];
		this.sprites = sprites;
		this.ttl = ttl;
		origx = x;
		origy = y;
		this.x = x;
		this.y = y;
		origdirx = dirx;
		origdiry = diry;
		this.dirx = dirx;
		this.diry = diry;
		inuse = true;
		damage = 20;
		framecount = 0;
		current_time = 0;
		boundingbox = box;
	}
	
	boolean BulletCollide(double ex, double ey) {
		return false;
	}

	/**
	 * Places the bullet at the given point without changing origx and origy. The no-argument reset
	 * returns it to the position given in the constructor.
	 */
	public void reset(int x, int y) {
		this.x = x;
		this.y = y;
		dirx = origdirx;
		diry = origdiry;
		framecount = 0;
		current_time = 0;
		inuse = true;
		sprite = sprites[0];
	}
	
	public void reset() {
		x = origx;
		y = origy;
		dirx = origdirx;
		diry = origdiry;
		framecount = 0;
		current_time = 0;
		inuse = true;
		sprite = sprites[0];
	}
	
	void Update(ShooterView sv) {
		x += dirx;
		y += diry;
		// The current frame is shown before the counter advances. With 4 sprites the order is
		// 0,1,2,3,0 and so on.
		sprite = sprites[framecount];
		framecount++;
		if (framecount >= sprites.length)  framecount = 0;
		current_time++;
		// The test uses equality, so the bullet leaves use on exactly the ttl-th update: with ttl
		// 100 that is the 100th. A ttl of zero or less never ends it here.
		if (current_time == ttl)  inuse = false;
	}
}
