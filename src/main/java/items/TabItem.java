package items;

/**
 * One home tab: its title and whether it is the selected one.
 */
public class TabItem {
    public String title;
    /**
     * Starts unselected until setSelected(true) is called.
     */
    public boolean selected = false;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
