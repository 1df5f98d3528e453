/*
 * Holds the stops and replacements that force a game, with the bonus rows indexed by bonus spin
 * sequence number.
 */
package com.h5g.math.util.beans;

/**
 * A forced outcome: base stops and replacement, then a row per bonus spin.
 */
public class Gaffe {

	private int[] baseStops;
	private byte[] replacement;
	/**
	 * A null array, or a sequence number past the last row, gives random stops; stops wrap by
	 * floorMod, so -1 is the strip's last stop.
	 */
	private int[][] bonusStops;
	private byte[][] bonusReplacements;

	public int[] getBaseStops() {
		return baseStops;
	}

	public void setBaseStops(int[] baseStops) {
		this.baseStops = baseStops;
	}

	public byte[] getReplacement() {
		return replacement;
	}

	public void setReplacement(byte[] replacement) {
		this.replacement = replacement;
	}

	public int[][] getBonusStops() {
		return bonusStops;
	}

	public void setBonusStops(int[][] bonusStops) {
		this.bonusStops = bonusStops;
	}

	public byte[][] getBonusReplacements() {
		return bonusReplacements;
	}

	public void setBonusReplacements(byte[][] bonusReplacements) {
		this.bonusReplacements = bonusReplacements;
	}
}
