/*
 * Plays game audio: short effects through a SoundPool, and looping background music through one
 * MediaPlayer per music track held in static fields. Whether anything plays is read once from the
 * "gameValues" preference "soundEnabled", which defaults to false. play_track stops and releases
 * the current track's player, creates a new looping player for the requested track and records it
 * in trackplaying; getMP maps a Track to its current player, or null. Cross-fading is driven by
 * calling fade repeatedly after initFade: volume drops by 0.01 per call, the next track starts
 * quietly, and volume then rises back to 1.
 */
package com.prisaro.doodleassault.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.prisaro.doodleassault.R;

import java.util.HashMap;

public class Sound {
    
    public enum Track
{
    
    NONE, LVL1BG, LVL2BG, LVL3BG, LVL4BG, FINALBOSSMUSIC, PLANEFIRE, CRANE, SHOCKWAVE, POWERUP, BASICEXPLOSION, BOSSEXPLOSION, COIN, LOSE, VICTORY;

}
    
    public boolean fading;
    public Track nextTrack;
    /**
     * Volume applied to the current music player while fading, from 0.01 up to 1.0.
     */
    public float currentVolume = 1.0f;
    /**
     * Sample ids for the four effects loaded in the constructor; no other Track has an entry.
     */
    private HashMap<Track, Integer> soundPoolMap;
    private Context context;
    private SoundPool myPool;
    private Track trackplaying;
    

    public boolean soundOn;
    
    /**
     * Static, so every Sound instance shares these players; null means the track has no live
     * player.
     */
    private        static MediaPlayer
        level1_bg = null,
        level2_bg = null, 
        level3_bg = null,
        level4_bg = null,
        final_boss = null,
        victory = null,
        lose = null;

    Sound(Context context){
        this.context = context;
        SharedPreferences settings;
        settings = context.getSharedPreferences("gameValues", Context.MODE_PRIVATE);
        soundOn = settings.getBoolean("soundEnabled", false);
        trackplaying = Track.NONE;
        // Up to 20 effects can sound at once, all on the music stream.
        myPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Track, Integer>();
        soundPoolMap.put(Track.SHOCKWAVE, myPool.load(this.context, R.raw.shockwave, 1));
        soundPoolMap.put(Track.POWERUP, myPool.load(this.context, R.raw.bonus, 1));
        soundPoolMap.put(Track.COIN, myPool.load(this.context, R.raw.coin_collect, 1));
        soundPoolMap.put(Track.CRANE, myPool.load(this.context, R.raw.crane_collect, 1));
        
    }
    
    public void playEffect(Track sound){
        if(soundOn){
            AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // The music stream's current volume index is used for both the left and right
            // channels.
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The track must be SHOCKWAVE, POWERUP, COIN or CRANE; any other has no id, and
            // unboxing the null throws. Priority 1, no looping, normal rate.
            myPool.play(soundPoolMap.get(sound), streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1.0f);
        }
    }
    
    public void play_track(Track sound){
        if(soundOn){
        // Releasing the current player first means at most one music track plays.
        stop_track(trackplaying);
        // Tracks outside these five cases create no player but still become trackplaying, and
        // getMP then returns null for them.
        switch (sound){
            
            case LVL1BG:     play_lvl1_bg();      
                            break;
            case LVL2BG:     play_lvl2_bg(); 
                            break;
            case LVL3BG:     play_lvl3_bg(); 
                            break;
            case LVL4BG:     play_lvl4_bg(); 
                            break;
            case FINALBOSSMUSIC:     play_final_boss(); 
                            break;
        }
        trackplaying = sound;
    }
    }
    
    /**
     * Not gated on soundOn; an exception from the player, for example one already released, is
     * swallowed.
     */
    public void pause(){
        try{
            MediaPlayer currentTrack = getMP(trackplaying);
            if (currentTrack != null){
                if(currentTrack.isPlaying())
                    currentTrack.pause();
            }
        
        }
        catch (Exception e){
        }
    }
    
    public void resume(){
        if(soundOn){
        try{
            MediaPlayer currentTrack = getMP(trackplaying);
            if (currentTrack != null){
                if(!currentTrack.isPlaying())
                    getMP(trackplaying).start();
            }
            }
        catch (Exception e){
        }
        }
        
    }
    
    
    /**
     * A playing player is stopped; playing or paused, it is then released. Any exception is
     * swallowed.
     */
    private void stop_track(Track sound){
    try{
        MediaPlayer currentTrack = getMP(sound);
        if (currentTrack != null){
            if(currentTrack.isPlaying()){
                currentTrack.stop();
            }
            currentTrack.release();
        }
          // The field is cleared so getMP never hands back a player that was released.
          switch (sound){
            case NONE:     break;
            case LVL1BG:     level1_bg = null;      
                            break;
            case LVL2BG:     level2_bg = null;
                            break;
            case LVL3BG:     level3_bg = null;
                            break;
            case LVL4BG:     level4_bg = null;
                            break;
            case FINALBOSSMUSIC:     final_boss = null;
                            break;
            case LOSE:      lose = null;
                            break;
            case VICTORY:   victory = null;
                            break;
              

        }
    }
    catch (Exception e){
        
    }
        
    }
    
    
  public void setup(){
        stop_all();
  }
      
    

    
    private void play_lvl1_bg(){
        // Any existing player for this track is released before the field is replaced.
        stop_track(Track.LVL1BG);
        level1_bg = MediaPlayer.create(this.context, R.raw.stage1);
        level1_bg.setLooping(true);
        level1_bg.start();
    }
    
