/*
 * Shows the detail of one purchase: onCreate reads the purchase id from the launching intent and
 * runs an AsyncTask that fetches it through PurchaseDetailFetcher. When the fetch succeeds,
 * onPostExecute fills the traveller, payment, agent and per-service sections and then ends the
 * loading view. Each reservation is placed in one of three layout stubs or inserted into the
 * detail container, and a hotel, flight, train or package loader fills its type-specific fields. A
 * cancellable hotel shows a cancel button that opens CancellationActivity for a result. On return
 * the activity recreates itself with a saved flag, so that the back press hands the purchase id
 * and the first reservation's state id to the caller. The static arrow strings are set in onCreate
 * before any loader reads them.
 */
package com.taldero.m.user.bookings.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldero.downloader.PurchaseDetailFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.m.PrivateActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.LoadingImageView;
import com.taldero.m.lib.ui.views.LoadingView;
import com.taldero.m.lib.utils.DrawableUtil;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.StringFormatter;
import com.taldero.m.lib.utils.StringUtil;
import com.taldero.m.lib.utils.StyledStringBuilder;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.fragments.ContactAgentDialogFragment;
import com.taldero.purchase.model.Agent;
import com.taldero.purchase.model.Cancellation;
import com.taldero.purchase.model.CancellationItem;
import com.taldero.purchase.model.FlightSegmentInfo;
import com.taldero.purchase.model.FlightSegmentLocation;
import com.taldero.purchase.model.FlightServiceItem;
import com.taldero.purchase.model.HotelServiceItem;
import com.taldero.purchase.model.Observation;
import com.taldero.purchase.model.PackageServiceItem;
import com.taldero.purchase.model.Price;
import com.taldero.purchase.model.PriceItem;
import com.taldero.purchase.model.PurchaseDetail;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.ServiceItemType;
import com.taldero.purchase.model.TrainLocation;
import com.taldero.purchase.model.TrainServiceItem;
import com.taldero.purchase.model.Traveller;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailActivity extends PrivateActivity {
    /**
     * Intent extra key for the purchase id. onCreate reads it, and the back-press result sends it
     * back.
     */
    public static final String PURCHASE_ID = "PURCHASE_ID";
    /**
     * Result extra key for the first reservation's state id. It is sent back only after a
     * cancellation flow has returned.
     */
    public static final String STATE_ID = "STATE_ID";
    /**
     * Intent extra key for an array of ServiceItemType names that builds the app bar title.
     * initAppBar iterates it directly, so the launching intent must supply it.
     */
    public static final String RELATED_TYPES = "RELATED_TYPES";
    /**
     * Request code used when starting CancellationActivity and matched in onActivityResult.
     */
    public static final int REQ_CODE_CANCEL_BOOKING = 7001;

    /**
     * Bundle key under which the refresh flag survives recreate().
     */
    private static final String ST_REFRESH_LIST = "ST_REFRESH_LIST";
    /**
     * Both arrow strings are static and rewritten in every onCreate from the current layout
     * direction. The loaders read them, so they hold the right direction only after onCreate has
     * run.
     */
    private static String SEPARATOR_ARROW;
    private static String ARROW;

    private LinearLayout _bookingDetailView;
    private LoadingView _loadingView;
    /**
     * Created in onCreate before any other callback can touch it. onDestroy cancels it, and
     * onBackPressed checks its status.
     */
    private AsyncTask<Integer, Void, PurchaseDetail> _task;
    private Agent _agent;
    private LayoutInflater _inflater;
    private TalderoFontTextView _appBarTitleView;
    /**
     * Read from the launching intent; it is 0 when the extra is absent.
     */
    private int _purchaseId;
    /**
     * Written only by loadServiceViews while the refresh flag is on; otherwise it stays 0.
     */
    private int _stateId;
    /**
     * Becomes true once the cancellation flow returns. It is saved in onSaveInstanceState so the
     * instance rebuilt by recreate() still reports the refresh on back.
     */
    private boolean _refreshListAfterCancellation;
    /**
     * Holds the no-login URL of the last hotel reservation that is cancellable online or by
     * request. It stays null when no hotel qualifies.
     */
    private String _cancellationUrl;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_booking_detail;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption keeps a fetch that is still pending from filling views of a
        // destroyed activity.
        _task.cancel(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Without this, the instance created by recreate() would lose the flag and return no
        // result on back.
        outState.putSerializable(ST_REFRESH_LIST, _refreshListAfterCancellation);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the cancel request counts, whatever its result code. It marks the list
        // for refresh and rebuilds this screen so the reservations are fetched again with their
        // new states.
        if (requestCode == REQ_CODE_CANCEL_BOOKING) {
            _refreshListAfterCancellation = true;
            // Posting to the main looper runs recreate() after onActivityResult has returned
            // instead of inside the result dispatch.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                    // Resets the content's scroll position to the top.
                    findViewById(R.id.content_detail).setScrollY(0);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After a cancellation, the back press is ignored while the refetch is still RUNNING.
        // AsyncTask marks itself FINISHED only after onPostExecute, and that is where _stateId
        // gets its fresh value, so the result never carries a stale state.
        if (_refreshListAfterCancellation) {
            AsyncTask.Status taskStatus = _task.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING) {
                return;
            }

            // The result carries the purchase id and the first reservation's state id. It is set
            // only when a cancellation happened; otherwise back leaves the result untouched.
            Intent intent = new Intent();
            intent.putExtra(PURCHASE_ID, _purchaseId);
            intent.putExtra(STATE_ID, _stateId);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag in the instance rebuilt by recreate(), so loadServiceViews records the
        // state id again.
        if (savedInstanceState != null) {
            _refreshListAfterCancellation = savedInstanceState.getBoolean(ST_REFRESH_LIST);
        }

        initAppBar();

        // The arrow follows the layout direction. For example, in a right-to-left locale, "A → B"
        // becomes "A ← B" between cities and between dates.
        ARROW = LocaleUtil.getInstance().isRTL() ? "←" : "→";
        SEPARATOR_ARROW = " " + ARROW + " ";
        _inflater = LayoutInflater.from(this);
        _bookingDetailView = ((LinearLayout) findViewById(R.id.booking_detail));
        _loadingView = (LoadingView) findViewById(R.id.loading_detail);
        // The loading view wraps the content and keeps showing progress until onPostExecute calls
        // endLoading on success.
        _loadingView.setContentView(findViewById(R.id.content_detail));
        _loadingView.startLoading();

        final PurchaseDetailFetcher fetcher = new PurchaseDetailFetcher();
        _task = new AsyncTask<Integer, Void, PurchaseDetail>() {
            @Override
            protected PurchaseDetail doInBackground(Integer... params) {
                // Runs off the main thread; params[0] is the purchase id passed to execute.
                return fetcher.request(params[0]);
            }

            @Override
            protected void onPostExecute(PurchaseDetail response) {
                super.onPostExecute(response);
                // Keeps views of a destroyed activity from being filled.
                if (isCancelled()) {
                    return;
                }
                // A null response means the fetch failed. An unauthorized error goes to
                // checkoutPrivacy; any other failure shows a toast and closes the screen.
                if (response == null) {
                    if (fetcher.getError().getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED) {
                        checkoutPrivacy();
                    } else {
                        ViewUtil.showToast(R.string.unable_to_complete_request_please_retry_later);
                        finish();
                    }
                } else {
                    // The agent is kept for onClickContact.
                    _agent = response.getAgent();
                    loadTravellersView((LinearLayout) findViewById(R.id.section_owner), (LinearLayout) findViewById(R.id.section_travellers), response.getTravellers());
                    loadPaymentView(findViewById(R.id.section_payment), response.getPrices());
                    loadAgentView(findViewById(R.id.section_agent), _agent);
                    // Service views load last. This step also sets _stateId and _cancellationUrl
                    // and can reveal the cancel button.
                    loadServiceViews(response.getServices());
                    _loadingView.endLoading();
                }
            }

        };
        // The id is stored before execute so that onBackPressed and onClickContact can use it.
        _purchaseId = getIntent().getIntExtra(PURCHASE_ID, 0);
        _task.execute(_purchaseId);
    }

    @Override
    protected View getAppBarTitleView() {
        return _appBarTitleView;
    }

    @Override
    protected int getAppBarIconResource() {
        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    /**
     * Builds the title from the related types joined by " + ", skipping types that have no
     * booking-type name. For example, two types with names A and B give "A + B".
     * ServiceItemType.valueOf throws for a string that matches no constant.
     */
    private void initAppBar() {
        _appBarTitleView = new TalderoFontTextView(this);
        setActionBarTitleStyle(_appBarTitleView, FontFamily.NORMAL, FontWeight.BOLD, R.dimen.action_bar_font_size, Gravity.START | Gravity.CENTER_VERTICAL);

        updateActionBarTitleView();

        String[] relatedTypes = getIntent().getStringArrayExtra(RELATED_TYPES);
        List<String> types = new ArrayList<String>();
        for (String relatedType : relatedTypes) {
            String typeName = IResourcesUtil.getBookingTypeName(ServiceItemType.valueOf(relatedType));
            if (typeName != null) {
                types.add(typeName);
            }
        }
        _appBarTitleView.setText(StringUtil.concat(" + ", types));
    }

    /**
     * travellerSection must already hold a header at child 0 and one traveller row at child 1.
     * Each extra traveller inflates another part_traveller row at the end, so traveller i sits at
     * child i + 1. With three travellers, two rows are inflated and children 1 to 3 are filled.
     * The owner section is hidden when no traveller is the owner.
     */
    private void loadTravellersView(LinearLayout ownerSection, LinearLayout travellerSection, List<Traveller> travellers) {
        if (travellers.isEmpty()) {
            ViewUtil.setVisible(ownerSection, false);
            ViewUtil.setVisible(travellerSection, false);
        } else {
            boolean hasOwner = false;
            LinearLayout travellerContainer;

            for (int i = 0, len = travellers.size(); i < len; i++) {
                if (i > 0) {
                    _inflater.inflate(R.layout.part_traveller, travellerSection, true);
                }
                // Child 0 is the section header, which is why the index is shifted by one.
                travellerContainer = (LinearLayout) travellerSection.getChildAt(i + 1);
                ((TextView) travellerContainer.getChildAt(0)).setText(StringFormatter.format(R.string.traveller_n, i + 1));
                Traveller traveller = travellers.get(i);
                String fullName = String.format("%s %s", StringUtil.getString(traveller.getName()), StringUtil.getString(traveller.getSurname()));
                ((TextView) travellerContainer.getChildAt(1)).setText(fullName);
                // If several travellers are marked as owner, the last one's name is the one that
                // stays.
                if (traveller.isOwner()) {
                    ((TextView) ownerSection.getChildAt(1)).setText(fullName);
                    hasOwner = true;
                }
            }
            if (!hasOwner) {
                ViewUtil.setVisible(ownerSection, false);
            }
        }
    }

    /**
     * The service, fee and total fields are looked up on the activity, while the supplement
     * wrapper is looked up under paymentView.
     */
    private void loadPaymentView(View paymentView, Price price) {
        ViewUtil.loadBookingPriceItemView((TalderoFontTextView) findViewById(R.id.services_price), price.getTotalServicesAmount());
        ViewUtil.loadBookingPriceItemView((TalderoFontTextView) findViewById(R.id.services_fee), price.getTotalFee());

        // Payment fee
        PriceItem paymentPriceItem = price.getTotalPaymentFee();
        // The supplement row is hidden only when the payment fee is exactly 0; any other amount,
        // including a negative one, is shown.
        if (paymentPriceItem.getChargeCurrency().getAmount() == 0f) {
            ViewUtil.setVisible(paymentView.findViewById(R.id.supplement_wrapper), false);
        } else {
            ViewUtil.loadBookingPriceItemView((TalderoFontTextView) findViewById(R.id.supplement), paymentPriceItem);
        }

        ViewUtil.loadBookingPriceItemView((TalderoFontTextView) findViewById(R.id.total_price), price.getTotalAmount());
    }

    private void loadAgentView(View agentView, Agent agent) {
        ((TextView) agentView.findViewById(R.id.agent_name)).setText(agent.getContactPerson());
        TalderoFontTextView agentPhone = (TalderoFontTextView) agentView.findViewById(R.id.agent_phone);
        agentPhone.forceLTR(); // phone numbers inside must be left-to-right
        agentPhone.setText(agent.getPhone());
        ((TextView) agentView.findViewById(R.id.agent_extension)).setText(agent.getExtension());
        ((TextView) agentView.findViewById(R.id.agent_email)).setText(agent.getEmail());
    }

    /**
     * Maps each reservation type to its detail layout. Any other type returns 0, and
     * loadServiceViews skips it.
     */
    private int getServiceItemLayoutResource(ServiceItemType type) {
        switch (type) {
            case H:
                return R.layout.part_booking_detail_hotel;
            case V:
                return R.layout.part_booking_detail_flight;
            case T:
                return R.layout.part_booking_detail_train;
            case D:
                return R.layout.part_booking_detail_package;
        }
        return 0;
    }

    /**
     * A ViewStub can be inflated only once: inflate replaces the stub in its parent and returns
     * the new view. Each stub id therefore serves one position per activity instance.
     */
    private View inflateStub(int stub, int layoutRes) {
        ViewStub viewStub = (ViewStub) findViewById(stub);
        viewStub.setLayoutResource(layoutRes);
        return viewStub.inflate();
    }

    /**
     * Positions 0 to 2 fill the three stubs. Any later position inflates the layout and inserts it
     * at that child index of _bookingDetailView. For example, position 3 is added at index 3.
     */
    private View inflateView(int position, int layoutRes) {
        switch (position) {
            case 0:
                return inflateStub(R.id.stub_1, layoutRes);
            case 1:
                return inflateStub(R.id.stub_2, layoutRes);
            case 2:
                return inflateStub(R.id.stub_3, layoutRes);
        }
        View serviceView = _inflater.inflate(layoutRes, _bookingDetailView, false);
        _bookingDetailView.addView(serviceView, position);
        return serviceView;
    }

    /**
     * The position passed to inflateView is the reservation's index. A skipped, unmapped type
     * therefore still uses up its stub or index.
     */
    private void loadServiceViews(List<ReservationItem> reservations) {
        for (int i = 0, len = reservations.size(); i < len; i++) {
            ReservationItem reservation = reservations.get(i);
            // Only the first reservation's state is recorded, and only after a cancellation, for
            // the back-press result.
            if (i == 0 && _refreshListAfterCancellation) {
                _stateId = reservation.getStateId();
            }
            ServiceItemType type = reservation.getType();
            int layoutResource = getServiceItemLayoutResource(type);
            if (layoutResource != 0) {
                View serviceView = inflateView(i, layoutResource);

                // Header
                ((TextView) serviceView.findViewById(R.id.reference)).setText(String.valueOf(reservation.getPurchaseId()));
                TextView stateTxt = ((TextView) serviceView.findViewById(R.id.booking_state));
                stateTxt.setText(IResourcesUtil.getBookingStateName(reservation.getStateId()));
                stateTxt.setBackgroundResource(IResourcesUtil.getBookingStateBackgroundResource(reservation.getStateId()));
                // The state icon is set as the left compound drawable; the other three slots are
                // cleared with null.
                DrawableUtil.setCompoundDrawable(stateTxt, IResourcesUtil.getInstance().getBookingStateIcon(reservation.getStateId()), null, null, null);

                // Image
                LoadingImageView serviceImgView = (LoadingImageView) serviceView.findViewById(R.id.item_img);
                serviceImgView.loadImage(reservation.getImg());

                // Locator
                ((TextView) serviceView.findViewById(R.id.provider_locator)).setText(reservation.getLocator());

                // Dates
                ((TextView) serviceView.findViewById(R.id.date_start)).setText(reservation.getStartDate().getDateFormatted());
                ((TextView) serviceView.findViewById(R.id.date_separator)).setText(ARROW);
                ((TextView) serviceView.findViewById(R.id.date_end)).setText(reservation.getEndDate().getDateFormatted());

                // Observations
                List<Observation> observations = reservation.getObservations();
                // With no observations, the whole block is hidden. Otherwise the descriptions are
                // joined in order by StringUtil.concatLines.
                if (observations.isEmpty()) {
                    ViewUtil.setVisible(serviceView.findViewById(R.id.observations), false);
                } else {
                    String[] obs = new String[observations.size()];
                    for (int j = 0, olen = obs.length; j < olen; j++) {
                        obs[j] = observations.get(j).getDescription();
                    }
                    ((TextView) serviceView.findViewById(R.id.observations_holder)).setText(StringUtil.concatLines(obs));
                }

                // Only hotels can enable the cancel button. Train loading gets the whole
                // reservation because it uses the reservation's dates.
                switch (type) {
                    case H:
                        loadHotelView(serviceView, (HotelServiceItem) reservation.getServiceItem());
                        enableHotelCancellation(reservation);
                        break;
                    case V:
                        loadFlightView(serviceView, (FlightServiceItem) reservation.getServiceItem());
                        break;
                    case T:
                        loadTrainView(serviceView, reservation);
                        break;
                    case D:
                        loadPackageView(serviceView, (PackageServiceItem) reservation.getServiceItem());
                        break;
                }
            }
        }
    }

    /**
     * The URL is overwritten by each cancellable hotel, so the last one wins. The button is made
     * visible only when that URL is non-empty.
     */
    private void enableHotelCancellation(ReservationItem reservation) {
        if (reservation.isCancellableOnline() || reservation.isCancellableByRequest()) {
            _cancellationUrl = reservation.getCancellationNoLoginUrl();
            if (!TextUtils.isEmpty(_cancellationUrl)) {
                ViewUtil.setVisible(findViewById(R.id.button_cancel_booking), true);
            }
        }
    }

    private void loadHotelView(View hotelView, HotelServiceItem hotel) {
        // Name
        ((TextView) hotelView.findViewById(R.id.hotel_name)).setText(hotel.getName());

        // Stars
        ViewUtil.loadHotelCategoryView(hotelView.findViewById(R.id.star_panel), hotel.getStars());

        // Address
        String address = hotel.getAddress() + ", " + hotel.getDp() + " " + hotel.getCityName() + " (" + hotel.getCountryName() + ")";
        ((TextView) hotelView.findViewById(R.id.hotel_full_address)).setText(address);

        // Phones
        TalderoFontTextView hotelPhone = (TalderoFontTextView) hotelView.findViewById(R.id.hotel_phone);
        hotelPhone.forceLTR(); // phone must be shown LTR
        hotelPhone.setText(hotel.getPhoneNumber());
        TalderoFontTextView hotelFax = (TalderoFontTextView) hotelView.findViewById(R.id.hotel_fax);
        hotelFax.forceLTR(); // fax must be shown LTR
        hotelFax.setText(hotel.getFaxNumber());

        // Number of nights
        ((TextView) hotelView.findViewById(R.id.hotel_night_count)).setText(getString(R.string.string_comma, StringFormatter.formatPlural(R.plurals.number_of_nights, hotel.getNumNights())));

        // Board
        ((TextView) hotelView.findViewById(R.id.hotel_board)).setText(hotel.getBoard());

        // Cancellation
        Cancellation cancellation = hotel.getCancellation();
        // The section is shown only with at least one item, so the null check in
        // loadHotelCancellationView always passes when it is called from here.
        boolean hasCancellation = cancellation != null && !cancellation.getItems().isEmpty();
        ViewUtil.setVisible(hotelView.findViewById(R.id.cancellation), hasCancellation);
        if (hasCancellation) {
            loadHotelCancellationView(hotelView, cancellation);
        }
    }

    /**
     * Each cancellation item becomes one line, and the date and amount are drawn dark grey and
     * bold. Their spans are placed at the first place each text occurs in the formatted message.
     */
    private void loadHotelCancellationView(View hotelView, Cancellation hotelCancellation) {
        if (hotelCancellation != null) {
            StyledStringBuilder cancellationStrBuilder = new StyledStringBuilder();
            for (CancellationItem item : hotelCancellation.getItems()) {
                // A newline goes between items, never before the first one.
                if (cancellationStrBuilder.length() > 0) {
                    cancellationStrBuilder.appendNewLine();
                }
                String date = item.getFrom().getDateFormatted();
                // The value and currency are concatenated with no space between them.
                String amount = item.getValueClient() + item.getValueCurrencyClient();
                String text = StringFormatter.format(R.string.detail_cancellation_message, date, amount);
                SpannableString itemStr = new SpannableString(text);
                // The span covers the first occurrence of the date text.
                int start = text.indexOf(date);
                int end = start + date.length();
                itemStr.setSpan(StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_dark), start, end, 0);
                itemStr.setSpan(StyledStringBuilder.newBoldSpan(), start, end, 0);
                start = text.indexOf(amount);
                end = start + amount.length();
                itemStr.setSpan(StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_dark), start, end, 0);
                itemStr.setSpan(StyledStringBuilder.newBoldSpan(), start, end, 0);
                cancellationStrBuilder.append(itemStr);
            }
            ((TextView) hotelView.findViewById(R.id.cancellation_info)).setText(cancellationStrBuilder);
        }
    }

    /**
     * The title joins the route's end cities with the arrow. The first segment fills the existing
     * first_segment view, so at least one segment is required. Each further segment is inflated
     * and inserted directly after it in order; with three segments and first_segment at child k,
     * the others land at k + 1 and k + 2.
     */
    private void loadFlightView(View flightView, FlightServiceItem flight) {
        String fromCity = flight.getFrom().getCity();
        String toCity = flight.getTo().getCity();
        String fromToCity = fromCity + SEPARATOR_ARROW + toCity;
        ((TextView) flightView.findViewById(R.id.from_to_cities)).setText(fromToCity);

        List<FlightSegmentInfo> segments = flight.getSegments();
        View firstSegment = flightView.findViewById(R.id.first_segment);
        String companyCode = flight.getCompany().getIata();
        loadFlightSegmentView(firstSegment, segments.get(0), companyCode);

        int numSegments = segments.size();
        if (numSegments > 1) {
            // The flight layout root must be a LinearLayout for the inserted segments to stack.
            LinearLayout container = (LinearLayout) flightView;
            int firstIndex = container.indexOfChild(firstSegment);
            for (int i = 1; i < numSegments; ++i) {
                View segmentView = _inflater.inflate(R.layout.part_booking_detail_flight_segment, container, false);
                container.addView(segmentView, firstIndex + i);
                loadFlightSegmentView(segmentView, segments.get(i), companyCode);
            }
        }
    }

    private void loadFlightSegmentView(View segmentView, FlightSegmentInfo segmentInfo, String companyCode) {
        loadFlightSegmentLocationView(((TextView) segmentView.findViewById(R.id.from_data)), segmentInfo.getFrom());
        loadFlightSegmentLocationView(((TextView) segmentView.findViewById(R.id.to_data)), segmentInfo.getTo());

        // The flight code is the operating company's IATA code plus a space and the segment id. It
        // is the same code for every segment of the flight.
        String flightCode = companyCode + " " + segmentInfo.getId();
        ViewUtil.loadTextOrHideView(((TextView) segmentView.findViewById(R.id.flight_code)), flightCode);
        ViewUtil.loadTextOrHideView(((TextView) segmentView.findViewById(R.id.flight_class)), segmentInfo.getFlightSegmentClass());
        ViewUtil.loadTextOrHideView(((TextView) segmentView.findViewById(R.id.operating_company)), segmentInfo.getOperatingCompany());
        ViewUtil.loadTextOrHideView(((TextView) segmentView.findViewById(R.id.plane_model)), segmentInfo.getModel());
        ViewUtil.loadTextOrHideView(((TextView) segmentView.findViewById(R.id.segment_baggage)), segmentInfo.getBaggageInfo());
    }

    /**
     * Builds the stacked text for one end of a segment: the IATA code in light grey, the time at
     * 1.2 times size, the date and the airport. A terminal line is added only when the terminal
     * text is non-empty.
     */
    private void loadFlightSegmentLocationView(TextView locationView, FlightSegmentLocation location) {
        StyledStringBuilder from = new StyledStringBuilder();
        from.append(location.getIata(), StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_light));
        from.appendNewLine();
        from.append(location.getDate().getTimeFormatted(), StyledStringBuilder.newRelativeSizeSpan(1.2f));
        from.appendNewLine();
        from.append(location.getDate().getDateFormatted());
        from.appendNewLine();
        from.append(location.getAirport(), StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_light));
        String terminal = StringUtil.getString(location.getTerminal());
        if (!terminal.isEmpty()) {
            from.appendNewLine();
            from.append("(" + getString(R.string.detail_terminal) + " " + terminal + ")", StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_light));
        }
        locationView.setText(from);
    }

    /**
     * Times and dates come from the reservation's start and end dates, not from the train
     * locations. Each side shows the station in light grey, the time at 1.2 times size and the
     * date.
     */
    private void loadTrainView(View trainView, ReservationItem reservation) {
        TrainServiceItem train = (TrainServiceItem) reservation.getServiceItem();
        TrainLocation from = train.getFrom();
        TrainLocation to = train.getTo();

        // Cities
        String fromCity = from.getCity();
        String toCity = to.getCity();
        String fromToCity = fromCity + SEPARATOR_ARROW + toCity;
        ((TextView) trainView.findViewById(R.id.from_to_cities)).setText(fromToCity);

        // Dates
        StyledStringBuilder dateBuilder = new StyledStringBuilder();
        dateBuilder.append(from.getStation(), StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_light));
        dateBuilder.appendNewLine();
        dateBuilder.append(reservation.getStartDate().getTimeFormatted(), StyledStringBuilder.newRelativeSizeSpan(1.2f));
        dateBuilder.appendNewLine();
        dateBuilder.append(reservation.getStartDate().getDateFormatted());
        ((TextView) trainView.findViewById(R.id.from_data)).setText(dateBuilder);

        // A fresh builder is used so the arrival text does not include the departure lines.
        dateBuilder = new StyledStringBuilder();
        dateBuilder.append(to.getStation(), StyledStringBuilder.newColorSpan(R.color.txt_booking_grey_light));
        dateBuilder.appendNewLine();
        dateBuilder.append(reservation.getEndDate().getTimeFormatted(), StyledStringBuilder.newRelativeSizeSpan(1.2f));
        dateBuilder.appendNewLine();
        dateBuilder.append(reservation.getEndDate().getDateFormatted());
        ((TextView) trainView.findViewById(R.id.to_data)).setText(dateBuilder);

        // Info
        ViewUtil.loadTextOrHideView(((TextView) trainView.findViewById(R.id.trip_code)), train.getId());
        ViewUtil.loadTextOrHideView(((TextView) trainView.findViewById(R.id.company)), train.getCompany());
        ViewUtil.loadTextOrHideView(((TextView) trainView.findViewById(R.id.trip_class)), train.getTrainServiceClass());
        ViewUtil.loadTextOrHideView(((TextView) trainView.findViewById(R.id.fare)), train.getFare());
    }

    /**
     * Fills the package name, category, night count and board. The night count uses the same
     * string_comma plural format as hotels.
     */
    private void loadPackageView(View packageView, PackageServiceItem packageItem) {
        // Name
        ((TextView) packageView.findViewById(R.id.package_name)).setText(packageItem.getName());

        // Category
        ((TextView) packageView.findViewById(R.id.category)).setText(packageItem.getCategoryName());

        // Number of nights
        ((TextView) packageView.findViewById(R.id.package_night_count)).setText(getString(R.string.string_comma, StringFormatter.formatPlural(R.plurals.number_of_nights,
                packageItem.getNumNights())));

        // Board
        ((TextView) packageView.findViewById(R.id.package_board)).setText(packageItem.getBoardName());
    }

    /**
     * Uses _agent, which is assigned only after a successful fetch in onPostExecute.
     */
    public void onClickContact(View v) {
        ContactAgentDialogFragment dialog = ContactAgentDialogFragment.newInstance(_purchaseId, _agent.getContactPerson(), _agent.getPhone(), _agent.getExtension(), _agent.getEmail());
        dialog.show(getSupportFragmentManager(), "ContactAgentDialogFragment");
    }

    /**
     * Opens the cancellation page only when a cancellable hotel supplied a URL. The TOKEN extra of
     * this intent is forwarded, and the return goes through onActivityResult with
     * REQ_CODE_CANCEL_BOOKING.
     */
    public void onClickCancel(View v) {
        if (_cancellationUrl != null) {
            Intent cancelIntent = new Intent(this, CancellationActivity.class);
            cancelIntent.putExtra(TOKEN, getIntent().getStringExtra(TOKEN));
            cancelIntent.putExtra(CancellationActivity.CANCELLATION_URL, _cancellationUrl);
            startActivityForResult(cancelIntent, REQ_CODE_CANCEL_BOOKING);
        }
    }
}
