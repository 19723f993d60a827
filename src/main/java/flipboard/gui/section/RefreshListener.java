package flipboard.gui.section;

/**
 * Told when something it shows should be refreshed.
 */
interface RefreshListener {
    void onRefresh();
}
