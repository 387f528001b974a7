package app.menu;

import cells.CellContent;

/**
 * Holds a CellContent instance along with a name.
 */
public class NamedCell {

	/**
	 * Both fields are package-private and have no initialiser, so they start as null.
	 */
	CellContent cellContent;
	String nameCell;
}
