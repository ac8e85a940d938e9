/*
 * A latitude and longitude pair, fixed once constructed.
 */
package barcodes;

public class GeoEntry {
    public final double lat, lng;

    public GeoEntry(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
