/*
 * Hotel form of Search: each occupancy is a room, with at most 5, and the number of nights comes
 * from the base day count. Place setup is asynchronous: setPlaceWithListener accepts a place with
 * a geo id or a name at once and otherwise reverse-geocodes its coordinates, while
 * fillInSearchPlaceData completes the place data through Geocoder and stores the result.
 * getSearchDataErrors checks that the search is ready before it checks occupancy. copy gives
 * HotelAvailability its own instance.
 */
package com.taldero.hotel.model;

import com.taldero.downloader.Geocoder;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.Occupancy;
import com.taldero.generic.model.OnGeocodingCompleteListener;
import com.taldero.generic.model.OnPlaceDataCompleteListener;
import com.taldero.generic.model.OnPlaceReadyListener;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.Search;
import com.taldero.generic.model.SearchDataError;
import com.taldero.generic.model.SearchType;
import com.taldero.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelSearch extends Search {

	private static final long serialVersionUID = 1L;

	public static final int maxRooms = 5;

	public HotelSearch() {
		super();
		// Every new search starts with one default room of 2 adults; copy clears it before adding
		// the copied rooms.
		this.addOccupancy(new HotelOccupancy());
	}

	public int getNumNights() {
		return this.getDays();
	}

	public int getNumRooms() {
		return this.getNumOccupancies();
	}

	public void setRoom(Occupancy o, int position) {
		this.setOccupancy(o, position);
	}

	@Override
	public HotelSearch clone() throws CloneNotSupportedException {
		return (HotelSearch) super.clone();
	}

	@Override
	public SearchType getSearchType() {
		return SearchType.HOTEL;
	}

	public String getSearchTitle() {
		StringBuilder title = new StringBuilder();
		Place place = getPlace();
		if (place != null) {
			String placeName = place.getGeoName();
			if (placeName != null) {
				// Keeps the geo name up to its first comma: "Paris, France" gives "Paris, "
				// followed by the check-in and check-out dates joined by " - ". With no name, the
				// title is only the dates.
				if (placeName.contains(",")) {
					title.append(placeName.substring(0, placeName.indexOf(",")));
					title.append(", ");
				} else {
					title.append(placeName);
					title.append(", ");
				}
			}
		}
		title.append(AppEnvironment.getInstance().getDateInLocale(getDateIn()));
		title.append(" - ");
		title.append(AppEnvironment.getInstance().getDateInLocale(getDateOut()));
		return title.toString();
	}

	public void setPlaceWithListener(final Place newPlace, final OnPlaceReadyListener readyListener) {
		// Checks run in order: a non-zero geo id, then a name of at least 3 characters, then
		// coordinates. Example: the name "Rom" is accepted at once, while "Ro" falls through to
		// coordinates.
		if (newPlace.getGeoId() != 0) {
			if (readyListener != null) {
				_place = newPlace;
				readyListener.onPlaceReady(_place);
			}
			return;
		} else if (newPlace.getGeoName() != null && newPlace.getGeoName().length() >= 3) {
			if (readyListener != null) {
				_place = newPlace;
				readyListener.onPlaceReady(_place);
			}
			return;
		} else {
			if (newPlace.getCoordinates() != null) {
				Coordinates coordinates = newPlace.getCoordinates();
				if (coordinates.getLat() == null || coordinates.getLon() == null) {
					if (readyListener != null) {
						readyListener.onPlaceNotReadyError();
					}
					return;
				} else {
					// The raw place is stored before geocoding; on success it is replaced by the
					// completed place, and on error the raw place stays.
					_place = newPlace;
					Geocoder.reverseGeocode(_place, new OnGeocodingCompleteListener() {

						@Override
						public void onGeocodingError(ApiRequestError error) {
							if (readyListener != null)
								readyListener.onPlaceNotReadyError();
						}

						@Override
						public void onGeocodingComplete(Place complete) {
							_place = complete;
							if (readyListener != null)
								readyListener.onPlaceReady(complete);
						}
					});

				}
			} else {
				if (readyListener != null) {
					readyListener.onPlaceNotReadyError();
					return;
				}
			}
		}
	}

	public void fillInSearchPlaceData(final OnPlaceDataCompleteListener listener) {
		Place place = getPlace();
		if (place != null) {
			// A place that is already complete is reported at once; otherwise the listener is
			// called from the Geocoder callback after setPlace stores the filled-in place.
			if (place.isPlaceDataComplete()) {
				if (listener != null) {
					listener.onSearchPlaceDataComplete(place);
				}
			} else {
				Geocoder.fillInPlaceData(place, new OnPlaceDataCompleteListener() {

					@Override
					public void onSearchPlaceDataComplete(Place newPlace) {
						setPlace(newPlace);

						if (listener != null) {
							listener.onSearchPlaceDataComplete(newPlace);
						}
					}

					@Override
					public void onSearchPlaceCompletionError(ApiRequestError error) {
						if (listener != null) {
							listener.onSearchPlaceCompletionError(error);
						}
					}
				});
			}
		} else if (listener != null) {
			// A missing place is reported as a generic error.
			listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
			Log.e("The search place data cannot be filled in because the search place is NULL!!");
		}
	}

	@Override
	public boolean isSearchReady() {
		if (getPlace() == null)
			return false;
		// Readiness needs a place that is ready for search and at least one room; whether the
		// rooms are valid is checked only in hasValidOccupancy.
		if (!getPlace().isPlaceReadyForSearch())
			return false;
		if (_occupancies.isEmpty())
			return false;

		return true;
	}

	@Override
	public boolean hasValidOccupancy() {
		if (_occupancies.isEmpty())
			return false;

		if (_occupancies.size() > 3) {
			// If there are more than 3 occupancies then no more than 3 of them may be different
			if (getNumDifferentOccupancies() > 3)
				return false;
		}

		if (_occupancies.size() > maxRooms) {
			return false;
		}

		for (Occupancy occ : _occupancies) {
			if (!occ.isValidOccupancy())
				return false;
		}
		return true;
	}

	/**
	 * Counts distinct rooms by comparing each one with isSame against the first of every group
	 * already found.
	 */
	private int getNumDifferentOccupancies() {
		List<Occupancy> differentOccs = new ArrayList<Occupancy>();

		for (int i = 0; i < _occupancies.size(); i++) {
			Occupancy occ = _occupancies.get(i);
			boolean found = false;
			for (Occupancy diffOcc : differentOccs) {
				if (occ.isSame(diffOcc)) {
					found = true;
					break;
				}
			}
			if (!found) {
				differentOccs.add(occ);
			}
		}
		return differentOccs.size();
	}

	@Override
	public SearchDataError getSearchDataErrors() {
		// Because readiness is checked first, a missing place is reported even when the occupancy
		// is also invalid.
		if (isSearchReady() == false)
			return SearchDataError.SEARCH_NOT_READY;
		if (hasValidOccupancy() == false)
			return SearchDataError.INVALID_OCCUPANCY;
		return null;
	}

	/**
	 * Deep copy used by HotelAvailability. Only HotelOccupancy rooms are copied, in place of the
	 * default room the constructor creates. Place and dates are copied, the listener is shared; a
	 * null place or date throws.
	 */
	public HotelSearch copy() {
		HotelSearch copy = new HotelSearch();
		copy._occupancies.clear();

		for (Occupancy occ : this._occupancies) {
			// Occupancies that are not HotelOccupancy are left out of the copy.
			if (occ instanceof HotelOccupancy) {
				HotelOccupancy hotelOcc = (HotelOccupancy) occ;
				copy._occupancies.add(hotelOcc.copy());
			}
		}

		copy._days = this._days;
		copy._place = this._place.copy();
		copy._dateIn = (Calendar) this._dateIn.clone();
		copy._dateOut = (Calendar) this._dateOut.clone();
		copy._listener = this._listener;
		return copy;
	}

	@Override
	public int getMaxNumOccupancies() {
		return maxRooms;
	}

}
