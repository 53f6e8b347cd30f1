/*
 * Runs a started, sticky Android service that, when the stored preferences enable location and a
 * login, subscribes a LocationServiceHolder to periodic fused location updates and keeps the
 * service in the foreground with an ongoing notification. onCreate reads an interval in minutes
 * and a distance from the private preferences, writes them into the shared static fields, and
 * builds the LocationRequest from them. Updates are registered only when fine or coarse location
 * permission is granted; otherwise stopLocationUpdates just drops the foreground state.
 * stopLocationUpdates undoes a registration by posting an unregister call to the API manager's
 * handler, and onDestroy calls it before disconnecting the API client.
 */
package core.sensor.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.webview.ColorResources;
import app.webview.DrawableResources;

import com.google.android.gms.location.LocationRequest;

import app.api.ApiClientBuilder;
import app.api.ApiManager;
import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.api.ListenerTarget;
import app.api.PendingOperation;
import app.api.QueuedTask;
import app.certificate.ConnectionStatus;
import app.location.LocationServiceHolder;
import app.locationapi.FusedLocationClient;
import app.locationservices.LocationApis;
import app.tasks.ContinueWithListener;
import app.tasks.ReleaseEvent;
import app.tasks.ReleaseKey;
import app.widget.ValueHolder;
import common.ApiClient;
import util.Preconditions;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Implements the connection callbacks so the client built in onCreate can report to this service;
 * all three callbacks are empty, so changes in connection state have no effect here.
 */
public class CurrentLocationService extends Service implements ConnectionCallbacks, ConnectionFailedListener
{
    /**
     * Null until permission is found granted in onCreate; stopLocationUpdates tests this null to
     * skip unregistering when nothing was requested.
     */
    public FusedLocationClient locationProvider;

    /**
     * Built and connected only when the location preference is 1; otherwise it stays null, which
     * onDestroy checks before disconnecting.
     */
    public ApiClient apiClient;

    public LocationRequest locationRequest;


    /**
     * Static and overwritten by every onCreate that passes the login check, so these defaults
     * (300000 ms, 120000 ms, 55) last only until then and are shared by all instances.
     */
    public static int locationUpdateInterval = 5 * 60 * 1000;
    public static int fastestLocationInterval = 2 * 60 * 1000;

    public static float minDistance = 55;

    /**
     * Android creates services through a public no-argument constructor; all setup waits for
     * onCreate, where a Context is available.
     */
    public CurrentLocationService()
    {
    }


    @Override
    public final void onCreate()
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("gita", Context.MODE_PRIVATE);

