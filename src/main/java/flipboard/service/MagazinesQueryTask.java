package flipboard.service;

import java.util.ArrayList;

/**
 * Reads the user's magazines from the database into the two given lists, in the background.
 */
final class MagazinesQueryTask implements Runnable {
    final User user;
    final ArrayList contributorMagazines;
    final ArrayList magazines;

    MagazinesQueryTask(User user, ArrayList contributorMagazines, ArrayList magazines) {
        this.user = user;
        this.contributorMagazines = contributorMagazines;
        this.magazines = magazines;
    }

    @Override
    public final void run() {
        user.manager.runInTransaction("magazines", true, new LoadMagazinesTask(user, contributorMagazines, magazines));
    }
}
