/*
 * Shows a popup for picking one of three stake levels and, once the player has enough chips,
 * writes the chosen limits and game mode into the shared SharedVariables state. popUp sets the
 * mode's title and description, animates the panel in and marks it active. check then reads taps
 * on the tables, the close button and the tournament confirmation dialog. stop, or
 * setVisible(false), hides it again. Modes 1 and 2 start straight away, while mode 3 first shows a
 * confirmation with the entry fee, and only its OK charges the fee and seeds the tournament state.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TableSelect {

	/**
	 * Number of stake levels; it sizes the option, minimum and maximum arrays and bounds the loops
	 * over them.
	 */
	private static final int numtables = 3;
	/**
	 * Mode passed to popUp. When chips suffice, 1 and 2 start a game directly and 3 goes through
	 * the confirmation; any other value shows no mode text, and a table tap then only brings up
	 * the not-enough-chips warning.
	 */
	private int gametype;
	
	/**
	 * Index of the table tapped in mode 3, kept so the confirmation's OK branch in check applies
	 * that table's fee and limits.
	 */
	public int selection;	

	private TableOption table[] = new TableOption[numtables];
	
	/**
	 * Minimum and maximum bet per table index, filled in the constructor; the maximum also serves
	 * as the tournament entry fee.
	 */
	private int mival[] = new int[numtables];
	private int maval[] = new int[numtables];
	
	private SharedVariables var;
	private Group group;

	private Image back;
	private Image minback,maxback;
	private StrokeLabel title;
	public TouchImage reset;
	private StrokeLabel minlabel;
	private StrokeLabel maxlabel;
	private MultiStrokeLabel descr;
	public ScoreClass mscore;

	/**
	 * Kept outside group, so the warning is not scaled by the popup's elastic scale animation.
	 */
	private Group warninggroup;
	private StrokeLabel notenoughchips;

	/**
	 * True from popUp until stop or setVisible(false).
	 */
	public boolean active;

	public boolean isActive(){
		return this.active;
	}
	
	public TableSelect(SharedVariables var){


		this.var = var;

		group = new Group();
		this.var.gamestage.addActor(group);

		back = new Image(this.var.file.tableatlas.findRegion("selectback"));
		group.addActor(back);		
		back.setVisible(false);		
		// The panel is centred horizontally, but its vertical offset is half the centring offset,
		// so it sits below centre; with height 800 and a 400-high panel, y is 100 instead of 200.
		back.setX(this.var.width/2-back.getWidth()/2);
		back.setY((this.var.height/2-back.getHeight()/2)/2);
		back.setZIndex(0);
		
		minback = new Image(this.var.file.tableatlas.findRegion("tablemin"));
		group.addActor(minback);		
		minback.setVisible(false);		
		minback.setX(this.var.width/2-minback.getWidth()/2);
		minback.setY(this.var.height/2-minback.getHeight()/2);	
		minback.setZIndex(1);
		
		maxback = new Image(this.var.file.tableatlas.findRegion("tablemax"));
		group.addActor(maxback);		
		maxback.setVisible(false);		
		maxback.setX(this.var.width/2-maxback.getWidth()/2);
		maxback.setY(this.var.height/2-maxback.getHeight()/2);	
		maxback.setZIndex(1);	
		
		title = new StrokeLabel (this.var.lang.buychips,this.var.file.buttonfontatlas,group);		
		title.setZIndex(20);
		title.setVisible(false);
		title.setColor(240f/255f,240f/255f,240f/255f,1);	
		title.setStrokeColor(64f/255f,64f/255f,64f/255f,1);
		// Centred on the panel and placed 1.5 of its own heights below the panel top; popUp places
		// it again after changing the text.
		title.setX(back.getX()+(int)(back.getWidth()/2-title.getWidth()/2));
		title.setY((int)(back.getY()+back.getHeight()-title.getHeight()*1.5f));

		reset = new TouchImage (this.var.file.tableatlas.findRegion("popreset"),this.var.file.tableatlas.findRegion("white"),group,this.var.cursor);
		// The close button's lower-left corner sits on the panel's top-right corner.
		reset.setX((int)(back.getX()+back.getWidth()));
		reset.setY((int)(back.getY()+back.getHeight()));
		reset.setVisible(false);
		
		mival[0] = 10;
		maval[0] = 100;

		mival[1] = 50;
		maval[1] = 1000;

		mival[2] = 500;
		maval[2] = 10000;

		int mn;
		int tabletop;
		
		// Y of the first table row: 41% of the panel height, measured from 0 rather than from the
		// panel's y.
		tabletop = (int)(back.getHeight()*0.41f);

		for (mn=0;mn<numtables;++mn){

			table[mn] = new TableOption(this.var.file.tableatlas.findRegion("tabletile"+mn),""+mival[mn],""+maval[mn],
					this.var.file.smallfontatlas,this.var.file.tableatlas.findRegion("white"),group,this.var.cursor);
			
			table[mn].fontfix=0;
			table[mn].setZIndex(10);
			
			table[mn].setColor(255f/255f,248f/255f,167f/255f,1);			
			table[mn].setStrokeColor(0f,0f,0f,1);
			table[mn].setVisible(false, 0.0f);

			
			table[mn].setX((int)(back.getX()+(back.getWidth()-table[mn].getWidth())/2));
			// Rows stack downward 1.4 tile heights apart; a 100-high tile with tabletop 164 gives
			// rows at 164, 24 and -116.
			table[mn].setY((int)(tabletop-table[mn].getHeight()*1.4f*mn));

		}

		// After table 0 is placed, the minimum and maximum headers move one row spacing above it,
		// flush with its left and right edges, replacing the centred positions set earlier.
		minback.setX(table[0].getX());
		maxback.setX(table[0].getX()+table[0].getWidth()-maxback.getWidth());		
		minback.setY(table[0].getY()+table[0].getHeight()*(1.4f)); 
		maxback.setY(minback.getY());		
		
		minlabel = new StrokeLabel (this.var.lang.minimum,this.var.file.smallfontatlas,group);
		minlabel.setZIndex(20);
		minlabel.setVisible(false);
		minlabel.setColor(94f/255f,236f/255f,214f/255f,1);	
		minlabel.setStrokeColor(14f/255f,9f/255f,14f/255f,1);
		minlabel.setX(minback.getX()+(int)(minback.getWidth()/2-minlabel.getWidth()/2));		
		minlabel.setY((int)(minback.getY()+(minback.getHeight()-minlabel.getHeight())/2));
		
		maxlabel = new StrokeLabel (this.var.lang.maximum,this.var.file.smallfontatlas,group);
		maxlabel.setZIndex(20);
		maxlabel.setVisible(false);
		maxlabel.setColor(255f/255f,249f/255f,109f/255f,1);	
		maxlabel.setStrokeColor(64f/255f,0f,0f,1);
		maxlabel.setX(maxback.getX()+(int)(maxback.getWidth()/2-maxlabel.getWidth()/2));		
		maxlabel.setY((int)(maxback.getY()+(maxback.getHeight()-maxlabel.getHeight())/2));
		
		// The description wraps at 90% of the panel width and is indented 6% from the panel's left
		// edge.
		descr = new MultiStrokeLabel (this.var.lang.buyremove,this.var.file.smallfontatlas,group,(int)(back.getWidth()*0.9f));		
		descr.setZIndex(20);
		descr.setVisible(false);
		descr.setColor(200f/255f,200f/255f,250f/255f,1);	
		descr.setStrokeColor(20f/255f,20f/255f,20f/255f,1);
		descr.setX((int) (back.getX()+(back.getWidth()*0.06f)));
		descr.setY((int) (title.getY()-(title.getHeight() *0.92f)));
		
		mscore = new ScoreClass (this.var, group );
		this.mscore.setX(this.var.width/2-mscore.getWidth()/2);
		// The score display is centred horizontally and sits just above the panel top.
		this.mscore.setY((int)(back.getY()+back.getHeight()+mscore.getHeight()*0.275f));
		
		warninggroup = new Group();
		this.var.gamestage.addActor(warninggroup);
		
		notenoughchips = new StrokeLabel (this.var.lang.notenoughchips, this.var.file.buttonfontatlas,warninggroup);		
		notenoughchips.setZIndex(20);
		notenoughchips.setVisible(false);
		notenoughchips.setColor(240f/255f,240f/255f,240f/255f,1);	
		notenoughchips.setStrokeColor(2f/255f,2f/255f,2f/255f,1);		
		notenoughchips.setX(back.getX()+(int)(back.getWidth()/2-notenoughchips.getWidth()/2));
		// Starts below the visible area, two label heights under y = 0.
		notenoughchips.setY(-notenoughchips.getHeight()*2);	

		this.active = false;
		
	}


	/**
	 * Besides hiding every part, this fades out the shade that popUp faded in.
	 */
	public void stop(){

		this.setVisible(false);
		this.var.shade.fadeOut(0.75f);
		this.active = false;

	}

	/**
	 * While the tournament confirmation is not on screen, this refreshes the score, handles
	 * close/back, then tests each table; while it is open, only the confirmation's buttons are
	 * read and table taps are ignored.
	 */
	public void check(){

		int mn;

		if (!this.var.confirmtournament.onscreen){

		mscore.checkMoney();    	 		

		this.var.confirmtournament.setVisible(false);

		if (this.reset.touched() || this.var.backbutton ){

			this.var.file.playSound("reset");
			this.stop();
			// Clearing the flag makes one back press close the popup once.
			this.var.backbutton = false;
			this.var.firstscreen = true;

		}

		for (mn=0;mn<numtables;++mn){

			if (table[mn].touched()){
				if (gametype == 3){
					// A tournament seat needs chips at least equal to the table maximum, which is
					// the entry fee; the prize shown is three times it, so table 1 costs 1000 and
					// shows 3000.
					if (this.var.totalmoney>=maval[mn]){
						
						this.selection = mn;         

				        this.var.confirmtournament.setText(this.var, this.var.exitgamegroup, this.var.lang.entryfee +" : "+maval[mn] +"|"+this.var.lang.prize+" : "+(maval[mn]*3),this.var.height/2);                     	  
				        this.var.confirmtournament.setVisible(true);
						
					} else { 
				
						this.var.file.playSound("reset");

						// The warning is restarted only when getActions() reports 0, so a tap
						// while it is still moving just plays the sound.
						if (notenoughchips.getActions()==0){
						
							notenoughchips.setText(this.var.lang.notenoughchipstour, this.var.file.buttonfontatlas,warninggroup);
							notenoughchips.setVisible(true);	 
							notenoughchips.setZIndex(20);
							notenoughchips.setColor(240f/255f,240f/255f,240f/255f,1);	
							notenoughchips.setStrokeColor(2f/255f,2f/255f,2f/255f,1);		
							notenoughchips.setX(back.getX()+(int)(back.getWidth()/2-notenoughchips.getWidth()/2));
							notenoughchips.setY(-notenoughchips.getHeight()*2);	
							// Moves the label from below the screen to a centred x at 95% of the
							// screen height.
							notenoughchips.moveFadeScale((int)((this.var.width-notenoughchips.getWidth())/2), 
									(int)(this.var.height*0.95f), 3.5f, 1.0f, 0.65f);	
							
							}
						               
					}
				} else if ((gametype == 1 && this.var.totalmoney>=mival[mn]) || (gametype == 2 && this.var.totalmoney>=mival[mn]*3)){

					this.var.file.playSound("ok");
					this.var.leaving = true;
					this.var.gametype =	gametype;		
					this.var.destinationmode = 1;	

					// The table limits are stored before setMinMax, the shuffle and the button
					// reset run.
					this.var.table.minbet = mival[mn];
					this.var.table.maxbet = maval[mn];

					this.var.chips.setMinMax();
					this.var.deck.shuffle();
					this.var.buttons.setAllLow();

					// Records the game start time in milliseconds.
					this.var.table.gameadtime = System.currentTimeMillis();    		 

				} else { 		
					
					this.var.file.playSound("reset");

					if (notenoughchips.getActions()==0){
					
						notenoughchips.setText(this.var.lang.notenoughchips, this.var.file.buttonfontatlas,warninggroup);
            			notenoughchips.setColor(240f/255f,240f/255f,240f/255f,1);	
						notenoughchips.setStrokeColor(2f/255f,2f/255f,2f/255f,1);
						notenoughchips.setZIndex(20);
						notenoughchips.setVisible(true);		
						notenoughchips.setX(back.getX()+(int)(back.getWidth()/2-notenoughchips.getWidth()/2));
						notenoughchips.setY(-notenoughchips.getHeight()*2);
						notenoughchips.moveFadeScale((int)((this.var.width-notenoughchips.getWidth())/2), 
								(int)(this.var.height*0.95f), 3.5f, 1.0f, 0.75f);	
							
						}
					

				}

			} 	

		}
		
		} else {
			
			// Close or back only dismisses the confirmation; the popup itself stays open.
			if (this.var.confirmtournament.reset.touched() || this.var.backbutton ){
				
				this.var.file.playSound("reset");
				this.var.confirmtournament.setVisible(false);
				this.var.backbutton = false;
				
			}
			
			if (this.var.confirmtournament.ok.touched()){				

				this.var.file.playSound("ok");
				this.var.confirmtournament.setVisible(false);

				this.var.leaving = true;
				this.var.gametype =	gametype;		
				this.var.destinationmode = 1;	

				// Uses the index stored when the table was tapped; the fee was checked then and is
				// not rechecked here.
				this.var.table.minbet = mival[selection];
				this.var.table.maxbet = maval[selection];
				
				// Each of the three wallet entries starts at the table maximum, so at table 0 each
				// holds 100.
				for (mn=0;mn<3;++mn) this.var.wallet[mn] = this.var.table.maxbet;

				// The pot is three times the fee, matching the prize shown in the confirmation;
				// the fee is then taken from totalmoney.
				this.var.tourneypot = maval[selection]*3;
				this.var.chips.setMinMax();
	
				this.var.totalmoney -= maval[selection];
				
				this.var.table.roundcount = 0;
				
				// Both opponent hands take the table index as their AI type.
				this.var.hands.hand[1].ai.type = selection;
				this.var.hands.hand[3].ai.type = selection;
				
				this.var.deck.shuffle();
				this.var.buttons.setAllLow();
			
				// A 0 or 1 draw decides which of hands 1 and 3 gets bettype 0; the other always
				// gets 1.
				if (this.var.truerandom.nextInt(2)==0){
					this.var.hands.hand[1].ai.bettype = 0;
					this.var.hands.hand[3].ai.bettype = 1;
				} else {
					this.var.hands.hand[1].ai.bettype = 1;
					this.var.hands.hand[3].ai.bettype = 0;					
				}
				
				// Runs last, after the limits, wallets, pot and bet types are all set.
				this.var.table.placeAIBet();
				
			} 
			
		}


	}


	/**
	 * Fades the shade in, refreshes the score and sets the mode's texts, then scales the group
	 * from 70% to full size with an elastic ease about the panel centre.
	 */
	public void popUp (int thegametype){

		this.gametype = thegametype;

		this.var.shade.setVisible(true);
		this.var.shade.fadeIn(0.75f);

		this.mscore.update();
		
		switch (this.gametype){
		
		case 1:
			title.setText(this.var.lang.basicgame, this.var.file.buttonfontatlas,group);		
			descr.setText(this.var.lang.basictext, this.var.file.smallfontatlas,group,(int)(back.getWidth()*0.9f));	
			this.var.gameservices.setScreenName("Basic Popup");
			
		break;
		
		case 2:
			title.setText(this.var.lang.multihandgame, this.var.file.buttonfontatlas,group);		
			descr.setText(this.var.lang.multitext, this.var.file.smallfontatlas,group,(int)(back.getWidth()*0.9f));	
			this.var.gameservices.setScreenName("Multihand Popup");
		
		break;
		
		case 3:
			title.setText(this.var.lang.tournamentgame, this.var.file.buttonfontatlas,group);		
			descr.setText(this.var.lang.tournamenttext, this.var.file.smallfontatlas,group,(int)(back.getWidth()*0.9f));	
			this.var.gameservices.setScreenName("Tournament Popup");
		
		break;
		
		default:		
		break;		
		
		}
		
		// The text width changes with the mode, so the title is re-centred two of its heights
		// below the panel top and the description is placed just under it.
		title.setZIndex(20);
		title.setColor(254f/255f,216f/255f,133f/255f,1);	
		title.setStrokeColor(0f,0f,0f,1);
		title.setX(back.getX()+(int)(back.getWidth()/2-title.getWidth()/2));
		title.setY((int)(back.getY()+back.getHeight()-title.getHeight()*2));
		
		descr.setZIndex(20);
		descr.setColor(255f/255f,112f/255f,80f/255f,1);	
		descr.setStrokeColor(2f/255f,0f,0f,1);
		descr.setX((int) (back.getX()+(back.getWidth()*0.06f)));
		descr.setY((int) (title.getY()-(title.getHeight() *0.92f)));

		group.setOrigin(back.getX()+back.getWidth()/2,back.getY()+back.getHeight()/2);
		group.setScale(0.7f,0.7f);
		group.addAction(Actions.scaleTo(1, 1, 0.8f,Interpolation.elasticOut));
		this.var.file.playSound("focusup");

		for (int mn=0;mn<numtables;++mn){
			
			table[mn].reset();
			
		}
		
		this.setVisible(true);
		this.active = true;

	}

	/**
	 * The confirmation is always hidden and the warning moved back below the screen; hiding also
	 * clears active, while showing leaves active to popUp.
	 */
	public void setVisible(boolean setvis){

		for (int mn=0;mn<numtables;++mn){
			table[mn].setVisible(setvis,mn*1f);
		}

		back.setVisible(setvis);
		minback.setVisible(setvis);
		maxback.setVisible(setvis);
		reset.setVisible(setvis);
		title.setVisible(setvis);		
		minlabel.setVisible(setvis);
		maxlabel.setVisible(setvis);
		descr.setVisible(setvis);
		mscore.setVisible(setvis);		
		notenoughchips.setVisible(setvis);
		
		this.var.confirmtournament.setVis(false);
		
		if (!setvis) this.active = false;
		
		notenoughchips.setY(-notenoughchips.getHeight()*2);
		
	}

}
