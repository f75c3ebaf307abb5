/*
 * Runs a suspend block that has a receiver directly on the calling thread, without a dispatcher,
 * and turns what happens right away into the value a suspending scope builder returns.
 * runUndispatched and runWithTimeoutCheck follow the same path. They start the block with the
 * ScopeCoroutine as its completion, turn any exception into CompletedExceptionally, and complete
 * the scope once. Then they unwrap the value, rethrow the error, or report suspension.
 * startCoroutine instead sends the outcome to its completion continuation, with the coroutine's
 * thread context put in place around the start.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed

fun <T, R> runUndispatched(
    receiver: ScopeCoroutine<T>,
    value: R,
    start: suspend R.() -> T
): Any? {
    // A synchronous throw becomes the scope's exceptional result, so it still goes through
    // makeCompletingOnce and the scope's own completion rules.
    val result = try {
        start.startCoroutineUninterceptedOrReturn(value, receiver)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    // The block has suspended and will resume the receiver itself later, so the scope is not
    // completed here.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val completed = receiver.makeCompletingOnce(result)

    // Completion waits for active child jobs, so the caller suspends until the last child
    // finishes.
    if (completed === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

    if (completed is CompletedExceptionally) throw completed.cause

    return completed.unboxState()
}

fun <T, R> runWithTimeoutCheck(receiver: ScopeCoroutine<T>, value: R, start: suspend R.() -> T): Any? {
    val result = try {
        start.startCoroutineUninterceptedOrReturn(value, receiver)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val completed = receiver.makeCompletingOnce(result)

    if (completed === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

    if (completed is CompletedExceptionally) {
        val cause = completed.cause
        // 由本协程自身超时引起时，返回原始结果
        if (cause is TimeoutCancellationException && cause.coroutine === receiver) {
            if (result is CompletedExceptionally) throw result.cause else return result
        } else throw cause
    }

    return completed.unboxState()
}

@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutine(value: R, completion: Continuation<T>) {
    // The returned continuation, which a debug probe may wrap, must be the one resumed below.
    val actualCompletion = probeCoroutineCreated(completion)
    var completed: Any? = null
    try {
        val context = actualCompletion.context
        // Thread context elements are installed only while the block starts, and the finally block
        // restores them even if the start throws.
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            completed = startCoroutineUninterceptedOrReturn(value, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous failure is delivered through the continuation, and the return stops a
        // second, successful resume.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion later by itself, so only an immediate result is
    // delivered here.
    if (completed !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(completed as T))
}
