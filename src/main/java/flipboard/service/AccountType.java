package flipboard.service;

/**
 * What a navigation or search entry stands for.
 */
public enum AccountType {
    Undefined,
    GeneralSection,
    AccountHome,
    Magazine,
    MyFlipboardAccount
}
