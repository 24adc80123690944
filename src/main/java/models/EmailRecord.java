package models;

/**
 * One saved result as read from the results table: date is its creation time in millis, sender the
 * id of the user it was written for, body the saved text.
 */
public class EmailRecord {
    public int id;
    public long date;
    public long sender;
    /**
     * These default to empty, but rows loaded from a cursor can set them to null.
     */
    public String subject = "";
    public String body = "";
    public int status = 0;
    public int type = 0;
}
