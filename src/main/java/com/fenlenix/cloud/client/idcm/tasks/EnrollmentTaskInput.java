/*
 * Collects the parameters for one enrollment task run: the activity, the enrollment status to
 * start from, the account id, the nickname and an optional verification code bundle, plus two
 * boolean flags. The activity is held only through a weak reference, while the other fields are
 * plain values set through chained setters. Both flags start as true, so callers must opt out of
 * them explicitly.
 */
package com.fenlenix.cloud.client.idcm.tasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;

import java.lang.ref.WeakReference;

public class EnrollmentTaskInput {

    /**
     * Weak so that a pending or long-running task does not keep the activity from being garbage
     * collected.
     */
    private WeakReference<FragmentActivity> activityRef;
    private EnrollmentStatus.Status status;
    private String accountId;
    private String nickname;
    private Bundle verificationCodeBundle;

    /**
     * Both flags default to true; an input built without calling their setters keeps both options
     * switched on.
     */
    private boolean reliabilityEnabled = true;
    private boolean awaitAckOnError = true;

    /**
     * Only the activity is set at construction; status, account id, nickname and bundle stay null
     * until their setters are called.
     */
    public EnrollmentTaskInput(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public EnrollmentStatus.Status getStatus() {
        return status;
    }

    public EnrollmentTaskInput setStatus(EnrollmentStatus.Status status) {
        this.status = status;
        return this;
    }

    /**
     * Returns null once the activity has been collected, so callers must check the result before
     * showing any UI; both branches simply return whatever the reference holds.
     */
    public FragmentActivity getActivity() {
        FragmentActivity fragmentActivity = activityRef.get();
        if (fragmentActivity == null) {
            return null;
        } else {
            return fragmentActivity;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public EnrollmentTaskInput setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public EnrollmentTaskInput setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Bundle getVerificationCodeBundle() {
        return verificationCodeBundle;
    }

    public EnrollmentTaskInput setVerificationCodeBundle(Bundle verificationCodeBundle) {
        this.verificationCodeBundle = verificationCodeBundle;
        return this;
    }

    public boolean isAwaitAckOnError() {
        return awaitAckOnError;
    }

    public EnrollmentTaskInput setAwaitAckOnError(boolean awaitAckOnError) {
        this.awaitAckOnError = awaitAckOnError;
        return this;
    }

    public boolean isReliabilityEnabled() {
        return reliabilityEnabled;
    }

    public EnrollmentTaskInput setReliabilityEnabled(boolean reliabilityEnabled) {
        this.reliabilityEnabled = reliabilityEnabled;
        return this;
    }

    @Override
    public String toString() {
        return "EnrollmentTaskInput{" +
                "activityRef=" + activityRef +
                ", status=" + status +
                ", accountId='" + accountId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", verificationCodeBundle=" + verificationCodeBundle +
                ", reliabilityEnabled=" + reliabilityEnabled +
                ", awaitAckOnError=" + awaitAckOnError +
                '}';
    }
}
