/*
 * Sudoku form whose cells are laid out in rows of nine. loadPuzzle appends one cell per character
 * of a puzzle string, with '0' marking an open, editable cell, and setPuzzle stores the solution
 * digits and the hint allowance for a mode. Keys 1 to 9 fill the current editable cell, '*'
 * reveals a hint from the stored digits, and '#' blanks a cell. checkAnswer compares the cells
 * with a digit string, recolours each one as right or wrong, shows a result alert and locks the
 * form against further checks and hints.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;

public class HintForm extends Form {

	public String digits = "";
	public int mode = 1;
	public int hintLimit = 0;
	boolean usedHint = false;
	boolean solved = false;
	public int hintsUsed = 0;

	public HintForm(String n, int columns, Style style) {
		super(n, columns, style);
	}

	public void loadPuzzle(String prepuzzle) {
        this.usedHint = false;
		for ( int count = 0; count < prepuzzle.length(); count++ ) {
			Cell child = null;
			if ( prepuzzle.charAt(count) != '0' ) {
				child = createCell(count,true);
				child.setValue(prepuzzle.charAt(count) + "");
				child.setEditable(false);
				this.append(child);
			}else {
				child = createCell(count,false);
				this.append(child);
			}
		}
	}

	public void setPuzzle(String newdigits, int mode) {
		digits = newdigits;
		this.mode = mode;
		// Mode 1 allows 9 hints and mode 3 allows 5. Any other mode keeps the previous limit,
		// which starts at 0.
		if(this.mode == 1)
			hintLimit = 9;
		else if(this.mode == 3)
			hintLimit = 5;
	}

	public void keyPressed(int key) {
		// KEY_NUM0 is excluded, so only 1 to 9 are entered. The current cell is replaced by a new
		// cell holding that digit.
		if ( key > Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9 ) {
			if ( ((Cell)getCurrentItem()).editable == true ) {
				Cell child = createCell(getCurrentIndex(),false);
				child.setValue(( key - Canvas.KEY_NUM0 ) + "");
				this.set(getCurrentIndex(),child);
			}
		}else if ( key == Canvas.KEY_STAR ) { // asterisk for a hint
			giveHint(digits);
		}else if ( key == Canvas.KEY_POUND ) {
			// A single space marks the cell as empty again, which giveHint looks for.
			if ( ((Cell)getCurrentItem()).editable == true ) {
				Cell child = (Cell)this.get(getCurrentIndex());
				child.setValue(" ");
				this.set(getCurrentIndex(),child);
			}
		}else {
			super.keyPressed(key);
		}
	}

	public Cell createCell(int count, boolean fixed) {
		boolean highlight = false;

		// The grid is shaded by 3x3 box: the centre box and the four corner boxes are highlighted.
		// For example, index 40 (row 4, column 4) is highlighted, index 4 (row 0, column 4) is
		// not, and index 0 is. checkAnswer and giveHint repeat this test.
		if ( count / 9 >= 3 && count / 9 <= 5) {
			if ( count % 9 >= 3 && count % 9 <= 5 ) {
				 highlight = true;
			}else {
				highlight = false;
			}
		}else {
			if ( count % 9 >= 3 && count % 9 <= 5 ) {
				 highlight = false;
			}else {
				highlight = true;
			}
		}
		Cell child = null;
		if ( highlight ) {
			// Given cells take the editable* styles and open cells the fixed* styles, exactly as
			// written here.
			if ( fixed ) {
				child = new Cell(" ",null, 3, Layouts.editableLight);
			}else {
				child = new Cell(" ",null, 3, Layouts.fixedLight);
			}
		}else {
			if ( fixed ) {
				child = new Cell(" ",null, 3, Layouts.editableDark);
			}else {
				child = new Cell(" ",null, 3, Layouts.fixedDark);
			}
		}
		return child;
	}

	/**
	 * Only the first userDigits.length() cells are checked, each compared case-insensitively with
	 * the character at the same index. Every checked cell is replaced by a locked cell showing
	 * that character in a right or wrong style. The alert then depends on success and usedHint,
	 * and solved blocks any later check or hint.
	 */
	public void checkAnswer(String userDigits) {
		if ( solved ) {
			return;
		}
		boolean success = true;
		int count = 0;
		while(count < userDigits.length()) {
			boolean highlight = false;
			if ( count / 9 >= 3 && count / 9 <= 5) {
				if ( count % 9 >= 3 && count % 9 <= 5 ) {
					 highlight = true;
				}else {
					highlight = false;
				}
			}else {
				if ( count % 9 >= 3 && count % 9 <= 5 ) {
					 highlight = false;
				}else {
					highlight = true;
				}
			}
			Cell child = null;
			if ( ((Cell)get(count)).getValue().equalsIgnoreCase(userDigits.charAt(count) + "")) {
				if ( highlight ) {
					child = new Cell("",null, 3, Layouts.fixedLight);
				}else {
					child = new Cell("",null, 3, Layouts.fixedDark);
				}
			}else {
				success = false;
				if ( highlight ) {
					child = new Cell("",null, 3, Layouts.wrongLight);
				}else {
					child = new Cell("",null, 3, Layouts.wrongDark);
				}
			}
			child.setEditable(false);
			child.setValue(userDigits.charAt(count) + "");
			set(count,child);
			count++;
		}
		if ( success && !usedHint ) {
			showSuccess();
		}else if(success && usedHint) {
			showSuccessWithHint();
		}else {
			showFailure();
		}
		solved = true;
	}

	/**
	 * The first cell whose value is a space or empty receives the character at the same index of
	 * the argument as a locked cell. The counters and the note are then updated. For example, with
	 * a limit of 5 after two hints the note reads "Hints left : 3". When no cell is empty, nothing
	 * is counted.
	 */
	public void giveHint(String userDigits) {
		if ( solved ) {
			return;
		}
		if ( hintsUsed >= hintLimit ) {
			return;
		}
		int count = 0;
		while ( count < this.size() ) {
		    System.out.println("HINT-->" + ((Cell)get(count)).getValue());
			if ( ((Cell)get(count)).getValue().equalsIgnoreCase(" ") || ((Cell)get(count)).getValue().equalsIgnoreCase("")) {
			    usedHint = true;
				hintsUsed++;
				boolean highlight = false;
				if ( count / 9 >= 3 && count / 9 <= 5) {
					if ( count % 9 >= 3 && count % 9 <= 5 ) {
						 highlight = true;
					}else {
						highlight = false;
					}
				}else {
					if ( count % 9 >= 3 && count % 9 <= 5 ) {
						 highlight = false;
					}else {
						highlight = true;
					}
				}
				Cell child = null;
				if ( highlight ) {
					child = new Cell(userDigits.charAt(count) + "",null, 3, Layouts.editableLight);
				}else {
					child = new Cell(userDigits.charAt(count) + "",null, 3, Layouts.editableDark);
				}
				child.setEditable(false);
				set(count,child);
				markHinted(count);
				this.setNote("Hints left : " + ( hintLimit - hintsUsed ), Layouts.hintStyle);
				return;
			}
			count++;
		}
	}

	public void showSuccess() {
	    // Each result alert goes through the MainController singleton and returns to this form
	    // when dismissed.
	    MainController store = MainController.getInstance();
	    store.showImageAlert("Play again tommorrow for a new Sudoku puzzle.", ImageCache.getImage("perfect"), AlertType.INFO, "", this);
	}

	public void showSuccessWithHint() {
	    MainController store = MainController.getInstance();
	    store.showImageAlert("You did manage to solve the Sudoku, but you also did use the Hint Option. Try again or come back tommorrow for a new Sudoku puzzle.", ImageCache.getImage("perfect"), AlertType.INFO, "", this);
	}

	public void showFailure() {
	    MainController store = MainController.getInstance();
	    store.showAlert("You got it wrong. The blocks marked in red were wrong. Try again or come back tommorrow for a new Sudoku puzzle.", AlertType.INFO, "", this);
	}
}
