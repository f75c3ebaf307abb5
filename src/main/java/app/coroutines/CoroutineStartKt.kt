@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import app.coroutines.core.Failed
import app.coroutines.core.ResultMarker
import app.coroutines.internal.ReportDialogBinding
import app.coroutines.internal.restoreThreadContext
import app.coroutines.internal.updateThreadContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ppqggppqqg
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <T, R> runUndispatched(
    receiver: ReportDialogBinding<T>,
    value: R,
    start: suspend R.() -> T
): Any? {
    val result = try {
        start.startCoroutineUninterceptedOrReturn(value, receiver)
    } catch (e: Throwable) {
        Failed(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val completed = receiver.tryMakeCompleting(result)

    if (completed === ResultMarker.UNDECIDED) return COROUTINE_SUSPENDED

    if (completed is Failed) throw completed.cause

    return ResultMarker.unwrap(completed)
}

fun <T, R> runWithTimeoutCheck(receiver: ReportDialogBinding<T>, value: R, start: suspend R.() -> T): Any? {
    val result = try {
        start.startCoroutineUninterceptedOrReturn(value, receiver)
    } catch (e: Throwable) {
        Failed(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val completed = receiver.tryMakeCompleting(result)

    if (completed === ResultMarker.UNDECIDED) return COROUTINE_SUSPENDED

    if (completed is Failed) {
        val cause = completed.cause
        // 由本协程自身超时引起时，返回原始结果
        if (cause is TimeoutCancellationException && cause.coroutine === receiver) {
            if (result is Failed) throw result.cause else return result
        } else throw cause
    }

    return ResultMarker.unwrap(completed)
}

@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutine(value: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    var completed: Any? = null
    try {
        val context = actualCompletion.context
        val oldValue = updateThreadContext(context, null)
        try {
            ppqggppqqg(actualCompletion)
            completed = startCoroutineUninterceptedOrReturn(value, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (completed !== COROUTINE_SUSPENDED) actualCompletion.resumeWith(Result.success(completed as T))
}
