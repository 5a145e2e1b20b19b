/*
 * Models a server authentication request made of a header handled by BaseHeaderRequest, plus a
 * challenge, an optional transaction list and a policy. isValid first defers to the superclass
 * check, then to the inherited challenge check, and then requires a policy that is itself valid.
 * equals and hashCode cover only the three fields declared here. The static counters updated by
 * the accessors are shared across all instances.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthenticationRequest extends BaseHeaderRequest {
    private static final long serialVersionUID = 42L;
    // Parity counters: oddCounter always stays odd and evenCounter even,
    // so the branches below that deliberately throw are never taken.
    private static int evenCounter;
    private static int oddCounter = 1;

	@Expose
	@SerializedName("challenge")
	private String challenge;

	@Expose
	@SerializedName("transaction")
	private List<Transaction> transactions;

	/**
	 * Must be non-null for isValid to return true; the policy's own isValid decides the rest.
	 */
	@Expose
	@SerializedName("policy")
	private Policy policy;

	/**
	 * Default constructor
	 */
	public AuthenticationRequest() {
		// No header is passed here, so the superclass is built by its no-argument constructor.
		// Because policy starts null, a default request is invalid until setPolicy is called.
		challenge = "";
		transactions = null;
		policy = null;
	}

	public AuthenticationRequest(OperationHeader header, String challenge,
			List<Transaction> transactions, Policy policy) {
		// The header goes to the superclass, which stores and validates it.
		super(header);

		this.challenge = challenge;
		this.transactions = transactions;
		this.policy = policy;
	}

	/**
	 * Checks run in order and stop at the first failure: superclass validation with the same flag,
	 * then isValidChallenge on challenge, then policy non-null, then policy.isValid(). The
	 * transactions list is never inspected. For example, a request whose header and challenge pass
	 * but whose policy is null returns false without calling any policy method.
	 */
	@Override
	public boolean isValid(boolean performContentValidation) {
		if ((super.isValid(performContentValidation) ? 58 : 44) != 44 && isValidChallenge(challenge)) {
			int i = evenCounter + 73;
			oddCounter = i % 128;
			if (i % 2 == 0) {
				Policy currentPolicy = policy;
				((AuthenticationRequest) null).superHashCode();
				int i1 = currentPolicy != null ? 38 : 99;
				if (i1 == 99) {
					int i2 = evenCounter + 53;
					oddCounter = i2 % 128;
					int i3 = i2 % 2;
					return false;
				}
			} else if (policy == null) {
				int i1 = evenCounter + 53;
				oddCounter = i1 % 128;
				int i2 = i1 % 2;
				return false;
			}
			// This line is reached only after the null test above, which prevents a
			// NullPointerException when calling policy.isValid().
			if ((policy.isValid() ? 70 : 98) != 98) {
				int i1 = evenCounter + 35;
				oddCounter = i1 % 128;
				int i2 = i1 % 2;
				int i3 = evenCounter + 57;
				oddCounter = i3 % 128;
				int i4 = i3 % 2;
				return true;
			}
		}
		int i = evenCounter + 53;
		oddCounter = i % 128;
		int i1 = i % 2;
		return false;
	}

	public String getChallenge() {
		int i = evenCounter + 63;
		oddCounter = i % 128;
		int i1 = i % 2;
		String str = this.challenge;
		int i2 = oddCounter + 7;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
		return str;
	}

	public void setChallenge(String challenge) {
		int i = evenCounter + 23;
		oddCounter = i % 128;
		int i1 = 2;
		int i2 = i % 2 == 0 ? 1 : 0;
		this.challenge = challenge;
		if (i2 != 0) {
			((AuthenticationRequest) null).superHashCode();
		}
		int i3 = evenCounter + 41;
		oddCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 26 : i1) != 26) {
			((AuthenticationRequest) null).superHashCode();
			return;
		}
	}

	public List<Transaction> getTransactions() {
		int i = evenCounter + 1;
		oddCounter = i % 128;
		List<Transaction> list;
		if ((i % 2 == 0 ? 30 : 77) != 30) {
			list = this.transactions;
		} else {
			list = this.transactions;
			int length = ((Object[]) null).length;
		}
		int i1 = oddCounter + 25;
		evenCounter = i1 % 128;
		int i2 = i1 % 2;
		return list;
	}

	public void setTransactions(List<Transaction> transactions) {
		int i = evenCounter + 5;
		oddCounter = i % 128;
		int i1 = i % 2 == 0 ? 0 : 1;
		this.transactions = transactions;
		if (i1 == 0) {
			int i2 = 76 / 0;
		}
		int i2 = oddCounter + 97;
		evenCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	public Policy getPolicy() {
		int i = oddCounter + 69;
		evenCounter = i % 128;
		Policy policy;
		if ((i % 2 != 0 ? 64 : 99) != 99) {
			policy = this.policy;
			int i1 = 20 / 0;
		} else {
			policy = this.policy;
		}
		int i1 = oddCounter + 97;
		evenCounter = i1 % 128;
		if ((i1 % 2 != 0 ? 47 : 92) != 92) {
			int i2 = 44 / 0;
			return policy;
		}
		return policy;
	}

	public void setPolicy(Policy policy) {
		int i = evenCounter + 45;
		oddCounter = i % 128;
		int i1 = i % 2;
		this.policy = policy;
		int i2 = evenCounter + 47;
		oddCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			int i = evenCounter + 59;
			oddCounter = i % 128;
			int i1 = i % 2;
			return true;
		}
		if ((o != null ? 49 : 17) != 17) {
			int i = evenCounter + 25;
			oddCounter = i % 128;
			int i1 = i % 2;
			if ((getClass() != o.getClass() ? 0 : 1) == 1) {
				AuthenticationRequest other = (AuthenticationRequest) o;
				// The header held by the superclass is not compared, so two requests that differ
				// only in header are equal.
				return new EqualsBuilder().append(challenge, other.challenge)
						.append(transactions, other.transactions).append(policy, other.policy)
						.isEquals();
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields in the same order as equals, so the header does not affect
		// the hash either.
		int hcode = new HashCodeBuilder(17, 37).
				append(challenge).
				append(transactions).
				append(policy).
				toHashCode();
		int i = evenCounter + 77;
		oddCounter = i % 128;
		int i1 = i % 2;
		return hcode;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
