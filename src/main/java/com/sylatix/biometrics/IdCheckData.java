package com.sylatix.biometrics;

import com.google.gson.Gson;

/**
 * The type Id check data.
 * Response object which is passed to the SDK consumer. If there is any error
 * the consumer would have the error details in {@link #getError()}.
 */
public class IdCheckData {

    private String sdkData;
    private IdCheckError error;
    /**
     * status starts as SUCCESS, so a new instance reports no error until setError or setStatus
     * changes it.
     */
    private String status = SUCCESS;
    public static final String ERROR = "FAILED";
    public static final String SUCCESS = "SUCCESSFUL";

    /**
     * The data for which the operation needs to be performed.
     *
     * @return Data.
     */
    public String getSdkData() {
        return sdkData;
    }

    /**
     * The data for which the operation needs to be performed.
     *
     * @param sdkData SDK data.
     * @return This instance.
     */
    public IdCheckData setSdkData(String sdkData) {
        this.sdkData = sdkData;
        return this;
    }

    /**
     * The error object.
     *
     * @return Error object.
     */
    public IdCheckError getError() {
        return error;
    }

    /**
     * The error object. Also marks the status as failed.
     *
     * @param error Error object.
     * @return This instance.
     */
    public IdCheckData setError(IdCheckError error) {
        // The status becomes ERROR even when error is null, so hasError() returns true either way.
        setStatus(ERROR);
        this.error = error;
        return this;
    }

    /**
     * Checks if any error has occurred.
     *
     * @return true, if the response has an error.
     */
    public boolean hasError() {
        // Only the exact text SUCCESS counts as success. A null status, ERROR or any other string
        // makes this true.
        return status == null || !status.equals(SUCCESS);
    }

    /**
     * Internal sets the error status.
     *
     * @param status Success or Failure
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Gson writes the fields by name, sdkData, error and status, so renaming a field changes
        // the JSON output.
        return new Gson().toJson(this);
    }
}
