package com.h5g.math.games.dreambeauty;

import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.SlotEngine;
import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.Bet;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.calculators.LinesCalculation;
import com.h5g.math.util.calculators.WaysCalculation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.evaluators.WaysEvaluation;
import com.h5g.math.util.logic.ReelStops;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;

import java.util.ArrayList;

/**
 * The Game Engine for Dream Beauty
 *
 */
public class DreamBeauty extends SlotEngine {

	private short[][] pays;
	private byte[][] schemas;
	/**
	 * These are cumulative weights, one per schema. calculate() takes the last entry as the total
	 * and consecutive differences as each schema's own weight.
	 */
	private ArrayList<Integer> schemaWeights;
	private int bonusSymbolType;
	private int numberOfReplacementRegionsPerReel;
	private int startingCounterValue;
	private int specialSymbol;
	private int defaultSchemaIndex;
	private int coverBet;
	private int maxBonusSpins;
	private int[] bonusSpinAwards;
	private int[] reelMatrix;
	
	/**
	 * Standard constructor call to engine parent class
	 * 
	 */
	public DreamBeauty() {
		super();
	}

	/**
	 * Game implementation of the "do one spin" method.
	 *
	 */
	@Override
	public EngineResponse doSpin(EngineRequest er) {
		
		//start a new EngineResponse
		EngineResponse response = new EngineResponse();
    	
		// GAFFE: this entire block of ternary operators picks either the
		// Gaffe stops (if present) or random stops within the number of
		// positions on each reel
		int[] stops = er.getGaffe() != null ? ReelStops.gaffeBaseStops(er.getGaffe(), getReelStrips()) :
			ReelStops.randomStops(getRng(), getNumberOfReels(), getReelStrips());
		
		// GAFFE: this uses the gaffe-provided replacement (if present),
		// otherwise the default schema; without a Gaffe: random regions
		byte[] replacement = er.getGaffe() != null ? (er.getGaffe().getReplacement() != null ? er.getGaffe().getReplacement() :
            Replacement.getSingleRegionSchema(getSchemas(), getNumberOfReels(), getNumberOfReplacementRegionsPerReel(), getDefaultSchemaIndex())) :
            Replacement.randomRegionReplacement(getRng(), getNumberOfReels(), getSchemas(), getNumberOfReplacementRegionsPerReel(), getSchemaWeights());
		
		// generate the visible window
		byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, getReelStrips(), 
		                getNumberOfReels(), getReelMatrix());
		
		// apply region replacement
		Replacement.performRegionReplacement(visibleWindow, replacement, getNumberOfReplacementRegionsPerReel());
		
		// The window stored and evaluated here is the one after region replacement.
		SpinRecord sr = new SpinRecord(stops, replacement);
		sr.setVisibleWindow(visibleWindow);
		
		// ways wins and bonus scatter evaluation
		sr.addOutcomes(WaysEvaluation.evaluateBidirectionallySelectively(visibleWindow, 
                er.getBet(), getNumberOfReels(), getSymbols(), getPays(), getSpecialSymbol()));
		// Bonus spins add only ways outcomes, so only the base spin can trigger the bonus.
		sr.addOutcomes(ScattersEvaluation.evaluateBonus(visibleWindow, 
				getSymbols(), getBonusSymbolType(), getBonusSpinAwards()));
		
		response.addSpin(sr); // this adds the base game spin to the EngineResponse
		
