/*
 * Holds one history list row as plain public fields, each with a setter that only assigns its
 * field; nothing here checks, copies or converts values.
 */
package history;

/**
 * One row of the history list, copied from a saved EmailRecord.
 */
public class HistoryItem {
    public int id;
    public long date;
    public long sender;
    public String subject;
    public String body;
    /**
     * Both are plain ints that default to 0 until set; what their values mean is not defined here.
     */
    public int emailAiStatus;
    public int emailType;

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setEmailAiStatus(int emailAiStatus) {
        this.emailAiStatus = emailAiStatus;
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }
}
