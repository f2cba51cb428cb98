package app.likes;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.data.Contact;
import app.comments.subscribe.MultiClickListener;
import app.page.ContactFragment;
import kotlinx.coroutines.CoroutineScope;
import app.databinding.ContactItemBinding;

/**
 * Coroutine body that binds one contact row: it sets a click listener on the row container and has
 * the fragment's image loader show the contact's avatar. create copies the fragment and contact
 * into a fresh instance for each launch, and invoke builds that instance and runs its body at
 * once. The body never suspends, so invoke always returns Unit.
 */
public final class ClickBinding extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactFragment fragment;
    public final Contact contact;

    public ClickBinding(ContactFragment fragment, Contact contact, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClickBinding(this.fragment, this.contact, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw.
        ClickBinding clickBinding = (ClickBinding) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clickBinding.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the value carries a failure, it is rethrown here, before any view is touched.
        ResultKt.throwOnFailure(obj);
        // fragment.binding must be a ContactItemBinding; it is cast again on every run.
        ContactItemBinding binding = (ContactItemBinding) this.fragment.binding;
        // Replaces any earlier listener on contactContainer, since an Android view keeps only one
        // click listener.
        binding.contactContainer.setOnClickListener(new MultiClickListener(10, this.fragment, this.contact));
        this.fragment.imageLoader.showContactAvatar(this.contact, binding.avatar.image, binding.avatar.placeholder);
        return Unit.INSTANCE;
    }
}
