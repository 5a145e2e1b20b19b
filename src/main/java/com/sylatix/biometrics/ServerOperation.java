/*
 * Names server operations as enum constants; the last two use camelCase, unlike the upper-case
 * rest.
 */
package com.sylatix.biometrics;

/**
 * Operations performed on the server.
 */
enum ServerOperation {
    LIST_DEVICES,
    FIDO_UNENROLL_ACCOUNT,
    DISABLE_DEVICES,
    FIDO_RETRIEVE_TEMPLATES,
    PROCESS_FIDO_OFFLINE_TRANSACTION,
    FIDO_ENROLL_ACCOUNT,
    FIDO_VERIFY_TRANSACTION,
    verifyTransaction,
    listTransactions
}
