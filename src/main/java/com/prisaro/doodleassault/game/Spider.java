/*
 * An enemy that moves diagonally inside a 480 by 320 area, stops at intervals to fire pairs of
 * bullets, and after 300 updates leaves along a straight path. UpdatePath runs a per-frame state
 * machine: state 0 moves and bounces off the edges, state 1 is a halt starting at pausetimer 60
 * that fires through loadbullets and ends at 90, and state 2 moves without bouncing or halting.
 * IsHit tests the view's player bullets against its box, takes player damage from 2000 hp, and on
 * death spawns a coin and maybe a crane boost. draw shows a direction and hit-flash frame, or the
 * explosion fade once destroyed; Shoot, CoinUpdate and CraneUpdate advance and draw its bullets
 * and drops.
 */
package com.prisaro.doodleassault.game;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class Spider extends Enemy{
    
    /**
     * Frame arrays taken from sv.balloc, one per direction for the normal and hit looks;
     * animatespider indexes them with banimcounter 0 to 2, so each needs at least 3 frames.
     */
    GLSprite sanimul[];
    GLSprite sanimur[];
    GLSprite sanimdl[];
    GLSprite sanimdr[];
    GLSprite shitul[];
    GLSprite shitur[];
    GLSprite shitdl[];
    GLSprite shitdr[];
   
    ShooterView sv;
    /**
     * Eight slots used as four pairs, written only by loadbullets.
     */
    BossBullet SB[];
    Paint drawPaint,spiderPaint;
    /**
     * bhitcounter counts down the frames that show hit frames; banimcounter cycles 0 to 2; timer
     * counts all updates and pausetimer counts within the 90-update halt cycle.
     */
    public int bhitcounter, banimcounter,timer,pausetimer;
    /**
     * state is 0 moving, 1 halted and firing, 2 moving without bouncing; defalpha is where the
     * explosion fade starts.
     */
    public int state,angle, defalpha;
    public int dir; //0 - down left, 1 - down right, 2 - up left, 3 - up right
    public boolean movingleft,movingup;
    GLSprite explosion;
    
    /**
     * One-slot arrays, so a new drop replaces the previous reference.
     */
    Coin spiderCoin[] = new Coin[1];
    CraneBoost[] spiderCrane = new CraneBoost[1];
    /**
     * Shared by every bullet this spider creates.
     */
    BoundingBox bulletBox;
    
    
    
    public Spider(ShooterView sv, GLSprite bsprite, GLSprite explosion, int bx, int by, int startAngle){
        sprite = bsprite;
        this.explosion = explosion;
        origx = bx;
        origy = by;
        banimcounter = 0;
        bhitcounter = 0;
        x = bx;
        y = by;
        this.sv = sv;
        defhp = 2000;
        hp = defhp;
        destroyed = false;
        defalpha = 250;
        animated = false;
        spiderPaint = new Paint();
        spiderPaint.setAlpha(defalpha);
        
        inuse = true;
        dir = 0;
        movingleft = true;
        movingup = false;
        angle = startAngle;
        timer = 0;
        pausetimer = 0;
        state = 0;
        
        bulletBox = new BoundingBox(12, 10, 8, 5);
        
        sanimul = sv.balloc.s_up_left_anim;
        sanimur = sv.balloc.s_up_right_anim;
        sanimdl = sv.balloc.s_down_left_anim;
        sanimdr = sv.balloc.s_down_right_anim;
        shitul = sv.balloc.s_up_left_hit;
        shitur = sv.balloc.s_up_right_hit;
        shitdl = sv.balloc.s_down_left_hit;
        shitdr = sv.balloc.s_down_right_hit;
        immune = false;
        
        
        SB = new BossBullet[8];

        boundingbox = new BoundingBox(20,20,30,30);
        // Damage dealt on contact with the player.
        collisiondamage = 45;
    
    }
    
   @Override
   void UpdatePath(){
       
       if ((state == 0) ||(state == 2)){
          
           // A non-zero start angle sets the path until the first halt sets it to 0: at 45 degrees
           // each update subtracts about 3.54 from both x and y.
           if(angle != 0)
           {
               x += -5 * Math.cos(angle * Math.PI / 180);
               y += 5 * Math.sin(-angle * Math.PI / 180);
           }
           else
           {
               // With angle 0, the movingleft and movingup flags give a 5-pixel diagonal step per
               // update.
               if(movingleft)
               {
                   x -= 5;
               }
               else
               {
                   x += 5;
               }

               if(movingup)
               {
                   y -= 5;
               }
               else
               {
                   y += 5;
               }
           }
           
         // Edges are ignored in state 2, so the spider keeps going and leaves the area.
         if(state != 2)
         {
           // Each edge hit turns the matching axis; for example, going down-left (dir 0) past y
           // 320 turns it up-left (dir 2). The vertical check runs first, so at a corner only the
           // vertical turn happens that update.
           if(dir == 0)
           {
               if(y > 320)
               {
                   dir = 2;
                   movingup = true;
               }
               else if(x < 0)
               {
                   dir = 1;
                   movingleft = false;
               }
           }
           else if(dir == 1)
           {
               if(y > 320)
               {
                   dir = 3;
                   movingup = true;
               }
               else if(x > 480)
               {
                   dir = 0;
                   movingleft = true;
               }
           }
           else if(dir == 2)
           {
               if(y < 0)
               {
                   dir = 0;
                   movingup = false;
               }
               else if(x < 0)
               {
                   dir = 3;
                   movingleft = false;
               }
           }
           else if(dir == 3)
           {
               if(y < 0)
               {
                   dir = 1;
                   movingup = false;
               }
               else if(x > 480)
               {
                   dir = 2;
                   movingleft = true;
               }
           
           }//else if (3)
         } // end if (state != 2)
           
        
    } // end if state == 0 || state == 2
        if(state != 2)
        {
      // Counts to 60, halts and fires, resumes at 90 and restarts, so a volley happens every 90
      // updates.
      pausetimer ++;
      if(pausetimer == 60)
      {
          state = 1;
          // Clearing the angle makes later movement follow the bounce flags.
          angle = 0;
          loadbullets();
      }
      if(pausetimer == 90)
      {
          pausetimer = 0;
          state = 0;
      }
        }
        
      timer ++;
      // Nothing resets timer or leaves state 2, and the halt block is skipped in state 2, so from
      // update 300 on the spider never halts or bounces again.
      if(timer >= 300)
      {
          state = 2;
      }
      
      
      
   }

    void AddBullet() {}


       void loadbullets(){
        // Bullets come in pairs, one up and one down, that head toward the centre line at x 240. A
        // call fills the first pair that is empty or wholly free, so at most 4 pairs exist.
        for(int i = 0; i < SB.length; i += 2){
            if (SB[i] == null){
                int dirx = 5;
                // A spider left of x 240, or exactly on it, fires rightward; one at x 300 gets
                // dirx -5.
                if(x > 240)
                    dirx = -5;
                // Both bullets start at the spider's centre; diry -5 and 5 send one upward and one
                // downward.
                SB[i+0] = new BossBullet( sv.balloc.tinyspider, (int)x, (int)y, dirx , -5,true, true, bulletBox );
                SB[i+1] = new BossBullet( sv.balloc.tinyspider, (int)x, (int)y, dirx , 5,true, true, bulletBox );
                
                break;
            }else if (SB[i] != null && SB[i].inuse == false && SB[i+1].inuse == false){
                int dirx = 5;
                if(x > 240)
                    dirx = -5;
                SB[i+0].setX(x);
                SB[i+0].setY(y);
                SB[i+0].dirx = dirx;
                SB[i+0].diry = -5;
                
                SB[i+0].setUse(true);
                SB[i+1].setX(x);
                SB[i+1].setY(y);
                SB[i+1].dirx = dirx;
                SB[i+1].diry = 5;
                SB[i+1].setUse(true);
                break;
          
           }
       }
   }
       
    @Override
    void Shoot(GL10 gl){
        // Each live bullet is drawn first, then freed if out of bounds or moved otherwise.
        for(int i = 0; i < SB.length; i ++){
            if (SB[i] != null && SB[i].inuse == true){
                
               SB[i].draw(gl);
               
                if(SB[i].outofbounds(sv) == true){
                   SB[i].inuse = false;
               }
               else{
                    SB[i].Update(sv);
                }
            }
        } 
    }
       
   void IsHit(){
       double ex; double ey;
     
       for(int i = 0; i < sv.BulletArray.length; i++){
           
           // Checking destroyed here stops later bullets in the same pass from hitting after
           // death.
           if(sv.BulletArray[i] != null && sv.BulletArray[i].inuse == true && !destroyed){
               ex = sv.BulletArray[i].getX();
               ey = sv.BulletArray[i].getY();
               BoundingBox bullet = sv.BulletArray[i].boundingbox;
               
               if (boundingbox.hits(x, y, ex, ey, bullet)) {
                    // The next three animatespider calls use hit frames.
                    bhitcounter = 3;
                   // With player damage 100, the 2000 hp take 20 hits.
                   hp -= sv.player.damage;
                   if(hp <= 0 && !destroyed){
                        SpawnCoin();
                        SpawnCrane();
                        destroy();
                    }
                // The bullet is taken out of play, but its hit animation still runs.
                sv.BulletArray[i].animated = true;
                sv.BulletArray[i].inuse = false;
                sv.scoremanager.Enemy_hit(5);
            
               } 
          }
       }
   }
   
 @Override
 public void destroy()
    {
        destroyed = true;
        // Setting animated makes draw run destroyAnim from the next frame.
        animated = true;
        sv.scoremanager.Enemy_killed(5);
    }

    @Override
    public void obliterate()
    {
        destroy();
        for(int i = 0; i < SB.length; i++)
        {
            if(SB[i] != null && SB[i].inuse == true)
            {
                SB[i].inuse = false;
            }
        }
    }
    
    public void SpawnCoin(){
       spiderCoin[0] = new Coin(sv, sv.balloc.coin, sv.balloc.cointext, (int)x, (int)y, true, sv.playerCoinbonus); 
    }
    
    void SpawnCrane(){
        // nextInt(3) returns 0, 1 or 2, so a crane boost appears one time in three.
        int chance = sv.rgen.nextInt(3);
        if(chance == 1) {
            spiderCrane[0] = new CraneBoost(sv, sv.balloc.craneboost, sv.balloc.cranetext, (int)x, (int)y, true);
        }
    } 
    
    void CoinUpdate(GL10 gl){
        // The coin is drawn while it exists but updated only while in use.
        if(spiderCoin[0] != null){
           if(spiderCoin[0].inuse){  
            spiderCoin[0].Update();
           }
           spiderCoin[0].draw(gl);
        }
    }
    
    void CraneUpdate(GL10 gl){
       if(spiderCrane[0] != null){
             if(spiderCrane[0].inuse){        
                spiderCrane[0].Update();
             }
              spiderCrane[0].draw(gl);
       }
    } 
    
    /**
     * Returns false while a drop is in use or still animating after pickup, or while any bullet is
     * live; true once all are done.
     */
    public boolean NoBulletsOrCollectibleItems()
    {
        if( (spiderCoin[0] != null && spiderCoin[0].inuse) || (spiderCoin[0] != null && spiderCoin[0].animated && !spiderCoin[0].inuse))
        {
            return false;
        }
        if( (spiderCrane[0] != null && spiderCrane[0].inuse) || (spiderCrane[0] != null && spiderCrane[0].animated && !spiderCrane[0].inuse))
        {
            return false;
        }
        for(int i = 0; i < SB.length; i++)
        {
            if(SB[i] != null && SB[i].inuse == true)
            {
                return false;
            }
        }
        return true;
    }
    
    public void destroyAnim(GL10 gl)
    {
        if(animated)
        {
        
            // Alpha drops by 30 each frame from 250, so the explosion shows for 8 frames (220
            // down to 10). Then it resets for reuse.
            if(spiderPaint.getAlpha() > 10)
            {
                spiderPaint.setAlpha(spiderPaint.getAlpha() - 30);
                float trans = (float)spiderPaint.getAlpha()/255;
                explosion.draw(gl, (float)x - (float)(explosion.getWidth()/2.0), (float)y - (float)(explosion.getHeight()/2.0), trans);
            }
            else
            {  
                // Resets the alpha to 250 and clears animated, so a destroyed spider then draws
                // nothing.
                spiderPaint.setAlpha(defalpha);
                animated = false;
            }
        }
    }
    
    /**
     * Chooses the frame from dir and whether the hit flash is on, then steps banimcounter 0, 1, 2,
     * 0.
     */
    public void animatespider()
    {
        if(dir == 0)
        {
            if(bhitcounter == 0)
            {
                changesprite(sanimdl[banimcounter]);
            }
            else
            {
                changesprite(shitdl[banimcounter]);
            }
        }
        else if(dir == 1)
        {
            if(bhitcounter == 0)
            {
                changesprite(sanimdr[banimcounter]);
            }
            else
            {
                changesprite(shitdr[banimcounter]);
            }
        }
        else if(dir == 2)
        {
            if(bhitcounter == 0)
            {
                changesprite(sanimul[banimcounter]);
            }
            else
            {
                changesprite(shitul[banimcounter]);
            }
        }
        else if(dir == 3)
        {
            if(bhitcounter == 0)
            {
                changesprite(sanimur[banimcounter]);
            }
            else
            {
                changesprite(shitur[banimcounter]);
            }
        } 
        banimcounter++;
        if(banimcounter == 3)
        {
            banimcounter = 0;
        }
        // Lowers the hit flash one frame at a time down to 0.
        if(bhitcounter > 0) bhitcounter--;
    }
    
    @Override
    public void draw(GL10 gl){
        if(!destroyed){
            // In state 1 the sprite stays on its current frame while halted.
            if(state != 1){
                animatespider();
            }
            // Draws the sprite centred on x and y.
            sprite.draw(gl, (float)x - (float)(sprite.getWidth()/2.0), (float)y - (float)(sprite.getHeight()/2.0));
        }
        else destroyAnim(gl);
    }
       
 
}
