/*
 * Base type for enemies, holding position, hit points, state flags, bounding boxes and sprite.
 * Subclasses supply movement, shooting, destroy and obliterate.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public abstract class Enemy
{
	public boolean cd;
	public double x, y;
	public double ex, ey;
	public double origx, origy;
	public boolean inuse;
	public boolean animated; // signals enemy is being animated/destroyed, delete when finished animating
	public boolean destroyed;
	public int hp, defhp, boundingBoxnum = 1, collisiondamage = 30;
	public Paint mpaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	public boolean immune;
	public BoundingBox boundingbox, boundingbox2, boundingbox3, boundingbox4;
	
	public GLSprite getSprite()
	{
		return sprite;
	}
	
	public void setSprite(GLSprite sprite)
	{
		this.sprite = sprite;
	}
	
	public GLSprite sprite;
	
	public double getX()
	{
		return x;
	}
	
	public void setX(double x)
	{
		this.x = x;
	}
	
	public double getY()
	{
		return y;
	}
	
	public void setY(double y)
	{
		this.y = y;
	}
	
	public boolean getUse()
	{
		return inuse;
	}
	
	public void setUse(boolean use)
	{
		inuse = use;
	}
	
	public void draw(GL10 gl)
	{
		// Offsetting by half the sprite size makes (x, y) the sprite's centre rather than its
		// corner.
		sprite.draw(gl, (float)x - sprite.getWidth()/2.0f, (float)y - sprite.getHeight()/2.0f);
	}

	public void changesprite(GLSprite s)
	{
		sprite = s;
	}
	
	/**
	 * Subclass hooks: per-frame movement, bullet handling, normal death, and forced removal.
	 */
	abstract void UpdatePath();
	abstract void Shoot(GL10 gl);
	abstract void destroy();
	abstract void obliterate();

	
}
