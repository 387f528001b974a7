package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;

public class ChipHolder {
    public CardButton2 label;
    public int value;
    public ChipHolder(int value, com.badlogic.gdx.graphics.g2d.TextureRegion cardBack, com.badlogic.gdx.graphics.g2d.TextureAtlas font, com.badlogic.gdx.graphics.g2d.TextureRegion cardFront, Group parent, Cursor cursor)
    {
        this.label = new CardButton2(cardBack," ",font,cardFront,parent,cursor);
        // value stores the value passed to the constructor; the label starts as a single space.
        this.value = value;
    }
}
