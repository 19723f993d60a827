/*
 * Database task that reads the user's stored magazines into two caller-owned lists, splitting rows
 * by their contributor flag. If the magazines table is missing, it logs an error and leaves both
 * lists unchanged.
 */
package flipboard.service;

import flipboard.model.Magazine;

import java.util.List;

final class LoadMagazinesTask extends DatabaseHandler {
    final User service;
    final List contributorMagazines;
    final List magazines;

    LoadMagazinesTask(User service, List contributorMagazines, List magazines) {
        this.service = service;
        this.contributorMagazines = contributorMagazines;
        this.magazines = magazines;
    }

    @Override
    public final void createTables() {
        if (tableExists("magazines")) {
            // Ordering by contributor first reads the non-contributor rows before the contributor
            // rows. Within each group, rows come in ascending id order, so each list keeps that
            // order.
            rawQuery("SELECT * FROM MAGAZINES WHERE uid = ? ORDER BY contributor ASC, id ASC", service.uid);
            while (this.cursor.moveToNext()) {
                Magazine magazine = Magazine.fromDatabase(this);
                if (getBoolean("contributor")) {
                    contributorMagazines.add(magazine);
                } else {
                    magazines.add(magazine);
                }
            }
        } else {
            User.log.error("Unable to load magazines because table doesn't exist");
        }
    }
}
