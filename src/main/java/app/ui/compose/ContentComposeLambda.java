/*
 * Turns a tap on a dashboard section into one of two callbacks, chosen by the section's runtime
 * type, each receiving the section's list index.
 */
package app.ui.compose;

import kotlin.Unit;

import app.dashboard.DashboardSection;
import app.dashboard.NewsSection;

public final class ContentComposeLambda implements kotlin.jvm.functions.Function0 {
    public final int $index;
    public final kotlin.jvm.functions.Function2 $onNewsClick;
    public final kotlin.jvm.functions.Function2 $onOpenSection;
    public final DashboardSection $section;

    public ContentComposeLambda(DashboardSection dashboardSection, kotlin.jvm.functions.Function2 function2, int i, kotlin.jvm.functions.Function2 function22) {
        this.$section = dashboardSection;
        this.$onNewsClick = function2;
        this.$index = i;
        this.$onOpenSection = function22;
    }

    @Override
    public final Object invoke() {
        DashboardSection dashboardSection = this.$section;
        // A NewsSection sends its news field to $onNewsClick; every other section sends key() to
        // $onOpenSection, and an index of 3 is boxed as Integer 3 in both cases.
        if (dashboardSection instanceof NewsSection) {
            this.$onNewsClick.invoke(((NewsSection) dashboardSection).news, Integer.valueOf(this.$index));
        } else {
            this.$onOpenSection.invoke(dashboardSection.key(), Integer.valueOf(this.$index));
        }
        return Unit.INSTANCE;
    }
}
