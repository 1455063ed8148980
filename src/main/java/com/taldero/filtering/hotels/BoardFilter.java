/*
 * Keeps a hotel when any of its rates offers one of a set of board names, compared
 * case-insensitively, and lets every hotel through when the set is empty. Names are stored
 * lowercased and without duplicates, so adding "HB" and then "hb" keeps one entry. Equality
 * compares the stored lists in insertion order.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.Room;

import java.util.ArrayList;
import java.util.List;

public class BoardFilter implements IHotelFilter {

	private final List<String> _boards;
	
	public BoardFilter () {
		_boards = new ArrayList<String>();
	}
	public List<String> getBoards () {
		return _boards;
	}
	public void addBoard (String board) {
		if (!_boards.contains(board.toLowerCase()))
			_boards.add(board.toLowerCase());
	}
	public void removeBoard (String board) {
		_boards.remove(board.toLowerCase());
	}
	public void setBoard (String board) {
		_boards.clear();
		addBoard(board);
	}
	public String getBoard () {
		// After setBoard this is the only stored board; null when none is set.
		return _boards.isEmpty() ? null : _boards.get(0); 
	}
	public void clear () {
		_boards.clear();
	}
	public boolean isEmpty () {
		return _boards.isEmpty();
	}
	
	@Override
	public boolean passesFilter(Hotel hotel) {
				
		if (_boards.isEmpty())
			return true;
		else {
			String hotelBoard;
			for (Room room : hotel.getRates()) {
				hotelBoard = room.getBoard();
				// The hotel's board is lowercased like the stored boards, so case does not matter.
				if (_boards.contains(hotelBoard.toLowerCase()))
					return true;
			}
			
			// Also reached when the hotel has no rates.
			return false;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_boards == null) ? 0 : _boards.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BoardFilter other = (BoardFilter) obj;
		if (_boards == null) {
			if (other._boards != null)
				return false;
		} else if (!_boards.equals(other._boards))
			return false;
		return true;
	}
}
