package com.h5g.math.util.calculators;

/**
 * Walks the full cycle of the reel strips.
 */
public class LinesCalculation {

	/**
	 * Moves the stops on to the next combination, the last reel fastest; false once all are done, the stops back at zeros.
	 */
	public static boolean iterateStops(int[] stops, byte[][] reelStrips) {
		for (int reel = stops.length - 1; reel >= 0; reel--) {
			// Odometer order: strips of 2 and 3 go [0,1], [0,2], [1,0] up to [1,2], then [0,0] and
			// false.
			if (++stops[reel] < reelStrips[reel].length) {
				return true;
			}
			stops[reel] = 0;
		}
		return false;
	}
}
