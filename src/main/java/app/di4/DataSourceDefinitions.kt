/*
 * Holds Koin definition lambdas that build the remote data sources and the repositories layered on
 * them. Each lambda runs with a Koin scope as receiver and resolves its constructor arguments
 * through get() only when the definition is invoked, so a missing binding fails at that moment
 * rather than at startup.
 */
package app.di4

import app.data.repository.ListingRepository
import app.data.repository.PersistedRemoteRepository
import app.data.repository.RemoteDetailsRepository
import app.data.repository.RemoteRepository
import app.data.source.AuthorizedRemoteDataSource
import app.data.source.ListingDataSource
import app.data.source.ListingRemoteDataSource
import app.data.source.LookupRemoteDataSource
import app.data.source.QueryRemoteDataSource
import app.data.source.RemoteDataSource
import app.data.source.SyncRemoteDataSource
import app.form.TokenApiClient
import app.storage.LocalDataStore
import org.koin.core.definition.Definition

object DataSourceDefinitions {

    /**
     * Like syncRemoteDataSource, this source also receives LocalDataStore; the lookup, query and
     * listing sources get only TokenApiClient.
     */
    val authorizedRemoteDataSource: Definition<AuthorizedRemoteDataSource> = {
        AuthorizedRemoteDataSource(get<TokenApiClient>(), get<LocalDataStore>())
    }

    val lookupRemoteDataSource: Definition<LookupRemoteDataSource> = {
        LookupRemoteDataSource(get<TokenApiClient>())
    }

    val syncRemoteDataSource: Definition<SyncRemoteDataSource> = {
        SyncRemoteDataSource(get<TokenApiClient>(), get<LocalDataStore>())
    }

    val queryRemoteDataSource: Definition<QueryRemoteDataSource> = {
        QueryRemoteDataSource(get<TokenApiClient>())
    }

    val listingRemoteDataSource: Definition<ListingRemoteDataSource> = {
        ListingRemoteDataSource(get<TokenApiClient>())
    }

    /**
     * The three remote repositories ask for RemoteDataSource by that exact type, so a binding of a
     * concrete data source class alone does not satisfy them.
     */
    val remoteRepository: Definition<RemoteRepository> = {
        RemoteRepository(get<RemoteDataSource>())
    }

    val remoteDetailsRepository: Definition<RemoteDetailsRepository> = {
        RemoteDetailsRepository(get<RemoteDataSource>())
    }

    val persistedRemoteRepository: Definition<PersistedRemoteRepository> = {
        PersistedRemoteRepository(get<RemoteDataSource>(), get<LocalDataStore>())
    }

    val listingRepository: Definition<ListingRepository> = {
        ListingRepository(get<ListingDataSource>())
    }
}
