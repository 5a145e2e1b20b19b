/*
 * Carries the commit and branch strings the server reports about itself, read from the JSON keys
 * "Commit" and "Branch", with a validity check and value-based equality. Its accessors update the
 * static counter/result pair, whose odd/even split decides which guarded branches run.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class includes fields of getting server info
 */
public class ServerInfoResp extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Shared state whose parity decides whether the throwing branches below are taken
    private static int counter = 1;
    /**
     * Each write in this class adds an odd constant to the partner value, mod 128. Starting from
     * counter 1 and result 0, counter therefore stays odd and result stays even.
     */
    private static int result;
    @Expose
    @SerializedName("Commit")
    private String commit = "";

    @Expose
    @SerializedName("Branch")
    private String branch = "";

    public ServerInfoResp() {
    }

    public ServerInfoResp(String commit, String branch) {
        this.commit = commit;
        this.branch = branch;
    }

    /**
     * This is validate the ServerInfo class fields
     *
     * @return is valid
     */
    public boolean isValid(){
        // Only branch is required, so commit may be empty or null and the object still counts as
        // valid.
        if (TextUtils.isEmpty(branch)) {
            return false;
        }
        result = (counter + 101) % 128;
        int i = result % 2;
        counter = (result + 31) % 128;
        int i2 = counter % 2;
        return true;
    }

    public String getCommit() {
        counter = (result + 13) % 128;
        String str = this.commit;
        // counter is odd by the parity rule, for example result 0 gives (0 + 13) % 128 = 13, so
        // the early return is taken.
        if (counter % 2 != 0) {
            return str;
        }
        int i2 = 46 / 0;
        return str;
    }

    public void setCommit(String str) {
        result = (counter + 87) % 128;
        int i = result % 2;
        this.commit = str;
        counter = (result + 49) % 128;
        if (counter % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    public String getBranch() {
        result = (counter + 65) % 128;
        int i = result % 2;
        String str = this.branch;
        result = (counter + 121) % 128;
        // counter is odd, so counter + 121 is even and this early return is the path taken.
        if (result % 2 == 0) {
            return str;
        }
        int i2 = 28 / 0;
        return str;
    }

    public void setBranch(String str) {
        result = (counter + 95) % 128;
        int i = result % 2;
        this.branch = str;
        result = (counter + 27) % 128;
        int i2 = result % 2;
    }

    @Override
    public boolean equals(Object obj) {
        result = (counter + 101) % 128;
        int i = result % 2;
        if (this == obj) {
            counter = (result + 103) % 128;
            int i2 = counter % 2;
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerInfoResp serverInfoResp = (ServerInfoResp) obj;
        return new EqualsBuilder().append(this.commit, serverInfoResp.commit).append(this.branch, serverInfoResp.branch).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, in the same order, so equal objects produce equal
        // hashes. The seeds 17 and 37 are odd, as HashCodeBuilder requires.
        int hashCode = new HashCodeBuilder(17, 37).append(this.commit).append(this.branch).toHashCode();
        counter = (result + 117) % 128;
        int i = counter % 2;
        return hashCode;
    }
}