		// if the base game triggered the Bonus Game...
		if (sr.bonusTriggered()) {

			// The bonus runs until the counter reaches zero or maxBonusSpins spins have been
			// played. Losses do not move the counter, so only the cap bounds the number of spins.
			// A cap of zero or less gives no bonus spins.
			int bonusCounter = getStartingCounterValue(); // initialize bonus
			int totalFreeSpinsAwarded = 0;
			// sequence number of the bonus spin, used for Gaffe bonus stops
			int sequenceNumber = 0;

			// loop until bonus counter is done or game specifies a max
			while (bonusCounter > 0 && totalFreeSpinsAwarded < getMaxBonusSpins()) {
				// GAFFE: same stop logic based on Gaffe presence
				stops = er.getGaffe() != null ? ReelStops.gaffeBonusStops(er.getGaffe(),
				        getBonusReelStrips(), sequenceNumber, getRng(), getNumberOfReels()) :
	                ReelStops.randomStops(getRng(), getNumberOfReels(), getBonusReelStrips());
				
	            // With a Gaffe, each bonus spin's replacement is looked up by sequence number
	            // rather than drawn using the schema weights.
	            replacement = er.getGaffe() != null ? Replacement.gaffeBonusRegionReplacement(er.getGaffe(), 
	                    sequenceNumber, getNumberOfReels(), getSchemas(), getNumberOfReplacementRegionsPerReel(), getDefaultSchemaIndex()) :
	                Replacement.randomRegionReplacement(getRng(), getNumberOfReels(), getSchemas(), getNumberOfReplacementRegionsPerReel(), getSchemaWeights());
	            
	            // generate the visible window
	            visibleWindow = VisibleWindow.generateVisibleWindow(stops,
	                    getBonusReelStrips(), getNumberOfReels(), getReelMatrix());

	            // apply region replacement
	            Replacement.performRegionReplacement(visibleWindow, replacement, getNumberOfReplacementRegionsPerReel());
				
	            // initialize a new bonus SpinRecord
				sr = new SpinRecord(stops, replacement);
				sr.setIsBonus(); // flag this spin as a bonus spin
				sr.setVisibleWindow(visibleWindow);
				// use the same Bet as the base game spin
				sr.addOutcomes(WaysEvaluation.evaluateBidirectionallySelectively(visibleWindow,
						er.getBet(), getNumberOfReels(), getSymbols(), getPays(), getSpecialSymbol()));
				
				// recalibrate the bonus counter, based on the kind of bonus
				// spin just had
				if (sr.areCertainWinsPresent(getSpecialSymbol())) {
					// These are the same three outcomes modelled in calculate(). A special-symbol
					// win extends the bonus by one, another win shortens it by one, and a spin
					// with no win leaves the counter unchanged.
					bonusCounter++;
				} else if (sr.getCreditsWon() > 0) {
					bonusCounter--;
				} 
				
				response.addSpin(sr); // save the complete bonus game SpinRecord
				totalFreeSpinsAwarded++; // update loop control
				// This counts every bonus spin, wins and losses alike, and selects the Gaffe stops
				// and replacement for the next spin.
				sequenceNumber++;
			}
		}
		return response; // return a complete EngineResponse
	}
	
    /**
     * Game's implementation of the "calculate" method
	 */
	@Override
	public String calculate() {
		
		StringBuilder report = new StringBuilder();
		StringBuilder cappedProbabilities = new StringBuilder();
		report.append("BASE HIT PROBABILITIES:\n").append(
				ArrayHelper.prettyPrintHitsTable(WaysCalculation.calculateWithRegionReplacement(getSymbols(),
						getMaxOfAKind(), getReelStrips(), getReelMatrix(), getSchemas(), 
						getNumberOfReplacementRegionsPerReel(), null, getSchemaWeights(), 
						true, new int[] { getSpecialSymbol() })));
		
		// calculate bonus game EV                                                   
		long[] winM1Credits = new long[getSchemas().length / getBonusReelStrips().length];    
		// The schema count is taken as schema rows divided by bonus reel count, and every
		// per-schema array here has that length.
		long[] winNotM1Credits = new long[getSchemas().length / getBonusReelStrips().length];       
        int[] winM1Count = new int[getSchemas().length / getBonusReelStrips().length];
        int[] winNotM1Count = new int[getSchemas().length / getBonusReelStrips().length];  
        int[] lossCount = new int[getSchemas().length / getBonusReelStrips().length];

        // This is the number of stop combinations on the bonus strips, the product of the strip
        // lengths. Strips of 20, 30 and 30 give 18,000. Every count below is divided by it.
        int cycle = 1;  
        for (int reel = 0; reel < getBonusReelStrips().length; reel++) {			
        	cycle *= (getBonusReelStrips()[reel]).length;
		}
		
		// Enumeration works on copies, so the configured bonus strips are never passed to
		// iterateStops.
		byte[][] localStrips = new byte[getBonusReelStrips().length][];
		for (int iReel = 0; iReel < getBonusReelStrips().length; iReel++) {
			localStrips[iReel] = getBonusReelStrips()[iReel].clone();
		}
		
		int[] stops = new int[getNumberOfReels()]; // set stops to zero
		
		Bet bet = new Bet();
		// A multiplier of 1 makes credits won comparable to the cover bet in the RTP ratios below.
		bet.setMultiplier(1);                  
        
        for (int schema = 0; schema < (getSchemas().length / getBonusReelStrips().length); schema++) {
        	
        	// The all-zero stops are evaluated before iterateStops first advances them.
        	do {
				
				byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, 
						localStrips, getNumberOfReels(), getReelMatrix());
				
				// generate the region replacement schema to use in bonus
				byte[] replacement = Replacement.getSingleRegionSchema(getSchemas(), getNumberOfReels(), 
						getNumberOfReplacementRegionsPerReel(), schema);
				
				Replacement.performRegionReplacement(visibleWindow, replacement, getNumberOfReplacementRegionsPerReel());
				
				SpinRecord sr = new SpinRecord(stops, replacement);
				sr.setIsBonus(); // flag this spin as a bonus spin
				
				sr.addOutcomes(WaysEvaluation.evaluateBidirectionallySelectively(visibleWindow,
						bet, getNumberOfReels(), getSymbols(), getPays(), getSpecialSymbol())); 
				
				if (sr.areCertainWinsPresent(getSpecialSymbol())) {
					winM1Count[schema]++;            
		            winM1Credits[schema] += sr.getCreditsWon();                                              
		        } else if (sr.getCreditsWon() > 0) {      
		        	winNotM1Count[schema]++;             
		            winNotM1Credits[schema] += sr.getCreditsWon();                                           
		        } else {
		        	lossCount[schema]++;
		        }
				
        	} while (LinesCalculation.iterateStops(stops, localStrips));
			
			// need to reset the local strips back to their full set of each reel
			// before iterating to the next schema
			for (int iReel = 0; iReel < getBonusReelStrips().length; iReel++) {
				localStrips[iReel] = getBonusReelStrips()[iReel].clone();
			}
        }
        

        double[] rtpM1Win = new double[getSchemas().length / getBonusReelStrips().length];   
        double[] rtpNotM1Win = new double[getSchemas().length / getBonusReelStrips().length];
        double[] pM1Win = new double[getSchemas().length / getBonusReelStrips().length];
        double[] pNotM1Win = new double[getSchemas().length / getBonusReelStrips().length];
        double[] pLoss = new double[getSchemas().length / getBonusReelStrips().length];
        
        // schema weights are cumulative, so the last one is the total
        int schemaWeightSum = getSchemaWeights().get(getSchemas().length / getBonusReelStrips().length - 1);
        
		for (int schema = 0; schema < (getSchemas().length / getBonusReelStrips().length); schema++) {  
			
            if (winM1Count[schema] > 0) {
            	// This is the average payout per special-symbol win in units of the cover bet. For
            	// example, 30 such wins totalling 1500 credits with a cover bet of 50 give 1500 /
            	// (30 * 50) = 1.0.
            	rtpM1Win[schema] = ((double) winM1Credits[schema]) / (winM1Count[schema] * getCoverBet());           
            }
            
            if (winNotM1Count[schema] > 0) {
            	rtpNotM1Win[schema] = ((double) winNotM1Credits[schema]) / (winNotM1Count[schema] * getCoverBet());
            }
            
			// Every stop combination falls into exactly one of the three outcomes, so per schema
			// the three probabilities add up to one.
			pM1Win[schema] = ((double) winM1Count[schema]) / cycle;
			pNotM1Win[schema] = ((double) winNotM1Count[schema]) / cycle;
			pLoss[schema] = ((double) lossCount[schema]) / cycle;
		}
		
		
		// Calculate the average win and loss probabilities over all of the schemas
		double pM1WinFinal = 0.0;
		double pNotM1WinFinal = 0.0;
		double pLossFinal = 0.0;
		
		for (int schema = 0; schema < (getSchemas().length / getBonusReelStrips().length); schema++) {
			// A schema's own weight is the difference between consecutive cumulative weights.
			// Cumulative weights 10, 30, 60 give 10, 20 and 30 out of 60.
			pM1WinFinal += ((pM1Win[schema]) *(schema == 0 
					? getSchemaWeights().get(schema) : getSchemaWeights().get(schema) - getSchemaWeights().get(schema-1))) / schemaWeightSum;
			pNotM1WinFinal += ((pNotM1Win[schema]) *(schema == 0 
					? getSchemaWeights().get(schema) : getSchemaWeights().get(schema) - getSchemaWeights().get(schema-1))) / schemaWeightSum;
			pLossFinal += ((pLoss[schema]) *(schema == 0 
					? getSchemaWeights().get(schema) : getSchemaWeights().get(schema) - getSchemaWeights().get(schema-1))) / schemaWeightSum;
		}
		
		double rtpM1WinFinal = 0.0;
		double rtpNotM1WinFinal = 0.0;
		
		for (int schema = 0; schema < (getSchemas().length / getBonusReelStrips().length); schema++) {
			// Each schema's average win is weighted by its schema weight times its hit chance,
			// then divided by the overall hit chance. This gives the average payout per
			// special-symbol win. If no schema ever shows one, pM1WinFinal is zero and the result
			// is NaN.
			rtpM1WinFinal += ((rtpM1Win[schema]) *(schema == 0 
					? getSchemaWeights().get(schema) : getSchemaWeights().get(schema) - getSchemaWeights().get(schema-1)) / schemaWeightSum) 
					* pM1Win[schema] / pM1WinFinal;   
			rtpNotM1WinFinal += ((rtpNotM1Win[schema]) *(schema == 0 
					? getSchemaWeights().get(schema) : getSchemaWeights().get(schema) - getSchemaWeights().get(schema-1)) / schemaWeightSum) 
					* pNotM1Win[schema] / pNotM1WinFinal;
		}

		// The dimensions are spins played, wins taken and counter remaining. The counter rises by
		// at most one per spin, so it never exceeds start + maxBonusSpins. For example, start 3
		// and 10 spins give counter indices 0 to 13.
		double[][][] probMatrix = new double[getMaxBonusSpins() + 1][getMaxBonusSpins() + 1][getStartingCounterValue()	+ getMaxBonusSpins() + 1];
			
		// Before any bonus spin, the counter holds its starting value with certainty.
		probMatrix[0][0][getStartingCounterValue()] = 1.0;

		// fill in the probMatrix (spins played / wins taken / counter remaining)
		for (int spin = 0; spin < getMaxBonusSpins(); spin++) {
			for (int wTaken = 0; wTaken < getMaxBonusSpins(); wTaken++) {
				// Counter zero is skipped so that finished bonus games are not carried forward.
				// This means probMatrix[spin][wTaken][0] holds only the probability of ending at
				// exactly that spin. The upper bound keeps wRemaining + 1 inside the counter
				// dimension.
				for (int wRemaining = 1; wRemaining < getStartingCounterValue() + getMaxBonusSpins(); wRemaining++) {       
					// if there is a probability for this combination of parameters
					if (probMatrix[spin][wTaken][wRemaining] > 0) {      
						// add total probabilities for combination                          
						probMatrix[spin + 1][wTaken][wRemaining] += probMatrix[spin][wTaken][wRemaining] * pLossFinal; 
						// These moves mirror doSpin: a loss keeps the counter, another win takes
						// one off, and a special-symbol win adds one. Either kind of win counts as
						// taken.
						probMatrix[spin + 1][wTaken + 1][wRemaining - 1] += probMatrix[spin][wTaken][wRemaining] * pNotM1WinFinal;     
						probMatrix[spin + 1][wTaken + 1][wRemaining + 1] += probMatrix[spin][wTaken][wRemaining] * pM1WinFinal;    
					}                                                
				}            
			}
		}
					 
		double[] winsTakenRTPNoCap = new double[getMaxBonusSpins()];
		double[] winsTakenProbNoCap = new double[getMaxBonusSpins()];
		
		// when the bonus game had exhausted its counter prior to its final bonus game spin,
		// assess the payout of the sequence of wins taken, split into
		// special-symbol wins and other wins
		
		for (int spin = getStartingCounterValue(); spin < getMaxBonusSpins(); spin++) {
			// Ending needs at least start other wins, and each spin lowers the counter by at most
			// one. So both spin and wTaken begin at the starting value.
			for (int wTaken = getStartingCounterValue(); wTaken <= spin; wTaken++) {
				// probability of exiting with 0 wins remaining
				if (probMatrix[spin][wTaken][0] > 0) {
					
					// The counter starts at the starting value, rises by one on each
					// special-symbol win and falls by one on each other win, and wTaken counts
					// both kinds. Reaching zero means special wins minus other wins equals minus
					// the start, so special wins are (wTaken - start) / 2. With start 3 and 7 wins
					// taken, that gives 2 special and 5 other wins.
					int numM1Wins = (wTaken - getStartingCounterValue()) / 2;   
					double winM1RTP = (rtpM1WinFinal * numM1Wins);						
					double notM1WinRTP = (rtpNotM1WinFinal * (wTaken - numM1Wins));
					
					// The payout depends only on wTaken, so assigning it again for each spin gives
					// the same value. The probabilities, by contrast, add up across the spins at
					// which the bonus can end.
					winsTakenRTPNoCap[wTaken] = winM1RTP + notM1WinRTP;
					winsTakenProbNoCap[wTaken] += probMatrix[spin][wTaken][0];				
				}
			}
		}
		
		report.append("\nUNCAPPED BONUS EVENT RTP AND PROBABILITIES BY WINS TAKEN:\n");
		for (int wTaken = 0; wTaken < getMaxBonusSpins(); wTaken++) {
			report.append(wTaken).append("\t");
			report.append(winsTakenRTPNoCap[wTaken]).append("\t");
			report.append(winsTakenProbNoCap[wTaken]).append("\n");
		}
		
		// results proper
		report.append("\nCAPPED BONUS EVENT RTP BY WINS TAKEN / WINS REMAINING:\n");
		
		report.append("\t");
		cappedProbabilities.append("\t");
		// Columns cover every counter value from 0 to start + maxBonusSpins, matching the matrix's
		// third dimension.
		for (int wRemaining = 0; wRemaining <= getMaxBonusSpins() + getStartingCounterValue(); wRemaining++) {
			report.append(wRemaining).append("\t");
			cappedProbabilities.append(wRemaining).append("\t");
		}
		report.append("\n");
		cappedProbabilities.append("\n");
		
		for (int wTaken = 0; wTaken < getMaxBonusSpins() + 1; wTaken++) {
			report.append(wTaken).append("\t");
			cappedProbabilities.append(wTaken).append("\t");
			
			for (int wRemaining = 0; wRemaining < getStartingCounterValue() + getMaxBonusSpins() + 1; wRemaining++) {
				
				double winM1RTP = 0.0;
				double winNotM1RTP = 0.0;
				// The last spin layer holds bonus games cut off by maxBonusSpins. Column 0 holds
				// those whose counter reached zero on the final spin.
				if (probMatrix[getMaxBonusSpins()][wTaken][wRemaining] != 0.0) {
					if (wTaken >= getStartingCounterValue()) {
						// The same balance holds with a nonzero counter: special wins are (wTaken
						// + wRemaining - start) / 2. With start 3, 4 wins taken and 1 remaining,
						// that gives 1 special and 3 other wins, and 1 - 3 = 1 - 3 checks. For a
						// reachable state the sum is always even, so the division is exact.
						int numM1Wins = ((wTaken + wRemaining) - getStartingCounterValue()) / 2;  
						winM1RTP = (rtpM1WinFinal * numM1Wins);											
						winNotM1RTP = (rtpNotM1WinFinal * (wTaken - numM1Wins));									
					} else { // estimate how many of the wins taken were special-symbol wins
						int diff = wRemaining - getStartingCounterValue();
						int numM1Wins = (wTaken + diff) / 2;                                                                    
						if (numM1Wins < 0) numM1Wins = 0;                
						winM1RTP = (rtpM1WinFinal * numM1Wins);                                                                  
						winNotM1RTP = (rtpNotM1WinFinal * (wTaken - numM1Wins));                                                                
					}
				}
				report.append(winM1RTP + winNotM1RTP).append("\t");
				// This table is built alongside the RTP table with the same layout and appended
				// after it.
				cappedProbabilities.append(probMatrix[getMaxBonusSpins()][wTaken][wRemaining]).append("\t");
			}

			report.append("\n");
			cappedProbabilities.append("\n");
		}
		
		
		report.append("\nCAPPED BONUS EVENT PROBABILITIES BY WINS TAKEN /" +
				" WINS REMAINING:\n").append(cappedProbabilities);
		
		return report.toString();
	}

    public short[][] getPays() {
        return pays;
    }

    public byte[][] getSchemas() {
        return schemas;
    }

    public ArrayList<Integer> getSchemaWeights() {
        return schemaWeights;
    }

    public int getBonusSymbolType() {
        return bonusSymbolType;
    }

    public int getNumberOfReplacementRegionsPerReel() {
        return numberOfReplacementRegionsPerReel;
    }

    public int getStartingCounterValue() {
        return startingCounterValue;
    }

    public int getSpecialSymbol() {
        return specialSymbol;
    }

    public int[] getBonusSpinAwards() {
        return bonusSpinAwards;
    }

    public int[] getReelMatrix() {
        return reelMatrix;
    }

    public int getDefaultSchemaIndex() {
        return defaultSchemaIndex;
    }

    public int getMaxBonusSpins() {
        return maxBonusSpins;
    }

    public int getCoverBet() {
        return coverBet;
    }

    public void setPays(short[][] pays) {
        this.pays = pays;
    }

    public void setSchemas(byte[][] schemas) {
        this.schemas = schemas;
    }

    public void setSchemaWeights(ArrayList<Integer> schemaWeights) {
        this.schemaWeights = schemaWeights;
    }

    public void setBonusSymbolType(int bonusSymbolType) {
        this.bonusSymbolType = bonusSymbolType;
    }

    public void setNumberOfReplacementRegionsPerReel(
            int numberOfReplacementRegionsPerReel) {
        this.numberOfReplacementRegionsPerReel = numberOfReplacementRegionsPerReel;
    }

    public void setStartingCounterValue(int startingCounterValue) {
        this.startingCounterValue = startingCounterValue;
    }

    public void setSpecialSymbol(int specialSymbol) {
        this.specialSymbol = specialSymbol;
    }

    public void setBonusSpinAwards(int[] bonusSpinAwards) {
        this.bonusSpinAwards = bonusSpinAwards;
    }

    public void setReelMatrix(int[] reelMatrix) {
        this.reelMatrix = reelMatrix;
    }

    public void setDefaultSchemaIndex(int defaultSchemaIndex) {
        this.defaultSchemaIndex = defaultSchemaIndex;
    }

    public void setMaxBonusSpins(int maxBonusSpins) {
        this.maxBonusSpins = maxBonusSpins;
    }

    public void setCoverBet(int coverBet) {
        this.coverBet = coverBet;
    }

}
