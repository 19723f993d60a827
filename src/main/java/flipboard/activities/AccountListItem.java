/*
 * Row model for the account chooser list. Each constructor fixes the row type from
 * AccountListAdapter and fills only the fields that type uses, leaving the others null.
 */
package flipboard.activities;

import flipboard.model.FolderEntry;
import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;

final class AccountListItem {

    String name;
    ServiceAccount serviceAccount;
    SocialAccount account;
    FolderEntry page;
    int type;

    private AccountListItem(int type) {
        this.type = type;
    }

    AccountListItem(ServiceAccount serviceAccount, SocialAccount account) {
        this(AccountListAdapter.TYPE_ACCOUNT);
        this.serviceAccount = serviceAccount;
        this.account = account;
    }

    AccountListItem(FolderEntry page, SocialAccount account) {
        this(AccountListAdapter.TYPE_PAGE);
        this.page = page;
        this.account = account;
    }

    AccountListItem(SocialAccount account) {
        this(AccountListAdapter.TYPE_SERVICE);
        this.account = account;
    }

    /**
     * Header rows carry only a name. isNamed tells them apart from account, page and service rows,
     * whose name stays null.
     */
    static AccountListItem named(String name) {
        AccountListItem item = new AccountListItem(AccountListAdapter.TYPE_HEADER);
        item.name = name;
        return item;
    }

    final boolean isNamed() {
        return this.type == AccountListAdapter.TYPE_HEADER;
    }
}
