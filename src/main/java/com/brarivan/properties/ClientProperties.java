/*
 * Groups the settings of six clients (base, auth, merchant, customer, document and transaction),
 * each an instance of BrarivanClientProperties holding one URL. Spring Boot binds keys under the
 * client prefix into it, so a key such as client.auth.url ends up in auth.url. Each block is
 * reached through its getter. A block with no bound keys stays null, so a caller that writes
 * getAuth().getUrl() needs that block's keys set.
 */
package com.brarivan.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

/**
 * The prefix sets the root of every key bound here; the field names add the next part, as in
 * client.merchant.url.
 */
@ConfigurationProperties(prefix = "client")
public class ClientProperties {

    /**
     * Marks the field as a nested group so metadata tooling describes its inner url key under
     * client.base.
     */
    @NestedConfigurationProperty
    private BrarivanClientProperties base;

    @NestedConfigurationProperty
    private BrarivanClientProperties auth;

    @NestedConfigurationProperty
    private BrarivanClientProperties merchant;

    @NestedConfigurationProperty
    private BrarivanClientProperties customer;

    @NestedConfigurationProperty
    private BrarivanClientProperties document;

    @NestedConfigurationProperty
    private BrarivanClientProperties transaction;

    public BrarivanClientProperties getBase() {
        return base;
    }

    public BrarivanClientProperties getAuth() {
        return auth;
    }

    public BrarivanClientProperties getMerchant() {
        return merchant;
    }

    public BrarivanClientProperties getCustomer() {
        return customer;
    }

    public BrarivanClientProperties getDocument() {
        return document;
    }

    public BrarivanClientProperties getTransaction() {
        return transaction;
    }

    /**
     * Each setter returns this, so several blocks can be set in one chained expression when built
     * by hand.
     */
    public ClientProperties setBase(final BrarivanClientProperties base) {
        this.base = base;
        return this;
    }

    public ClientProperties setAuth(final BrarivanClientProperties auth) {
        this.auth = auth;
        return this;
    }

    public ClientProperties setMerchant(final BrarivanClientProperties merchant) {
        this.merchant = merchant;
        return this;
    }

    public ClientProperties setCustomer(final BrarivanClientProperties customer) {
        this.customer = customer;
        return this;
    }

    public ClientProperties setDocument(final BrarivanClientProperties document) {
        this.document = document;
        return this;
    }

    public ClientProperties setTransaction(final BrarivanClientProperties transaction) {
        this.transaction = transaction;
        return this;
    }
}
