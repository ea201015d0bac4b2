/*
 * Runs the third-stage boss: a looping three-phase movement, damage handling, and nine pools of
 * AnimBullet enemies that it draws and updates itself. UpdatePath walks phase one's four-leg path
 * (dir 1 to 4), then a straight dash at the player (phase two), then a pass in from the left edge
 * (phase three), and then loops back to phase one. AddBullet schedules web strings, charge bullets
 * and corner armies, and Shoot draws and updates them. frame_incr advances the framecount that
 * AddBullet compares with firerate. The dir value also decides whether player bullets do damage
 * and which sprite set draw cycles through, and once hp is gone draw plays a fading explosion that
 * ends by setting allanimdone.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Stage3Boss extends Enemy {

	public int frameanim;
	public Paint bPaint;
	ShooterView sv;
	GLSprite explosion;

	// add more bullets via array of bullets
	AnimBullet[] Web1;
	AnimBullet[] Web2;
	AnimBullet[] Web3;
	AnimBullet[] Web4;
	/**
	 * webcounter counts AddBullet calls within the current 400-call web cycle, and useweb picks
	 * the next web pattern, 0 to 3.
	 */
	int webcounter = 0;
	int useweb = 0;
	AnimBullet[] Charge;
	AnimBullet[] Army1;
	AnimBullet[] Army2;
	AnimBullet[] Army3;
	AnimBullet[] Army4;

	public boolean allanimdone;
	int framecount;
	int updatePathcounter;
	int firerate;
	BoundingBox bulletBox;

	// animation design: LEFT: UP DOWN UP
	// RIGHT: NORMAL : DOWN UP DOWN, HIT : DOWN UP DOWN
	// UP: DOWN UP DOWN
	boolean movingup;
	boolean movingleft;

	/**
	 * Number of animation steps that still show hit frames; every damaging hit sets it to 3.
	 */
	public int stage3hitcounter;
	public int stage3animcounter;
	GLSprite[] downleft;
	GLSprite[] downrightanim;
	GLSprite[] downrighthit;
	GLSprite[] uprightanim;
	GLSprite[] uprighthit;
	GLSprite[] upleft;
	boolean animup;

	int shootcounter;
	/**
	 * Leg of the phase-one path (1 to 4), also set to 3 for phase three; it chooses the sprite set
	 * and whether hits do damage.
	 */
	int dir;
	int phase;
	int phase2vx;
	int phase2vy;

	int phase3vx;
	int phase3vy;
	Random random;
	/**
	 * Starting alpha that the explosion fade counts down from, restored when the fade ends.
	 */
	public int defalpha;
	boolean phase2init;
	boolean phase3init;

	public Stage3Boss(ShooterView v, GLSprite sprite, GLSprite ex,
			int x, int y, int stage) {
		this.sprite = sprite;
		this.origx = x;
		this.origy = y;
		animated = false;
		frameanim = 0;
		this.x = x;
		this.y = y;
		this.sv = v;
		this.defhp = 24000;
		this.destroyed = false;
		this.hp = defhp;
		this.framecount = 0;
		movingup = true;
		movingleft = true;
		firerate = 80;
		bPaint = new Paint();
		defalpha = 250;
		bPaint.setAlpha(defalpha);
		this.explosion = ex;
		inuse = true;
		boundingbox = new BoundingBox(45, 45, 80, 80);
		immune = true;
		stage3hitcounter = 0;
		stage3animcounter = 0;
		allanimdone = false;
		bulletBox = new BoundingBox(12, 10, 8, 5);

		// The frame arrays are references to shared arrays in sv.balloc, so every boss uses the
		// same arrays.
		this.downleft = sv.balloc.stage3downleftanim;
		this.downrightanim = sv.balloc.stage3downrightanim;
		this.downrighthit = sv.balloc.stage3downrighthit;
		this.uprightanim = sv.balloc.stage3uprightanim;
		this.uprighthit = sv.balloc.stage3uprighthit;
		this.upleft = sv.balloc.stage3upleftanim;
		animup = true;
		shootcounter = 0;
		updatePathcounter = 0;
		dir = 1;
		phase = 1;
		phase2init = true;
		phase3init = true;
		phase2vx = 0;
		phase2vy = 0;
		phase3vx = 0;
		phase3vy = 0;
		// web arrays hold strings of 30 bullets each
		Web1 = new AnimBullet[210];
		Web2 = new AnimBullet[150];
		Web3 = new AnimBullet[120];
		Web4 = new AnimBullet[150];
		Charge = new AnimBullet[40];
		// Each army holds at most five bullets, and they do not expire while the boss lives.
		Army1 = new AnimBullet[5];
		Army2 = new AnimBullet[5];
		Army3 = new AnimBullet[5];
		Army4 = new AnimBullet[5];
		random = new Random();
	}

	@Override
	void UpdatePath() {
		// While AddBullet's pause of 15 is counting down, the boss does not move at all.
		if (shootcounter != 0) {
			shootcounter--;
		} else {
			// Otherwise movement runs on every second call, because updatePathcounter alternates
			// between 0 and 1.
			if (updatePathcounter == 1) {
				if (phase == 1) {
					PhaseOnemovement();
				} else if (phase == 2) {
					PhaseTwomovement();
				} else if (phase == 3) {
					PhaseThreemovement();
				}
				updatePathcounter = 0;
			} else {
				updatePathcounter++;
			}
		}
	}

	/**
	 * Each leg runs while its bound holds. When the bound fails, the else chain advances dir and
	 * tests the next leg in the same call, so the boss still moves on a switch call. For example,
	 * with a width of 480, leg one moves by (-6, +2) while x is at least 312 and y is less than
	 * half the height.
	 */
	void PhaseOnemovement() {
		if (x >= sv.width * 0.65 && y < sv.height * 0.5 && dir == 1) {
			x -= 6;
			y += 2;
		} else {
			if (dir == 1) {
				dir = 2;
			}
			if (y < sv.height - 75 && x < sv.width * 0.8 && dir == 2) {
				x += 2;
				y += 4;
			} else {
				if (dir == 2) {
					dir = 3;
				}
				if (x < sv.width - 75 && dir == 3) {
					x += 1;
					y -= 2;
				} else {
					if (dir == 3) {
						dir = 4;
					}
					if (x > sv.width * 0.66 && y > 75 && dir == 4) {
						x -= 2;
						y -= 3;
					} else {
						if (dir == 4) {
							// dir goes back to 1 here, so the dash in phase two takes no damage in
							// IsHit.
							phase = 2;
							phase2init = true;
							dir = 1;
						}
					}
				}
			}
		}
	}

	void PhaseTwomovement() {
		// The velocity is taken once on entry, so the dash runs straight at where the player was
		// rather than following. The int cast truncates toward zero: with the player 300 left and
		// 400 above, (-7.2, -9.6) becomes (-7, -9).
		if (phase2init) {
			double px = sv.player.x;
			double py = sv.player.y;
			double tempx = px - x;
			double tempy = py - y;
			double length = Math.sqrt(tempx * tempx + tempy * tempy);
			phase2vx = (int) ((tempx / length) * 12);
			phase2vy = (int) ((tempy / length) * 12);
			phase2init = false;
		}
		// The dash ends when the boss crosses any margin 75 beyond the screen.
		if (x > -75 && x < sv.width + 75 && y < sv.height + 75 && y > -75) {
			x += phase2vx;
			y += phase2vy;
		} else {
			phase = 3;
			// Setting phase3init makes the first phase-three call pick a new random entry and
			// target.
			phase3init = true;
			// dir 3 during phase three makes the boss vulnerable and selects the up-right frames.
			dir = 3;
		}
	}

	void PhaseThreemovement() {
		// chaser moves from the left edge towards a randomized position at the
		// right of the screen, then leaves at the right
		if (phase3init) {
			// randomize position
			int deviation = sv.rgen.nextInt(50);
			int plusominus = sv.rgen.nextInt(2);
			x = -75;// starting
			double py;
			double px;
			if (plusominus == 0) {
				px = (sv.width * 0.75) + deviation;
				py = (sv.height * 0.25) + deviation;
				y = (sv.height * 0.75) + deviation;
			} else {
				px = (sv.width * 0.75) - deviation;
				py = (sv.height * 0.25) - deviation;
				y = (sv.height * 0.75) - deviation;
			}
			// move the boss
			double tempx = px - x;
			double tempy = py - y;
			double length = Math.sqrt(tempx * tempx + tempy * tempy);
			phase3vx = (int) ((tempx / length) * 12);
			phase3vy = (int) ((tempy / length) * 12);
			phase3init = false;
		}
		// The boss keeps going past its target until it is 75 beyond the right edge. framecount is
		// then reset, so phase one's fire pause restarts its timing.
		if (x < sv.width + 75) {
			x += phase3vx;
			y += phase3vy;
		} else {
			phase = 1;
			dir = 1;
			framecount = 0;
		}
	}

	/**
	 * Player bullets are checked in array order, and break means at most one hit is handled per
	 * call. Each hit consumes the bullet and scores, but hp only falls while dir is 2 or 3; in
	 * other legs the boss absorbs shots without damage.
	 */
	void IsHit() {
		double ex, ey;
		BoundingBox bullet;
		for (int i = 0; i < sv.BulletArray.length; i++) {
			if (sv.BulletArray[i] != null) {
				if (sv.BulletArray[i].inuse && !destroyed) {
					ex = sv.BulletArray[i].getX();
					ey = sv.BulletArray[i].getY();
					bullet = sv.BulletArray[i].boundingbox;
					if (boundingbox.hits(x, y, ex, ey, bullet)) {
						if (dir == 2 || dir == 3) {
							this.hp -= sv.player.damage;
							stage3hitcounter = 3;
						}
						// The destroyed check keeps destroy from running a second time.
						if (hp <= 0 && !destroyed) {
							destroy();
						}
						sv.BulletArray[i].animated = true;
						sv.BulletArray[i].inuse = false;
						sv.scoremanager.Enemy_hit(8);// 8 = boss
						break;
					}
				}
			}
		}
	}

	@Override
	public void destroy() {
		destroyed = true;
		animated = true;
		sv.scoremanager.Enemy_killed(8);// 8 spider boss
		sv.bossDeathEvent();
	}

	@Override
	public void obliterate() {
		hp -= 250;
		stage3hitcounter = 3;
		if (hp <= 0 && !destroyed) {
			destroy();
		}
		for (int i = 0; i < Web1.length; i++) {
			if (Web1[i] != null) {
				if (Web1[i].inuse) {
					Web1[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Web2.length; i++) {
			if (Web2[i] != null) {
				if (Web2[i].inuse) {
					Web2[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Web3.length; i++) {
			if (Web3[i] != null) {
				if (Web3[i].inuse) {
					Web3[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Web4.length; i++) {
			if (Web4[i] != null) {
				if (Web4[i].inuse) {
					Web4[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Army1.length; i++) {
			if (Army1[i] != null) {
				if (Army1[i].inuse) {
					Army1[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Army2.length; i++) {
			if (Army2[i] != null) {
				if (Army2[i].inuse) {
					Army2[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Army3.length; i++) {
			if (Army3[i] != null) {
				if (Army3[i].inuse) {
					Army3[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Army4.length; i++) {
			if (Army4[i] != null) {
				if (Army4[i].inuse) {
					Army4[i].inuse = false;
				}
			}
		}
		for (int i = 0; i < Charge.length; i++) {
			if (Charge[i] != null) {
				if (Charge[i].inuse) {
					Charge[i].inuse = false;
				}
			}
		}
	}

	/**
	 * Scans the 30-slot blocks from the start and takes the first block that is null (it builds 30
	 * new bullets) or whose first bullet is idle (it resets all 30). Only the first slot's inuse
	 * is tested. If every block's first bullet is busy, the string is not laid. The direction need
	 * not be unit length, because it is normalised.
	 */
	void loadWebString(AnimBullet[] Web, double x, double y, double dirx,
			double diry) {// coordinates spaced 20px apart, each new bullet
							// starting farther away
		double mx;
		double my;
		double newdx;
		double newdy;
		// each string occupies a block of 30 slots
		for (int i = 0; i < Web.length; i += 30) {
			if (Web[i] == null) {
				// laid out every 20px
				for (int j = 0; j < 30; j++) {
					double length = Math.sqrt(dirx * dirx + diry * diry);
					newdx = (dirx / length) * 20;
					newdy = (diry / length) * 20;
					// Example: (-10, 80, 1, 0) puts bullet j at x = -10 - 20j, so the string
					// stretches from -10 to -590 off the left edge, and every bullet moves at (4,
					// 0).
					mx = x - (j * (newdx));// 0 = original position
					my = y - (j * (newdy));
					newdx = (dirx / length) * 4;
					newdy = (diry / length) * 4;
					Web[i + j] = new AnimBullet(new GLSprite[] { sv.balloc.tinyspider }, (int) mx, (int) my,
							newdx, newdy, 225, bulletBox);
				}
				break;
			} else if (Web[i] != null) {
				if (!Web[i].inuse) {
					for (int j = 0; j < 30; j++) {
						Web[i + j].reset();
					}
					break;
				}
			}
		}
	}

	void loadWeb1() {// spacing 96
		loadWebString(Web1, -10, 80, 1, 0);
		loadWebString(Web1, 490, 160, -1, 0);
		loadWebString(Web1, -10, 240, 1, 0);
		loadWebString(Web1, 96, -10, 0, 1);
		loadWebString(Web1, 192, 330, 0, -1);
		loadWebString(Web1, 288, -10, 0, 1);
		loadWebString(Web1, 384, 330, 0, -1);
	}

	void loadWeb2() {
		loadWebString(Web2, 490, 160, -4, -1);// ~diag
		loadWebString(Web2, -10, -10, 1, 1);
		loadWebString(Web2, 240, 330, 1, -1);
		loadWebString(Web2, 60, 330, 1, -2);
		loadWebString(Web2, 270, -10, 1, 8);
	}

	void loadWeb3() {
		loadWebString(Web3, 240, 0, 0, 1);
		loadWebString(Web3, 480, 160, -1, 0);
		loadWebString(Web3, 480, 320, -480, -320);
		loadWebString(Web3, 0, 320, 480, -320);
	}

	void loadWeb4() {
		loadWebString(Web4, 350, 320, -290, -320);
		loadWebString(Web4, 360, 0, 120, 320);
		loadWebString(Web4, 90, 0, -1, 10);
		loadWebString(Web4, 260, 320, 100, -320);
		loadWebString(Web4, 480, 160, -1, 1);
	}

	/**
	 * Each bullet is drawn before it is updated, so it appears at the position from the previous
	 * update.
	 */
	void shootWeb(AnimBullet[] Web, GL10 gl) {
		double tempx;
		double tempy;
		double length;
		double newdirx, newdiry;
		for (int i = 0; i < Web.length; i++) {
			if (Web[i] != null) {
				if (Web[i].inuse) {
					Web[i].draw(gl);
					Web[i].Update(sv);
					// At time 150 each web bullet gets a new heading at speed 10, toward the
					// player.
					if (Web[i].current_time == 150) {
						tempx = sv.player.x - Web[i].getX();
						tempy = sv.player.y - Web[i].getY();
						length = Math.sqrt(tempx * tempx + tempy * tempy);
						newdirx = (tempx / length) * 10;
						newdiry = (tempy / length) * 10;
						Web[i].dirx = newdirx;
						Web[i].diry = newdiry;
					}
				}
			}
		}
	}

	/**
	 * Adds or resets one bullet per call at the boss's current position, in the first null or idle
	 * slot. If all 40 slots are busy, nothing is added.
	 */
	void loadCharge() {
		double dx, dy, newdx, newdy, length, speed;
		for (int i = 0; i < Charge.length; i++) {
			if (Charge[i] == null) {
				dx = random.nextInt(200) - 100;// randomize
				dy = random.nextInt(200) - 100;// randomize
				// Random.nextInt(1) always returns 0, so speed is always 1 and charge bullets
				// drift slowly until they retarget.
				speed = random.nextInt(1) + 1;
				// Length is at least 1, so a 0,0 random pick gives a still bullet until it retargets.
				length = Math.max(Math.sqrt(dx * dx + dy * dy), 1);
				newdx = (dx / length) * speed;
				newdy = (dy / length) * speed;
				Charge[i] = new AnimBullet(new GLSprite[] { sv.balloc.redspider }, (int) x, (int) y, newdx,
						newdy, 130, bulletBox);
				break;
			} else if (Charge[i] != null) {
				if (!Charge[i].inuse) {
					Charge[i].reset((int) x, (int) y);
					break;
				}
			}
		}
	}

	void shootCharge(GL10 gl) {
		double tempx, tempy, newdiry, newdirx, length;
		for (int i = 0; i < Charge.length; i++) {
			if (Charge[i] != null) {
				if (Charge[i].inuse) {
					Charge[i].draw(gl);
					Charge[i].Update(sv);
					// Slot i retargets at time 60 - i, so slot 0 waits 60 and slot 39 waits 21.
					// The bullets peel off toward the player at staggered moments with speed 6.
					if (Charge[i].current_time == (60 - i)) {
						tempx = sv.player.x - Charge[i].getX();
						tempy = sv.player.y - Charge[i].getY();
						length = Math.sqrt(tempx * tempx + tempy * tempy);
						newdirx = (tempx / length) * 6;
						newdiry = (tempy / length) * 6;
						Charge[i].dirx = newdirx;
						Charge[i].diry = newdiry;
					}
				}
			}
		}
	}

	/**
	 * Adds or resets one bullet per call, moving at speed 4 along the direction; (-1, 1) from
	 * (475, 5) gives about (-2.83, 2.83).
	 */
	void loadArmy(AnimBullet[] AB, double x, double y, double dirx, double diry) {
		double newdx, newdy, length;
		for (int i = 0; i < AB.length; i++) {
			if (AB[i] == null) {
				length = Math.sqrt(dirx * dirx + diry * diry);
				newdx = (dirx / length) * 20;
				newdy = (diry / length) * 20;
				newdx = (dirx / length) * 4;
				newdy = (diry / length) * 4;
				AB[i] = new AnimBullet(new GLSprite[] { sv.balloc.bluespider }, (int) x, (int) y, newdx,
						newdy, Integer.MAX_VALUE, bulletBox);// never expires
				break;
			} else if (AB[i] != null) {
				if (!AB[i].inuse) {
					AB[i].reset();
					break;
				}
			}
		}
	}

	/**
	 * While the boss lives, each bullet bounces inside 0 to 480 by 0 to 320 by flipping the
	 * velocity component that is outside. After destruction, ttl drops to 150 and any clock
	 * already past 150 restarts at 0, so the armies no longer last indefinitely.
	 */
	void ShootArmy(AnimBullet[] AB, GL10 gl) {
		for (int i = 0; i < AB.length; i++) {
			if (AB[i] != null) {
				if (AB[i].inuse) {
					AB[i].draw(gl);
					AB[i].Update(sv);
					if (!destroyed) {
						if (AB[i].getX() < 0 || AB[i].getX() > 480) {
							AB[i].dirx = AB[i].dirx * -1;
						}
						if (AB[i].getY() < 0 || AB[i].getY() > 320) {
							AB[i].diry = AB[i].diry * -1;
						}
					} else {
						if (AB[i].current_time > 150) {
							AB[i].current_time = 0;
						}
						AB[i].ttl = 150;
					}
				}
			}
		}
	}

	void AddBullet() {
		// When framecount reaches firerate in phase one, UpdatePath pauses movement for 15 calls.
		if (firerate == framecount && phase == 1) {// phase 1 only
			shootcounter = 15;
		}
		int webpc = 400;
		// The first web pattern fires on call 401 and the next every 400 calls, cycling 1, 2, 3,
		// 4; webcounter resets here, before the charge and army checks below.
		if (webcounter == webpc) {
			if (useweb == 0) {
				loadWeb1();
			}
			if (useweb == 1) {
				loadWeb2();
			}
			if (useweb == 2) {
				loadWeb3();
			}
			if (useweb == 3) {
				loadWeb4();
			}
			webcounter = 0;
			useweb++;
			if (useweb == 4) {
				useweb = 0;
			}
		}
		// Charges load on calls where webcounter is 176 to 399. That is up to 224 attempts per
		// cycle against 40 slots.
		if (webcounter > 175) {
			loadCharge();
		}
		// armies & all animations should be implemented in the shoot function
		if (sv.mode != 0) {
			if (webcounter % 5 == 0) {
				loadArmy(Army1, 475, 5, -1, 1);
				loadArmy(Army2, 475, 315, -1, -1);
				loadArmy(Army3, 5, 5, 1, 1);
				loadArmy(Army4, 5, 315, 1, -1);
			}
		}
		webcounter++;
	}

	@Override
	void Shoot(GL10 gl) {
		shootWeb(Web1, gl);
		shootWeb(Web2, gl);
		shootWeb(Web3, gl);
		shootWeb(Web4, gl);
		shootCharge(gl);
		ShootArmy(Army1, gl);
		ShootArmy(Army2, gl);
		ShootArmy(Army3, gl);
		ShootArmy(Army4, gl);
	}

	/**
	 * Null slots count as free, so this returns true only when no allocated bullet in any of the
	 * nine pools is in use.
	 */
	boolean NoBullets() {
		for (int i = 0; i < Web1.length; i++) {
			if (Web1[i] != null) {
				if (Web1[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Web2.length; i++) {
			if (Web2[i] != null) {
				if (Web2[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Web3.length; i++) {
			if (Web3[i] != null) {
				if (Web3[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Web4.length; i++) {
			if (Web4[i] != null) {
				if (Web4[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Charge.length; i++) {
			if (Charge[i] != null) {
				if (Charge[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Army1.length; i++) {
			if (Army1[i] != null) {
				if (Army1[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Army2.length; i++) {
			if (Army2[i] != null) {
				if (Army2[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Army3.length; i++) {
			if (Army3[i] != null) {
				if (Army3[i].inuse) {
					return false;
				}
			}
		}
		for (int i = 0; i < Army4.length; i++) {
			if (Army4[i] != null) {
				if (Army4[i].inuse) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * With firerate 80, framecount cycles through 0 to 80, which is 81 calls per period.
	 */
	void frame_incr() {
		this.framecount++;
		if (this.framecount == this.firerate + 1) {
			this.framecount = 0;
		}
	}

	/**
	 * Alpha steps 250, 220 and so on down to 10, which gives eight explosion frames. The next call
	 * restores defalpha and sets allanimdone. bPaint serves here only as the fade counter.
	 */
	public void destroyAnim(GL10 gl) {
		// vanishes
		if (animated) {
			if (bPaint.getAlpha() > 10) {
				bPaint.setAlpha(bPaint.getAlpha() - 30);
				float alpha = (float) bPaint.getAlpha() / 255;
				explosion.draw(gl, ((float) x - (explosion.getWidth() / 2)),
						((float) y - (explosion.getHeight() / 2)), alpha);
			} else {
				bPaint.setAlpha(defalpha);
				animated = false;
				allanimdone = true;
			}
		}
	}

	/**
	 * dir 1 uses downleft, 2 uses downright, 3 uses upright and any other value uses upleft. For 2
	 * and 3, hit frames show while stage3hitcounter is above 0, which it counts down once per
	 * step, so a hit shows for three steps. stage3animcounter is shared across the sets and stays
	 * within 0 to 2.
	 */
	public void animateMiniboss() {
		// frames ping-pong 0 -> 1 -> 2 -> 1 -> 0 for the current direction
		if (dir == 1) {
			if (stage3animcounter == 0) {
				changesprite(downleft[stage3animcounter]);
				stage3animcounter++;
				animup = true;
			} else if (stage3animcounter == 1) {
				changesprite(downleft[stage3animcounter]);
				if (animup) {
					stage3animcounter++;
				} else {
					stage3animcounter--;
				}
			} else if (stage3animcounter == 2) {
				changesprite(downleft[stage3animcounter]);
				stage3animcounter--;
				animup = false;
			}
		} else if (dir == 2) {
			if (stage3hitcounter == 0) {
				if (stage3animcounter == 0) {
					changesprite(downrightanim[stage3animcounter]);
					stage3animcounter++;
					animup = true;
				} else if (stage3animcounter == 1) {
					changesprite(downrightanim[stage3animcounter]);
					if (animup) {
						stage3animcounter++;
					} else {
						stage3animcounter--;
					}
				} else if (stage3animcounter == 2) {
					changesprite(downrightanim[stage3animcounter]);
					stage3animcounter--;
					animup = false;
				}
			} else {
				if (stage3animcounter == 0) {
					changesprite(downrighthit[stage3animcounter]);
					stage3animcounter++;
					animup = true;
				} else if (stage3animcounter == 1) {
					changesprite(downrighthit[stage3animcounter]);
					if (animup) {
						stage3animcounter++;
					} else {
						stage3animcounter--;
					}
				} else if (stage3animcounter == 2) {
					changesprite(downrighthit[stage3animcounter]);
					stage3animcounter--;
					animup = false;
				}
				stage3hitcounter--;
			}
		} else if (dir == 3) {
			if (stage3hitcounter == 0) {
				if (stage3animcounter == 0) {
					changesprite(uprightanim[stage3animcounter]);
					stage3animcounter++;
					animup = true;
				} else if (stage3animcounter == 1) {
					changesprite(uprightanim[stage3animcounter]);
					if (animup) {
						stage3animcounter++;
					} else {
						stage3animcounter--;
					}
				} else if (stage3animcounter == 2) {
					changesprite(uprightanim[stage3animcounter]);
					stage3animcounter--;
					animup = false;
				}
			} else {
				if (stage3animcounter == 0) {
					changesprite(uprighthit[stage3animcounter]);
					stage3animcounter++;
					animup = true;
				} else if (stage3animcounter == 1) {
					changesprite(uprighthit[stage3animcounter]);
					if (animup) {
						stage3animcounter++;
					} else {
						stage3animcounter--;
					}
				} else if (stage3animcounter == 2) {
					changesprite(uprighthit[stage3animcounter]);
					stage3animcounter--;
					animup = false;
				}
				stage3hitcounter--;
			}
		} else {
			if (stage3animcounter == 0) {
				changesprite(upleft[stage3animcounter]);
				stage3animcounter++;
				animup = true;
			} else if (stage3animcounter == 1) {
				changesprite(upleft[stage3animcounter]);
				if (animup) {
					stage3animcounter++;
				} else {
					stage3animcounter--;
				}
			} else if (stage3animcounter == 2) {
				changesprite(upleft[stage3animcounter]);
				stage3animcounter--;
				animup = false;
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (!destroyed) {
			if (frameanim > 2) {
				animateMiniboss();
				frameanim = 0;
			} else {
				frameanim++;
			}
			sprite.draw(gl, (float) x - (sprite.getWidth() / 2),
					(float) y - (sprite.getHeight() / 2));
		} else {
			destroyAnim(gl);
		}
	}
}
