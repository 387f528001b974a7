/*
 * Builds and runs the betting strip: five chips of fixed value, reset and OK buttons, a dark band
 * with edge lines, the bet total and min/max labels, all in the shared chip group. slideOn clears
 * hand 2's bet, refreshes which chips can be picked and animates the group up, and slideOut
 * animates it back down and slides the action buttons in. check is polled for touches. It adds
 * chip values to the hands' bets, clears them on reset, and on OK either warns that the bet is
 * below the table minimum or deducts the stake and sets table.betplaced. setMinMax must run after
 * the table limits are known before those labels exist.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameChips { // チップ選択 UI
/**
 * Running bet for one hand. It is hand 2's bet in game types 1 and 3 and hand 1's in type 2, and
 * it is zeroed on reset or confirm.
 */
public long chipbet; // チップの合計ベット
public Chip[] chips = new Chip[5];
public TouchImage reset, ok;
public Image background, chipbackleft, chipbackright;
/**
 * Set by slideOn and cleared by slideOut or setVisible(false); setVisible uses it to avoid sliding
 * on twice.
 */
public boolean onscreen; // ベッティング画面がオンの場合にtrue

private Image[] bottom = new Image[2], top = new Image[2]; // 背景線
private SharedVariables shared;
private StrokeLabel betlabel; // ベットテキスト
private StrokeLabel mintext, maxtext, minlabel, maxlabel; // 最小・最大ベットの表示
private Image minback, maxback; // テキストの背景
private StrokeLabel bettoolow; // ベット不足の警告

public static final int buttony = 60; // ボタンのY座標


/**
 * Layout is relative to the first chip's size, so every later position depends on the chips being
 * built first.
 */
