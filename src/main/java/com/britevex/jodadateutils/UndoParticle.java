/*
 * Tracks a creation time and a lifetime in hours, reports whether that lifetime has passed, and
 * saves or restores both values as JSON with the birth time in epoch milliseconds.
 */
package com.britevex.jodadateutils;

import com.britevex.base.JSONImportExport;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.json.JSONException;
import org.json.JSONObject;

public class UndoParticle implements JSONImportExport {

	DateTime dateOfBirth = new DateTime();
	int hoursOfLiving = 4;

	public boolean hasDied(DateTime now) {
		// Whole hours are counted, truncated, so with the default of 4, an age of 4h59m gives 4
		// and is not yet dead; only 5 whole hours is.
		Hours hoursLived = Hours.hoursBetween(dateOfBirth, now);
		return (hoursLived.getHours() > hoursOfLiving);
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("hoursOfLiving", hoursOfLiving);
			json.put("dateOfBirth", dateOfBirth.getMillis());
		} catch (JSONException e) {
			// ignore
		}
		return json;
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		boolean result = false;
		try {
			// If "dateOfBirth" then fails, hoursOfLiving stays overwritten while the result is
			// false.
			hoursOfLiving = json.getInt("hoursOfLiving");
			long dateAsLong = json.getLong("dateOfBirth");
			dateOfBirth = new DateTime(dateAsLong);
			result = true;
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}
}
