/*
 * Events the search view handles, posted from listeners, timers and input.
 */
package flipboard.gui;

enum SearchEvent {
    ENTER_PRESSED,
    TEXT_CHANGED,
    DELAY_TIMER_FIRED,
    SEARCH_ONE_RESULT,
    SEARCH_RESULTS,
    SEARCH_COMPLETE,
    LOCAL_SEARCH_COMPLETE
}
