/*
 * Constants for the Bluetooth link: three device address prefixes, plus the service and
 * characteristic UUIDs used for reading and writing.
 */
package com.soldeza.inputset.config;

/**
 * 蓝牙协议配置参数
 */
public interface AgreementConfig {

    String TWO_IN_ONE_START = "98:B6:EC:";
    String SWITCH_ADDRESS_START = "98:B6:ED:";
    String ADDRESS_START = "98:B6:E9:";
    String SERVER_UUID_COMMUNICATION = "d7f010e0-660d-46e9-96c3-19c4148bdab5";
    String CHARACTERISTIC_UUID_READ = "d7f010e2-660d-46e9-96c3-19c4148bdab5";
    String CHARACTERISTIC_UUID_WRITE = "d7f010e1-660d-46e9-96c3-19c4148bdab5";
    /**
     * Standard Bluetooth descriptor 0x2902, the Client Characteristic Configuration, which is
     * written to turn notifications on.
     */
    String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * OTA升级使用的主服务UUID，和通信用的UUID不是同一个
     */
    String SERVER_UUID_OTA = "2de516f0-50f5-45d5-a1b2-c3565de543ae";

}
