/*
 * Calendar event fields, with start and end kept as DateTimeFields.
 */
package mlfields;

public class CalendarFields {
    public String summary, description, location, organizer, status;
    public DateTimeFields start, end;
}
