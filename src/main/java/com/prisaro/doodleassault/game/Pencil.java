/*
 * Drives one pencil enemy from entry to removal. Each frame UpdatePath slides it along x while
 * travelx is non-negative, then bobs it in place, then sends it off at 12 units per frame once it
 * has hovered long enough. IsHit applies the player's bullet damage. On a kill it may spawn a coin
 * and sometimes a crane pickup, and it starts the fade-out explosion. draw cycles the idle or hit
 * frames while the pencil is alive, and otherwise plays destroyAnim. NoBulletsOrCollectibleItems
 * reports when nothing spawned by this pencil is still active or animating.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Pencil extends Enemy {
	/**
	 * travelx is the entry distance still to cover. hoverframes counts frames in which the slide
	 * left x unchanged. stopOffset and randomwait shift the frame at which the hover ends.
	 */
	int travelx, stopOffset, firerate, hoverframes, framecount;
	int randomwait;
	
	Coin[] PencilCoin;
	CraneBoost[] PencilCrane;
	BossBullet[] PB;

	GLSprite explosion;

	/**
	 * Signed step counters for the hover bob: the sign sets the direction and the size counts
	 * steps taken. upmoves flips after 10 one-unit steps and leftmoves after 4.
	 */
	public int upmoves, leftmoves;

	GLSprite[] panim;

	/**
	 * A single index shared by the panim and phit frame sets, so switching to hit frames keeps the
	 * animation phase.
	 */
	public int panimcounter;

	/**
	 * The number of draw calls left that show hit frames instead of idle ones.
	 */
	public int phitcounter;
	

	public Pencil(ShooterView sv, GLSprite sprite, GLSprite ex, int x, int y, boolean direction, int travelx, int stopOffset) {
		this.PencilCoin = new Coin[1];
		this.PencilCrane = new CraneBoost[1];
		this.sprite = sprite;
		this.explosion = ex;
		this.origx = x;
		this.origy = y;
		this.panimcounter = 0;
		this.phitcounter = 0;
		this.x = x;
		this.y = y;
		this.sv = sv;
		pdir = 0;
		PB = new BossBullet[3];
		defhp = 250;
		hp = defhp;
		cd = direction;
		defalpha = 250;
		animated = false;
		this.travelx = travelx;
		this.stopOffset = stopOffset;
		this.pencilPaint = new Paint();
		pencilPaint.setAlpha(defalpha);
		this.framecounter = 0;
		this.framecount = 0;
		this.hoverframes = 0;
		this.firerate = 60;
		this.upmoves = 1;
		this.leftmoves = 1;
		this.panim = sv.balloc.panim;
		this.phit = sv.balloc.phit;
		this.boundingbox = new BoundingBox(12, 8, 10, 26);
		this.bulletBox = new BoundingBox(0, 0, 0, 0);
		this.immune = false;
		// A wait of 0 to 19 extra frames, so pencils in one wave leave at different times.
		this.randomwait = sv.rgen.nextInt(20);
	}

	@Override
	void UpdatePath() {
		double startx = x;
		if (upmoves > 10) {// move up 10
			upmoves = -1;
		}
		if (upmoves < -10) {// move down 10
			upmoves = 1;
		}

		if (leftmoves > 4) {// move left 4
			leftmoves = -1;
		}
		if (leftmoves < -4) {// move right 4
			leftmoves = 1;
		}

		// The step shrinks as travelx falls. From 55 the steps are 8, 6, 6, 6 (down to 29), then 4
		// five times (down to 9), then 2 until travelx is -1, which ends the slide.
		if (travelx >= 0) {// if traveling on x axis, decrement
			double val = 2;
			if (travelx >= 50) {
				val = 8;
			} else if (travelx >= 30) {
				val = 6;
			} else if (travelx >= 10) {
				val = 4;
			}
			travelx -= val;
			x -= val;
		} else if (hoverframes > 30 - stopOffset + randomwait) {// else if not
																// traveling on
																// x axis, and
																// it has been
																// hovering for a
																// certain
																// number of
																// frames, fly
																// off along
																// the x axis
			x -= 12;
		}
		// An unchanged x means neither the slide nor the fly-off moved the pencil this frame. The
		// fly-off starts once hoverframes exceeds 30 - stopOffset + randomwait, for example after
		// 26 frames with stopOffset 10 and randomwait 5. Once x starts changing, hoverframes stops
		// counting and the bob stops.
		if (startx == x) {
			hoverframes++;
			// The bob moves one unit every third hover frame, so a 10-step vertical sweep takes 30
			// frames.
			if (upmoves > 0 && (hoverframes % 3) == 0) {
				y += 1;
				upmoves++;
			} else if (upmoves < 0 && (hoverframes % 3) == 0) {
				y -= 1;
				upmoves--;
			}

			if (leftmoves > 0 && (hoverframes % 3) == 0) {
				x += 1;
				leftmoves++;
			} else if (leftmoves < 0 && (hoverframes % 3) == 0) {
				x -= 1;
				leftmoves--;
			}
		}
	}

	
	void AddBullet() {
	}

	@Override
	void Shoot(GL10 gl) {
	}

	void IsHit() {
		// If a kill happens partway through the scan, the destroyed check stops the loop, and
		// later bullets pass through unused.
		for (int i = 0; i < sv.BulletArray.length; i++) {
			if (sv.BulletArray[i] != null && sv.BulletArray[i].inuse) {
				if (destroyed) {
					break;
				} else {
					double ex = sv.BulletArray[i].getX();
					double ey = sv.BulletArray[i].getY();
					BoundingBox bullet = sv.BulletArray[i].boundingbox;
					if (boundingbox.hits(x, y, ex, ey, bullet)) {
						hp -= sv.player.damage;
						// Three draw calls of hit frames follow each hit.
						phitcounter = 3;
						// The !destroyed test keeps a second hit from spawning loot or scoring the
						// kill twice.
						if (hp <= 0 && !destroyed) {
							SpawnCoin();
							SpawnCrane();
							destroy();
						}
						sv.BulletArray[i].animated = true;
						sv.BulletArray[i].inuse = false;
						sv.scoremanager.Enemy_hit(3);
					}
				}
			}
		}
	}

	@Override
	public void destroy() {
		destroyed = true;
		animated = true;
		sv.scoremanager.Enemy_killed(3);
	}
	
	@Override
	public void obliterate() {
		// Ends this pencil's own bullets as well as the pencil itself.
		destroy();
		for (int i = 0; i < PB.length; i++) {
			if (PB[i] != null && PB[i].inuse) {
				PB[i].inuse = false;
			}
		}
	}

	public void SpawnCoin() {
		PencilCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int) x, (int) y, true,
				sv.playerCoinbonus);
	}

	void SpawnCrane() {
		// nextInt(3) returns 0, 1 or 2, so a crane pickup drops on one kill in three.
		int chance = sv.rgen.nextInt(3);
		if (chance == 1) {
			PencilCrane[0] = new CraneBoost(sv, sv.balloc.craneboost,
					sv.balloc.cranetext, (int) x, (int) y, true);
		}
	}

	void CoinUpdate(GL10 gl) {
		if (PencilCoin[0] != null) {
			if (PencilCoin[0].inuse) {
				PencilCoin[0].Update();
			}
			// The item is drawn even after inuse is cleared, so its pickup animation can still
			// play.
			PencilCoin[0].draw(gl);
		}
	}

	void CraneUpdate(GL10 gl) {
		if (PencilCrane[0] != null) {
			if (PencilCrane[0].inuse) {
				PencilCrane[0].Update();
			}
			PencilCrane[0].draw(gl);
		}
	}

	public boolean NoBulletsOrCollectibleItems() {
		for (int i = 0; i < PB.length; i++) {
			if (PB[i] != null && PB[i].inuse) {
				return false;
			}
		}
		// A collected item stays animated with inuse false while its pickup animation runs. Both
		// that state and an uncollected item keep this method returning false.
		if (PencilCoin[0] != null && PencilCoin[0].inuse
				|| (PencilCoin[0] != null && PencilCoin[0].animated && !PencilCoin[0].inuse)) {
			return false;
		}
		if (PencilCrane[0] != null && PencilCrane[0].inuse
				|| (PencilCrane[0] != null && PencilCrane[0].animated && !PencilCrane[0].inuse)) {
			return false;
		}
		return true;
	}
	
	public void destroyAnim(GL10 gl) {
		if (animated) {
			// Alpha falls 30 per call from 250, giving eight explosion draws (220 down to 10). At
			// 10 it resets to the default and clears animated, so a destroyed pencil then draws
			// nothing.
			if (pencilPaint.getAlpha() > 10) {
				pencilPaint.setAlpha(pencilPaint.getAlpha() - 30);
				float alpha = (float) pencilPaint.getAlpha() / 255;
				explosion.draw(gl,
						(float) x - explosion.getWidth() / 2.0F,
						(float) y - explosion.getHeight() / 2.0F, alpha);
			} else {
				pencilPaint.setAlpha(defalpha);
				animated = false;
			}
		}
	}

	public void animatePencil() {
		if (phitcounter == 0) {
			// Only indices 0 to 7 are shown. At 8 the counter resets without advancing, so frame 0
			// appears twice in each cycle.
			if (panimcounter < 8) {
				changesprite(panim[panimcounter]);
				panimcounter++;
			} else {
				panimcounter = 0;
				changesprite(panim[panimcounter]);
			}
		} else {
			if (panimcounter < 8) {
				changesprite(phit[panimcounter]);
				panimcounter++;
			} else {
				panimcounter = 0;
				changesprite(phit[panimcounter]);
			}
			phitcounter--;
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (!destroyed) {
			animatePencil();
			sprite.draw(gl, (float) x - sprite.getWidth() / 2.0F,
					(float) y - sprite.getHeight() / 2.0F);
		}
		else {
			destroyAnim(gl);
		}
	}

	ShooterView sv;
	public int pdir;
	Paint drawPaint;
	/**
	 * Only its alpha is used, as the fade counter for the explosion.
	 */
	Paint pencilPaint;
	public int defalpha;
	GLSprite[] phit;
	BoundingBox bulletBox;
	public int framecounter;
}
