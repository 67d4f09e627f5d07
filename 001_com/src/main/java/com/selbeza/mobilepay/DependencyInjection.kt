/*
 * Builds the Koin module that wires the app's dependencies in three layers: services created by
 * Network.createService from their interface classes, repository implementations that take one
 * dependency resolved by Koin, and view models that do the same. Definitions declared with single
 * yield one shared instance per Koin container, created lazily on first request. Callers reach the
 * module through allModules, which also marks Koin as started.
 */
package com.selbeza.mobilepay

import com.selbeza.mobilepay.forgotPassword.ForgotPasswordViewModel
import com.selbeza.mobilepay.giveawayTokens.GiveawayTokensRepository
import com.selbeza.mobilepay.giveawayTokens.GiveawayTokensRepositoryImpl
import com.selbeza.mobilepay.giveawayTokens.GiveawayTokensService
import com.selbeza.mobilepay.giveawayTokens.GiveawayTokensViewmodel
import com.selbeza.mobilepay.hub.HubRepository
import com.selbeza.mobilepay.hub.HubRepositoryImpl
import com.selbeza.mobilepay.hub.HubService
import com.selbeza.mobilepay.hub.HubViewModel
import com.selbeza.mobilepay.network.Network
import com.selbeza.mobilepay.payment.PaymentRepository
import com.selbeza.mobilepay.payment.PaymentRepositoryImpl
import com.selbeza.mobilepay.payment.PaymentViewModel
import com.selbeza.mobilepay.register.PaymentsProcessorRepository
import com.selbeza.mobilepay.register.PaymentsProcessorRepositoryImpl
import com.selbeza.mobilepay.register.PaymentsProcessorService
import com.selbeza.mobilepay.register.PaymentsProcessorViewModel
import com.selbeza.mobilepay.signIn.SignInRepository
import com.selbeza.mobilepay.signIn.SignInRepositoryImpl
import com.selbeza.mobilepay.signIn.SignInService
import com.selbeza.mobilepay.signIn.SignInViewModel
import com.selbeza.mobilepay.topUp.TopUpViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

class DependencyInjection {
    companion object {
        /**
         * Set to true the first time allModules is read and never reset here, so it only tells
         * whether the module list has been requested.
         */
        var koinRunning: Boolean = false
        val allModules: List<Module>
            get() {
                // The flag is set before assembly, so it reads true even if building the module
                // throws.
                koinRunning = true
                // Every read of allModules calls assemble again and returns a new Module instance.
                return listOf(assemble())
            }

        fun assemble(): Module {

            return module {

                // Each get() resolves by the constructor's parameter type, so a matching
                // definition must be loaded when this repository is first created.
                single<SignInRepository> { SignInRepositoryImpl(get()) }
                single<HubRepository> { HubRepositoryImpl(get()) }
                single<GiveawayTokensRepository> { GiveawayTokensRepositoryImpl(get()) }
                single<PaymentRepository> { PaymentRepositoryImpl(get()) }
                single<PaymentsProcessorRepository> { PaymentsProcessorRepositoryImpl(get())}

                single<SignInService> { Network.createService(SignInService::class.java) }
                single<GiveawayTokensService> { Network.createService(GiveawayTokensService::class.java) }
                single<HubService> { Network.createService(HubService::class.java) }
                single<PaymentsProcessorService> { Network.createService(PaymentsProcessorService::class.java) }


                // Definitions declared with viewModel are tied to the Android ViewModel owner
                // instead of being one shared instance.
                viewModel { SignInViewModel(get()) }
                viewModel { GiveawayTokensViewmodel(get()) }
                viewModel { ForgotPasswordViewModel(get()) }
                viewModel { HubViewModel(get()) }
                viewModel { PaymentViewModel(get()) }
                viewModel { TopUpViewModel(get()) }
                viewModel { PaymentsProcessorViewModel(get()) }
            }
        }

    }
}
