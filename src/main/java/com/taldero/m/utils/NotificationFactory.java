/*
 * Builds the Intent a notification opens: always HomeActivity, with SELECTED_PRODUCT set to hotel,
 * flight or car when the numeric type matches a SCREEN_ constant.
 */
package com.taldero.m.utils;

import android.content.Context;
import android.content.Intent;

import com.taldero.m.home.HomeActivity;
import com.taldero.m.lib.Product;
import com.taldero.m.lib.utils.INotificationFactory;

public class NotificationFactory extends INotificationFactory {
    @Override
    protected Intent getIntent(Context context, String type) {
        // type must be a decimal integer string; null or "abc" throws NumberFormatException here.
        int typeInt = Integer.valueOf(type);
        Intent intent = new Intent(context, HomeActivity.class);

        // Any other code matches no case, so HomeActivity opens with no product extra.
        switch (typeInt) {
            case SCREEN_HOTELS:
                intent.putExtra(HomeActivity.SELECTED_PRODUCT, Product.HOTEL);
                break;
            case SCREEN_FLIGHTS:
                intent.putExtra(HomeActivity.SELECTED_PRODUCT, Product.FLIGHT);
                break;
            case SCREEN_CARS:
                intent.putExtra(HomeActivity.SELECTED_PRODUCT, Product.CAR);
                break;
        }

        return intent;
    }
}
