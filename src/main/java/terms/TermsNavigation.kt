/*
 * Names the two outcomes that the terms screen's navigation LiveData carries; the enum holds no
 * data.
 */
package terms

/** Where the terms screen goes on: home once the terms are accepted, onboarding on an error. */
enum class TermsNavigation {
    FINISHED,
    ERROR
}
