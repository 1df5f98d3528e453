package com.h5g.math.util.calculators;

import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;

import java.util.ArrayList;

/**
 * Ways hits over the full cycle of the strips, worked out reel by reel.
 */
public class WaysCalculation {

	/**
	 * Returns [symbol][ofAKind - 1]: the average ways that one spin wins, under every schema by its weight,
	 * from the right as well for the bidirectional symbols. stopWeights[schema][reel][stop], null for even stops.
	 */
	public static double[][] calculateWithRegionReplacement(int[] symbols, int maxOfAKind, byte[][] reelStrips, int[] reelMatrix,
			byte[][] schemas, int regionsPerReel, short[][][] stopWeights, ArrayList<Integer> schemaWeights,
			boolean bidirectional, int[] bidirectionalSymbols) {
		int numberOfReels = reelStrips.length;
		double[][] hits = new double[symbols.length][maxOfAKind];
		boolean[] bothWays = new boolean[symbols.length];
		// Listed symbols pay from the right only when bidirectional is true.
		for (int symbol : bidirectionalSymbols) {
			bothWays[symbol] = bidirectional;
		}
		for (int schema = 0; schema < schemas.length / numberOfReels; schema++) {
			byte[] replacement = Replacement.getSingleRegionSchema(schemas, numberOfReels, regionsPerReel, schema);
			// Cumulative weights to this schema's share: weights [1, 4] give 1/4 and 3/4.
			double schemaProbability = (schemaWeights.get(schema) - (schema == 0 ? 0 : schemaWeights.get(schema - 1)))
					/ (double) schemaWeights.get(schemaWeights.size() - 1);
			// per reel and symbol: the average count in the replaced window, and the chance that it is missing
			double[][] averageCount = new double[numberOfReels][symbols.length];
			double[][] missing = new double[numberOfReels][symbols.length];
			int[] stops = new int[numberOfReels];
			for (int reel = 0; reel < numberOfReels; reel++) {
				double totalWeight = 0;
				// Only this reel's column is counted, so the stops left on other reels do not
				// matter.
				for (int stop = 0; stop < reelStrips[reel].length; stop++) {
					stops[reel] = stop;
					byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, reelStrips, numberOfReels, reelMatrix);
					Replacement.performRegionReplacement(visibleWindow, replacement, regionsPerReel);
					double weight = stopWeights == null ? 1 : stopWeights[schema][reel][stop];
					totalWeight += weight;
					int[] count = new int[symbols.length];
					for (byte symbol : visibleWindow[reel]) {
						// Every symbol id, replaced ones included, must be below symbols.length.
						count[symbol]++;
					}
					for (int symbol = 0; symbol < symbols.length; symbol++) {
						averageCount[reel][symbol] += weight * count[symbol];
						missing[reel][symbol] += count[symbol] == 0 ? weight : 0;
					}
				}
				for (int symbol = 0; symbol < symbols.length; symbol++) {
					// A reel whose stop weights sum to 0 divides by 0 here and gives NaN.
					averageCount[reel][symbol] /= totalWeight;
					missing[reel][symbol] /= totalWeight;
				}
			}
			// the stops of different reels are independent
			for (int symbol = 0; symbol < symbols.length; symbol++) {
				// Independence lets the mean of a product of counts be the product of the means.
				double leftWays = 1;
				double rightWays = 1;
				for (int ofAKind = 1; ofAKind <= maxOfAKind; ofAKind++) {
					leftWays *= averageCount[ofAKind - 1][symbol];
					rightWays *= averageCount[numberOfReels - ofAKind][symbol];
					// Exactly k of a kind needs reel k to miss the symbol; a run over all reels
					// has no such reel and no right-hand win, as in WaysEvaluation. Ways are
					// counted whether that of-a-kind pays or not. maxOfAKind must not exceed the
					// reel count.
					hits[symbol][ofAKind - 1] += schemaProbability * (ofAKind == numberOfReels ? leftWays
							: leftWays * missing[ofAKind][symbol]
									+ (bothWays[symbol] ? rightWays * missing[numberOfReels - 1 - ofAKind][symbol] : 0));
				}
			}
		}
		return hits;
	}
}
