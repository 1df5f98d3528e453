/*
 * Fixed at construction, one win as the evaluators build it: a ways win carries ways and credits
 * with no bonus spins, and a scatter win carries bonus spins with zero ways and credits.
 */
package com.h5g.math.util.beans;

/**
 * A single win: a symbol's ways win, or bonus spins awarded by a scatter.
 */
public class Outcome {

	private final int symbol;
	private final int ofAKind;
	private final int ways;
	private final long credits;
	private final int bonusSpins;

	public Outcome(int symbol, int ofAKind, int ways, long credits, int bonusSpins) {
		this.symbol = symbol;
		this.ofAKind = ofAKind;
		this.ways = ways;
		this.credits = credits;
		this.bonusSpins = bonusSpins;
	}

	public int getSymbol() {
		return symbol;
	}

	public int getOfAKind() {
		return ofAKind;
	}

	public int getWays() {
		return ways;
	}

	public long getCredits() {
		return credits;
	}

	public int getBonusSpins() {
		return bonusSpins;
	}

	/**
	 * Tests compare this text verbatim, so changing its format breaks their assertions.
	 */
	@Override
	public String toString() {
		return "{symbol " + symbol + ", " + ofAKind + " of a kind, " + ways + " ways, " + credits + " credits"
				+ (bonusSpins > 0 ? ", " + bonusSpins + " bonus spins}" : "}");
	}
}
