/*
 * Holds one purchase offer: its price text, gold text and amount, sku and bonus percentage. The
 * caller assigns the back image and the four widgets after construction, and must do so before
 * touched or setVisible is called.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BuyItem {
	public String	price;
	public String	goldstring;
	public int		gold;
	public String	sku;
	public String			percentage;
	public Image			back;
	public StrokeLabel		buyprice;
	public StrokeLabel		buygetgold;
	public TouchImage		buygoldimage;
	public StrokeLabel		extra;

	public BuyItem(String price, String gold, int goldamount, String sku, String percent) {
		this.price = price;
		this.goldstring = gold;
		this.gold = goldamount;
		this.sku = sku;
		percentage = percent;
	}

	public boolean touched() {
		// The || stops at the first widget that reports a tap, so the widgets after it are not
		// polled on that call.
		return buyprice.touched() || buygetgold.touched() || buygoldimage.touched();
	}

	public void setVisible(boolean vis) {
		back.setVisible(vis);
		buyprice.clearActions();
		buyprice.setVisible(vis);
		if (!vis)
			buyprice.setScale(1f, 1f);
		buygetgold.clearActions();
		buygetgold.setVisible(vis);
		if (!vis)
			buygetgold.setScale(1f, 1f);
		buygoldimage.clearActions();
		buygoldimage.setVisible(vis);
		if (!vis)
			buygoldimage.setScale(1f, 1f);
		extra.clearActions();
		extra.setVisible(vis);
		// A percentage text shorter than two characters, such as "" or "5", keeps the extra label
		// hidden even when vis is true.
		if (percentage.length() < 2)
			extra.setVisible(false);
		if (!vis)
			extra.setScale(1f, 1f);
	}
}
