/*
 * Declares four fixed environment values whose ordinals follow the order Sandbox, Test, Staging,
 * Production.
 */
package com.selbeza.mobilepay.signIn

public enum class MobilePayEnvironment {
    Sandbox,
    Test,
    Staging,
    Production
}
