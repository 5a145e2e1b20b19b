/*
 * Exercises card and device management against the local test server through the base class's call
 * helper, after registering and verifying this test's device. Cards are added, listed with their
 * provisions and deleted; deleting twice or adding an invalid number must fail. Disabling this
 * device or unregistering the enrolment must reset the local status to unknown and mark the
 * server's records.
 */
package com.fenlenix.cloud.client.idcm.impl.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.fenlenix.cloud.client.idcm.internal.dto.CardList;
import com.fenlenix.cloud.client.idcm.model.EnrolledCard;
import com.fenlenix.cloud.client.idcm.model.EnrolledDevice;
import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCardList;

import org.junit.Test;

/** Cards (list, add, delete, provisions) and devices (get, disable). */
public class CardAndDeviceManagerTest extends IdcmStandInTest {

    @Test
    public void cardsAreListedAddedAndDeleted() throws Exception {
        registerDevice();
        EnrolledCard added = (EnrolledCard) call(l -> service.getCardManager().addCard("4111111111111111", l));
        // The mask keeps the first six and the last four digits: "4111111111111111" becomes
        // "411111******1111".
        assertEquals("411111******1111", added.getMaskedCardNumber());

        CardList cards = (CardList) call(service.getCardManager()::getCards);
        assertTrue(cards.getCards().stream().anyMatch(c -> "411111******1111".equals(c.getMaskedCardNumber())));
        ProvisionedCardList provisions = (ProvisionedCardList) call(service.getCardManager()::getProvisionedCards);
        assertTrue(provisions.getCards().size() >= 2);

        assertEquals("done", call(l -> service.getCardManager().deleteCard("4111111111111111", l)));
        // The number was deleted just before, so deleting it again must come back as a VCKError,
        // not "done".
        assertTrue(call(l -> service.getCardManager().deleteCard("4111111111111111", l)) instanceof VCKError);
        assertTrue(call(l -> service.getCardManager().addCard("4111111111111112", l)) instanceof VCKError);
    }

    @Test
    public void disablingThisDeviceWipesTheLocalAccount() throws Exception {
        registerDevice();
        EnrolledDevice device = (EnrolledDevice) call(service.getDeviceManager()::getDevice);
        assertEquals(nickname, device.getDeviceNickname());

        // Unlike deleteCard, this listener gets Boolean.TRUE as its data, so call returns TRUE
        // instead of "done".
        assertEquals(Boolean.TRUE, call(l -> service.getDeviceManager().unregisterDevice(nickname, l)));
        assertEquals(EnrollmentStatus.Status.UNKNOWN, service.getEnrollmentManager().getCurrentStatus().getStatus());
        // The device record is read by the id the SDK reported, under the lock the base class uses
        // for server.data.
        synchronized (server.data) {
            assertEquals("DISABLED", server.data.section("idcm").getAsJsonObject("devices")
                    .getAsJsonObject(device.getId()).get("status").getAsString());
        }
    }

    @Test
    public void unregisterDisablesTheDeviceAndDeletesTheAccount() throws Exception {
        // A second login switches the default client to another user before the device is
        // registered, so the account checked below is that user's.
        login("bob", "bob-Passw0rd");
        registerDevice();
        assertEquals("done", call(service.getEnrollmentManager()::unregister));
        synchronized (server.data) {
            assertEquals("DELETED", server.data.section("idcm").getAsJsonObject("accounts")
                    .getAsJsonObject("TA-BOB-01").get("status").getAsString());
        }
        assertEquals(EnrollmentStatus.Status.UNKNOWN, service.getEnrollmentManager().getCurrentStatus().getStatus());
    }
}
