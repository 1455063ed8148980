// Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders: builds hits as the
// parameter maps the real builders make.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit builders for screen views ("&t" = "screenview") and events ("&t" = "event", with "&ec",
 * "&ea" and "&el").
 */
public class HitBuilders {

	/**
	 * Base builder that keeps the hit's parameters.
	 */
	protected static class HitBuilder<T extends HitBuilder> {
		private final Map<String, String> _map = new HashMap<>();

		@SuppressWarnings("unchecked")
		protected final T set(String paramName, String paramValue) {
			_map.put(paramName, paramValue);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<>(_map);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}
	}
}
