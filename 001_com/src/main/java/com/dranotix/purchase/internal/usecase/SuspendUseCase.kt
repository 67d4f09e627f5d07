package com.dranotix.purchase.internal.usecase

import com.dranotix.purchase.internal.util.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs execute on the given dispatcher and returns any thrown Exception, other than cancellation,
 * as Resource.Error instead of rethrowing it.
 */
internal abstract class SuspendUseCase<in Request, out Result> constructor(
    private val coroutineDispatcher: CoroutineDispatcher) {
    suspend operator fun invoke(parameter: Request): Resource<Result> {
        return try {
            withContext(coroutineDispatcher) { execute(parameter) }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            Resource.Error(exception)
        }
    }

    protected abstract suspend fun execute(parameter: Request): Resource<Result>
}
