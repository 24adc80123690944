package items;

/**
 * One home header tile: its title, mipmap icon and the background and text colours as colour
 * strings.
 */
public class HeaderItem {
    public String title;
    public int icon;
    /**
     * Colours are kept as strings, and nothing here checks that they parse.
     */
    public String bgColor;
    public String textColor;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
