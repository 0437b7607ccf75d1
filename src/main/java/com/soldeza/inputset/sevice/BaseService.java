/*
 * Gives subclass services one shared broadcast receiver. onCreate builds a filter of four actions
 * and registers the receiver, each delivered intent is forwarded with its action to the
 * overridable receiverBroadcast, and onDestroy unregisters it. A subclass that overrides onCreate
 * or onDestroy must call super, or the registration and removal stop being paired.
 */
package com.soldeza.inputset.sevice;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soldeza.inputset.config.Config;

/**
 * Base service that registers one receiver for the system and app broadcasts its subclass
 * handles, and hands each action to receiverBroadcast.
 */
public abstract class BaseService extends Service {
    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Config.BROADCAST_LOAD_BUTTONS_ERROR);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiverBroadcast(intent.getAction(), intent);
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Does nothing here; a subclass overrides it and compares action against the four actions in
     * the filter.
     */
    public void receiverBroadcast(String action, Intent intent) {
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