        // A missing key defaults to 1, so tracking is on unless the preference holds some other
        // value.
        int location = prefs.getInt("location", 1);
        if (location == 1)
        {
            if (apiClient == null)
            {
                ApiClientBuilder builder = new ApiClientBuilder(this);
                builder.addApi(LocationApis.API);
                builder.connectionCallbacks.add(this);
                builder.failedListeners.add(this);
                apiClient = builder.build();
                apiClient.connect();
            }
            // Updates are requested only for a logged-in user; without the login flag the API
            // client may be connected but no listener is registered.
            if (getApplicationContext().getSharedPreferences("gita", Context.MODE_PRIVATE).getBoolean("login", false))
            {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("gita", Context.MODE_PRIVATE);// 0 - for private mode

                {
                    String st = pref.getString("url", "null");
                    // When the keys are absent, the defaults are 5 minutes and 50.
                    int time = pref.getInt("update_location_time", 5);
                    int dis = pref.getInt("update_location_distance", 50);

                    if (st != "null")
                    {
                        serverUrl = st;
                    }
                    // Minutes to milliseconds: a stored time of 5 gives 300000 ms between updates.
                    locationUpdateInterval = time * 60 * 1000;
                    minDistance = dis;

                    // Half the interval: a time of 5 gives 150000 ms, and a time of 1 gives 30000 ms.
                    fastestLocationInterval = time * 60 * 1000 / 2;


                    {
                        // The request is built fresh from the static values just written, so
                        // changed preferences take effect only when the service is created again.
                        locationRequest = new LocationRequest();
                        locationRequest.setInterval(locationUpdateInterval);
                        // fastest interval: validated, then stored together with its explicit flag
                        LocationRequest.checkInterval(fastestLocationInterval);
                        locationRequest.explicitFastestInterval = true;
                        locationRequest.fastestInterval = fastestLocationInterval;
                        locationRequest.setSmallestDisplacement(minDistance);
                        // high-accuracy priority
                        locationRequest.priority = 100;


                        try
                        {
                            // Created even when permission is missing, which is why
                            // stopLocationUpdates also tests locationProvider to know whether
                            // anything was registered.
                            locationListener = new LocationServiceHolder(this);
                            // Either permission is enough, and the same high-accuracy request is
                            // sent in both cases.
                            if (getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            {
                                locationProvider = new FusedLocationClient(this);
                                locationProvider.requestLocationUpdates(locationRequest, locationListener);

                                // The service enters the foreground only on this path, after
                                // updates have been requested.
                                startForegroundNotification();
                            }
                            else
                            {
                                // Here locationProvider is still null, so stopLocationUpdates
                                // skips the unregister step and only calls stopForeground.
                                stopLocationUpdates();
                            }
                        } catch (Exception e)
                        {

                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // This unregisters the listener and removes the foreground notification when the service
        // is destroyed, then lets the connection go.
        stopLocationUpdates();
        if (apiClient != null)
        {
            apiClient.disconnect();
        }
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is driven by start requests.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and so registers again with the latest preferences.
        return START_STICKY;
    }




    @Override
    public final void onTaskRemoved(Intent rootIntent)
    {
        // Stops the service when its task is removed, which leads to onDestroy and so to
        // unregistering the updates.
        stopSelf();
    }

    @Override
    public final void onConnected(Bundle c)
    {
    }

    @Override
    public final void onConnectionSuspended(int cause)
    {
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus result)
    {
    }



    /**
     * The listener handed to requestLocationUpdates; the ListenerTarget in stopLocationUpdates
     * wraps this same instance to identify the registration.
     */
    public LocationServiceHolder locationListener;

    /**
     * Assigned in onCreate from the stored url preference.
     */
    public String serverUrl=null;
    public final ArrayList messagesList = new ArrayList<>();

    public final void startForegroundNotification()
    {
        Notification notification;
        String CHANNEL_ID = "kasbino_notify";
        // Nothing is built or started below API 26, so on older devices the service never enters
        // the foreground.
        if (android.os.Build.VERSION.SDK_INT >= 26)
        {
            Notification.Builder builder= new Notification.Builder(getBaseContext())
                    .setTicker("تابان")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setCategory("android.bigText")
                    .setContentTitle("تابان")
                    .setContentText("تابان شبکه حرفه ای کسب و کار")
                    .setSmallIcon(DrawableResources.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setColor(getBaseContext().getColor(ColorResources.colorPrimaryDark))
                    .setStyle(new Notification.BigTextStyle()
                            .bigText("تابان شبکه حرفه ای کسب و کار"))
                    .setChannelId("kasbino_notify")
                    .setShowWhen(true)
                    .setOngoing(true);

            notification = builder.build();


            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26)
            {
                CharSequence name = "tabaan";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel is created before startForeground because on API 26 and later a
                // notification needs its channel to exist; creating a channel whose id already
                // exists is harmless.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                mNotificationManager.createNotificationChannel(notificationChannel);
                // Id 1 identifies this notification; stopForeground(true) in stopLocationUpdates
                // removes it.
                startForeground(1, notification);
            }
        }

    }


    public final void stopLocationUpdates()
    {
        // locationProvider is non-null only after updates were requested in onCreate, so this
        // skips unregistering when nothing was registered.
        if (locationListener != null && locationProvider != null)
        {
            String simpleName = LocationServiceHolder.class.getSimpleName();
            Preconditions.checkNotEmpty("Listener type must not be empty", simpleName);
            ListenerTarget listenerTarget = new ListenerTarget(locationListener, simpleName);

            // unregister the listener through the API manager's handler
            ApiManager manager = locationProvider.manager;
            ReleaseKey completionSource = new ReleaseKey();
            manager.prepareCall(completionSource, 0, locationProvider);
            PendingOperation unregisterCall = new PendingOperation(listenerTarget, completionSource);
            Handler handler = manager.handler;
            // The unregister is posted as an EXECUTE message to the manager's handler and runs
            // asynchronously; the QueuedTask carries the current signOutCount with the pending
            // operation.
            handler.sendMessage(handler.obtainMessage(ApiManager.EXECUTE, new QueuedTask(unregisterCall, manager.signOutCount.get(), locationProvider)));

            // attach the continuation to the resulting task
            ValueHolder continuation = new ValueHolder(15);
            ReleaseEvent task = completionSource.event;
            Executor executor = getMainExecutor();
            ReleaseEvent resultTask = new ReleaseEvent();
            ContinueWithListener completionListener = new ContinueWithListener(executor, continuation, resultTask);
            task.listeners.add(completionListener);
            // dispatchIfComplete covers a task that finished before the listener was added, so the
            // continuation runs on the main executor either way.
            task.dispatchIfComplete();
        }
        // Runs even when nothing was unregistered, so a service that never got permission still
        // leaves the foreground; true also removes the notification.
        stopForeground(true);

    }


}
