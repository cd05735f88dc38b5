/*
 * Shape of a single server call whose result arrives through optional callbacks instead of a
 * return value.
 */
package de.dallavex.identityvideo.usecases

/**
 * One server call: execute sends the request, and the answer goes to successCallback or, on a
 * failure, to errorCallback.
 */
interface UseCase<Req, Resp> {
    val successCallback: ((Resp) -> Unit)?
    val errorCallback: ((Throwable) -> Unit)?
    fun execute(requestModel: Req)
}
