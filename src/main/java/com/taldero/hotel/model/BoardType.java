/*
 * Board codes, each paired with the lowercase string that getString returns.
 */
package com.taldero.hotel.model;

public enum BoardType {
	NIN("nin"),
	KNI("kni"),
	BRI("bri"),
	COM("com"),
	CEN("cen"),
	SKI("ski"),
	HBI("hbi"),
	DEA("dea"),
	ALC("alc"),
	SPE("spe"),
	FBI("fbi"),
	TIN("tin");
	
	private final String _boardString;
	
	BoardType(String boardString) {
        _boardString = boardString;
    }
	
	/**
	 * Overloads rather than overrides Object.equals; a null argument throws NullPointerException.
	 */
	public boolean equals(BoardType anotherBoard) {
		return (this.ordinal() == anotherBoard.ordinal());
	}

	public String getString() { return _boardString; }
}
