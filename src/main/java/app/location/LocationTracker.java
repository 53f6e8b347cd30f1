/*
 * Runs location commands sent from a web page as JSON and answers each through the bridge as a
 * Callback message carrying the request's rc. handleCommand is the entry point. createInstance
 * builds and connects the ApiClient, and every other command except isGPSEnabled,
 * locationSensorStatus and stopStatus relies on that client, so createInstance must come first.
 * When the client is not connected, getCurrentLocation and startTracking reconnect, and
 * onConnected replays the saved request. Fixes from tracking arrive through onLocationChanged, and
 * provider changes arrive through a registered ProvidersChangedReceiver.
 */
package app.location;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import app.api.ApiClientBuilder;
import common.ApiResult;
import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.bridge.JsBridge;
import app.certificate.ConnectionStatus;
import util.Preconditions;
import app.dispatch.AppActivity;
import common.ApiClient;
import app.locationapi.CheckSettingsCall;
import app.locationapi.LocationClient;
import app.locationapi.RemoveUpdatesCall;
import app.locationapi.RequestUpdatesCall;
import app.locationservices.LocationApis;
import app.locationservices.LocationUpdateListener;
import app.locationservices.SettingsRequest;
import app.widget.ValueHolder;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves JSON commands keyed by "rc" and answers through callbacks.sendMessage("Callback", json),
 * echoing the rc.
 */
public final class LocationTracker implements ConnectionCallbacks, ConnectionFailedListener, LocationUpdateListener {
	/**
	 * These fields are static, so every tracker shares them, and they keep their defaults only
	 * until startLocationUpdates overwrites them.
	 */
	public static int updateIntervalMs = 10000;
	public static int fastIntervalMs = 5000;
	public static int updateDistanceM = 10;

	public final AppActivity context;
	public final JsBridge callbacks;

	public ApiClient apiClient;
	public LocationRequest locationRequest;

	/**
	 * Set when a command needs a connection; onConnected clears it and replays pendingRequest.
	 */
	public boolean waitingForConnect = false;
	/**
	 * Holds the last getCurrentLocation or startTracking command, the only commands replayed after
	 * a reconnect.
	 */
	public JSONObject pendingRequest = new JSONObject();

	/**
	 * The receiver currently registered for provider changes, or null when none is registered.
	 */
	public ProvidersChangedReceiver providerReceiver = null;

	@Override
	public final void onConnectionSuspended(int cause) {
	}

	@Override
	public final void onConnectionFailed(ConnectionStatus result) {
	}

