/*
 * Listens for provider-change broadcasts and, on each one, reports to the page whether GPS or
 * network location is enabled. The report is a Callback message with description "check gps
 * status" and the rc held in the listener. LocationTracker registers this receiver for
 * locationSensorStatus and unregisters it for stopStatus.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.widget.ValueHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProvidersChangedReceiver extends BroadcastReceiver {
	public final ValueHolder listener;

	public ProvidersChangedReceiver(ValueHolder listener) {
		this.listener = listener;
	}

	@Override
	public final void onReceive(Context pContext, Intent intent) {
		if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
			JSONObject callback = new JSONObject();
			try {
				callback.put("description", "check gps status");
				// second must be the LocationTracker and first the rc string; other types
				// throw ClassCastException.
				LocationManager locationManager = (LocationManager) ((LocationTracker) listener.second).context.getSystemService(Context.LOCATION_SERVICE);
				boolean gpsActive = false;
				boolean networkActive = false;
				try {
					gpsActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				} catch (Exception ignored) {
				}
				try {
					networkActive = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception ignored) {
				}
				// A provider whose check throws counts as disabled, so result is false only when
				// neither provider reports enabled.
				boolean hasLocation = gpsActive || networkActive;
				callback.put("result", hasLocation);
				callback.put("rc", (String) listener.first);
				((LocationTracker) listener.second).callbacks.sendMessage("Callback", callback.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