public GameChips(SharedVariables sharedin) {
	this.shared = sharedin;
	
	int startx, chipgap, x; // 位置座標
	int chipactual; // チップの値
	
	startx = shared.width / 2; // 画面の中心
	chipgap = 0;
	
	// Chip n gets value 10, 50, 100, 500 or 1000; its atlas region name is "chip" followed by that
	// value.
	for(int n=0; n < 5; n++) {			
		switch(n) {
			case 0: chipactual = 10; break; 
			case 1: chipactual = 50; break; 
			case 2: chipactual = 100; break;
			case 3: chipactual = 500; break;
			case 4: chipactual = 1000; break; 
			default: chipactual = 0;
		}
		
		chips[n] = new Chip(chipactual, shared.file.tableatlas.findRegion("chip" + chipactual), shared.file.buttonfontatlas, 
			shared.file.tableatlas.findRegion("white"), shared.chipgroup, shared.cursor);

		chips[n].button.setVisible(false);
		
		// Runs once, after chip 0 exists. With width 800 and a chip width of 80, chipgap is 120
		// and startx becomes 400 - 240 - 40 = 120.
		if(chipgap == 0) {
			chipgap = (int)(chips[0].button.getWidth() * 1.5f);
			startx = startx - chipgap * 2;
			startx = startx - chips[0].button.getWidth() / 2;
			
			// 最初のチップの幅が分かった時点でリセットボタンを作成し、チップ列の左側に配置する
			reset = new TouchImage(shared.file.tableatlas.findRegion("betreset"), 
				shared.file.tableatlas.findRegion("white"), shared.chipgroup, shared.cursor);	
			// Reset sits one gap left of chip 0, centred on a chip-sized slot: with startx 120 and
			// chipgap 120 its slot starts at 0.
			reset.setX(startx - chipgap + (chips[0].button.getWidth() - reset.getWidth()) / 2);
			reset.setY((chips[0].button.getHeight() - reset.getHeight()) / 2 + buttony);
			reset.setVisible(false);
		}

		// Chips land at 120, 240, 360, 480 and 600 in the example, so chip 2 spans 360 to 440 and
		// is centred on 400.
		x = chipgap * n + startx; // チップのX座標
		
		chips[n].button.setX(x);
		chips[n].button.setY(buttony);
	}

	ok = new TouchImage(shared.file.tableatlas.findRegion("betok"), 
		shared.file.tableatlas.findRegion("white"), shared.chipgroup, shared.cursor);	
	// OK takes the slot one gap right of chip 4, at 120 + 600 = 720 in the example, centred the
	// same way as reset.
	ok.setX(startx + chipgap * 5 + (chips[0].button.getWidth() - ok.getWidth()) / 2);
	ok.setY((chips[0].button.getHeight() - ok.getHeight()) / 2 + buttony);
	ok.setVisible(false);
	
	//背景を暗くする
	background = new Image(shared.file.tableatlas.findRegion("white"));
	background.setVisible(false);
	shared.chipgroup.addActor(background);
	// The dark band is 2.25 chip heights tall and starts a quarter chip height below the chips,
	// leaving a full chip height above them for the bet label.
	background.setHeight((int)(chips[0].button.getHeight() * 2.25f));
	background.setWidth(shared.width);
	background.setX(0);
	background.setY((int)(chips[0].button.getY() - chips[0].button.getHeight() * .25f));
	background.setColor(0f, 0f, 0f, .75f);

	betlabel = new StrokeLabel("0", shared.file.buttonfontatlas, shared.chipgroup);
	betlabel.setAdjustX(-0.02f);
	betlabel.setAdjustY(-0.02f);
	betlabel.setX((int)(shared.width / 2 - betlabel.getWidth() / 2.0f));
	betlabel.setY((int)(chips[0].button.getY() + chips[0].button.getHeight() * 1.25f));
	betlabel.setColor(250 / 255f, 250 / 255f, 250 / 255f, 1);
	betlabel.setStrokeColor(20 / 255f, 20 / 255f, 20 / 255f, 1);
	betlabel.setVisible(false);		
	
	chipbackleft = new Image(shared.file.tableatlas.findRegion("backchip"));
	chipbackleft.setVisible(false);	
	chipbackleft.setX((int)(shared.width / 2 - chipbackleft.getWidth()));
	chipbackleft.setY((int)(chips[0].button.getY() - (chipbackleft.getHeight() - chips[0].button.getHeight()) / 2.0f));
	shared.chipgroup.addActor(chipbackleft);	

	chipbackright = new Image(shared.file.tableatlas.findRegion("backchip"));
	chipbackright.setOrigin(chipbackright.getWidth() / 2.0f, chipbackright.getHeight() / 2.0f);
	// Mirrored horizontally about its own centre so the two halves of the chip backdrop meet at
	// screen centre.
	chipbackright.setScale(-1, 1f);
	chipbackright.setVisible(false);
	chipbackright.setX(shared.width / 2);
	chipbackright.setY((int)(chips[0].button.getY() - (chipbackright.getHeight() - chips[0].button.getHeight()) / 2.0f));
	shared.chipgroup.addActor(chipbackright);	

	background.setZIndex(0);
	chipbackleft.setZIndex(5);
	chipbackright.setZIndex(5);
	for(int n = 0; n < 5; n++) chips[n].button.setZIndex(50 + n); // チップを背景より上に重ねる

	reset.setZIndex(150); //チップの上に重ねる
	ok.setZIndex(150);
	betlabel.setZIndex(150);
	
	bottom[0] = new Image(shared.file.tableatlas.findRegion("line"));
	bottom[0].setWidth(shared.width / 2);
	bottom[0].setX(0);
	// The bottom lines hang just under the band and the top lines sit on its upper edge; each
	// right half is mirrored like chipbackright.
	bottom[0].setY((int)(background.getY() - bottom[0].getHeight()));
	bottom[0].setVisible(false);
	shared.chipgroup.addActor(bottom[0]);	

	bottom[1] = new Image(shared.file.tableatlas.findRegion("line"));
	bottom[1].setWidth(shared.width / 2);	
	bottom[1].setOrigin(bottom[1].getWidth() / 2.0f, bottom[1].getHeight() / 2.0f);
	bottom[1].setX(shared.width / 2);
	bottom[1].setScale(-1, 1f);
	bottom[1].setY((int)(background.getY() - bottom[1].getHeight()));
	bottom[1].setVisible(false);
	shared.chipgroup.addActor(bottom[1]);
	
	top[0] = new Image(shared.file.tableatlas.findRegion("line"));
	top[0].setWidth(shared.width / 2);
	top[0].setX(0);
	top[0].setY((int)(background.getY() + background.getHeight()));
	top[0].setVisible(false);
	shared.chipgroup.addActor(top[0]);
	
	top[1] = new Image(shared.file.tableatlas.findRegion("line"));
	top[1].setWidth(shared.width / 2);
	top[1].setOrigin(top[1].getWidth() / 2.0f, top[1].getHeight() / 2.0f);
	top[1].setX(shared.width / 2);
	top[1].setScale(-1, 1f);
	top[1].setY((int)(background.getY() + background.getHeight()));
	top[1].setVisible(false);
	shared.chipgroup.addActor(top[1]);
	
	minback = new Image(shared.file.tableatlas.findRegion("minmax"));
	minback.setVisible(false);	
	minback.setZIndex(5);
	minback.setX((int)(shared.width * .03f)); //画面幅の3%
	minback.setY(betlabel.getY() + betlabel.getHeight() - minback.getHeight());
	shared.chipgroup.addActor(minback);

	maxback = new Image(shared.file.tableatlas.findRegion("minmax"));
	maxback.setVisible(false);	
	maxback.setZIndex(5);
	// Right-aligned with a 3% margin so the max box mirrors the min box.
	maxback.setX((int)(shared.width * .97f) - maxback.getWidth()); // 右端から画面幅の3%の余白を空ける
	maxback.setY(betlabel.getY() + betlabel.getHeight() - minback.getHeight());
	shared.chipgroup.addActor(maxback);
	
	mintext = new StrokeLabel("Min", shared.file.smallfontatlas, shared.chipgroup);
	mintext.setAdjustX(-0.045f);
	mintext.setX(minback.getX() + minback.getWidth() * .05f);
	mintext.setY(minback.getY() + (minback.getHeight() - mintext.getHeight()) / 2);
	mintext.setColor(254 / 255f, 245 / 255f, 126 / 255f, 1);
	mintext.setStrokeColor(0 / 255f, 1 / 255f, 3 / 255f, 1);
	mintext.setVisible(false);
	mintext.setZIndex(50);

	maxtext = new StrokeLabel("Max", shared.file.smallfontatlas, shared.chipgroup);
	maxtext.setAdjustX(-0.045f);	
	maxtext.setX(maxback.getX() + maxback.getWidth() * .05f);
	maxtext.setY(maxback.getY() + (maxback.getHeight() - maxtext.getHeight()) / 2);
	maxtext.setColor(254 / 255f, 245 / 255f, 126 / 255f, 1);
	maxtext.setStrokeColor(0 / 255f, 1 / 255f, 3 / 255f, 1);
	maxtext.setVisible(false);
	maxtext.setZIndex(50);	

	bettoolow = new StrokeLabel(shared.lang.bettoolow, shared.file.buttonfontatlas, shared.chipgroup);
	bettoolow.setZIndex(200);
	bettoolow.setVisible(false);
	bettoolow.setColor(240 / 255f, 240 / 255f, 240 / 255f, 1);
	bettoolow.setStrokeColor(2 / 255f, 2 / 255f, 2 / 255f, 1);
	bettoolow.setX((int)(shared.width / 2 - bettoolow.getWidth() / 2.0f));
	// Parked three label heights below the group's origin so it is out of view until the
	// bet-too-low animation runs.
	bettoolow.setY(-3 * bettoolow.getHeight());
	
	onscreen = false;
}

