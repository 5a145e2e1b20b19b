/*
 * Wraps a list of BaseCard under the JSON key cards, with a chainable setter.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Structure representing a list of cards (<code>BaseCard</code>)
 */
public class CardList {

    /**
     * Null when the payload has no cards key; an empty JSON array gives an empty list.
     */
    @SerializedName(value = "cards")
    private List<BaseCard> cards;

    public List<BaseCard> getCards() {
        return cards;
    }

    public CardList setCards(List<BaseCard> cards) {
        this.cards = cards;
        return this;
    }
}
