package models;

/**
 * One entry of a form dropdown (tone, length, language...), read from a string array.
 */
public class OptionItem {

    /**
     * Starts empty rather than null.
     */
    public String label = "";

    public OptionItem() {

    }
}
