/*
 * Stand-in for the controller vendor's OTA SDK (com.phy.ota.sdk), which no registry serves. A small
 * working replacement written for this project with a plain protocol of its own: it opens a GATT
 * link to the controller by MAC, finds the firmware service, writes the image to its image
 * characteristic in chunks, one write after the acknowledgement of the one before, and reports
 * progress, completion or an error code from what happened on the link.
 */
package com.phy.ota.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;

public class OTASDKUtils {
    /** The controller's firmware service and the characteristic that takes the image. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID IMAGE_UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    public static final int CHUNK_SIZE = 20;

    public static final int ERROR_FILE = 1;
    public static final int ERROR_LINK = 2;
    public static final int ERROR_NO_SERVICE = 3;
    public static final int ERROR_WRITE = 4;

    private final Context context;
    private final UpdateFirewareCallBack callBack;
    private byte[] image;
    private int sent;
    private boolean finished;

    public OTASDKUtils(Context context, UpdateFirewareCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void updateFirware(String mac, String filePath) {
        try {
            image = Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            callBack.onError(ERROR_FILE);
            return;
        }
        sent = 0;
        finished = false;
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false, gattCallback);
    }

    private void writeNext(BluetoothGatt gatt, BluetoothGattCharacteristic image_characteristic) {
        byte[] chunk = Arrays.copyOfRange(image, sent, Math.min(sent + CHUNK_SIZE, image.length));
        image_characteristic.setValue(chunk);
        if (!gatt.writeCharacteristic(image_characteristic)) {
            fail(gatt, ERROR_WRITE);
        }
    }

    private void fail(BluetoothGatt gatt, int code) {
        finished = true;
        gatt.disconnect();
        gatt.close();
        callBack.onError(code);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (finished) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                fail(gatt, ERROR_LINK);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null || service.getCharacteristic(IMAGE_UUID) == null) {
                fail(gatt, ERROR_NO_SERVICE);
                return;
            }
            writeNext(gatt, service.getCharacteristic(IMAGE_UUID));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (finished || !IMAGE_UUID.equals(characteristic.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(gatt, ERROR_WRITE);
                return;
            }
            sent = Math.min(sent + CHUNK_SIZE, image.length);
            callBack.onProcess(sent * 100f / image.length);
            if (sent < image.length) {
                writeNext(gatt, characteristic);
            } else {
                finished = true;
                gatt.disconnect();
                gatt.close();
                callBack.onUpdateComplete();
            }
        }
    };
}
