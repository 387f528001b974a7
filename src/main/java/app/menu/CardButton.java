/*
 * Builds a tappable menu button from a face image, a letter row label and a transparent hit image,
 * all in one group, and reports taps through checkTap, which the caller polls. Touch events on the
 * hit image set the pressed and released flags. When no touch tap is pending, checkTap asks the
 * shared Cursor instead. On either path the colours dim and the group shrinks around the hit area
 * while the button is pressed or hovered, and both are restored on release. The button starts
 * hidden until setVisible(true), and setFaceX, setFaceY and setZOrder keep the three pieces
 * aligned and stacked.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardButton 
{
	/**
	 * Set on touch down and cleared by checkTap; a tap counts only once both this and released are
	 * true.
	 */
	public boolean pressed = false;
	public boolean released = false;
	public Image faceImage;
	public Image hitImage;
	public float normalR, normalG, normalB, normalA;
	public float highlightR, highlightG, highlightB, highlightA;
	public boolean colorEnabled = true;
	public boolean scaleEnabled = true;
	public boolean inputEnabled = true;
	public LetterRow label;
	private Group group = new Group();
	public int yOffset;
	private Cursor controller;
	private float scaleX, scaleY, dimFactor;
	/**
	 * Tracks whether the dimmed, scaled look is applied, so cursor hover applies it once and
	 * leaving the button clears it only when needed.
	 */
	private boolean highlighted;
	
	public CardButton(TextureRegion texture, String labelText, TextureAtlas font, TextureRegion hitAreaTex, Group parentGroup, Cursor cursor) 
	{
		parentGroup.addActor(group);

		faceImage = new Image(texture);
		faceImage.setVisible(false);
		group.addActor(faceImage);

		label = new LetterRow(labelText, font, group);
		label.setLettersVisible(false);

		hitImage = new Image(hitAreaTex);
		hitImage.setVisible(false);
		hitImage.setWidth(faceImage.getWidth());
		hitImage.setHeight(faceImage.getHeight());
		// Alpha zero keeps the hit image see-through while it sits on top of the face and label,
		// which are added before it, and takes their input.
		hitImage.setColor(0f, 0f, 0f, 0f);
		group.addActor(hitImage);

		addTouchListener();

		yOffset = 0;
		// By default, highlighting shrinks the button to 95% and multiplies its colours by 0.8;
		// setScale and setDimFactor override both.
		setScale(0.95f, 0.95f);
		setDimFactor(0.8f);
		this.controller = cursor;
		this.highlighted = false;
	}

	// Handles input coming from the cursor instead of touch events
	private boolean handleInteraction() 
	{
		// Cursor input is ignored unless the controller is armed.
		if (controller == null || !controller.armed) 
			return false;

		if (!controller.overlaps(hitImage)) 
		{
			// Leaving the hit area restores the button only if it is highlighted and shown; in
			// every case no tap is reported.
			if (!(highlighted && hitImage.isVisible())) 
				return false;
			
			clearHighlight();
			return false;
		}

		if (controller.triggered) 
		{
			// A trigger over the button is consumed here: both cursor flags are cleared so later
			// checks see it disarmed, and exactly one tap is reported.
			clearHighlight();
			controller.triggered = false;
			controller.armed = false;
			return true;
		}

		if (!highlighted) 
			applyHighlight();
		
		return false;
	}

	private void applyHighlight() 
	{
		if (colorEnabled) 
		{
			// With dimFactor 0.8 the face becomes (0.8, 0.8, 0.8, 1) and a white letter colour
			// becomes 0.8 grey, with alphas unchanged; clearHighlight restores the stored normal
			// and highlight colours, so set those before showing the button.
			faceImage.setColor(dimFactor, dimFactor, dimFactor, 1f);
			label.setLetterColor(normalR * dimFactor, normalG * dimFactor, normalB * dimFactor, normalA);
			label.setShadowColor(highlightR * dimFactor, highlightG * dimFactor, highlightB * dimFactor, highlightA);
		}
		
		if (scaleEnabled) 
		{
			// The origin is the hit image centre so the button shrinks in place; a 200 by 80 hit
			// image at (50, 10) scales about (150, 50).
			group.setOrigin(hitImage.getX() + hitImage.getWidth() / 2f, hitImage.getY() + hitImage.getHeight() / 2f);
			group.setScale(scaleX, scaleY);
		}
		
		highlighted = true;
	}

	private void clearHighlight() 
	{
		if (colorEnabled) 
		{
			faceImage.setColor(1f, 1f, 1f, 1f);
			label.setLetterColor(normalR, normalG, normalB, normalA);
			label.setShadowColor(highlightR, highlightG, highlightB, highlightA);
		}
		if (scaleEnabled) 
		{
			group.setOrigin(hitImage.getX() + hitImage.getWidth() / 2f, hitImage.getY() + hitImage.getHeight() / 2f);
			group.setScale(1f, 1f);
		}
		highlighted = false;
	}

	public void addTouchListener() 
	{
		hitImage.addListener(new InputListener() 
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				// A press highlights the button unless an earlier release is still waiting to be
				// consumed by checkTap.
				if (inputEnabled) 
				{
					pressed = true;
					if (!released) 
					{
						applyHighlight();
					}
				} 
				else 
				{
					// While input is disabled any partial press is discarded, so no stale tap
					// appears after input is enabled again.
					pressed = false;
					released = false;
				}
				// Returning true claims the touch so touchUp is delivered for it.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				if (inputEnabled) 
				{
					// A release after a press marks a complete tap for checkTap and restores the
					// normal look.
					released = true;
					if (pressed) 
					{
						clearHighlight();
					}
				} 
				else 
				{
					released = false;
					pressed = false;
				}
			}
		});
	}

	public int getFaceHeight() 
	{
		return (int) faceImage.getHeight();
	}

	public int getFaceWidth() 
	{
		return (int) faceImage.getWidth();
	}

	public int getFaceY() 
	{
		return (int) faceImage.getY();
	}

	public void setNormalColor(float r, float g, float b, float a) 
	{
		normalR = r;
		normalG = g;
		normalB = b;
		normalA = a;
		label.setLetterColor(r, g, b, a);
	}

	public void setDimFactor(float f) 
	{
		dimFactor = f;
	}

	public void setScale(float sx, float sy) 
	{
		scaleX = sx;
		scaleY = sy;
	}

	public void setHighlightColor(float r, float g, float b, float a) 
	{
		highlightR = r;
		highlightG = g;
		highlightB = b;
		highlightA = a;
		label.setShadowColor(r, g, b, a);
	}

	public void setVisible(boolean visible) 
	{
		faceImage.setVisible(visible);
		label.setLettersVisible(visible);
		hitImage.setVisible(visible);
	}

	public void setFaceX(int x) 
	{
		faceImage.setX(x);
		// Centres the label across the face: with x 50, face width 200 and label width 120 the
		// label starts at 90.
		label.layoutX(x + (faceImage.getWidth() - label.getTotalWidth()) / 2f);
		hitImage.setX(x);
	}

	public void setFaceY(int y) 
	{
		faceImage.setY(y);
		// Centred vertically the same way, then lowered by yOffset pixels.
		label.layoutY(y + (faceImage.getHeight() - label.getMaxHeight()) / 2f - yOffset);
		hitImage.setY(y);
	}

	public void setZOrder(int z) 
	{
		faceImage.setZIndex(z);
		label.setBaseZIndex(z + 1);
		// The hit image goes above the label's range, three slots per character past z + 1; for z
		// 0 and a four-letter label it lands at 14.
		hitImage.setZIndex(z + 1 + label.getText().length() * 3 + 1);
	}

	public boolean checkTap() 
	{
		// A completed touch tap takes priority and is consumed here, so each tap is reported once.
		if (pressed && released) 
		{
			pressed = false;
			released = false;
			return true;
		}

		// The cursor is checked only while the hit image is shown.
		if (hitImage.isVisible()) 
		{
			return handleInteraction();
		}

		return false;
	}
}
