/*
 * Holds the saved totals and the ad flag, and turns them into and out of a pipe-separated string.
 * When two saves differ, resolveConflict merges them by keeping the larger totals, and a false ad
 * flag from either side wins.
 */
package com.nornetra.blackjack;

public class SaveVars {
	public long totalmoney,totaltourneywon;
	public boolean showads;
	
	public SaveVars() {
	}
	
	public void fromGString(String gString) {
		// For example, "1500|3|0|" gives 1500, 3 and an ad flag of true, because split drops the
		// trailing empty field. A missing or non-numeric field throws instead of taking a default.
		String[] line = gString.split("\\|");
		
		totalmoney = Long.parseLong(line[0]);
		totaltourneywon = Long.parseLong(line[1]);
		
		// The flag is stored inverted, so '0' means ads are shown.
		if(line[2].charAt(0) == '0') {
			showads = true;
		} else {
			showads = false;
		}
	}
	
	public String toGString() {
		String returnstring = "";
		
		returnstring += ""+totalmoney+"|";
		returnstring += ""+totaltourneywon+"|";
		
		if(showads) {
			returnstring += "0|";
		} else {
			returnstring += "1|";
		}
		
		return returnstring;
	}
	
	public void resolveConflict(SaveVars compare) {
		if(compare.totalmoney > totalmoney) {
			totalmoney = compare.totalmoney;
		}
		
		if(compare.totaltourneywon > totaltourneywon) {
			totaltourneywon = compare.totaltourneywon;
		}
		
		if(compare.showads == false) {
			showads = false;
		}
	}
	
	public void printData() {
		System.out.println("totalmoney : "+totalmoney);
		System.out.println("totaltourn : "+totaltourneywon);
		System.out.println("showads : "+showads);
	}
}