// テーブルの最小・最大ベットが決まった後に呼び出し、その値のラベルを作成する
public void setMinMax() {
	// Built from shared.table, so this cannot run until the table's limits are set; setVis skips
	// these labels while they are still null.
	minlabel = new StrokeLabel(shared.table.minbet + "", shared.file.smallfontatlas, shared.chipgroup);
	minlabel.setX(minback.getX() + minback.getWidth() * .95f - minlabel.getWidth()); //右揃え
	minlabel.setY(maxback.getY() + (maxback.getHeight() - minlabel.getHeight()) / 2);
	minlabel.setColor(255 / 255f, 200 / 255f, 161 / 255f, 1);
	minlabel.setStrokeColor(0 / 255f, 1 / 255f, 3 / 255f, 1);
	minlabel.setVisible(false);
	minlabel.setZIndex(50);
	
	maxlabel = new StrokeLabel(shared.table.maxbet + "", shared.file.smallfontatlas, shared.chipgroup);	
	maxlabel.setX(maxback.getX() + maxback.getWidth() * .95f - maxlabel.getWidth()); //右揃え
	maxlabel.setY(maxback.getY() + (maxback.getHeight() - maxlabel.getHeight()) / 2);	
	maxlabel.setColor(255 / 255f, 200 / 255f, 161 / 255f, 1);
	maxlabel.setStrokeColor(0 / 255f, 1 / 255f, 3 / 255f, 1);
	maxlabel.setVisible(false);
	maxlabel.setZIndex(50);			
}

public void slideOn(float del) { // チップ画像を上にスライドさせます。delは遅延を意味します.

	// Only hand 2's bet is reset here.
	shared.hands.hand[2].bet = 0; // ベットを0にリセットしてラベルを更新する
	updateBetLabel();
	drawchips(); // 選択できるチップを更新する
	
	shared.chipgroup.clearActions();

	// Jumps the group down by the top line's upper edge so the whole strip starts just below the
	// screen, then slides up to a quarter card height with an overshoot.
	shared.chipgroup.setY(-(top[0].getY() + top[0].getHeight()));
	
	// The sound plays after the delay, when the slide actually begins.
	shared.chipgroup.addAction(Actions.sequence(Actions.delay(del),
		Actions.run(new Runnable() { @Override public void run() { shared.file.playSound("chipslide"); }} ),
		Actions.moveTo(0, shared.cardheight / 4, 0.60f, Interpolation.swingOut)));

	onscreen = true;
	
	if(shared.gametype != 3) shared.score.setVisible(true);
	else shared.multiscore.setVisible(true);
}

