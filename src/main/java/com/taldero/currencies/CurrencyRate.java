/*
 * Holds one currency's code, display name, rate and the side its label is shown on, as filled in
 * by a JSON parser that reads the key constants below. Equality and hashing cover all four fields,
 * so two rates with the same code but different rate values are not equal.
 */
package com.taldero.currencies;

public class CurrencyRate {
	
//	{
//		"code": "BIF",
//		"name": "Burundi Franc",
//		"rate": 0.00066,
//		"position": "left know"
//	}
	
	// Parser utility constants
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String RATE = "rate";
	public static final String POSITION = "position";
	
	private String _code; 
	private String _name;
	private Float _rate;
	/**
	 * Stays 'r' unless setLabelPosition receives 'l'; no other value can be stored.
	 */
	private char _labelPos = 'r';	// left-right
	
	public String getCode() {
		return _code;
	}
	
	public void setCode(String aCode) {
		_code = aCode;
	}
	
	public Float getRate() {
		return _rate;
	}
	
	public void setRate(Float aRate) {
		_rate = aRate;
	}
	
	public String getName() {
		return _name;
	}
	
	/**
	 * @param pos 'l' to left, 'r' to right
	 */
	public void setLabelPosition(char pos) {
		// Any character other than 'r' or 'l' is dropped silently and the previous side is kept,
		// so a parsed 'x' leaves the default 'r'.
		if ((pos != 'r')&&(pos != 'l')) return;
		_labelPos = pos;
	}
	
	public char getLabelPosition() {
		return _labelPos;
	}
	
	public void setName(String aName) {
		_name = aName;
	}

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_code == null) ? 0 : _code.hashCode());
        // The char is widened to its int code, so 'r' and 'l' hash differently.
        result = prime * result + _labelPos;
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_rate == null) ? 0 : _rate.hashCode());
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
		CurrencyRate other = (CurrencyRate) obj;
        if (_code == null) {
            if (other._code != null)
                return false;
        } else if (!_code.equals(other._code))
            return false;
        if (_labelPos != other._labelPos)
            return false;
        if (_name == null) {
            if (other._name != null)
                return false;
        } else if (!_name.equals(other._name))
            return false;
        // Float.equals compares bit patterns, so a rate of 0.0 and one of -0.0 differ while NaN
        // equals NaN.
        if (_rate == null) {
            if (other._rate != null)
                return false;
        } else if (!_rate.equals(other._rate))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "CurrencyRate: name="+_name+"code="+_code+" rate="+_rate;
    }

}
