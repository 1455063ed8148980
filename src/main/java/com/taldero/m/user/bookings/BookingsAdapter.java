/*
 * Shows a user's purchases in a RecyclerView, choosing for each row among an optional order
 * selector at position 0, a loading row for a null placeholder, a card for a one-service purchase
 * and a card for a multi-service purchase. View types are layout resource ids, so
 * onCreateViewHolder inflates the view type directly. setSortable decides the one-row selector
 * offset that getItemCount, getPurchaseAt, getItemViewType and refreshState all apply. setLoading
 * appends or removes a trailing null in _purchases. Binding fills each card header from the first
 * reservation item of its purchase.
 */
package com.taldero.m.user.bookings;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.SpinnerTalderoFontTextView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.DrawableUtil;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.StringFormatter;
import com.taldero.m.lib.utils.StyledStringBuilder;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.purchase.model.FlightServiceItem;
import com.taldero.purchase.model.HotelServiceItem;
import com.taldero.purchase.model.PackageServiceItem;
import com.taldero.purchase.model.Purchase;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.ServiceItem;
import com.taldero.purchase.model.ServiceItemType;
import com.taldero.purchase.model.TrainServiceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class BookingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values are layout ids, so they stay distinct and can be passed straight to inflate
     * in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_SINGLE_PURCHASE = R.layout.item_purchase_simple;
    private static final int VIEW_TYPE_COMPOUND_PURCHASE = R.layout.item_purchase_compound;
    private static final int VIEW_TYPE_LOADING = R.layout.item_loading;
    private static final int VIEW_TYPE_ORDER_SELECTOR = R.layout.item_purchase_order_selector;

    /**
     * When true, position 0 is the order selector row and every purchase sits one position later.
     */
    private boolean _sortable;
    /**
     * Shown by the selector; fillInOrderSelector reads its ordinal, so it has to be set through
     * setSortable before a sortable adapter binds.
     */
    private PurchaseListOrder _orderCriterion;
    /**
     * While _loading is true, a trailing null entry stands for the loading row.
     */
    private final List<Purchase> _purchases;
    private final Resources _resources;
    private OnItemClickListener _itemClickListener;
    /**
     * Also disables the order selector while a page is loading.
     */
    private boolean _loading;
    /**
     * Captured in onCreateViewHolder, which RecyclerView calls before binding that holder, and
     * reused by fillInPurchase to inflate extra service rows.
     */
    private LayoutInflater _inflater;
    private SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<PurchaseListOrder> _orderSelectorListener;

    /**
     * Static and reassigned by each constructor call, so the arrow direction follows the RTL
     * setting when the latest adapter was created.
     */
    private static String ARROW;
    private static String SEPARATOR_ARROW;

    BookingsAdapter(OnItemClickListener listener) {
        _itemClickListener = listener;
        _purchases = new ArrayList<>();
        _sortable = false;
        _resources = ContextUtil.getAppContext().getResources();
        _loading = false;

        // In right-to-left locales the arrow points left, so routes and date ranges read in
        // reading order.
        ARROW = LocaleUtil.getInstance().isRTL() ? "←" : "→";
        SEPARATOR_ARROW = " " + ARROW + " ";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        _inflater = LayoutInflater.from(parent.getContext());
        View view = _inflater.inflate(viewType, parent, false);

        // Any type not matched here, including the single purchase layout, gets a simple purchase
        // holder.
        switch (viewType) {
            case VIEW_TYPE_COMPOUND_PURCHASE:
                return new CompoundPurchaseViewHolder(view, _itemClickListener);
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(view);
            case VIEW_TYPE_ORDER_SELECTOR:
                return new OrderSelectorViewHolder(view, _orderSelectorListener);
            default:
                return new SimplePurchaseViewHolder(view, _itemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding because their layout has nothing to fill.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_SINGLE_PURCHASE:
            case VIEW_TYPE_COMPOUND_PURCHASE:
                fillInPurchase((PurchaseViewHolder) holder, position);
                break;
            case VIEW_TYPE_ORDER_SELECTOR:
                fillInOrderSelector((OrderSelectorViewHolder) holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The selector check has to come first, because when sortable getPurchaseAt(0) would read
        // index -1.
        if (_sortable && position == 0) {
            return VIEW_TYPE_ORDER_SELECTOR;
        } else if (getPurchaseAt(position) == null) {
            return VIEW_TYPE_LOADING;
        } else if (getPurchaseAt(position).getItems().size() > 1) {
            return VIEW_TYPE_COMPOUND_PURCHASE;
        } else {
            return VIEW_TYPE_SINGLE_PURCHASE;
        }
    }

    @Override
    public int getItemCount() {
        // The selector row is counted as one extra row.
        return _sortable ? _purchases.size() + 1 : _purchases.size();
    }

    private void fillInOrderSelector(OrderSelectorViewHolder holder) {
        // The ordinal works as the spinner index because the spinner was filled with
        // PurchaseListOrder.values(), which are in declaration order.
        holder._selectorView.updateView(
                IResourcesUtil.getPurchaseListOrderNameResource(_orderCriterion),
                _orderCriterion.ordinal());
        holder._selectorView.setEnabled(!_loading);
    }

    /**
     * Type background, state and reference come from the first reservation item only, so the
     * purchase needs at least one item.
     */
    private void fillInPurchase(PurchaseViewHolder pHolder, int position) {
        List<ReservationItem> items = getPurchaseAt(position).getItems();
        ReservationItem firstItem = items.get(0);

        DrawableUtil.setBackgroundDrawable(pHolder._purchaseTypeView,
                IResourcesUtil.getBookingTypeBackground(firstItem.getRelatedTypes()));

        // The state text, background and leading icon all derive from the same state id.
        int stateId = firstItem.getStateId();
        pHolder._bookingStateView.setText(IResourcesUtil.getBookingStateName(stateId));
        pHolder._bookingStateView.setBackgroundResource(IResourcesUtil.getBookingStateBackgroundResource(stateId));
        DrawableUtil.setCompoundDrawable(pHolder._bookingStateView,
                IResourcesUtil.getInstance().getBookingStateIcon(stateId),
                null, null, null);

        pHolder._referenceView.setText(String.valueOf(firstItem.getPurchaseId()));

        int size = items.size();
        // Simple cards show occupancy; compound rows pass false.
        if (size == 1) { // SINGLE
            fillInServiceItem(((SimplePurchaseViewHolder) pHolder)._sHolder, firstItem, true);
        } else { // COMPOUND
            CompoundPurchaseViewHolder cHolder = (CompoundPurchaseViewHolder) pHolder;

            // The last child of the items layout is not a service row, so it is left out of the
            // count and new rows are inserted before it; this keeps _services index-aligned with
            // children 0 to n-1.
            int currentCount = cHolder._itemsView.getChildCount() - 1;
            // For example, three items in a fresh holder whose layout has two service rows plus
            // the trailing child give childCount 3, currentCount 2 and missingCount 1, so one row
            // is inserted at index 2.
            int missingCount = size - currentCount;

            // Rows are only ever added here, so a recycled holder can carry more rows than this
            // purchase needs.
            if (missingCount > 0) {
                for (int i = 0; i < missingCount; i++) {
                    View view = _inflater.inflate(
                            R.layout.part_booking_service_compound, cHolder._itemsView, false);
                    cHolder._itemsView.addView(view, currentCount + i);
                    cHolder._services.add(new ServiceItemViewHolder(view));
                }
            }

            // Extra rows are hidden rather than removed; a holder grown to 4 rows and bound to a
            // 2-item purchase shows rows 0 and 1 and hides rows 2 and 3.
            int totalCount = cHolder._itemsView.getChildCount() - 1;
            for (int i = 0; i < totalCount; i++) {
                boolean itemVisible = i < size;
                ViewUtil.setVisible(cHolder._itemsView.getChildAt(i), itemVisible);
                if (itemVisible) {
                    fillInServiceItem(cHolder._services.get(i), items.get(i), false);
                }
            }
        }
    }

    /**
     * Fills one service row with destination text and icon, dates, hotel extras and, only when
     * showOccupancy is true, guest counts. Each visibility is set on both branches because holders
     * are recycled and keep old state.
     */
    private void fillInServiceItem(ServiceItemViewHolder sHolder,
                                   ReservationItem reservationItem,
                                   boolean showOccupancy) {

        ServiceItemType type = reservationItem.getType();
        ServiceItem sItem = reservationItem.getServiceItem();

        // DESTINATION
        StyledStringBuilder builder = new StyledStringBuilder();
        // Each case casts the service item to the class matching its type; a type not listed
        // leaves the destination text empty.
        switch (type) {
            case D: // PACKAGE
                PackageServiceItem package_ = (PackageServiceItem) sItem;
                builder.append(package_.getName(), StyledStringBuilder.newBoldSpan());
                break;
            case H: // HOTEL
                HotelServiceItem hotel = (HotelServiceItem) sItem;
                builder.append(hotel.getName(), StyledStringBuilder.newBoldSpan());
                builder.appendNewLine();
                builder.append(hotel.getCityName(),
                        StyledStringBuilder.newRelativeSizeSpan(0.7f));
                break;
            case T: // TRAIN
                TrainServiceItem train = (TrainServiceItem) sItem;
                builder.append(train.getFrom().getCity(), StyledStringBuilder.newBoldSpan());
                builder.append(SEPARATOR_ARROW,StyledStringBuilder.newBoldSpan());
                builder.append(train.getTo().getCity(), StyledStringBuilder.newBoldSpan());
                break;
            case V: // FLIGHT
                FlightServiceItem flight = (FlightServiceItem) sItem;
                // Flight city names stay unstyled, while the IATA code in parentheses is smaller,
                // bold and dark grey.
                builder.append(flight.getFrom().getCity());
                builder.append(" (" + flight.getFrom().getIata() + ")",
                                StyledStringBuilder.newRelativeSizeSpan(0.8f),
                                StyledStringBuilder.newBoldSpan(),
                                StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_dark));
                builder.append(SEPARATOR_ARROW,StyledStringBuilder.newBoldSpan());
                builder.append(flight.getTo().getCity());
                builder.append(" (" + flight.getTo().getIata() + ")",
                                StyledStringBuilder.newRelativeSizeSpan(0.8f),
                                StyledStringBuilder.newBoldSpan(),
                                StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_dark));
                break;
        }
        sHolder._destinationView.setText(builder);
        DrawableUtil.setCompoundDrawable(sHolder._destinationView,
                IResourcesUtil.getInstance().getBookingServiceItemIcon(type), null, null, null);

        // DATE
        switch (type) {
            case D: // PACKAGE
            case H: // HOTEL
                sHolder._date1View.setText(reservationItem.getStartDate().getDateFormatted());
                sHolder._dateSeparatorView.setText(ARROW);
                sHolder._date2View.setText(reservationItem.getEndDate().getDateFormatted());
                break;
            case V: // FLIGHT
            case T: // TRAIN
                sHolder._date1View.setText(reservationItem.getStartDate().getDateFormatted());
                sHolder._dateSeparatorView.setText("");
                // Both arguments are already formatted strings; Locale.US only governs how the
                // pattern itself is processed.
                sHolder._date2View.setText(String.format(Locale.US, "%s - %s",
                                reservationItem.getStartDate().getTimeFormatted(),
                                reservationItem.getEndDate().getTimeFormatted()));
                break;
        }

        // EXTRA INFO
        ViewUtil.setVisible(sHolder._extraInfoView, type == ServiceItemType.H);
        if (type == ServiceItemType.H) {
            HotelServiceItem hotel = (HotelServiceItem) sItem;
            // The nights text goes through string_comma so it reads as a lead-in to the board text
            // beside it.
            sHolder._extraInfo1View.setText(_resources.getString(R.string.string_comma,
                    StringFormatter.formatPlural(R.plurals.number_of_nights, hotel.getNumNights())));

            sHolder._extraInfo2View.setText(hotel.getBoard());
        }

        // OCCUPANCY
        ViewUtil.setVisible(sHolder._occupancyAdultsView, showOccupancy);
        ViewUtil.setVisible(sHolder._occupancyChildrenView, showOccupancy);
        if (showOccupancy) {
            // Babies are counted with children; for example, 2 adults, 1 child and 1 baby give
            // nonAdults 2.
            int nonAdults = reservationItem.getOccupancy().getChildren()
                    + reservationItem.getOccupancy().getBabies();

            // With no children, the adults text stands alone and the children view is hidden;
            // otherwise the adults text takes the comma form so it reads before the children
            // count.
            if (nonAdults == 0) {
                sHolder._occupancyAdultsView.setText(
                        StringFormatter.formatPlural(R.plurals.number_of_adults,
                                reservationItem.getOccupancy().getAdults()));
                ViewUtil.setVisible(sHolder._occupancyChildrenView, false);
            } else {
                sHolder._occupancyAdultsView.setText(
                        _resources.getString(R.string.string_comma,
                                StringFormatter.formatPlural(R.plurals.number_of_adults,
                                        reservationItem.getOccupancy().getAdults())));

                sHolder._occupancyChildrenView.setText(
                        StringFormatter.formatPlural(R.plurals.number_of_children, nonAdults));
                ViewUtil.setVisible(sHolder._occupancyChildrenView, true);
            }
        }
    }

    /**
     * Replaces the whole list, dropping any loading placeholder, and redraws every row.
     */
    void setPurchases(List<Purchase> purchases) {
        _purchases.clear();
        _purchases.addAll(purchases);
        notifyDataSetChanged();
    }

    /**
     * A false call removes the last entry, which is the placeholder only when an earlier true call
     * added it.
     */
    public void setLoading(boolean loading) {
        _loading = loading;
        if (_sortable) {
            // Rebinds the selector so its enabled state follows _loading.
            notifyItemChanged(0);
        }
        if (loading) {
            _purchases.add(null);
            // After the append, getItemCount() - 1 is the placeholder's position; 5 purchases with
            // the selector give 7 rows and position 6.
            notifyItemInserted(getItemCount() - 1);
        } else {
            _purchases.remove(_purchases.size() - 1);
            // After the removal, getItemCount() equals the old last position, which is the removed
            // row's, the selector row counted.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Maps an adapter position to a list index, shifting by one for the selector; the loading row
     * yields null.
     */
    Purchase getPurchaseAt(int position) {
        return _sortable ? _purchases.get(position - 1) : _purchases.get(position);
    }

    /**
     * No notify call is made here, so rows already shown keep their old positions until the next
     * data-set change, such as setPurchases.
     */
    void setSortable(boolean sortable, PurchaseListOrder orderCriterion, SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<PurchaseListOrder> orderSelectorListener) {
        _sortable = sortable;
        _orderCriterion = orderCriterion;
        _orderSelectorListener = orderSelectorListener;
    }

    /**
     * Only stores the value; the selector shows it at its next bind.
     */
    void setOrderCriterion(PurchaseListOrder orderCriterion) {
        _orderCriterion = orderCriterion;
    }

    /**
     * Sets every reservation item of the purchase whose first item has the given purchase id to
     * stateCode. Returns that purchase's adapter position, counting the selector, or -1 if none
     * matches. Rows are not redrawn here.
     */
    int refreshState(int referenceCode, int stateCode) {
        //search booking by referenceCode
        int position = -1;
        if (_purchases != null) {
            // The loading placeholder, a null, is skipped.
            for (Purchase purchase : _purchases) {
                if (purchase == null) continue;
                List<ReservationItem> purchaseItems = purchase.getItems();
                ReservationItem firstReservationItem = purchaseItems.get(0);
                if (firstReservationItem.getPurchaseId() == referenceCode) {
                    for (ReservationItem reservationItem : purchaseItems) {
                        reservationItem.setStateId(stateCode);
                    }

                    if (_sortable) {
                        // Adding one for the selector row turns the list index into an adapter
                        // position.
                        position = _purchases.indexOf(purchase) + 1;
                    } else {
                        position = _purchases.indexOf(purchase);
                    }
                    break;
                }
            }

        }
        return position;
    }

    /* Interfaces */

    interface OnItemClickListener {
        /**
         * position is the holder's layout position, which includes the selector row when sortable.
         */
        void onItemClick(View v, int position);
    }

    /* View Holders */

    private static class ServiceItemViewHolder {
        private TextView _destinationView;
        private TextView _date1View;
        private TextView _dateSeparatorView;
        private TextView _date2View;
        private TextView _occupancyAdultsView;
        private TextView _occupancyChildrenView;
        private View _extraInfoView;
        private TextView _extraInfo1View;
        private TextView _extraInfo2View;

        /**
         * Looks up one service row's views; used for the simple card's own view and for each row
         * inside the compound card's list.
         */
        ServiceItemViewHolder(View v) {
            _destinationView = v.findViewById(R.id.destination);
            _date1View = v.findViewById(R.id.date_1);
            _dateSeparatorView = v.findViewById(R.id.date_separator);
            _date2View = v.findViewById(R.id.date_2);
            _occupancyAdultsView = v.findViewById(R.id.occupancy_adults);
            _occupancyChildrenView = v.findViewById(R.id.occupancy_children);
            _extraInfoView = v.findViewById(R.id.extra_info);
            _extraInfo1View = v.findViewById(R.id.extra_info_1);
            _extraInfo2View = v.findViewById(R.id.extra_info_2);
        }
    }

    /**
     * Holds the header views shared by simple and compound cards, plus a row click that reports
     * the clicked view and its layout position.
     */
    abstract static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        View _purchaseTypeView;
        TextView _bookingStateView;
        TextView _referenceView;

        PurchaseViewHolder(final View itemView, final OnItemClickListener listener) {
            super(itemView);
            _purchaseTypeView = itemView.findViewById(R.id.purchase_type);
            _bookingStateView = itemView.findViewById(R.id.booking_state);
            _referenceView = itemView.findViewById(R.id.reference);
            // With no listener, rows get no click handler.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(itemView, getLayoutPosition());
                    }
                });
            }
        }
    }

    private static class SimplePurchaseViewHolder extends PurchaseViewHolder {

        private ServiceItemViewHolder _sHolder;

        SimplePurchaseViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);
            _sHolder = new ServiceItemViewHolder(v);
        }
    }

    private static class CompoundPurchaseViewHolder extends PurchaseViewHolder {

        private LinearLayout _itemsView;
        private List<ServiceItemViewHolder> _services;

        CompoundPurchaseViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);
            _itemsView = v.findViewById(R.id.list_service_item);
            _services = new ArrayList<>();
            // The first two children of the list are wrapped as service rows; fillInPurchase
            // inserts further rows after them when a purchase has more items.
            _services.add(new ServiceItemViewHolder(_itemsView.getChildAt(0))); // TOP
            _services.add(new ServiceItemViewHolder(_itemsView.getChildAt(1))); // BOTTOM
        }
    }

    /**
     * Wraps the loading row, which has nothing bound to it.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class OrderSelectorViewHolder extends RecyclerView.ViewHolder {

        private SpinnerTalderoFontTextView<PurchaseListOrder> _selectorView;

        OrderSelectorViewHolder(View itemView,
                                SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<PurchaseListOrder> listener) {
            super(itemView);

            _selectorView = itemView.findViewById(R.id.selector_purchase_order);
            final LayoutInflater inflater = LayoutInflater.from(ContextUtil.getAppContext());

            // Spinner rows show each criterion's localized name from its resource instead of the
            // enum's own text.
            ArrayAdapter<PurchaseListOrder> spinnerAdapter =
                    new ArrayAdapter<PurchaseListOrder>(
                            ContextUtil.getAppContext(), R.layout.view_spinner_item) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView row = (TextView) convertView;
                            if (row == null) {
                                row = (TextView) inflater.inflate(R.layout.view_spinner_item, parent, false);
                            }
                            row.setText(IResourcesUtil.getPurchaseListOrderNameResource(getItem(position)));
                            return row;
                        }
                    };

            // All criteria are offered in declaration order, which is why fillInOrderSelector can
            // select by ordinal.
            _selectorView.initView(spinnerAdapter, PurchaseListOrder.values());
            _selectorView.setSpinnerTalderoFontTextViewListener(listener);
        }
    }
}
