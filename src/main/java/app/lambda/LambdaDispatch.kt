/*
 * Routes a two-argument call to one of sixteen bodies picked by branch: 0 to 14, plus a fallback
 * for any other value. Each body reads its three captures by cast. Most bodies treat first as a
 * Compose Composer and second as the changed bit mask, then either emit UI or skip the group.
 * Branch 5 instead reads two strings as a widget postMessage, and branch 9 reads a Float and
 * launches a coroutine. Several bodies build further TwoCaptureLambda or ThreeCaptureLambda
 * instances. Every call returns Unit. The Suppress annotation lets the code reach Compose members
 * that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import androidx.compose.ui.materialize
import I1.L_2
import J0.S1_2
import J0.e3_2
import J0.j0
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import android.text.SpannableStringBuilder
import androidx.compose.foundation.layout.HorizontalAlignElement
import attachments.AttachmentsUi
import callbacks.ViewModelCallback
import chat.BubbleState
import chat.ChatBubbleHolder
import chat.ThreadBubbleHolder
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import com.quaranix.messenger.android.feature.widgets.viewholders.PostMessageResponse
import com.quaranix.messenger.android.io.model.receive.PollDataResponse
import common.ActionHandler
import common.ActionState
import components.Components
import detail.DetailScreen
import detail.DetailViewModel
import dialogs.DialogState
import feature.FeatureState
import feature.FeatureUi
import headers.HeaderUi
import items.ItemModel
import items.WidgetItemModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import message.Attachment
import message.Message
import message.WidgetInstance
import app.wiring.x_2
import profile.ProfileUi
import r0.e0_2
import rows.RowModel
import screens.ScreenContent
import session.SessionInfo
import theme.ThemeUi
import user.UserModel
import widget.InitTask
import widget.SetHeightTask
import widget.WebWidgetView
import widget.WidgetHost

// Runs one of several captured lambda bodies, selected by branch.
class LambdaDispatch(
    val branch: Int,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
) : (Any?, Any?) -> Any? {

    // The leading int is not used; the branch comes second.
    constructor(marker: Int, branch: Int, capture0: Any?, capture1: Any?, capture2: Any?) :
        this(branch, capture0, capture1, capture2)

    /**
     * The branch fixes what first and second must be. Wrong types throw ClassCastException at the
     * cast, before any work is done, except in branch 5, where a failing cast inside the try is
     * caught. Branches 2, 3, 6, 7, 8, 9 and 14 never read second.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (branch) {
            0 -> {
                // The captured states are not read in this body. They are handed on to the two
                // nested lambdas, so their values are only read when those lambdas run.
                val activity = capture0 as NotificationSettingsActivity
                val contentState = capture1 as State<*>
                val dialogState = capture2 as MutableState<*>
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                // Bit 0 of changed is passed as the force flag; when the low two bits equal 2
                // nothing changed and the composer may skip, in which case skipToGroupEnd() skips the group.
                if ((changed and 3) != 2 || !composer.skipping) {
                    // Both contents are wrapped by composableLambda with fixed keys: the first
                    // holds activity and contentState, the second activity, dialogState and
                    // contentState.
                    S1_2.a(androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.Modifier, 1.0f)
                            .g(androidx.compose.foundation.layout.c_2.b), null,
                            androidx.compose.runtime.internal.composableLambda(composer, 542720692, true, TwoCaptureLambda(0, activity, contentState)), null, null, null, 0, false, null,
                            0.0f, 0L, 0L, 0L, 0L, 0L, androidx.compose.runtime.internal.composableLambda(composer, 826801179, true, ThreeCaptureLambda(0, activity, dialogState, contentState)), composer,
                            390, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val attachment = capture0 as Attachment
                val screen = capture1 as DetailScreen
                val viewModel = capture2 as DetailViewModel
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    // AttachmentList takes a list, so the single captured attachment is wrapped to
                    // render exactly one entry.
                    val attachments = listOf(attachment)
                    val loader = screen.attachmentLoader
                    val opener = viewModel.attachmentOpener
                    // changedInstance compares viewModel by identity with the value stored in this
                    // slot on the last composition.
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var callback = composer.rememberedValue()
                    // The callback is rebuilt only when viewModel is a different instance or the
                    // slot is empty on first composition. Otherwise the stored ViewModelCallback
                    // is reused, so AttachmentList gets the same instance on each recomposition.
                    if (viewModelChanged || callback === androidx.compose.runtime.Composer.Empty) {
                        callback = ViewModelCallback(viewModel, 1)
                        composer.updateRememberedValue(callback)
                    }
                    // The cast is needed because rememberedValue returns Any?.
                    AttachmentsUi.AttachmentList(attachments, loader, opener, callback as (Any?, Any?) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Calls PollContent again with the same captures. The incoming mask is replaced by
                // updateChangedFlags(1), so the force bit is always set whatever second holds.
                Components.PollContent(capture0 as List<*>, capture1 as PollDataResponse, capture2 as (Any?) -> Unit, first as androidx.compose.runtime.Composer, androidx.compose.runtime.updateChangedFlags(1))
            }
            3 -> {
                // Same pattern as branch 2, for DialogContent with the dialog state and two
                // no-argument callbacks.
                Components.DialogContent(capture0 as DialogState, capture1 as () -> Unit, capture2 as () -> Unit, first as androidx.compose.runtime.Composer, androidx.compose.runtime.updateChangedFlags(1))
            }
            4 -> {
                val attachments = capture0 as ArrayList<*>
                val host = capture1 as WidgetHost
                val otherAttachments = capture2 as ArrayList<*>
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    val loader = host.attachmentLoader
                    val opener = host.attachmentOpener
                    // or is used instead of || so both changedInstance calls always run. Compose
                    // matches these checks to slots by call order, and short-circuiting would skip
                    // the second check whenever host changed.
                    val capturesChanged = composer.changedInstance(host) or composer.changedInstance(otherAttachments)
                    var callback = composer.rememberedValue()
                    if (capturesChanged || callback === androidx.compose.runtime.Composer.Empty) {
                        // The new callback captures host and otherAttachments. Like branch 1, it
                        // is stored and reused until either instance changes.
                        callback = TwoCaptureLambda(12, host, otherAttachments)
                        composer.updateRememberedValue(callback)
                    }
                    AttachmentsUi.AttachmentList(attachments, loader, opener, callback as (Any?, Any?) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val view = capture0 as WebWidgetView
                val widget = capture1 as WidgetInstance
                val session = capture2 as SessionInfo
                // Here first is the posted message text and second its origin, not a Composer.
                val data = first as String
                val origin = second as String
                try {
                    // A non-Json value in view.json throws ClassCastException, which the catch
                    // below also takes.
                    val json = view.json as Json
                    val response = json.decodeFromString(PostMessageResponse.serializer(), data)
                    // Only messages whose iss equals widget.issuer are acted on. Any other issuer
                    // is dropped with no log and no error.
                    if (response.iss == widget.issuer) {
                        val sub = response.sub
                        if (sub == "init") {
                            val id = session.id
                            // For init, InitTask runs on the IO dispatcher with the view, widget,
                            // session id, parsed response and origin. Each call makes a new
                            // CoroutineScope that nothing here keeps, so the job cannot be
                            // cancelled from this code.
                            CoroutineScope(Dispatchers.IO).launch(
                                block = InitTask(view, widget, id, response, origin, null) as suspend CoroutineScope.() -> Unit
                            )
                        } else if (sub == "setHeight") {
                            // setHeight runs on the Main dispatcher and, unlike init, is not given
                            // the origin or session.
                            CoroutineScope(Dispatchers.Main).launch(
                                block = SetHeightTask(view, response, null) as suspend CoroutineScope.() -> Unit
                            )
                        } else {
                            // Any other sub reaches this line. A null sub is appended as the text
                            // null.
                            Gh.c_2.a.c("Unknown iFrame event " + response.sub)
                        }
                    }
                } catch (e: Exception) {
                    // Decode and cast failures end here and are not rethrown, so invoke still
                    // returns Unit. Only Exception is caught; an Error still propagates.
                    Gh.c_2.a.d(e)
                }
            }
            6 -> {
                // Same forced-recompose pattern as branch 2, for ScreenContent with two state
                // flows and an action handler.
                ScreenContent.Content(capture0 as StateFlow<*>, capture1 as ActionHandler, capture2 as StateFlow<*>, first as androidx.compose.runtime.Composer, androidx.compose.runtime.updateChangedFlags(1))
            }
            7 -> {
                // Same pattern, for FeatureContent.
                FeatureUi.FeatureContent(capture0 as FeatureState, capture1 as ActionState, capture2 as ActionState, first as androidx.compose.runtime.Composer, androidx.compose.runtime.updateChangedFlags(1))
            }
            8 -> {
                // Unlike the other forced calls, this one passes a fixed mask of 385 rather than
                // 1.
                J2.a.e(capture0 as m4.e_2, capture1 as V0.c_2, capture2 as androidx.compose.runtime.internal.ComposableLambda, first as androidx.compose.runtime.Composer, androidx.compose.runtime.updateChangedFlags(385))
            }
            9 -> {
                val scope = capture0 as CoroutineScope
                val target = capture1 as e0_2
                val state = capture2 as m4.e_2
                // Here first is a Float.
                val value = first as Float
                // The value goes to x_2 together with target and state. The coroutine is launched
                // in the captured scope, so it is a child of that scope's job.
                scope.launch(block = x_2(value, target, state, null) as suspend CoroutineScope.() -> Unit)
            }
            10 -> {
                val message = capture0 as Message
                val row = capture1 as RowModel
                val item = capture2 as ItemModel
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    // The group is keyed by message.id so each message keeps its own slot state
                    // when rows move; endReplaceGroup() closes it and must stay paired with startMovableGroup.
                    composer.startMovableGroup(-31305812, message.id)
                    // The content lambda captures row and item and is keyed so its identity holds
                    // across recompositions.
                    ThemeUi.AppTheme(false, androidx.compose.runtime.internal.composableLambda(composer, 2006368125, true, TwoCaptureLambda(18, row, item)), composer, 48)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val message = capture0 as Message
                val row = capture1 as RowModel
                val widgetItem = capture2 as WidgetItemModel
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    // Keyed by message.id like branch 10; the startMovableGroup and endReplaceGroup calls must stay
                    // paired.
                    composer.startMovableGroup(-1785185341, message.id)
                    // Mirrors branch 10, but with a WidgetItemModel and TwoCaptureLambda branch
                    // 20.
                    ThemeUi.AppTheme(false, androidx.compose.runtime.internal.composableLambda(composer, 1501738708, true, TwoCaptureLambda(20, row, widgetItem)), composer, 48)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val holder = capture0 as ChatBubbleHolder
                val message = capture1 as Message
                val bubble = capture2 as BubbleState
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    // The header is emitted before the text is built, so it appears even when the
                    // message has no entries.
                    holder.Header(message, bubble.style, false, null, composer, 3456)
                    val entries = message.entries
                    // With entries present, the text becomes markdown: the sender name in double
                    // asterisks, then the translated event label, then the joined entries.
                    // Example: display name D, label L and joined entries J give **D** L J before
                    // parsing.
                    val builder: SpannableStringBuilder? = if (entries != null) {
                        val displayName = message.sender.displayName
                        val repository = holder.translationsRepository
                        // type is null when data or event is null, and translate then receives
                        // null.
                        val type = message.data?.event?.type
                        val label = FeatureUi.translate(repository, type)
                        val joined = FeatureUi.joinEntries(entries)
                        val text = "**$displayName** $label $joined"
                        holder.markdown().parse(text)
                    } else {
                        null
                    }
                    // The style from the captured bubble and the flag true are passed with the
                    // text.
                    holder.bindText(builder.toString(), message, bubble.style, true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                // Same steps as branch 12, for a thread bubble holder instead of a chat bubble
                // holder.
                val holder = capture0 as ThreadBubbleHolder
                val message = capture1 as Message
                val bubble = capture2 as BubbleState
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    holder.Header(message, bubble.style, false, null, composer, 3456)
                    val entries = message.entries
                    val builder: SpannableStringBuilder? = if (entries != null) {
                        val displayName = message.sender.displayName
                        val repository = holder.translationsRepository
                        val type = message.data?.event?.type
                        val label = FeatureUi.translate(repository, type)
                        val joined = FeatureUi.joinEntries(entries)
                        val text = "**$displayName** $label $joined"
                        holder.markdown().parse(text)
                    } else {
                        null
                    }
                    holder.bindText(builder.toString(), message, bubble.style, true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                // Forced-recompose call for ProfileRow with a user, a string and a one-argument
                // callback.
                ProfileUi.ProfileRow(capture0 as UserModel, capture1 as String, capture2 as (Any?) -> Unit, first as androidx.compose.runtime.Composer, androidx.compose.runtime.updateChangedFlags(1))
            }
            else -> {
                // Every branch value not matched above, including negatives and values above 14,
                // lands here and must supply three strings.
                val title = capture0 as String
                val subtitle = capture1 as String
                val text = capture2 as String
                val composer = first as androidx.compose.runtime.Composer
                val changed = second as Int
                if ((changed and 3) != 2 || !composer.skipping) {
                    val modifier = androidx.compose.foundation.layout.a.i(androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.Modifier, 1.0f), 16f)
                    // The measure policy, key hash, composition locals and materialized modifier
                    // are all gathered before the node opens, then written onto it below.
                    val columnPolicy = x0.s_2.a(x0.k.g(8f), Y0.d_2.o0, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    // Emit the column node and apply its properties.
                    composer.startReusableNode()
                    // On first composition the node is created from the ComposeUiNode constructor.
                    // Later passes reuse the existing node with useNode. Exactly one of these must
                    // run before the Updater calls.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(columnPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the stored hash differs,
                    // so unchanged recompositions skip this write.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdater.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    // The modifier is applied last, after the policy, locals and key hash.
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    // Children are emitted inside the open node in call order: header, spacing,
                    // divider, spacing, image, then text.
                    HeaderUi.Header(title, subtitle, composer, 0)
                    x0.c_2.c(composer, androidx.compose.foundation.layout.c_2.c(androidx.compose.ui.Modifier, 4f))
                    // Colors are looked up by resource id on every composition through
                    // Components.colorResource.
                    val dividerColor = Components.colorResource(2131100657, composer)
                    j0.c(androidx.compose.foundation.layout.c_2.b(androidx.compose.ui.Modifier, 1.0f), dividerColor, 1f, 0.0f, composer, 390, 8)
                    x0.c_2.c(composer, androidx.compose.foundation.layout.c_2.c(androidx.compose.ui.Modifier, 8f))
                    val painter = jg.g_2.G(2131231527, composer, 0)
                    val alignment = Y0.d_2.p0
                    // The image and the text below share the alignment Y0.d_2.p0 through
                    // HorizontalAlignElement.
                    U.e_2.c(painter, null, androidx.compose.foundation.layout.c_2.g(HorizontalAlignElement(alignment), 50f),
                            null, null, 0.0f, null, composer, 48, 120)
                    val textModifier = HorizontalAlignElement(alignment)
                    // Font size 15 and line height 20 both pass through F9.c_2.u before going into
                    // the text style.
                    val fontSize = F9.c_2.u(15)
                    val fontWeight = M1.t_2.D
                    val lineHeight = F9.c_2.u(20)
                    val textColor = Components.colorResource(2131100658, composer)
                    e3_2.b(text, textModifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            L_2(textColor, fontSize, fontWeight, null, null, 0L, 3, lineHeight, 16613368), composer, 0, 0, 65532)
                    // endNode() closes the node group opened by startReusableNode(); dropping it would unbalance the
                    // composer's groups.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch falls through to this line, so callers always get Unit whatever ran.
        return Unit
    }
}
