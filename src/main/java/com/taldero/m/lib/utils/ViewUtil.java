/*
 * Static helpers for an Android UI layer. They build warning dialogs and an anchored custom
 * dialog, read screen and view positions, show and hide the soft keyboard, switch visibility with
 * or without a fade, show toasts, and fill hotel and price views. Toasts, keyboard calls, screen
 * size and resource lookups use one static application context, so they need no Activity; dialogs
 * take an Activity or context as an argument. The warning dialogs all start from
 * getBasicDialogBuilder, and the Runnable overloads finish through one private showAlertMessage.
 * clearFocusIfProceeds relies on getCurrentVisibleRect, which builds on getLocationOnScreen.
 */
package com.taldero.m.lib.utils;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.purchase.model.CurrencyItem;
import com.taldero.purchase.model.PriceItem;
import com.google.android.material.textfield.TextInputLayout;

import java.math.RoundingMode;

public class ViewUtil {

    private static final String STAR_ID = "star_";
    private static final String TAG = "ViewUtil";
    /**
     * Application-wide context, read once when the class loads; every helper here that takes no
     * Activity or Context resolves its services and strings through it.
     */
    private static Context context = ITalderoApplication.getInstance();

    /**
     * An Activity passed to showAlertMessage(Activity, int) can implement this to be told when the
     * OK button closed the warning.
     */
    public interface AlertDialogListener {
        void onCloseAlertDialog();
    }

    /**
     * Base for every warning dialog: the title is the warning string, and setCancelable(false)
     * means a back press or an outside tap does not close it, so one of the buttons must be used.
     */
    private static AlertDialog.Builder getBasicDialogBuilder(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        SpannableString title = new SpannableString(activity.getString(R.string.warning));
        // The span runs from 0 to the full length, so the whole title is underlined.
        title.setSpan(new UnderlineSpan(), 0, title.length(), 0);
        builder.setTitle(title).setCancelable(false);
        return builder;
    }

    private static AlertDialog.Builder getBasicDialogBuilder(Activity activity, int message) {
        AlertDialog.Builder builder = getBasicDialogBuilder(activity);
        builder.setMessage(message);
        return builder;
    }

