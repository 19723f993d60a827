package flipboard.json;

import flipboard.model.ConfigServiceSetting;
import flipboard.model.SocialAccount;
import java.io.IOException;
import java.util.List;

/**
 * Writes SocialAccount lists and objects as JSON. Structural characters go out through writeChar,
 * while field names and values go through writeFieldName, writeObject and writeStringList.
 */
public final class JsonWriter extends JsonWriter2 {

    // Writes only the fields that differ from their defaults.
    private void writeService(SocialAccount socialAccount) throws IOException {
        // A null account is written as NULL_TOKEN in place of an object, and nothing else is
        // emitted for it.
        if (socialAccount == null) {
            writeObject(NULL_TOKEN);
            return;
        }
        // i counts the fields already written and is passed to each writeFieldName call. Every
        // branch that writes a field must increment it, or the next field is written with a stale
        // count. For example, with only title and id set, writeFieldName sees 0 for "title" and 1
        // for "id".
        int i = 0;
        // 123 is '{'. It is matched by the '}' (125) written at the end, and every field goes
        // between them. An account with every field at its default produces an object with no
        // members.
        writeChar((char) 123);
        // Keys are written in the fixed order of these checks, never sorted. Reference fields are
        // skipped only when null, so a non-null empty string is still written.
        if (socialAccount.title != null) {
            writeFieldName(i, "title");
            writeObject(socialAccount.title);
            i++;
        }
        if (socialAccount.description != null) {
            writeFieldName(i, "description");
            writeObject(socialAccount.description);
            i++;
        }
        if (socialAccount.icon != null) {
            writeFieldName(i, "icon");
            writeObject(socialAccount.icon);
            i++;
        }
        // Booleans like this one default to false and are written only when true, so the value
        // emitted for them is always true.
        if (socialAccount.isFavicon) {
            writeFieldName(i, "isFavicon");
            writeObject(socialAccount.isFavicon);
            i++;
        }
        if (socialAccount.id != null) {
            writeFieldName(i, "id");
            writeObject(socialAccount.id);
            i++;
        }
        if (socialAccount.displayNameKey != null) {
            writeFieldName(i, "displayNameKey");
            writeObject(socialAccount.displayNameKey);
            i++;
        }
        if (socialAccount.authenticationMode != null) {
            writeFieldName(i, "authenticationMode");
            writeObject(socialAccount.authenticationMode);
            i++;
        }
        // Only null is skipped for these lists, and an empty list is still written through
        // writeStringList.
        if (socialAccount.authenticationDomainURLs != null) {
            writeFieldName(i, "authenticationDomainURLs");
            writeStringList(socialAccount.authenticationDomainURLs);
            i++;
        }
        if (socialAccount.authenticationExternalURLs != null) {
            writeFieldName(i, "authenticationExternalURLs");
            writeStringList(socialAccount.authenticationExternalURLs);
            i++;
        }
        // canRead, showSignIn, supportsLike and supportsUnlike are the inverted cases. For them
        // true is the default, so each is written only when false. Moving one into the true-only
        // pattern would stop its false value from reaching the output and write true instead.
        if (!socialAccount.canRead) {
            writeFieldName(i, "canRead");
            writeObject(socialAccount.canRead);
            i++;
        }
        if (socialAccount.canCompose) {
            writeFieldName(i, "canCompose");
            writeObject(socialAccount.canCompose);
            i++;
        }
        if (socialAccount.newestCommentsFirst) {
            writeFieldName(i, "newestCommentsFirst");
            writeObject(socialAccount.newestCommentsFirst);
            i++;
        }
        if (socialAccount.likeIconStyle != null) {
            writeFieldName(i, "likeIconStyle");
            writeObject(socialAccount.likeIconStyle);
            i++;
        }
        if (socialAccount.treatSharesAsComments) {
            writeFieldName(i, "treatSharesAsComments");
            writeObject(socialAccount.treatSharesAsComments);
            i++;
        }
        if (socialAccount.icon16URL != null) {
            writeFieldName(i, "icon16URL");
            writeObject(socialAccount.icon16URL);
            i++;
        }
        if (socialAccount.icon24URL != null) {
            writeFieldName(i, "icon24URL");
            writeObject(socialAccount.icon24URL);
            i++;
        }
        if (socialAccount.icon32URL != null) {
            writeFieldName(i, "icon32URL");
            writeObject(socialAccount.icon32URL);
            i++;
        }
        if (socialAccount.icon48URL != null) {
            writeFieldName(i, "icon48URL");
            writeObject(socialAccount.icon48URL);
            i++;
        }
        if (socialAccount.icon64URL != null) {
            writeFieldName(i, "icon64URL");
            writeObject(socialAccount.icon64URL);
            i++;
        }
        if (socialAccount.icon96URL != null) {
            writeFieldName(i, "icon96URL");
            writeObject(socialAccount.icon96URL);
            i++;
        }
        if (socialAccount.icon128URL != null) {
            writeFieldName(i, "icon128URL");
            writeObject(socialAccount.icon128URL);
            i++;
        }
        if (socialAccount.icon16OpaqueURL != null) {
            writeFieldName(i, "icon16OpaqueURL");
            writeObject(socialAccount.icon16OpaqueURL);
            i++;
        }
        if (socialAccount.icon24OpaqueURL != null) {
            writeFieldName(i, "icon24OpaqueURL");
            writeObject(socialAccount.icon24OpaqueURL);
            i++;
        }
        if (socialAccount.icon32OpaqueURL != null) {
            writeFieldName(i, "icon32OpaqueURL");
            writeObject(socialAccount.icon32OpaqueURL);
            i++;
        }
        if (socialAccount.icon48OpaqueURL != null) {
            writeFieldName(i, "icon48OpaqueURL");
            writeObject(socialAccount.icon48OpaqueURL);
            i++;
        }
        if (socialAccount.icon64OpaqueURL != null) {
            writeFieldName(i, "icon64OpaqueURL");
            writeObject(socialAccount.icon64OpaqueURL);
            i++;
        }
        if (socialAccount.icon96OpaqueURL != null) {
            writeFieldName(i, "icon96OpaqueURL");
            writeObject(socialAccount.icon96OpaqueURL);
            i++;
        }
        if (socialAccount.icon128OpaqueURL != null) {
            writeFieldName(i, "icon128OpaqueURL");
            writeObject(socialAccount.icon128OpaqueURL);
            i++;
        }
        if (socialAccount.icon32GrayURL != null) {
            writeFieldName(i, "icon32GrayURL");
            writeObject(socialAccount.icon32GrayURL);
            i++;
        }
        if (socialAccount.icon48GrayURL != null) {
            writeFieldName(i, "icon48GrayURL");
            writeObject(socialAccount.icon48GrayURL);
            i++;
        }
        if (socialAccount.icon64GrayURL != null) {
            writeFieldName(i, "icon64GrayURL");
            writeObject(socialAccount.icon64GrayURL);
            i++;
        }
        if (socialAccount.icon96GrayURL != null) {
            writeFieldName(i, "icon96GrayURL");
            writeObject(socialAccount.icon96GrayURL);
            i++;
        }
        if (socialAccount.icon48ActionURL != null) {
            writeFieldName(i, "icon48ActionURL");
            writeObject(socialAccount.icon48ActionURL);
            i++;
        }
        if (socialAccount.icon96ActionURL != null) {
            writeFieldName(i, "icon96ActionURL");
            writeObject(socialAccount.icon96ActionURL);
            i++;
        }
        if (socialAccount.iconAttributionGrayURL != null) {
            writeFieldName(i, "iconAttributionGrayURL");
            writeObject(socialAccount.iconAttributionGrayURL);
            i++;
        }
        if (socialAccount.subsectionMethodName != null) {
            writeFieldName(i, "subsectionMethodName");
            writeObject(socialAccount.subsectionMethodName);
            i++;
        }
        if (socialAccount.authenticationEndPoint != null) {
            writeFieldName(i, "authenticationEndPoint");
            writeObject(socialAccount.authenticationEndPoint);
            i++;
        }
        if (socialAccount.canShare) {
            writeFieldName(i, "canShare");
            writeObject(socialAccount.canShare);
            i++;
        }
        if (socialAccount.tocServiceTileColor != null) {
            writeFieldName(i, "tocServiceTileColor");
            writeObject(socialAccount.tocServiceTileColor);
            i++;
        }
        if (socialAccount.supportsUnreadCounts) {
            writeFieldName(i, "supportsUnreadCounts");
            writeObject(socialAccount.supportsUnreadCounts);
            i++;
        }
        // Zero is treated as the default for minVersion, so an explicit 0 is omitted and cannot be
        // told apart from an unset value.
        if (socialAccount.minVersion != 0) {
            writeFieldName(i, "minVersion");
            writeObject(socialAccount.minVersion);
            i++;
        }
        if (socialAccount.showUserNamesInLikeString) {
            writeFieldName(i, "showUserNamesInLikeString");
            writeObject(socialAccount.showUserNamesInLikeString);
            i++;
        }
        if (socialAccount.displayUserNameInAvatarPopOver) {
            writeFieldName(i, "displayUserNameInAvatarPopOver");
            writeObject(socialAccount.displayUserNameInAvatarPopOver);
            i++;
        }
        if (socialAccount.profilePopOverUserNameFormat != null) {
            writeFieldName(i, "profilePopOverUserNameFormat");
            writeObject(socialAccount.profilePopOverUserNameFormat);
            i++;
        }
        if (socialAccount.likeAlertTitleKey != null) {
            writeFieldName(i, "likeAlertTitleKey");
            writeObject(socialAccount.likeAlertTitleKey);
            i++;
        }
        if (socialAccount.likeActionType != null) {
            writeFieldName(i, "likeActionType");
            writeObject(socialAccount.likeActionType);
            i++;
        }
        if (socialAccount.followAlertTitleKey != null) {
            writeFieldName(i, "followAlertTitleKey");
            writeObject(socialAccount.followAlertTitleKey);
            i++;
        }
        if (socialAccount.followActionType != null) {
            writeFieldName(i, "followActionType");
            writeObject(socialAccount.followActionType);
            i++;
        }
        if (socialAccount.followAlertTitle != null) {
            writeFieldName(i, "followAlertTitle");
            writeObject(socialAccount.followAlertTitle);
            i++;
        }
        if (socialAccount.shareActionType != null) {
            writeFieldName(i, "shareActionType");
            writeObject(socialAccount.shareActionType);
            i++;
        }
        if (socialAccount.showAuthorSectionTitleKey != null) {
            writeFieldName(i, "showAuthorSectionTitleKey");
            writeObject(socialAccount.showAuthorSectionTitleKey);
            i++;
        }
        if (socialAccount.authenticationDomainURL != null) {
            writeFieldName(i, "authenticationDomainURL");
            writeObject(socialAccount.authenticationDomainURL);
            i++;
        }
        if (socialAccount.shareItemPlaceholderStringKey != null) {
            writeFieldName(i, "shareItemPlaceholderStringKey");
            writeObject(socialAccount.shareItemPlaceholderStringKey);
            i++;
        }
        // This flag defaults to true like canRead, so it is written only when false.
        if (!socialAccount.showSignIn) {
            writeFieldName(i, "showSignIn");
            writeObject(socialAccount.showSignIn);
            i++;
        }
        // This flag defaults to true, so it is written only when false.
        if (!socialAccount.supportsLike) {
            writeFieldName(i, "supportsLike");
            writeObject(socialAccount.supportsLike);
            i++;
        }
        // This flag defaults to true, so it is written only when false.
        if (!socialAccount.supportsUnlike) {
            writeFieldName(i, "supportsUnlike");
            writeObject(socialAccount.supportsUnlike);
            i++;
        }
        if (socialAccount.supportsFollow) {
            writeFieldName(i, "supportsFollow");
            writeObject(socialAccount.supportsFollow);
            i++;
        }
        if (socialAccount.supportsComposition) {
            writeFieldName(i, "supportsComposition");
            writeObject(socialAccount.supportsComposition);
            i++;
        }
        if (socialAccount.supportsProfilePopOverShowAuthorSectionAction) {
            writeFieldName(i, "supportsProfilePopOverShowAuthorSectionAction");
            writeObject(socialAccount.supportsProfilePopOverShowAuthorSectionAction);
            i++;
        }
        if (socialAccount.authenticationUserNameKey != null) {
            writeFieldName(i, "authenticationUserNameKey");
            writeObject(socialAccount.authenticationUserNameKey);
            i++;
        }
        if (socialAccount.serviceLoginDescription != null) {
            writeFieldName(i, "serviceLoginDescription");
            writeObject(socialAccount.serviceLoginDescription);
            i++;
        }
        if (socialAccount.singularShareItemStringKey != null) {
            writeFieldName(i, "singularShareItemStringKey");
            writeObject(socialAccount.singularShareItemStringKey);
            i++;
        }
        if (socialAccount.pluralShareItemStringKey != null) {
            writeFieldName(i, "pluralShareItemStringKey");
            writeObject(socialAccount.pluralShareItemStringKey);
            i++;
        }
        if (socialAccount.shareIconStyle != null) {
            writeFieldName(i, "shareIconStyle");
            writeObject(socialAccount.shareIconStyle);
            i++;
        }
        if (socialAccount.hideLikesInSocialCard) {
            writeFieldName(i, "hideLikesInSocialCard");
            writeObject(socialAccount.hideLikesInSocialCard);
            i++;
        }
        if (socialAccount.hasCustomItemTerm) {
            writeFieldName(i, "hasCustomItemTerm");
            writeObject(socialAccount.hasCustomItemTerm);
            i++;
        }
        if (socialAccount.scaleToFitLoginPage) {
            writeFieldName(i, "scaleToFitLoginPage");
            writeObject(socialAccount.scaleToFitLoginPage);
            i++;
        }
        if (socialAccount.hideTableSubTitlesInSocialCard) {
            writeFieldName(i, "hideTableSubTitlesInSocialCard");
            writeObject(socialAccount.hideTableSubTitlesInSocialCard);
            i++;
        }
        if (socialAccount.singularGenericItemStringKey != null) {
            writeFieldName(i, "singularGenericItemStringKey");
            writeObject(socialAccount.singularGenericItemStringKey);
            i++;
        }
        if (socialAccount.pluralGenericItemStringKey != null) {
            writeFieldName(i, "pluralGenericItemStringKey");
            writeObject(socialAccount.pluralGenericItemStringKey);
            i++;
        }
        if (socialAccount.primaryShareButtonTitleKey != null) {
            writeFieldName(i, "primaryShareButtonTitleKey");
            writeObject(socialAccount.primaryShareButtonTitleKey);
            i++;
        }
        if (socialAccount.secondaryShareButtonTitleKey != null) {
            writeFieldName(i, "secondaryShareButtonTitleKey");
            writeObject(socialAccount.secondaryShareButtonTitleKey);
            i++;
        }
        if (socialAccount.pastTenseLikeAlertTitleKey != null) {
            writeFieldName(i, "pastTenseLikeAlertTitleKey");
            writeObject(socialAccount.pastTenseLikeAlertTitleKey);
            i++;
        }
        if (socialAccount.verifiedImageURL != null) {
            writeFieldName(i, "verifiedImageURL");
            writeObject(socialAccount.verifiedImageURL);
            i++;
        }
        // The settings array is written inline: '[' (91), a ',' (44) before every element except
        // the first, then ']' (93). A non-null empty list yields [] and still counts as one
        // written field.
        if (socialAccount.settings != null) {
            // i2 is the count after this field, and assigning it back to i has the same effect as
            // the i++ used by every other field.
            int i2 = i + 1;
            writeFieldName(i, "settings");
            List<ConfigServiceSetting> list = socialAccount.settings;
            if (list == null) {
                writeObject(NULL_TOKEN);
                i = i2;
            } else {
                writeChar((char) 91);
                int i3 = 0;
                // i3 counts elements seen, so the separator is written only before the second and
                // later settings.
                for (ConfigServiceSetting textGroup : list) {
                    i3++;
                    if (i3 > 1) {
                        writeChar((char) 44);
                    }
                    // Each setting is written by writeTextGroup between the separators of this
                    // array.
                    writeTextGroup(textGroup);
                }
                writeChar((char) 93);
                i = i2;
            }
        }
        if (socialAccount.pastTenseShareAlertTitleKey != null) {
            writeFieldName(i, "pastTenseShareAlertTitleKey");
            writeObject(socialAccount.pastTenseShareAlertTitleKey);
            i++;
        }
        if (socialAccount.tocSignInTextKey != null) {
            writeFieldName(i, "tocSignInTextKey");
            writeObject(socialAccount.tocSignInTextKey);
            i++;
        }
        if (socialAccount.hideSharedByPrefix) {
            writeFieldName(i, "hideSharedByPrefix");
            writeObject(socialAccount.hideSharedByPrefix);
            i++;
        }
        if (socialAccount.supportsShareTargets) {
            writeFieldName(i, "supportsShareTargets");
            writeObject(socialAccount.supportsShareTargets);
            i++;
        }
        if (socialAccount.supportsMultipleSelectedShareTargets) {
            writeFieldName(i, "supportsMultipleSelectedShareTargets");
            writeObject(socialAccount.supportsMultipleSelectedShareTargets);
            i++;
        }
        if (socialAccount.pluralShareTargetDisplayNameKey != null) {
            writeFieldName(i, "pluralShareTargetDisplayNameKey");
            writeObject(socialAccount.pluralShareTargetDisplayNameKey);
            i++;
        }
        if (socialAccount.shareButtonTitleKey != null) {
            writeFieldName(i, "shareButtonTitleKey");
            writeObject(socialAccount.shareButtonTitleKey);
            i++;
        }
        if (socialAccount.resizeLoginPageToFitWhenKeyboardVisible) {
            writeFieldName(i, "resizeLoginPageToFitWhenKeyboardVisible");
            writeObject(socialAccount.resizeLoginPageToFitWhenKeyboardVisible);
            i++;
        }
        if (socialAccount.showMastheadDrillDownInSubsections) {
            writeFieldName(i, "showMastheadDrillDownInSubsections");
            writeObject(socialAccount.showMastheadDrillDownInSubsections);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSignIn != null) {
            writeFieldName(i, "callToActionLeadPromptSignIn");
            writeObject(socialAccount.callToActionLeadPromptSignIn);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSignInBoldSubstring != null) {
            writeFieldName(i, "callToActionLeadPromptSignInBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptSignInBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionLeadPromptWantFullAccess != null) {
            writeFieldName(i, "callToActionLeadPromptWantFullAccess");
            writeObject(socialAccount.callToActionLeadPromptWantFullAccess);
            i++;
        }
        if (socialAccount.callToActionLeadPromptWantFullAccessBoldSubstring != null) {
            writeFieldName(i, "callToActionLeadPromptWantFullAccessBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptWantFullAccessBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgrade != null) {
            writeFieldName(i, "callToActionLeadPromptUpgrade");
            writeObject(socialAccount.callToActionLeadPromptUpgrade);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgradeBoldSubstring != null) {
            writeFieldName(i, "callToActionLeadPromptUpgradeBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptUpgradeBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribe != null) {
            writeFieldName(i, "callToActionLeadPromptSubscribe");
            writeObject(socialAccount.callToActionLeadPromptSubscribe);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribeBoldSubstring != null) {
            writeFieldName(i, "callToActionLeadPromptSubscribeBoldSubstring");
            writeObject(socialAccount.callToActionLeadPromptSubscribeBoldSubstring);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonAuthenticated != null) {
            writeFieldName(i, "callToActionButtonTitleForNonAuthenticated");
            writeObject(socialAccount.callToActionButtonTitleForNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonSubscriber != null) {
            writeFieldName(i, "callToActionButtonTitleForNonSubscriber");
            writeObject(socialAccount.callToActionButtonTitleForNonSubscriber);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonAuthenticated != null) {
            writeFieldName(i, "callToActionButtonLinkForNonAuthenticated");
            writeObject(socialAccount.callToActionButtonLinkForNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonSubscriber != null) {
            writeFieldName(i, "callToActionButtonLinkForNonSubscriber");
            writeObject(socialAccount.callToActionButtonLinkForNonSubscriber);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletNonAuthenticated != null) {
            writeFieldName(i, "callToActionSubscribePromptForTabletNonAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForTabletNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticated != null) {
            writeFieldName(i, "callToActionSubscribePromptForSmartphoneNonAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticated);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletAuthenticated != null) {
            writeFieldName(i, "callToActionSubscribePromptForTabletAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForTabletAuthenticated);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneAuthenticated != null) {
            writeFieldName(i, "callToActionSubscribePromptForSmartphoneAuthenticated");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneAuthenticated);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForTablet != null) {
            writeFieldName(i, "callToActionUpgradePromptForTablet");
            writeObject(socialAccount.callToActionUpgradePromptForTablet);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForSmartphone != null) {
            writeFieldName(i, "callToActionUpgradePromptForSmartphone");
            writeObject(socialAccount.callToActionUpgradePromptForSmartphone);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSignInNoSub != null) {
            writeFieldName(i, "callToActionLeadPromptSignInNoSub");
            writeObject(socialAccount.callToActionLeadPromptSignInNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSignInBoldSubstringNoSub != null) {
            writeFieldName(i, "callToActionLeadPromptSignInBoldSubstringNoSub");
            writeObject(socialAccount.callToActionLeadPromptSignInBoldSubstringNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgradeNoSub != null) {
            writeFieldName(i, "callToActionLeadPromptUpgradeNoSub");
            writeObject(socialAccount.callToActionLeadPromptUpgradeNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptUpgradeBoldSubstringNoSub != null) {
            writeFieldName(i, "callToActionLeadPromptUpgradeBoldSubstringNoSub");
            writeObject(socialAccount.callToActionLeadPromptUpgradeBoldSubstringNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribeNoSub != null) {
            writeFieldName(i, "callToActionLeadPromptSubscribeNoSub");
            writeObject(socialAccount.callToActionLeadPromptSubscribeNoSub);
            i++;
        }
        if (socialAccount.callToActionLeadPromptSubscribeBoldSubstringNoSub != null) {
            writeFieldName(i, "callToActionLeadPromptSubscribeBoldSubstringNoSub");
            writeObject(socialAccount.callToActionLeadPromptSubscribeBoldSubstringNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonAuthenticatedNoSub != null) {
            writeFieldName(i, "callToActionButtonTitleForNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionButtonTitleForNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonTitleForNonSubscriberNoSub != null) {
            writeFieldName(i, "callToActionButtonTitleForNonSubscriberNoSub");
            writeObject(socialAccount.callToActionButtonTitleForNonSubscriberNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonAuthenticatedNoSub != null) {
            writeFieldName(i, "callToActionButtonLinkForNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionButtonLinkForNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionButtonLinkForNonSubscriberNoSub != null) {
            writeFieldName(i, "callToActionButtonLinkForNonSubscriberNoSub");
            writeObject(socialAccount.callToActionButtonLinkForNonSubscriberNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletNonAuthenticatedNoSub != null) {
            writeFieldName(i, "callToActionSubscribePromptForTabletNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForTabletNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub != null) {
            writeFieldName(i, "callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForTabletAuthenticatedNoSub != null) {
            writeFieldName(i, "callToActionSubscribePromptForTabletAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForTabletAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionSubscribePromptForSmartphoneAuthenticatedNoSub != null) {
            writeFieldName(i, "callToActionSubscribePromptForSmartphoneAuthenticatedNoSub");
            writeObject(socialAccount.callToActionSubscribePromptForSmartphoneAuthenticatedNoSub);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForTabletNoSub != null) {
            writeFieldName(i, "callToActionUpgradePromptForTabletNoSub");
            writeObject(socialAccount.callToActionUpgradePromptForTabletNoSub);
            i++;
        }
        if (socialAccount.callToActionUpgradePromptForSmartphoneNoSub != null) {
            writeFieldName(i, "callToActionUpgradePromptForSmartphoneNoSub");
            writeObject(socialAccount.callToActionUpgradePromptForSmartphoneNoSub);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedTabletHTML != null) {
            writeFieldName(i, "stateNonAuthenticatedTabletHTML");
            writeObject(socialAccount.stateNonAuthenticatedTabletHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedSmartphoneHTML != null) {
            writeFieldName(i, "stateNonAuthenticatedSmartphoneHTML");
            writeObject(socialAccount.stateNonAuthenticatedSmartphoneHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberTabletHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonSubscriberTabletHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberTabletHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberSmartphoneHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonSubscriberSmartphoneHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberSmartphoneHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledTabletHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonEntitledTabletHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledTabletHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledSmartphoneHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonEntitledSmartphoneHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledSmartphoneHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedHTML != null) {
            writeFieldName(i, "stateNonAuthenticatedHTML");
            writeObject(socialAccount.stateNonAuthenticatedHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedTabletNoSubHTML != null) {
            writeFieldName(i, "stateNonAuthenticatedTabletNoSubHTML");
            writeObject(socialAccount.stateNonAuthenticatedTabletNoSubHTML);
            i++;
        }
        if (socialAccount.stateNonAuthenticatedSmartphoneNoSubHTML != null) {
            writeFieldName(i, "stateNonAuthenticatedSmartphoneNoSubHTML");
            writeObject(socialAccount.stateNonAuthenticatedSmartphoneNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberTabletNoSubHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonSubscriberTabletNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberTabletNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonSubscriberSmartphoneNoSubHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonSubscriberSmartphoneNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonSubscriberSmartphoneNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledTabletNoSubHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonEntitledTabletNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledTabletNoSubHTML);
            i++;
        }
        if (socialAccount.stateAuthenticatedNonEntitledSmartphoneNoSubHTML != null) {
            writeFieldName(i, "stateAuthenticatedNonEntitledSmartphoneNoSubHTML");
            writeObject(socialAccount.stateAuthenticatedNonEntitledSmartphoneNoSubHTML);
            i++;
        }
        if (socialAccount.isSubscriptionService) {
            writeFieldName(i, "isSubscriptionService");
            writeObject(socialAccount.isSubscriptionService);
            i++;
        }
        if (socialAccount.serviceLoginDescriptionKey != null) {
            writeFieldName(i, "serviceLoginDescriptionKey");
            writeObject(socialAccount.serviceLoginDescriptionKey);
            i++;
        }
        // The four login page dimensions are omitted when zero, so a zero size cannot be told
        // apart from an unset one.
        if (socialAccount.loginPageTabletPortraitWidth != 0) {
            writeFieldName(i, "loginPageTabletPortraitWidth");
            writeObject(socialAccount.loginPageTabletPortraitWidth);
            i++;
        }
        if (socialAccount.loginPageTabletPortraitHeight != 0) {
            writeFieldName(i, "loginPageTabletPortraitHeight");
            writeObject(socialAccount.loginPageTabletPortraitHeight);
            i++;
        }
        if (socialAccount.loginPageTabletLandscapeWidth != 0) {
            writeFieldName(i, "loginPageTabletLandscapeWidth");
            writeObject(socialAccount.loginPageTabletLandscapeWidth);
            i++;
        }
        if (socialAccount.loginPageTabletLandscapeHeight != 0) {
            writeFieldName(i, "loginPageTabletLandscapeHeight");
            writeObject(socialAccount.loginPageTabletLandscapeHeight);
            i++;
        }
        if (socialAccount.preserveFSSWhenNavigatingSubsections) {
            writeFieldName(i, "preserveFSSWhenNavigatingSubsections");
            writeObject(socialAccount.preserveFSSWhenNavigatingSubsections);
            i++;
        }
        if (socialAccount.sharePictureShouldAttributeAuthor) {
            writeFieldName(i, "sharePictureShouldAttributeAuthor");
            writeObject(socialAccount.sharePictureShouldAttributeAuthor);
            i++;
        }
        if (socialAccount.defaultShareTextEnabled) {
            writeFieldName(i, "defaultShareTextEnabled");
            writeObject(socialAccount.defaultShareTextEnabled);
            i++;
        }
        if (socialAccount.meteringTimeUnit != null) {
            writeFieldName(i, "meteringTimeUnit");
            writeObject(socialAccount.meteringTimeUnit);
            i++;
        }
        // The metering defaults 1, 3 and 2592000 are hard-coded in these comparisons rather than
        // taken from the model. A field holding exactly that number is left out, so whatever reads
        // this output must assume the same value. A changed default and these constants have to
        // change together.
        if (socialAccount.meteringUnitsPerSession != 1) {
            writeFieldName(i, "meteringUnitsPerSession");
            writeObject(socialAccount.meteringUnitsPerSession);
            i++;
        }
        if (socialAccount.meteringMaxArticleCountPerSession != 3) {
            writeFieldName(i, "meteringMaxArticleCountPerSession");
            writeObject(socialAccount.meteringMaxArticleCountPerSession);
            i++;
        }
        if (socialAccount.meteringReadArticleExpirationTime != 2592000) {
            writeFieldName(i, "meteringReadArticleExpirationTime");
            writeObject(socialAccount.meteringReadArticleExpirationTime);
            i++;
        }
        if (socialAccount.meteringInterstitialBackgroundUrl != null) {
            writeFieldName(i, "meteringInterstitialBackgroundUrl");
            writeObject(socialAccount.meteringInterstitialBackgroundUrl);
            i++;
        }
        if (socialAccount.meteringRoadblockBackgroundUrl != null) {
            writeFieldName(i, "meteringRoadblockBackgroundUrl");
            writeObject(socialAccount.meteringRoadblockBackgroundUrl);
            i++;
        }
        // contentDomainURLs is the last field checked, so i is not incremented after it. A field
        // added below this block must first add that increment here.
        if (socialAccount.contentDomainURLs != null) {
            writeFieldName(i, "contentDomainURLs");
            writeStringList(socialAccount.contentDomainURLs);
        }
        // 125 is '}', closing the object opened at the start. It is written whether or not any
        // field was.
        writeChar((char) 125);
    }

    /**
     * Writes the accounts as a JSON array, each through writeService. A null list gives NULL_TOKEN
     * instead of an array, and an empty list gives [].
     */
    private void writeServices(List<SocialAccount> list) throws IOException {
        if (list == null) {
            writeObject(NULL_TOKEN);
            return;
        }
        // 91 is '[', paired with the ']' (93) written after the loop.
        writeChar((char) 91);
        int i = 0;
        // i counts accounts, so ',' (44) goes only before the second and later ones. Null entries
        // are not skipped; writeService writes NULL_TOKEN for each, which keeps the array length
        // equal to the list size.
        for (SocialAccount service : list) {
            i++;
            if (i > 1) {
                writeChar((char) 44);
            }
            writeService(service);
        }
        writeChar((char) 93);
    }
}
