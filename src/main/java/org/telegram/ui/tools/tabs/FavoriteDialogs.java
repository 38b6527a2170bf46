package org.telegram.ui.tools.tabs;

/** The dialogs the user marked as favourites, kept in preferences. */
public class FavoriteDialogs extends DialogIdSet {

    private static volatile FavoriteDialogs Instance;

    private FavoriteDialogs() {
        super("favorite_dialogs");
    }

    public static FavoriteDialogs getInstance() {
        if (Instance == null || Instance.isStale()) {
            Instance = new FavoriteDialogs();
        }
        return Instance;
    }
}
