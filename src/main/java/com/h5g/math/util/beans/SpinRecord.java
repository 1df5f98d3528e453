/*
 * Records one spin as the engine played it; outcomes are appended, then read back to total
 * credits, detect a bonus trigger or check for a symbol's win.
 */
package com.h5g.math.util.beans;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One spin: its stops, replacement, visible window and outcomes.
 */
public class SpinRecord {

	private final int[] stops;
	private final byte[] replacement;
	private byte[][] visibleWindow;
	private boolean isBonus;
	private final ArrayList<Outcome> outcomes = new ArrayList<>();

	public SpinRecord(int[] stops, byte[] replacement) {
		// Copied, so later in-place changes to the caller's stops array do not reach the record;
		// replacement and window are kept by reference.
		this.stops = stops.clone();
		this.replacement = replacement;
	}

	public void setVisibleWindow(byte[][] visibleWindow) {
		this.visibleWindow = visibleWindow;
	}

	public void setIsBonus() {
		isBonus = true;
	}

	public void addOutcomes(ArrayList<Outcome> outcomes) {
		this.outcomes.addAll(outcomes);
	}

	/**
	 * True when an outcome awards bonus spins.
	 */
	public boolean bonusTriggered() {
		for (Outcome outcome : outcomes) {
			if (outcome.getBonusSpins() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the spin has a win of the symbol.
	 */
	public boolean areCertainWinsPresent(int symbol) {
		// Matches on symbol id alone, so a scatter outcome with zero credits counts as well.
		for (Outcome outcome : outcomes) {
			if (outcome.getSymbol() == symbol) {
				return true;
			}
		}
		return false;
	}

	public long getCreditsWon() {
		// Scatter outcomes add 0, so only ways wins count; a spin with no outcomes gives 0.
		long creditsWon = 0;
		for (Outcome outcome : outcomes) {
			creditsWon += outcome.getCredits();
		}
		return creditsWon;
	}

	public int[] getStops() {
		return stops;
	}

	public byte[] getReplacement() {
		return replacement;
	}

	public byte[][] getVisibleWindow() {
		return visibleWindow;
	}

	public ArrayList<Outcome> getOutcomes() {
		return outcomes;
	}

	@Override
	public String toString() {
		// Forms one line of EngineResponse's report, with the summed credits last.
		return (isBonus ? "BONUS" : "BASE") + " stops " + Arrays.toString(stops) + " replacement " + Arrays.toString(replacement)
				+ " window " + Arrays.deepToString(visibleWindow) + " outcomes " + outcomes + " credits " + getCreditsWon();
	}
}
