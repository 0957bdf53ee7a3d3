package com.ixrelia.goodnightdev;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.applasslottos.lasslottos.R;

public class MainActivity extends Activity {
	private static final int[] REEL_IDS = {R.id.reel0, R.id.reel1, R.id.reel2};
	private SlotMachine slotMachine = new SlotMachine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		slotMachine.setBalance(1000);
		slotMachine.setBet(5);
		slotMachine.setPot(0);
		showAmounts();
	}

	public void spin(View view) {
		slotMachine.spin();
		for (int i = 0; i < REEL_IDS.length; i++) {
			// the reel value is the symbol offset by 5
			setText(REEL_IDS[i], Integer.toString(slotMachine.getReelValue(i) - 5));
		}
		if (slotMachine.isWon()) {
			setText(R.id.result, getString(R.string.won, slotMachine.getLastWin()));
			slotMachine.setWon(false);
		} else {
			setText(R.id.result, getString(R.string.no_win));
		}
		showAmounts();
	}

	public void increaseBet(View view) {
		slotMachine.increaseBet();
		showAmounts();
	}

	public void decreaseBet(View view) {
		slotMachine.decreaseBet();
		showAmounts();
	}

	private void showAmounts() {
		setText(R.id.balance, getString(R.string.balance, slotMachine.getBalance()));
		setText(R.id.bet, getString(R.string.bet, slotMachine.getBet()));
		setText(R.id.pot, getString(R.string.pot, slotMachine.getPot()));
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
