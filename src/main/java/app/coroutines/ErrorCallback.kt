/*
 * Error consumer for the Rx calls of AttachmentDaoWrapper; every value of kind, 0 to 4 or any
 * other, passes the throwable to the owner's errorHandler.handle.
 */
package app.coroutines

class ErrorCallback(private val owner: AttachmentDaoWrapper, private val kind: Int) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        when (kind) {
            0 -> owner.errorHandler.handle(throwable)
            1 -> owner.errorHandler.handle(throwable)
            2 -> owner.errorHandler.handle(throwable)
            3 -> owner.errorHandler.handle(throwable)
            4 -> owner.errorHandler.handle(throwable)
            else -> owner.errorHandler.handle(throwable)
        }
    }
}
