package com.h5g.math;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Gaffe;

/**
 * A request to play one game; the gaffe is null unless the outcome is forced.
 */
public class EngineRequest {

	/**
	 * Its multiplier scales every credit that the ways evaluator pays.
	 */
	private Bet bet;
	private Gaffe gaffe;

	public Bet getBet() {
		return bet;
	}

	public void setBet(Bet bet) {
		this.bet = bet;
	}

	public Gaffe getGaffe() {
		return gaffe;
	}

	public void setGaffe(Gaffe gaffe) {
		this.gaffe = gaffe;
	}
}
