/*
 * String constants naming transaction authentication types, implicitly public static final as
 * interface fields. The first four are current, and the five after them are marked deprecated.
 */
package com.sylatix.biometrics.models;

public interface TransactionAuthType {

    String TYPE_3DS = "3DS";
    String TYPE_IN_BAND = "IN_BAND";
    String TYPE_GENERIC_OOB = "GENERIC_OOB";
    String TYPE_SUSPECT_TRANSACTION = "SUSPECT_TRANSACTION";

    @Deprecated
    String TYPE_MOBILE_BANKING = "MOBILE_BANKING";
    @Deprecated
    String TYPE_ONLINE_BANKING = "ONLINE_BANKING";
    @Deprecated
    String TYPE_CUSTOMER_SERVICE = "CUSTOMER_SERVICE";
    @Deprecated
    String TYPE_TRANSFER_FUNDS = "TRANSFER_FUNDS";
    @Deprecated
    String TYPE_CALL_CENTER_TRANSACTION = "CALL_CENTER_TRANSACTION";

}
