/*
 * Measures network delay by running the system ping command and parsing its text output. netPing
 * sends one probe to a given address and returns the parsed time in whole milliseconds.
 * getNetDelayData sends four probes to a fixed host and returns the whole-millisecond part of the
 * average.
 */
package com.lorrebex.app.android.utils;

import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PintUtils {
    /**
     * 网络连接测试
     *
     * @return 时延毫秒
     */
    public static int netPing(String ipAddress) {
        Process p;
        // Integer.MAX_VALUE stands for no reply or no parsable time.
        int time = Integer.MAX_VALUE;
        try {
            String ip = null;
            // -c 1 sends one packet; -w 100 gives ping a 100-second deadline.
            p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ipAddress);
            // Output is read only after ping exits; a non-zero exit status leaves time at
            // Integer.MAX_VALUE.
            int status = p.waitFor();
            if (status == 0) {
                InputStream stdinStream = p.getInputStream();
                BufferedReader br2 = new BufferedReader(new InputStreamReader(stdinStream));
                String temp = br2.readLine();
                while (temp != null) {
                    if (temp.contains("time=")) {
                        ip = temp;
                        break;
                    }
                    temp = br2.readLine();

                }
                time = getDelayTime(ip);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LibUtils.myLog("ping result: " + time);
        return time;
    }

    private static int getDelayTime(String ip) {
        int time= Integer.MAX_VALUE;
        try {
            if (LibUtils.notNullNorEmpty(ip)) {
                String[] strArr = ip.split(" ");
                for (String str : strArr) {
                    if (str.contains("time=")) {
                        // For a line like "64 bytes ... ttl=53 time=23.4 ms", the token
                        // "time=23.4" yields 23.4, truncated to 23.
                        time = (int) Double.parseDouble(str.split("=")[1]);
                        return time;
                    }
                }
            }
        } catch (NumberFormatException e) {
            return time;
        }
        return time;
    }

    public static int getNetDelayData(){
        // Stays 0 when no summary line containing "avg" is read.
        int time = 0 ;
        try {
            Process p = Runtime.getRuntime().exec("ping -c 4 api.service.example");
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = "";
            while ((str = in.readLine()) != null) {
                if ( str.contains("avg")) {
                    // For "rtt min/avg/max/mdev = 10.123/12.456/...", searching from index 20
                    // skips the slashes in the label and finds the slash after 10.123; the text up
                    // to the next dot is "12", the average.
                    int i = str.indexOf("/", 20);
                    int j = str.indexOf(".", i);
                    LibUtils.myLog("延迟:" + str.substring(i + 1, j));
                    time =  Integer.parseInt(str.substring(i + 1, j));
                }
            }
        } catch (IOException e) {
        }
        return time;
    }

}
