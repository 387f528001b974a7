/*
 * Holds one list entry's title, subtitle, icon name and caption, and groups its display actors.
 * Those actors are assigned from outside and must be set before setShown or isTouched. setShown
 * toggles all of them together. On hide it also cancels running actions and restores normal scale,
 * so the next show starts at full size.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuEntry {
   public LetterRow titleLabel;
   public LetterRow subtitleLabel;
   public LetterRow captionLabel;
   public int index;
   public PressableImage button;
   public Image icon;
   public String title;
   public String subtitle;
   public String iconName;
   public String caption;

   public MenuEntry(String title, String subtitle, int index, String iconName, String caption) {
      this.title = title;
      this.subtitle = subtitle;
      this.index = index;
      this.iconName = iconName;
      this.caption = caption;
   }

   public void setShown(boolean shown) {
      this.icon.setVisible(shown);
      this.titleLabel.clearAllActions();
      this.titleLabel.setLettersVisible(shown);
      if (!shown) {
         this.titleLabel.setLetterScale(1.0F, 1.0F);
      }

      this.subtitleLabel.clearAllActions();
      this.subtitleLabel.setLettersVisible(shown);
      if (!shown) {
         this.subtitleLabel.setLetterScale(1.0F, 1.0F);
      }

      this.button.clearAnimations();
      this.button.setButtonVisible(shown);
      if (!shown) {
         this.button.setScale(1.0F, 1.0F);
      }

      this.captionLabel.clearAllActions();
      this.captionLabel.setLettersVisible(shown);
      // a caption shorter than two characters is treated as empty
      if (this.caption.length() < 2) {
         this.captionLabel.setLettersVisible(false);
      }

      if (!shown) {
         this.captionLabel.setLetterScale(1.0F, 1.0F);
      }
   }

   /**
    * A tap on the title or subtitle counts. The button's click is consumed only when neither label
    * was tapped.
    */
   public boolean isTouched() {
      return !this.titleLabel.wasTapped() && !this.subtitleLabel.wasTapped() ? this.button.consumeClick() : true;
   }
}
