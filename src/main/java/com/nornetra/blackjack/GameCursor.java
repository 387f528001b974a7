package com.nornetra.blackjack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Controller-driven pointer; x and y are the image's bottom-left corner, and the hotspot is offset
 * by half width and full height.
 */
public class GameCursor {

	//coords
	public int x;

	//status of screen touches & mouse buttons
	public boolean touchd = false;//mouse down on this frame
	public boolean touchu = false;//mouse up on this frame

	//gamepad/controller global left,right,up,down
	public boolean left = false,right = false,up = false,down = false;

	public boolean active;//show/move mouse
	public boolean alwayson;//always show image on mouse/touch position
	private Image image;
	private long uptimer;//time of the last button release
	private int imagew,imageh;
	private int w,h;//width and height of the cursor image
	private float speed;
	private int maxwidth,maxheight;

	public GameCursor(boolean alwayson){
		this.alwayson=alwayson;
		uptimer=0;
	}
	
	public void setSpeed(float speed){
		this.speed=speed;
	}
	
	public boolean isActive(){
		if(alwayson){
			return true;
		}
		return active;
	}
	
	public void setImage(TextureRegion region,Group group){
		image=new Image(region);
		image.setVisible(false);
		image.setZIndex(5);
		group.addActor(image);
		//set variables to avoid function calls
		imageh=(int) image.getHeight();
		// imagew holds half the width, so getX() and getWidth() use the horizontal centre, not the
		// full width.
		imagew=(int) (image.getWidth()/2);
		w=(int) image.getWidth();
		h=(int) image.getHeight();
	}
	
	/**
	 * Call once per frame; movement is speed times delta, e.g. speed 300 at 60 fps gives (int)5
	 * pixels. At very low speed or high fps this truncates to 0 and the cursor does not move.
	 */
	public void show(){
		float fps = 1f / Gdx.graphics.getDeltaTime();//get frames per second
		if(left){
			x-=(int)(speed/fps);
		}
		if(right){
			x+=(int)(speed/fps);
		}
		if(down){
			y-=(int)(speed/fps);
		}
		if(up){
			y+=(int)(speed/fps);
		}
		
		if(x>maxwidth-w){
			x=maxwidth-w;
		}
		if(x<0){
			x=0;
		}
		
		if(y>maxheight-h){
			y=maxheight-h;
		}
		// Lets the image go half its height below the bottom edge so the top-edge hotspot can
		// reach y near zero.
		if(y<-(imageh/2)){
			y=-(imageh/2);
		}
		
		if(alwayson || active){
			image.setX(x);
			image.setY(y);
			image.setVisible(true);
		}else{
			image.setVisible(false);
		}
		
		//track up/down button press on the same frame
		if(uptimer!=0){
			if(touchd && touchu){
				long timepassed=System.currentTimeMillis()-uptimer;
				if(timepassed>100){
					uptimer=0;
					touchd=false;touchu=false;
				}
			}else{
				uptimer=0;
			}
		}
		
	}

	public void setMax(int maxwidth,int maxheight){
		this.maxwidth=maxwidth;
		this.maxheight=maxheight;
	}
	
	public void setCoords(int x, int y){
		this.x=x;
		this.y=y;
	}

	public int y;

	/**
	 * Any press of the select button also makes the cursor active.
	 */
	public void centerDown(){
		touchd=true;touchu=false;
		active=true;
	}

	public void centerUp(){
		touchu=true;
		uptimer=System.currentTimeMillis();
	}



	//check if the cursor coords are inside the items coords
	public boolean isOver(Image item){
		int itemx=(int) item.getX();
		int itemy=(int) item.getY();

		//if they belong to a group
		Group parent=item.getParent();
		if(parent!=null){
			itemx+=(int) parent.getX();
			
			itemy+=(int) parent.getY();


		}
		// Strict comparisons, so a hotspot exactly on an edge counts as outside.
		if((x+imagew>itemx) && (x+imagew<itemx+item.getWidth()) && (y+imageh>itemy) && (y+imageh<itemy+item.getHeight())){
			return true;
		}else{
			return false;
		}
	}

	//check if the cursor coords are inside the doubly nested items coords
	public boolean isOverDoubleGroup(Image item, Group parent){
		int itemx=(int) item.getX();
		int itemy=(int) item.getY();

		if(parent!=null){
			itemx+=(int) parent.getX();
			
			itemy+=(int) parent.getY();


		}
		if((x+imagew>itemx) && (x+imagew<itemx+item.getWidth()) && (y+imageh>itemy) && (y+imageh<itemy+item.getHeight())){
			return true;
		}else{
			return false;
		}
	}
	
	public int getX(){
		return x+imagew;
	}
	public int getY(){
		return y+imageh;
	}
	public int getHeight(){
		return imageh;
	}
	public int getWidth(){
		return imagew;
	}
}
