/*
 * Base state for pickups that drift across the screen: a centre position, use flag, hit box and
 * sprites, with a draw that centres the sprite on x and y.
 */
package com.prisaro.doodleassault.game;

import javax.microedition.khronos.opengles.GL10;

public abstract class CollectibleItems {

	/**
	 * animated lets a subclass keep drawing a pickup effect after inuse turns off.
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
 
    public void setBitmap(GLSprite sprite) {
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
    
	public void draw(GL10 gl)
	{
		sprite.draw(gl, (float)x - sprite.getWidth() / 2, (float)y - sprite.getHeight() / 2);
	}
}
