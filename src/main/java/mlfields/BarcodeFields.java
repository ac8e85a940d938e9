/*
 * Mutable holder for one barcode result: format and value-type codes, raw and display values,
 * bytes and corner points, plus one slot for each structured value kind.
 */
package mlfields;

import android.graphics.Point;

public class BarcodeFields {
    public int format;
    public int valueType;
    public String rawValue;
    public String displayValue;
    public byte[] rawBytes;
    public Point[] cornerPoints;
    public EmailFields email;
    public PhoneFields phone;
    public SmsFields sms;
    public WifiFields wifi;
    public UrlFields url;
    public GeoFields geoPoint;
    public CalendarFields calendarEvent;
    public ContactFields contactInfo;
    public LicenseFields driverLicense;
}
