/*
 * Renders one text for an event button, choosing between the action's label and the label that
 * state.statusLabels gives for the event's status. Every case passes the same font family and the
 * same fixed arguments to J0.e3_2.b, so only the text differs.
 */
package app.people.ui

import com.quaranix.messenger.android.io.model.EventStatus
import eventdetail.EventAction
import eventdetail.EventUiState
import model.EventEntity

class EventButtonContent(
    @JvmField val showActionLabel: Boolean,
    @JvmField val event: EventEntity,
    @JvmField val state: EventUiState,
    @JvmField val action: EventAction
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as L0.n_2
        val changed = p3 as Int
        // Drawing happens only when K returns true; with changed = 16 the second argument is (16
        // and 0x11) = 16, so false, while changed = 17 gives 17, so true. Otherwise N is called,
        // and Unit is still returned.
        if (composer.K(changed and 1, (changed and 0x11) != 16)) {
            val fonts = arrayOf<M1.A_2>(T4.a.i(2131296260, null, 14))
            val fontFamily = M1.l(fonts.asList())
            if (showActionLabel) {
                composer.T(-913285620)
                // Only a status other than ATTENDING shows the action label; an attending event,
                // or showActionLabel being false, shows the status label, so both status branches
                // render the same text.
                if (event.status == EventStatus.ATTENDING) {
                    composer.T(-913234563)
                    val status = event.status
                    J0.e3_2.b(
                        state.statusLabels.labelFor(status), null, 0L, 0L, null, fontFamily, 0L, null, 0L, 0, false,
                        0, 0, null, null, composer, 1572864, 0, 131006
                    )
                    composer.p(false)
                } else {
                    composer.T(-913124544)
                    J0.e3_2.b(
                        action.label, null, 0L, 0L, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, null,
                        composer, 1572864, 0, 131006
                    )
                    composer.p(false)
                }
                composer.p(false)
            } else {
                composer.T(-913005535)
                val status = event.status
                J0.e3_2.b(
                    state.statusLabels.labelFor(status), null, 0L, 0L, null, fontFamily, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composer, 1572864, 0, 131006
                )
                composer.p(false)
            }
        } else {
            composer.N()
        }
        return Unit
    }
}
