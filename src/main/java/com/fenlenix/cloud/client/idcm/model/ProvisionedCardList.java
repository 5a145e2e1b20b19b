/*
 * Wraps a list of ProvisionedCard entries. setCards keeps the given list reference as is and
 * returns this for chaining, and toString relies on the list's own toString to print each card.
 */
package com.fenlenix.cloud.client.idcm.model;

import java.util.List;

/**
 * List of provisioned cards
 */
public class ProvisionedCardList {
    private List<ProvisionedCard> cards;

    public ProvisionedCardList() {
    }

    public List<ProvisionedCard> getCards() {
        return cards;
    }

    public ProvisionedCardList setCards(List<ProvisionedCard> cards) {
        this.cards = cards;
        return this;
    }

    @Override
    public String toString() {
        return "ProvisionedCardList{" +
                "cards=" + cards +
                '}';
    }
}
