package app.sharereceiver

import Y2.a
import androidx.lifecycle.C0_2
import androidx.lifecycle.r_2

class ViewModelOwnerLookup(val ownerLazy : Lazy<Any>, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when(kind) {
            // Even kinds return i() from the owner. Odd kinds use A() when the owner is an r_2,
            // and otherwise fall back to a.b.
            0,2,4,6,8,10,12,14,16,18,20,22,24,26,28 -> {
                return (ownerLazy.value as C0_2).i()
            }
            else -> {
                return ((ownerLazy.value as C0_2) as? r_2)?.A() ?: a.b
            }
        }
    }
}
