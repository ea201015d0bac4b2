/*
 * Axis-aligned rectangles stored as extents from a centre point, tested for overlap against
 * another box placed at a given centre.
 */
package com.prisaro.doodleassault.game;

public class BoundingBox {

	// Distance from respective sides
	double L,R,U,D;
	
	BoundingBox(double left, double right, double up, double down){
		 L = left;
		 R = right;
		 U = up;
		 D = down;
	}
	
	public boolean hits(double my_x, double my_y, double other_x, double other_y, BoundingBox other_b)
	{
		double R2 = my_x + R;
		double L2 = my_x - L;
		double U2 = my_y - U;
		double B2 = my_y + D;
		
		double R1 = other_x + other_b.R;
		double L1 = other_x - other_b.L;
		double U1 = other_y - other_b.U;
		double B1 = other_y + other_b.D;
		
		// The comparisons are strict, so boxes whose edges only touch do not count as hitting.
		if(R2 > L1)
       if(U2 < B1)
             if(R1 > L2)
                   if(B2 > U1)
                         return true;

		return false;
	}
	
}
