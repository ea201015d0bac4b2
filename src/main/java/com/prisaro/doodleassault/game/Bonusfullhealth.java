/*
 * Implements a bonus pickup that drifts right and upward and, once shot down, restores the
 * player's hit points to their default maximum. IsHit checks it against sv.BulletArray and
 * subtracts player damage. destroy refills health, sets both destroyed and killed, and starts an
 * 18-call animation. That animation draws a three-frame burst at the pickup and, while killed is
 * set, a matching text frame just above the player. Coin and crane drops each sit in one-slot
 * arrays that CoinUpdate and CraneUpdate advance and draw, and NoBulletsOrCollectibleItems tells
 * whether any of them is still active.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bonusfullhealth extends Enemy {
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


    int framecount;
    Paint explosionPaint;

    public boolean movingleft;

    public boolean movingup;

    public boolean killed;

    Coin[] bonusfullhealthCoin;

    CraneBoost[] bonusfullhealthCrane;

    BossBullet[] OB;

    /**
     * destroyframecount counts calls to the destroy animation, and destroyanimcounter is its frame
     * index. It starts at -1 so that the first call lands on frame 0.
     */
    int destroyframecount;

    int destroyanimcounter;


    //--------------ANIMATIONS---------------
    GLSprite[] bonusfullhealthanim;
    /**
     * These are the three-frame burst played at the pickup and the three-frame text drawn above
     * the player. Both are indexed by destroyanimcounter.
     */
    GLSprite[] bonusfullhealthdestroyanim;
    GLSprite[] bonusfullhealthtext;


    int diry;   //random starting y velocity

    public Bonusfullhealth(ShooterView view, GLSprite enemyImage, GLSprite exp, int locx, int locy)
    {
        bonusfullhealthCoin = new Coin[1];
        bonusfullhealthCrane = new CraneBoost[1];

        sprite = enemyImage;
        explosion = exp;

        this.origx = locx;
        this.origy = locy;

        x = locx;
        y = locy;
        sv = view;

        bonusfullhealthanim = sv.balloc.bonusfullhealthanim;
        bonusfullhealthdestroyanim = sv.balloc.bonusfullhealthdestroyanim;
        bonusfullhealthtext = sv.balloc.bonusfullhealthtext;

        boundingbox = new BoundingBox(24, 24, 24, 28);

        OB = null;

        explosionPaint = new Paint();
        explosionPaint.setAlpha(defalpha);

        Init();
    }

    /**
     * Resets hit points to 40, the alpha default to 250 and all counters, and draws a new random
     * vertical speed.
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
        // nextInt(3) gives 0 to 2, so diry is -1, -2 or -3; for example, 2 gives -3.
        diry = -(rgen.nextInt(3) + 1);

        collisiondamage = 0;
    }

    @Override
    void UpdatePath()
    {
            // Each call moves 3 units right and shifts y by diry, so with diry -2 the pickup moves
            // from (100, 200) to (103, 198).
            x += 3;

            y += diry;
    }

    void AddBullet()
    {

    }

    @Override
    void Shoot(GL10 gl)
    {

    }

    /**
     * Uses up every in-use bullet that overlaps the box and subtracts the player's current damage
     * for each. Because destroyed is checked inside the loop, hits stop once the pickup is
     * destroyed.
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

                        // Starting from 40 hp, a player damage of 20 destroys it on the second
                        // hit; the destroyed guard keeps destroy to one call.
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

        // Restores player hp to the player's defhp value, whatever it was before.
        sv.player.hp = sv.player.defhp;

        // Setting killed lets destroyAnim draw the text above the player; destroyAnim clears it
        // again once the animation ends.
        killed = true;

        animated = true;
        sv.soundmanager.playEffect(Sound.Track.POWERUP);
    }

    /**
     * A forced removal still refills the player's health, because it goes through destroy.
     */
    @Override
    public void obliterate()
    {
        destroy();
    }




    public void SpawnCoin()
    {
        bonusfullhealthCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus);

    }


    void SpawnCrane()
    {
        // One call in three, on average, produces a crane, because nextInt(3) must return exactly
        // 1.
        int chance = new Random().nextInt(3);
        if (chance == 1)
        {
            bonusfullhealthCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
        }

    }



    /**
     * The coin is updated only while in use but is drawn whenever the slot is non-null.
     */
    void CoinUpdate(GL10 gl)
    {
        if (bonusfullhealthCoin[0] != null)
        {
            if(bonusfullhealthCoin[0].inuse)
            {
                bonusfullhealthCoin[0].Update();
            }

            bonusfullhealthCoin[0].draw(gl);
        }
    }


    void CraneUpdate(GL10 gl)
    {
        if (bonusfullhealthCrane[0] != null)
        {
            if(bonusfullhealthCrane[0].inuse)
            {
                bonusfullhealthCrane[0].Update();
            }

            bonusfullhealthCrane[0].draw(gl);
        }
    }



    /**
     * Returns false while a coin or crane is in use, or has left use but is still animated, or
     * while OB[0] is in use with y above -10; otherwise it returns true.
     */
    public boolean NoBulletsOrCollectibleItems()
    {
        if ((bonusfullhealthCoin[0] != null && bonusfullhealthCoin[0].inuse)
                || (bonusfullhealthCoin[0] != null && bonusfullhealthCoin[0].animated && !bonusfullhealthCoin[0].inuse)
                )
        {
            return false;
        }

        if ((bonusfullhealthCrane[0] != null && bonusfullhealthCrane[0].inuse)
                || (bonusfullhealthCrane[0] != null && bonusfullhealthCrane[0].animated && !bonusfullhealthCrane[0].inuse)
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
     * The animation runs 18 calls. The frame index moves on at counts 0, 6 and 12, so frames 0, 1
     * and 2 each show for six calls. On the 19th call everything resets.
     */
    public void destroyAnim(GL10 gl)
    {
        if (animated)
        {
            if (destroyframecount < 18)
            {
                if(destroyframecount % 6 == 0)
                {
                    destroyanimcounter ++;
                }
                destroyframecount ++;

                if (destroyanimcounter <= 2 && destroyanimcounter >= 0)
                {
                    bonusfullhealthdestroyanim[destroyanimcounter].draw(gl, ((float) x - (bonusfullhealthdestroyanim[destroyanimcounter].getWidth() / 2)), ((float) y - (bonusfullhealthdestroyanim[destroyanimcounter].getHeight() / 2)));

                    if (killed)
                    {
                        // The text is centred on the player's position and drawn 30 units above
                        // it, so it follows the player rather than the pickup.
                        bonusfullhealthtext[destroyanimcounter].draw(gl, ((float)sv.player.x - (bonusfullhealthtext[destroyanimcounter].getWidth() / 2)), ((float)sv.player.y - 30 - (bonusfullhealthtext[destroyanimcounter].getHeight() / 2)));
                    }

                }
            }
            else
            {
                explosionPaint.setAlpha(defalpha);
                animated = false;
                destroyframecount = 0;
                destroyanimcounter = -1;
                // Clearing killed here, along with animated, ends the text display. destroyed
                // stays true, so draw keeps calling destroyAnim, which now draws nothing.
                killed = false;

            }

        }
    }




    /**
     * Cycles idle frames 0, 1 and 2. At counter 3 it shows frame 0 and restarts at 1, so it needs
     * at least three sprites.
     */
    public void animateBonusfullhealth()
    {
        if (banimcounter < 3)
        {
            changesprite(bonusfullhealthanim[banimcounter]);

            banimcounter ++;
        }
        else if (banimcounter == 3)
        {
            changesprite(bonusfullhealthanim[0]);
            banimcounter = 1;
        }

    }


    @Override
    public void draw(GL10 gl)
    {
        // destroy sets killed as well as destroyed, so either flag alone is enough to switch draw
        // over to the destroy animation.
        if (!destroyed && !killed)
        {
            animateBonusfullhealth();

            sprite.draw(gl, (float)x - (sprite.getWidth() / 2), (float)y - (sprite.getHeight() / 2));
        }
        else
        {
            destroyAnim(gl);
        }


    }

}
