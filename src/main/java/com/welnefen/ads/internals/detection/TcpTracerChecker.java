/*
 * Reads /proc/net/tcp and parses every row after the header into a TcpConnection. It returns true
 * only when the local port of the first listening entry also appears on an entry that has a remote
 * address. Any exception is logged and yields false, and the finally block closes the reader
 * however the method exits.
 */
package com.welnefen.ads.internals.detection;

import com.welnefen.ads.internals.utils.CloseUtils;
import com.welnefen.ads.internals.utils.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TcpTracerChecker {

    private static String tracerPidTag = "TracerPid";

    public static boolean checkTcpTracer() {
        BufferedReader reader= null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")),1000);
            // Discards the header row so that only connection rows are parsed.
            reader.readLine();
            String line = null;
            List<TcpConnection> connectionList = new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                // Splitting on runs of non-word characters breaks the row at spaces and colons, so
                // each address and port becomes a separate token.
                connectionList.add(TcpConnection.parse(line.split("\\W+")));
            }
            reader.close();

            // A listening entry has no remote address; look for a connection on that same local port
            int listenerPort = -1;
            for(TcpConnection connection:connectionList){
                // Only the first listening entry is used; later listeners are never tried.
                if(connection.remoteAddress == 0){
                    listenerPort = connection.localPort;
                    break;
                }
            }
            // With no listening entry the method falls through to false.
            if(listenerPort != -1){
                boolean peerFound = false;
                for(TcpConnection connection:connectionList){
                    if(connection.remoteAddress != 0 && connection.localPort == listenerPort){
                        peerFound = true;
                        break;
                    }
                }
               return peerFound;
            }

        } catch (Exception e) {
            Logger.errorThrowable(e.getMessage(),e);
        }finally {
            CloseUtils.closeQuietly(reader);
        }
        return false;
    }
}
