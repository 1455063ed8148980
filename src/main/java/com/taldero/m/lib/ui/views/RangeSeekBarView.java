package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Two-thumb bar that selects a range inside [absolute min, absolute max]. The number type
 * (Integer, Long, Float or Double) is taken from the values given; Integer and Long values are
 * rounded to whole numbers. Values set in code never notify the listener. A drag moves the thumb
 * nearest to the touch, which cannot pass the other one, and the listener hears
 * onRangeSeekBarValuesAreChanging while it moves and onRangeSeekBarValuesChanged on release.
 */
public class RangeSeekBarView<T extends Number> extends View {

    /**
     * Hears the selected range while the user drags a thumb and when the drag ends.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBarView<?> bar, T minValue, T maxValue);

        void onRangeSeekBarValuesAreChanging(RangeSeekBarView<?> bar, T minValue, T maxValue);
    }

    private enum Thumb { NONE, MIN, MAX }

    private static final int LINE_COLOR = 0xFFBDBDBD;
    /**
     * Used only when the theme gives no plain accent colour.
     */
    private static final int DEFAULT_SELECTED_COLOR = 0xFF1E88E5;

    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float _thumbRadius;
    private final float _lineHeight;
    private final int _minHeight;
    private final int _selectedColor;

    private Class<?> _valueType = Double.class;
    private boolean _hasRange;
    /**
     * All values are kept as doubles, so a Long above 2^53 (9,007,199,254,740,992) loses
     * precision.
     */
    private double _absoluteMinValue;
    private double _absoluteMaxValue;
    /**
     * Without a range, selected values are stored unclamped; before any selection, they are 0.
     */
    private boolean _hasSelection;
    private double _selectedMinValue;
    private double _selectedMaxValue;
    private Thumb _pressedThumb = Thumb.NONE;
    private OnRangeSeekBarChangeListener<T> _listener;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp. For example, density 2 gives a 20 px radius, a 6 px line and a 64
        // px minimum height.
        _thumbRadius = 10 * density;
        _lineHeight = 3 * density;
        _minHeight = Math.round(32 * density);

