/*
 * Single-select grid of board-type cells. Cell 0 is an "all" option registered with an
 * empty-string value, and board types fill cells 1 onward. The constructor collects rows and up to
 * BOARD_TYPE_COUNT + 1 cells in row-major order. initView binds each board's string value to its
 * cell in a fresh OneOptionSelectorViewController and hides unused cells and rows. updateView
 * selects by board string or falls back to reset, which picks index 0, so initView must have run
 * with a non-null list.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.taldero.filtering.hotels.BoardFilter;
import com.taldero.hotel.model.BoardType;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IBoardFilterView extends TableLayout {	
	private final int _rowCount;
	private final int _columnCount;
	
	private final List<IBoardFilterOptionView> _boardFilterOptionViews;
	private final List<View> _rowViews;
	
	private OneOptionSelectorViewController<String> _boardFilterViewController;
	
	/**
	 * This static field is shared by all instances and is set in each non-edit constructor from
	 * the enum size.
	 */
	private static int BOARD_TYPE_COUNT;
	
	
	public IBoardFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, getViewResource(), this);
		
		if(isInEditMode()) {
			_rowViews = null;
			_boardFilterOptionViews = null;
			_columnCount = 0;
			_rowCount = 0;
			return;
		}
		
		BOARD_TYPE_COUNT = BoardType.values().length;
		
		_rowCount = getChildCount();
		_columnCount = ((TableRow) getChildAt(0)).getChildCount();
		_rowViews = new ArrayList<View>(_rowCount);
		
		// One slot more than the enum size, for the leading "all" cell.
		_boardFilterOptionViews = new ArrayList<IBoardFilterOptionView>(BOARD_TYPE_COUNT + 1);

		getVisibleViews();
	}
	
	
	private void getVisibleViews() {
		for(int i = 0; i < _rowCount; ++i) {
			TableRow row = (TableRow) getChildAt(i);

			_rowViews.add(row);
			final int columnCount = row.getChildCount();

			for(int j = 0; j < columnCount; ++j) {
				_boardFilterOptionViews.add((IBoardFilterOptionView) row.getChildAt(j));
				
				if(_boardFilterOptionViews.size() == BOARD_TYPE_COUNT + 1) {
					break;
				}
			}
		}
	}
	
	
	public void reset() {
		// Index 0 is the "all" option, the first one added in initView.
		_boardFilterViewController.setOptionSelected(0);
	}
	

	public void initView(List<BoardType> boardTypes, OneOptionSelectorViewController.OneOptionSelectorListener<String> listener) {
		_boardFilterViewController = new OneOptionSelectorViewController<String>(listener);
		if(boardTypes == null) {
			return;
		}
		
		//Add the first option (ALL)
		_boardFilterViewController.addOption(_boardFilterOptionViews.get(0), "");
		
		final int boardTypeCount = boardTypes.size();
		
		//Find the last visible row
		final int lastVisibleRow = boardTypeCount / _columnCount;
		
		
		// Starts at 1 because cell 0 is the "all" option, whose row visibility this loop never
		// changes.
		int currentCell = 1;
		for(int i = 1; i <= BOARD_TYPE_COUNT; ++i) {
			
			final int cellRow = currentCell / _columnCount;
			
			if(cellRow > lastVisibleRow) {
				ViewUtil.setVisible(_rowViews.get(cellRow), false);
			} else {
				int currentColumn = currentCell % _columnCount;
				
				//If it's the first column of a new row, set the row visible
				if(currentColumn == 0) {
					ViewUtil.setVisible(_rowViews.get(cellRow), true);
				}
				
				IBoardFilterOptionView cell = _boardFilterOptionViews.get(i);
				
				// Cell i shows list entry i - 1 because of the leading "all" cell.
				boolean visible = i - 1 < boardTypeCount;
				ViewUtil.setInvisible(cell, !visible);

				if(visible) {
					BoardType boardType = boardTypes.get(i - 1);
					cell.updateView(boardType);
					// The value registered is the board string that updateView later matches
					// through getBoard.
					_boardFilterViewController.addOption(cell, boardType.getString());
				}
			}
			
			++currentCell;
		}
	}

	
	public void updateView(BoardFilter selection) {
		if(selection != null && !selection.isEmpty()) {
			_boardFilterViewController.setOptionSelected(selection.getBoard());
		} else {
			reset();
		}
	}
	
	
	protected abstract int getViewResource();
}
