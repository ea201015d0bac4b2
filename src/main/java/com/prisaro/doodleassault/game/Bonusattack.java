/*
 * Implements a bonus pickup that moves left, loses hit points to the player's bullets and, once
 * shot down, gives the player a timed attack boost. The boost doubles player damage and gives
 * bullets gold looks chosen by the player's attack level. UpdatePath moves it, and IsHit checks it
 * each pass against sv.BulletArray and calls destroy when hp runs out. draw either animates the
 * live sprite or plays a fading explosion after destruction. Coin and crane drops each sit in a
 * one-slot array that CoinUpdate and CraneUpdate advance and draw, and NoBulletsOrCollectibleItems
 * tells whether any of them is still active.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bonusattack extends Enemy {
    public int pdir;

    public int defalpha;

    BoundingBox bulletBox;

    ShooterView sv;

    GLSprite redsprite;

    Paint drawPaint;

    //--------------SPRITES----------------------
    GLSprite explosion;

    /**
     * banimcounter is the index of the next idle animation frame; bhitcounter is set to 3 on every
     * bullet hit.
     */
    public int banimcounter;
    public int bhitcounter;


    int framecount;
    Paint explosionPaint;

    public boolean movingleft;

    public boolean movingup;

    public boolean killed;

    /**
     * One-slot holders for this pickup's coin and crane drops; each new spawn overwrites slot 0.
     */
    Coin[] bonusattackCoin;

    CraneBoost[] bonusattackCrane;

    /**
     * The constructor sets this to null, and NoBulletsOrCollectibleItems reads OB[0] only when the
     * array is non-null.
     */
    BossBullet[] OB;

    //--------------ANIMATIONS---------------
    GLSprite[] bonusattackanim;


    public Bonusattack(ShooterView view, GLSprite enemyImage, GLSprite exp, int locx, int locy)
    {
        bonusattackCoin = new Coin[1];
        bonusattackCrane = new CraneBoost[1];

        sprite = enemyImage;
        explosion = exp;

        this.origx = locx;
        this.origy = locy;

        x = locx;
        y = locy;
        sv = view;

        bonusattackanim = sv.balloc.bonusattackanim;
        boundingbox = new BoundingBox(29, 26, 36, 13);

        OB = null;

        explosionPaint = new Paint();

        Init();

        // defalpha is only set in Init, so the paint alpha is applied afterwards
        explosionPaint.setAlpha(defalpha);
    }

    /**
     * Resets per-life state: 40 hit points, an explosion alpha default of 250, no collision
     * damage, and the animation counters back to zero.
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

        banimcounter = 0;
        bhitcounter = 0;

        immune = false;
        collisiondamage = 0;
    }

    @Override
    void UpdatePath()
    {
        // Moves 5 units left on each call, with no vertical motion.
        x -= 5;
    }

    void AddBullet()
    {

    }

    @Override
    void Shoot(GL10 gl)
    {

    }

    /**
     * Tests every non-null, in-use bullet against this pickup's box and subtracts the player's
     * current damage for each hit.
     */
    void IsHit()
    {
        for (int i = 0; i < sv.BulletArray.length; i++)
        {
            if (sv.BulletArray[i] != null)
            {
                // Because destroyed is checked inside the loop, once a bullet finishes the pickup
                // in this pass, no later bullet is tested or consumed.
                if (sv.BulletArray[i].inuse && !destroyed)
                {
                    double bulletx = sv.BulletArray[i].getX();
                    double bullety = sv.BulletArray[i].getY();

                    BoundingBox bulletHitBox = sv.BulletArray[i].boundingbox;

                    if ( boundingbox.hits(x, y, bulletx, bullety, bulletHitBox))
                    {
                        bhitcounter = 3;

                        hp -= sv.player.damage;

                        // With hp starting at 40 and a player damage of 10, the fourth hit brings
                        // hp to 0 and calls destroy; the destroyed guard keeps destroy to a single
                        // call.
                        if (hp <= 0 && !destroyed)
                        {
                            destroy();
                        }

                        // A bullet that connects is used up: it leaves use and its animated flag
                        // is set.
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
        sv.player.attackbonustime = 300;
        sv.player.attackup = true;
        sv.player.attackbonusstarttime = System.currentTimeMillis();
        // Damage is set from defaultdamage rather than multiplied from the current value, so a
        // second pickup during an active boost still gives 2x, not 4x.
        sv.player.damage = 2 * sv.player.defaultdamage;

        sv.player.isGoldBullet = true;
        // The bullet look follows sv.playerAttack: level 3 or below gets gold balls, 4 gets gold
        // stars, and 5 gets gold stars plus gold big balls. Only bullets already in the array at
        // this moment are flagged.
        if (sv.playerAttack <= 3) {
            for (int i = 0; i < sv.BulletArray.length; i++) {
                if (sv.BulletArray[i] != null) {
                    sv.BulletArray[i].isGoldBall = true;
                }
            }
        }

        if (sv.playerAttack == 4) {
            for (int i = 0; i < sv.BulletArray.length; i++) {
                if (sv.BulletArray[i] != null) {
                    sv.BulletArray[i].isGoldStar = true;
                }
            }
        }

        if (sv.playerAttack == 5) {
            for (int i = 0; i < sv.BulletArray.length; i++) {
                if (sv.BulletArray[i] != null) {
                    sv.BulletArray[i].isGoldStar = true;
                    sv.BulletArray[i].isGoldBigBall = true;
                }
            }
        }


        animated = true;
        sv.soundmanager.playEffect(Sound.Track.POWERUP);


    }

    /**
     * A forced removal runs the same path as being shot down, so it still grants the boost and
     * plays the sound.
     */
    @Override
    public void obliterate()
    {
        destroy();
    }

    public void SpawnCoin()
    {
        bonusattackCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus);

    }

    void SpawnCrane()
    {
        // nextInt(3) yields 0, 1 or 2, so a crane spawns on one call in three; otherwise the slot
        // keeps what it held.
        int chance = new Random().nextInt(3);
        if (chance == 1)
        {
            bonusattackCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
        }
    }


    /**
     * Update runs only while the coin is in use, but draw is called for any non-null coin, whether
     * it is in use or not.
     */
    void CoinUpdate(GL10 gl)
    {
        if (bonusattackCoin[0] != null)
        {
            if(bonusattackCoin[0].inuse)
            {
                bonusattackCoin[0].Update();
            }

            bonusattackCoin[0].draw(gl);
        }
    }


    void CraneUpdate(GL10 gl)
    {
        if (bonusattackCrane[0] != null)
        {
            if(bonusattackCrane[0].inuse)
            {
                bonusattackCrane[0].Update();
            }

            bonusattackCrane[0].draw(gl);
        }
    }


    /**
     * Returns false while a coin or crane is still in use, or has left use but is still animated,
     * or while OB's first bullet is in use with y above -10; in every other case it returns true.
     */
    public boolean NoBulletsOrCollectibleItems()
    {
        if ((bonusattackCoin[0] != null && bonusattackCoin[0].inuse)
                || (bonusattackCoin[0] != null && bonusattackCoin[0].animated && !bonusattackCoin[0].inuse)
                )
        {
            return false;
        }

        if ((bonusattackCrane[0] != null && bonusattackCrane[0].inuse)
                || (bonusattackCrane[0] != null && bonusattackCrane[0].animated && !bonusattackCrane[0].inuse)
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
     * Each call lowers the paint alpha by 30 and draws the explosion at alpha/255 opacity. From
     * 250 the steps are 220, 190, 160, 130, 100, 70, 40 and 10, which is eight frames. On the
     * ninth call alpha is 10, which fails the check, so the effect ends.
     */
    public void destroyAnim(GL10 gl)
    {
        if (animated)
        {
            if (explosionPaint.getAlpha() > 10) {
                explosionPaint.setAlpha(explosionPaint.getAlpha() - 30);

                float opacity = (float) explosionPaint.getAlpha() / 255; // the lower value, the more transparent

                explosion.draw(gl, ((float)x - (explosion.getWidth() / 2)), ((float)y - (explosion.getHeight()/2)), opacity);
            } else {
                // Restoring the default alpha and clearing animated ends the fade, so later calls
                // draw nothing until animated is set again.
                explosionPaint.setAlpha(defalpha);
                animated = false;

            }
        }
    }



    /**
     * Shows frames 0 to 4 on successive calls. At counter 5 it shows frame 0 and sets the counter
     * to 1, so the loop runs 0,1,2,3,4,0,1,... and needs at least five sprites.
     */
    public void animateBonusattack()
    {
        if (banimcounter < 5)
        {
            changesprite(bonusattackanim[banimcounter]);

            banimcounter ++;
        }
        else if (banimcounter == 5)
        {
            changesprite(bonusattackanim[0]);
            banimcounter = 1;
        }

    }


    @Override
    public void draw(GL10 gl)
    {
        // A live pickup steps its animation and draws its sprite centred on (x, y); after it is
        // destroyed or killed, only the explosion fade runs.
        if (!destroyed && !killed)
        {
            animateBonusattack();

            sprite.draw(gl, (float)x - (sprite.getWidth() / 2), (float)y - (sprite.getHeight() / 2));
        }
        else
        {
            destroyAnim(gl);
        }


    }

}
