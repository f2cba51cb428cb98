/*
 * Builds six Koin modules once, when FeatureModules is first used, each running
 * KoinModuleConfigurer for one listed index inside the module DSL.
 */
package app.di

import app.di3.KoinModuleConfigurer
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Koin modules beside the app's and the network's (KoinInitializer loads them): each is one of
 * KoinModuleConfigurer's module declarations.
 */
object FeatureModules {
    val modules: List<Module> = listOf(4, 5, 10, 12, 13, 14).map { index -> module { KoinModuleConfigurer(index)(this) } }
}
