/*
 * Player projectile that picks and draws its sprite from dir and a set of colour flags, then plays
 * a fade-out effect once it is marked as having hit something. The constructor pulls every sprite
 * set from the shared allocator in sv.balloc and clears all colour flags, so the isGold and
 * isBlack flags must be set after construction. Each draw either advances the sprite cycle and
 * draws the bullet, or, while animated is true, hands off to bulletAnim until the fade ends and
 * clears animated again.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class PlayerBullet extends Bullet
{
    /**
     * Only its alpha is used: it holds the current fade level of the hit effect, counted down by
     * bulletAnim.
     */
    public Paint apaint;
    /**
     * Where the hit effect is drawn; captured from the bullet's position on the first fade frame
     * so the effect stays in place.
     */
    public double animx, animy;
    /**
     * Starting and reset alpha for the fade; bulletAnim treats an alpha equal to this as a fade
     * that has not started yet.
     */
    public int animalpha;
    public boolean animated;
    public GLSprite goldBall, bluestar[], redstar[],bigball[]; //the different sprites
    public GLSprite blackBall, blackStar[], blackBigBall[];//the different sprites
    public GLSprite goldStar[], goldBigBall[];
    public int dir;
    public int distance;

    public int relx, rely;
    /**
     * Frame index into the current sprite array, cycling 0–3 for stars and 0–7 for big balls.
     */
    public int bulletcounter;
    public boolean isBlackStar = false;
    public boolean isBlackBigBall = false;
    public boolean isBlackBall = false;
    public boolean isGoldStar = false;
    public boolean isGoldBigBall = false;
    public boolean isGoldBall = false;
    public PlayerBullet(ShooterView sv, GLSprite sprite, GLSprite anim, int x, int y, boolean use, int dir, int relx, int rely)
    {
        this.sprite = sprite;
        origx = x; origy = y;
        this.x = x; this.y = y;
        distance = 0;
        this.dir = dir;
        this.bluestar = sv.balloc.planebluestar;
        this.redstar = sv.balloc.planeredstar;
        this.isBlackStar = false;
        this.isBlackBigBall = false;
        this.isBlackBall = false;
        this.isGoldStar = false;
        this.isGoldBigBall = false;
        this.isGoldBall = false;
        this.bigball = sv.balloc.planepaperball;
        this.blackBall = sv.balloc.planeBlackBullet;
        this.blackBigBall = sv.balloc.planeBlackPaperBall;
        this.blackStar = sv.balloc.planeBlackStar;
        this.goldBall = sv.balloc.planeGoldBullet;
        this.goldBigBall = sv.balloc.planeGoldPaperBall;
        this.goldStar = sv.balloc.planeGoldStar;
        this.relx = relx; this.rely = rely;
        inuse = use;

        bulletcounter = 0;
        animalpha = 250;
        apaint = new Paint();
        apaint.setAlpha(animalpha);
        animx = x; animy = y;
        animated = false;
        this.anim = anim;
        boundingbox = new BoundingBox(5, 5, 5, 5);
    }
    @Override
    public boolean BulletCollide(double x2, double y2)
    {
        double L1,R1,U1,B1;
        double L2,R2,U2,B2;
        L2 = this.x -35; R2 = this.x+35; U2 = this.y -25; B2 = this.y+20;
        L1 = x2; R1 = x2; U1 = y2; B1 = y2;
        boolean c1 = (R2 > L1);
        boolean c2 = (U2 < B1);
        boolean c3 = (R1 > L2);
        boolean c4 = (B2 > U1);
        if(c1 && c2 && c3 && c4 )
            return true;
        else
            return false;
    }

    public void bulletAnim(GL10 gl) {
        // Alpha equal to animalpha marks the first fade frame, so the effect position is fixed
        // here.
        if(apaint.getAlpha() == animalpha) {
            animx = x; animy = y;
        }
        // Fades by 30 per call, drawing at 220, 190, … 40, 10; the call after that restores alpha
        // to 250, clears animated and still draws once at near-full opacity.
        if(apaint.getAlpha() > 10) {
            apaint.setAlpha(apaint.getAlpha() - 30);
        }  else {
            apaint.setAlpha(animalpha);
            animated = false;
        }
        float opacity = (float) apaint.getAlpha()/255.0f;
        anim.draw(gl, (float) animx - anim.getWidth()/2.0f, (float)animy - anim.getHeight()/2.0f, opacity);
    }

    /**
     * dir picks the sprite family: 4, 5 and 9 use red stars, 6, 7 and 10 blue stars, and 8 the big
     * ball, with the black flag and then the gold flag replacing the default colour. Each call
     * shows the current frame and advances one step, so star arrays need four frames and big-ball
     * arrays eight.
     */
    public void animateStar() {
        if(dir == 4 || dir == 5 || dir == 9 ) {
            if(isBlackStar) {
                if(bulletcounter < 3) {
                    changeSprite(blackStar[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(blackStar[bulletcounter]);
                    bulletcounter = 0;
                }
            } else if(isGoldStar) {
                if(bulletcounter < 3) {
                    changeSprite(goldStar[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(goldStar[bulletcounter]);
                    bulletcounter = 0;
                }
            } else {

                if(bulletcounter < 3) {
                    changeSprite(redstar[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(redstar[bulletcounter]);
                    bulletcounter = 0;
                }
            }
        }
        else if(dir == 6 || dir == 7 || dir == 10) {
            if(isBlackStar) {
                if(bulletcounter < 3) {
                    changeSprite(blackStar[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(blackStar[bulletcounter]);
                    bulletcounter = 0;
                }
            } else if(isGoldStar) {
                if(bulletcounter < 3) {
                    changeSprite(goldStar[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(goldStar[bulletcounter]);
                    bulletcounter = 0;
                }
            } else {
                if(bulletcounter < 3) {
                    changeSprite(bluestar[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(bluestar[bulletcounter]);
                    bulletcounter = 0;
                }
            }
        } else if(dir == 8) {
            if(isBlackBigBall) {
                if(bulletcounter < 7) {
                    changeSprite(blackBigBall[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(blackBigBall[bulletcounter]);
                    bulletcounter = 0;
                }
            } else if(isGoldBigBall) {
                if(bulletcounter < 7) {
                    changeSprite(goldBigBall[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(goldBigBall[bulletcounter]);
                    bulletcounter = 0;
                }
            } else {
                if(bulletcounter < 7) {
                    changeSprite(bigball[bulletcounter]);
                    bulletcounter++;
                } else {
                    changeSprite(bigball[bulletcounter]);
                    bulletcounter = 0;
                }
            }
        }

     }
    public void changeSprite(GLSprite newSprite) {
        sprite = newSprite;
    }
    @Override
    public void draw(GL10 gl)
    {
        if (!animated)
        {
            // dir above 3 means an animated sprite that advances on every draw; for dir 0–3 the
            // gold ball takes precedence over the black one, and otherwise the bullet's own sprite
            // is drawn.
            if (dir > 3)
            {
                animateStar();
                // Sprites are centred on (x, y) by offsetting half their width and height.
                sprite.draw(gl, (float) x - sprite.getWidth() / 2.0f, (float) y - sprite.getHeight() / 2.0f);
            }
            else if (dir <= 3 && isGoldBall)
            {
                goldBall.draw(gl, (float) x - (goldBall.getWidth() / 2.0f), (float) y - (goldBall.getHeight() / 2.0f));
            }
            else if (dir <= 3 && isBlackBall)
            {
                blackBall.draw(gl, (float) x - (blackBall.getWidth() / 2.0f), (float) y - (blackBall.getHeight() / 2.0f));
            }
            else if ((dir <= 3 && !isBlackBall) || dir == 11)
            {
                sprite.draw(gl, (float) x - sprite.getWidth() / 2.0f, (float) y - sprite.getHeight() / 2.0f);
            }
            else if ((dir <= 3 && !isGoldBall) || dir == 11)
            {
                sprite.draw(gl, (float) x - sprite.getWidth() / 2.0f, (float) y - sprite.getHeight() / 2.0f);
            }
        }
        else
            bulletAnim(gl);
    }
}
