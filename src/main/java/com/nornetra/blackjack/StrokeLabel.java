/*
 * Draws a text string from a bitmap-font atlas as one fill image per character, with a matching
 * outline image behind each. Both sets are added to the caller's group and laid out side by side
 * by setX()/setY(), using stored widths, a font scale and a kerf gap. The per-character arrays
 * hold entries from index 0 up to the first null, and nearly every loop stops there. Pressing is
 * handled in one of two ways. A transparent overlay image made by setUpTouch() records down/up
 * flags that touched() consumes. Otherwise a GameCursor is polled in checkCursor(). Both paths
 * switch the letters between a pressed look (dimmed, shrunk) and the normal look.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StrokeLabel
{

  /**
   * Fill images, one per character. A null entry marks the end of the text.
   */
  public Image actor [] = new Image[maxchars];
  private TextureRegion region [] = new TextureRegion[maxchars];
  /**
   * Outline images, parallel to actor; each is non-null exactly when the fill at the same index
   * is.
   */
  private Image sactor [] = new Image[maxchars];
  private TextureRegion sregion [] = new TextureRegion[maxchars];

  private float lx [] = new float [maxchars];
  private float ly [] = new float [maxchars];
  /**
   * Unscaled width and height of each fill glyph, recorded in setText(). Layout and size queries
   * multiply them by the font scale.
   */
  private float lw [] = new float [maxchars];
  private float lh [] = new float [maxchars];

  private String text;
  private float x, y;
  private float kerf;

  /**
   * Last fill colour and last outline colour, kept so showUp() and fadeIn() can restore them after
   * the pressed dimming or a fade.
   */
  public float a, r, b, g;
  public float sa, sr, sb, sg;
  /**
   * True while the pressed look is applied, so it is not reapplied or restored twice.
   */
  private boolean showingdown;


  private Image touch;
  private GameCursor cursor;
  /**
   * Set by the overlay's listener; touched() reports a press only when both are set, then clears
   * them.
   */
  private boolean touchd, touchu;

  private boolean doscaleeffect, docoloreffect;
  /**
   * Pressed-look settings: the scale for the scale effect and the factor applied to RGB for the
   * colour effect.
   */
  private float scalex, scaley, colorfx;

  /**
   * Extra pixel offsets added only to the outline layer in setX()/setY().
   */
  public int adjustx, adjusty;

  private float fontscalex, fontscaley;

  public static final int maxchars = 112;

  /**
   * Kerf and font scale must be set before setText(), because it ends by laying the letters out
   * with setX()/setY(), which read them.
   */
  public StrokeLabel(String text, TextureAtlas font, Group group)
  {
      this.text = text;

      x = 0;
      y = 0;
      kerf = 0.0f;
      fontscalex = 1.0f;
      fontscaley = 1.0f;

      for (int i=0; i<actor.length; i++)
      {
	lx[i] = 0;
	ly[i] = 0;
      }

      setText(text, font, group);

      setEffectScale(0.95f, 0.95f);
      setColorEffect(0.7f);
      showingdown = false;
      cursor = null;

      adjustx = 0;
      adjusty = 0;
  }

  /**
   * Offset measured in units of the first glyph's height and truncated to int, for example 0.1
   * with a 40 px glyph gives 4. It applies at the next setX() and is skipped for empty text.
   */
  public void setAdjustX(float percent)
  {
    if (actor[0] != null)
      adjustx = (int) (percent * actor[0].getHeight());
  }

  public void setAdjustY(float percent)
  {
    if (actor[0] != null)
      adjusty = (int) (percent * actor[0].getHeight());
  }

  public void setEffectScale(float x, float y)
  {
    scalex = x;
    scaley = y;
  }

  public void setColorEffect(float fx)
  {
    colorfx = fx;
  }

  /**
   * Replaces any earlier overlay with one sized to the current label width and height, so call it
   * after the text and scale are final. The overlay starts hidden and fully transparent; touched()
   * polls the cursor only while it is visible.
   */
  public void setUpTouch(TextureRegion tr, Group group, GameCursor cursor)
  {
    this.cursor = cursor;

    touchd = false;
    touchu = false;

    docoloreffect = true;
    doscaleeffect = true;

    if (touch != null) touch.remove();
    touch = new Image(tr);
    touch.setWidth(this.getWidth());
    touch.setHeight(this.getHeight());
    touch.setX(x);
    touch.setY(y);
    touch.setVisible(false);
    touch.setColor(0.0f, 0.0f, 0.0f, 0.0f);
    group.addActor(touch);

    touch.addListener(new InputListener() {

      @Override
      public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
      {
	touchd = true;
	if (!touchu) showDown();
	// Returning true claims the touch, so scene2d delivers the matching touchUp to this listener.
	return true;
      }

      @Override
      public void touchUp (InputEvent event, float x, float y, int pointer, int button)
      {
	touchu = true;
	// Restores the look only if a down was seen first; touched() later consumes the pair.
	if (touchd) showUp();
      }


    });

  }

  public void showUp()
  {
    int i;

    showingdown = false;

    if (docoloreffect)
    {

      for (i=0; actor[i] != null; i++)
      {
	actor[i].setColor(r, g, b, a);
	sactor[i].setColor(sr, sg, sb, sa);
      }

    }

    if (doscaleeffect)
    {
      for (i=0; actor[i] != null; i++)
      {
	// Both layers scale about the fill's centre so they stay aligned.
	actor[i].setOrigin(actor[i].getWidth()/2.0f, actor[i].getHeight()/2.0f);
	sactor[i].setOrigin(actor[i].getWidth()/2.0f, actor[i].getHeight()/2.0f);
	actor[i].setScale(1.0f, 1.0f);
	sactor[i].setScale(1.0f, 1.0f);
      }
    }

  }

  public void showDown()
  {
    int i;

    showingdown = true;

    if (docoloreffect)
    {
      for (i=0; actor[i] != null; i++)
      {
	// Dims RGB by colorfx but keeps alpha: white with 0.7 becomes 0.7 grey.
	actor[i].setColor(r*colorfx, g*colorfx, b*colorfx, a);
	sactor[i].setColor(sr*colorfx, sg*colorfx, sb*colorfx, sa);
      }
    }


    if (doscaleeffect)
    {
      for (i=0; actor[i] != null; i++)
      {

	actor[i].setOrigin(actor[i].getWidth()/2.0f, actor[i].getHeight()/2.0f);
	sactor[i].setOrigin(actor[i].getWidth()/2.0f, actor[i].getHeight()/2.0f);
	actor[i].setScale(scalex, scaley);
	sactor[i].setScale(scalex, scaley);
      }
    }


  }


  /**
   * Reports one complete press per down/up pair. The overlay is read without a null check, so
   * setUpTouch() must have been called first.
   */
  public boolean touched()
  {

    if (touchd && touchu)
    {
      touchd = false;
      touchu = false;
      return true;
    }

    // Otherwise monitor the keyboard and
    // mouse through the cursor class
    if (touch.isVisible())
    {
      return checkCursor();
    }

    return false; // Not pressed

  }


  /**
   * Detaches every letter and the overlay from the group; the text, position and colours stay
   * stored.
   */
  public void remove()
  {
      int i;
      for (i=0; i<actor.length; i++)
      {
	lw[i] = 0.0f;
	lh[i] = 0.0f;

	if (actor[i] != null)
	{

	  actor[i].remove();
	  actor[i] = null;

	  sactor[i].remove();
	  sactor[i] = null;

	}
      }
      if (touch != null) touch.remove();

  }


  public void setText(String text, TextureAtlas font, Group group)
  {
      int i;

      String regionn;
      char fchar;

      this.text = text;

      // Delete any existing stuff
      for (i=0; i<actor.length; i++)
      {
	lw[i] = 0.0f;
	lh[i] = 0.0f;

	if (actor[i] != null)
	{

	  actor[i].remove();
	  actor[i] = null;

	  sactor[i].remove();
	  sactor[i] = null;

	}
      }


      // Each character is mapped to an atlas region name. Letters a to z and digits use the
      // character itself, and A to Z get a "u" prefix, so 'G' becomes "uG". Punctuation and
      // accented letters use the fixed names below. Any other character keeps the empty name.
      for (i=0; i<this.text.length(); i++)
      {

	regionn = "";

	fchar = this.text.charAt(i);
	if ((fchar > '`' && fchar < '{') || (fchar > '/' && fchar < ':')) regionn = fchar + "";
	if (fchar > '@' && fchar < '[') regionn = "u" + fchar + "";



	if (fchar == ' ') regionn = "space";

	if (fchar == ':') regionn = "colon";
	if (fchar == '.') regionn = "dot";
	if (fchar == '-') regionn = "dash";
	if (fchar == '?') regionn = "qmark";
	if (fchar == '_') regionn = "under";
	if (fchar == '#') regionn = "pound";
	if (fchar == '!') regionn = "excl";
	if (fchar == '+') regionn = "plus";
	if (fchar == '-') regionn = "dash";
	if (fchar == '%') regionn = "perc";

	if (fchar == ',') regionn = "comma";
	if (fchar == '\'') regionn = "apos";
	if (fchar == '$') regionn = "dlr";

	if (fchar == '/') regionn = "slash";
	if (fchar == '(') regionn = "bo";
	if (fchar == ')') regionn = "bc";



	if (fchar == 'Á') regionn = "uaa";
	if (fchar == 'á') regionn = "aa";
	if (fchar == 'à') regionn = "ag";
	if (fchar == 'À') regionn = "uag";

	if (fchar == 'é') regionn = "ea";
	if (fchar == 'è') regionn = "eg";
	if (fchar == 'í') regionn = "ia";
	if (fchar == 'ò') regionn = "og";
	if (fchar == 'ó') regionn = "oa";
	if (fchar == 'ù') regionn = "ug";
	if (fchar == 'ú') regionn = "ua";
	if (fchar == 'ä') regionn = "auml";
	if (fchar == 'ü') regionn = "uuml";
	if (fchar == 'ö') regionn = "ouml";
	if (fchar == 'ñ') regionn = "nsq";
	if (fchar == 'ã') regionn = "asq";
	if (fchar == 'õ') regionn = "osq";
	if (fchar == 'ê') regionn = "etr";
	if (fchar == 'â') regionn = "atr";
	if (fchar == 'ç') regionn = "cls";
	if (fchar == 'Ø') regionn = "cslzero";
	if (fchar == 'ø') regionn = "slzero";
	if (fchar == 'å') regionn = "adot";
	if (fchar == 'æ') regionn = "aande";
	if (fchar == 'Æ') regionn = "uaande";
	if (fchar == '¡') regionn = "uexcl";
	if (fchar == 'ß') regionn = "ss";
	if (fchar == 'ô') regionn = "ocir";
	if (fchar == '¿') regionn = "uqmark";
	if (fchar == 'œ') regionn = "oe";






	// The outline glyph is the region with the same name prefixed by "s-". Only the fill's
	// unscaled size is recorded.
	region[i] = font.findRegion(regionn);
	actor[i] = new Image(region[i]);
	group.addActor(actor[i]);
	lw[i] = actor[i].getWidth();
	lh[i] = actor[i].getHeight();

	sregion[i] = font.findRegion("s-" + regionn);
	sactor[i] = new Image(sregion[i]);
	group.addActor(sactor[i]);
      }

      // Lays the new letters out at the stored position.
      setX(x);
      setY(y);

  }

  public void clearActions()
  {
    int i;
    for (i=0; actor[i] != null; i++)
    {
      actor[i].clearActions();
      sactor[i].clearActions();
    }
  }


  public void setVisible(boolean vis)
  {
    int i;
    for (i=0; actor[i] != null && i < text.length(); i++)
    {

      actor[i].setVisible(vis);
      sactor[i].setVisible(vis);

      // Spaces stay hidden whatever vis is; hiding the label also cancels any running animation.
      if (text.charAt(i) == ' ')
      {
	actor[i].setVisible(false);
	sactor[i].setVisible(false);
      }

      if (!vis)
      {
	actor[i].clearActions();
	sactor[i].clearActions();
      }

    }

    if (touch != null) touch.setVisible(vis);

  }


  public void setScale(float scalex, float scaley)
  {
    int i;

    // Stored scale feeds the advance in setX() and the sizes from getWidth()/getHeight(), but
    // letters are not moved here; call setX() afterwards to respace them.
    fontscalex = scalex;
    fontscaley = scaley;

    for (i=0; actor[i] != null && i < text.length(); i++)
    {
      actor[i].setScale(scalex, scaley);
      sactor[i].setScale(scalex, scaley);

    }


  }

  public void setZIndex(int zi)
  {
    int i;

    // The stroke layer goes first
    for (i=0; actor[i] != null; i++)
    {
      // Outlines take zi, zi+1, ...; each fill then asks for zi+maxchars+1. Scene2d moves any
      // index past the child count to the end, so fills land above all outlines and the overlay
      // ends on top.
      sactor[i].setZIndex(zi+i);
    }

    // Now the fill layer
    for (i=0; actor[i] != null; i++)
    {
      actor[i].setZIndex(zi+maxchars+1);
    }

    if (touch != null) touch.setZIndex(zi+i+maxchars+maxchars);

  }


  public void setColor(float r, float g, float b, float a)
  {
    int i;

    this.a = a;
    this.r = r;
    this.b = b;
    this.g = g;

    for (i=0; actor[i] != null; i++)
    {
	if (text.charAt(i) != ' ')
	    actor[i].setColor(r, g, b, a);
	else
	    actor[i].setColor(r, g, b, 0.0f);
    }

  }

  public void setStrokeColor(float r, float g, float b, float a)
  {
    int i;

    sa = a;
    sr = r;
    sb = b;
    sg = g;

    for (i=0; actor[i] != null; i++)
    {
	if (text.charAt(i) != ' ')
	    sactor[i].setColor(r, g, b, a);
	else
	    sactor[i].setColor(r, g, b, 0.0f);
    }

  }



  public void fadeOut(float time)
  {

      int i;

      for (i=0; actor[i] != null; i++)
      {
	  actor[i].addAction(Actions.fadeOut(time));
	  sactor[i].addAction(Actions.fadeOut(time));
      }

  }


  public void fadeIn(float time)
  {

      int i;

      for (i=0; actor[i] != null; i++)
      {
	  // Alpha is zeroed from the stored colours first, so the fade always runs from invisible up
	  // to full alpha.
	  actor[i].setColor(r, g, b, 0.0f);
	  sactor[i].setColor(sr, sg, sb, 0.0f);

	  actor[i].addAction(Actions.fadeIn(time));
	  sactor[i].addAction(Actions.fadeIn(time));
      }

  }

  public void moveFadeScale(int x, int y, float movetime, float targfxscale, float fadein)
  {

    int i;

    float totaltime = movetime;

    // fadein arrives as a fraction of movetime. For movetime 2 and 0.25, the first 0.5 s is a
    // rotateTo(0) pause, then fading and scaling take 1.5 s while the move runs the full 2 s.
    fadein = movetime * fadein;
    movetime = movetime - fadein;

    // make this instant
    if (touch != null)
    {
      touch.setX(x);
      touch.setY(y);
    }

    this.x = x;
    this.y = y;

    float lx, ly, lh;

    lx = x;
    ly = y;
    // Scaled label height, used to align each glyph's top with the tallest one, as setY() does.
    lh = getHeight();

    for (i=0; actor[i] != null; i++)
    {

	actor[i].setScale(1.0f, 1.0f);
	sactor[i].setScale(1.0f, 1.0f);


        actor[i].addAction(Actions.sequence(
                                              Actions.parallel(
					                    Actions.sequence(Actions.rotateTo(0.0f, fadein), Actions.fadeOut(movetime)),
                                                            Actions.sequence(Actions.rotateTo(0.0f, fadein), Actions.scaleTo(targfxscale, targfxscale, movetime)),
							    Actions.moveTo(lx, ly + lh - actor[i].getHeight(), totaltime)
                                              ),
					      Actions.visible(false)    // Hide after its done
					  )
			  );

	sactor[i].addAction(Actions.sequence(
                                              Actions.parallel(
					                    Actions.sequence(Actions.rotateTo(0.0f, fadein), Actions.fadeOut(movetime)),
                                                            Actions.sequence(Actions.rotateTo(0.0f, fadein), Actions.scaleTo(targfxscale, targfxscale, movetime)),
							    Actions.moveTo(lx - (sactor[i].getWidth()-actor[i].getWidth())/2.0f + adjustx,
							                   ly + lh - actor[i].getHeight() - (sactor[i].getHeight()-actor[i].getHeight())/3.0f + adjusty,
									   totaltime)
                                              ),
					      Actions.visible(false)    // Hide after its done
					  )
			  );

	// Advances by the unscaled width, since the scale was just reset to 1.
	lx += (this.lw[i] + kerf);
    }


  }



  public void scaleCycle(float targfxscale1, float targfxscale1y, float movetime1,
                         float targfxscale2, float targfxscale2y, float movetime2, int cycles)
  {

    int i;

    for (i=0; actor[i] != null; i++)
    {

        actor[i].setOrigin(actor[i].getWidth()/2.0f, actor[i].getHeight()/2.0f);
	sactor[i].setOrigin(sactor[i].getWidth()/2.0f, sactor[i].getHeight()/2.0f);


      // Zero cycles means a single shrink-and-grow pass; a count repeats it, and -1 is
      // RepeatAction.FOREVER.
      if (cycles == 0)
      {

        actor[i].addAction(Actions.sequence(
                                              Actions.scaleTo(targfxscale1, targfxscale1y, movetime1),
                                              Actions.scaleTo(targfxscale2, targfxscale2y, movetime2)
					  )
			  );

        sactor[i].addAction(Actions.sequence(
                                              Actions.scaleTo(targfxscale1, targfxscale1y, movetime1),
                                              Actions.scaleTo(targfxscale2, targfxscale2y, movetime2)
					  )
			  );

	}


        else
	{

        actor[i].addAction(Actions.repeat(cycles,
					  Actions.sequence(
                                              Actions.scaleTo(targfxscale1, targfxscale1y, movetime1),
                                              Actions.scaleTo(targfxscale2, targfxscale2y, movetime2)
					  )
			  )
			  );

        sactor[i].addAction(Actions.repeat(cycles,
					  Actions.sequence(
                                              Actions.scaleTo(targfxscale1, targfxscale1y, movetime1),
                                              Actions.scaleTo(targfxscale2, targfxscale2y, movetime2)
					  )
			  )
			  );
        }
    }


  }

  public int getActions()
  {
    // Number of actions queued on the first fill letter, which requires non-empty text.
    return actor[0].getActions().size;
  }


  public void setX(float x)
  {
      int i;

      if (touch != null) touch.setX(x);

      this.x = x;

      for (i=0; actor[i] != null; i++)
      {


	  // Rounding up to whole pixels keeps glyph edges sharp.
	  actor[i].setX((int)Math.ceil(x));

	  // Center the stroke behind the fill
	  sactor[i].setX((int)Math.ceil(x - (sactor[i].getWidth() - actor[i].getWidth())/2.0f) + adjustx);

	x += (this.lw[i] * fontscalex + kerf);
      }

  }


  public void setY(float y)
  {
      int i;

      if (touch != null) touch.setY(y);

      this.y = y;

      float lh = getHeight();

      for (i=0; actor[i] != null; i++)
      {
	  actor[i].setY((int)Math.ceil(y + lh - actor[i].getHeight()));

	  // Glyphs are top-aligned to the tallest one, and the outline drops by a third of its extra
	  // height: an outline 6 px taller sits 2 px lower.
	  sactor[i].setY((int)Math.ceil(y + lh - actor[i].getHeight() - (sactor[i].getHeight() - actor[i].getHeight())/3.0f) + adjusty);

      }


  }


  public float getHeight()
  {
      int i;
      float height = 0;

      for (i=0; actor[i] != null; i++)
      {
	  if (lh[i] > height)
	    height = this.lh[i];
      }

      // Tallest unscaled glyph times the vertical font scale; 0 for empty text.
      height = height * fontscaley;

      return height;

  }

  public float getWidth()
  {
      int i;
      float width = 0;

      for (i=0; actor[i] != null; i++)
      {
	  width += (this.lw[i] + kerf);
      }

      // Widths 10 and 12 with kerf 1 sum to 24, minus the trailing kerf gives 23, before scaling.
      if (width != 0.0f) width = width - kerf; // Don't count the kerf after the last char

      width = width * fontscalex;

      return width;

  }

  public String getText()
  {
    return text;
  }

  public float getX()
  {
    return x;
  }

  public float getY()
  {
    return y;
  }


  // Cursor checking code
  private boolean checkCursor()
  {
      // A press counts only when the cursor goes down and then up over the overlay. Moving off it
      // while down restores the normal look, and the cursor's flags are cleared only on a counted
      // press.
      if (cursor != null)
      {
	  if (cursor.touchd)
	  {

	      if (cursor.isOver(touch))
	      {
		  if (cursor.touchu)
		  {

		      showUp();
		      cursor.touchu = false;
		      cursor.touchd = false;
		      return true;
		  }
		  else
		  {
		      if (!showingdown) showDown();
		      return false; // Still pressed
		  }
	      }
	      else
	      {
		  if (showingdown && touch.isVisible()) showUp();
		  return false;
	      }
	  }

	  else
	  {
	      return false;
	  }

      }
      else
      {
	  return false;
      }

  }

  // Cursor checking code
  public void touchEffectOnly()
  {

    // Gives pressed and released feedback only; it reports no press and leaves the cursor's flags
    // alone. cursor and touch must both be set.
    if (cursor.isOver(touch))
    {
      if (cursor.touchd)
      {
	if (!showingdown) showDown();
      }
      else
      {
	if (showingdown) showUp();
      }
    }
    else
    {
      if (showingdown) showUp();
    }


  }


  public int maxChars()
  {
    return maxchars;
  }


}
