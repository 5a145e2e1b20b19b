package com.fenlenix.cloud.client.idcm.internal.dto;

import java.util.ArrayList;

/**
 * specialized list of <code>ProvisionedCard</code>
 */
public class ProvisionedCards extends ArrayList<ProvisionedCard> {
}
