/*
 * Runs one frame of the card table and must follow Init. The shown logic runs only while no chip,
 * button or insurance group animation is playing. If a bet is placed, it steps dealing, drawing
 * and game logic, or checks for a new game. Otherwise it shows the chip selector. The exit check
 * runs on every call.
 */
package com.nornetra.blackjack;

public class CardGame {
	public SharedVariables var;
	private CardTable table;

	public SharedFiles file;

	public void Init(SharedVariables var, SharedFiles file) {
		this.var = var;
		this.file = file;
		// table is taken from var.table only once, in Init, while Logic and reset also use
		// var.table directly.
		table = this.var.table;
	}

	public void Logic() {
		if (var.gametype != 3) {
			var.score.checkMoney();
		}
		var.showTableTop(true);
		table.setZ();
		if (var.chipgroup.getActions().size == 0 && var.buttongroup.getActions().size == 0 && var.insurancegroup.getActions().size == 0) {
			if (var.table.betplaced) {
				var.chips.setVisible(false);
				var.buttons.setVisible(true);

				if (!table.gameover) {
					if (!table.dealing) {
						if (table.flipcard) {
							table.flipDealerCard();
						}
						table.drawCards();
						table.gameLogic();
					} else {
						table.checkDeal();
					}
				} else {
					table.checkNewGame();
				}
				table.drawButtons();
				// Button and chip input is ignored while the shade is active.
				if (!var.shade.active()) {
					table.checkButtons();
				}
			} else {
				var.buttons.setVisible(false);
				var.chips.setVisible(true);
				var.chips.drawchips();
				if (!var.shade.active()) {
					var.chips.check();
				}
			}
		}
		var.table.checkExit();
	}

	public void HideAll() {
		var.table.hideAll();
	}

	public void reset() {
		var.hands.clear();
		var.table.reset();
	}
}
