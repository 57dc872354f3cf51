/*
 * Scans /proc/net/tcp for a listening socket that also has a connected row on the same local port.
 * isDebugPortOpen skips the header row, splits each remaining row on non-word characters for
 * TcpEntry.parse, then compares rows in two passes. Any exception during reading or parsing is
 * printed and the result stays false.
 */
package com.jc.overseasdk.check;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DebugPortDetector {
    private static String tracerPidKey = "TracerPid";

    public static boolean isDebugPortOpen() throws IOException {
        boolean portOpen = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            reader.readLine();
            ArrayList<TcpEntry> entries = new ArrayList<TcpEntry>();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] split = line.split("\\W+");
                entries.add(TcpEntry.parse(split));
            }
            reader.close();

            // a row without remote address is a listening socket; remember its port
            int localPort = -1;
            for (TcpEntry row : entries) {
                if (row.remoteAddress == 0) {
                    localPort = row.localPort;
                    break;
                }
            }
            // Only the first listening row counts; with none found the result is false, and a
            // later listening port is never checked.
            if (localPort != -1) {
                for (TcpEntry row : entries) {
                    if (row.remoteAddress != 0 && row.localPort == localPort)
                        portOpen = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != reader)
                reader.close();
        }
        return portOpen;
    }
}
