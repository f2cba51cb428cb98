/*
 * Finds the ClassDescriptor for a JavaClass in one of three ways. Named classes from source come
 * from the resolver cache. Nested classes are found by name in their outer class's inner-classes
 * scope. All others are searched in the parent package's fragments. Null means no match.
 */
package sylatra

import app.annotation.PackageFragmentProvider
import binary.BinaryJavaClass
import descriptors.ClassDescriptor
import lookup.LookupLocation
import resolvercache.JavaResolverCache
import resolvercache.LazyResolverCache
import structure.JavaClass
import structure.LightClassOriginKind

class JavaClassResolver(
    val packageFragmentProvider: PackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {

    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        // Callers must pass a BinaryJavaClass, because any other type makes this cast throw.
        javaClass as BinaryJavaClass
        val fqName = javaClass.fqName
        if (fqName != null && javaClass.lightClassOriginKind == LightClassOriginKind.SOURCE) {
            return (javaResolverCache as LazyResolverCache).getClassResolvedFromSource(fqName)
        }

        val outerClass = javaClass.outerClass
        if (outerClass != null) {
            // The recursion climbs the whole outer-class chain, and a null at any level makes the
            // result null.
            val outerClassScope = resolveClass(outerClass)?.unsubstitutedInnerClassesScope
            val classifier =
                outerClassScope?.getContributedClassifier(javaClass.name, LookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }
        if (fqName == null) {
            return null
        }
        val lightClasses = packageFragmentProvider.getPackageFragments(fqName.parent())
        // Only the first fragment is searched, and an empty list yields null.
        return lightClasses.firstOrNull()?.findClassifierByJavaClass(javaClass)
    }

}
