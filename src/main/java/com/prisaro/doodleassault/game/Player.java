/*
 * Holds the player's ship state and per-frame behaviour. PositionCheck turns touch-drag or
 * accelerometer input into a step, clamps it against the screen edges, picks the sprite and feeds
 * the same step to up to two cranes through delay queues. The cranes therefore trail the ship by
 * eight and sixteen queued moves. collide and collide2 take hp for bullet and enemy contact and
 * start a timed invulnerability, which hitAnim ends after 31 draw calls. CollectibleItemsCollide
 * handles coin and crane-boost pickups, and AddCrane fills or revives a crane slot.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

public class Player {
	private GLSprite sprite;
	public ShooterView sv;
	public double x;
	public double y;
	public int defense;
	public float planespeed;
	public double origx;
	public double origy;
	public double godstarttime;
	public double godtime;
	public boolean attackup;
	public boolean movementup;
	/**
	 * Set to 1 while the downward sprite is shown and 0 otherwise.
	 */
	public int movementind;
	public int flamecounter;
	public boolean godmode;
	/**
	 * Crane-boost pickups counted toward the next crane, capped at 4 and cleared by AddCrane.
	 */
	public int craneboostcount;
	public int cranecount;
	/**
	 * Two crane slots. A slot stays allocated once used, and inuse marks whether it is active.
	 */
	public Crane[] crane;
	public double attackbonusstarttime;
	public double attackbonustime;
	public double attackspeedstarttime;
	public double attackspeedtime;
	public double movementspeedstarttime;
	public double movementspeedtime;
	public int defhp;
	public int hp;
	public int defaultdamage;
	public int damage;
	public boolean isGoldBullet;
	public boolean isBlackBullet;
	public int animframe;
	private int defalpha;
	private Paint ppaint;
	public boolean invulnerable;
	public BoundingBox boundingbox;

	public Player(GLSprite sprite, ShooterView sv, int x, int y, int health,
			int defense, float planespeed, boolean god) {
		this.sprite = sprite;
		this.origx = x;
		this.origy = y;
		this.isGoldBullet = false;
		this.isBlackBullet = false;
		this.sv = sv;
		this.x = x;
		this.y = y;
		this.defense = defense;
		this.planespeed = planespeed;
		this.godstarttime = 0;
		this.godtime = 0;
		this.attackup = false;
		this.movementup = false;
		this.movementind = 0;
		this.flamecounter = 0;
		this.godmode = god;
		this.craneboostcount = 0;
		this.cranecount = 0;
		this.crane = new Crane[2];
		this.attackbonusstarttime = 0;
		this.attackbonustime = 0;
		this.attackspeedstarttime = 0;
		this.attackspeedtime = 0;
		this.movementspeedstarttime = 0;
		this.movementspeedtime = 0;
		// godmode on the view, not the god argument, decides whether hp is effectively unlimited.
		if (!sv.godmode)
			this.defhp = health;
		else
			this.defhp = Integer.MAX_VALUE;
		this.hp = defhp;
		// Base damage is 51, or 101 in view godmode, and doubles when mode is 0, giving 102 or
		// 202.
		if (!sv.godmode)
			this.defaultdamage = 51;
		if (sv.godmode)
			this.defaultdamage = 101;
		if (sv.mode == 0)
			defaultdamage *= 2;
		this.damage = defaultdamage;
		this.animframe = 30;
		this.defalpha = 250;
		this.ppaint = new Paint();
		ppaint.setAlpha(defalpha);
		this.invulnerable = false;
		this.boundingbox = new BoundingBox(5, 5, 5, 5);

		// Pre-fill the crane movement delay queues
		premovements_x = new ArrayBlockingQueue<Double>(100);
		premovements_y = new ArrayBlockingQueue<Double>(100);
		try {
			// The eight zero entries set the lag. Each new move is put behind them and the head is
			// polled, so crane[0] replays a move eight queued moves later.
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
			premovements_x.put(0.0);
			premovements_y.put(0.0);
		} catch (InterruptedException e) {
		}

		// crane[1]'s queue starts with eight more zeros on top of crane[0]'s delay, so it trails
		// by sixteen moves.
		premovements2_x = new ArrayBlockingQueue<Double>(100);
		premovements2_y = new ArrayBlockingQueue<Double>(100);
		try {
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
			premovements2_x.put(0.0);
			premovements2_y.put(0.0);
		} catch (InterruptedException e) {
		}
	}

	public GLSprite getSprite() {
		return sprite;
	}

	public void setSprite(GLSprite sprite) {
		this.sprite = sprite;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	/**
	 * Bullets are checked in order, and the scan stops at the first hit that leaves hp at 0 or
	 * above, because that hit sets invulnerable.
	 */
	public void collide(Bullet[] bullets) {
		// Loop through the bullet array
		if (!invulnerable && !godmode) {
			for (int i = 0; i < bullets.length && !invulnerable; i++) {
				if (bullets[i] != null && bullets[i].inuse) {
					double ex = bullets[i].getX();
					double ey = bullets[i].getY();
					BoundingBox bullet = bullets[i].boundingbox;
					if (boundingbox.hits(x, y, ex, ey, bullet)) {
						// Defense reduces each hit and cannot make it heal. A 30-damage bullet
						// against defense 10 removes 20, and against defense 40 removes 0.
						hp -= Math.max(bullets[i].damage - defense, 0);
						// A hit that leaves exactly 0 hp still counts as survived and starts the
						// blink. Only negative hp sets redout.
						if (hp >= 0) {
							invulnerable = true;
						} else {
							sv.redout = true;
						}
					}
				}
			}
		}
	}

	public void collide2(Enemy enemy) {
		// Check each of the enemy's bounding boxes, stopping at the first hit
		if (!invulnerable && enemy != null && enemy.inuse && !enemy.destroyed) {
			boolean hit = false;
			double ex = enemy.getX();
			double ey = enemy.getY();
			BoundingBox box = enemy.boundingbox;
			BoundingBox box2 = enemy.boundingbox2;
			BoundingBox box3 = enemy.boundingbox3;
			BoundingBox box4 = enemy.boundingbox4;
			if (boundingbox.hits(x, y, ex, ey, box)) {
				hit = true;
				if (!godmode) {
					hp -= Math.max(enemy.collisiondamage - defense, 0);
					if (hp >= 0) {
						invulnerable = true;
					} else {
						sv.redout = true;
					}
				}
				// An immune enemy survives the contact, and only player_collide2 is scored.
				if (!enemy.immune){
					enemy.destroy();
					sv.scoremanager.player_collide();
				}
				sv.scoremanager.player_collide2();
			}
			// Boxes 2 to 4 are checked only up to the enemy's boundingBoxnum. The hit flag keeps
			// one contact from being charged more than once.
			if ((enemy.boundingBoxnum >= 2) && !hit) {
				if (boundingbox.hits(x, y, ex, ey, box2)) {
					hit = true;
					if (!godmode) {
					hp -= Math.max(enemy.collisiondamage - defense, 0);
					if (hp >= 0) {
						invulnerable = true;
					} else {
						sv.redout = true;
					}
					}
					if (!enemy.immune){
						enemy.destroy();
						sv.scoremanager.player_collide();
					}
					sv.scoremanager.player_collide2();
				}
			}
			if ((enemy.boundingBoxnum >= 3) && !hit) {
				if (boundingbox.hits(x, y, ex, ey, box3)) {
					hit = true;
					if (!godmode) {
					hp -= Math.max(enemy.collisiondamage - defense, 0);
					if (hp >= 0) {
						invulnerable = true;
					} else {
						sv.redout = true;
					}
					}
					if (!enemy.immune){
						enemy.destroy();
						sv.scoremanager.player_collide();
					}
					sv.scoremanager.player_collide2();
				}
			}
			if ((enemy.boundingBoxnum >= 4) && !hit) {
				if (boundingbox.hits(x, y, ex, ey, box4)) {
					if (!godmode) {
					hp -= Math.max(enemy.collisiondamage - defense, 0);
					if (hp >= 0) {
						invulnerable = true;
					} else {
						sv.redout = true;
					}
					}
					if (!enemy.immune){
						enemy.destroy();
						sv.scoremanager.player_collide();
					}
					sv.scoremanager.player_collide2();
				}
			}
		}
	}

	public void PositionCheck(GL10 gl, Control control, int canvasWidth,
			int canvasHeight) {
		// Check where player is
		double diffx;
		double diffy;
		double x;
		double y;
		if (!sv.accelmode) {
			// The step is the drag offset divided by planespeed. With control.origx 100, a current
			// x of 160 and planespeed 4, diffx is -15 and the ship moves 15 toward larger x.
			diffx = (control.origx - control.getX()) / planespeed;
			diffy = (control.origy - control.getY()) / planespeed;
			x = getX() - diffx;
			y = getY() - diffy;
		} else {
			double ax = sv.mAccelX;
			double ay = sv.mAccelY;
			// The tilt direction caps each axis so the combined step stays within 40/planespeed.
			// With ax 0.5, ay 0 and planespeed 4, the cap is 10 and the step is 5, so diffx is -5
			// and x grows by 5.
			double angle = Math.abs(Math.atan(ay / ax));
			double maxdiffx = Math.cos(angle) * 40 / planespeed;
			double maxdiffy = Math.sin(angle) * 40 / planespeed;
			double stepx = 40 * ax / planespeed;
			double stepy = 40 * ay / planespeed;
			diffx = -(Math.signum(ax))
					* Math.min(maxdiffx, Math.abs(stepx));
			diffy = Math.signum(ay) * Math.min(maxdiffy, Math.abs(stepy));
			x = getX() - diffx;
			y = getY() - diffy;
		}
		// general getX movement check
		if (diffx < 0) {
			if (getX() <= canvasWidth - 40) {
				setX(x);
				updateCraneX(x, y, diffx);
			}
			if (diffy < 0) {
				if (getY() <= canvasHeight - 35) {
					updateCraneY(x, y, diffy);
					setY(y);
				}
			} else if (diffy > 0) {
				if (getY() > 35) {
					updateCraneY(x, y, diffy);
					setY(y);
				}
			}
		}
		// diffx of 0 still lets a purely vertical move through. With both diffs at 0, nothing
		// moves and no crane queue advances.
		if (diffx > 0 || diffx == 0 && diffy != 0) {
			if (getX() > 40) {
				updateCraneX(x, y, diffx);
				setX(x);
			}
			if (diffy < 0) {
				if (getY() <= canvasHeight - 35) {
					updateCraneY(x, y, diffy);
					setY(y);
				}
			} else if (diffy > 0) {
				if (getY() > 35) {
					updateCraneY(x, y, diffy);
					setY(y);
				}
			}
		}
		// Check sprite status
		if (diffy <= -1) {
			movementind = 1;
			if (godmode && !attackup) {
				setSprite(sv.balloc.godplayerdown);
			} else if (attackup && !godmode) {
				setSprite(sv.balloc.damageplayerdown);
			} else if (attackup && godmode) {
				setSprite(sv.balloc.goddamageplayerdown);
			} else {
				setSprite(sv.balloc.playerdown);
			}
		} else {
			movementind = 0;
			if (godmode && !attackup) {
				setSprite(sv.balloc.godplayer);
			} else if (attackup && !godmode) {
				setSprite(sv.balloc.damageplayer);
			} else if (attackup && godmode) {
				setSprite(sv.balloc.goddamageplayer);
			} else {
				setSprite(sv.balloc.player);
			}
		}
	}

	/**
	 * FIFO delay lines of player steps. premovements feeds crane[0], and premovements2 receives
	 * the head of premovements, feeding crane[1].
	 */
	ArrayBlockingQueue<Double> premovements_x;
	ArrayBlockingQueue<Double> premovements_y;
	ArrayBlockingQueue<Double> premovements2_x;
	ArrayBlockingQueue<Double> premovements2_y;

	public void updateCraneX(double xi, double yi, double diffx) {
		if (crane[0] != null && crane[0].inuse || crane[1] != null && crane[1].inuse) {
			try {
				// A move is queued only while a crane is active, so the queue stays at 8 entries.
				// The head is copied to crane[1]'s queue before it is polled.
				premovements_x.put(diffx);
				if (crane[1] != null && crane[1].inuse) {
					// The copied head is the step crane[0] is about to apply, so crane[1] gets
					// exactly crane[0]'s path, delayed by its own queue.
					premovements2_x.put(premovements_x.peek());
				}
			} catch (InterruptedException e) {
			} catch (NullPointerException e) {
			}

			// A crane subtracts the stored diff, just as the player's own x is getX() - diffx.
			Double changex = premovements_x.poll();
			if (changex != null)
				crane[0].setX(crane[0].x - changex);
		}

		if (crane[1] != null && crane[1].inuse) {
			Double changex = premovements2_x.poll();
			if (changex != null)
				crane[1].setX(crane[1].x - changex);
		}
	}

	public void updateCraneY(double xi, double yi, double diffy) {
		if (crane[0] != null && crane[0].inuse || crane[1] != null && crane[1].inuse) {
			try {
				// Works the same way as updateCraneX, using the y queues and diffy.
				premovements_y.put(diffy);
				if (crane[1] != null && crane[1].inuse) {
					premovements2_y.put(premovements_y.peek());
				}
			} catch (InterruptedException e) {
			} catch (NullPointerException e) {
			}

			Double changey = premovements_y.poll();
			if (changey != null)
				crane[0].setY(crane[0].y - changey);
		}

		if (crane[1] != null && crane[1].inuse) {
			Double changey = premovements2_y.poll();
			if (changey != null)
				crane[1].setY(crane[1].y - changey);
		}
	}

	public void CollectibleItemsCollide(CollectibleItems[] collectibleItems) {
		for (int i = 0; i < collectibleItems.length; i++) {
			if (collectibleItems[i] != null && collectibleItems[i].inuse) {
				double cx = collectibleItems[i].getX();
				double cy = collectibleItems[i].getY();
				BoundingBox box = collectibleItems[i].boundingbox;
				if (boundingbox.hits(x, y, cx, cy, box)) {
					collectibleItems[i].inuse = false;
					// The item type is found by comparing fully qualified class names, so a
					// renamed or moved class would no longer match.
					if (collectibleItems[i].getClass().getName()
							.equals("com.prisaro.doodleassault.game.CraneBoost")) {
						// Boosts are counted only while fewer than two cranes have been added in
						// total, and at most 4 are counted.
						if (cranecount < crane.length && craneboostcount < 4) {
							craneboostcount++;
						}
					}
					if (collectibleItems[i].getClass().getName()
							.equals("com.prisaro.doodleassault.game.CraneBoost")) {
						sv.scoremanager.collected(1);
						sv.soundmanager.playEffect(Sound.Track.CRANE);
					}
					if (collectibleItems[i].getClass().getName()
							.equals("com.prisaro.doodleassault.game.Coin")) {
						sv.coins.addCurrency(((Coin) collectibleItems[i]).worth);
						sv.scoremanager.collected(0);
						sv.soundmanager.playEffect(Sound.Track.COIN);
					}
					// With inuse false and animated true, the item plays its pickup animation.
					collectibleItems[i].animated = true;
				}
			}
		}
	}

	/**
	 * Takes the first empty slot, or else the first inactive one, and skips active slots. Only one
	 * crane is added per call.
	 */
	public void AddCrane() {
		for (int i = 0; i < crane.length; i++) {
			if (crane[i] == null) {
				// The first crane starts on the ship. A later new crane starts on crane[0], while
				// craneinity records the ship's y.
				if (cranecount == 0) {
					crane[i] = new Crane(sv.balloc.crane, (int) x, (int) y);
					crane[i].craneinity = (int) y;
				} else {
					crane[i] = new Crane(sv.balloc.crane,
							(int) crane[0].x, (int) crane[0].y);
					crane[i].craneinity = (int) y;
				}
				crane[i].inuse = true;
				craneboostcount = 0;
				cranecount++;
				break;
			} else if (crane[i].inuse) {
				continue;
			} else {
				crane[i].x = x;
				// A revived crane whose origy is 30 past its recorded craneinity goes back 30 past
				// the ship's current y. Any other revived crane goes 30 before it. Both restart at
				// full hp.
				if (crane[i].origy == crane[i].craneinity + 30) {
					crane[i].y = (int) (y + 30);
					crane[i].origy = crane[i].y;
					crane[i].craneinity = (int) y;
				} else {
					crane[i].y = (int) (y - 30);
					crane[i].origy = crane[i].y;
					crane[i].craneinity = (int) y;
				}
				crane[i].invulnerable = false;
				crane[i].inuse = true;
				crane[i].hp = crane[i].defhp;
				craneboostcount = 0;
				cranecount++;
				break;
			}
		}
	}

	/**
	 * Alpha runs 250 down to 40 (7 calls of -30), up to 190 (6 of +25), down to 40 (6 of -25), up
	 * to 160 (6 of +20) and up to 210 (5 of +10). At 0 it resets and ends invulnerability, for 31
	 * calls in all.
	 */
	public void hitAnim(GL10 gl) {
		if (animframe == 0) {
			ppaint.setAlpha(defalpha);
			invulnerable = false;
			animframe = 30;
		} else if (animframe >= 24) {
			ppaint.setAlpha(ppaint.getAlpha() - 30);
			animframe--;
		} else if (animframe >= 18) {
			ppaint.setAlpha(ppaint.getAlpha() + 25);
			animframe--;
		} else if (animframe >= 12) {
			ppaint.setAlpha(ppaint.getAlpha() - 25);
			animframe--;
		} else if (animframe >= 6) {
			ppaint.setAlpha(ppaint.getAlpha() + 20);
			animframe--;
		} else {
			ppaint.setAlpha(ppaint.getAlpha() + 10);
			animframe--;
		}
		float alpha = (float) ppaint.getAlpha() / 255;
		sprite.draw(gl, (float) x - sprite.getWidth() / 2.0F,
				(float) y - sprite.getHeight() / 2.0F, alpha);
	}

	/**
	 * Invulnerability is timed by draw calls, so it ends only as long as draw keeps being called.
	 */
	public void draw(GL10 gl) {
		if (!invulnerable) {
			sprite.draw(gl,
					(float) x - sprite.getWidth() / 2.0F,
					(float) y - sprite.getHeight() / 2.0F);
		} else {
			hitAnim(gl);
		}
	}
}
