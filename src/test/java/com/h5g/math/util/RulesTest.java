/*
 * Checks the shared rule helpers on small hand-built inputs, including the full-cycle ways
 * calculation against a brute-force sum of ways evaluations.
 */
package com.h5g.math.util;

import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Outcome;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.calculators.WaysCalculation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.evaluators.WaysEvaluation;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.*;

public class RulesTest {

	private static Bet bet(int multiplier) {
		Bet bet = new Bet();
		bet.setMultiplier(multiplier);
		return bet;
	}

	@Test
	public void waysPayAdjacentReelsTimesCountsAndTheSpecialSymbolFromBothSides() {
		short[][] pays = {{0, 10, 100, 1000, 10000}, {0, 10, 100, 1000, 10000}, {0, 10, 100, 1000, 10000}};
		// Symbol 0 shows 1,2,0,1,1 per reel: 2 ways from the left pay 10×2×3=60 and 1 way from the
		// right 30; symbol 1 shows 2,1,1,0, so 2 ways of 3 pay 100×2×3=600.
		byte[][] window = {{0, 1, 1}, {0, 0, 1}, {1, 2, 2}, {2, 0, 2}, {0, 2, 1}};
		// symbol 2 would pay 3 of a kind from the right, but only the special symbol 0 pays from there
		assertEquals("[{symbol 0, 2 of a kind, 2 ways, 60 credits}, {symbol 0, 2 of a kind, 1 ways, 30 credits},"
				+ " {symbol 1, 3 of a kind, 2 ways, 600 credits}]",
				WaysEvaluation.evaluateBidirectionallySelectively(window, bet(3), 5, new int[3], pays, 0).toString());
		// All zeros span every reel, so no right-hand win is added: 3^5=243 ways.
		byte[][] fullRun = new byte[5][3];
		assertEquals("[{symbol 0, 5 of a kind, 243 ways, 2430000 credits}]",
				WaysEvaluation.evaluateBidirectionallySelectively(fullRun, bet(1), 5, new int[3], pays, 0).toString());
	}

	@Test
	public void waysCalculationAgreesWithWaysEvaluationOverTheFullCycle() {
		// Strip lengths 3, 4 and 3 give 36 combinations.
		byte[][] strips = {{0, 1, 2}, {1, 0, 0, 2}, {2, 0, 1}};
		int[] reelMatrix = {2, 2, 2};
		// Six rows over three reels make two schemas; in schema 1, reel 1's top row becomes 0 and
		// reel 2's bottom row becomes 2.
		byte[][] schemas = {{-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {0, -1}, {-1, 2}};
		short[][] pays = {{1, 1, 1}, {1, 1, 1}, {1, 1, 1}};
		double[][] expected = new double[3][3];
		for (int schema = 0; schema < 2; schema++) {
			byte[] replacement = Replacement.getSingleRegionSchema(schemas, 3, 2, schema);
			int[] stops = new int[3];
			do {
				byte[][] window = VisibleWindow.generateVisibleWindow(stops, strips, 3, reelMatrix);
				Replacement.performRegionReplacement(window, replacement, 2);
				for (Outcome outcome : WaysEvaluation.evaluateBidirectionallySelectively(window, bet(1), 3, new int[3], pays, 0)) {
					// Cumulative weights 1 and 4 give schemas 0 and 1 chances of 1/4 and 3/4, and
					// each combination 1/36.
					expected[outcome.getSymbol()][outcome.getOfAKind() - 1] += outcome.getWays() * (schema == 0 ? 1 : 3) / 4.0 / 36;
				}
			} while (LinesCalculation.iterateStops(stops, strips));
		}
		// Null stop weights count each stop once; bidirectional symbol 0 matches the evaluator's
		// special symbol.
		double[][] hits = WaysCalculation.calculateWithRegionReplacement(new int[3], 3, strips, reelMatrix, schemas, 2,
				null, new ArrayList<>(List.of(1, 4)), true, new int[] {0});
		for (int symbol = 0; symbol < 3; symbol++) {
			assertArrayEquals(expected[symbol], hits[symbol], 1e-12);
		}
	}

	@Test
	public void regionReplacementFillsEvenRegionsAndSchemasAreDrawnByCumulativeWeight() {
		byte[][] window = {{1, 1, 1}, {2, 2, 2}};
		// Three rows in two regions: region 0 is row 0, and region 1 is rows 1 and 2.
		Replacement.performRegionReplacement(window, new byte[] {5, -1, -1, 7}, 2);
		assertArrayEquals(new byte[][] {{5, 1, 1}, {2, 7, 7}}, window);
		byte[][] schemas = {{0}, {1}, {2}};
		// Cumulative weights 3,3,4: draws 0 to 2 pick schema 0, draw 3 passes both 3s to schema 2,
		// and zero-weight schema 1 is never drawn.
		byte[] drawnSchema = {0, 0, 0, 2};
		for (int draw = 0; draw < 4; draw++) {
			int fixedDraw = draw;
			// Returns the fixed draw and checks that the bound is the total weight 4.
			Random rng = new Random() {
				@Override
				public int nextInt(int bound) {
					assertEquals(4, bound);
					return fixedDraw;
				}
			};
			assertArrayEquals(new byte[] {drawnSchema[draw]},
					Replacement.randomRegionReplacement(rng, 1, schemas, 1, new ArrayList<>(List.of(3, 3, 4))));
		}
	}

	@Test
	public void bonusScatterCountsReelsNotSymbols() {
		int[] symbols = {0, 1};
		int[] bonusSpinAwards = {0, 0, 0, 5};
		// Three bonus symbols on only two reels count as 2, which awards nothing.
		assertTrue(ScattersEvaluation.evaluateBonus(new byte[][] {{1, 1}, {0, 1}, {0, 0}}, symbols, 1, bonusSpinAwards).isEmpty());
		assertEquals(5, ScattersEvaluation.evaluateBonus(new byte[][] {{1, 0}, {0, 1}, {1, 0}}, symbols, 1, bonusSpinAwards)
				.get(0).getBonusSpins());
	}

	@Test
	public void iterateStopsVisitsEachCombinationOnceAndReturnsToZeros() {
		// Lengths 2 and 3 give 6 combinations; the do-while records the starting zeros before the
		// first advance.
		byte[][] strips = {new byte[2], new byte[3]};
		int[] stops = new int[2];
		HashSet<String> visited = new HashSet<>();
		do {
			assertTrue(visited.add(Arrays.toString(stops)));
		} while (LinesCalculation.iterateStops(stops, strips));
		assertEquals(6, visited.size());
		assertArrayEquals(new int[2], stops);
	}
}
