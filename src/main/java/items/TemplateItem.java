package items;

/**
 * One predefined template; its title is the topic the create screen starts with.
 */
public class TemplateItem {
    /**
     * Stays null until setTitle is called.
     */
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