        // The theme's accent colour marks the selected part and the thumbs.
        TypedValue value = new TypedValue();
        // Only a plain colour value is accepted. A reference that resolves to anything else falls
        // back to the default.
        boolean hasAccent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        _selectedColor = hasAccent ? value.data : DEFAULT_SELECTED_COLOR;
        // Round caps reach half the stroke width past each end, which stays inside the thumbs.
        _paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        _listener = listener;
    }

    /**
     * Sets the bounds. A selection made before is kept inside them; with none, the whole range is
     * selected.
     */
    public void setRangeValues(T minValue, T maxValue) {
        // Only minValue sets the type.
        _valueType = minValue.getClass();
        _absoluteMinValue = minValue.doubleValue();
        _absoluteMaxValue = maxValue.doubleValue();
        _hasRange = true;
        if (_hasSelection) {
            // Min is clamped first and max then to [min, absolute max], so min <= max holds. For
            // example, 20..80 under a new range 50..60 becomes 50..60.
            _selectedMinValue = clamp(_selectedMinValue, _absoluteMinValue, _absoluteMaxValue);
            _selectedMaxValue = clamp(_selectedMaxValue, _selectedMinValue, _absoluteMaxValue);
        } else {
            resetSelectedValues();
        }
        invalidate();
    }

    /**
     * Selects the whole range.
     */
    public void resetSelectedValues() {
        _selectedMinValue = _absoluteMinValue;
        _selectedMaxValue = _absoluteMaxValue;
        _hasSelection = true;
        invalidate();
    }

    /**
     * Kept inside the range once there is one; a greater value than the selected max moves the max
     * with it.
     */
    public void setSelectedMinValue(T value) {
        if (!_hasRange) {
            _valueType = value.getClass();
        }
        // The first value set without a selection puts the other end at the absolute bound, or at
        // the same value while there is no range.
        if (!_hasSelection) {
            _selectedMaxValue = _hasRange ? _absoluteMaxValue : value.doubleValue();
            _hasSelection = true;
        }
        _selectedMinValue = inRange(value.doubleValue());
        // For example, 10..20 and a new min of 30 gives 30..30.
        _selectedMaxValue = Math.max(_selectedMaxValue, _selectedMinValue);
        invalidate();
    }

    /**
     * Kept inside the range once there is one; a smaller value than the selected min moves the min
     * with it.
     */
    public void setSelectedMaxValue(T value) {
        if (!_hasRange) {
            _valueType = value.getClass();
        }
        if (!_hasSelection) {
            _selectedMinValue = _hasRange ? _absoluteMinValue : value.doubleValue();
            _hasSelection = true;
        }
        _selectedMaxValue = inRange(value.doubleValue());
        _selectedMinValue = Math.min(_selectedMinValue, _selectedMaxValue);
        invalidate();
    }

    public T getSelectedMinValue() {
        // Integer and Long values are rounded half up, so 2.5 gives 3.
        return toValue(_selectedMinValue);
    }

    public T getSelectedMaxValue() {
        return toValue(_selectedMaxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views.
        if (!isEnabled() || !_hasRange) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is chosen once, at the down event, and stays pressed for the whole
                // drag.
                _pressedThumb = nearestThumb(event.getX());
                setPressed(true);
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking the horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A tap moves the nearer thumb straight to the touch.
                moveThumb(event.getX());
                notifyChanging();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The thumb is NONE only when the down event was not seen here.
                if (_pressedThumb != Thumb.NONE) {
                    moveThumb(event.getX());
                    notifyChanging();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (_pressedThumb != Thumb.NONE) {
                    // A cancel keeps the last moved values but still reports them as changed.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveThumb(event.getX());
                        performClick();
                    }
                    _pressedThumb = Thumb.NONE;
                    setPressed(false);
                    if (_listener != null) {
                        _listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = Math.round(200 * getResources().getDisplayMetrics().density);
        // At least 32 dp, or the thumb diameter plus vertical padding if that is larger.
        int desiredHeight = Math.max(_minHeight, Math.round(2 * _thumbRadius) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        _paint.setStrokeWidth(_lineHeight);
        _paint.setColor(LINE_COLOR);
        // The full line is drawn first, then the selected part over it.
        canvas.drawLine(lineStart(), centerY, lineEnd(), centerY, _paint);

        float minX = valueToX(_selectedMinValue);
        float maxX = valueToX(_selectedMaxValue);
        _paint.setColor(_selectedColor);
        canvas.drawLine(minX, centerY, maxX, centerY, _paint);
        canvas.drawCircle(minX, centerY, _thumbRadius, _paint);
        canvas.drawCircle(maxX, centerY, _thumbRadius, _paint);
    }

    private void notifyChanging() {
        if (_listener != null) {
            _listener.onRangeSeekBarValuesAreChanging(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * The nearer thumb. When both are as near (one on the other), the one that can move: the min
     * at the top end, the max at the bottom end, else the one on the touched side.
     */
    private Thumb nearestThumb(float x) {
        float minDistance = Math.abs(x - valueToX(_selectedMinValue));
        float maxDistance = Math.abs(x - valueToX(_selectedMaxValue));
        if (minDistance != maxDistance) {
            return minDistance < maxDistance ? Thumb.MIN : Thumb.MAX;
        }
        // For example, with both thumbs at the absolute max only the min can move, since the max
        // cannot go higher.
        if (_selectedMaxValue >= _absoluteMaxValue) {
            return Thumb.MIN;
        }
        if (_selectedMinValue <= _absoluteMinValue) {
            return Thumb.MAX;
        }
        return x < valueToX(_selectedMinValue) ? Thumb.MIN : Thumb.MAX;
    }

    private void moveThumb(float x) {
        // Snapped before clamping, so Integer and Long thumbs move in whole steps.
        double value = snap(xToValue(x));
        if (_pressedThumb == Thumb.MIN) {
            _selectedMinValue = clamp(value, _absoluteMinValue, _selectedMaxValue);
        } else if (_pressedThumb == Thumb.MAX) {
            _selectedMaxValue = clamp(value, _selectedMinValue, _absoluteMaxValue);
        }
        invalidate();
    }

    private float lineStart() {
        // The line is inset by the thumb radius so thumbs at either end are drawn whole.
        return getPaddingLeft() + _thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - _thumbRadius;
    }

    private float valueToX(double value) {
        double span = _absoluteMaxValue - _absoluteMinValue;
        // A zero span (min equal to max) puts every value at the line start. Values outside the
        // range are drawn at the ends.
        double fraction = span > 0 ? (value - _absoluteMinValue) / span : 0;
        return (float) (lineStart() + clamp(fraction, 0, 1) * (lineEnd() - lineStart()));
    }

    private double xToValue(float x) {
        float length = lineEnd() - lineStart();
        // For example, a 200 px view with no padding and a 20 px radius has its line from 20 to
        // 180. On a 0..1000 range, x = 100 gives 0.5, which is 500.
        double fraction = length > 0 ? clamp((x - lineStart()) / length, 0, 1) : 0;
        return _absoluteMinValue + fraction * (_absoluteMaxValue - _absoluteMinValue);
    }

    private double inRange(double value) {
        return _hasRange ? clamp(value, _absoluteMinValue, _absoluteMaxValue) : value;
    }

    private double snap(double value) {
        return (_valueType == Integer.class || _valueType == Long.class) ? Math.round(value) : value;
    }

    private static double clamp(double value, double min, double max) {
        // If min is above max, min is returned.
        return Math.max(min, Math.min(max, value));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        if (_valueType == Integer.class) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (_valueType == Long.class) {
            return (T) Long.valueOf(Math.round(value));
        } else if (_valueType == Float.class) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }
}
