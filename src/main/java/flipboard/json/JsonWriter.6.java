package flipboard.json;

import flipboard.model.AppConfig;
import flipboard.model.ConditionalSection;
import flipboard.model.Endpoint;
import flipboard.model.Rule;
import flipboard.model.TokenValue;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class JsonWriter extends JsonWriter2 {

    /**
     * Writes an app config object. Fields still holding their default value are left out.
     */
    private void writeAppConfig(AppConfig appConfig) throws IOException {
    
        if (appConfig == null) {
            write(nullToken);
        } else {
            write('{');
            int count = 0;
            if (appConfig.versionName != null) {
                writeFieldName(count++, "AppLatestVersion");
                write(appConfig.versionName);
            }
            if (appConfig.baseUrl != null) {
                writeFieldName(count++, "AppMinimumVersion");
                write(appConfig.baseUrl);
            }
            if (appConfig.host != null) {
                writeFieldName(count++, "AppDownloadURL");
                write(appConfig.host);
            }
            if (appConfig.path != null) {
                writeFieldName(count++, "AppDownloadURLChina");
                write(appConfig.path);
            }
            if (appConfig.enabled) {
                writeFieldName(count++, "forceUpgradeHiddenLauncherIconBuild");
                write(appConfig.enabled);
            }
            if (appConfig.timeoutSeconds != 0) {
                writeFieldName(count++, "forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount");
                write(appConfig.timeoutSeconds);
            }
            if (appConfig.scheme != null) {
                writeFieldName(count++, "AppID");
                write(appConfig.scheme);
            }
            if (appConfig.port != 0) {
                writeFieldName(count++, "MinLaunchesToDisplayUpdate");
                write(appConfig.port);
            }
            if (appConfig.threads != 0) {
                writeFieldName(count++, "MaxUpdateAlerts");
                write(appConfig.threads);
            }
            if (appConfig.logLevel != null) {
                writeFieldName(count++, "InfoPageHTML");
                write(appConfig.logLevel);
            }
            if (appConfig.environment != null) {
                writeFieldName(count++, "InfoPageLandscapeHTML");
                write(appConfig.environment);
            }
            if (appConfig.maxConnections != 0) {
                writeFieldName(count++, "InfoPageVersion");
                write(appConfig.maxConnections);
            }
            if (appConfig.maxRequests != 0) {
                writeFieldName(count++, "InfoPageMaxCount");
                write(appConfig.maxRequests);
            }
            if (appConfig.queueSize != 0) {
                writeFieldName(count++, "RefetchSectionsAndConfigJSONBackgroundDuration");
                write(appConfig.queueSize);
            }
            if (appConfig.minZoom != 0.0) {
                writeFieldName(count++, "UsageSessionRefreshInterval");
                write(appConfig.minZoom);
            }
            if (appConfig.maxZoom != 0.0) {
                writeFieldName(count++, "InactiveAutomaticReloadInterval");
                write(appConfig.maxZoom);
            }
            if (appConfig.columns != 0) {
                writeFieldName(count++, "TopLevelAccountSubsectionMaximumAge");
                write(appConfig.columns);
            }
            if (appConfig.rows != 0) {
                writeFieldName(count++, "MinLaunchesToDisplayRateMe");
                write(appConfig.rows);
            }
            if (appConfig.padding != 0.0) {
                writeFieldName(count++, "MinTimeToDisplayRateMe");
                write(appConfig.padding);
            }
            if (appConfig.margin != 0.0) {
                writeFieldName(count++, "MinTimeToDisplayRateMeAfterRateLater");
                write(appConfig.margin);
            }
            if (appConfig.smallSize != 10) {
                writeFieldName(count++, "FeedFetchInitialItemCount");
                write(appConfig.smallSize);
            }
            if (appConfig.mediumSize != 20) {
                writeFieldName(count++, "FeedFetchLoadMoreItemCount");
                write(appConfig.mediumSize);
            }
            if (appConfig.largeSize != 30) {
                writeFieldName(count++, "MaxSavedItemCount");
                write(appConfig.largeSize);
            }
            if (appConfig.layout != 0) {
                writeFieldName(count++, "FeedFetchLoadMorePagesFromEndCount");
                write(appConfig.layout);
            }
            if (appConfig.gutter != 0.0) {
                writeFieldName(count++, "FeedFetchTimeoutInterval");
                write(appConfig.gutter);
            }
            if (appConfig.inset != 0.0) {
                writeFieldName(count++, "ForcedTOCReloadInterval");
                write(appConfig.inset);
            }
            if (appConfig.pageLimit != 0) {
                writeFieldName(count++, "GoogleReaderMaxDisplayedUnreadCount");
                write(appConfig.pageLimit);
            }
            if (appConfig.scaleFactor != 0.0) {
                writeFieldName(count++, "UsageSendFirstInterval");
                write(appConfig.scaleFactor);
            }
            if (appConfig.minScale != 0.0) {
                writeFieldName(count++, "UsageSendRepeatInterval");
                write(appConfig.minScale);
            }
            if (appConfig.maxScale != 0.0) {
                writeFieldName(count++, "MediumSearchDelayInterval");
                write(appConfig.maxScale);
            }
            if (appConfig.enableAds) {
                writeFieldName(count++, "AdvertiseUserAgent");
                write(appConfig.enableAds);
            }
            if (appConfig.enableLogging) {
                writeFieldName(count++, "AdvertiseReferer");
                write(appConfig.enableLogging);
            }
            if (appConfig.apiKey != null) {
                writeFieldName(count++, "WebViewRefererString");
                write(appConfig.apiKey);
            }
            if (appConfig.apiSecret != null) {
                writeFieldName(count++, "EmbeddedYoutubeHTMLFormatString");
                write(appConfig.apiSecret);
            }
            if (appConfig.endpointUrl != null) {
                writeFieldName(count++, "EmbeddedVimeoHTMLFormatString");
                write(appConfig.endpointUrl);
            }
            if (appConfig.fallbackUrl != null) {
                writeFieldName(count++, "EmbeddedHTML5VideoFormatString");
                write(appConfig.fallbackUrl);
            }
            if (appConfig.proxyConfig != null) {
                writeFieldName(count++, "EmbeddedVideoHTMLFormatStrings");
                writeEmbeddedVideoFormats(appConfig.proxyConfig);
            }
            if (appConfig.oauthUrl != null) {
                writeFieldName(count++, "SectionPickerFolderIconImageURLString");
                write(appConfig.oauthUrl);
            }
            if (appConfig.callbackUrl != null) {
                writeFieldName(count++, "SectionPickerFlipboardIconImageURLString");
                write(appConfig.callbackUrl);
            }
            if (appConfig.tokenUrl != null) {
                writeFieldName(count++, "FeedTemplateHTMLURLString");
                write(appConfig.tokenUrl);
            }
            if (appConfig.refreshUrl != null) {
                writeFieldName(count++, "FeedTemplateCSSURLString");
                write(appConfig.refreshUrl);
            }
            if (appConfig.logoutUrl != null) {
                writeFieldName(count++, "FeedTemplateCSSURLStringLarge");
                write(appConfig.logoutUrl);
            }
            if (appConfig.sessionKey != null) {
                writeFieldName(count++, "FeedTemplateCSSURLStringXLarge");
                write(appConfig.sessionKey);
            }
            if (!appConfig.enableHelpshift) {
                writeFieldName(count++, "EnableHelpshift");
                write(appConfig.enableHelpshift);
            }
            if (appConfig.deviceId != null) {
                writeFieldName(count++, "HelpURLString");
                write(appConfig.deviceId);
            }
            if (appConfig.prefix != null) {
                writeFieldName(count++, "TermsOfUseURLString");
                write(appConfig.prefix);
            }
            if (appConfig.suffix != null) {
                writeFieldName(count++, "PrivacyPolicyURLString");
                write(appConfig.suffix);
            }
            if (appConfig.userAgent != null) {
                writeFieldName(count++, "AccountHelpURLString");
                write(appConfig.userAgent);
            }
            if (appConfig.locale != null) {
                writeFieldName(count++, "InStoreLightboxURL");
                write(appConfig.locale);
            }
            if (appConfig.tileScale != 0.0) {
                writeFieldName(count++, "InactiveInStoreResetInterval");
                write(appConfig.tileScale);
            }
            if (appConfig.tileWidth != 0) {
                writeFieldName(count++, "TopStoriesRequestCount");
                write(appConfig.tileWidth);
            }
            if (appConfig.tileHeight != 0) {
                writeFieldName(count++, "TopStoriesLayoutFrequency");
                write(appConfig.tileHeight);
            }
            if (appConfig.enableRotation) {
                writeFieldName(count++, "DisablePeerToPeerSharing");
                write(appConfig.enableRotation);
            }
            if (appConfig.enablePush) {
                writeFieldName(count++, "DisableMagazineLikes");
                write(appConfig.enablePush);
            }
            if (appConfig.pushToken != null) {
                writeFieldName(count++, "CoverStoriesFeedIdentifier");
                write(appConfig.pushToken);
            }
            if (!appConfig.autoRefresh) {
                writeFieldName(count++, "EnableCoverStoriesInterstitials");
                write(appConfig.autoRefresh);
            }
            if (appConfig.retryLimit != 2) {
                writeFieldName(count++, "FirstFlipsPerDayLimit");
                write(appConfig.retryLimit);
            }
            if (appConfig.threshold != 0.2) {
                writeFieldName(count++, "AlsoFlippedUserSampleSize");
                write(appConfig.threshold);
            }
            if (appConfig.facebookPermissions != null) {
                writeFieldName(count++, "FacebookSingleSignOnPermissions");
                write(appConfig.facebookPermissions);
            }
            if (appConfig.facebookReadPermissions != null) {
                writeFieldName(count++, "FacebookSingleSignOnReadPermissions");
                write(appConfig.facebookReadPermissions);
            }
            if (appConfig.facebookPublishPermissions != null) {
                writeFieldName(count++, "FacebookSingleSignOnPublishPermissions");
                write(appConfig.facebookPublishPermissions);
            }
            if (appConfig.batchSize != 0) {
                writeFieldName(count++, "FlipboardAccountPullInterval");
                write(appConfig.batchSize);
            }
            if (appConfig.blockedDomains != null) {
                writeFieldName(count++, "DomainBlacklist");
                writeList(appConfig.blockedDomains);
            }
            if (appConfig.allowedHosts != null) {
                writeFieldName(count++, "PhotoSaveDomainBlacklist");
                writeList(appConfig.allowedHosts);
            }
            if (appConfig.enableSharing) {
                writeFieldName(count++, "DisableShareAddedSections");
                write(appConfig.enableSharing);
            }
            if (appConfig.shareTemplate != null) {
                writeFieldName(count++, "UsageHost");
                write(appConfig.shareTemplate);
            }
            if (appConfig.usageUrl != null) {
                writeFieldName(count++, "UsageV2Host");
                write(appConfig.usageUrl);
            }
            if (appConfig.usageTestUrl != null) {
                writeFieldName(count++, "BetaUsageV2Host");
                write(appConfig.usageTestUrl);
            }
            if (appConfig.enableTracking) {
                writeFieldName(count++, "NanoInlineAML");
                write(appConfig.enableTracking);
            }
            if (appConfig.defaultScale != 1.0) {
                writeFieldName(count++, "InlineAMLSampleRate");
                write(appConfig.defaultScale);
            }
            if (appConfig.enableCrashReports) {
                writeFieldName(count++, "AllowSingleCoreFlipmagRetinaSnapshots");
                write(appConfig.enableCrashReports);
            }
            if (appConfig.overrides != null) {
                writeFieldName(count++, "idioms");
                writeAppConfigMap(appConfig.overrides);
            }
            if (appConfig.variants != null) {
                writeFieldName(count++, "variants");
                writeAppConfigMap(appConfig.variants);
            }
            if (appConfig.experiments != null) {
                writeFieldName(count++, "stores");
                writeAppConfigMap(appConfig.experiments);
            }
            if (appConfig.ratio != 0.0) {
                writeFieldName(count++, "MarkLastPageReadDelay");
                write(appConfig.ratio);
            }
            if (appConfig.region != null) {
                writeFieldName(count++, "FlipmagBaseURLMatchString");
                write(appConfig.region);
            }
            if (appConfig.country != null) {
                writeFieldName(count++, "FlipItLaterFeedIdentifier");
                write(appConfig.country);
            }
            if (appConfig.isTablet) {
                writeFieldName(count++, "AllowMultiCoreRetinaSnapshots");
                write(appConfig.isTablet);
            }
            if (appConfig.retryDelayMillis != 0) {
                writeFieldName(count++, "ActivityRequestMaxItemsCount");
                write(appConfig.retryDelayMillis);
            }
            if (appConfig.analyticsId != null) {
                writeFieldName(count++, "TrustedWebViewDomainPattern");
                write(appConfig.analyticsId);
            }
            if (appConfig.debugMode) {
                writeFieldName(count++, "AllowRetinaPadSnapshots");
                write(appConfig.debugMode);
            }
            if (appConfig.testMode) {
                writeFieldName(count++, "AllowRetinaPadFlipmagSnapshots");
                write(appConfig.testMode);
            }
            if (appConfig.verbose) {
                writeFieldName(count++, "AllowRetinaPadFlipmagPreloadedSnapshots");
                write(appConfig.verbose);
            }
            if (appConfig.cacheRatio != 0.0) {
                writeFieldName(count++, "AudioPlayerPlaybackButtonLifetime");
                write(appConfig.cacheRatio);
            }
            if (appConfig.cacheKey != null) {
                writeFieldName(count++, "FlipboardCDNHost");
                write(appConfig.cacheKey);
            }
            if (appConfig.cacheDir != null) {
                writeFieldName(count++, "AppUpdateAlertTitle");
                write(appConfig.cacheDir);
            }
            if (appConfig.tempDir != null) {
                writeFieldName(count++, "AppUpdateAlertMessage");
                write(appConfig.tempDir);
            }
            if (appConfig.logDir != null) {
                writeFieldName(count++, "AppUpdateRequiredAlertTitle");
                write(appConfig.logDir);
            }
            if (appConfig.crashUrl != null) {
                writeFieldName(count++, "AppUpdateRequiredAlertMessage");
                write(appConfig.crashUrl);
            }
            if (!appConfig.enableFeature) {
                writeFieldName(count++, "NotificationsEnabled");
                write(appConfig.enableFeature);
            }
            if (appConfig.cacheExpiry != 0L) {
                writeFieldName(count++, "NotificationIdRefreshOnServerInterval");
                write(appConfig.cacheExpiry);
            }
            if (appConfig.facebookAppId != null) {
                writeFieldName(count++, "GoogleNotificationSenderID");
                write(appConfig.facebookAppId);
            }
            if (appConfig.offlineMode) {
                writeFieldName(count++, "AllowFourInchRetinaSnapshots");
                write(appConfig.offlineMode);
            }
            if (appConfig.densityScale != 0.0) {
                writeFieldName(count++, "HeartbeatInterval");
                write(appConfig.densityScale);
            }
            if (appConfig.defaultImage != null) {
                writeFieldName(count++, "DefaultTextSizeOverridesForDeviceVersions");
                write(appConfig.defaultImage);
            }
            if (appConfig.shortTtl != 600) {
                writeFieldName(count++, "DaydreamFeedFetchInterval");
                write(appConfig.shortTtl);
            }
            if (appConfig.longTtl != 7200) {
                writeFieldName(count++, "DaydreamFeedFetchIntervalMax");
                write(appConfig.longTtl);
            }
            if (appConfig.rules != null) {
                writeFieldName(count++, "MagazineCategories");
                List<Rule> rules = appConfig.rules;
                if (rules == null) {
                    write(nullToken);
                } else {
                    write('[');
                    int index = 0;
                    for (Rule rule : rules) {
                        if (index++ > 0) {
                            write(',');
                        }
                        writeRule(rule);
                    }
                    write(']');
                }
            }
            if (appConfig.ruleCount != 0) {
                writeFieldName(count++, "ShortenedURLCharacterCount");
                write(appConfig.ruleCount);
            }
            if (appConfig.tokenMap != null) {
                writeFieldName(count++, "geoCountryCode");
                Map<String, TokenValue> tokenMap = appConfig.tokenMap;
                if (tokenMap == null) {
                    write(nullToken);
                } else {
                    write('{');
                    int index = 0;
                    for (Map.Entry<String, TokenValue> entry : tokenMap.entrySet()) {
                        if (index++ > 0) {
                            write(',');
                        }
                        write(entry.getKey());
                        write(':');
                        writeTokenValue(entry.getValue());
                    }
                    write('}');
                }
            }
            if (appConfig.providers != null) {
                writeFieldName(count++, "ConditionalFirstLaunchSections");
                List<ConditionalSection> providers = appConfig.providers;
                if (providers == null) {
                    write(nullToken);
                } else {
                    write('[');
                    int index = 0;
                    for (ConditionalSection section : providers) {
                        if (index++ > 0) {
                            write(',');
                        }
                        writeConditionalSection(section);
                    }
                    write(']');
                }
            }
            if (appConfig.maxItems != 100) {
                writeFieldName(count++, "FeedFetchLibraryTimeoutInterval");
                write(appConfig.maxItems);
            }
            if (appConfig.useLegacy) {
                writeFieldName(count++, "DisableFirstLaunchLightboxes");
                write(appConfig.useLegacy);
            }
            if (appConfig.sponsorUrl != null) {
                writeFieldName(count++, "MagazinesHelpURLString");
                write(appConfig.sponsorUrl);
            }
            if (appConfig.forceUpdate) {
                writeFieldName(count++, "ForceHideFlipButton");
                write(appConfig.forceUpdate);
            }
            if (appConfig.skipIntro) {
                writeFieldName(count++, "DisableContentSearch");
                write(appConfig.skipIntro);
            }
            if (appConfig.showTips) {
                writeFieldName(count++, "GoogleReaderDisabled");
                write(appConfig.showTips);
            }
            if (!appConfig.showOnboarding) {
                writeFieldName(count++, "LogStartFlipTime");
                write(appConfig.showOnboarding);
            }
            if (appConfig.uiScale != 1.0) {
                writeFieldName(count++, "PerformanceUsageSample");
                write(appConfig.uiScale);
            }
            if (appConfig.whitelist != null) {
                writeFieldName(count++, "PushNotificationSettings");
                writeList(appConfig.whitelist);
            }
            if (appConfig.fallbackImage != null) {
                writeFieldName(count++, "PushNotificationSettingsDefaults");
                write(appConfig.fallbackImage);
            }
            if (appConfig.pollInterval != 60L) {
                writeFieldName(count++, "PauseNetworkAfterBackgroundedDelay");
                write(appConfig.pollInterval);
            }
            if (appConfig.nextPoll != 60L) {
                writeFieldName(count++, "PauseNetworkAfterBackgroundedDelayWifi");
                write(appConfig.nextPoll);
            }
            if (!appConfig.allowOffline) {
                writeFieldName(count++, "DisplayRateMeOnlyIfHappyUser");
                write(appConfig.allowOffline);
            }
            if (appConfig.maxDepth != 7) {
                writeFieldName(count++, "HappyUserMinimumDaysSinceLastCrash");
                write(appConfig.maxDepth);
            }
            if (appConfig.qualityPercent != 70) {
                writeFieldName(count++, "HappyUserMinimumFlipsSinceLastCrash");
                write(appConfig.qualityPercent);
            }
            if (appConfig.sampleRate != 2) {
                writeFieldName(count++, "HappyUserMinimumDetailViewsSinceLastCrash");
                write(appConfig.sampleRate);
            }
            if (!appConfig.enableHttps) {
                writeFieldName(count++, "HappyUserHasOwnLocale");
                write(appConfig.enableHttps);
            }
            if (appConfig.priority != 0) {
                writeFieldName(count++, "HappyUserMinimumConnectedServices");
                write(appConfig.priority);
            }
            if (appConfig.phaseCount != 7) {
                writeFieldName(count++, "ActiveUserMinimumAppUsesPeriod");
                write(appConfig.phaseCount);
            }
            if (appConfig.stepCount != 4) {
                writeFieldName(count++, "ActiveUserMinimumAppUsesLastPeriod");
                write(appConfig.stepCount);
            }
            if (appConfig.startIndex != 1) {
                writeFieldName(count++, "ActiveUserMinimumMagazineCount");
                write(appConfig.startIndex);
            }
            if (!appConfig.showWelcome) {
                writeFieldName(count++, "ActiveUserHasAccount");
                write(appConfig.showWelcome);
            }
            if (appConfig.useWebView) {
                writeFieldName(count++, "FirstRunNotificationEnabled");
                write(appConfig.useWebView);
            }
            if (appConfig.dayInSeconds != 86400L) {
                writeFieldName(count++, "FirstRunNotificationInitialDelay");
                write(appConfig.dayInSeconds);
            }
            if (appConfig.threeDaysSeconds != 345600L) {
                writeFieldName(count++, "FirstRunNotificationRepeatDelay");
                write(appConfig.threeDaysSeconds);
            }
            if (appConfig.tryCount != 3) {
                writeFieldName(count++, "FirstRunNotificationMaxTimes");
                write(appConfig.tryCount);
            }
            if (appConfig.isBeta) {
                writeFieldName(count++, "FirstRunSurveyNotificationEnabled");
                write(appConfig.isBeta);
            }
            if (appConfig.surveyUrl != null) {
                writeFieldName(count++, "FirstRunSurveyNotificationUrl");
                write(appConfig.surveyUrl);
            }
            if (appConfig.surveyDelay != 300) {
                writeFieldName(count++, "SavedSectionStateValidTime");
                write(appConfig.surveyDelay);
            }
            if (appConfig.showSurvey) {
                writeFieldName(count++, "WidgetLogoHintEnabled");
                write(appConfig.showSurvey);
            }
            if (!appConfig.enableSurvey) {
                writeFieldName(count++, "FlipboardAccountRequiredFromFDL");
                write(appConfig.enableSurvey);
            }
            if (!appConfig.trackSurvey) {
                writeFieldName(count++, "ModifyUserAgentForTabletServiceLogin");
                write(appConfig.trackSurvey);
            }
            if (appConfig.amazonUrl != null) {
                writeFieldName(count++, "NYTSubscribeLinkKindle");
                write(appConfig.amazonUrl);
            }
            if (appConfig.enableAmazon) {
                writeFieldName(count++, "AllowBitmapRegionDecoder");
                write(appConfig.enableAmazon);
            }
            if (appConfig.enableGooglePlay) {
                writeFieldName(count++, "RecycleBitmapRegionDecoder");
                write(appConfig.enableGooglePlay);
            }
            if (!appConfig.enableAppStore) {
                writeFieldName(count++, "MagazineEnabled");
                write(appConfig.enableAppStore);
            }
            if (appConfig.maxCache != 100) {
                writeFieldName(count++, "MaxNumberEmailsPerLookupRequest");
                write(appConfig.maxCache);
            }
            write('}');
        }
        
    }

    private void writeAppConfigMap(Map<String, AppConfig> appConfigMap) throws IOException {
    
        if (appConfigMap == null) {
            write(nullToken);
        } else {
            write('{');
            boolean notFirst = false;
            for (Map.Entry<String, AppConfig> entry: appConfigMap.entrySet()) {
                if (notFirst) {
                    write(',');
                }
                notFirst = true;
                write(entry.getKey());
                write(':');
                writeAppConfig(entry.getValue());
            }
            write('}');
        }
        
    }

    private void writeEmbeddedVideoFormats(Endpoint embeddedVideoFormats) throws IOException {
    
        if (embeddedVideoFormats == null) {
            write(nullToken);
        } else {
            write('{');
            int count = 0;
            if (embeddedVideoFormats.host != null) {
                writeFieldName(count++, "youtube");
                write(embeddedVideoFormats.host);
            }
            if (embeddedVideoFormats.path != null) {
                writeFieldName(count++, "vimeo");
                write(embeddedVideoFormats.path);
            }
            write('}');
        }
        
    }

}
