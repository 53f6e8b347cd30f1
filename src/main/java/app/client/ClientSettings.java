/*
 * The map and set are kept as passed; ApiClientBuilder supplies a null account, null settings for
 * each API and no scopes.
 */
package app.client;

import android.accounts.Account;

import java.util.Map;
import java.util.Set;

import common.ApiDescriptor;

/**
 * What a service client is made with: the account, the settings of each API and the scopes.
 */
public final class ClientSettings {
    public final Account account;
    public final Map<ApiDescriptor, Object> apiSettings;
    public final Set<String> scopes;

    public ClientSettings(Account account, Map<ApiDescriptor, Object> apiSettings, Set<String> scopes) {
        this.account = account;
        this.apiSettings = apiSettings;
        this.scopes = scopes;
    }
}
