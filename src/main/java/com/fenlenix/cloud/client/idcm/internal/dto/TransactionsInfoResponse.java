/*
 * Holds one page of transaction records together with the element and page counts it inherits from
 * PageableDTO. setTransactions stores the given list reference and returns this, so calls can be
 * chained.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.PageableDTO;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;

import java.util.List;

public class TransactionsInfoResponse extends PageableDTO
{
    private List<TransactionInfo> transactions;

    public List<TransactionInfo> getTransactions() {
        return transactions;
    }

    public TransactionsInfoResponse setTransactions(List<TransactionInfo> transactions) {
        this.transactions = transactions;
        return this;
    }

    @Override
    public String toString() {
        // PageableDTO does not override toString, so the appended text is Object's
        // class-name-and-hash form, not the counts.
        return "TransactionsInfoResponse{" +
                "transactions=" + transactions +
                "} " + super.toString();
    }
}
