/*
 * Mutable holder for one local account record, filled through setters; nothing is checked when a
 * value is set.
 */
package com.sylatix.biometrics.models;

/**
 * The local account row: account id, device nickname and status (1 stored locally, 2 registered
 * with MIS, 3 enrolled for FIDO).
 */
public final class Account {
    /**
     * Null until set; toString then prints the text null inside the quotes.
     */
    private String accountID;
    private String nickname;
    /**
     * Zero until setStatus is called, which is none of the three documented values.
     */
    private int status;

    public Account() {
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Quotes the two strings but not the numeric status, for example Account{accountID='a1',
        // nickname='n', status=2}.
        return "Account{" +
                "accountID='" + accountID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", status=" + status +
                '}';
    }
}
