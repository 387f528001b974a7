/*
 * Wraps a string over up to four stroked text lines that share one Group, keeping each rendered
 * line no wider than a pixel limit. findFit splits the text using a per-line character cap and '|'
 * breaks, renders and measures the lines, resets the cap of the first line that is too wide, and
 * repeats until every line fits. The labels are created on the first fit and reused afterwards,
 * and the other methods apply a value to all four lines.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MultiStrokeLabel {
  private StrokeLabel line[]=new StrokeLabel[maxlines];
  public static final int maxlines=4;
  private String[] text=new String[maxlines];
  /**
   * Per-line cap on characters taken from the input, reset to 111 at the start of each fit.
   */
  private int[] maxlen=new int[maxlines];
  private int maxwidth;

  public MultiStrokeLabel(String input,TextureAtlas t,Group group,int maxw) {
    maxwidth=maxw;

    findFit(input,t,group);
  }

  public void setText(String input,TextureAtlas t,Group group,int maxw) {
    maxwidth=maxw;

    findFit(input,t,group);
  }

  // splits the text over the lines; '|' forces a line break, and lines that are
  // too wide get a shorter maximum length before the split is tried again
  private void findFit(String input,TextureAtlas t,Group group) {
    String temp;
    int incr=0,i,j,count,left,right;
    boolean stop,end=false;

    // input must not be empty, since charAt(0) is read before any length check.
    count=input.length();

    for(i=0;i<maxlines;i++) maxlen[i]=111;

    do {
      incr=0;
      stop=false;

      for(i=0;i<maxlines;i++) {
        if(input.charAt(incr)=='|') incr++;
        if(!stop) {
          left=incr; right=incr+maxlen[i];

          // Same as right<count-1: the window stops short of the last character, so the line must
          // end at a '|' or at the last space in the window.
          if(right<=count-1 && right!=count-1) {
            temp="";
            for(j=0;j<right+1-left;j++) temp=temp+(input.charAt(left+j));

            if(temp.contains("|")) {
              j=left;
              while(input.charAt(j)!='|') j++;
              incr=j-1;
            } else {
              j=right;
              while(j!=left && input.charAt(j)!=' ') j--;
              if(j!=left && input.charAt(j)==' ') j--;
              incr=j;
            }
          } else {
            right=count-1;

            temp="";
            for(j=0;j<right+1-left;j++) temp=temp+(input.charAt(left+j));

            if(temp.contains("|")) {
              j=left;
              while(input.charAt(j)!='|') j++;
              incr=j-1;
              stop=false;
            } else {
              // the rest of the text fits, the remaining lines stay blank
              stop=true;
              incr=count-1;
            }
          }

          temp="";
          for(j=0;j<incr+1-left;j++) temp=temp+(input.charAt(left+j));

          if(temp.length()==0) temp=" ";

          text[i]="";
          text[i]=temp;

          // Moves past the line's last character and one following space, so the next line does
          // not start with that space.
          if(incr<count-1) {
            if(input.charAt(incr+1)==' ') incr++;
            incr++;
          }
        } else {
          text[i]=" ";
        }
      }

      end=true;

      for(i=0;i<maxlines;i++) {
        if(line[i]==null) line[i]=new StrokeLabel(text[i],t,group);
        else line[i].setText(text[i],t,group);
        // Every line is left hidden after a fit, so setVisible(true) is needed to show it.
        line[i].setVisible(false);

        if(end==true) {
          if(line[i].getWidth()>maxwidth) {
            end=false;
            // Only the first too-wide line in each pass is adjusted. Its cap becomes the index of
            // the last space in its text, or 0 if there is none, and the split is then redone from
            // the start.
            incr=text[i].length()-1;
            while((incr)!=0 && text[i].charAt(incr)!=' ') incr--;
            maxlen[i]=incr;
          }
        }
      }
    } while(end==false);
  }

  public void setVisible(boolean value) {
    for(int i=0;i<maxlines;i++) line[i].setVisible(value);
  }

  public void setZIndex(int value) {
    for(int i=0;i<maxlines;i++) line[i].setZIndex(value);
  }

  public void setX(float value) {
    for(int i=0;i<maxlines;i++) line[i].setX(value);
  }

  public void setColor(float r,float g,float b,float a) {
    for(int i=0;i<maxlines;i++) line[i].setColor(r,g,b,a);
  }

  public void setStrokeColor(float r,float g,float b,float a) {
    for(int i=0;i<maxlines;i++) line[i].setStrokeColor(r,g,b,a);
  }

  public void setY(float value) {
    int incr=0;

    for(int i=0;i<maxlines;i++) {
      line[i].setY(value-incr);
      incr+=(int)(line[i].getHeight()*1.1);
    }
  }

  public int getLineHeight() {
    if(line[0]!=null) return((int)line[0].getHeight());
    else return(0);
  }

  public int getWidth() {
    int value=0;

    for(int i=0;i<maxlines;i++) {
      if(value<line[i].getWidth()) value=(int)line[i].getWidth();
    }

    return(value);
  }

  public float getX() {
    return(line[0].getX());
  }

  public float getY() {
    return(line[0].getY());
  }
}
