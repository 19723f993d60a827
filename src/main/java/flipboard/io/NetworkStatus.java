package flipboard.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connectivity state of the device as the app sees it: connected or not, wifi or mobile, metered,
 * the user's mobile data setting ("enabled", "ondemand" or "disabled", preference mobile_data in
 * flipboard_settings) and whether networking is paused. Observers get (source, connected,
 * wasConnected) when the connection comes or goes.
 */
public class NetworkStatus {
    public static NetworkStatus instance;
    static final FlipLog statusLog = FlipLog.getLogger("network");

    final Context context;
    final SharedPreferences prefs;
    final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<Observer>();

    /** the most recent requests, newest last, for the network log screen */
    public final List<NetworkLogEntry> entries = Collections.synchronizedList(new ArrayList<NetworkLogEntry>());

    public String mobileDataSetting;
    public String dataUseMode;
    public String locationOverride;

    volatile boolean connected;
    volatile boolean wifi;
    volatile boolean metered;
    volatile boolean fast;
    volatile boolean paused;

    NetworkStatus(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        mobileDataSetting = prefs.getString("mobile_data", "enabled");
        dataUseMode = mobileDataSetting;
        locationOverride = prefs.getString("location_override", null);
        instance = this;
        update();
    }

    /**
     * Listens to connectivity broadcasts from now on.
     */
    final void registerReceiver() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                update();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Reads the active network and tells the observers when connectivity changed.
     */
    @SuppressWarnings("unchecked")
    final void update() {
        boolean wasConnected = connected;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        connected = info != null && info.isConnected();
        wifi = connected && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
        metered = connected && cm.isActiveNetworkMetered();
        fast = wifi || (connected && isFastMobileType(info.getSubtype()));
        mobileDataSetting = prefs.getString("mobile_data", mobileDataSetting);
        dataUseMode = mobileDataSetting;
        // The connection log of the internal tools.
        if (FlipboardManager.instance != null && FlipboardManager.instance.networkLoggingEnabled) {
            FlipboardManager.instance.recentMessages.add(String.format("%tT connected=%s wifi=%s metered=%s fast=%s",
                    System.currentTimeMillis(), connected, wifi, metered, fast));
        }
        onConnectivityChanged();
        if (wasConnected != connected) {
            statusLog.info("connected: %s -> %s", wasConnected, connected);
            for (Observer observer : observers) {
                observer.onChanged(this, connected, wasConnected);
            }
        }
    }

    /** Hook for subclasses, called after every connectivity update. */
    void onConnectivityChanged() {
    }

    private static boolean isFastMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }
    }

    public final void addObserver(Observer<? extends NetworkStatus, Boolean, Boolean> observer) {
        observers.add(observer);
    }

    public final void removeObserver(Observer<? extends NetworkStatus, Boolean, Boolean> observer) {
        observers.remove(observer);
    }

    public final boolean isConnected() {
        return connected;
    }

    /** Connected and not paused. */
    public final boolean isOnline() {
        return connected && !paused;
    }

    /** Connected, and mobile data may be used if this is a mobile connection. */
    public final boolean isAvailable() {
        return connected && !isRestricted();
    }

    public final boolean isWifi() {
        return connected && wifi;
    }

    public final boolean isMobile() {
        return connected && !wifi;
    }

    public final boolean isMetered() {
        return connected && metered;
    }

    public final boolean isFastConnection() {
        return connected && fast;
    }

    /** On mobile data while the user disabled its use. */
    public final boolean isRestricted() {
        return isMobile() && "disabled".equals(mobileDataSetting);
    }

    /** On mobile data while the user allows its use only on request. */
    public final boolean isOnDemand() {
        return isMobile() && "ondemand".equals(mobileDataSetting);
    }

    public final boolean isLimitedConnection() {
        return isRestricted() || isOnDemand();
    }

    public final boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public final void dump(String title) {
        statusLog.info("%s: connected=%s wifi=%s metered=%s fast=%s paused=%s mobileData=%s locationOverride=%s",
                title, connected, wifi, metered, fast, paused, mobileDataSetting, locationOverride);
        synchronized (entries) {
            for (NetworkLogEntry entry : entries) {
                statusLog.info("  %s %s -> %d (%d bytes)", entry.method, entry.url, entry.statusCode, entry.bytesRead.get());
            }
        }
    }
}
