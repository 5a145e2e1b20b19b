package com.fenlenix.cloud.client.idcm.model;

/**
 * Filter params for {@link com.fenlenix.cloud.client.idcm.services.TransactionManager#getTransactions}.
 */
@SuppressWarnings("unused")
public class TransactionFilterParams extends FilterParams {

    /**
     * Sets pagination offset. Negative values are ignored.
     *
     * @param page pagination offset
     */
    public void setPage(int page) {
        // Zero is accepted as a page value. Only values below zero skip addValue, so this call
        // then adds nothing.
        if (page >= 0) {
            addValue("page", page);
        }
    }

    /**
     * Sets the number of transactions per page. Negative values are ignored.
     *
     * @param pageSize the number of transactions per page
     */
    public void setPageSize(int pageSize) {
        // Zero passes the check and is sent as page_size 0.
        if (pageSize >= 0) {
            addValue("page_size", pageSize);
        }
    }

    /**
     * Sets start date.
     *
     * @param from start date
     */
    public void setFrom(String from) {
        // The string goes through unparsed under the key fromDate, so its format is up to the
        // caller.
        addValue("fromDate", from);
    }

    /**
     * Sets end date.
     *
     * @param to end date
     */
    public void setTo(String to) {
        addValue("toDate", to);
    }

    /**
     * Sets the transaction status.
     *
     * @param status transaction status
     */
    public void setStatus(String status) {
        addValue("status", status);
    }
}
