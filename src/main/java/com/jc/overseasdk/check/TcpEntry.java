package com.jc.overseasdk.check;

/**
 * One row of /proc/net/tcp, e.g.
 * "  0: 0100007F:1F90 00000000:0000 0A ...", split on runs of non-word characters.
 * Addresses and ports are hexadecimal in the file.
 */
public class TcpEntry {
    public int localPort;
    public long remoteAddress;

    /**
     * A short row throws ArrayIndexOutOfBoundsException, and a non-hex field throws
     * NumberFormatException.
     */
    public static TcpEntry parse(String[] split) {
        // The row's leading spaces leave an empty first element.
        int i = split[0].length() == 0 ? 1 : 0;
        TcpEntry entry = new TcpEntry();
        // In the example, "1F90" gives port 8080.
        entry.localPort = Integer.parseInt(split[i + 2], 16);
        // Parsed as long because an eight-digit hex value such as "FFFFFFFF" does not fit in an
        // int.
        entry.remoteAddress = Long.parseLong(split[i + 3], 16);
        return entry;
    }
}
