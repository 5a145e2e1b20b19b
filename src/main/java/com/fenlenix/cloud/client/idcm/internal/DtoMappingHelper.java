/*
 * Converts the SDK's network DTOs into its public model objects through stateless Function
 * constants, each copying fields into a new model built with chained setters. Mappers compose: the
 * provisioned-card list mapper runs PROVISIONED_CARD_MAPPER over each element via mapArray, which
 * in turn applies CARD_MAPPER to the inner card. The account mapper reuses CARD_MAPPER and
 * TERMS_AND_COND_MAPPER. Every mapper dereferences its input, so each expects a non-null DTO,
 * except where mapArray absorbs a null list.
 */
package com.fenlenix.cloud.client.idcm.internal;

import androidx.arch.core.util.Function;

import com.fenlenix.cloud.client.idcm.internal.dto.AccountData;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseCard;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseDeviceInfo;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseResourceInfo;
import com.fenlenix.cloud.client.idcm.internal.dto.DeviceData;
import com.fenlenix.cloud.client.idcm.internal.dto.ProvisionedCard;
import com.fenlenix.cloud.client.idcm.internal.dto.ProvisionedCards;
import com.fenlenix.cloud.client.idcm.internal.dto.TransactionsInfoResponse;
import com.fenlenix.cloud.client.idcm.model.AccountInfo;
import com.fenlenix.cloud.client.idcm.model.EnrolledCard;
import com.fenlenix.cloud.client.idcm.model.EnrolledDevice;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCardList;
import com.fenlenix.cloud.client.idcm.model.ResourceInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionsPage;

import java.util.ArrayList;
import java.util.List;

public class DtoMappingHelper {

    public static final Function<BaseCard, EnrolledCard> CARD_MAPPER = new Function<BaseCard, EnrolledCard>() {
        @Override
        public EnrolledCard apply(BaseCard input) {
            // Seven card fields are copied as they are; no value is checked or converted.
            return new EnrolledCard()
                    .setCardId(input.getCardId())
                    .setStatus(input.getStatus())
                    .setMaskedCardNumber(input.getMaskedCardNumber())
                    .setLastUpdate(input.getLastUpdate())
                    .setCardType(input.getCardType())
                    .setCardAlias(input.getCardAlias())
                    .setCreationTimestamp(input.getCreationTimestamp());
        }
    };

    public static final Function<ProvisionedCard, com.fenlenix.cloud.client.idcm.model.ProvisionedCard> PROVISIONED_CARD_MAPPER = new Function<ProvisionedCard, com.fenlenix.cloud.client.idcm.model.ProvisionedCard>() {
        @Override
        public com.fenlenix.cloud.client.idcm.model.ProvisionedCard apply(ProvisionedCard input) {
            // The card is converted, but whatever getDevices returns is passed on unmapped.
            return new com.fenlenix.cloud.client.idcm.model.ProvisionedCard()
                    .setEnrolledCard(CARD_MAPPER.apply(input.getCard()))
                    .setDevices(input.getDevices());
        }
    };

    public static final Function<ProvisionedCards, ProvisionedCardList> PROVISIONED_CARD_LIST_MAPPER = new Function<ProvisionedCards, ProvisionedCardList>() {
        @Override
        public ProvisionedCardList apply(ProvisionedCards input) {
            // The ProvisionedCards input is handed to mapArray as the list itself, so its elements
            // are DTO ProvisionedCard items. A null input gives an empty card list rather than an
            // exception, because this method never dereferences it.
            return new ProvisionedCardList()
                    .setCards(mapArray(PROVISIONED_CARD_MAPPER, input));
        }
    };

    public static final Function<BaseResourceInfo, ResourceInfo> TERMS_AND_COND_MAPPER = new Function<BaseResourceInfo, ResourceInfo>() {
        @Override
        public ResourceInfo apply(BaseResourceInfo input) {
            return new ResourceInfo()
                    .setResourceId(input.getResourceId())
                    .setDescription(input.getDescription())
                    .setScope(input.getScope())
                    .setVersion(input.getVersion());
        }
    };

    public static final Function<AccountData, AccountInfo> ACCOUNT_MAPPER = new Function<AccountData, AccountInfo>() {
        @Override
        public AccountInfo apply(AccountData input) {
            // A null card list becomes an empty list through mapArray. The terms object, however,
            // is dereferenced by TERMS_AND_COND_MAPPER, so the account DTO must carry terms.
            // Devices stay DeviceData DTOs and are not converted.
            List<EnrolledCard> cards = mapArray(CARD_MAPPER, input.getCards());
            ResourceInfo resourceInfo = TERMS_AND_COND_MAPPER.apply(input.getTermsCond());
            List<DeviceData> devices = input.getDevices();

            return new AccountInfo()
                    .setAccountId(input.getAccountIdentifier())
                    .setAccountType(input.getAccountType())
                    .setTenantAccountId(input.getTenantAccountId())
                    .setCards(cards)
                    .setDevices(devices)
                    .setTermsAndConditions(resourceInfo);
        }
    };

    public static final Function<BaseDeviceInfo, EnrolledDevice> DEVICE_MAPPER = new Function<BaseDeviceInfo, EnrolledDevice>() {
        @Override
        public EnrolledDevice apply(BaseDeviceInfo input) {
            // The DTO getter is getDeviceNickName and the model setter is setDeviceNickname; the
            // value itself is copied unchanged.
            return new EnrolledDevice()
                    .setId(input.getId())
                    .setDeviceNickname(input.getDeviceNickName())
                    .setStatus(input.getStatus());
        }
    };

    public static final Function<TransactionsInfoResponse, TransactionsPage> TRANSACTION_MAPPER = new Function<TransactionsInfoResponse, TransactionsPage>() {
        @Override
        public TransactionsPage apply(TransactionsInfoResponse input) {
            // Only the transaction list is set here. The paging fields are left for the caller to
            // fill, which TransactionManagerImpl does from the response.
            return new TransactionsPage()
                    .setTransactions(input.getTransactions());
        }
    };

    /**
     * Applies the mapping to each element in order and collects the results in a new ArrayList, so
     * three cards map to three EnrolledCards in the same order. A null list yields an empty list,
     * and a null element is passed to the mapping as it is.
     */
    public static <T, R> List<R> mapArray(Function<T, R> mapping, List<T> array) {
        List<R> result = new ArrayList<>();
        if (array != null) {
            for (T item : array) {
                R mappedItem = mapping.apply(item);
                result.add(mappedItem);
            }
        }
        return result;
    }
}