    /**
     * OK cancels the dialog, then casts the activity to AlertDialogListener; if the activity does
     * not implement it, the ClassCastException is caught and only a warning is logged, so the
     * dialog still closes.
     */
    public static void showAlertMessage(final Activity activity, int message) {
        AlertDialog.Builder builder = getBasicDialogBuilder(activity, message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    ((AlertDialogListener) activity).onCloseAlertDialog();
                } catch (ClassCastException ce) {
                    LogUtil.w(true, TAG, "Activity should implement AlertDialogListener interface");
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shared tail of the Runnable overloads: OK dismisses first and then runs the callback, and a
     * null callback means OK only closes the dialog.
     */
    private static void showAlertMessage(AlertDialog.Builder builder, final Runnable onPositiveButtonClick) {
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onPositiveButtonClick != null) {
                    onPositiveButtonClick.run();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Takes the message as a ready string rather than a resource id, then uses the same OK
     * handling as the overload below.
     */
    public static void showAlertMessage(final Activity activity,
                                        String message, final Runnable onPositiveButtonClick) {
        AlertDialog.Builder builder = getBasicDialogBuilder(activity);
        builder.setMessage(message);
        showAlertMessage(builder, onPositiveButtonClick);
    }

    public static void showAlertMessage(final Activity activity, int message, final Runnable onPositiveButtonClick) {
        AlertDialog.Builder builder = getBasicDialogBuilder(activity, message);
        showAlertMessage(builder, onPositiveButtonClick);
    }

    /**
     * Like the warning dialogs it cannot be cancelled and has only OK, but it has no title and
     * notifies nobody.
     */
    public static void showPopupMessage(Activity activity, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Location warning whose Settings button dismisses the dialog and opens a system settings
     * screen; Cancel only closes it.
     */
    public static void showAlertMessageNoGps(final Activity activity) {
        AlertDialog.Builder builder = getBasicDialogBuilder(activity, R.string.message_enable_gps);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent settingsIntent = new Intent();
                // Above API 22 it opens this app's own details page through a URI of the form
                // package:<this app's package name>; on API 22 and below it opens the system
                // location source settings instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    settingsIntent.setData(uri);
                } else {
                    settingsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                }
                activity.startActivity(settingsIntent);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Pixel size of the default display, taken through the window service of the application
     * context, so no Activity is needed.
     */
    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Index 0 holds x and index 1 holds y of the view's top-left corner, in screen pixels.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * The local visible rect is in the view's own coordinates, so its origin is moved to the
     * view's screen position. Example: a 200x50 view fully visible at screen (100, 300) gives
     * local (0, 0, 200, 50) and a result of (100, 300, 300, 350).
     */
    public static Rect getCurrentVisibleRect(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int[] location = getLocationOnScreen(view);
        rect.left = location[0];
        rect.top = location[1];
        rect.right += location[0];
        rect.bottom += location[1];
        return rect;
    }

    /**
     * Measuring with UNSPECIFIED specs lets the view take the size it wants; it is then laid out
     * at the origin before the drawing cache is built and returned. The drawing cache is left
     * enabled afterwards.
     */
    public static Bitmap view2bitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * @param activity     {@link android.app.Activity}.
     * @param layout       Layout resource ID to inflate in the Dialog.
     * @param anchor       {@link android.view.View} where Dialog is anchored.
     * @param horizontal   Gravity for the new Layout Dialog with the X coordinate specified.
     * @param vertical     Gravity for the new Layout Dialog with the Y coordinate specified.
     * @param marginX      In pixels, used with <em>horizontal</em> param to set margin between <em>anchor</em> and the new Layout to X axis.
     * @param marginY      In pixels, used with <em>vertical</em> param to set margin between <em>anchor</em> and the new Layout to Y axis.
     * @param theme        The theme to apply to this Dialog.
     * @return {@link android.app.Dialog}.
     */
    public static Dialog getAnchoredCustomDialog(final Activity activity, int layout, final View anchor, int horizontal, int vertical, int marginX, int marginY,
                                                 int theme) {
        
        final Dialog dialog = new Dialog(activity, theme);
        dialog.setContentView(layout);
        Point screen = getScreenSize();
        int[] anchorCoords = getLocationOnScreen(anchor);
        final int anchorX = anchorCoords[0];
        final int anchorY = anchorCoords[1];
        int refViewWidth = anchor.getWidth();
        int contentViewWidth = dialog.getWindow().getDecorView().getWidth();
        int contentViewHeight = dialog.getWindow().getDecorView().getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Both gravities are ORed together, so each axis is set on its own and x and y are
        // measured from the sides these gravities choose.
        wlp.gravity = horizontal | vertical;
        // With START, x is the anchor's left edge; otherwise it is the content width plus marginX
        // plus the gap from the anchor's right edge to the screen's right edge. Example: a
        // 1080-wide screen, an anchor at x 800 that is 200 wide, marginX 16 and a content width of
        // 0 give 0 + 16 + 80 = 96.
        wlp.x = (horizontal == Gravity.START
                ? anchorX
                : contentViewWidth + marginX + (screen.x - (anchorX + refViewWidth)));
        // With TOP, y is the anchor's top; otherwise it is the content height plus marginY plus
        // the distance from the anchor's top to the screen's bottom. Example: a 1920-high screen,
        // anchor y 1500, marginY 10 and a height of 0 give 430.
        wlp.y = (vertical == Gravity.TOP
                ? anchorY
                : contentViewHeight + marginY + (screen.y - (anchorY)));
        window.setAttributes(wlp);
        return dialog;
    }

    /**
     * Focus is cleared first only when asked; the keyboard is then hidden for the window that the
     * view's window token identifies.
     */
    public static void hideKeyboard(View view, boolean clearFocus) {
        if (clearFocus) {
            view.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_IMPLICIT marks the request as not coming directly from the user.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Clears focus and hides the keyboard if the touch falls outside the given EditText.
     *
     * @param view  {@link android.view.View}.
     * @param event {@link android.view.MotionEvent}.
     */
    public static void clearFocusIfProceeds(View view, MotionEvent event) {
        // Only an EditText is handled, and a null view does nothing. The touch's raw screen
        // coordinates are checked against the view's on-screen visible rect so both are in the
        // same space; a touch inside it keeps both focus and keyboard.
        if (view != null &&
                view instanceof EditText &&
                !getCurrentVisibleRect(view).contains(((int) event.getRawX()), ((int) event.getRawY()))) {
            hideKeyboard(view, true);
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE also removes the view from layout, unlike setInvisible, which keeps its space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A 500 ms fade. When showing, the view is made VISIBLE at the start so the fade-in can be
     * drawn; when hiding, it is set GONE only at the end so the fade-out stays visible.
     */
    public static void animateVisible(final View view, final boolean visible) {
        float from = visible ? 0.0f : 1.0f;
        float to = visible ? 1.0f : 0.0f;
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!visible) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    public static void setInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Requires a non-null view; the two-argument overload is the one that ignores null.
     */
    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void animateLayoutChanges(ViewGroup layout) {
        // A LayoutTransition is installed only above API 15; on older versions the layout changes
        // without animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            layout.setLayoutTransition(new LayoutTransition());
        }
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Joins the resource strings with the platform line separator and puts none after the last
     * one. Example: two ids give "first" + separator + "second"; no ids give an empty toast.
     */
    public static void showToast(int... intMessages) {
        int length = intMessages.length;
        StringBuilder messageBuilder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            messageBuilder.append(context.getResources().getString(intMessages[i]));
            if ((i + 1) < length) {
                messageBuilder.append(System.getProperty("line.separator"));
            }
        }

        showToast(messageBuilder.toString());
    }

    public static void showNoNetworkConnectionToast() {
        String message = context.getResources().getString(R.string.no_network_connection);
        showToast(message);
    }

    /**
     * A negative distance hides the text but keeps its space; zero or more is formatted and shown.
     */
    public static void loadHotelDistanceView(final View view, double distance) {
        TextView distanceText = view.findViewById(IResourcesUtil.getId("distance"));
        if (distance >= 0) {
            distanceText.setText(MeasurementFormatter.formatDistance(distance));
            setVisible(distanceText, true);
        } else {
            setInvisible(distanceText);
        }
    }

    public static void loadHotelDistanceToPoiView(final View view, double distance, String poiDescription) {
        TextView distanceText = view.findViewById(IResourcesUtil.getId("distance"));
        if (distance >= 0) {
            String label = context.getResources().getString(R.string.distance_to_poi);
            // A null or empty description falls back to the city-center string. The label is then
            // formatted with the distance first and the description second.
            if (poiDescription == null || poiDescription.isEmpty()) {
                poiDescription = context.getResources().getString(R.string.city_center);
            }
            distanceText.setText(String.format(label, MeasurementFormatter.formatDistance(distance), poiDescription));
            setVisible(distanceText, true);
        } else {
            setInvisible(distanceText);
        }
    }

    public static void loadHotelTripAdvisorRatingView(final View view, Integer numOpinionsObj, Float rating) {
        ImageView taRating = view.findViewById(IResourcesUtil.getId("rating_trip_advisor"));
        TextView numOpinions = view.findViewById(IResourcesUtil.getId("num_opinions"));
        // The rating is shown only when both the count and the rating are non-null and greater
        // than zero; otherwise the whole container becomes INVISIBLE. The count text view is
        // optional and is skipped if the layout lacks it.
        if (numOpinionsObj != null && numOpinionsObj > 0 && rating != null && rating > 0) {
            view.setVisibility(View.VISIBLE);
            int taImageId = IResourcesUtil.getInstance().getTaImageId(rating, true);
            taRating.setImageResource(taImageId);
            if (numOpinions != null) {
                numOpinions.setText(String.valueOf(numOpinionsObj));
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void loadHotelCategoryView(final View view, int category) {
        // Views with ids star_1 to star_5 are looked up; those numbered up to the category are
        // shown and the rest are GONE. Example: category 3 shows stars 1 to 3, and 0 or less hides
        // all five.
        for (int i = 1; i <= 5; i++) {
            ImageView star = view.findViewById(IResourcesUtil.getId(STAR_ID + i));
            star.setVisibility(i <= category ? View.VISIBLE : View.GONE);
        }
    }

    public static SpannableString createPriceSpannableString(float value, int decimalPositions, RoundingMode roundingMode) {
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        String currency = currencyManager.getLocalCurrencySymbol();

        String price = currencyManager.getValueInLocalCurrencyFormatted(value, decimalPositions, roundingMode);
        SpannableString spanString = new SpannableString(price);

        // indexOf finds only the first occurrence of the symbol, and just that range is drawn at
        // 80% size.
        int currencyIndex = price.indexOf(currency);
        spanString.setSpan(new RelativeSizeSpan(0.8f), currencyIndex, currencyIndex + currency.length(), 0);

        return spanString;
    }

    /**
     * The dialog cannot be cancelled and is already showing when returned, so the caller must
     * dismiss it.
     */
    public static AlertDialog showProgressDialog(Context context) {
        AlertDialog progressDialog = new AlertDialog.Builder(context, R.style.ProgressDialogTheme)
                .setCancelable(false)
                .create();

        ProgressBar spinner = new ProgressBar(progressDialog.getContext(), null, android.R.attr.progressBarStyleLarge);

        // Below Lollipop the spinner is tinted with the theme's accent color using SRC_ATOP, which
        // colors only its drawn pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int accentColor = IResourcesUtil.getThemeAttrResource(context, R.style.ProgressDialogTheme, R.attr.colorAccent);
            int color = ContextCompat.getColor(context, accentColor);
            Drawable progressDrawable = spinner.getIndeterminateDrawable();
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            spinner.setIndeterminateDrawable(progressDrawable);
        }

        progressDialog.setView(spinner);

        progressDialog.show();
        return progressDialog;
    }

    public static void loadBookingPriceItemView(TalderoFontTextView txtPrice, PriceItem priceItem) {
        txtPrice.forceLTR();
        CurrencyItem chargePrice = priceItem.getChargeCurrency();
        CurrencyItem userPrice = priceItem.getClientCurrency();

        // The charge amount is always shown with 2 decimals. When the client currency code
        // differs, the combined string also includes the client amount formatted the same way.
        String formattedPrice = CurrencyManager.formatPrice(chargePrice.getAmount(), chargePrice.getCode(), 2, null);
        if (!chargePrice.getCode().equals(userPrice.getCode())) {
            String localCurrencyFormatted = CurrencyManager.formatPrice(userPrice.getAmount(), userPrice.getCode(), 2, null);
            formattedPrice = StringFormatter.format(R.string.charge_price_aprox_user_price,
                    formattedPrice, localCurrencyFormatted);
        }

        txtPrice.setText(formattedPrice);
    }

    public static void loadTextOrHideView(TextView view, String content) {
        // Empty content hides the view as GONE; non-empty content sets the text but does not make
        // a hidden view visible again.
        if (!StringUtil.getString(content).isEmpty()) {
            view.setText(content);
        } else {
            ViewUtil.setVisible(view, false);
        }
    }

    public static void toggleTextInputLayoutError(TextInputLayout textInputLayout, String errorMessage) {
        textInputLayout.setError(errorMessage);
        // A null message clears the error and turns the error slot off; any other message turns it
        // on.
        if (errorMessage == null) {
            textInputLayout.setErrorEnabled(false);
        } else {
            textInputLayout.setErrorEnabled(true);
        }
    }

    public static void toggleTextInputLayoutError(TextInputLayout textInputLayout, int errorMessageResId) {
        // An id of 0 or less means no error and goes down the null path of the string overload.
        String errorMessage = errorMessageResId <= 0 ? null : IResourcesUtil.getString(errorMessageResId);
        toggleTextInputLayoutError(textInputLayout, errorMessage);
    }

}
