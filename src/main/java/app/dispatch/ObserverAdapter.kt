/*
 * Adapts a one-argument callback of several types to the Observer interface so it can receive each
 * changed value. Each constructor stores the callback and records a kind number for its type and
 * overload. onChanged uses that number to cast the callback back and pass it the value. Equality
 * and hashing depend only on the wrapped callback, so the kind plays no part in them.
 */
package app.dispatch

import app.dispatch3.LambdaAction
import androidx.lifecycle.Observer
import androidx.lifecycle.t0_2
import app.communities.info.CommunityLiveDataFactory
import details.DetailCallback
import events.EventCallback
import kotlin.jvm.internal.FunctionAdapter
import lists.ListCallback
import app.launch.ResultConsumer
import messenger.ui.ResultHandler
import login.MultiLambda
import state.StateCallback
import updates.UpdateCallback

/**
 * Wraps one of several function types as an [Observer]. The extra unused constructor
 * parameters only select which function type [kind] refers to.
 */
class ObserverAdapter : Observer<Any?>, FunctionAdapter {
    /**
     * The 27 constructors assign 27 different kind values, 0 through 26, one each.
     */
    @JvmField
    val kind: Int

    /**
     * Declared as Function1, so every accepted callback type must be a one-argument function; this
     * reference is also what equality compares.
     */
    @JvmField
    val function: Function1<*, *>

    /**
     * The seven ValueCallback overloads differ only in trailing tag arguments whose values are
     * ignored. Their kinds are 0, 1, 8, 6, 2, 3 and 5, and in onChanged all seven make the same
     * call.
     */
    constructor(function: ValueCallback) {
        kind = 0
        this.function = function
    }

    constructor(function: ValueCallback, tag: Byte) {
        kind = 1
        this.function = function
    }

    constructor(function: ValueCallback, tag: Byte, extra: Byte) {
        kind = 8
        this.function = function
    }

    constructor(function: ValueCallback, tag: Byte, flag: Boolean) {
        kind = 6
        this.function = function
    }

    constructor(function: ValueCallback, tag: Char) {
        kind = 2
        this.function = function
    }

    constructor(function: ValueCallback, tag: Int) {
        kind = 3
        this.function = function
    }

    constructor(function: ValueCallback, tag: Short) {
        kind = 5
        this.function = function
    }

    constructor(function: MultiLambda) {
        kind = 4
        this.function = function
    }

    constructor(function: CommunityLiveDataFactory) {
        kind = 7
        this.function = function
    }

    /**
     * LambdaAction overloads map to kinds 10, 11, 16, 13, 14 and 15; every one of them invokes the
     * action the same way.
     */
    constructor(function: LambdaAction) {
        kind = 10
        this.function = function
    }

    constructor(function: LambdaAction, tag: Byte) {
        kind = 11
        this.function = function
    }

    constructor(function: LambdaAction, tag: Byte, flag: Boolean) {
        kind = 16
        this.function = function
    }

    constructor(function: LambdaAction, tag: Char) {
        kind = 13
        this.function = function
    }

    constructor(function: LambdaAction, tag: Int) {
        kind = 14
        this.function = function
    }

    constructor(function: LambdaAction, tag: Short) {
        kind = 15
        this.function = function
    }

    constructor(function: ResultHandler) {
        kind = 12
        this.function = function
    }

    constructor(function: StateCallback) {
        kind = 20
        this.function = function
    }

    constructor(function: ListCallback) {
        kind = 17
        this.function = function
    }

    constructor(function: t0_2) {
        kind = 18
        this.function = function
    }

    constructor(function: DetailCallback) {
        kind = 23
        this.function = function
    }

    /**
     * EventCallback gives kind 19, or 21 with a Byte tag; both branches call it the same way.
     */
    constructor(function: EventCallback) {
        kind = 19
        this.function = function
    }

    constructor(function: EventCallback, tag: Byte) {
        kind = 21
        this.function = function
    }

    /**
     * The b_2 overloads give kinds 24 and 26; kind 26 is reached through the else branch of
     * onChanged.
     */
    constructor(function: io.ktor.client.plugins.websocket.b_2) {
        kind = 24
        this.function = function
    }

    constructor(function: io.ktor.client.plugins.websocket.b_2, tag: Byte) {
        kind = 26
        this.function = function
    }

    /**
     * UpdateCallback gives kind 22, or 25 with a Byte tag.
     */
    constructor(function: UpdateCallback) {
        kind = 22
        this.function = function
    }

    constructor(function: UpdateCallback, tag: Byte) {
        kind = 25
        this.function = function
    }

    constructor(function: ResultConsumer) {
        kind = 9
        this.function = function
    }

    /**
     * Each branch casts function back to the type its constructor accepted and passes value to it,
     * and any return is discarded. For example, ObserverAdapter(cb, 1.toByte()) stores kind 1 and
     * reaches the ValueCallback branch.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (function as ValueCallback).invoke(value)
            1 -> (function as ValueCallback).invoke(value)
            2 -> (function as ValueCallback).invoke(value)
            3 -> (function as ValueCallback).invoke(value)
            4 -> (function as MultiLambda).invoke(value)
            5 -> (function as ValueCallback).invoke(value)
            6 -> (function as ValueCallback).invoke(value)
            7 -> (function as CommunityLiveDataFactory).invoke(value)
            8 -> (function as ValueCallback).invoke(value)
            9 -> (function as ResultConsumer).invoke(value)
            10 -> (function as LambdaAction).invoke(value)
            11 -> (function as LambdaAction).invoke(value)
            12 -> (function as ResultHandler).invoke(value)
            13 -> (function as LambdaAction).invoke(value)
            14 -> (function as LambdaAction).invoke(value)
            15 -> (function as LambdaAction).invoke(value)
            16 -> (function as LambdaAction).invoke(value)
            17 -> (function as ListCallback).invoke(value)
            18 -> (function as t0_2).invoke(value)
            19 -> (function as EventCallback).invoke(value)
            20 -> (function as StateCallback).invoke(value)
            21 -> (function as EventCallback).invoke(value)
            22 -> (function as UpdateCallback).invoke(value)
            23 -> (function as DetailCallback).invoke(value)
            24 -> (function as io.ktor.client.plugins.websocket.b_2).invoke(value)
            25 -> (function as UpdateCallback).invoke(value)
            else -> (function as io.ktor.client.plugins.websocket.b_2).invoke(value)
        }
    }

    /**
     * Only the wrapped function is compared, so two adapters built around the same callback with
     * different tags are equal. The same holds against any other Observer that is also a
     * FunctionAdapter with an equal delegate.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    /**
     * Returns the stored callback itself, which makes it the single value that equals and hashCode
     * use.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Hashes the same delegate that equals compares, so equal adapters always share a hash code.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
