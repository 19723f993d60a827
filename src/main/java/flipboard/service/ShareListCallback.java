package flipboard.service;

import flipboard.model.FolderList;

public interface ShareListCallback extends ResultCallback<FolderList> {
    /**
     * Callback for getting a sharelist.
     */
}
