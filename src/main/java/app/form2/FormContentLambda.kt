/*
 * Packs the arguments of one of two screens into a single function object that takes a composer
 * and an int. The constructor that runs sets mode, and each shared field keeps whichever argument
 * of that screen sits in its slot. invoke reads mode, casts the fields back, and either hands
 * everything to CreatePostScreen.Content or builds a column whose fields and actions appear only
 * once the form and its items are both Loaded. Fields must be read only with the casts of the mode
 * that wrote them.
 */
package app.form2

import A6.MentionSource
import Ab.FormAppDataResponse
import Ab.KudosCategory
import C8.CoyoImageLoader
import I6.FormActionsLambda
import L0.V0_2
import Sc.TimelineAudienceUiModel
import android.content.Context
import com.quaranix.messenger.android.feature.apps.form.FormAppViewModel
import f_2
import app.reactions2.InputState
import app.content.TranslationsRepository
import app.form.ui.FormFieldsLambda
import yb.LoadResult
import yb.Loaded

/**
 * Composable content shared by the post creation screen (mode 0) and the form app screen (mode 1).
 * Each field holds the value of the matching constructor parameter of the active mode.
 */
class FormContentLambda : Function2<L0.n_2, Int, Unit> {

    /**
     * The first constructor sets 0 and the second sets 1; invoke sends every value other than 0 to
     * the form branch.
     */
    val mode: Int

    /**
     * Holds a ScreenMode in mode 0 and a LoadResult in mode 1; reading it with the other mode's
     * cast throws ClassCastException.
     */
    val uiStateOrFormResult: Any?

    val viewModelOrItemsResult: Any?

    val imageLoader: p5.i_2

    val coyoImageLoader: CoyoImageLoader

    /**
     * InputState for the post screen, FormAppTranslationsUiModel for the form, where it reaches
     * both FormFieldsLambda and FormActionsLambda.
     */
    val inputStateOrTranslations: Any?

    val mentionSourceOrViewModel: Any?

    val kudosCategoryOrFieldCallback: Any?

    val spaceId: String?

    val itemsOrFirstState: Any?

    val onCancel: () -> Unit

    /**
     * The audience model in mode 0; in mode 1 the third of five state holders that are handed in
     * order to FormFieldsLambda.
     */
    val audienceOrThirdState: Any?

    val repositoryOrFourthState: Any?

    val contextOrFifthState: Any?

    val flagOrOnSubmit: Any?

    val enabled: Boolean

    /**
     * The attachment list in mode 0; in mode 1 the second state holder, passed between the first
     * and third to FormFieldsLambda.
     */
    val attachmentsOrSecondState: Any?

    constructor(
        screenMode: ScreenMode,
        viewModel: CreatePostViewModel,
        imageLoader: p5.i_2,
        coyoImageLoader: CoyoImageLoader,
        inputState: InputState,
        mentionSource: MentionSource,
        kudosCategory: KudosCategory,
        spaceId: String?,
        items: List<*>,
        onCancel: () -> Unit,
        audience: TimelineAudienceUiModel,
        translationsRepository: TranslationsRepository,
        context: Context,
        flag: Boolean?,
        enabled: Boolean,
        attachments: List<*>,
        variant: Int
    ) {
        // The post screen fills every slot; flag lands where mode 1 keeps onSubmit, so only branch
        // 0 may cast it as Boolean?.
        this.mode = 0
        this.uiStateOrFormResult = screenMode
        this.viewModelOrItemsResult = viewModel
        this.imageLoader = imageLoader
        this.coyoImageLoader = coyoImageLoader
        this.inputStateOrTranslations = inputState
        this.mentionSourceOrViewModel = mentionSource
        this.kudosCategoryOrFieldCallback = kudosCategory
        this.spaceId = spaceId
        this.itemsOrFirstState = items
        this.onCancel = onCancel
        this.audienceOrThirdState = audience
        this.repositoryOrFourthState = translationsRepository
        this.contextOrFifthState = context
        this.flagOrOnSubmit = flag
        this.enabled = enabled
        this.attachmentsOrSecondState = attachments
    }

    constructor(
        formResult: LoadResult,
        itemsResult: LoadResult,
        enabled: Boolean,
        translations: FormAppViewModel.FormAppTranslationsUiModel,
        onCancel: () -> Unit,
        viewModel: FormAppViewModel,
        onFieldChange: (Any?, Any?, Any?) -> Any?,
        imageLoader: p5.i_2,
        coyoImageLoader: CoyoImageLoader,
        firstState: L0.X_2,
        secondState: L0.X_2,
        thirdState: L0.X_2,
        fourthState: L0.X_2,
        fifthState: L0.X_2,
        onSubmit: () -> Unit,
        spaceId: String?
    ) {
        this.mode = 1
        this.uiStateOrFormResult = formResult
        this.viewModelOrItemsResult = itemsResult
        this.enabled = enabled
        this.inputStateOrTranslations = translations
        this.onCancel = onCancel
        // The form's view model goes into the slot mode 0 uses for the mention source, not the one
        // that holds CreatePostViewModel.
        this.mentionSourceOrViewModel = viewModel
        this.kudosCategoryOrFieldCallback = onFieldChange
        this.imageLoader = imageLoader
        this.coyoImageLoader = coyoImageLoader
        this.itemsOrFirstState = firstState
        this.attachmentsOrSecondState = secondState
        this.audienceOrThirdState = thirdState
        this.repositoryOrFourthState = fourthState
        this.contextOrFifthState = fifthState
        this.flagOrOnSubmit = onSubmit
        this.spaceId = spaceId
    }

