package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Enemy that walks in along the ground from the right, launches its head at the player once,
 * walks on headless, and drops a coin and maybe a crane when killed.
 */
public class Overalls extends Enemy
{
    public int defalpha;
    AnimBullet[] OB;
    BoundingBox bulletBox;
    Paint overallsPaint;
    GLSprite explosion;
    int bullettimer = 0;
    Coin[] overallsCoin = new Coin[1];
    CraneBoost[] overallsCrane = new CraneBoost[1];
    ShooterView sv;
    public int oanimcounter, ohitcounter, frameanim;
    GLSprite[] oanim;
    GLSprite[] ohit;
    GLSprite[] oheadless;
    GLSprite[] ohead;
    boolean headless;

    public Overalls(ShooterView v, GLSprite spr, GLSprite ex, int x, int y, boolean cd)
    {
        this.sprite = spr;
        explosion = ex;
        origx = x;
        origy = y;
        this.x = x;
        this.y = y;
        sv = v;
        this.cd = cd;
        // Each hit takes the player's damage, so at 50 damage it dies on the tenth hit.
        defhp = 500;
        hp = defhp;
        defalpha = 250;
        animated = false;
        overallsPaint = new Paint();
        overallsPaint.setAlpha(defalpha);
        oanimcounter = 0;
        ohitcounter = 0;
        frameanim = 0;
        oanim = sv.balloc.oanim;
        ohit = sv.balloc.ohit;
        oheadless = sv.balloc.oheadless;
        // The flying head alternates between its two frames.
        ohead = new GLSprite[] {sv.balloc.overallshead1, sv.balloc.overallshead2};
        boundingbox = new BoundingBox(20, 20, 30, 30);
        immune = false;
        // One head, so one shot per life.
        OB = new AnimBullet[1];
        bulletBox = new BoundingBox(10, 10, 10, 10);
        headless = false;
    }

    @Override
    void UpdatePath()
    {
        // Walks left at a steady pace; the game frees it once it is past the left edge.
        x -= 3;
    }

    /**
     * Fires the head from the body towards the player at 6 pixels per frame.
     */
    void launchHead()
    {
        double xvec = sv.player.x - x;
        double yvec = sv.player.y - y;
        // If the player is exactly at the body, len is 0 and the direction becomes NaN.
        double len = Math.sqrt(xvec * xvec + yvec * yvec);
        // Normalising and then scaling gives a speed of 6 whatever the distance. With the player
        // 30 to the right and 40 below, len is 50 and each step is (3.6, 4.8).
        double dirx = (xvec / len) * 6;
        double diry = (yvec / len) * 6;
        if (OB[0] == null)
        {
            // The head's bullet object is made once and reused on later lives.
            OB[0] = new AnimBullet(ohead, (int) x, (int) y, dirx, diry, 150, bulletBox);
        }
        else
        {
            OB[0].reset((int) x, (int) y);
            // Set after reset, because reset puts back the first shot's direction.
            OB[0].dirx = dirx;
            OB[0].diry = diry;
        }
        // This stops AddBullet's timer and switches the walk to the headless frames.
        headless = true;
    }

    void AddBullet()
    {
        int launch = 60;

        if (sv.STAGE1)
            launch = 120;

        // The head goes on the 61st call (121st in stage 1); once it is gone the timer stops.
        if (!headless)
        {
            if (bullettimer == launch)
            {
                launchHead();
            }
            bullettimer++;
        }
    }

    @Override
    void Shoot(GL10 gl)
    {
        for (int i = 0; i < OB.length; i++)
        {
            if ((OB[i] != null) && OB[i].inuse)
            {
                OB[i].draw(gl);
                // The head is drawn before it moves, so each frame shows the position from the
                // previous update.
                OB[i].Update(sv);
            }
        }
    }

    void IsHit()
    {
        for (int i = 0; i < sv.BulletArray.length; i++)
        {
            // destroyed is checked for each bullet, so once it dies, the remaining bullets that
            // frame pass through it.
            if (sv.BulletArray[i] != null && sv.BulletArray[i].inuse && !destroyed)
            {
                double ex = sv.BulletArray[i].getX();
                double ey = sv.BulletArray[i].getY();
                BoundingBox bullet = sv.BulletArray[i].boundingbox;
                // ohitcounter 3 plays the hit frames for the next three animation steps.
                if (boundingbox.hits(x, y, ex, ey, bullet))
                {
                    hp -= sv.player.damage;
                    ohitcounter = 3;
                    if ((hp <= 0) && !destroyed)
                    {
                        SpawnCoin();
                        SpawnCrane();
                        destroy();
                    }
                    // The bullet is spent on any hit, lethal or not.
                    sv.BulletArray[i].animated = true;
                    sv.BulletArray[i].inuse = false;
                    sv.scoremanager.Enemy_hit(2);
                }
            }
        }
    }

