package app.fennetia.sdk.model;

/**
 * One row of the profile page's menu: its type, icon, title, and whether it is shown.
 */
public class MenuItem {
    /**
     * All fields are final and set once, so an item never changes after it is built. The type
     * values are not checked here.
     */
    private final int type;
    private final int iconRes;
    private final String title;
    private final boolean visible;

    public MenuItem(int type, int iconRes, String title, boolean visible) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.visible = visible;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }
}
