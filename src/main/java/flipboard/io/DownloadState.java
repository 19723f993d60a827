package flipboard.io;

/**
 * States of a DownloadTask. Callers compare ordinals: every state after Loading means the task
 * has finished, successfully or not, so the order matters.
 */
public enum DownloadState {
    Pending,
    Scheduled,
    Progress,
    Loading,
    Ready,
    Failed,
    NotFound,
    Timeout,
    Paused
}
