package com.ixrelia.goodnightdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SlotMachineTest {
	/** A machine with balance 1000, bet 10 and pot 200 whose reels stop at the given symbols. */
	private static SlotMachine spun(int... symbols) {
		SlotMachine machine = new SlotMachine() {
			private int next;

			@Override
			public int randomSymbol() {
				return symbols[next++];
			}
		};
		machine.setBalance(1000);
		machine.setBet(10);
		machine.setPot(200);
		machine.spin();
		return machine;
	}

	@Test
	public void lossMovesTheBetIntoThePot() {
		SlotMachine machine = spun(1, 2, 3);
		assertFalse(machine.isWon());
		assertEquals("0", machine.getLastWin());
		assertEquals("990", machine.getBalance());
		assertEquals("210", machine.getPot());
	}

	@Test
	public void sevensPayThePotOrTimesTheBet() {
		SlotMachine three = spun(7, 7, 7);
		assertTrue(three.isWon());
		assertEquals("200", three.getLastWin());
		assertEquals("1200", three.getBalance());
		assertEquals("0", three.getPot());
		assertEquals("100", spun(7, 1, 7).getLastWin());
		SlotMachine one = spun(2, 2, 7);
		assertEquals("50", one.getLastWin());
		assertEquals("1050", one.getBalance());
		assertEquals("200", one.getPot());
	}

	@Test
	public void threeAlikePayTheirMultiplier() {
		int[] multipliers = {0, 2, 3, 5, 7, 10, 15};
		for (int symbol = 1; symbol <= 6; symbol++) {
			SlotMachine machine = spun(symbol, symbol, symbol);
			assertTrue(machine.isWon());
			assertEquals(Integer.toString(10 * multipliers[symbol]), machine.getLastWin());
			assertEquals(Integer.toString(1000 + 10 * multipliers[symbol]), machine.getBalance());
		}
	}
}
