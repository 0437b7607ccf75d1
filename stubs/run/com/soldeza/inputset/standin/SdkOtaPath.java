/*
 * Stand-in for the firmware side of the OTA SDK path (stubs/lib com.phy.ota.sdk.OTASDKUtils): the
 * SDK opens its own GATT link to the controller by MAC and writes the image to the image
 * characteristic of service 0000ff10 in chunks of up to 20 bytes, each one after the
 * acknowledgement of the one before. The controller collects the chunks of a link in order; a new
 * link starts a new image.
 */
package com.soldeza.inputset.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.phy.ota.sdk.OTASDKUtils;

import java.io.ByteArrayOutputStream;

public class SdkOtaPath implements ControllerStandIn.OtaPath {
    private ControllerStandIn.Link link;
    private ByteArrayOutputStream chunks = new ByteArrayOutputStream();

    /** The chunks the last link wrote, in order. */
    public byte[] getImage() {
        return chunks.toByteArray();
    }

    @Override
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(OTASDKUtils.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(OTASDKUtils.IMAGE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    @Override
    public void onWrite(ControllerStandIn.Link link, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (link != this.link) {
            this.link = link;
            chunks = new ByteArrayOutputStream();
        }
        chunks.write(value, 0, value.length);
    }
}
