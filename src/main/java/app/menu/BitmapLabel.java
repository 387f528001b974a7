/*
 * Draws a text string inside a scene2d Group as a row of separate atlas images, with one glyph
 * image and one shadow image per character, each set in a fixed-width cell as wide as the widest
 * digit. setText maps each character to an atlas region name, builds the image pairs and adds them
 * to the group, then runs setOffsetX and setOffsetY again so the new images take the stored
 * position. Each per-character loop walks letterImages up to the first null slot, so setText must
 * run before any layout, colour, visibility or layering call. The colour fields are stored, but
 * setText does not apply them to the images it builds.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BitmapLabel 
{
	private Image headerImage;
	
	private float scaleX;
	private float scaleY;
	private float letterScale;
	
	private Image[] letterImages;
	private com.badlogic.gdx.graphics.g2d.TextureRegion[] letterRegions;
	
	private Image[] shadowImages;
	private com.badlogic.gdx.graphics.g2d.TextureRegion[] shadowRegions;
	
	public float textRed;
	public float textGreen;
	public float textBlue;
	public float textAlpha;
	
	public float shadowRed;
	public float shadowGreen;
	public float shadowBlue;
	public float shadowAlpha;
	
	
	private float[] letterXs;
	private float[] letterYs;
	private float[] letterWidths;
	private float[] letterHeights;
	
	private float offsetX;
	private float offsetY;
	
	/**
	 * Gap added after each cell by setOffsetX and taken into account by getTextWidth; it starts at
	 * 0.
	 */
	private float letterSpacing;
	
	/**
	 * When true, colons get a cell only 0.75 of maxLetterWidth wide and sit lower by a tenth of
	 * their own height.
	 */
	public boolean alignColons;	
	
	private String text; 
	
	/**
	 * Width in whole pixels of the widest digit region, and the cell width used for every
	 * character, letters included.
	 */
	private int maxLetterWidth;
	
	private boolean dirty;
	
	private Image measureImage;
	
	private LabelOwner owner;
	
	/**
	 * Draws a string as one atlas image per character plus a matching shadow image. Capacity is
	 * fixed at 128 characters, and a null entry in letterImages marks the end of the current text;
	 * the arrays keep one slot past 128 for it.
	 */
	public BitmapLabel(String text, TextureAtlas atlas, Group sg) 
	{ 	
		letterImages = new Image[129];	
		letterRegions = new com.badlogic.gdx.graphics.g2d.TextureRegion[129];
		
		shadowImages = new Image[129];
		shadowRegions = new com.badlogic.gdx.graphics.g2d.TextureRegion[129];
		
		letterWidths = new float[129];
		letterHeights = new float[129];
		
		letterXs = new float[129];
		letterYs = new float[129];
		
		this.text = text;
		
		this.offsetX = 0f;
		this.offsetY = 0f;
		this.letterSpacing = 0f;
		
		this.alignColons = false;
		
		this.maxLetterWidth = 0;
		
		//Measure the widest digit
		for (int i = 0; i < 10; i++)
		{
			if(measureImage != null)
			{
				measureImage.remove();
				measureImage = null;
			}
			
			// Digit regions are looked up by the names "0" to "9", and each width is cut to an
			// int, so a widest digit of 19.6 gives a cell of 19.
			measureImage = new Image(atlas.findRegion(i + ""));
			
			//Check width
			if(measureImage.getWidth() > (float)maxLetterWidth)
			{
				maxLetterWidth = (int)measureImage.getWidth();
			}
		}
		
		if(measureImage != null)
		{
			measureImage.remove();
			measureImage = null;
		}
		
		for (int i = 0; i < letterImages.length; i++) 
		{
			letterXs[i] = 0f;
			letterYs[i] = 0f;
		}
		
		// Offsets are still 0 at this point, so the first layout starts at x 0 and y 0 of the
		// group's coordinates.
		setText(this.text, atlas, sg);	
		
		setScale(0.95f, 0.95f);
		setLetterScale(0.7f);
		
		dirty = false;
		
		owner = null;
	}
	
	public float getMaxHeight()
	{
		float result = 0f;
		
		// Stops at the first null slot, which the spare slot keeps even with 128 characters.
		for(int i = 0; letterImages[i] != null; i++)
		{
			if(letterHeights[i] > result)
			{
				result = letterHeights[i];
			}
		}
		
		return result;
	}
	
	public String getText()
	{
		return text;
	}
	
	public float getTextWidth()
	{
		float result = 0;
		
		// Each character counts as a full cell plus spacing, and the last spacing is taken off: 3
		// characters with maxLetterWidth 20 and spacing 2 give 66 - 2 = 64.
		for(int i = 0; letterImages[i] != null; i++)
		{
			result += this.maxLetterWidth + letterSpacing;
		}
		
		if(result != 0)
		{
			result -= letterSpacing; 
		}
		
		return result;
	}
	
	public void setTextColor(float r, float g, float b, float a)
	{
		textAlpha = a;
		textRed = r;
		textBlue = b;
		textGreen = g;
		
		for(int i = 0; letterImages[i] != null; i++)
		{
			// Spaces keep their image but get alpha 0, so they take up a cell without showing.
			if(this.text.charAt(i) != ' ')
			{
				letterImages[i].setColor(r, g, b, a);
			}
			else
			{
				letterImages[i].setColor(r, g, b, 0f);
			}
		}
	}
	
	public void setLetterScale(float scale)
	{
		letterScale = scale;
	}
	
	public void setScale(float x, float y)
	{
		scaleX = x;
		scaleY = y;
	}
	
	public void setShadowColor(float r, float g, float b, float a)
	{
		shadowAlpha = a;
		shadowRed = r;
		shadowBlue = b;
		shadowGreen = g;
		
		for(int i = 0; letterImages[i] != null; i++)
		{
			if(this.text.charAt(i) != ' ')
			{
				shadowImages[i].setColor(r, g, b, a);
			}
			else
			{
				shadowImages[i].setColor(r, g, b, 0f);
			}
		}
	}
	
	public void setText(String text, TextureAtlas atlas, Group rootNode)
	{
		this.text = text;
				
		// Clears all 129 slots, not just the old text's length, so a shorter new text still ends
		// on a null slot right after its last character.
		for(int i = 0; i < letterImages.length; i++)
		{
			letterWidths[i] = 0;
			letterHeights[i] = 0;
			
			if(letterImages[i] != null)
			{
				letterImages[i].remove();
				letterImages[i] = null;
				
				shadowImages[i].remove();
				shadowImages[i] = null;
			}
		}
		
		for (int i = 0; i < this.text.length(); i++) 
		{
			char c = this.text.charAt(i);
			
			String regionName = "";
			
			// The checks do not share any character codes, so at most one of them sets regionName;
			// upper case gets a "u" prefix ('A' gives "uA"), and accented letters are matched by
			// their char code.
			if (c > 96 && c < 123) 
			{ 
				//Lower case a - z
				regionName = c + "";
			}
			
			if ((c > 47 && c < 58)) 
			{ 
				//0 - 9
				regionName = c + "";
			}

			if ((c > 64 && c < 91)) 
			{ 
				//Upper case A - Z	
				regionName = "u" + c + "";
			}

			if (c == 32) 
			{ 
				//Space
				regionName = "space";
			}
			if (c == 58) 
			{ 
				//Colon
				regionName = "colon";
			}	
			if (c == 46) 
			{ 
				//Dot
				regionName = "dot";
			}
			if (c == 45) 
			{ 
				//Dash	
				regionName = "dash";
			}
			if (c == 63) 
			{ 
				//Qmark
				regionName = "qmark";
			}

			if (c == 95) 
			{ 
				//Underscore	
				regionName = "under";
			}
			if (c == 35) 
			{ 
				//Pound
				regionName = "pound";
			}
			if (c == 33) 
			{ 
				//Exclamation
				regionName = "excl";
			}
			if (c == 43) 
			{ 
				//Plus
				regionName = "plus";
			}
			if (c == 45) 
			{ 
				//Minus
				regionName = "dash";
			}
			if (c == 37) 
			{ 
				//Percent
				regionName = "perc";
			}
			
			if (c == 44) 
			{ 
				//Comma
				regionName = "comma";
			}
			
			if (c == 39) 
			{ 
				//Apostrophe
				regionName = "apos";
			}
			
			if (c == 36) 
			{ 
				//Dollar
				regionName = "dlr";
			}
			
			if (c == 47) 
			{ 
				//Slash
				regionName = "slash";
			}
			
			if (c == 40) 
			{ 
				//Opening bracket
				regionName = "bo";
			}
			
			if (c == 41) 
			{ 
				//Closing bracket
				regionName = "bc";
			}
			
			if (c == 193) 
			{ 
				//upper case a accent
				regionName = "uaa";
			}
			
			if (c == 225) 
			{ 
				//a accent
				regionName = "aa";
			}
			
			if (c == 224) 
			{ 
				//a grave
				regionName = "ag";
			}
			
			if (c == 192) 
			{ 
				//upper case a grave
				regionName = "uag";
			}
			
			if (c == 233) 
			{ 
				//e accent
				regionName = "ea";
			}
			
			if (c == 232) 
			{ 
				//e grave
				regionName = "eg";
			}
			
			if (c == 237) 
			{ 
				//i accent
				regionName = "ia";
			}
			
			if (c == 242) 
			{ 
				//o grave
				regionName = "og";
			}
			
			if (c == 243) 
			{ 
				//o accent
				regionName = "oa";
			}
			
			if (c == 249) 
			{ 
				//u grave
				regionName = "ug";
			}
			
			if (c == 250) 
			{ 
				//u accent
				regionName = "ua";
			}
			
			if (c == 228) 
			{ 
				//a umlat
				regionName = "auml";
			}
			
			if (c == 252) 
			{ 
				//u umlat
				regionName = "uuml";
			}
			
			if (c == 246) 
			{ 
				//o umlat
				regionName = "ouml";
			}
			
			if (c == 241) 
			{ 
				//n tilde
				regionName = "nsq";
			}
			
			if (c == 227) 
			{ 
				//a tilde
				regionName = "asq";
			}
			
			if (c == 245) 
			{ 
				//o tilde
				regionName = "osq";
			}
			
			if (c == 234) 
			{ 
				//e circumflex
				regionName = "etr";
			}
			
			if (c == 226) 
			{ 
				//a circumflex
				regionName = "atr";
			}
			
			if (c == 231) 
			{ 
				//c cedilla
				regionName = "cls";
			}
			
			if (c == 216) 
			{ 
				//upper case o stroke
				regionName = "cslzero";
			}
			
			if (c == 248) 
			{ 
				//o stroke
				regionName = "slzero";
			}
			
			if (c == 229) 
			{ 
				//a circle
				regionName = "adot";
			}
			
			if (c == 230) 
			{ 
				//ae
				regionName = "aande";
			}
			
			if (c == 198) 
			{ 
				//AE
				regionName = "uaande";
			}
			
			if (c == 161) 
			{ 
				//inverted exclamation
				regionName = "uexcl";
			}
			
			if (c == 223) 
			{ 
				//lower case eszett
				regionName = "ss";
			}
			
			//Set region from atlas
			letterRegions[i] = atlas.findRegion(regionName);
			letterImages[i] = new Image(letterRegions[i]);
			rootNode.addActor(letterImages[i]);
			letterWidths[i] = letterImages[i].getWidth();
			letterHeights[i] = letterImages[i].getHeight();
			
			//Same for shadow
			shadowRegions[i] = atlas.findRegion("s-" + regionName);
			shadowImages[i] = new Image(shadowRegions[i]);
			rootNode.addActor(shadowImages[i]);
		}				
		
		// Lays the new images out again at the stored offsets; without this they would all sit at
		// x 0 and y 0.
		setOffsetX(offsetX);
		setOffsetY(offsetY);
	}
	
	public void setLabelVisible(boolean visible)
	{
		for (int i = 0; letterImages[i] != null && i < text.length(); i++) 
		{
			letterImages[i].setVisible(visible);
			shadowImages[i].setVisible(visible);		
			
			// Spaces stay hidden whatever the visible flag says.
			if(text.charAt(i) == ' ')
			{
				letterImages[i].setVisible(false);
				shadowImages[i].setVisible(false);
			}
			
			// Hiding also drops any running actions on the letter and shadow images.
			if(visible == false)
			{
				letterImages[i].clearActions();
				shadowImages[i].clearActions();
			}
		}
		
		if(headerImage != null)
		{
			headerImage.setVisible(visible);
		}
	}
	
	public void setOffsetX(float offset) 
	{	
		if(headerImage != null)
		{
			headerImage.setX(offset);
		}
		
		offsetX = offset;
		
		for (int i = 0; letterImages[i] != null; i++) 
		{
			// Each glyph is centred in its cell and the shadow is centred on the same cell: with
			// offset 0, a cell of 20, a glyph 12 wide and a shadow 24 wide, the glyph goes to
			// ceil(0 + 8/2) = 4, the shadow to ceil(0 - 4/2) = -2, and the next cell starts at 20
			// + spacing.
			if(this.alignColons && text.charAt(i) == ':')
			{
				letterImages[i].setX((int)Math.ceil(offset + ((0.75f * maxLetterWidth) - letterImages[i].getWidth()) / 2f));				
				shadowImages[i].setX((int) Math.ceil(offset - ((shadowImages[i].getWidth() - (0.75f * maxLetterWidth)) / 2f)));
				
				offset += (0.75f * maxLetterWidth) + letterSpacing;
			}
			else
			{
				letterImages[i].setX((int)Math.ceil(offset + (maxLetterWidth - letterImages[i].getWidth()) / 2f));
				shadowImages[i].setX((int) Math.ceil(offset - ((shadowImages[i].getWidth() - maxLetterWidth) / 2f)));
				
				offset += maxLetterWidth + letterSpacing;
			}
		}
	}

	public void setOffsetY(float offset) 
	{
		if(headerImage != null)
		{
			headerImage.setY(offset);
		}
		
		offsetY = offset;
		
		//Get max font height
		float maxHeight = getMaxHeight();
		
		//Position letters and shadows
		for (int i = 0; letterImages[i] != null; i++) 
		{
			//Colon align Y
			if (alignColons && text.charAt(i) == ':') {
				
				// A colon is placed as if it were 0.9 of its height, so it sits lower: with a top
				// of 130 and a colon 10 high, y = ceil(130 - 9) = 121.
				letterImages[i].setY((int)Math.ceil((offset + maxHeight) - (letterImages[i].getHeight() * 0.9f)));
				shadowImages[i].setY((int) Math.ceil(((offset + maxHeight) - (letterImages[i].getHeight() * 0.9f))
						- ((shadowImages[i].getHeight() - letterImages[i].getHeight()) / 3f)));

			} else {

				//Standard align Y
				letterImages[i].setY((int)Math.ceil((offset + maxHeight) - letterImages[i].getHeight()));
				// With offset 100, maxHeight 30, a letter 24 high and a shadow 27 high, the letter
				// goes to y = ceil(130 - 24) = 106 and the shadow to ceil(106 - 3/3) = 105.
				shadowImages[i].setY((int) Math.ceil(((offset + maxHeight) - letterImages[i].getHeight())
						- ((shadowImages[i].getHeight() - letterImages[i].getHeight())) / 3f));

			}
		}
	}
	
	public void setLayer(int layer)
	{
		int i  = 0;
		
		for (i = 0; letterImages[i] != null; i++) 
		{
			// Shadows get rising z-indexes layer, layer+1, and so on, so with layer 10 and three
			// characters they take 10, 11 and 12.
			shadowImages[i].setZIndex(layer + (1 * i));
		}
		
		//Letters should be at least 1 zindex higher then last shadow
		i = 0;
		while(letterImages[i] != null)
		{
			// Every letter gets the same z-index, layer + 129, which sits above any shadow index
			// of a text of up to 128 characters.
			letterImages[i].setZIndex(layer + 128 + 1);
			i++;
		}
		
		if(headerImage != null)
		{
			// Here i equals the character count, so with layer 10 and three characters the header
			// gets z-index 10 + 3 + 256 = 269.
			i += 256;
			headerImage.setZIndex(layer + i);
		}
	}
}
