/*
 * Declares the binder interface for calls into a measurement service. It covers session start and
 * end, app registration, event and user-attribute logging, reads of conditional and user
 * properties, default event parameters and a data reset. Most calls carry the app's metadata
 * parcel. The methods that return data declare RemoteException; the void ones do not.
 */
package measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService extends IInterface {
    void endSession(AppMetadataParcel appMetadataParcel);

    /**
     * Sends a UserAttributeParcel with a string and returns raw bytes.
     */
    byte[] getBytes(UserAttributeParcel userAttributeParcel, String text) throws RemoteException;

    String getAppInstanceId(AppMetadataParcel appMetadataParcel) throws RemoteException;

    List getConditionalUserProperties(String first, String second, AppMetadataParcel appMetadataParcel) throws RemoteException;

    /**
     * The filtered variants take three strings in place of the metadata parcel.
     */
    List getConditionalUserPropertiesFiltered(String first, String second, String third) throws RemoteException;

    List getUserProperties(String first, String second, boolean flag, AppMetadataParcel appMetadataParcel) throws RemoteException;

    List getUserPropertiesFiltered(String first, String second, String third, boolean flag) throws RemoteException;

    void logEvent(EventParcel eventParcel, AppMetadataParcel appMetadataParcel);

    /**
     * Takes a timestamp and three strings, and no metadata parcel.
     */
    void logTimestampedEvent(long timestamp, String first, String second, String third);

    void registerApp(AppMetadataParcel appMetadataParcel);

    void resetAnalyticsData(AppMetadataParcel appMetadataParcel);

    void setConditionalUserProperty(ConditionalPropertyParcel conditionalPropertyParcel, AppMetadataParcel appMetadataParcel);

    void setDefaultEventParameters(Bundle bundle, AppMetadataParcel appMetadataParcel);

    void setUserAttribute(UserAttributeParcel userAttributeParcel, AppMetadataParcel appMetadataParcel);

    void startSession(AppMetadataParcel appMetadataParcel);
}
