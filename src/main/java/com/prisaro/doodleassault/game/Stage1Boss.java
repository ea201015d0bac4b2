/*
 * Drives the first-stage boss: UpdatePath alternates a jitter phase with short dashes to a random
 * height, AddBullet launches pooled split shots and spread volleys, Shoot moves, splits and draws
 * them, and IsHit applies damage from player bullets. IsHit and hitsPlayerBullet both read the
 * ShooterView's player-bullet array and retire any player bullet that touches them. framecount,
 * stepped by frame_incr, sets the split-shot rate, and bulletcounter times the spread volleys.
 * Once destroyed, draw stops cycling the sprite and plays a fading explosion until allanimdone is
 * set.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Stage1Boss extends Enemy
{
	/**
	 * Read as (dx, dy) pairs, six per cycle; the x offsets sum to 0 and so do the y offsets, so
	 * each full cycle brings the boss back to where it started.
	 */
	double[] jitter_points = {1, 2, -1, -2, 3, -2, -3, 2, -1, 3, 1, -3};
	boolean jitter = true;
	int movecounter=0;
	int jittercounter=0;
	/**
	 * goaly and diry are the target height and per-frame vertical step of the current dash.
	 */
	double goaly=0;
	double diry;
	
	/**
	 * Used in groups of seven: index 0 is the head shot, 1 and 2 its first split, 3-4 and 5-6 the
	 * splits of 1 and 2.
	 */
	BossBullet[] BB;
	/**
	 * Used in triples, one triple per spread volley.
	 */
	AnimBullet[] SpreadShot;
	int bulletcounter = 0;
	
	public int frameanim;
	
	int framecount;
	boolean movingup;
	boolean movingleft;
	/**
	 * With frame_incr this makes framecount cycle 0, 1, 2, so AddBullet can launch a split shot at
	 * most once every three calls.
	 */
	int firerate;
	
	public Paint bPaint; 
	public int defalpha;
	
	GLSprite explosion;
	
	GLSprite[] stage1anim;
	GLSprite[] stage1hit;
	public int stage1hitcounter;
	public int stage1animcounter;
	
	ShooterView sv;
	
	public boolean allanimdone;
	
	BoundingBox bulletBox;
	BoundingBox bulletBox2;
	BoundingBox bulletBox3;
	BoundingBox bulletBox4;
	BoundingBox bulletBox5;
	BoundingBox bulletBox6;
	BoundingBox bulletBox7;
	BoundingBox bulletBox8;
	
	public Stage1Boss(ShooterView v, GLSprite sprite, GLSprite ex, int x, int y, int stage) {
		
		this.sprite = sprite;				// basis animated sprite
		this.origx = x;
		this.origy = y;
		this.animated = false;	// is the sprite animated?
		this.frameanim = 0;
		
		this.x = x;					// location x
		this.y = y;					// location y
		
		this.sv = v;
		this.BB = new BossBullet[70];
		this.SpreadShot = new AnimBullet[15];
		
		this.defhp = 6000;
		this.destroyed = false;
		this.hp = defhp;
		this.framecount = 0;
		movingup = true;
		movingleft = true;
		this.firerate = 2;
		
		this.bPaint = new Paint();
		this.defalpha = 250;
		this.bPaint.setAlpha(defalpha);
		
		this.explosion = ex;
		this.inuse = true;
		this.boundingbox = new BoundingBox(91, 0, 38,32);
		this.boundingbox2 = new BoundingBox(74, 0, -86,117);
		this.boundingBoxnum = 2;
		this.immune = true;
		
		this.stage1anim = v.balloc.stage1anim;
		this.stage1hit = v.balloc.stage1hit;
		this.stage1hitcounter = 0;
		this.stage1animcounter = 0;
		
		this.allanimdone = false;
		this.bulletBox = new BoundingBox(25,25,15,15);
		this.bulletBox2 = new BoundingBox(25,25,15,0);
		this.bulletBox3 = new BoundingBox(25,25,0,15);
		this.bulletBox4 = new BoundingBox(25,25,15,-7);
		this.bulletBox5 = new BoundingBox(25,25,7,0);
		this.bulletBox6 = new BoundingBox(25,25,0,7);
		this.bulletBox7 = new BoundingBox(25,25,-7,15);
		this.bulletBox8 = new BoundingBox(23,28,10,14);
	}
	
	@Override
	void UpdatePath(){
		
		// While still past the right edge the boss only slides in at 5 per frame, and neither
		// phase counter advances.
		if(x>=sv.width)
		{
			x-=5;
		}
		else if (jitter)
		{
			double changex;
			double changey;
			
			changex = this.jitter_points[jittercounter];
			changey = this.jitter_points[jittercounter+1];
			
			x += changex;
			y += changey;
			
			jittercounter += 2;
			if (jittercounter >= this.jitter_points.length) {jittercounter = 0;}
			
			// After about 60 jitter frames a dash starts; goaly falls in -30..219 and diry is a
			// tenth of the distance, so y 100 to goaly 180 gives steps of 8 for ten frames. The
			// horizontal direction flips on every dash.
			if(movecounter>60)
			{
				movecounter=0;
				jitter=false;
				
				goaly = sv.rgen.nextInt(250);
				goaly = goaly - 30;
				
				diry = Math.abs(goaly-y)/10.0;
				
				if(goaly > y){ movingup = false; }
				else{ movingup = true; }
				if(movingleft){ movingleft = false; }
				else{ movingleft = true; }
			}
			movecounter++;
		}
		else 
		{
			if (movingup){ y -= diry; }
			else{ y+=diry; }			
			if(movingleft){ x -= 14.0; }
			else { x += 14.0; }
			
			// Clamp so the last vertical step cannot overshoot goaly.
			if(movingup && goaly > y){y = goaly;}
			if (!movingup && goaly<y){y=goaly;}
			
			// Keeps the boss within the rightmost 30% of the screen width.
			if(x < sv.width*0.7) { x = sv.width*0.7; }
			if(x > sv.width) {x = sv.width;}
			
			// A dash lasts about eleven frames; if it moved right, bulletcounter is rewound so
			// AddBullet fires a new round of spread volleys.
			if(movecounter>10)
			{
				movecounter = 0;
				jitter = true;
				if (!movingleft)
				{
					bulletcounter=0;
				}
			}
			
			movecounter++;
		}
	}
	
	void IsHit() {
	    for (int i=0 ; i<=sv.BulletArray.length-1 ; i++){
	    	if ((sv.BulletArray[i]!=null)&&sv.BulletArray[i].inuse&&!destroyed) {
	    		double ex=sv.BulletArray[i].getX();
	    		double ey=sv.BulletArray[i].getY();
	    		BoundingBox bullet = sv.BulletArray[i].boundingbox;
	    		// The first box takes integer half damage (damage 5 costs 2 hp), the second full
	    		// damage; stage1hitcounter 3 makes the next three animation steps use hit frames,
	    		// and the return means at most one player bullet is handled per call.
	    		if (this.boundingbox.hits(x, y, ex, ey, bullet)) {
	    			hp-=sv.player.damage/2;
	    			stage1hitcounter = 3;
	    			if (hp<=0&&!destroyed) {
	    				destroy();
	    			}
	    			sv.BulletArray[i].animated=true;
	    			sv.BulletArray[i].inuse=false;
	    			sv.scoremanager.Enemy_hit(6);
	    			return;
	    		}
	    		else if (this.boundingbox2.hits(x, y, ex, ey, bullet))
	    		{
	    			hp-=sv.player.damage;
	    			stage1hitcounter = 3;
	    			if (hp<=0&&!destroyed) {
	    				destroy();
	    			}
	    			sv.BulletArray[i].animated=true;
	    			sv.BulletArray[i].inuse=false;
	    			sv.scoremanager.Enemy_hit(6);
	    			return;
	    		}
	    	}
	    }
	}
	
	@Override
	public void destroy() {
		destroyed = true;
		// animated set here is what makes draw run destroyAnim's explosion.
		animated = true;
	    sv.scoremanager.Enemy_killed(6);
	    sv.bossDeathEvent();
	}
	
	@Override
	public void obliterate() {
		// Deals a flat 1000 damage, then retires every boss shot; empty slots are skipped.
		hp -= 1000;
		stage1hitcounter = 3;
		if (hp<=0&&!destroyed) {
			destroy();
		}
		for (int i=0 ; i<BB.length ; i++) {
			if (BB[i]!=null&&BB[i].inuse)
			{
				BB[i].inuse = false;
			}
		}
		for (int i=0; i<SpreadShot.length; i++)
		{
			if (SpreadShot[i]!=null&&SpreadShot[i].inuse)
			{
				SpreadShot[i].inuse = false;
			}
		}
	}
	
	void AddBullet() {
	    // Fires only mid-dash and when framecount equals firerate. A group is reused only when all
	    // seven members are idle, rewound to (x-53, y+106) moving left at 4.5 with just the head
	    // active; if all ten groups are busy nothing fires.
	    if (!jitter && firerate==framecount) {
	    	for (int i=0 ; i<BB.length ; i+=7){
	    		if (BB[i]!=null &&!(BB[i].inuse||BB[i+1].inuse||BB[i+2].inuse||BB[i+3].inuse||BB[i+4].inuse||BB[i+5].inuse||BB[i+6].inuse)) {
	    			for (int n=0; n<7; n++)
	    			{
	    				BB[i+n].setX(x-53);
	    				BB[i+n].setY(y+106);
	    				BB[i+n].setUse(false);
	    				BB[i+n].dirx = -4.5;
	    				BB[i+n].diry=0.0;
	    			}
	    			BB[i].setUse(true);
	    			break;
	    		}else if (BB[i]==null) {
	    			BossBullet temp1 =  new BossBullet(sv.balloc.stage1weapon[0], (int)x-53, ((int)y+106), -4.5, 0, true, false, bulletBox);
	    			BossBullet temp2 =  new BossBullet(sv.balloc.stage1weapon[1], (int)x-53, ((int)y+106), -4.5, 0, false, false, bulletBox2);
	    			BossBullet temp3 =  new BossBullet(sv.balloc.stage1weapon[2], (int)x-53, ((int)y+106), -4.5, 0, false, false, bulletBox3);
	    			BossBullet temp4 =  new BossBullet(sv.balloc.stage1weapon[3], (int)x-53, ((int)y+106), -4.5, 0, false, false, bulletBox4);
	    			BossBullet temp5 =  new BossBullet(sv.balloc.stage1weapon[4], (int)x-53, ((int)y+106), -4.5, 0, false, false, bulletBox5);
	    			BossBullet temp6 =  new BossBullet(sv.balloc.stage1weapon[5], (int)x-53, ((int)y+106), -4.5, 0, false, false, bulletBox6);
	    			BossBullet temp7 =  new BossBullet(sv.balloc.stage1weapon[6], (int)x-53, ((int)y+106), -4.5, 0, false, false, bulletBox7);
	    			BB[i] = temp1;
	    			BB[i+1] = temp2;
	    			BB[i+2] = temp3;
	    			BB[i+3] = temp4;
	    			BB[i+4] = temp5;
	    			BB[i+5] = temp6;
	    			BB[i+6] = temp7;
	    			break;
	    		}    		
	    	}
	    }
	    // In any mode but 0, volleys go out at bulletcounter 0, 30 and 60, so three after each
	    // rightward dash and three at the start. Each volley is three shots moving left at 3 with
	    // vertical steps -1, 0 and 1; a triple is picked by checking only its first member.
	    if (sv.mode!=0&&(bulletcounter==0||bulletcounter==30||bulletcounter==60))
	    {
		    for (int i=0; i<SpreadShot.length; i+=3)
		    {
		    	if (SpreadShot[i]==null)
		    	{
		    		SpreadShot[i+0] = new AnimBullet(sv.balloc.stage1weapon2, (int)x-74, ((int)y+20), -3, -1, 200, bulletBox8);
		    		SpreadShot[i+1] = new AnimBullet(sv.balloc.stage1weapon2, (int)x-74, ((int)y+20), -3, 0, 200, bulletBox8);
		    		SpreadShot[i+2] = new AnimBullet(sv.balloc.stage1weapon2, (int)x-74, ((int)y+20), -3, 1, 200, bulletBox8);
		    		break;
		    	}
		    	else if (SpreadShot[i]!=null&&!SpreadShot[i].inuse)
		    	{
		    		SpreadShot[i+0].reset((int)x-74, (int)y+20);
		    		SpreadShot[i+1].reset((int)x-74, (int)y+20);
		    		SpreadShot[i+2].reset((int)x-74, (int)y+20);
		    		break;
		    	}
		    }
	    }
	    bulletcounter++;
	}
	
	@Override
	void Shoot(GL10 gl) {
		// each group of 7: a shot hit by the player splits into two, and each of those into two more
		for (int i=0 ; i<BB.length ; i+=7) {
			if (BB[i]!=null) {
		    	BB[i].Update(sv);
		    	BB[i+1].Update(sv);
		    	BB[i+2].Update(sv);
		    	BB[i+3].Update(sv);
		    	BB[i+4].Update(sv);
		    	BB[i+5].Update(sv);
		    	BB[i+6].Update(sv);
				// Once the head is gone, child 1 can split into 3 and 4 (diry -2 and -1) and child
				// 2 into 5 and 6 (diry 1 and 2), each pair starting where its parent was hit and
				// keeping the dirx set in AddBullet.
				if (!BB[i].inuse) {
					if(BB[i+1].inuse && hitsPlayerBullet(BB[i+1]))
					{
						BB[i+1].inuse = false;
						BB[i+3].inuse = true;
						BB[i+4].inuse = true;
						BB[i+3].setX(BB[i+1].x);
						BB[i+3].setY(BB[i+1].y);
						BB[i+4].setX(BB[i+1].x);
						BB[i+4].setY(BB[i+1].y);
						BB[i+3].diry=-2.0;
						BB[i+4].diry = -1.0;
					}
					if(BB[i+2].inuse && hitsPlayerBullet(BB[i+2]))
					{
						BB[i+2].inuse = false;
						BB[i+5].inuse = true;
						BB[i+6].inuse = true;
						BB[i+5].setX(BB[i+2].x);
						BB[i+5].setY(BB[i+2].y);
						BB[i+6].setX(BB[i+2].x);
						BB[i+6].setY(BB[i+2].y);
						BB[i+5].diry = 1.0;
						BB[i+6].diry=2.0;
					}
				} else if (hitsPlayerBullet(BB[i])) {
					// A hit on the head releases children 1 and 2 at its position, going up and
					// down; the grandchildren's diry set here is overwritten when they split off.
					BB[i].inuse = false;
					BB[i+1].inuse = true;
					BB[i+2].inuse = true;
					BB[i+1].setX(BB[i].x);
					BB[i+1].setY(BB[i].y);
					BB[i+2].setX(BB[i].x);
					BB[i+2].setY(BB[i].y);
					BB[i+1].diry=-1.0;
					BB[i+2].diry=1.0;
					BB[i+3].diry=-1.0;
					BB[i+4].diry=-1.0;
					BB[i+5].diry=1.0;
					BB[i+6].diry=1.0;
				}
				if (BB[i+0].inuse)
					BB[i+0].draw(gl);
				if (BB[i+1].inuse)
					BB[i+1].draw(gl);
				if (BB[i+2].inuse)
					BB[i+2].draw(gl);
				if (BB[i+3].inuse)
					BB[i+3].draw(gl);
				if (BB[i+4].inuse)
					BB[i+4].draw(gl);
				if (BB[i+5].inuse)
					BB[i+5].draw(gl);
				if (BB[i+6].inuse)
					BB[i+6].draw(gl);
				// Retirement is keyed only on the head's x; idling all seven frees the group for
				// AddBullet.
				if (BB[i].getX() < -10) {
					BB[i].inuse=false;
					BB[i+1].inuse=false;
					BB[i+2].inuse=false;
					BB[i+3].inuse=false;
					BB[i+4].inuse=false;
					BB[i+5].inuse=false;
					BB[i+6].inuse=false;
				}
			}
		}			
		// Spread shots are drawn before they are updated, so each appears at its previous
		// position.
		for (int i=0; i<SpreadShot.length; i++)
		{
			if (SpreadShot[i]!=null&&SpreadShot[i].inuse)
			{
				SpreadShot[i].draw(gl);
				SpreadShot[i].Update(sv);
			}
		}
	}
		
	private boolean hitsPlayerBullet(BossBullet B)
	{
		for (int i=0; i<sv.BulletArray.length; i++)
		{
			if (sv.BulletArray[i]!=null&&sv.BulletArray[i].inuse)
			{
				double ex = sv.BulletArray[i].getX();
				double ey = sv.BulletArray[i].getY();
				BoundingBox bullet = sv.BulletArray[i].boundingbox;
				// Returns at the first in-use player bullet overlapping B and retires it, so one
				// player bullet cancels at most one boss shot.
				if (B.boundingbox.hits(B.x, B.y, ex, ey, bullet))
				{
					sv.BulletArray[i].animated=true;
					sv.BulletArray[i].inuse=false;
					return true;
					
				}
			}
		}
		return false;
	}
	
	boolean NoBullets()
	{
		// True only when no boss shot or spread shot is in use; empty slots count as idle.
		for (int i=0; i<BB.length; i++)
		{
			if (BB[i]!=null&&BB[i].inuse)
				return false;
		}
		for (int i=0; i<SpreadShot.length; i++)
		{
			if (SpreadShot[i]!=null&&SpreadShot[i].inuse)
				return false;
		}
		return true;
	}
	
	void frame_incr()
	{
		this.framecount++;
		// With firerate 2 framecount runs 0, 1, 2 and wraps to 0.
		if (framecount==(firerate+1))
			framecount=0;
	}

	public void destroyAnim(GL10 gl) {
		if (this.animated) {
			// Alpha starts at defalpha 250 and drops 30 per call, so the explosion is drawn eight
			// times at 220/255 down to 10/255; at 10 the paint is reset and allanimdone set.
			if(bPaint.getAlpha()>10)
			{
				bPaint.setAlpha(bPaint.getAlpha()-30);
				float alpha = bPaint.getAlpha()/255.0f;
				explosion.draw(gl, (float)x - explosion.getWidth()/2, (float)y - explosion.getHeight()/2, alpha);
			}
			else
			{
				bPaint.setAlpha(this.defalpha);
				this.animated = false;
				allanimdone=true;
			}
		}
	}
	
	public void animateMiniboss() {
		if (stage1hitcounter==0)
		{
			// Frames 0..7 play, then frame 0 shows with the counter set to 1; both arrays share
			// the counter, so a hit flash continues from the same frame index.
			if (stage1animcounter<8)
			{
				this.changesprite(stage1anim[stage1animcounter]);
    			stage1animcounter++;
			}
			else if (stage1animcounter==8)
			{
				this.changesprite(stage1anim[0]);
				stage1animcounter=1;
			}
		}
		else
		{	
			if (stage1animcounter<8)
			{
				this.changesprite(stage1hit[stage1animcounter]);
    			stage1animcounter++;
			}
			else if (stage1animcounter==8)
			{
				this.changesprite(stage1hit[0]);
				stage1animcounter=1;
			}
			stage1hitcounter--;
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (!destroyed)
		{
			// The animation advances on every fourth draw call, when frameanim has reached 3.
			if (frameanim>2)
			{
				animateMiniboss();
				frameanim = 0;
			}
			else
				frameanim++;
			// Drawn centred on (x, y).
			this.sprite.draw(gl, (float)x - sprite.getWidth()/2, (float)y - sprite.getHeight()/2);
		}
		else
		{
			destroyAnim(gl);
		}
	}
}
