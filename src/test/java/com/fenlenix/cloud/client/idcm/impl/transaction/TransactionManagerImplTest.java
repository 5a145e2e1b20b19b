/*
 * Exercises the transaction manager against the test server. It authorises a pending transaction
 * up to the FIDO handover, rejects transactions as declined or as fraud, and reads them back
 * singly, by status and as a page. Each test creates its own pending transactions through
 * base-class helpers. It then compares the manager's answers with the status the server stored.
 */
package com.fenlenix.cloud.client.idcm.impl.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.fenlenix.cloud.client.idcm.listeners.AuthorizationListener;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;
import com.fenlenix.cloud.client.idcm.model.TransactionFilterParams;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionsPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Transaction authentication, decline, fraud, list, get and status. */
public class TransactionManagerImplTest extends IdcmStandInTest {

    @Test
    public void authorisationHandsTheServersRequestToTheFidoClient() throws Exception {
        registerDevice();
        enrolledOnServer();
        // Creates a pending transaction on the server at medium level and keeps its id for the
        // request and the checks below.
        String id = pendingTransaction("medium");
        // Callbacks come from other threads, so the event list is copy-on-write.
        List<Object> events = new CopyOnWriteArrayList<>();
        service.getTransactionManager().authorizeTransaction(new IDCMTransaction(id, "3DS", "medium"), "TA-ALICE-01",
                activity, new AuthorizationListener() {
                    @Override
                    public void onAuthorizationDone() {
                        events.add("done");
                    }

                    @Override
                    public void onError(VCKError error) {
                        events.add(error);
                    }
                });
        // the server's UAF Auth request is opened and handed to the FIDO client
        awaitFidoClient();
        // Neither done nor an error has arrived: the FIDO client never answers, so authorisation
        // stops at the handover.
        assertTrue(events.isEmpty());

        // The server's pending FIDO authentication points at this transaction, and the transaction
        // records the device nickname it went to.
        assertEquals(id, serverDevice().getAsJsonObject("fido").getAsJsonObject("pendingAuthentication")
                .get("transactionId").getAsString());
        assertEquals(nickname, server.data.section("idcm").getAsJsonObject("transactions").getAsJsonObject(id)
                .get("deviceNickname").getAsString());
    }

    @Test
    public void declineFraudListAndStatusFollowTheServer() throws Exception {
        registerDevice();
        String fraud = pendingTransaction("low");
        String declined = pendingTransaction("low");

        // The boolean picks the outcome: true marks the transaction as fraud and false as
        // declined, as the server statuses below confirm.
        assertEquals("done", call(l -> service.getTransactionManager().rejectTransaction(fraud, "3DS", "TA-ALICE-01", true, l)));
        assertEquals("done", call(l -> service.getTransactionManager().rejectTransaction(declined, "3DS", "TA-ALICE-01", false, l)));
        assertEquals("FRAUD", serverTransactionStatus(fraud));
        assertEquals("DECLINED", serverTransactionStatus(declined));

        assertEquals(IDCMTransaction.Status.FRAUD,
                call(l -> service.getTransactionManager().getTransactionStatus("TA-ALICE-01", fraud, l)));
        TransactionInfo info = (TransactionInfo) call(l -> service.getTransactionManager().getTransaction(declined, l));
        assertEquals("DECLINED", info.getStatus());

        TransactionFilterParams filter = new TransactionFilterParams();
        filter.setPage(0);
        filter.setPageSize(2);
        TransactionsPage page = (TransactionsPage) call(l -> service.getTransactionManager().getTransactions(filter, l));
        assertEquals(0, page.getPageIndex());
        assertEquals(2, page.getTransactions().size());
        // With at least five records, a page of two is full and more pages follow.
        assertTrue(page.getTotalRecords() >= 5);
        // total pages come from the server's page count, not from the page index
        assertEquals((page.getTotalRecords() + 1) / 2, page.getTotalPages());
    }

    @Test
    public void rejectingATransactionNoLongerPendingFails() throws Exception {
        registerDevice();
        String id = pendingTransaction("low");
        assertEquals("done", call(l -> service.getTransactionManager().rejectTransaction(id, "3DS", "TA-ALICE-01", false, l)));

        // A second rejection of a transaction already declined comes back as a VCKError, even when
        // asked as fraud, and the stored status stays DECLINED.
        Object again = call(l -> service.getTransactionManager().rejectTransaction(id, "3DS", "TA-ALICE-01", true, l));
        assertTrue(again instanceof VCKError);
        assertEquals("DECLINED", serverTransactionStatus(id));
    }
}
