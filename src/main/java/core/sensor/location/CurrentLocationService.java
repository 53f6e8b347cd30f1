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

import d1.i_2;
import d1.j_2;
import d1.k_2;

import app.api.e1_2;
import app.api.f0_2;
import app.api.g_2;
import app.api.w0_2;

import app.widget.o_2;

import app.location.a_2;

import u1.b_2;

import x1.d_2;
import x1.f_2;

import java.util.ArrayList;

/**
 * Service that requests location updates and stays in the foreground while they are active. Its
 * settings are read once, in onCreate.
 */
public class CurrentLocationService extends Service implements j_2, k_2
{
    public b_2 locationProvider;

    public f0_2 apiClient;

    public LocationRequest locationRequest;


    /**
     * These are shared defaults in milliseconds (5 min = 300000). onCreate overwrites them, and
     * because they are static the new values outlive this instance.
     */
    public static int locationUpdateInterval = 5 * 60 * 1000;
    public static int fastestLocationInterval = 2 * 60 * 1000;

    public static float minDistance = 55;

    public CurrentLocationService()
    {
    }


    @Override
    public final void onCreate()
    {
        // A missing "location" key counts as 1, so tracking is on unless a different value was
        // stored.
        SharedPreferences t = getApplicationContext().getSharedPreferences("gita", Context.MODE_PRIVATE);

        int location = t.getInt("location", 1);
        if (location == 1)
        {
            // The client is built and started only once per service instance.
            if (apiClient == null)
            {
                i_2 builder = new i_2(this);
                builder.a(u1.d_2.b);
                builder.l.add(this);
                builder.m.add(this);
                apiClient = builder.b();
                apiClient.h();
            }
            // Without the "login" flag no request is built, no updates are registered and no
            // notification is shown.
            if (getApplicationContext().getSharedPreferences("gita", Context.MODE_PRIVATE).getBoolean("login", false))
            {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("gita", Context.MODE_PRIVATE);// 0 - for private mode

                {
                    String st = pref.getString("url", "null");
                    // The stored time is in minutes. It defaults to 5, and the distance defaults
                    // to 50.
                    int time = pref.getInt("update_location_time", 5);
                    int dis = pref.getInt("update_location_distance", 50);

                    if (st != "null")
                    {
                        serverUrl = st;
                    }
                    locationUpdateInterval = time * 60 * 1000;
                    minDistance = dis;

                    // The halving uses integer division. A time of 5 gives 2 min (120000 ms), and
                    // a time of 1 gives 0 ms.
                    fastestLocationInterval = (time / 2) * 60 * 1000;


                    {
                        locationRequest = new LocationRequest();
                        locationRequest.b(locationUpdateInterval);
                        // fastest interval: validated, then stored together with its explicit flag
                        long fastest = fastestLocationInterval;
                        LocationRequest.d(fastest);
                        locationRequest.e = true;
                        locationRequest.d = fastest;
                        locationRequest.c(minDistance);
                        // high-accuracy priority
                        locationRequest.b = 100;


                        // If anything in this block throws, the exception is dropped and the
                        // service keeps running without updates.
                        try
                        {
                            locationListener = new a_2(this);
                            // Either location permission is enough to register. The foreground
                            // notification follows registration and does not come before it.
                            if (q.a_2.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || q.a_2.a(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            {
                                locationProvider = new b_2(this);
                                locationProvider.d(locationRequest, locationListener);

                                startForegroundNotification();
                            }
                            else
                            {
                                // Here locationProvider is still null, so startLocationUpdates
                                // skips the unregister step and only calls stopForeground.
                                startLocationUpdates();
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
        // is destroyed.
        startLocationUpdates();
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        // With START_STICKY the system recreates the service after killing it, which runs onCreate
        // and re-reads the settings.
        return START_STICKY;
    }




    @Override
    public final void onTaskRemoved(Intent rootIntent)
    {
        // When the app's task is removed the service stops, and onDestroy then unregisters the
        // listener.
        stopSelf();
    }

    @Override
    public final void j(Bundle c)
    {
    }

    @Override
    public final void b(int cause)
    {
    }

    @Override
    public final void c(c1.a_2 result)
    {
    }



    public a_2 locationListener;

    public String serverUrl=null;
    public final ArrayList messagesList = new ArrayList<>();

    /**
     * The service is promoted to the foreground only on API 26 and above. On older versions it
     * never enters the foreground. The channel is created before startForeground, which uses
     * notification id 1.
     */
    public final void startForegroundNotification()
    {
        Notification notification;
        String CHANNEL_ID = "kasbino_notify";
        if (android.os.Build.VERSION.SDK_INT >= 26)
        {
            Notification.Builder str= new Notification.Builder(getBaseContext())
                    .setTicker("تابان")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setCategory("android.bigText")
                    .setContentTitle("تابان")
                    .setContentText("تابان شبکه حرفه ای کسب و کار")
                    .setSmallIcon(DrawableResources.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setColor(q.a_2.b(getBaseContext(), ColorResources.colorPrimaryDark))
                    .setStyle(new Notification.BigTextStyle()
                            .bigText("تابان شبکه حرفه ای کسب و کار"))
                    .setChannelId("kasbino_notify")
                    .setShowWhen(true)
                    .setOngoing(true);

            notification = str.build();


            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26)
            {
                CharSequence name = "tabaan";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                mNotificationManager.createNotificationChannel(notificationChannel);
                startForeground(1, notification);
            }
        }

    }


    /**
     * Removes the registered listener through the API manager and attaches a continuation to the
     * task. Then, in every case, it leaves the foreground and removes the notification.
     */
    public final void startLocationUpdates()
    {
        d1.h_2 temp = locationProvider;
        // Both the listener and the provider must exist, or the unregister step is skipped.
        if (locationListener != null && temp != null)
        {
            String simpleName = a_2.class.getSimpleName();
            l1.a_2.i("Listener type must not be empty", simpleName);
            e1.j_2 listenerTarget = new e1.j_2(locationListener, simpleName);

            // unregister the listener through the API manager's handler
            g_2 manager = temp.j;
            d_2 completionSource = new d_2();
            manager.f(completionSource, 0, temp);
            e1_2 unregisterCall = new e1_2(listenerTarget, completionSource);
            Handler handler = manager.n;
            handler.sendMessage(handler.obtainMessage(13, new w0_2(unregisterCall, manager.i.get(), temp)));

            // attach the continuation to the resulting task
            o_2 continuation = new o_2(15);
            x1.h_2 task = completionSource.a;
            n0.e_2 executor = x1.e_2.a;
            x1.h_2 resultTask = new x1.h_2();
            f_2 completionListener = new f_2(executor, continuation, resultTask);
            task.b.a(completionListener);
            task.g();
        }
        stopForeground(true);

    }


}
