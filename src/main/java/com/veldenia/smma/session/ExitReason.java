package com.veldenia.smma.session;

/**
 * Why a recognition session ended. The declaration order matters: parallel session steps pass on
 * the reason that sorts highest, so None must come first.
 */
public enum ExitReason {
    None,
    Completed,
    Aborted,
    Perms,
    TimedOut,
    SilenceTimedOut,
    Error,
    NoEnrollments,
    MediaUnavailable,
    DiskSpace,
    ExternalAuth,
    ChallengeFail
}
