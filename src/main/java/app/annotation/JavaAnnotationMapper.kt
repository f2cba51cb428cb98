/*
 * Wraps the resolver as a function type, passing each annotation with the context's owner and type
 * parameters.
 */
package app.annotation

internal class JavaAnnotationMapper(private val context: AnnotationContext) :
    (JavaAnnotation) -> AnnotationValue? {
    override fun invoke(annotation: JavaAnnotation): AnnotationValue? {
        return JavaAnnotationResolver.mapOrResolveJavaAnnotation(
            annotation,
            context.owner,
            context.typeParameters
        )
    }
}
