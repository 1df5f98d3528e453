package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.Outcome;

import java.util.ArrayList;

/**
 * Scatter wins, counted by the reels that show them.
 */
public class ScattersEvaluation {

	/**
	 * One win of bonusSpinAwards[reels] bonus spins, where that is above 0, reels being those that show a bonus symbol.
	 */
	public static ArrayList<Outcome> evaluateBonus(byte[][] visibleWindow, int[] symbols, int bonusSymbolType, int[] bonusSpinAwards) {
		ArrayList<Outcome> outcomes = new ArrayList<>();
		int reels = 0;
		int bonusSymbol = 0;
		for (byte[] reel : visibleWindow) {
			for (byte symbol : reel) {
				if (symbols[symbol] == bonusSymbolType) {
					bonusSymbol = symbol;
					reels++;
					// Break so a reel counts once, however many bonus symbols it shows.
					break;
				}
			}
		}
		// bonusSpinAwards needs an entry for every count from 0 to the number of reels.
		if (bonusSpinAwards[reels] > 0) {
			outcomes.add(new Outcome(bonusSymbol, reels, 0, 0, bonusSpinAwards[reels]));
		}
		return outcomes;
	}
}
