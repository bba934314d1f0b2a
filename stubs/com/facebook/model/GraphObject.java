// Stand-in for com.facebook.model.GraphObject of the Facebook Android SDK 3.x: a JSON object returned by the
// Graph service. getProperty gives the raw org.json value (JSONArray, JSONObject, String, ...) or null.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	Object getProperty(String propertyName);

	final class Factory {
		private Factory() {
		}

		public static GraphObject create(final JSONObject json) {
			return new GraphObject() {
				@Override
				public Object getProperty(String propertyName) {
					return json.opt(propertyName);
				}

				@Override
				public String toString() {
					return json.toString();
				}
			};
		}
	}
}
