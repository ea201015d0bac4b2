/*
 * Spawns enemies and bonuses for endless play. Each call to poll_enemy advances a tick counter,
 * and on every `spawn`-th tick it makes one independent 0–99 roll per kind, so several kinds can
 * appear on the same tick. Each kind's spawn weight grows by one every `increase` ticks up to its
 * cap. Pencils, erasers and spiders unlock only after staggered tick thresholds. The helper
 * methods derive start positions from the view's width, height and random generator, then pass
 * each finished object to the matching Add method on the view.
 */
package com.prisaro.doodleassault.game;

public class EndlessMode {

	private ShooterView sv;
	
	/**
	 * Tick counter; it starts at 1, so the first spawn happens at tick 30 rather than tick 0.
	 */
	int timer;
	int addpencils;
	int adderasers;
	int addspiders;
	int increase;
	int spawn;
	int weight_boar;
	int weight_robot;
	int weight_overall;
	int weight_pencil;
	int weight_eraser;
	int weight_spider;
	int weight_bonus;
	
	int max_weight_boar;
	int max_weight_robot;
	int max_weight_overall;
	int max_weight_pencil;
	int max_weight_eraser;
	int max_weight_spider;
	int max_weight_bonus;
	

	
	
	
	EndlessMode(ShooterView view){
		sv = view;
		
		timer = 1;
		// Unlock thresholds in ticks: pencils after 1800, erasers after 3600, spiders after 5400.
		addpencils = 1800;
    	adderasers = addpencils + 1800;
    	addspiders = adderasers + 1800;
    	// Weights only grow inside addEnemy, which runs only on multiples of spawn, so growth
    	// happens every common multiple of the two values; with 30 and 150 that is every 150
    	// ticks.
    	increase = 150;
    	spawn = 30;
    	// Weights are percent chances per roll; for example, weight 25 spawns when the roll is
    	// 0–24, which happens 25 times in 100.
    	weight_boar = 25;
    	weight_robot = 25;
    	weight_overall = 20;
    	weight_pencil = 50;
    	weight_eraser = 25;
    	weight_spider = 15;
    	weight_bonus = 5;
    	
    	// Caps for the weights; the bonus cap equals its starting weight, so the bonus chance
    	// stays at 5.
    	max_weight_boar = 35;
    	max_weight_robot = 35;
    	max_weight_overall = 25;
    	max_weight_pencil = 100;
    	max_weight_eraser = 50;
    	max_weight_spider = 40;
    	max_weight_bonus = 5;	
		
	}
	
	public void poll_enemy(){

    	if (timer % spawn == 0){
    		addEnemy();
    	}
    	timer++;
    	// The counter wraps to addspiders instead of 1, so every gated kind stays unlocked after
    	// the wrap.
    	if (timer > 999999999) { timer = addspiders;}
    	
		
	}
	
	private void addEnemy(){
		

		//boars
		int choose = sv.rgen.nextInt(100);
		if ( choose < weight_boar ){
			addBoar();
		}
		if ( timer % increase == 0 && weight_boar < max_weight_boar ){
			weight_boar++;
		}
		
		//robots
		choose = sv.rgen.nextInt(100);
		if ( choose < weight_robot ){
			addRobot();
		}
		if ( timer % increase == 0 && weight_robot < max_weight_robot ){
			weight_robot++;
		}
		
		//overalls
		choose = sv.rgen.nextInt(100);
		if ( choose < weight_overall ){
			addOverall();
		}
		if ( timer % increase == 0 && weight_overall < max_weight_overall ){
			weight_overall++;
		}		
		
		//pencils
		choose = sv.rgen.nextInt(100);
		// The tick gate applies to both spawning and weight growth, so a locked kind's weight
		// stays at its start value until it unlocks.
		if ( choose < weight_pencil && timer > addpencils){
			addPencil();
		}
		if ( timer % increase == 0 && weight_pencil < max_weight_pencil  && timer > addpencils ){
			weight_pencil++;
		}	
		
		//erasers
		choose = sv.rgen.nextInt(100);
		if ( choose < weight_eraser && timer > adderasers ){
			addEraser();
		}
		if ( timer % increase == 0 && weight_eraser < max_weight_eraser && timer > adderasers){
			weight_eraser++;
		}		

		//spiders
		choose = sv.rgen.nextInt(100);
		if ( choose < weight_spider && timer > addspiders){
			addSpider();
		}
		if ( timer % increase == 0 && weight_spider < max_weight_spider  && timer > addspiders){
			weight_spider++;
		}		
		
		//bonus
		choose = sv.rgen.nextInt(100);
		if ( choose < weight_bonus ){
			addBonus();
		}
		if ( timer % increase == 0 && weight_bonus < max_weight_bonus ){
			weight_bonus++;
		}		
		

		
	}
	
	private void addBoar(){
		int y = sv.rgen.nextInt(320);
		sv.AddBoar(480, y, 0.0);
	}
	
	private void addRobot(){
		int y = sv.rgen.nextInt(320);
		sv.AddRobot(y);
	}
	
	private void addOverall(){
		sv.AddOveralls();
	}
	