    @Override
    public void destroy()
    {
        destroyed = true;
        animated = true;
        // The kill is scored here, so obliterate scores it as well.
        sv.scoremanager.Enemy_killed(2);
    }

    /**
     * Kills it and cancels a head still in flight, while a coin or crane already spawned is left
     * in place.
     */
    @Override
    public void obliterate()
    {
        destroy();
        for (int i = 0; i < OB.length; i++)
        {
            if ((OB[i] != null) && OB[i].inuse)
            {
                OB[i].inuse = false;
            }
        }
    }

    void SpawnCoin()
    {
        // There is one slot, so this replaces any earlier coin reference.
        overallsCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int) x, (int) y, true, sv.playerCoinbonus);
    }

    void SpawnCrane()
    {
        // One in three chance of a crane drop.
        int chance = sv.rgen.nextInt(3);
        if (chance == 1)
            overallsCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int) x, (int) y, true);
    }

    void CoinUpdate(GL10 gl)
    {
        if (overallsCoin[0] != null)
        {
            if (overallsCoin[0].inuse)
                overallsCoin[0].Update();
            // Still drawn when not in use, so a collected coin can play its own closing animation.
            overallsCoin[0].draw(gl);
        }
    }

    void CraneUpdate(GL10 gl)
    {
        if (overallsCrane[0] != null)
        {
            if (overallsCrane[0].inuse)
                overallsCrane[0].Update();
            overallsCrane[0].draw(gl);
        }
    }

    public boolean NoBulletsOrCollectibleItems()
    {
        for (int i = 0; i < OB.length; i++)
        {
            if ((OB[i] != null) && OB[i].inuse)
                return false;
        }
        // A coin or crane still animating after pickup also counts as present.
        if ((overallsCoin[0] != null) && (overallsCoin[0].inuse || overallsCoin[0].animated))
            return false;
        if ((overallsCrane[0] != null) && (overallsCrane[0].inuse || overallsCrane[0].animated))
            return false;
        return true;
    }

    public void destroyAnim(GL10 gl)
    {
        if (animated)
        {
            // Fades 30 alpha per frame from 250, then resets and stops.
            if (overallsPaint.getAlpha() > 10)
            {
                // 250 steps through 220, 190 and so on down to 10, giving eight faded frames of
                // explosion. The next call sees 10, resets and stops.
                overallsPaint.setAlpha(overallsPaint.getAlpha() - 30);
                // Paint alpha runs from 0 to 255 and is turned into GL's 0-to-1 opacity.
                float alpha = overallsPaint.getAlpha() / 255f;
                // Centred on x, y, the same anchor the body sprite uses.
                explosion.draw(gl, (float) x - explosion.getWidth() / 2f, (float) y - explosion.getHeight() / 2f, alpha);
            }
            else
            {
                overallsPaint.setAlpha(defalpha);
                animated = false;
            }
        }
    }

    /**
     * Steps the walk: headless frames once the head is gone, otherwise hit frames while
     * ohitcounter runs, else the normal frames.
     */
    public void animateOveralls()
    {
        GLSprite[] frames = oanim;
        if (headless)
            frames = oheadless;
        else if (ohitcounter > 0)
            frames = ohit;
        // The counter runs down even while headless, so a hit after the launch shows no hit
        // frames.
        if (ohitcounter > 0)
            ohitcounter--;
        oanimcounter++;
        // The frame sets may differ in length, so the wrap is checked against the set in use.
        if (oanimcounter >= frames.length)
            oanimcounter = 0;
        changesprite(frames[oanimcounter]);
    }

    @Override
    public void draw(GL10 gl)
    {
        if (!destroyed)
        {
            // The walk advances every second draw.
            if (frameanim > 0)
            {
                animateOveralls();
                frameanim = 0;
            }
            else
                frameanim++;
            sprite.draw(gl, (float) x - sprite.getWidth() / 2f, (float) y - sprite.getHeight() / 2f);
        }
        else
        {
            // After death only the explosion fade is drawn, never the body.
            destroyAnim(gl);
        }
    }

    /**
     * Brings a pooled one back at its spawn point with its head and full health; dropping the
     * coin and crane references means old drops stop updating.
     */
    public void reset()
    {
        x = origx;
        y = origy;
        hp = defhp;
        oanimcounter = 0;
        ohitcounter = 0;
        frameanim = 0;
        bullettimer = 0;
        headless = false;
        immune = false;
        // Back to the first walk frame, since the last frame shown may be headless or a hit frame.
        changesprite(oanim[0]);
        overallsCoin[0] = null;
        overallsCrane[0] = null;
        destroyed = false;
        inuse = true;
    }
}
