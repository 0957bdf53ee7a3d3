package com.ixrelia.goodnightdev;

public class SlotMachine {
	
	private int balance;
	private int bet;
	private int pot;
	private int multiplier = 1;
	private int lastWin = 0;
	private boolean won = false;
	private int[] reels = {1,1,1};
	
	public int randomSymbol() {
		return (int) (1 + (7 * Math.random()));
	}
	
	/**
	 * get reel value
	 * @param reel - index to get value
	 * @return - value of the reel at the index, offset by 5
	 */
	public int getReelValue(int reel) {
		return 5 + reels[reel];
	}
	public void setWon(boolean state){
		this.won = state;
	}
	public void spin() {
		// initial values
		this.lastWin = 0;
		// get random values for all reels
		for (int i = 0; i < reels.length; i++) {
			reels[i] = this.randomSymbol();
		}
		// check winning rules
		if (reels[0] == 7 || reels[1] == 7 || reels[2] == 7) {
			this.won = true;
			// payout based on number of sevens
			// single 7 - small pot
			// two 7 - big pot
			// three 7 - full pot
			int numberOfSevens = 0;
			for (int i : reels) {
				if (i == 7) {
					numberOfSevens++;
				}
			}
			switch (numberOfSevens) {
				case 3:
					// full pot
					this.lastWin = this.pot;
					this.pot = 0;
					break;
				case 2:
					// big pot
					this.lastWin = 10 * this.bet;
					break;
				case 1:
					// small pot
					this.lastWin = 5 * this.bet;
					break;
			}
		} else if (reels[0] == reels[1] && reels[1] == reels[2]) {
			// check predefined multipliers
			this.won = true;
			switch (reels[0]) {
				case 6:
					this.lastWin = 15 * this.bet;
					break;
				case 5:
					this.lastWin = 10 * this.bet;
					break;
				case 4:
					this.lastWin = 7 * this.bet;
					break;
				case 3:
					this.lastWin = 5 * this.bet;
					break;
				case 2:
					this.lastWin = 3 * this.bet;
					break;
				case 1:
					this.lastWin = 2 * this.bet;
					break;
			}
		} else {
			// lose - put money into the pot
			balance -= this.bet;
			this.pot += this.bet;
			return;
		}
		this.balance += this.lastWin;
	}
	public void setBalance(int b){
		this.balance = b;
	}
	public void increaseBet(){
		if(this.bet <100){
			this.bet += 5;
			this.balance -= 5;
		}
	}
	public void setBet(int b){
		this.bet=b;
	}
	public void decreaseBet(){
		if(this.bet > 5){
			this.bet -= 5;
			this.balance += 5;
		}
	}
	public String getBalance() {
		return Integer.toString(this.balance);
	}
	
	public String getBet() {
		return Integer.toString(this.bet);
	}
	public void setPot(int p){
		this.pot=p;
	}
	public String getPot() {
		return Integer.toString(this.pot);
	}
	public boolean isWon(){
		return this.won;
	}
	
	public String getLastWin() {
		return Integer.toString(this.lastWin);
	}
}
