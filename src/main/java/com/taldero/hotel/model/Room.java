/*
 * Holds one rate offer for a hotel: board code, price, link and discount amount, all stored as
 * received strings. setBoard maps the board code to a BoardType at the same time. Price and
 * discount are parsed with Float.parseFloat on every read, so text that is missing or not a number
 * throws from the getter, not from the setter.
 */
package com.taldero.hotel.model;

import java.io.Serializable;

public class Room implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String PRICE = "price";
	public static final String URL = "url";
	public static final String DISCOUNT_AMOUNT = "discountAmount";
	public static final String BOARD = "regimen";

	private String mBoard;
	private BoardType mBoardType;
	private String mPrice;
	private String mUrl;
	private String mDiscountAmount;

	public String getBoard() {
		return mBoard;
	}

	public void setBoard(String mBoard) {
		this.mBoard = mBoard;

		// Codes match ignoring case, so "BRI" and "bri" both give BoardType.BRI; any code not
		// listed here becomes SPE.
		if (mBoard.equalsIgnoreCase("nin")) {
			this.mBoardType = BoardType.NIN;
		} else if (mBoard.equalsIgnoreCase("bri")) {
			this.mBoardType = BoardType.BRI;
		} else if (mBoard.equalsIgnoreCase("hbi")) {
			this.mBoardType = BoardType.HBI;
		} else if (mBoard.equalsIgnoreCase("fbi")) {
			this.mBoardType = BoardType.FBI;
		} else if (mBoard.equalsIgnoreCase("tin")) {
			this.mBoardType = BoardType.TIN;
		} else if (mBoard.equalsIgnoreCase("kni")) {
			this.mBoardType = BoardType.KNI;
		} else if (mBoard.equalsIgnoreCase("com")) {
			this.mBoardType = BoardType.COM;
		} else if (mBoard.equalsIgnoreCase("cen")) {
			this.mBoardType = BoardType.CEN;
		} else if (mBoard.equalsIgnoreCase("ski")) {
			this.mBoardType = BoardType.SKI;
		} else if (mBoard.equalsIgnoreCase("dea")) {
			this.mBoardType = BoardType.DEA;
		} else if (mBoard.equalsIgnoreCase("alc")) {
			this.mBoardType = BoardType.ALC;
		} else {
			this.mBoardType = BoardType.SPE;
		}

	}

	public BoardType getBoardType() {
		return mBoardType;
	}

	public Float getPrice() {
		return Float.parseFloat(mPrice);
	}

	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public boolean hasDiscount() {
		// True only for an amount strictly above zero; "0" or a negative amount gives false.
		return (Float.parseFloat(mDiscountAmount) > 0.0f) ? true : false;
	}

	public void setDiscountAmount(String discountAmount) {
		mDiscountAmount = discountAmount;
	}

}
