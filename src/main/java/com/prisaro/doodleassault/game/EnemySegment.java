/*
 * Holds an ordered queue of enemy groups that is taken front-first with pop; check isEmpty before
 * popping, since removing from an empty list throws.
 */
package com.prisaro.doodleassault.game;

import java.util.ArrayList;

public class EnemySegment {
	public ArrayList<EnemyGroup> enemies;
	
	public EnemySegment(){
		this.enemies = new ArrayList<EnemyGroup>();
	}

	public void addEnemyGroup(EnemyGroup eg){
		enemies.add(eg);
	}
	
	public boolean isEmpty(){
		return (enemies.size() == 0);
	}
	
	// remove first element and return it
	public EnemyGroup pop(){
		return enemies.remove(0);
	}
	
}
