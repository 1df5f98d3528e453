/*
 * Collects a game's spin records in play order and prints them one per line, each through the
 * record's own toString.
 */
package com.h5g.math;

import com.h5g.math.util.beans.SpinRecord;

import java.util.ArrayList;

/**
 * The spins of one game, the base spin first.
 */
public class EngineResponse {

	private final ArrayList<SpinRecord> spins = new ArrayList<>();

	public void addSpin(SpinRecord sr) {
		spins.add(sr);
	}

	/**
	 * Hands out the live list itself, so changes made through it show in toString.
	 */
	public ArrayList<SpinRecord> getSpins() {
		return spins;
	}

	@Override
	public String toString() {
		StringBuilder report = new StringBuilder();
		for (SpinRecord sr : spins) {
			report.append(sr).append("\n");
		}
		return report.toString();
	}
}
