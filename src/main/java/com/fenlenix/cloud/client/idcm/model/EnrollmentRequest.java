package com.fenlenix.cloud.client.idcm.model;

import androidx.fragment.app.FragmentActivity;

/**
 * Options for one enrollment. The account id is fixed at construction and has no setter.
 */
public class EnrollmentRequest {
    /**
     * Records the user's intention to use pending enrollment information (GUID).
     */
    private boolean usePendingVerificationCode = true;
    /**
     * Stays null until setActivity is called.
     */
    private FragmentActivity activity;
    private String deviceNickname;
    private String accountId;
	
    public EnrollmentRequest(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDeviceNickname() {
		return deviceNickname;
	}

	public EnrollmentRequest setDeviceNickname(String deviceNickname) {
		this.deviceNickname = deviceNickname;
		return this;
	}

    /**
     * returns the activity provided by the user
     */
    public FragmentActivity getActivity() {
        return activity;
    }

    public EnrollmentRequest setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * records the user's intention to use pending enrollment information (GUID).
     */
    public EnrollmentRequest setUsePendingVerificationCode(boolean usePendingVerificationCode) {
        this.usePendingVerificationCode = usePendingVerificationCode;
        return this;
    }

    /**
     * found out if user wants to use pending enrollment information
     */
    public boolean isUsePendingVerificationCode() {
        return usePendingVerificationCode;
    }

}
