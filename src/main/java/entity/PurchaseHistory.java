package entity;

/**
 * One entry of a user's purchase history, as handed to HistoryTaskRunner.Listener.
 */
public class PurchaseHistory {
}
