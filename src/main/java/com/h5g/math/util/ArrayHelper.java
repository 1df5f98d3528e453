package com.h5g.math.util;

/**
 * Prints arrays for the probability reports.
 */
public class ArrayHelper {

	/**
	 * A header row of the of-a-kinds, then a row per symbol id, tab separated.
	 */
	public static String prettyPrintHitsTable(double[][] hits) {
		StringBuilder table = new StringBuilder("symbol");
		// The column count comes from row 0, so every row needs its length; empty hits throws.
		for (int ofAKind = 1; ofAKind <= hits[0].length; ofAKind++) {
			table.append("\t").append(ofAKind);
		}
		for (int symbol = 0; symbol < hits.length; symbol++) {
			table.append("\n").append(symbol);
			for (double hit : hits[symbol]) {
				table.append("\t").append(hit);
			}
		}
		return table.append("\n").toString();
	}
}
