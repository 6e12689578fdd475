package app.fennetia.sdk.result;

import java.util.List;

/**
 * The themes the user can choose for the profile page's cover.
 */
public class AvailableThemeResult {
    private List<ThemeBean> themes;

    public List<ThemeBean> getThemes() {
        return themes;
    }

    public static class ThemeBean {
        /**
         * The id is what gets stored as the selected theme and picks the cover. The name is only
         * shown in the list.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
