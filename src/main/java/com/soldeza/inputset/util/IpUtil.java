/*
 * Finds the device's public IPv4 address by fetching one of several plain-text lookup services and
 * taking the first dotted address in the response body. A value already stored in preferences
 * skips the lookup, so a network call happens only while nothing is stored. The call blocks and
 * must not run on the Android main thread.
 */
package com.soldeza.inputset.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpUtil {

    /**
     * Indexed by the pos argument, so only 0 to 3 are valid; any other index throws
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    private static final String[] netIps= new String[]{"https://ipinfo.io/ip", "https://ifconfig.me/ip"
            , "https://ifconfig.co/ip", "http://pv.sohu.com/cityjson?ie=utf-8"};
    /**
     * Returns an empty string when the response code is not 200, no address is found, or an
     * IOException occurs.
     */
    public static String getNetIp(int pos) {
        if ( !StringUtil.isEmpty(PrefsUtils.getNetIp()) ) {
            return PrefsUtils.getNetIp();
        }
        String ip = "";
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            String urlString = netIps[pos];
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuilder stringBuilder = new StringBuilder();
                String temp;
                while ((temp = bufferedReader.readLine()) != null) {
                    stringBuilder.append(temp).append("\n");
                }
                // Matches four dot-separated octets, each limited to 0-255, and uses the first
                // match anywhere in the body. JSON or other text around the address is therefore
                // tolerated.
                String regexIP = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern patternIP = Pattern.compile(regexIP);
                Matcher matcherIP = patternIP.matcher(stringBuilder.toString());
                if (matcherIP.find()) {
                    ip = matcherIP.group();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Errors while closing or disconnecting are printed and do not change the returned
            // value.
            try {
                inputStream.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ip;
    }
}
