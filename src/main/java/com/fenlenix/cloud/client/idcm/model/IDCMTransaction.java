/*
 * Transaction record that also travels between Android components as a Parcelable. The public
 * constructor takes the assurance level as text, and chainable setters fill the rest.
 * writeToParcel writes ten strings in a fixed order, and the private Parcel constructor reads them
 * back in that same order, turning the status and level strings back into enum constants. The two
 * enums map text differently: unknown status text throws, while unknown level text becomes null.
 */
package com.fenlenix.cloud.client.idcm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCMTransaction implements Parcelable {
	private String id;
    private String merchantName;
    private String transactionAuthType;
    private IDCMAssuranceLevel assuranceLevel;
    private String amount;
    private String currency;
    private Status status;
    private String deviceNickname;
    private String createdDateWithTime;
    private String auxiliaryData;

    /**
	 * Creates a transaction from its id, auth type and assurance level value.
	 */
	public IDCMTransaction(String id, String transactionAuthType, String assuranceLevel) {
		this.id = id;
		this.transactionAuthType = transactionAuthType;
        // Goes through IDCMAssuranceLevel.from, so "HIGH" or "high" gives HIGH, while unknown text
        // or null leaves the level null without an error.
        this.assuranceLevel = IDCMAssuranceLevel.from(assuranceLevel);

	}
	
	public String getId() {
		return id;
	}
	
	public IDCMTransaction setId(String id) {
		this.id = id;
		return this;
	}

	public String getMerchantName() {
		return merchantName;
	}
	
	public IDCMTransaction setMerchantName(String merchantName) {
		this.merchantName = merchantName;
		return this;
	}
	
    public String getAmount() {
		return amount;
	}

	public IDCMTransaction setAmount(String amount) {
		this.amount = amount;
		return this;
	}

	public String getCurrency() {
		return currency;
	}

	public IDCMTransaction setCurrency(String currency) {
		this.currency = currency;
		return this;
	}

	public String getCreatedDateWithTime() {
		return createdDateWithTime;
	}

	public IDCMTransaction setCreatedDateWithTime(String createdDateWithTime) {
		this.createdDateWithTime = createdDateWithTime;
		return this;
	}

	public Status getStatus() {
		return status;
	}
	
	public IDCMTransaction setStatus(Status status) {
		this.status = status;
		return this;
	}

	public String getDeviceNickname() {
		return deviceNickname;
	}
	
	public IDCMTransaction setDeviceNickname(String deviceNickname) {
		this.deviceNickname = deviceNickname;
		return this;
	}

    public String getTransactionAuthType() {
        return transactionAuthType;
    }
    
    public IDCMTransaction setTransactionAuthType(String transactionAuthType) {
        this.transactionAuthType = transactionAuthType;
        return this;
    }

	public IDCMAssuranceLevel getAssuranceLevel() {
		return assuranceLevel;
	}
	
	public IDCMTransaction setAssuranceLevel(IDCMAssuranceLevel assuranceLevel) {
		this.assuranceLevel = assuranceLevel;
		return this;
	}

	public String getAuxiliaryData() {
		return auxiliaryData;
	}
	
	public IDCMTransaction setAuxiliaryData(String auxiliaryData) {
		this.auxiliaryData = auxiliaryData;
		return this;
	}

    /**
	 * internal constructor used for Parcelable implementation 
	 */
	private IDCMTransaction(Parcel in) {
    	// Each read must match writeToParcel's order exactly: id, merchantName, amount, currency,
    	// createdDateWithTime, status, deviceNickname, transactionAuthType, assuranceLevel,
    	// auxiliaryData. A field added to only one side shifts every later value.
    	id = in.readString();
        merchantName = in.readString();
        amount = in.readString();
        currency = in.readString();
        createdDateWithTime = in.readString();
        // A null status written by writeToParcel comes back as null. Text that matches no constant
        // throws IllegalArgumentException while the object is being built.
        status = Status.from(in.readString());
        deviceNickname = in.readString();
        transactionAuthType = in.readString(); 
        String assuranceLevelStr = in.readString();
		// A null level written by writeToParcel comes back as null. Unknown text comes
		// back as null.
		if (assuranceLevelStr != null) {
            assuranceLevel = IDCMAssuranceLevel.from(assuranceLevelStr);
        } else {
            assuranceLevel = null;
        }
        auxiliaryData = in.readString();
    }

	public static final Parcelable.Creator<IDCMTransaction> CREATOR = new Parcelable.Creator<IDCMTransaction>() {
		@Override
		public IDCMTransaction createFromParcel(Parcel in) {
			return new IDCMTransaction(in);
		}

		@Override
		public IDCMTransaction[] newArray(int size) {
			return new IDCMTransaction[size];
		}
	};

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is written as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(merchantName);
        dest.writeString(amount);
        dest.writeString(currency);
        dest.writeString(createdDateWithTime);
        // Status is written by its value string, which Status.from reads back to the same
        // constant.
        if (status != null) {
            dest.writeString(status.getValue());
        } else {
            dest.writeString(null);
        }
        dest.writeString(deviceNickname);
        dest.writeString(transactionAuthType);
        // For example HIGH is written as "high", and the reading constructor turns it back into
        // HIGH.
        if (assuranceLevel != null) {
            dest.writeString(assuranceLevel.getValue());
        } else {
            dest.writeString(null);
        }
        dest.writeString(auxiliaryData);
    }

	public enum Status {
		VERIFICATION_PENDING("VERIFICATION_PENDING"),
		VERIFICATION_SUCCESSFUL("VERIFICATION_SUCCESSFUL"),
		VERIFICATION_FAILED("VERIFICATION_FAILED"),
		DECLINED("DECLINED"),
		FRAUD("FRAUD"),
		EXPIRED_WITH_VERIFICATION_PENDING("EXPIRED_WITH_VERIFICATION_PENDING"),
		VALIDATION_ERROR("VALIDATION_ERROR"),
		NOT_ENROLLED("NOT_ENROLLED"),
		ABANDONED("ABANDONED"),
		SYSTEM_ERROR("SYSTEM_ERROR");

		private final String value;

		Status(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns the constant's name, which equals its value for every constant here.
		 */
		@Override
		public String toString() {
			return super.toString();
		}

		/**
		 * Null input gives null, while text with no exact, case-sensitive match throws instead of
		 * returning a default.
		 */
		public static Status from(String status) {
			if (status == null) return null;
			for (Status st : Status.values()) {
				if (st.value.equals(status)) {
					return st;
				}
			}
			throw new IllegalArgumentException("invalid enum value");
		}   
	}

}
