/*
 * Immutable Wi-Fi credentials: an encryption type code, the network SSID and the password, set at
 * construction.
 */
package network;

public class WifiEntry {
    public final int encryptionType;
    public final String ssid, password;

    public WifiEntry(int encryptionType, String ssid, String password) {
        this.encryptionType = encryptionType;
        this.ssid = ssid;
        this.password = password;
    }
}
