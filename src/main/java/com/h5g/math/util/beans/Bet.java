package com.h5g.math.util.beans;

/**
 * The bet of a game: every credit won is multiplied by its multiplier.
 */
public class Bet {

	/**
	 * Defaults to 0, which makes every ways win 0 credits.
	 */
	private int multiplier;

	public int getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}
}
