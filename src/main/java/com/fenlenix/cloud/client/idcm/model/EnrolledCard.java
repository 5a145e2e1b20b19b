/*
 * Mutable record of one enrolled card with chainable setters. Every field is a String, and the
 * timestamps and status are stored exactly as given, with no parsing or checks. Each setter
 * returns this.
 */
package com.fenlenix.cloud.client.idcm.model;

public class EnrolledCard {
	private String cardId;
	private String maskedCardNumber;
	/**
	 * Kept as raw text, so any ordering or comparison by update time has to parse it first.
	 */
	private String lastUpdate;
	private String cardAlias;
	private String cardType;
	/**
	 * A free-form status string with no enum here, so a comparison must match the exact text.
	 */
	private String status;
	private String creationTimestamp;

	public String getCardId() {
		return cardId;
	}

	public EnrolledCard setCardId(String cardId) {
		this.cardId = cardId;
		return this;
	}

	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}

	public EnrolledCard setMaskedCardNumber(String maskedCardNumber) {
		this.maskedCardNumber = maskedCardNumber;
		return this;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public EnrolledCard setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
		return this;
	}

	public String getCardAlias() {
		return cardAlias;
	}

	public EnrolledCard setCardAlias(String cardAlias) {
		this.cardAlias = cardAlias;
		return this;
	}

	public String getCardType() {
		return cardType;
	}

	public EnrolledCard setCardType(String cardType) {
		this.cardType = cardType;
		return this;
	}

	public String getStatus() {
		return status;
	}

	public EnrolledCard setStatus(String status) {
		this.status = status;
		return this;
	}

	public String getCreationTimestamp() {
		return creationTimestamp;
	}

	public EnrolledCard setCreationTimestamp(String creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
		return this;
	}

	/**
	 * Prints all seven fields in single quotes, masked card number included. A null field prints
	 * as 'null'.
	 */
	@Override
	public String toString() {
		return "EnrolledCard{" +
				"cardId='" + cardId + '\'' +
				", maskedCardNumber='" + maskedCardNumber + '\'' +
				", lastUpdate='" + lastUpdate + '\'' +
				", cardAlias='" + cardAlias + '\'' +
				", cardType='" + cardType + '\'' +
				", status='" + status + '\'' +
				", creationTimestamp='" + creationTimestamp + '\'' +
				'}';
	}
}
