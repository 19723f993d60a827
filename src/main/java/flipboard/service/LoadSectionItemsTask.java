/*
 * Reads one section's stored items blob, parses it into feed items and gives them to the section,
 * noting the blob size in the section's log. A null blob is only logged. Any exception from the
 * query or the parsing is logged and swallowed, leaving the section as it was.
 */
package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.util.FlipLog;

final class LoadSectionItemsTask extends DatabaseHandler {

    LoadSectionItemsTask(User user, Section section, long l) {
        this.user = user;
        this.section = section;
        startTime = l;
    }

    @Override
    public final void createTables() {
        try {
            // Rows are matched by the user's uid and the section's `dbId`, and only the first
            // matching row is read.
            rawQuery("SELECT items FROM SECTIONS where uid = ? and id = ?", user.uid, String.valueOf(section.dbId));
            if(cursor.moveToFirst()) {
                byte abyte0[] = getBlob("items");
                if(abyte0 != null) {
                    section.log.clear();
                    section.log.append("User:loadSectionItems - (byte[]) items.length = ").append(Integer.valueOf(abyte0.length)).append("\n");
                    // The section log is flushed only when the section has asked for it.
                    if(section.flushRequested.get())
                        section.log.flush();
                    // Parsing happens before setItems, so a parse failure leaves the current
                    // items in place.
                    section.setItems((new ConfigParser(abyte0)).readFeedItems());
                    // When the section has no current item after loading, one is picked through
                    // `pickTOCItem(null)`.
                    if(section.currentItem == null)
                        section.pickTOCItem(null);
                    FlipLog log = User.log;
                } else {
                    section.log.append("User:loadSectionItems - (byte[]) items is null ").append("\n");
                }
            }
        } catch(Exception exception) {
            FlipLog.MAIN.error("ignoring error: failed to parse items from section %s: %-E", section.getFeedId(), exception);
        }
    }

    final User user;
    final Section section;
    final long startTime;
}
