package com.h5g.math.util.logic;

import com.h5g.math.util.beans.Gaffe;

import java.util.Random;

/**
 * Picks the stops of a spin, at random or from a gaffe.
 */
public class ReelStops {

	/**
	 * One uniform stop per reel.
	 */
	public static int[] randomStops(Random rng, int numberOfReels, byte[][] reelStrips) {
		int[] stops = new int[numberOfReels];
		for (int reel = 0; reel < numberOfReels; reel++) {
			// Random.nextInt throws on an empty strip, its bound being 0.
			stops[reel] = rng.nextInt(reelStrips[reel].length);
		}
		return stops;
	}

	/**
	 * The gaffe's base stops, each taken modulo its strip's length.
	 */
	public static int[] gaffeBaseStops(Gaffe gaffe, byte[][] reelStrips) {
		return stopsOnStrips(gaffe.getBaseStops(), reelStrips);
	}

	/**
	 * The gaffe's bonus stops for that sequence number, or random stops once the gaffe has no row for it.
	 */
	public static int[] gaffeBonusStops(Gaffe gaffe, byte[][] bonusReelStrips, int sequenceNumber, Random rng, int numberOfReels) {
		// The sequence number indexes rows from 0; null or short rows fall back to random stops.
		if (gaffe.getBonusStops() == null || sequenceNumber >= gaffe.getBonusStops().length) {
			return randomStops(rng, numberOfReels, bonusReelStrips);
		}
		return stopsOnStrips(gaffe.getBonusStops()[sequenceNumber], bonusReelStrips);
	}

	private static int[] stopsOnStrips(int[] gaffeStops, byte[][] reelStrips) {
		// Sized by the gaffe's array, not by the reel count.
		int[] stops = new int[gaffeStops.length];
		for (int reel = 0; reel < stops.length; reel++) {
			// floorMod keeps negatives on the strip: -1 on a strip of 10 gives 9.
			stops[reel] = Math.floorMod(gaffeStops[reel], reelStrips[reel].length);
		}
		return stops;
	}
}
