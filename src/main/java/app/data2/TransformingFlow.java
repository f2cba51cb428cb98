package app.data2;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import Qd.U_2;
import w4.C_2;
import app.ui.state.MappingCollector;

/**
 * Flow that sends each upstream item through a MappingCollector built from the stored database and
 * transform before it reaches the caller's collector. Each collect call starts a new collection of
 * upstream with a new MappingCollector.
 */
public final class TransformingFlow implements Flow {

    public final Flow upstream;

    public final C_2 database;

    public final ge.k transform;

    public TransformingFlow(Flow flow, C_2 database, ge.k transform) {
        this.upstream = flow;
        this.database = database;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Wd.d_2 continuation) {
        ge.k transform = this.transform;
        C_2 database = this.database;
        Object objCollect = this.upstream.collect(new MappingCollector(8, flowCollector, database, transform), continuation);
        // While upstream is suspended, the suspension marker is passed back unchanged; once
        // collection finishes, the method returns U_2.a.
        return objCollect == Xd.i_2.getCOROUTINE_SUSPENDED() ? objCollect : U_2.a;
    }
}
