package com.h5g.math.util.logic;

/**
 * Builds the symbols that a spin shows.
 */
public class VisibleWindow {

	/**
	 * Returns [reel][row]: reelMatrix[reel] symbols from each reel's stop downwards, wrapping round the strip.
	 */
	public static byte[][] generateVisibleWindow(int[] stops, byte[][] reelStrips, int numberOfReels, int[] reelMatrix) {
		byte[][] visibleWindow = new byte[numberOfReels][];
		for (int reel = 0; reel < numberOfReels; reel++) {
			// Fresh arrays, so replacement in place never touches the strips.
			visibleWindow[reel] = new byte[reelMatrix[reel]];
			for (int row = 0; row < reelMatrix[reel]; row++) {
				// Wraps: stop 9 on a strip of 10 with 3 rows shows 9, 0, 1.
				visibleWindow[reel][row] = reelStrips[reel][(stops[reel] + row) % reelStrips[reel].length];
			}
		}
		return visibleWindow;
	}
}
