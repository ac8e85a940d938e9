/*
 * A read-only view of one decoded barcode: its bounds, corner points, raw payload, display value,
 * format and value type. It also has one accessor for each structured payload kind, each returning
 * a small record type.
 */
package scanning;

import android.graphics.Point;
import android.graphics.Rect;

public interface BarcodeSource {
    Rect computeBounds();

    Point[] getCornerPoints();

    String getName();

    byte[] getPayload();

    String getDisplayValue();

    int getFormat();

    int getValueType();

    barcodes.EmailEntry getEmail();

    barcodes.PhoneEntry getSlowMode();

    barcodes.TextPair sendClickSignal();

    network.WifiEntry getWifi();

    barcodes.TextPair getUrl();

    barcodes.GeoEntry getGeoPoint();

    widget.FieldRecord buildAppInfo();

    widget.FieldRecord buildRequestInfo();

    barcodes.LicenseEntry getDriverLicense();
}
