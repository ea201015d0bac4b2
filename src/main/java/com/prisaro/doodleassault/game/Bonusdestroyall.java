/*
 * Implements a bonus pickup that moves left quickly and, once shot down, adds one stored shockwave
 * to the game view, up to a cap of 3. IsHit checks it against sv.BulletArray and subtracts player
 * damage, and destroy awards the shockwave and starts a two-frame burst animation. draw either
 * loops the idle animation or plays that burst. Coin and crane drops each sit in a one-slot array
 * that CoinUpdate and CraneUpdate advance and draw, and NoBulletsOrCollectibleItems tells whether
 * any of them is still active.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bonusdestroyall extends Enemy {
    public int pdir;

    public int defalpha;

    BoundingBox bulletBox;

    ShooterView sv;

    GLSprite redsprite;

    Paint drawPaint;

    //--------------SPRITES----------------------
    GLSprite explosion;

    public int banimcounter;
    public int bhitcounter;
    public int diry;
    public int plusominus;

    int framecount;
    Paint explosionPaint;

    public boolean movingleft;

    public boolean movingup;

    public boolean killed;

    /**
     * destroyframecount counts calls to the burst animation, and destroyanimcounter is the burst
     * frame index. It starts at -1 so that the first call moves it to frame 0.
     */
    public int destroyframecount;

    public int destroyanimcounter;

    /**
     * One-slot holders for this pickup's drops; each new spawn overwrites slot 0.
     */
    Coin[] bonusdestroyallCoin;

    CraneBoost[] bonusdestroyallCrane;

    BossBullet[] OB;

    //--------------ANIMATIONS---------------
    GLSprite[] bonusdestroyallanim;
    GLSprite[] bonusdestroyallburst;


    public Bonusdestroyall(ShooterView view, GLSprite enemyImage, GLSprite exp, int locx, int locy)
    {
        bonusdestroyallCoin = new Coin[1];
        bonusdestroyallCrane = new CraneBoost[1];

        sprite = enemyImage;
        explosion = exp;

        this.origx = locx;
        this.origy = locy;

        x = locx;
        y = locy;
        sv = view;

        bonusdestroyallanim = sv.balloc.bonusdestroyallanim;
        bonusdestroyallburst = sv.balloc.bonusdestroyallburst;
        boundingbox = new BoundingBox(27, 25, 34, 3);

        OB = null;

        explosionPaint = new Paint();
        explosionPaint.setAlpha(defalpha);

        Init();
    }

    /**
     * Besides resetting hit points, alpha default and counters, this draws random values:
     * nextInt(4) gives diry a value from 0 to 3, and nextInt(2) gives plusominus 0 or 1.
     */
    void Init()
    {
        pdir = 0;
        defhp = 40;
        hp = defhp;
        defalpha = 250;

        animated = false;
        destroyed = false;
        inuse = true;
        killed = false;


        framecount = 0;

        movingleft = true;
        movingup = true;

        destroyframecount = 0;
        destroyanimcounter = -1;

        banimcounter = 0;
        bhitcounter = 0;

        immune = false;
        Random rgen = new Random();
        diry = rgen.nextInt(4);
        plusominus = rgen.nextInt(2);

        collisiondamage = 0;
    }

    @Override
    void UpdatePath()
    {
        // 1.5 * 8 is 12, so the pickup moves 12 units left per call, faster than the attack
        // bonus's 5.
        x -= (1.5 * 8);
    }

    void AddBullet()
    {

    }

    @Override
    void Shoot(GL10 gl)
    {

    }

    /**
     * Each in-use bullet overlapping this pickup is used up and costs it the player's current
     * damage. Because destroyed is checked inside the loop, a bullet that destroys it stops the
     * rest from hitting in the same pass.
     */
    void IsHit()
    {
        for (int i = 0; i < sv.BulletArray.length; i++)
        {
            if (sv.BulletArray[i] != null)
            {
                if (sv.BulletArray[i].inuse && !destroyed)
                {
                    double bulletx = sv.BulletArray[i].getX();
                    double bullety = sv.BulletArray[i].getY();

                    BoundingBox bulletHitBox = sv.BulletArray[i].boundingbox;

                    if ( boundingbox.hits(x, y, bulletx, bullety, bulletHitBox))
                    {
                        bhitcounter = 3;

                        hp -= sv.player.damage;

                        // The destroyed guard makes sure destroy runs at most once, even if
                        // several bullets hit in one pass.
                        if (hp <= 0 && !destroyed)
                        {
                            destroy();
                        }

                        sv.BulletArray[i].animated = true;
                        sv.BulletArray[i].inuse = false;
                    }
                }
            }
        }


    }


    @Override
    public void destroy()
    {
        destroyed = true;
        // Adds one shockwave and clamps the total at 3; for example, 3 becomes 4 and is then set
        // back to 3.
        sv.num_shockwave++;
        if (sv.num_shockwave > 3) {
            sv.num_shockwave = 3;
        }
        animated = true;
        sv.soundmanager.playEffect(Sound.Track.POWERUP);
    }

    /**
     * A forced removal still awards the shockwave, because it goes through destroy.
     */
    @Override
    public void obliterate()
    {
        destroy();
    }



    public void SpawnCoin()
    {
        bonusdestroyallCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus);

    }


    void SpawnCrane()
    {
        // nextInt(3) returns 0, 1 or 2, so there is a one-in-three chance of a crane spawn.
        int chance = new Random().nextInt(3);
        if (chance == 1)
        {
            bonusdestroyallCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
        }

    }



    /**
     * The coin is updated only while in use but is drawn whenever the slot is non-null.
     */
    void CoinUpdate(GL10 gl)
    {
        if (bonusdestroyallCoin[0] != null)
        {
            if(bonusdestroyallCoin[0].inuse)
            {
                bonusdestroyallCoin[0].Update();
            }

            bonusdestroyallCoin[0].draw(gl);
        }
    }


    void CraneUpdate(GL10 gl)
    {
        if (bonusdestroyallCrane[0] != null)
        {
            if(bonusdestroyallCrane[0].inuse)
            {
                bonusdestroyallCrane[0].Update();
            }

            bonusdestroyallCrane[0].draw(gl);
        }
    }


    /**
     * Returns false while a coin or crane is in use, or has left use but is still animated, or
     * while OB[0] is in use with y above -10; otherwise it returns true.
     */
    public boolean NoBulletsOrCollectibleItems()
    {
        if ((bonusdestroyallCoin[0] != null && bonusdestroyallCoin[0].inuse)
                || (bonusdestroyallCoin[0] != null && bonusdestroyallCoin[0].animated && !bonusdestroyallCoin[0].inuse)
                )
        {
            return false;
        }

        if ((bonusdestroyallCrane[0] != null && bonusdestroyallCrane[0].inuse)
                || (bonusdestroyallCrane[0] != null && bonusdestroyallCrane[0].animated && !bonusdestroyallCrane[0].inuse)
                )
        {
            return false;
        }


        if (OB != null && OB[0].inuse && OB[0].y > -10) //just to make sure it throws off the rest of the screen before it gets destroyed.
        {
            return false;
        }

        return true;
    }


    /**
     * The burst lasts 12 calls. The frame index moves on at counts 0 and 6, so burst sprite 0
     * shows for counts 0 to 5 and sprite 1 for counts 6 to 11. On the 13th call the counters reset
     * and animated clears.
     */
    public void destroyAnim(GL10 gl)
    {
        if (animated)
        {
            if (destroyframecount < 12)
            {
                if (destroyframecount % 6 == 0)
                {
                    destroyanimcounter ++;


                }
                destroyframecount ++;

                // This range check keeps the index within the two burst sprites the animation
                // uses.
                if (destroyanimcounter <= 1 && destroyanimcounter >= 0)
                {
                    bonusdestroyallburst[destroyanimcounter].draw(gl, ((float) x - (bonusdestroyallburst[destroyanimcounter].getWidth() / 2)), ((float) y - (bonusdestroyallburst[destroyanimcounter].getHeight() / 2)));
                }
            }
            else
            {
                explosionPaint.setAlpha(defalpha);
                animated = false;
                destroyframecount = 0;
                destroyanimcounter = -1;

            }

        }
    }


    /**
     * Cycles through idle frames 0 to 4, one per call. At counter 5 it shows frame 0 and restarts
     * at 1, so it needs at least five sprites.
     */
    public void animateBonusdestroyall()
    {
        if (banimcounter < 5)
        {
            changesprite(bonusdestroyallanim[banimcounter]);

            banimcounter ++;
        }
        else if (banimcounter == 5)
        {
            changesprite(bonusdestroyallanim[0]);
            banimcounter = 1;
        }

    }


    @Override
    public void draw(GL10 gl)
    {
        // The sprite is drawn centred on (x, y) by subtracting half its width and height.
        if (!destroyed && !killed)
        {

            animateBonusdestroyall();

            sprite.draw(gl, (float)x - (sprite.getWidth() / 2), (float)y - (sprite.getHeight() / 2));


        }
        else
        {
            destroyAnim(gl);
        }


    }

}