	public LocationTracker(AppActivity context, JsBridge callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}
	/**
	 * Reads the interval and distance from the "gita" preferences, then builds the client and the
	 * request used for tracking. If the try block throws before the assignments, the static fields
	 * keep their earlier values, which start as 10000 ms, 5000 ms and 10 m.
	 */
	public final void startLocationUpdates() {
		try {
			SharedPreferences prefs = context.getSharedPreferences("gita", Context.MODE_PRIVATE);
			int intervalMinutes = prefs.getInt("update_location_time", 5);
			int distanceMeters = prefs.getInt("update_location_distance", 50);

			// Prefs hold minutes and meters. Defaults 5 and 50 give 300000 ms, a fast interval of
			// half that, 150000 ms, and 50 m. Above 35791 minutes the int overflows.
			updateIntervalMs = intervalMinutes * 60 * 1000;
			updateDistanceM = distanceMeters;
			fastIntervalMs = intervalMinutes * 60 * 1000 / 2;

			locationRequest = new LocationRequest();
			locationRequest.setInterval(updateIntervalMs);
			locationRequest.setSmallestDisplacement(updateDistanceM);
			locationRequest.priority = 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A repeated createInstance lets the earlier client go before building its successor.
		if (apiClient != null)
			apiClient.disconnect();
		ApiClientBuilder builder = new ApiClientBuilder(context);
		builder.connectionCallbacks.add(this);
		builder.failedListeners.add(this);
		builder.addApi(LocationApis.API);
		apiClient = builder.build();

		// Builds the request kept for startTracking and turnOnGPS. The fastest interval goes
		// through checkInterval and is then written straight to the fields, with
		// explicitFastestInterval marking it as set.
		locationRequest = new LocationRequest();
		locationRequest.setInterval(updateIntervalMs);
		LocationRequest.checkInterval(fastIntervalMs);
		locationRequest.explicitFastestInterval = true;
		locationRequest.fastestInterval = fastIntervalMs;

		locationRequest.priority = 100;
		locationRequest.setSmallestDisplacement(updateDistanceM);
		// onConnected replays any command that is waiting on this connection.
		apiClient.connect();
	}

	/**
	 * Replies with the last known fix if there is one. A null fix and a SecurityException both
	 * reply with result false and description LOCATION_PERMISSION, and any other exception from
	 * getLastLocation counts as no fix.
	 */
	public final void replyCurrentLocation(String rc) {
		if (apiClient.isConnected()) {
			try {
				ApiClient client = apiClient;
				Preconditions.checkArgument("GoogleApiClient parameter is required.", client != null);
				LocationClient locationClient = (LocationClient) client.getClient();
				Location lastLocation = null;
				try {
					lastLocation = locationClient.getLastLocation();
				} catch (Exception ignored) {
				}

				if (lastLocation != null) {
					sendLocation(lastLocation, rc);
				} else {
					JSONObject output = new JSONObject();
					try {
						output.put("result", false);
						output.put("rc", rc);
						output.put("description", "LOCATION_PERMISSION");
						callbacks.sendMessage("Callback", output.toString());
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
			} catch (SecurityException e) {
				JSONObject npe = new JSONObject();
				try {
					npe.put("result", false);
					npe.put("rc", rc);
					npe.put("description", "LOCATION_PERMISSION");
				} catch (JSONException e1) {
					e.printStackTrace();
				}
				callbacks.sendMessage("Callback", npe.toString());
			}
		} else {
			// handleCommand already saved this request in pendingRequest, so reconnecting lets
			// onConnected answer it later.
			waitingForConnect = true;
			apiClient.disconnect();
			apiClient.connect();
		}
	}

	/**
	 * Reports true when either the GPS or the network provider is enabled; a provider whose check
	 * throws counts as disabled.
	 */
	public final void replyProviderStatus(String rc) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsActive = false;
		boolean networkActive = false;
		try {
			gpsActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			networkActive = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ignored) {
		}
		boolean hasLocation = gpsActive || networkActive;
		JSONObject output = new JSONObject();
		try {
			output.put("result", hasLocation);
			output.put("rc", rc);
			callbacks.sendMessage("Callback", output.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on rc. A missing rc throws JSONException, which is printed and sends no reply,
	 * and an unknown rc does nothing.
	 */
	public final void handleCommand(JSONObject input) {
		try {
			String rc = input.getString("rc");
			// Only these two commands are saved, because only they can wait for a reconnect and be
			// replayed by onConnected.
			if (rc.equals("getCurrentLocation") || rc.equals("startTracking")) {
				pendingRequest = input;
			}


			Context pContext = context;
			switch (rc) {
			case "stopTracking":
				// stopTracking only removes updates, while stopService also disconnects; both do
				// nothing when the client is not connected.
				if (apiClient.isConnected()) {
					ApiClient client = apiClient;
					client.execute(new RemoveUpdatesCall(client, this));
				}
				break;
			case "isGPSEnabled":
				replyProviderStatus(rc);
				break;
			case "startTracking":
				startTrackingLocation();
				break;
			case "getCurrentLocation":
				replyCurrentLocation(rc);
				break;
			case "stopService":
				if (apiClient.isConnected()) {
					ApiClient client = apiClient;
					client.execute(new RemoveUpdatesCall(client, this));
					apiClient.disconnect();
				}
				break;
			case "turnOnGPS":
				checkLocationSettings();
				break;
			case "locationSensorStatus":
				// Each call registers a new receiver in place of the one held here, which stopStatus
				// unregisters.
				if (providerReceiver != null)
					pContext.unregisterReceiver(providerReceiver);
				providerReceiver = new ProvidersChangedReceiver(new ValueHolder(16, this, rc));
				pContext.registerReceiver(providerReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                break;
			case "stopStatus":
				if (providerReceiver != null)
					pContext.unregisterReceiver(providerReceiver);
				providerReceiver = null;
                break;
			case "createInstance":
				startLocationUpdates();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests updates with locationRequest and this tracker as the listener, and the calling
	 * thread must have a Looper, which is checked first. A SecurityException replies with result
	 * false and LOCATION_PERMISSION under rc startTracking.
	 */
	public final void startTrackingLocation() {
		if (apiClient.isConnected()) {
			try {
				ApiClient client = apiClient;
				LocationRequest request = locationRequest;
				Preconditions.checkNotNull(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
				client.execute(new RequestUpdatesCall(client, request, this));
			} catch (SecurityException e) {
				JSONObject output = new JSONObject();
				try {
					output.put("result", false);
					output.put("rc", "startTracking");
					output.put("description", "LOCATION_PERMISSION");
				} catch (JSONException e2) {
					e.printStackTrace();
				}
				callbacks.sendMessage("Callback", output.toString());
			}
		} else {
			waitingForConnect = true;
			apiClient.disconnect();
			apiClient.connect();
		}
	}

	/**
	 * Asks the settings API whether locationRequest can be met; if there is no request yet, the
	 * check runs on an empty list. The result goes to a LocationResultHandler that wraps this
	 * tracker.
	 */
	public final void checkLocationSettings() {
		ArrayList<LocationRequest> requestList = new ArrayList<>();

		LocationRequest request = locationRequest;
		if (request != null) {
			requestList.add(request);
		}

		ApiClient gClient = apiClient;
		SettingsRequest settingsRequest = new SettingsRequest(requestList, true, false, null);
		BasePendingResult settingsResult = gClient.enqueue(new CheckSettingsCall(gClient, settingsRequest));
		LocationResultHandler resultHandler = new LocationResultHandler(this);
		// Hands the result to the handler at once if it is ready, else keeps the handler for later
		synchronized (settingsResult.lock) {
			// A result can be taken only once. A cancelled result leaves the handler unused, and a
			// ready one is posted to the result's handler as message 1 carrying the handler-result
			// pair.
			Preconditions.checkState("Result has already been consumed.", !settingsResult.consumed);
			if (!settingsResult.isCancelled()) {
				if (settingsResult.isReady()) {
					Handler handler = settingsResult.handler;
					ApiResult result = settingsResult.takeResult();
					handler.sendMessage(handler.obtainMessage(1, new Pair(resultHandler, result)));
				} else {
					settingsResult.callback = resultHandler;
				}
			}
		}
	}

	@Override
	public final void onConnected(Bundle connectionHint) {
		// Clears the flag first so the replayed command runs once; a connection with nothing
		// waiting does nothing.
		if (waitingForConnect) {
			waitingForConnect = false;
			handleCommand(pendingRequest);
		}
	}

	/**
	 * Sends a fix to the page with the fields of getCurrentLocation, under the given rc.
	 */
	public final void sendLocation(Location location, String rc) {
		JSONObject output = new JSONObject();
		try {
			output.put("result", true);
			output.put("rc", rc);
			output.put("latitude", location.getLatitude());
			output.put("longitude", location.getLongitude());
			output.put("altitude", location.getAltitude());
			output.put("accuracy", location.getAccuracy());
			output.put("speed", location.getSpeed());
			output.put("provider", location.getProvider());
			output.put("type", 1);
			// getVerticalAccuracyMeters exists from API 26 on, so older systems send 0.
			if (Build.VERSION.SDK_INT >= 26) {
				output.put("accuracy_vertical", location.getVerticalAccuracyMeters());
			} else {
				output.put("accuracy_vertical", 0);
			}
			output.put("bearing", location.getBearing());
			output.put("description", "permission accepted");
			output.put("time", location.getTime());
			// config carries the SDK level, and model carries the device model with "--" appended.
			output.put("config", Build.VERSION.SDK_INT);
			output.put("model", Build.MODEL + "--");
			callbacks.sendMessage("Callback", output.toString());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Each fix of startTracking reaches the page under rc startTracking.
	 */
	@Override
	public final void onLocationChanged(Location location) {
		sendLocation(location, "startTracking");
	}
}
