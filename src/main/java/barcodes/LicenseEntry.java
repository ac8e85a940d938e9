/*
 * Keeps license fields as one varargs string array, stored as passed, so each value is found by
 * its position rather than by name.
 */
package barcodes;

public class LicenseEntry {
    // documentType, firstName, middleName, lastName, gender, addressStreet, addressCity, addressState, addressZip,
    // licenseNumber, issueDate, expiryDate, birthDate, issuingCountry
    public final String[] fields;

    public LicenseEntry(String... fields) {
        this.fields = fields;
    }
}
