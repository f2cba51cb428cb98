package app.form2

import J0.J0_2
import x0.g0_2

/** Top bar action content using the given click handler and enabled state. */
class FormTopBarLambda(
    val onClick: () -> Unit,
    val enabled: Boolean,
    val screenMode: ScreenMode
) : Function3<g0_2, L0.n_2, Int, Unit> {
    override fun invoke(scope: g0_2, composer: L0.n_2, changed: Int) {
        // Bits 0x11 equal to 16 mean nothing changed, so the bar may be skipped.
        if (composer.K(changed and 1, (changed and 0x11) != 16)) {
            val content = T0.i_2.d(1714727116, TopBarIconLambda(screenMode, enabled), composer)
            // The enabled flag goes both to the button and to the icon content.
            J0_2.a(onClick, null, enabled, content, composer, 24576, 10)
        } else {
            composer.N()
        }
    }
}
