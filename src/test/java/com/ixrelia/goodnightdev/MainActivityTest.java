package com.ixrelia.goodnightdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.applasslottos.lasslottos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	@Test
	public void spinShowsTheReelsAndTheAmountsThatTheSlotMachineComputed() {
		assertEquals("Balance: 1000", text(R.id.balance));
		click(R.id.spin, 1);
		for (int id : new int[] {R.id.reel0, R.id.reel1, R.id.reel2}) {
			int symbol = Integer.parseInt(text(id));
			assertTrue(symbol >= 1 && symbol <= 7);
		}
		if (text(R.id.result).equals("No win")) {
			assertEquals("Balance: 995", text(R.id.balance));
			assertEquals("Pot: 5", text(R.id.pot));
		} else {
			String win = text(R.id.result).replaceAll("\\D", "");
			assertEquals("Balance: " + (1000 + Integer.parseInt(win)), text(R.id.balance));
			assertEquals("Pot: 0", text(R.id.pot));
		}
	}

	@Test
	public void betButtonsMoveTheBetByFiveBetweenFiveAndHundred() {
		click(R.id.bet_down, 1);
		assertEquals("Bet: 5", text(R.id.bet));
		assertEquals("Balance: 1000", text(R.id.balance));
		click(R.id.bet_up, 1);
		assertEquals("Bet: 10", text(R.id.bet));
		assertEquals("Balance: 995", text(R.id.balance));
		click(R.id.bet_up, 30);
		assertEquals("Bet: 100", text(R.id.bet));
		assertEquals("Balance: 905", text(R.id.balance));
	}
}
