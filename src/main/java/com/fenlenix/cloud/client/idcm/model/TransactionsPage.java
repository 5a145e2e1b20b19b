/*
 * One page of transactions: the transaction list lives here, while the paging fields come from
 * PaginationData. toString appends the parent's output after this class's own field, so the paging
 * data is logged too.
 */
package com.fenlenix.cloud.client.idcm.model;

import java.util.List;

/**
 * List of transactions. Paginated.
 *
 */
@SuppressWarnings("unused")
public class TransactionsPage extends PaginationData {
    private List<TransactionInfo> transactions;

    public TransactionsPage() {
    }

    public List<TransactionInfo> getTransactions() {
        return transactions;
    }

    public TransactionsPage setTransactions(List<TransactionInfo> transactions) {
        this.transactions = transactions;
        return this;
    }

    @Override
    public String toString() {
        return "TransactionsPage{" +
                "transactions=" + transactions +
                "} " + super.toString();
    }
}
