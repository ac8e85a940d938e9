/*
 * An SMS message text and its phone number.
 */
package mlfields;

public class SmsFields {
    public String message, phoneNumber;
}
