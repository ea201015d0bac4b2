/*
 * Shared state and drawing for bullets: position, damage, use flag and hit box, with subclasses
 * supplying movement and BulletCollide.
 */
package com.prisaro.doodleassault.game;

import javax.microedition.khronos.opengles.GL10;

public abstract class Bullet {

	/**
	 * inuse marks a live bullet; collision code such as Crane.collide skips bullets where it is
	 * false.
	 */
	public boolean inuse, animated;
    public double origx,origy,x,y;
    public int damage;
    public BoundingBox boundingbox;
    public GLSprite sprite;
    public GLSprite anim;

    public GLSprite getSprite() {
        return this.sprite;
    }
 
    public void setSprite(GLSprite sprite) {
        this.sprite = sprite;
    }
 
    public double getX() {
        return this.x;
    }
 
    public void setX(double x) {
        this.x = x;
    }
 
    public double getY() {
        return this.y;
    }
 
    public void setY(double y) {
        this.y = y;
    }
    
    public boolean getUse() {
        return this.inuse;
    }
 
    public void setUse(boolean use) {
        this.inuse = use;
    }
    
    abstract boolean BulletCollide(double enemyx, double enemyy);
    
    public void draw(GL10 gl)
    {
    	// Positions are centres, so the sprite is shifted by half its width and height to place
    	// its top-left corner.
    	sprite.draw(gl, (float)x - sprite.getWidth() / 2, (float)y - sprite.getHeight() / 2);
    }

}
