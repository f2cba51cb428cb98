/*
 * Turns one of the two WorkSpecDao relation fillers into a single-argument Invokable. Kind 0 fills
 * the primary relation and any other kind fills the secondary one. Both hand over the passed
 * HashMap and return Unit.
 */
package app.notificationsettings;

import SerializerLazies.Unit;

import functions.Invokable;

import java.util.HashMap;

public final class MapConsumer implements Invokable {
    public final int kind;
    public final WorkSpecDao owner;

    public MapConsumer(WorkSpecDao workSpecDao, int kind) {
        this.kind = kind;
        this.owner = workSpecDao;
    }

    @Override
    public final Object invoke(Object argument) {
        switch(this.kind) {
            case 0: {
                // The argument must be a HashMap, or the cast throws ClassCastException.
                this.owner.fillPrimaryRelation(((HashMap)argument));
                return Unit.INSTANCE;
            }
            default: {
                this.owner.fillSecondaryRelation(((HashMap)argument));
                return Unit.INSTANCE;
            }
        }
    }
}
