package app.location;

import common.ResultCallback;

/** Callback for the location settings check result. */
public final class LocationResultHandler implements ResultCallback {
	public final LocationTracker tracker;

	/**
	 * Keeps the tracker so the settings check result can reach it.
	 */
	public LocationResultHandler(LocationTracker tracker) {
		this.tracker = tracker;
	}
}
