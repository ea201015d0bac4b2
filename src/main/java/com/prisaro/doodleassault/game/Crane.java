/*
 * Tracks a helper's position, health and hit immunity: collide and collide2 subtract damage from
 * bullets or an enemy and set invulnerable, PositionCheck moves it from a Control's offset, and
 * draw switches to hitAnim while invulnerable, which clears the flag once its counter runs out.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Helper crane that follows the player. After each hit it is invulnerable until hitAnim has
 * run through its 30-frame blink, and only then can it be hit again.
 */
public class Crane {

	public double origx,origy,x,y, craneinity;
	public int animframe, defhp, hp, damage;
	public boolean inuse, invulnerable;
	public BoundingBox boundingbox;
	private int defalpha;
	private Paint ppaint;
    private GLSprite sprite;
    
    public Crane(GLSprite sprite, int x, int y) {
        this.sprite = sprite;
        origx = x; craneinity = 0; origy = y; this.x=x; this.y=y;
        inuse = false;
        defhp = 1000; 
        hp = defhp;
        damage = 51;
        animframe = 30;
        defalpha	=	250;
        ppaint = new Paint();
        ppaint.setAlpha(defalpha);
        invulnerable = false;
        boundingbox	=	new BoundingBox(5,5,5,5);	
    }
    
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
    
    public void collide(Bullet[] bullets){

    	// A single call can subtract damage for several overlapping bullets, because invulnerable
    	// is set but the loop keeps running.
    	if(!invulnerable){
		    for (int i = 0 ; i < bullets.length; i++){
		        if(bullets[i] != null && bullets[i].inuse){
			        double ebulletx = bullets[i].getX();
			        double ebullety = bullets[i].getY();
			        BoundingBox enemybullet = bullets[i].boundingbox;
			        
			        // Enemy bullets
			        if(boundingbox.hits(x,y, ebulletx, ebullety, enemybullet)){
			        	hp	-=	bullets[i].damage;
			        	invulnerable = true;
			        }
		        }
		    }
	    }
    }
    
    public void collide2(Enemy enemy){
    	if(!invulnerable && enemy != null && enemy.inuse){
	        double enemyx = enemy.getX();
	        double enemyy = enemy.getY();
	        BoundingBox enemybox	=	enemy.boundingbox;
	        
	        if(boundingbox.hits(x,y, enemyx, enemyy, enemybox)){
	        	// Contact costs a fixed 70 hp whatever the enemy is.
	        	hp	-=	70;
	        	invulnerable = true;
	        	// Immune enemies survive the contact; others are flagged for their destruction
	        	// animation.
	        	if(!enemy.immune){
	        		enemy.destroyed = true;
	        		enemy.animated = true;
	        	}
	        }
    	}
    }
    
    public void PositionCheck(Canvas canvas, Control motion, int width, int height){
		// The displacement is the origin minus the current position, divided by 5; for example, a
		// control dragged from 100 to 150 gives xdiff -10, so newx = x + 10 and the crane moves
		// the same way the control moved.
		double xdiff = (motion.origx - motion.getX())/5;
		double ydiff = (motion.origy - motion.getY())/5;
    	
    	// Move the crane by a fifth of the control's displacement
    	double newx = getX() - xdiff;
    	double newy = getY() - ydiff;

    	setX(newx);
    	setY(newy);
    }

    public void hitAnim(GL10 gl){
    	// Alpha trace from 250: frames 30-24 drop 30 each to 40, 23-18 add 25 each to 190, 17-12
    	// subtract 25 each to 40, 11-6 add 20 each to 160, and 5-1 add 10 each to 210; frame 0
    	// then restores 250.
    	if(animframe == 0){
    		ppaint.setAlpha(defalpha);
    		invulnerable = false;
    		animframe = 30;
    	}
    	else if(animframe >= 24){
    		ppaint.setAlpha(ppaint.getAlpha() - 30);
    		animframe--;
    	}
    	else if(animframe >= 18){
    		ppaint.setAlpha(ppaint.getAlpha() + 25);
    		animframe--;
    	}
    	else if(animframe >= 12){
    		ppaint.setAlpha(ppaint.getAlpha() - 25);
    		animframe--;
    	}
    	else if(animframe >= 6){
    		ppaint.setAlpha(ppaint.getAlpha() + 20);
    		animframe--;
    	}
    	else{
    		ppaint.setAlpha(ppaint.getAlpha() + 10);
    		animframe--;
    	}
    	// Converts the 0-255 paint alpha into the 0-1 opacity that the sprite draw expects.
    	float opacity	=	(float)ppaint.getAlpha()/255;
    	sprite.draw(gl, (float)x - sprite.getWidth() / 2, (float)y - sprite.getHeight() / 2, opacity);
    }
    
    public void draw(GL10 gl) {
    	if(invulnerable == false){
    		sprite.draw(gl, (float)x - sprite.getWidth() / 2, (float)y - sprite.getHeight() / 2);
    	}
    	else{
    		hitAnim(gl);
    	}
    }
	
}
