package com.h5g.math;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Parent of every game engine: the properties that every game's math file sets.
 */
public abstract class SlotEngine {

	/**
	 * One SecureRandom per engine, handed out by getRng.
	 */
	private final Random rng = new SecureRandom();
	private int numberOfReels;
	private int maxOfAKind;
	/**
	 * Indexed by symbol id; each value is that symbol's type, which the scatter evaluator
	 * compares.
	 */
	private int[] symbols;
	/**
	 * Symbol ids as bytes, one strip per reel; strips may differ in length. Setters keep the
	 * arrays given, not copies.
	 */
	private byte[][] reelStrips;
	private byte[][] bonusReelStrips;

	/**
	 * Plays one game: the base spin and any bonus spins it triggers.
	 */
	public abstract EngineResponse doSpin(EngineRequest er);

	/**
	 * The game's probability report.
	 */
	public abstract String calculate();

	public Random getRng() {
		return rng;
	}

	public int getNumberOfReels() {
		return numberOfReels;
	}

	public void setNumberOfReels(int numberOfReels) {
		this.numberOfReels = numberOfReels;
	}

	public int getMaxOfAKind() {
		return maxOfAKind;
	}

	public void setMaxOfAKind(int maxOfAKind) {
		this.maxOfAKind = maxOfAKind;
	}

	public int[] getSymbols() {
		return symbols;
	}

	public void setSymbols(int[] symbols) {
		this.symbols = symbols;
	}

	public byte[][] getReelStrips() {
		return reelStrips;
	}

	public void setReelStrips(byte[][] reelStrips) {
		this.reelStrips = reelStrips;
	}

	public byte[][] getBonusReelStrips() {
		return bonusReelStrips;
	}

	public void setBonusReelStrips(byte[][] bonusReelStrips) {
		this.bonusReelStrips = bonusReelStrips;
	}
}
