package flipboard.service;

/**
 * Where the app opens: the table of contents or the feed.
 */
public enum StartPage {
    TOC,
    Feed_First
}
