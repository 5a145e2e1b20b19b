package com.sylatix.biometrics;

import com.sylatix.biometrics.models.Account;

/**
 * Controller class dealing any logic related to the ACCOUNTS table
 */
public class AccountsController {

    /**
     * Adds a new account, replacing any existing one
     *
     * @param accountID account ID in plain text
     * @return true if account added
     */
    static boolean createNewAccount(String accountID) {
        // Goes through the shared database helper, which deletes any existing account row first,
        // so only one account is ever kept and it starts at status 1.
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).addAccount(accountID);
    }

    /**
     * Stores the user nickname and associates it to the accountID
     *
     * @param nickname Nickname
     * @return true if nickname is added successfully
     */
    static boolean addNickname(String nickname) {
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).updateNickname(nickname);
    }

    /**
     * Updates the status of a user
     *
     * @param status status of user as below:
     *               1 - data of user added locally
     *               2 - user registered with MIS
     *               3 - user registered with MIS for fido
     */
    static boolean updateStatus(int status) {
        // The status is stored as given; this method does not check that it is 1, 2 or 3.
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).updateStatus(status);
    }

    /**
     * Adds a tenantKey against the user data
     *
     * @param tenantKey key to be stored
     * @return true if key saved
     */
    static boolean updateTenantKey(String tenantKey) {
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).updateTenantKey(tenantKey);
    }

    /**
     * Returns the Account details
     *
     * @return Account
     */
    public static Account getAccount() {
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).getAccount();
    }

    /**
     * Exposes the method to retrieve the tenant key
     *
     * @return tenant key
     */
    public static String getTenantKey() {
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).getTenantKey();
    }

    /**
     * Deletes the accounts data from DB
     *
     * @return true if deleted else false
     */
    static boolean deleteAccount() {
        // Also empties the templates and transactions tables. The result only says whether an
        // account row was removed.
        return IdCheckDBHelper.getInstance(IdCheckService.getContext()).deleteAccount();
    }
}
