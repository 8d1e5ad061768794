package com.welnefen.ads.internals.detection;

/**
 * One line of /proc/net/tcp, split on non-word characters: slot, local address and port, remote
 * address and port, all hexadecimal.
 */
public class TcpConnection {
    public long localAddress;
    public int localPort;
    public long remoteAddress;
    public int remotePort;

    public static TcpConnection parse(String[] fields) {
        // A leading space gives an empty first field.
        int i = fields[0].isEmpty() ? 1 : 0;
        TcpConnection connection = new TcpConnection();
        connection.localAddress = Long.parseLong(fields[i + 1], 16);
        connection.localPort = Integer.parseInt(fields[i + 2], 16);
        connection.remoteAddress = Long.parseLong(fields[i + 3], 16);
        connection.remotePort = Integer.parseInt(fields[i + 4], 16);
        return connection;
    }
}
