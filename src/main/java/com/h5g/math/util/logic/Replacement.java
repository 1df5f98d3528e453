package com.h5g.math.util.logic;

import com.h5g.math.util.beans.Gaffe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Region replacement: each reel's window is cut into even regions, and a replacement holds, reel after reel,
 * the symbol that fills each region, or a negative value that leaves the region as it landed.
 * Schemas stand one after another, numberOfReels rows each, a row being one reel's regions.
 */
public class Replacement {

	/**
	 * Schema schemaIndex as a replacement.
	 */
	public static byte[] getSingleRegionSchema(byte[][] schemas, int numberOfReels, int regionsPerReel, int schemaIndex) {
		byte[] replacement = new byte[numberOfReels * regionsPerReel];
		for (int reel = 0; reel < numberOfReels; reel++) {
			// Schema s holds rows s*numberOfReels onwards, one per reel; each row needs
			// regionsPerReel entries.
			System.arraycopy(schemas[schemaIndex * numberOfReels + reel], 0, replacement, reel * regionsPerReel, regionsPerReel);
		}
		return replacement;
	}

	/**
	 * A schema drawn by its weight; the weights are cumulative, the last one the total.
	 */
	public static byte[] randomRegionReplacement(Random rng, int numberOfReels, byte[][] schemas, int regionsPerReel,
			ArrayList<Integer> schemaWeights) {
		// draw lies in [0, total) and the first cumulative weight above it picks the schema:
		// weights 3, 3, 4 send draws 0 to 2 to schema 0 and 3 to schema 2, never to the
		// zero-weight schema 1.
		int draw = rng.nextInt(schemaWeights.get(schemaWeights.size() - 1));
		int schemaIndex = 0;
		while (draw >= schemaWeights.get(schemaIndex)) {
			schemaIndex++;
		}
		return getSingleRegionSchema(schemas, numberOfReels, regionsPerReel, schemaIndex);
	}

	/**
	 * The gaffe's bonus replacement for that sequence number, else the default schema.
	 */
	public static byte[] gaffeBonusRegionReplacement(Gaffe gaffe, int sequenceNumber, int numberOfReels, byte[][] schemas,
			int regionsPerReel, int defaultSchemaIndex) {
		if (gaffe.getBonusReplacements() != null && sequenceNumber < gaffe.getBonusReplacements().length) {
			// Returned as given, its length unchecked.
			return gaffe.getBonusReplacements()[sequenceNumber];
		}
		return getSingleRegionSchema(schemas, numberOfReels, regionsPerReel, defaultSchemaIndex);
	}

	/**
	 * Fills the window in place: region g of a reel with h rows is rows g*h/n up to (g+1)*h/n.
	 */
	public static void performRegionReplacement(byte[][] visibleWindow, byte[] replacement, int regionsPerReel) {
		for (int reel = 0; reel < visibleWindow.length; reel++) {
			int rows = visibleWindow[reel].length;
			for (int region = 0; region < regionsPerReel; region++) {
				byte symbol = replacement[reel * regionsPerReel + region];
				if (symbol >= 0) {
					// Integer division: 3 rows in 2 regions give rows [0,1) and [1,3); with more
					// regions than rows some regions are empty.
					Arrays.fill(visibleWindow[reel], region * rows / regionsPerReel, (region + 1) * rows / regionsPerReel, symbol);
				}
			}
		}
	}
}
