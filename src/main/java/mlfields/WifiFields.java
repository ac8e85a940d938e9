/*
 * Wi-Fi network fields: an encryption type code, the SSID and the password.
 */
package mlfields;

public class WifiFields {
    public int encryptionType;
    public String ssid, password;
}
