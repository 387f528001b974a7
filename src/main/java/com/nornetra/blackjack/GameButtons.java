/*
 * Builds the five in-play action buttons (deal, hit, stand, double down, split) in the shared
 * button group, each hidden, untouchable and on one fixed row at first. Deal is centred on the
 * screen, and the other four are placed at whole multiples of a gap measured from deal's left
 * edge. The gap grows with the deal button's width and is widened for some lang.standard values.
 * setAllLow forces every button into its down state and disables touch, and setVisible shows or
 * hides all five together.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.Color;

/**
この場合、ゲームボタンは"Deal"、"Hit"、"Stand"、"Double Down"および"Split"ボタンのことを指す。
*/
public class GameButtons {
/**
 * Shared state that supplies the screen width, texture atlases, language strings, button group and
 * cursor for every button built here.
 */
SharedVariables var;
private Color fontcolor, shadecolor;
public GameButton deal, hit, stand, doubledown, split;
/**
 * Same value as GameChips.buttony, so the action buttons share a row with the betting chips.
 */
public static final int buttony = 60; // ボタンのY座標

public GameButtons(SharedVariables sharedin) {
	this.var = sharedin;
	int centerx = var.width / 2; // 画面の中心
	int DealX = centerx; // Dealボタンの基準X座標
	int hitgap; // ボタン間の間隔
	
	// One text colour and one stroke colour are reused for all five buttons.
	fontcolor = new Color(1, 244 / 255f, 74 / 255f, 1);
	shadecolor = new Color(20 / 255f, 20 / 255f, 20 / 255f, 1);
	
	deal = new GameButton(var.file.tableatlas.findRegion("deal"), var.lang.deal,
		var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"),
		var.buttongroup, var.cursor);
	deal.setZIndex(5);
	deal.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
	deal.setStrokeColor(shadecolor.r, shadecolor.g, shadecolor.b, shadecolor.a);
	deal.setVisible(false);
	deal.setX(DealX - deal.getWidth() / 2);
	deal.setY(buttony);
	deal.showDownPop();
	// Every button starts untouchable; this class never sets dotouch back to true.
	deal.dotouch = false;
	
	// DealX now holds deal's left edge, and every other X is an offset from it. With width 800 and
	// a deal width of 100, centerx is 400 and DealX becomes 350.
	DealX = DealX - deal.getWidth() / 2;
	
	// Default spacing between left edges. A 100-wide deal gives hitgap 150, so hit starts at 500
	// and stand at 650, leaving 50 pixels of clear space between neighbours.
	hitgap = (int)(deal.getWidth() * 1.5f);	
	
	//言語によっては、ギャップを広げる必要がある
	if(var.lang.standard == 1 || var.lang.standard == 2 ||
		var.lang.standard == 5 || var.lang.standard == 8 ||
		var.lang.standard == 10 || var.lang.standard == 12 ||
		var.lang.standard == 13) hitgap = (int)(deal.getWidth() * 1.85f);
	
	// These checks run in sequence over disjoint standard values, so at most one widened
	// multiplier replaces the 1.5 default.
	if(var.lang.standard == 11) hitgap = (int)(deal.getWidth() * 2.1f);
	
	if(var.lang.standard == 14) hitgap = (int)(deal.getWidth() * 2.15f);
	
	if(var.lang.standard == 3 || var.lang.standard == 9) hitgap = (int)(deal.getWidth() * 2.25f);
	
	hit = new GameButton(var.file.tableatlas.findRegion("hit"), var.lang.hit,
		var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"),
		var.buttongroup, var.cursor);	
	hit.setZIndex(5);
	hit.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
	hit.setStrokeColor(shadecolor.r, shadecolor.g, shadecolor.b, shadecolor.a);
	hit.setVisible(false);
	hit.setX(DealX + hitgap);
	hit.setY(buttony);
	hit.showDownNoPop();
	hit.dotouch = false;
	
	stand = new GameButton(var.file.tableatlas.findRegion("stand"), var.lang.stand,
		var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"),
		var.buttongroup, var.cursor);	
	stand.setZIndex(5);
	stand.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
	stand.setStrokeColor(shadecolor.r, shadecolor.g, shadecolor.b, shadecolor.a);
	stand.setVisible(false);
	stand.setX(DealX + hitgap * 2);
	stand.setY(buttony);
	stand.showDownNoPop();
	stand.dotouch = false;

	doubledown = new GameButton(var.file.tableatlas.findRegion("double"), var.lang.doubledown,
		var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"),
		var.buttongroup, var.cursor);	
	doubledown.setZIndex(5);
	doubledown.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
	doubledown.setStrokeColor(shadecolor.r, shadecolor.g, shadecolor.b, shadecolor.a);
	doubledown.setVisible(false);
	// The left side mirrors the right side. With DealX 350 and hitgap 150, doubledown sits at 200
	// and split at 50, so from left to right the order is split, double down, deal, hit, stand.
	doubledown.setX(DealX - hitgap);
	doubledown.setY(buttony);
	doubledown.showDownNoPop();
	doubledown.dotouch = false;
	
	split = new GameButton(var.file.tableatlas.findRegion("split"), var.lang.split,
		var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"),
		var.buttongroup, var.cursor);	
	split.setZIndex(5);
	split.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
	split.setStrokeColor(shadecolor.r, shadecolor.g, shadecolor.b, shadecolor.a);
	split.setVisible(false);
	split.setX(DealX - hitgap * 2);
	split.setY(buttony);
	split.showDownNoPop();
	split.dotouch = false;
}

/**
すべてのボタンを押下状態にし、タッチできないようにする。
*/
public void setAllLow() {
	// showDownPop is called only for buttons that are not already down, so a button already in its
	// down state is left alone.
	if(deal.showingdown == false) deal.showDownPop();
	deal.dotouch = false;
	
	if(hit.showingdown == false) hit.showDownPop();
	hit.dotouch = false;

	if(stand.showingdown == false) stand.showDownPop();
	stand.dotouch = false;

	if(doubledown.showingdown == false) doubledown.showDownPop();
	doubledown.dotouch = false;

	if(split.showingdown == false) split.showDownPop();
	split.dotouch = false;

}

/**
 * Toggles only the five buttons' visibility; their position, pressed state and touch flag are
 * untouched.
 */
public void setVisible(boolean tf) {
	deal.setVisible(tf);
	hit.setVisible(tf);
	stand.setVisible(tf);
	doubledown.setVisible(tf);
	split.setVisible(tf);
}

};