    /**
     * Casts to function types check only that the object is a function of that arity; parameter
     * and return types go unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: L0.n_2, changed: Int) {
        // Dispatch relies on mode alone: an instance from the first constructor always takes
        // branch 0, one from the second always takes the else branch.
        when (mode) {
            0 -> {
                val screenMode = uiStateOrFormResult as ScreenMode
                val viewModel = viewModelOrItemsResult as CreatePostViewModel
                val inputState = inputStateOrTranslations as InputState
                val mentionSource = mentionSourceOrViewModel as MentionSource
                val kudosCategory = kudosCategoryOrFieldCallback as KudosCategory
                val items = itemsOrFirstState as List<*>
                val audience = audienceOrThirdState as TimelineAudienceUiModel
                val translationsRepository = repositoryOrFourthState as TranslationsRepository
                val context = contextOrFifthState as Context
                val flag = flagOrOnSubmit as Boolean?
                val attachments = attachmentsOrSecondState as List<*>
                // The value from L0.b_2.w(1) is passed as Content's last argument, after composer.
                val flags = L0.b_2.w(1)
                CreatePostScreen.Content(
                    screenMode,
                    viewModel,
                    imageLoader,
                    coyoImageLoader,
                    inputState,
                    mentionSource,
                    kudosCategory,
                    spaceId,
                    items,
                    onCancel,
                    audience,
                    translationsRepository,
                    context,
                    flag,
                    enabled,
                    attachments,
                    composer,
                    flags
                )
            }
            else -> {
                val formResult = uiStateOrFormResult as LoadResult
                val itemsResult = viewModelOrItemsResult as LoadResult
                val translations = inputStateOrTranslations as FormAppViewModel.FormAppTranslationsUiModel
                val viewModel = mentionSourceOrViewModel as FormAppViewModel
                val onFieldChange = kudosCategoryOrFieldCallback as (Any?, Any?, Any?) -> Any?
                val firstState = itemsOrFirstState as V0_2
                val secondState = attachmentsOrSecondState as V0_2
                val thirdState = audienceOrThirdState as V0_2
                val fourthState = repositoryOrFourthState as V0_2
                val fifthState = contextOrFifthState as V0_2
                val onSubmit = flagOrOnSubmit as () -> Unit
                // Example: changed = 2 gives (2 and 3) == 2, so the second argument is false and
                // the low bit is 0; changed = 3 gives true and 1. When composer.K returns false,
                // only composer.N runs.
                if (composer.K(changed and 1, (changed and 3) != 2)) {
                    // Column layout node: measure policy, composition locals and modifier
                    val measurePolicy = x0.s_2.a(x0.k.c, Y0.d_2.o0, composer, 0)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val modifier = Y0.n_2.a
                    val materializedModifier = Y0.a.c(composer, modifier)
                    val nodeFactory = x1.j_2.b
                    composer.X()
                    // composer.O decides whether composer.l(nodeFactory) or composer.h0() is
                    // called; the setters below run after either one.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    L0.b_2.s(composer, x1.j_2.f, measurePolicy)
                    L0.b_2.s(composer, x1.j_2.e, localMap)
                    val setCompositeKeyHash = x1.j_2.g
                    // When composer.O is false and composer.H() equals the hash read above, f_2.s
                    // is skipped; otherwise it runs.
                    if (composer.O || composer.H() != compositeKeyHash) {
                        f_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    L0.b_2.s(composer, x1.j_2.d, materializedModifier)
                    // The form is only shown once both the form data and its items are loaded
                    if (formResult is Loaded && itemsResult is Loaded) {
                        // Each branch passes its own fixed number to composer.T; this branch then
                        // adds two children, while the other adds none.
                        composer.T(1069114395)
                        // A Loaded result whose data is not a FormAppDataResponse, or not a list
                        // for the items, throws ClassCastException here.
                        val formData = formResult.data as FormAppDataResponse
                        val formItems = itemsResult.data as List<*>
                        // The same 16f is the second and fourth argument of the first call and the
                        // only number of the second; the first call also gets 32f and 0f.
                        val horizontalPadding = 16f
                        // First child: FormFieldsLambda, given every field-editing input and all
                        // five state holders in order.
                        I.q_2.a(
                            androidx.compose.foundation.layout.a.m(modifier, horizontalPadding, 32f, horizontalPadding, 0f, 8),
                            T0.i_2.d(
                                -1536194017,
                                FormFieldsLambda(
                                    enabled,
                                    translations,
                                    formData,
                                    formItems,
                                    onCancel,
                                    viewModel,
                                    onFieldChange,
                                    imageLoader,
                                    coyoImageLoader,
                                    firstState,
                                    secondState,
                                    thirdState,
                                    fourthState,
                                    fifthState
                                ),
                                composer
                            ),
                            composer,
                            48,
                            0
                        )
                        // Second child: FormActionsLambda, the only place in this branch where
                        // onSubmit and spaceId are used.
                        I.q_2.a(
                            androidx.compose.foundation.layout.a.i(modifier, horizontalPadding),
                            T0.i_2.d(-13374314, FormActionsLambda(onSubmit, translations, spaceId, viewModel, 12), composer),
                            composer,
                            54,
                            0
                        )
                    } else {
                        composer.T(1065646270)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.N()
                }
            }
        }
    }
}
