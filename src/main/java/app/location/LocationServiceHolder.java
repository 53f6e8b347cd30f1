/*
 * Keeps a reference to the current-location service passed in at construction.
 */
package app.location;

import core.sensor.location.CurrentLocationService;

/** Holds the current-location service. */
public final class LocationServiceHolder {
	public final CurrentLocationService service;

	public LocationServiceHolder(CurrentLocationService service) {
		this.service = service;
	}
}
