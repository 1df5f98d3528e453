package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Outcome;

import java.util.ArrayList;

/**
 * Ways wins: a symbol pays for the adjacent reels that show it, times its count on each of them.
 */
public class WaysEvaluation {

	/**
	 * Every symbol pays from the first reel; the special symbol pays from the last reel as well,
	 * unless its run from the first reel covers every reel.
	 */
	public static ArrayList<Outcome> evaluateBidirectionallySelectively(byte[][] visibleWindow, Bet bet, int numberOfReels,
			int[] symbols, short[][] pays, int specialSymbol) {
		ArrayList<Outcome> outcomes = new ArrayList<>();
		for (int symbol = 0; symbol < symbols.length; symbol++) {
			int[] count = new int[numberOfReels];
			for (int reel = 0; reel < numberOfReels; reel++) {
				for (byte shown : visibleWindow[reel]) {
					// Compares ids with the loop index, so ids index pays rows directly and only
					// the length of symbols is read.
					if (shown == symbol) {
						count[reel]++;
					}
				}
			}
			int ofAKind = addWaysWin(outcomes, symbol, count, 0, 1, bet, pays);
			// A left run over every reel would be the same reels from the right, so it is paid
			// once.
			if (symbol == specialSymbol && ofAKind < numberOfReels) {
				addWaysWin(outcomes, symbol, count, numberOfReels - 1, -1, bet, pays);
			}
		}
		return outcomes;
	}

	/**
	 * Adds the win of the run from firstReel in that direction, where it pays; returns its of-a-kind.
	 */
	private static int addWaysWin(ArrayList<Outcome> outcomes, int symbol, int[] count, int firstReel, int direction,
			Bet bet, short[][] pays) {
		int ofAKind = 0;
		int ways = 1;
		// Stops at the first reel without the symbol: counts 2, 1, 1, 0 give 3 of a kind and 2
		// ways.
		for (int reel = firstReel; reel >= 0 && reel < count.length && count[reel] > 0; reel += direction) {
			ofAKind++;
			ways *= count[reel];
		}
		if (ofAKind > 0 && pays[symbol][ofAKind - 1] > 0) {
			// Cast to long first, so the product is not worked out in int.
			outcomes.add(new Outcome(symbol, ofAKind, ways, (long) pays[symbol][ofAKind - 1] * ways * bet.getMultiplier(), 0));
		}
		return ofAKind;
	}
}
