package com.mirinix.hyprandroidcommon.fidomodel.data;

/**
 * Client request for the registrations the ASMs hold; it carries only the operation header.
 */
public class GetRegistrationsRequest extends BaseHeaderRequest {
    private static final long serialVersionUID = 42L;

    public GetRegistrationsRequest(OperationHeader header) {
        super(header);
    }
}
