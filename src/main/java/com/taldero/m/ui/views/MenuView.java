/*
 * Product menu that inflates its layout and, once init is given a listener, registers the hotel,
 * flight, flight-plus-hotel, car and user buttons as single-choice options. init must run before
 * resetMenu, which uses the controller that init creates. updateUserButton relabels the user
 * button according to the current auth token.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.R;
import com.taldero.m.lib.Product;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;

public class MenuView extends RelativeLayout {

    private OneOptionSelectorViewController<Product> _svc;
    private TextView _userButton;

    public MenuView(Context context) {
    	this(context, null);
	}

	public MenuView(Context context, AttributeSet attrs) {
        // R.attr.bg_taldero_style is passed as the default style attribute.
        super(context, attrs, R.attr.bg_taldero_style);
        // Sets match-parent size on both axes so the menu fills its parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inflate(context, R.layout.view_menu, this);

        _userButton = (TextView) findViewById(R.id.bt_user);
    }

    public void init(OneOptionSelectorViewController.OneOptionSelectorListener<Product> listener) {
        _svc = new OneOptionSelectorViewController<Product>(listener);
        _svc.addOption(findViewById(R.id.bt_hotel), Product.HOTEL);
        _svc.addOption(findViewById(R.id.bt_flight), Product.FLIGHT);
        _svc.addOption(findViewById(R.id.bt_flighthotel), Product.FLIGHT_HOTEL);
        _svc.addOption(findViewById(R.id.bt_car), Product.CAR);
        _svc.addOption(_userButton, Product.USER);
    }

    public void resetMenu() {
    	_svc.reset();
    }
    
    public void updateUserButton() {
		// A non-null auth token shows the bookings label; otherwise the account label is shown.
		if (AppEnvironment.getInstance().getAuthToken() != null)
			_userButton.setText(R.string.my_bookings);
		else
			_userButton.setText(R.string.myaccount);		
    }
}
