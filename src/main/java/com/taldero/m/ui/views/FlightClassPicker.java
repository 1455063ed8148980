/*
 * A compound stepper view that lets the user cycle a flight class through the FlightClass
 * constants with minus and plus buttons and shows the matching label. Every change, from a click
 * or from code, goes through setValue(FlightClass), which turns null into ANY, refreshes the label
 * and enables or disables the buttons at the ends of the range. A button click steps the integer
 * index and then reports the new class's character to the listener; values set from code are never
 * reported. setValue must run once before either button is clicked, because the click handlers
 * read mFlightClass.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;

public class FlightClassPicker extends FrameLayout {
    static final String TAG = FlightClassPicker.class.getSimpleName();
    private TalderoFontTextView mLabelTextView;
    private ImageView mMinusImageView;
    private ImageView mPlusImageView;
    private OnFlightClassChangeListener mListener;
    /**
     * Current selection; it stays null until the first setValue call, and after that it is never
     * null because null input becomes ANY.
     */
    private FlightClass mFlightClass;

    public FlightClassPicker(Context context) {
        super(context);
        init(context);
    }

    public FlightClassPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlightClassPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this frame and wires the buttons; in the layout editor only a
     * placeholder label is shown and no click handlers are attached.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_flight_class_picker, this);

        mLabelTextView = (TalderoFontTextView) findViewById(R.id.flight_class_label);
        mMinusImageView = (ImageView) findViewById(R.id.minus_sign);
        mPlusImageView = (ImageView) findViewById(R.id.plus_sign);

        if (isInEditMode()) {
            mLabelTextView.setText(R.string.flight_class_any);
        } else {
            mMinusImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps the index down; the button is disabled at index 0, and an out-of-range
                    // index would still resolve to ANY through the default branch of fromValueInt.
                    setValue(mFlightClass.getValueInt() - 1);
                    if (mListener != null) {
                        mListener.onFlightClassChanged(mFlightClass.getValueCharacter());
                    }
                }
            });
            mPlusImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps the index up; for example FIRST (2) plus one gives BUSINESS (3), which
                    // then disables the plus button because 3 equals values().length - 1.
                    setValue(mFlightClass.getValueInt() + 1);
                    if (mListener != null) {
                        mListener.onFlightClassChanged(mFlightClass.getValueCharacter());
                    }
                }
            });
        }
    }

    /**
     * Sets a callback to notify on the flight class changes.
     * @param listener Callback.
     */
    public void setListener(OnFlightClassChangeListener listener) {
        mListener= listener;
    }

    /**
     * Returns the current {@link FlightClass} value.
     * @return current {@link FlightClass}.
     */
    public FlightClass getValue() {
        return mFlightClass;
    }

    /**
     * Maps the current constant to its string resource; ANY and anything unmatched show the
     * any-class text.
     */
    private void updateLabel() {
        switch (mFlightClass) {
            case COACH:
                mLabelTextView.setText(R.string.flight_class_coach);
                break;
            case FIRST:
                mLabelTextView.setText(R.string.flight_class_first);
                break;
            case BUSINESS:
                mLabelTextView.setText(R.string.flight_class_business);
                break;
            case ANY:
            default:
                mLabelTextView.setText(R.string.flight_class_any);
                break;
        }
    }

    /**
     * Sets the current flight class.
     * @param flightClass Provide a null argument for any flight class.
     */
    public void setValue(FlightClass flightClass) {
        mFlightClass = (flightClass != null ? flightClass : FlightClass.ANY);
        updateLabel();

        // The bounds come from button state, not from clamping: minus is off at index 0, and plus
        // is off at the index equal to values().length - 1, which assumes the indexes run from 0
        // to n-1 without gaps.
        boolean setMinusEnabled = !(mFlightClass.getValueInt() == 0);
        mMinusImageView.setEnabled((setMinusEnabled));

        boolean setPlusEnabled = !(mFlightClass.getValueInt() == FlightClass.values().length - 1);
        mPlusImageView.setEnabled((setPlusEnabled));
    }

    /**
     * Sets the flight class based on its character symbol.
     * @param flightClassValueCharacter Character symbol.
     * @see FlightClass#getValueCharacter()
     */
    public void setValue(Character flightClassValueCharacter) {
        // A null character is replaced by '\0' before the lookup because the switch in
        // fromValueCharacter unboxes its argument; '\0' and any unknown letter both give ANY.
        setValue(FlightClass.fromValueCharacter((flightClassValueCharacter == null ? '\0' : flightClassValueCharacter)));
    }

    /**
     * Sets the flight class based on its internal index.
     * @param flightClassValueInt Internal index.
     * @see FlightClass#getValueInt()
     */
    public void setValue(int flightClassValueInt) {
        setValue(FlightClass.fromValueInt(flightClassValueInt));
    }

    /**
     * Each constant carries an index used for stepping and a one-letter code sent to the listener.
     * The index-to-letter mapping in the constructor must match fromValueCharacter, so Y, F and C
     * round-trip to COACH, FIRST and BUSINESS.
     */
    enum FlightClass {
        ANY(0),
        COACH(1),
        FIRST(2),
        BUSINESS(3);

        /**
         * Inverse of getValueInt; unknown values such as -1 or 4 fall back to ANY instead of
         * failing.
         */
        static FlightClass fromValueInt(int flightClassInt) {
            switch(flightClassInt) {
                case 1:
                    return COACH;
                case 2:
                    return FIRST;
                case 3:
                    return BUSINESS;
                case 0:
                default:
                    return ANY;
            }
        }

        static FlightClass fromValueCharacter(Character flightClassCharValue) {
            switch (flightClassCharValue) {
                case 'Y':
                    return COACH;
                case 'F':
                    return FIRST;
                case 'C':
                    return BUSINESS;
                case '\0':
                default:
                    return ANY;
            }
        }

        private FlightClass() {
            mValueInt = 0;
            mValueChar = '\0';
        }

        /**
         * Derives the letter from the index, so index 0 or any unlisted index gets '\0', the same
         * code that fromValueCharacter reads as ANY.
         */
        private FlightClass(int idx) {
            mValueInt = idx;

            switch (idx) {
                case 1:
                    mValueChar = 'Y';
                    break;
                case 2:
                    mValueChar = 'F';
                    break;
                case 3:
                    mValueChar = 'C';
                    break;
                case 0:
                default:
                    mValueChar = '\0';
            }
        }

        /**
         * Gets the integer value representing the internal index.
         * @return Internal index value.
         */
        public int getValueInt() {
            return mValueInt;
        }

        /**
         * Gets the flight class value character.
         * @return Flight class character value.
         */
        public Character getValueCharacter() {
            return mValueChar;
        }

        private final int mValueInt;
        private final Character mValueChar;
    }

    /**
     * Receives the code of the new class after each plus or minus click, and '\0' when the
     * selection returns to ANY.
     */
    public interface OnFlightClassChangeListener {
        /**
         * Callback notifying on the flight class has been changed by the user.
         * @param flightClassValFromCharacter The new value for the selected option encoded in a command character.
         * @see {@link com.taldero.m.ui.views.FlightClassPicker.FlightClass#fromValueCharacter(Character)}
         * @see {@link com.taldero.m.ui.views.FlightClassPicker.FlightClass#fromValueInt(int)}
         * @see {@link com.taldero.m.ui.views.FlightClassPicker.FlightClass#getValueCharacter()}
         * @see {@link com.taldero.m.ui.views.FlightClassPicker.FlightClass#getValueInt()}
         */
        public void onFlightClassChanged(Character flightClassValFromCharacter);
    }
}