    private void play_lvl2_bg(){
        stop_track(Track.LVL2BG);
        level2_bg = MediaPlayer.create(this.context, R.raw.stage2);
        level2_bg.setLooping(true);
        level2_bg.start();
    }
    private void play_lvl3_bg(){
        stop_track(Track.LVL3BG);
        level3_bg = MediaPlayer.create(this.context, R.raw.stage3);
        level3_bg.setLooping(true);
        level3_bg.start();
    }
    
    private void play_lvl4_bg(){
        stop_track(Track.LVL4BG);
        level4_bg = MediaPlayer.create(this.context, R.raw.stage4);
        level4_bg.setLooping(true);
        level4_bg.start();
    }
    
    private void play_final_boss(){
        stop_track(Track.FINALBOSSMUSIC);
        final_boss = MediaPlayer.create(this.context, R.raw.finalboss);
        final_boss.setLooping(true);
        final_boss.start();        
    }
    
    public void play_bullet_fire(){
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();  
  
    }
    public void play_shockwave(){
        stop_track(Track.SHOCKWAVE);
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();
  
     
    }
    public void play_powerup(){
        stop_track(Track.POWERUP);
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();  
    }
    public void play_explosion(){
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();  
    }
    public void play_boss_explosion(){
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();  
    }
    
    private void play_victory(){
        stop_track(Track.FINALBOSSMUSIC);
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();  
    }
    
        private void play_lose(){
       stop_track(Track.LOSE);
        victory = MediaPlayer.create(this.context, R.raw.finalboss);
        victory.setLooping(true);
        victory.start();  
    }
    
    
    /**
     * Runs stop_track on every Track; tracks with no player only have their field cleared, or
     * nothing happens.
     */
    public void stop_all(){
        for(Track s : Track.values())
            stop_track(s);
        fading = false;
        trackplaying = Track.NONE;
    }
    
    /**
     * Players are released but the fields keep their references, and the effect pool is released
     * too, so playEffect must not be called afterwards.
     */
    public void free_all(){
        for(Track s : Track.values())
        {
            MediaPlayer currentTrack = getMP(s);
            if (currentTrack != null)
                currentTrack.release();
        }
        
        myPool.release();
    }
    
    /**
     * Only flags the fade; nothing changes until fade is called.
     */
    public void initFade(Track t){
        fading = true;
        nextTrack = t;
    }
    
    /**
     * Meant to be called once per frame while fading. From volume 1.0 it takes about 95 calls to
     * reach 0.05, then the next track starts at 0.01, and about 99 more calls bring it to 1.0,
     * where fading stops.
     */
    public void fade(){
        if(fading){
            if(trackplaying == nextTrack){
                if(currentVolume >= 1){
                    fading = false;
                }
                else{   
                    currentVolume += .01f;
                    MediaPlayer currentTrack = getMP(trackplaying);
                    if (currentTrack != null){
                        currentTrack.setVolume(currentVolume, currentVolume);
                    }
                }
            }
            else{
                if(currentVolume <= .05){
                    currentVolume = .01f;
                    // play_track does nothing when sound is off, yet trackplaying still becomes
                    // nextTrack below, so the next calls take the fade-in branch.
                    play_track(nextTrack);
                    MediaPlayer currentTrack = getMP(trackplaying);
                    if (currentTrack != null){
                        currentTrack.setVolume(currentVolume, currentVolume);
                    } 
                    trackplaying = nextTrack;
                }
                else{
                    currentVolume -= .01f;
                    MediaPlayer currentTrack = getMP(trackplaying);
                    if (currentTrack != null){
                        currentTrack.setVolume(currentVolume, currentVolume);
                    }
                }
            }
        }
    }
    
    /**
     * Only the five music tracks can return a player; NONE, the effects, LOSE and VICTORY always
     * give null.
     */
    public MediaPlayer getMP(Sound.Track track)
    {
    	MediaPlayer m = null;
       switch (track){
            case NONE:       m = null; 
                            break;
 
            case LVL1BG:     m =  level1_bg;      
                            break;
            case LVL2BG:     m =  level2_bg;
                            break;
            case LVL3BG:     m =  level3_bg;
                            break;
            case LVL4BG:     m = level4_bg;
                            break;
            case FINALBOSSMUSIC:     m =  final_boss;
                            break;

        }
        return m; 
    }
}
