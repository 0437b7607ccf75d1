/*
 * Shared timing limits and a read timeout count; the read and network timeouts are in
 * milliseconds.
 */
package com.soldeza.inputset.host.interf;

public interface HostConstant {
    int requestNetworkTimeOut = 15000; //网络请求超时时间

    int readMacroMaxTime=8000;//8秒

    int readFunctionMaxTime=5000;//5秒

    int macroStepMinTime=20;
    int macroStepMaxTime=60000;
    int macroStrpMinTime=20;

    int maxReadOverTimeCounts=5;
}
