/*
 * Turns each MeasurementService call into a Parcel exchange over the IBinder given to the
 * constructor, under the descriptor string passed to the superclass. Every method gets a Parcel
 * from i(), appends its arguments in a fixed order, and passes it with an integer code to e1 or to
 * l. After e1 nothing is read back. The Parcel returned by l is read for the result and then
 * recycled. The order of arguments and the code must match what the receiving service reads.
 */
package measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends com.google.android.gms.internal.measurement.w_2 implements MeasurementService {
    public MeasurementServiceProxy(IBinder binder) {
        // The descriptor names the remote interface the transactions are addressed to.
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", 0);
    }

    @Override // measurement.MeasurementService
    public final void logEvent(EventParcel eventParcel, AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, eventParcel);
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        // Void methods end with e1 and read nothing back; none of them declare RemoteException.
        e1(data, 2);
    }

    @Override // measurement.MeasurementService
    public final byte[] getBytes(UserAttributeParcel userAttributeParcel, String text) throws RemoteException {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, userAttributeParcel);
        data.writeString(text);
        // Methods that return data call l and must read the reply before recycle, since a recycled
        // Parcel goes back to the pool and may be reused.
        Parcel reply = l(data, 9);
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override // measurement.MeasurementService
    public final void setConditionalUserProperty(ConditionalPropertyParcel conditionalPropertyParcel, AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, conditionalPropertyParcel);
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        e1(data, 12);
    }

    @Override // measurement.MeasurementService
    public final void logTimestampedEvent(long timestamp, String first, String second, String third) {
        Parcel data = i();
        data.writeLong(timestamp);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        e1(data, 10);
    }

    @Override // measurement.MeasurementService
    public final void registerApp(AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        e1(data, 18);
    }

    @Override // measurement.MeasurementService
    public final void setUserAttribute(UserAttributeParcel userAttributeParcel, AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, userAttributeParcel);
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        e1(data, 1);
    }

    @Override // measurement.MeasurementService
    public final List getUserProperties(String first, String second, boolean flag, AppMetadataParcel appMetadataParcel) throws RemoteException {
        Parcel data = i();
        data.writeString(first);
        data.writeString(second);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.y_2.a;
        // The boolean travels as an int, 1 for true and 0 for false, between the two strings and
        // the metadata parcel.
        data.writeInt(flag ? 1 : 0);
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        Parcel reply = l(data, 14);
        // The reply is rebuilt as a typed list with EventParcel.CREATOR, the same creator
        // getUserPropertiesFiltered uses.
        ArrayList result = reply.createTypedArrayList(EventParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // measurement.MeasurementService
    public final String getAppInstanceId(AppMetadataParcel appMetadataParcel) throws RemoteException {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        Parcel reply = l(data, 11);
        // The reply carries one string, which is returned as read.
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override // measurement.MeasurementService
    public final List getConditionalUserProperties(String first, String second, AppMetadataParcel appMetadataParcel) throws RemoteException {
        Parcel data = i();
        data.writeString(first);
        data.writeString(second);
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        Parcel reply = l(data, 16);
        // Conditional properties are rebuilt with ConditionalPropertyParcel.CREATOR, as in
        // getConditionalUserPropertiesFiltered.
        ArrayList result = reply.createTypedArrayList(ConditionalPropertyParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // measurement.MeasurementService
    public final void resetAnalyticsData(AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        e1(data, 6);
    }

    @Override // measurement.MeasurementService
    public final List getUserPropertiesFiltered(String first, String second, String third, boolean flag) throws RemoteException {
        Parcel data = i();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.y_2.a;
        // Same int encoding of flag as getUserProperties, but no metadata parcel follows it.
        data.writeInt(flag ? 1 : 0);
        Parcel reply = l(data, 15);
        ArrayList result = reply.createTypedArrayList(EventParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // measurement.MeasurementService
    public final void setDefaultEventParameters(Bundle bundle, AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        // The Bundle goes through the same y_2.c call as the parcels, ahead of the metadata
        // parcel.
        com.google.android.gms.internal.measurement.y_2.c(data, bundle);
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        e1(data, 19);
    }

    @Override // measurement.MeasurementService
    public final void startSession(AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        e1(data, 4);
    }

    @Override // measurement.MeasurementService
    public final List getConditionalUserPropertiesFiltered(String first, String second, String third) throws RemoteException {
        Parcel data = i();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        // Only the three string slots precede this call, and no metadata parcel.
        Parcel reply = l(data, 17);
        ArrayList result = reply.createTypedArrayList(ConditionalPropertyParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override // measurement.MeasurementService
    public final void endSession(AppMetadataParcel appMetadataParcel) {
        Parcel data = i();
        com.google.android.gms.internal.measurement.y_2.c(data, appMetadataParcel);
        // Like startSession, this sends only the metadata parcel; the two differ only in code, 20
        // here and 4 there.
        e1(data, 20);
    }
}
