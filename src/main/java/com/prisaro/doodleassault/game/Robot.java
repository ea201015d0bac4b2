/*
 * Enemy that slides in from the right, wanders up and down, pauses to fire a horizontal beam, and
 * drops collectibles when its hit points run out. UpdatePath moves it, IsHit applies damage from
 * sv.BulletArray, AddBullet and Shoot run the firing cycle, and draw shows the robot or its
 * explosion. The firing methods share the flags shootstart, shootmiddle, shootboolean, isShoot and
 * waittomove, which follow a fixed order: AddBullet sets shootstart, Shoot plays the wind-up and
 * sets shootmiddle, AddBullet launches one beam, and Shoot clears all of them once the beam leaves
 * the screen. The coin and crane boost each live in a single-slot array, and reset reuses the
 * object for a new appearance.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Robot extends Enemy
{
    //Animation
    public Paint ePaint;
    public int defalpha;
    /**
     * AddBullet starts a shot when framecount reaches this value; because framecount wraps at
     * firerate + 1, a shot can start at most once every 81 calls.
     */
    int firerate;
    GLSprite explosion;
    //Bullet Array and other enemy related stuff
    BoundingBox[] bulletBoxes;
    BoundingBox bulletBox2, bulletBox3, bulletBox;

    //Shooting Animation
    GLSprite[] ranim;
    GLSprite[] rhit;
    /**
     * ranimcounter indexes the walk or hit frames; rhitcounter counts the animation steps that
     * still show hit frames.
     */
    public int ranimcounter, rhitcounter;
    GLSprite[] rattmiddle, rattstart, rattend;
    /**
     * Frame index shared by both firing phases: it cycles 0–2 over rattstart during the wind-up
     * and 0–12 over rattmiddle and bulletBoxes during the beam, and is reset at each phase change.
     */
    public int shootcounter;
    public int framranim, frameshooting;
    int framecount;
    BossBullet[]RB;
    AnimBullet[] SpreadShot;
    ShooterView sv;

    public boolean shootboolean;
    public boolean shootstart, shootmiddle;
    public int dir;// | 0 - up | 1 - down |
    /**
     * Set from the start of a shot until the beam's second frame; UpdatePath does nothing while it
     * is set, which also pauses framemoving.
     */
    public boolean waittomove;
    public int numbullets;
    public boolean isShoot;

    public int framemoving, framecounter;
    Coin[] RCoin;
    CraneBoost[] RCrane;
    public Robot(ShooterView sv, GLSprite sprite, GLSprite exp, int x, int y)
    {
        this.sprite = sprite;
        ranim = sv.balloc.ranim;
        rhit = sv.balloc.rhit;
        rattstart = sv.balloc.rattstart;
        rattmiddle = sv.balloc.rattmiddle;
        rattend = sv.balloc.rattend;
        boundingbox = new BoundingBox(24, 14, 40, 27);
        bulletBox = new BoundingBox(37, 32, 39, 38);

        // One hitbox per beam frame, chosen by shootcounter in bulletAnim; its 13 entries must
        // match the wrap after index 12 there.
        bulletBoxes = new BoundingBox[14 - 1];
        bulletBoxes[0] = new BoundingBox(-22, 128, 16, 18);
        bulletBoxes[1] = new BoundingBox(-22, 128, 16, 18);
        bulletBoxes[2] = new BoundingBox(-22, 128, 16, 18);
        bulletBoxes[3] = new BoundingBox(23, 256, 16, 18);
        bulletBoxes[4] = new BoundingBox(23, 256, 16, 18);
        bulletBoxes[5] = new BoundingBox(23, 256, 16, 18);
        bulletBoxes[6] = new BoundingBox(42, 512, 16, 18);
        bulletBoxes[7] = new BoundingBox(0, 256, 16, 18);
        bulletBoxes[8] = new BoundingBox(-25, 256, 16, 18);
        bulletBoxes[9] = new BoundingBox(-25, 256, 16, 18);
        bulletBoxes[10] = new BoundingBox(-25, 256, 16, 18);
        bulletBoxes[11] = new BoundingBox(-29, 128, 16, 18);
        bulletBoxes[12] = new BoundingBox(-23, 64, 16, 18);

        bulletBox2 = new BoundingBox(13, 8, 12, 9);
        bulletBox3 = new BoundingBox(13, 8, 12, 9);
        RB = new BossBullet[16 - 1];
        SpreadShot = new AnimBullet[6 - 1];
        RCoin = new Coin[1];
        RCrane = new CraneBoost[1];
        origx = x; origy = y;
        this.x = x; this.y = y;
        this.sv = sv;
        explosion = exp;
        Init();
    }
    /**
     * Restores all per-appearance state and is called from both the constructor and reset, so any
     * new state field should be reset here.
     */
    void Init()
    {
        animated = false;
        framranim = 0;
        ranimcounter = 0;
        rhitcounter = 0;
        defalpha = 250;
        ePaint = new Paint();
        ePaint.setAlpha(defalpha);
        defhp = 500;
        destroyed = false;
        inuse = true;
        isShoot = false;

        hp = defhp;
        framecounter = 0;
        framecount = 0;
        framemoving = 0;
        frameshooting = 1;
        shootstart = false; shootmiddle = false;
        shootcounter = 0;
        shootboolean = false;
        //speed
        waittomove = false;
        dir = 0;

        firerate = 80;
        immune = false;
        //bullet
        numbullets = 1;
    }

    @Override
    void UpdatePath()
    {

        if (!waittomove)
        {
            if (framemoving % 30 == 0)
            {
                dir = sv.rgen.nextInt(2);
            }

            // After 180 moving frames the robot drifts left 5 px per frame, and AddBullet no
            // longer starts shots.
            if (framemoving >= 180) x -= 5;
            // While in the right 30% of the screen it only slides in at 8 px per frame, with no
            // vertical movement; e.g. with width 480 this lasts until x is at most 336.
            if (x > sv.width * 0.7)
            {
                x -= 8;
            }

            else if (dir == 0)
            {
                // Vertical movement stays 40 px from the top and bottom edges and reverses at
                // either limit.
                if (y > 40) y -= 4;
                else dir = 1;
            }
            else if (dir == 1)
            {
                if (y < sv.height - 40) y += 4;
                else dir = 0;
            }
            // Only counts frames spent moving, so time spent firing does not bring the 180-frame
            // exit closer.
            ++framemoving;
        }

    }

    void IsHit()
    {

        for (int i = 0; i < sv.BulletArray.length; ++i)
        {
            // The !destroyed test stops damage checks once the robot dies, so a later hit cannot
            // spawn a second set of drops.
            if (sv.BulletArray[i] != null && sv.BulletArray[i].inuse && !destroyed)
            {
                double ex = sv.BulletArray[i].getX();
                double ey = sv.BulletArray[i].getY();
                BoundingBox planebullet = sv.BulletArray[i].boundingbox;
                if (this.boundingbox.hits(this.x, this.y, ex, ey, planebullet))
                {

                    rhitcounter = 3;
                    hp -= sv.player.damage;
                    // The hit that takes hp to zero or below always drops a coin and may drop a
                    // crane boost.
                    if ((hp <= 0) && !destroyed)
                    {
                        SpawnCoin();
                        SpawnCrane();
                        destroy();
                    }
                    sv.BulletArray[i].animated = true;
                    sv.BulletArray[i].inuse = false;
                    sv.scoremanager.Enemy_hit(1);

                }
            }
        }
    }

    @Override
    public void destroy()
    {
        destroyed = true;
        animated = true;
        sv.scoremanager.Enemy_killed(1);
    }

    @Override
    public void obliterate()
    {
        destroy();
        for(int i = 0; i < RB.length; ++i)
        {
            if(RB[i] != null && RB[i].inuse)
                RB[i].inuse = false;
        }
        for(int k = 0; k < SpreadShot.length; ++k)
        {
            if(SpreadShot[k] != null && SpreadShot[k].inuse)
                SpreadShot[k].inuse = false;
        }
    }

    void SpawnCoin()
    {
        RCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext,(int) x, (int) y, true, sv.playerCoinbonus);
    }

    void SpawnCrane()
    {
        // nextInt(3) == 1 gives a one-in-three chance.
        int chance = sv.rgen.nextInt(3);
        if(chance == 1)
        RCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext,(int) x, (int) y, true);
    }

    void CoinUpdate(GL10 gl)
    {
        if (RCoin[0] != null)
        {
            if (RCoin[0].inuse)
                RCoin[0].Update();
            // Drawing continues after inuse clears; NoBulletsOrCollectibleItems also waits for a
            // coin that is animated but no longer in use.
            RCoin[0].draw(gl);
        }
    }

    void CraneUpdate(GL10 gl)
    {
        if (RCrane[0] != null)
        {
            if (RCrane[0].inuse)
                RCrane[0].Update();
            RCrane[0].draw(gl);
        }
    }

    // spread shots come in up/down pairs, so each slot i is used together with i + 1
    void loadspreadShot()
    {
        // Fills the first empty pair or reuses the first pair whose lead shot is idle, setting up
        // at most one pair per call and nothing if all pairs are busy; only slot i is tested, so
        // both shots of a pair are assumed to share state.
        for (int i=0; i < (SpreadShot.length-1);i+=2)
        {
            if(SpreadShot[i] == null)
            {
                SpreadShot[i + 0] = new AnimBullet(sv.balloc.rattup, (int) this.x, (int) this.y, -5, -5, 336, bulletBox2);
                SpreadShot[i + 1] = new AnimBullet(sv.balloc.rattdown, (int) this.x, (int) this.y, -5, 5, 336, bulletBox3);
                break;
            }
            else if(SpreadShot[i] == null || SpreadShot[i].inuse)
            {
                continue;
            }
            else
            {
                SpreadShot[i+0].reset((int) this.x, (int) this.y);
                SpreadShot[i+1].reset((int) this.x, (int) this.y);
                // The sprites are restored because bouncing in Shoot swaps them.
                SpreadShot[i+0].sprites = sv.balloc.rattup;
                SpreadShot[i+1].sprites = sv.balloc.rattdown;
                break;
            }
        }
    }

    void AddBullet()
    {
        // A shot starts when framecount reaches firerate, only if none is in progress and the
        // robot has not begun drifting off.
        if (framecount == firerate && shootboolean == false && framemoving < 180)
        {
            shootstart = true;
            shootboolean = true;
            waittomove = true;
        }
        // Launches one beam per shot; isShoot blocks further launches until Shoot sees the beam
        // leave the screen.
        if (shootmiddle && !isShoot)
        {
            isShoot = true;
            int i;
            for (i =0; i < RB.length; i+=numbullets)
            {
                if(RB[i] != null && !RB[i].inuse)
                {
                    for (int n =0; n < numbullets; ++n)
                    {
                        RB[i+n].setX(x - 64);
                        RB[i+n].setY(y);
                        RB[i+n].setUse(true);
                        RB[i+n].setSprite(sv.balloc.rattmiddle[0]);
                        RB[i+n].boundingbox = bulletBox;
                    }
                    break;
                }
                else if(RB[i] == null)
                {
                    RB[i] = new BossBullet(sv.balloc.rattmiddle[0], (int)this.x - 64, (int)this.y, -30, 0, true, false,bulletBox);
                    break;
                }
            }
        }
        ++framecount;
        // framecount runs from 0 to 80 and then wraps, so a start that is blocked, for example
        // while already firing, waits a full cycle.
        if (framecount == (firerate+1))  framecount = 0;
    }

    @Override
    void Shoot(GL10 gl)
    {

        if (shootstart && !destroyed)
        {
            // The wind-up lasts 19 frames (frameshooting 1–19), and shootcounter steps on even
            // frames, giving rattstart frames 0, 1, 1, 2, 2, 0, 0 and so on.
            if (frameshooting < 20)
            {
                if (frameshooting%2 == 0) shootcounter++;  // effects the rate of animation from start->middle
                if (shootcounter == 3) shootcounter = 0;
                sv.balloc.rattstart[shootcounter].draw(gl, (float) (x - sv.balloc.rattstart[shootcounter].getWidth() / 2.0),
                        (float) (y - sv.balloc.rattstart[shootcounter].getHeight() / 2.0), 50);
                ++frameshooting;
            }
            else
            {
                shootstart = false;
                shootmiddle = true;
                shootcounter = 0;
                frameshooting = 1;
                if (!sv.STAGE1) loadspreadShot();
            }
        }

        if (shootmiddle)
        {
            for (int i = 0; i < RB.length; ++i)
            {
                if(RB[i] != null && RB[i].inuse)
                {
                    bulletAnim(RB[i], frameshooting);

                    RB[i].draw(gl);
                    // Past x = -10 the beam is retired and every shooting flag is cleared, which
                    // lets AddBullet start the next shot.
                    if (RB[i].getX() < -10)
                    {
                        RB[i].inuse = false;
                        isShoot = false;
                        shootboolean = false;
                        shootcounter = 0;
                        shootmiddle = false;
                        frameshooting = 1;
                    }
                    else
                    {
                            RB[i].Update(sv);
                        ++frameshooting;
                    }
                }
            }
        }

        // Spread shots move regardless of the beam phase and even after the robot is destroyed;
        // they bounce between y 0 and 320 and switch to the sprite that matches their new
        // direction.
        for(int k = 0; k < SpreadShot.length; ++k)
        {
            if(SpreadShot[k] != null && SpreadShot[k].inuse)
            {
                if(SpreadShot[k].y < 0 )
                {
                    SpreadShot[k].diry *= -1;
                    SpreadShot[k].sprites = sv.balloc.rattdown;
                }
                if(SpreadShot[k].y > 320 )
                {
                    SpreadShot[k].diry *= -1;
                    SpreadShot[k].sprites = sv.balloc.rattup;
                }

                SpreadShot[k].draw(gl);
                SpreadShot[k].Update(sv);
            }
        }
    }

    public void bulletAnim(BossBullet B, int i) {
        if (frameshooting % (1) == 0) {
            // The wrap after 12 keeps the index inside bulletBoxes; reaching frame 1 clears
            // waittomove, so the robot moves again while the beam travels.
            if(shootcounter > (14 -2)) { shootcounter = 0; }
            if(shootcounter == 1) waittomove = false;
            B.setSprite(rattmiddle[shootcounter]);
            B.boundingbox = bulletBoxes[shootcounter];
            ++shootcounter;
        }
    }

    /**
     * True only when no beam or spread shot is live and neither collectible is in use or still
     * animating.
     */
    boolean NoBulletsOrCollectibleItems()
    {
        int i = 0;
        for (i =0; i < RB.length; ++i)
        {
            if(RB[i] != null && RB[i].inuse)
                return false;
        }

        for (i = 0; i < SpreadShot.length; ++i)
        {
            if(SpreadShot[i] != null && SpreadShot[i].inuse)
                return false;
        }
        for (i = 0; i < RCoin.length; ++i)
        {
            if(RCoin[i] != null && RCoin[i].inuse)
                return false;
            if(RCoin[0] != null && RCoin[0].animated && !RCoin[0].inuse)
                return false;
        }

        for (i = 0; i < RCrane.length; ++i)
        {
            if(RCrane[i] != null && RCrane[i].inuse)
                return false;
            if(RCrane[0] != null && RCrane[0].animated && !RCrane[0].inuse)
                return false;
        }

        return true;
    }

    boolean BulletDist()
    {
        // Steps by numbullets to check the first bullet of each group; e.g. with width 480, a live
        // beam at x 150 returns false because it is left of 192.
        for(int i =0; i < RB.length;)
        {
            // False while any live shot is left of 40% of the screen width.
            if(RB[i] != null && RB[i].inuse && (RB[i].getX() < (sv.width*0.4)))
            {
                return false;
            }
            i += this.numbullets;
        }
        return true;
    }

    public void destroyAnim(GL10 gl)
    {
        if(animated)
        {
            // Draws the explosion at alpha 220, 190, … 10, which is eight frames, and on the
            // following call restores defalpha and ends the effect without drawing.
            if(ePaint.getAlpha() > 10)
            {
                ePaint.setAlpha(ePaint.getAlpha() - 30);
                float alpha = ePaint.getAlpha()/255.0f;
                explosion.draw(gl, (float) x - explosion.getWidth()/2.0f, (float) y - explosion.getHeight()/2.0f, alpha);
            } else {
                ePaint.setAlpha(defalpha);
                animated = false;
            }
        }
    }

    /**
     * Shows frames 0–3 and, at 4, shows frame 0 and continues from 1, giving 0, 1, 2, 3, 0, 1, 2,
     * 3; while rhitcounter is positive the same cycle uses the rhit frames and counts rhitcounter
     * down.
     */
    public void animateRobot() {
        if(rhitcounter == 0) {
            if(ranimcounter < 4) { changesprite(ranim[ranimcounter]); ++ranimcounter; }
            else if(ranimcounter == 4) { changesprite(ranim[0]); ranimcounter = 1; }
        } else {
            if(ranimcounter < 4) { changesprite(rhit[ranimcounter]); ++ranimcounter; }
            else if(ranimcounter == 4) { changesprite(rhit[0]); ranimcounter = 1; }
            --rhitcounter;
        }
    }

    @Override
    public void draw(GL10 gl)
    {
        if(!destroyed)
        {
            // The sprite advances on every third call (framranim 0, then 1, then animate at 2), so
            // a hit shows hit frames for about nine draws.
            if(framranim > 1) {
                animateRobot(); framranim = 0;
            } else ++framranim;
            sprite.draw(gl, (float) x - sprite.getWidth()/2.0f, (float) y - sprite.getHeight()/2.0f);
        } else {
            destroyAnim(gl);
        }

    }


    /**
     * Brings the robot back at its original x with a new y and discards any previous coin or crane
     * boost.
     */
    public void reset(double ycoord)
    {
        Init();
        x = origx;
        y = ycoord;
        inuse = true;
        RCoin[0] = null;
        RCrane[0] = null;
        destroyed = false;
    }
}
