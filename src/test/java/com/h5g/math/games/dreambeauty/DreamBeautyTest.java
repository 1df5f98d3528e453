/*
 * Tests the DreamBeauty engine loaded from its JSON math file: random games are replayed from
 * their recorded stops and replacements, one gaffed game is checked against hand-worked wins, the
 * gaffe fallbacks are exercised, and the probability report is checked.
 */
package com.h5g.math.games.dreambeauty;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.h5g.math.EngineRequest;
import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.Gaffe;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

public class DreamBeautyTest {

	private final DreamBeauty engine;

	public DreamBeautyTest() throws IOException {
		// readerForUpdating fills a fresh engine's fields from the resource.
		engine = new ObjectMapper().readerForUpdating(new DreamBeauty()).readValue(getClass().getResourceAsStream("/dreambeauty.json"));
	}

	private ArrayList<SpinRecord> play(Gaffe gaffe) {
		EngineRequest request = new EngineRequest();
		request.setBet(new Bet());
		request.getBet().setMultiplier(2);
		request.setGaffe(gaffe);
		return engine.doSpin(request).getSpins();
	}

	/** A replacement that fills every region of the window with the symbol. */
	private static byte[] fill(int symbol) {
		// Fifteen entries: five reels of three regions.
		byte[] replacement = new byte[15];
		Arrays.fill(replacement, (byte) symbol);
		return replacement;
	}

	@Test
	public void randomGamesFollowStripsSchemasAndCounter() {
		byte[] m1Schema = Replacement.getSingleRegionSchema(engine.getSchemas(), 5, 3, 1);
		boolean bonusPlayed = false;
		for (int game = 0; game < 5000 && !bonusPlayed; game++) {
			ArrayList<SpinRecord> spins = play(null);
			// Replays the counter rule: in a bonus spin a win of symbol 0 adds 1, any other paying
			// spin takes 1, and a spin with no credits leaves it.
			int counter = engine.getStartingCounterValue();
			for (int index = 0; index < spins.size(); index++) {
				SpinRecord spin = spins.get(index);
				assertTrue(counter > 0);
				assertTrue(Arrays.equals(fill(-1), spin.getReplacement()) || Arrays.equals(m1Schema, spin.getReplacement()));
				// The base spin uses the base strips and later spins the bonus strips; the rebuilt
				// window must equal the recorded one.
				byte[][] window = VisibleWindow.generateVisibleWindow(spin.getStops(),
						index == 0 ? engine.getReelStrips() : engine.getBonusReelStrips(), 5, engine.getReelMatrix());
				Replacement.performRegionReplacement(window, spin.getReplacement(), 3);
				assertArrayEquals(window, spin.getVisibleWindow());
				if (index > 0) {
					counter += spin.areCertainWinsPresent(0) ? 1 : spin.getCreditsWon() > 0 ? -1 : 0;
				}
			}
			assertEquals(spins.get(0).bonusTriggered(), spins.size() > 1);
			bonusPlayed = spins.size() > 1;
			// A bonus ends only at counter 0 or at the spin cap.
			assertTrue(!bonusPlayed || counter == 0 || spins.size() == 1 + engine.getMaxBonusSpins());
		}
		assertTrue(bonusPlayed);
	}

	@Test
	public void forcedGameGivesHandWorkedWinsAndEndsTheBonusByTheCounter() {
		Gaffe gaffe = new Gaffe();
		gaffe.setBaseStops(new int[] {20, 0, 0, 0, 0});
		// With three regions per reel, the 0s fill the bottom row of reels 0 to 2 with symbol 0.
		gaffe.setReplacement(new byte[] {-1, -1, 0, -1, -1, 0, -1, -1, 0, -1, -1, -1, -1, -1, -1});
		// Only the first bonus spin gets these stops; the others are random, which cannot matter
		// since every bonus replacement fills each region.
		gaffe.setBonusStops(new int[][] {{9, 1, 2, 3, 4}});
		gaffe.setBonusReplacements(new byte[][] {fill(0), fill(6), fill(3), fill(3), fill(3), fill(3)});
		ArrayList<SpinRecord> spins = play(gaffe);
		// window [6,1,0] [6,2,0] [6,1,0] [5,3,4] [4,0,5]: M1 3 of a kind from the left only, bonus on 3 reels
		assertArrayEquals(new int[5], spins.get(0).getStops());
		assertEquals("[{symbol 0, 3 of a kind, 1 ways, 100 credits}, {symbol 6, 3 of a kind, 0 ways, 0 credits, 3 bonus spins}]",
				spins.get(0).getOutcomes().toString());
		// The gaffed 9 is recorded as 1, wrapped round the first bonus strip.
		assertArrayEquals(new int[] {1, 1, 2, 3, 4}, spins.get(1).getStops());
		// all M1: counter 3 to 4, paid once; all bonus symbols: a loss; then 4 other wins take it to 0
		long[] credits = {100, 500 * 243 * 2, 0, 100 * 243 * 2, 100 * 243 * 2, 100 * 243 * 2, 100 * 243 * 2};
		// Seven spins, the base plus six bonus spins although three were awarded: the counter ends
		// the bonus.
		assertEquals(credits.length, spins.size());
		for (int index = 0; index < credits.length; index++) {
			assertEquals(credits[index], spins.get(index).getCreditsWon());
		}
	}

	@Test
	public void gaffeFallsBackToDefaultSchemaAndRandomBonusStops() {
		Gaffe gaffe = new Gaffe();
		// Without replacements, every spin must carry the all -1 replacement that leaves windows
		// as they landed.
		gaffe.setBaseStops(new int[5]);
		gaffe.setBonusStops(new int[][] {new int[5]});
		ArrayList<SpinRecord> spins = play(gaffe);
		assertTrue(spins.size() > 3);
		for (SpinRecord spin : spins) {
			assertArrayEquals(fill(-1), spin.getReplacement());
		}
		// Spins 2 and 3 are past the gaffed row, so both showing all-zero stops would mean random
		// stops were not drawn.
		assertFalse(Arrays.equals(new int[5], spins.get(2).getStops()) && Arrays.equals(new int[5], spins.get(3).getStops()));
	}

	@Test
	public void calculateReportsEverySectionInNumbers() {
		String report = engine.calculate();
		for (String section : new String[] {"BASE HIT PROBABILITIES:", "UNCAPPED BONUS EVENT RTP AND PROBABILITIES",
				"CAPPED BONUS EVENT RTP BY", "CAPPED BONUS EVENT PROBABILITIES BY"}) {
			assertTrue(report.contains(section));
		}
		assertFalse(report.contains("NaN") || report.contains("Infinity"));
	}
}
