/*
 * Extension functions on LookupLocation for recording lookups from classifier and package scopes.
 * Each returns at once when the receiver is NoLookupLocation.
 */
@file:JvmName("LookupTracker")

package lookup

import lookup.location.LookupLocation
import lookup.location.LookupLocationAware
import lookup.location.LookupLocationSource
import lookup.location.NoLookupLocation
import lookup.names.Name
import lookup.scope.ClassifierScope
import lookup.scope.PackageScope
import lookup.descriptors.PackageDescriptor

fun LookupLocation.record(
    from: LookupLocationSource,
    scopeOwner: ClassifierScope,
    name: Name
) {
    // Past this check, from must implement LookupLocationAware or the cast throws
    // ClassCastException.
    if (this === NoLookupLocation) {
        return
    }
    (from as LookupLocationAware).getLocation()
}

fun LookupLocation.record(
    from: LookupLocationSource,
    scopeOwner: PackageScope,
    name: Name
) {
    // scopeOwner must be a PackageDescriptor or the cast throws. Its fully qualified name and the
    // simple name go on as strings.
    recordPackageLookup(
        from,
        (scopeOwner as PackageDescriptor).fqName.asString(),
        name.asString()
    )
}

fun LookupLocation.recordPackageLookup(
    from: LookupLocationSource,
    packageFqName: String,
    name: String
) {
    if (this === NoLookupLocation) {
        return
    }
    (from as LookupLocationAware).getLocation()
}
