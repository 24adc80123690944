package entity;

/**
 * A user's usage record: how many messages are left and whether the limit is reached.
 */
public class UsageState {
    public long id;
    public int messageCount;
    public boolean limitReached;
}