public void slideOut(float del) { // チップ画像をスライドさせます。

	bettoolow.setVisible(false); // ベット不足の警告を隠す
	
	// Moves the group back to the same off-screen Y that slideOn starts from.
	shared.chipgroup.addAction(Actions.sequence(Actions.delay(del),
		Actions.moveTo(0, -(top[0].getY() + top[0].getHeight()), 0.5f, Interpolation.pow2In)));	

	onscreen = false;

	shared.buttons.setVisible(true); // ゲームボタンを表示する
	// Action buttons start one screen width to the right and slide in 0.6 seconds after the chips
	// begin leaving.
	shared.buttongroup.setX(shared.width);
	
	shared.buttongroup.addAction(Actions.sequence(Actions.delay(del + .6f),
		Actions.moveTo(0, 0, 1f, Interpolation.swingOut)));
	shared.file.playSound("buttonslide");			

	if(shared.gametype != 3) shared.score.setVisible(false);
	else shared.multiscore.setVisible(false);
}

/**
 * Polled for touches. Several chips can register in one call, and each adds its value in turn.
 */
public void check() {
	for(int n=0; n < 5; n++) {
		if(chips[n].button.touched() == true) {
			shared.file.playSound("chips");
			
			switch(shared.gametype) {
				case 1:
				case 3:
					shared.hands.hand[2].bet += chips[n].value; //チップ値をハンドのベットに追加
					chipbet = shared.hands.hand[2].bet; //グローバルチップベットを設定
					break;
					
				case 2: // 3つのハンドに同じ額をベットする
					// Game type 2 bets the same amount on hands 1 to 3, so one chip tap adds its
					// value three times to the total stake.
					for(int x=1; x < 4; x++) shared.hands.hand[x].bet += chips[n].value;
	
					chipbet = shared.hands.hand[1].bet; // 1ハンド分のベットを設定する
					break;				
			}
			
			updateBetLabel();
		}	
	}

	//チップをリセット
	if(reset.touched() == true) {
		shared.file.playSound("reset");
	
		switch(shared.gametype) {
			case 1:
			case 3:
				shared.hands.hand[2].bet = 0; 
				break;				
				
			case 2: 
				for(int n = 1; n < 4; n++) shared.hands.hand[n].bet = 0;
				break;
		}
		
		chipbet = 0;
		updateBetLabel();
	}

	//ベットを確定する
	if(ok.touched() == true) {
		// The minimum is tested against hand 2's bet, which in game type 2 holds the same per-hand
		// value as hands 1 and 3.
		if(shared.hands.hand[2].bet < shared.table.minbet) { // ベットがテーブルの最小値を下回っている場合
			shared.file.playSound("reset");			
			
			// The warning animation starts only when it has no running actions, so repeated taps
			// while it plays don't restart it.
			if(bettoolow.getActions() == 0) {
				bettoolow.setVisible(true);
				bettoolow.setZIndex(500);
				bettoolow.setColor(240 / 255f, 240 / 255f, 240 / 255f, 1);
				bettoolow.setStrokeColor(2 / 255f, 2 / 255f, 2 / 255f, 1);		
				bettoolow.setY(-3 * bettoolow.getHeight());
				
				// Passes a horizontally centred x and 95% of the screen height, starting from the
				// parked position set just above.
				bettoolow.moveFadeScale((int)((shared.width - bettoolow.getWidth()) / 2.0f), (int)(shared.height * .95f), 3.5f, 1.0f, 0.65f);
			}
		}
		else {		
			shared.file.playSound("ok");

			// The stake is taken from wallet[1] in type 3, three times the per-hand bet from
			// totalmoney in type 2, and the single bet from totalmoney otherwise.
			if(shared.gametype == 3) shared.wallet[1] -= shared.hands.hand[2].bet;
			else if(shared.gametype == 2) shared.totalmoney -= shared.hands.hand[2].bet * 3;
			else shared.totalmoney -= shared.hands.hand[2].bet;
			
			chipbet = 0;
			shared.table.betplaced = true; //ベットが置かれたことを通知する

			slideOut(0f);
		}
	}
	
	
	
}

