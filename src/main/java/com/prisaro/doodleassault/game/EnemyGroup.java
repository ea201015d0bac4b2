/*
 * Collects enemies that share a charge flag, so a call to charge() by any holder of the group
 * makes charging() true for all of them. It also carries a spawn delay and a type label.
 */
package com.prisaro.doodleassault.game;

import java.util.ArrayList;

public class EnemyGroup
{
	public ArrayList<Enemy> enemies;
	public String type;
	public boolean charge;
	public int delay;
	public double[] arguments;
	public int count;
	
	
	public EnemyGroup(ArrayList<Enemy> l, int d){
		enemies = l;
		charge = false;
		delay = d;
		type = "unoptimized";
	}

	/**
	 * This constructor does not create the enemies list; it only sizes arguments to
	 * count*arguments_per_enemy, so 4 enemies with 3 arguments each give 12 slots.
	 */
	public EnemyGroup(String type, int count, int d, int arguments_per_enemy){
		this.count = count;
		this.type = type;
		charge = false;
		delay = d;
		this.arguments = new double[count*arguments_per_enemy];
	}
	
	public EnemyGroup(ArrayList<Enemy> l){
		enemies = l;
		charge = false;
		delay = 50;
		type = "unoptimized";
	}

	public EnemyGroup(){
		this.enemies = new ArrayList<Enemy>();
		charge = false;
		delay = 50;
		type = "unoptimized";
	}
	
	public void addEnemy(Enemy e){
		enemies.add(e);
	}

	public Class getEnemyClass(){
		// This throws IndexOutOfBoundsException when the list is empty.
		return enemies.get(0).getClass();
	}
	
	public void charge(){
		charge = true;
	}
	
	public boolean charging(){
		return charge;
	}


}