	private void addPencil(){
		
		int index = sv.rgen.nextInt(8);
		int destinationx;
		// The destination is one of eight columns from 60% to 95% of the width; for example, width
		// 800 with index 3 gives 800*0.75 = 600.
		destinationx = (int) (sv.width*(.05 * index + .60));
		int deviation = sv.rgen.nextInt(10) + 1;
		// deviation is 1–10, so the start lies between 1.05 and 1.5 widths; for example, width 800
		// gives 1200 with deviation 1 and 840 with deviation 10.
		int startx = (int) (sv.width + (sv.width * .5 / deviation));
		// The offset scales with travel distance; for example, start 1200, destination 600 and
		// width 800 give 30*600/800 = 22.5, truncated to 22.
		int offset = (int) (30.0 * (startx - destinationx) / sv.width); 
		  
		
		int travelx = startx-destinationx;
		int index2 = sv.rgen.nextInt(8);
		
		// The start y is one of eight evenly spaced rows, shifted down by 15.
		int starty = (int) (sv.height * index2 / 8.0 + 15);
		
		
		Pencil p = new Pencil(sv, sv.balloc.explosion, sv.balloc.explosion, startx, starty, true, travelx, offset);
 
		// These fields are set again after construction so the pencil enters play live with full
		// hp.
		p.inuse = true;
		p.framecounter = 0;
		p.hp = p.defhp;
		p.destroyed = false;
		sv.AddPencil(p);
		
	}
	
	private void addEraser(){
		
		
		int y = sv.rgen.nextInt(320);
		// Each eraser gets its own empty group, so its charge only affects itself; 18 is its
		// charge delay.
		Eraser e = new Eraser(sv, sv.balloc.explosion, sv.balloc.explosion, (int) (sv.width*1.2), y, 18, new EnemyGroup());
		e.hp = e.defhp;
		e.inuse = true;
		e.destroyed = false;
		e.framecounter = 0;
		sv.AddEraser(e);
		
		
	}
	
	private void addSpider(){
		int x = -15, y = 0, angle = -135;
		
		// The spider starts at one of four corners, each with its own angle; x = -15 places it
		// just past the left edge.
		int choose = sv.rgen.nextInt(4);
		if (choose == 0){
			x = -15;
			y = 0;
			angle = -135;
		}
		if (choose == 1){
			x = sv.width;
			y = sv.height;
			angle = 45;
		}
		if (choose == 2){
			x = sv.width;
			y = 0;
			angle = -45;
		}
		if (choose == 3){
			x = -15;
			y = sv.height;
			angle = 135;
		}

		Spider s = new Spider(sv, sv.balloc.explosion, sv.balloc.explosion, x, y, angle);
		sv.AddSpider(s);
		
		
	}
	
	private void addBonus(){
		
		
		// There are eleven cases, and cases 7–10 repeat cases 0–3. Attack, health, movement and
		// speed bonuses each have a 2/11 chance, and destroy-all, full-health and god each have
		// 1/11.
		switch (sv.rgen.nextInt(11)){
			case 0:
				
				sv.AddBonusattack(new Bonusattack(sv, sv.balloc.bonusattackanim[0], sv.balloc.explosion, (int) (sv.width*1.2),(int) (sv.height*0.5)));
				break;			
			case 1 :
				
				sv.AddBonushealth(new Bonushealth(sv, sv.balloc.bonushealthanim[0], sv.balloc.explosion, (int) (- sv.width*0.2),(int) (sv.height*1.1)));
				break;
			case 2:
				
				sv.AddBonusmovement(new Bonusmovement(sv, sv.balloc.bonusmovementanim[0], sv.balloc.explosion, (int) (sv.width*1.2),(int) (sv.height*0.5)));
				break;
			case 3:
				
				sv.AddBonusspeed(new Bonusspeed(sv, sv.balloc.bonusspeedanim[0], sv.balloc.explosion, (int) (sv.width*0.5),(int) (sv.height*1.2)));
				break;
			case 4 :
				
				sv.AddBonusdestroyall(new Bonusdestroyall(sv, sv.balloc.bonusdestroyallanim[0], sv.balloc.explosion, (int) (sv.width*1.2),(int) (sv.height*0.5)));
				break;
			case 5:
				
				sv.AddBonusfullhealth(new Bonusfullhealth(sv, sv.balloc.bonusfullhealthanim[0], sv.balloc.explosion, (int) (- sv.width*0.2),(int) (sv.height*1.1)));
				break;
			case 6:
				
				sv.AddBonusgod(new Bonusgod(sv, sv.balloc.bonusgodanim[0], sv.balloc.explosion, (int) (sv.width*1.2),(int) (sv.height*0.5)));
				break;
			case 7:
				
				sv.AddBonusattack(new Bonusattack(sv, sv.balloc.bonusattackanim[0], sv.balloc.explosion, (int) (sv.width*1.2),(int) (sv.height*0.5)));
				break;			
			case 8 :
				
				sv.AddBonushealth(new Bonushealth(sv, sv.balloc.bonushealthanim[0], sv.balloc.explosion, (int) (- sv.width*0.2),(int) (sv.height*1.1)));
				break;
			case 9:
				
				sv.AddBonusmovement(new Bonusmovement(sv, sv.balloc.bonusmovementanim[0], sv.balloc.explosion, (int) (sv.width*1.2),(int) (sv.height*0.5)));
				break;
			case 10:
				
				sv.AddBonusspeed(new Bonusspeed(sv, sv.balloc.bonusspeedanim[0], sv.balloc.explosion, (int) (sv.width*0.5),(int) (sv.height*1.2)));
				break;
		}	
		
		
	}

}