public void updateBetLabel() {
	// Type 2 shows the per-hand amount with " x 3"; the label is re-centred below because its
	// width changes with the text.
	if(shared.gametype == 2) betlabel.setText("" + shared.hands.hand[2].bet  + " x 3", shared.file.largefontatlas, shared.chipgroup);
	else betlabel.setText("" + shared.hands.hand[2].bet, shared.file.largefontatlas, shared.chipgroup);
	
	betlabel.setX((int)(shared.width / 2 - betlabel.getWidth() / 2.0f));
	betlabel.setY((int)(top[0].getY() - betlabel.getHeight() * 1.1f));
	betlabel.setColor(255 / 255f, 244 / 255f, 74 / 255f, 1);
	betlabel.setStrokeColor(0 / 255f, 0 / 255f, 0 / 255f, 1);
	betlabel.setZIndex(150);
	
	if(shared.gametype != 3) shared.score.update();
	else shared.multiscore.update();
	
	shared.hands.hand[2].setScoreLabelText("" + shared.hands.hand[2].bet);

	// Hands 1 and 3 show their own bets in type 2 but the table's bets entries in type 3; type 1
	// updates only hand 2.
	switch(shared.gametype) {
		case 2:
			shared.hands.hand[1].setScoreLabelText("" + shared.hands.hand[1].bet);
			shared.hands.hand[3].setScoreLabelText("" + shared.hands.hand[3].bet);
			break;

		case 3:
			shared.hands.hand[1].setScoreLabelText("" + shared.table.bets[1]);
			shared.hands.hand[3].setScoreLabelText("" + shared.table.bets[3]);
			break;
	}
			
	bettoolow.setZIndex(500);
}

// 所持金と最大ベットに応じて、各チップを選択できるかどうかを切り替える
public void drawchips() { 
	// The first test disables a chip that would overspend or any chip once the bet is placed. The
	// second disables chips that would pass the table maximum. Otherwise the chip is raised and
	// enabled.
	for(int n = 0; n < 5; n++) { 

		//お金が足りない、またはベット済み
		if(shared.gametype == 1 && (shared.hands.hand[2].bet + chips[n].value > shared.totalmoney) || 
			shared.gametype == 2 && (shared.hands.hand[2].bet * 3 + chips[n].value * 3> shared.totalmoney) || 
			shared.gametype == 3 && (shared.hands.hand[2].bet + chips[n].value > shared.wallet[1]) ||
			shared.table.betplaced == true) { 
			
			if(chips[n].button.showingdown == false) chips[n].button.showDownPop();
			chips[n].button.dotouch = false;
		}
		// お金はあるが、最大ベットを超える
		else if(shared.gametype != 3 && (shared.hands.hand[2].bet + chips[n].value > shared.table.maxbet) || 
				shared.gametype == 3 && (shared.hands.hand[2].bet + chips[n].value > shared.table.maxbet)) {
			if(chips[n].button.showingdown == false) chips[n].button.showDownPop();
			chips[n].button.dotouch = false;
		}
		else { // 別のチップを追加するのに十分なお金があり、最大ベットを超えない
			if(chips[n].button.showingdown == true) chips[n].button.showUpPop(); // 既にダウンしていたら、ボタンを持ち上げる.
			chips[n].button.dotouch = true;						
		}
	}
}

public void setVisible(boolean tf) {
	setVis(tf);
	
	// Hiding only clears the flag; showing slides the strip on unless it is already marked on
	// screen.
	if(tf == false) onscreen = false;
	else if(onscreen == false) slideOn(0f); // まだそこにいない場合はベッティングスライダーを表示します。	
}

public void setVis(boolean tf) {
	for(int n=0; n < 5; n++) 	chips[n].button.setVisible(tf);
	
	background.setVisible(tf);
	bottom[0].setVisible(tf); 
	top[0].setVisible(tf);
	bottom[1].setVisible(tf); 
	top[1].setVisible(tf);	
	reset.setVisible(tf);
	ok.setVisible(tf);
	betlabel.setVisible(tf);	
	chipbackleft.setVisible(tf);
	chipbackright.setVisible(tf);
	if(minlabel != null) minlabel.setVisible(tf);
	if(maxlabel != null) maxlabel.setVisible(tf);
	mintext.setVisible(tf);
	maxtext.setVisible(tf);	
	minback.setVisible(tf);
	maxback.setVisible(tf);
	
	bettoolow.setVisible(tf);
	// Re-parks the warning below view each time visibility is toggled.
	bettoolow.setY(-3 * bettoolow.getHeight());
}

};
