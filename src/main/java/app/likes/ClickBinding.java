package app.likes;

import Qd.U_2;
import app.data.Contact;
import app.comments.subscribe.MultiClickListener;
import app.page.ContactFragment;
import kotlinx.coroutines.CoroutineScope;
import app.databinding.ContactItemBinding;

/**
 * Coroutine that binds a contact row: click handler plus avatar image.
 */
public final class ClickBinding extends Yd.n_2 implements ge.n_2 {
    public final ContactFragment fragment;
    public final Contact contact;

    public ClickBinding(ContactFragment fragment, Contact contact, Wd.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public final Wd.d_2 create(Object obj, Wd.d_2 continuation) {
        return new ClickBinding(this.fragment, this.contact, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClickBinding clickBinding = (ClickBinding) create((CoroutineScope) obj, (Wd.d_2) obj2);
        U_2 unit = U_2.a;
        // The body never suspends, so invoke runs it directly and always returns Unit.
        clickBinding.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Xd.i_2.getCOROUTINE_SUSPENDED();
        // Rethrows a failed result handed back on resumption before touching views.
        Qd.w_2.throwOnFailure(obj);
        // The fragment's binding must already be a ContactItemBinding, or the cast throws.
        ContactItemBinding binding = (ContactItemBinding) this.fragment.binding;
        binding.contactContainer.setOnClickListener(new MultiClickListener(10, this.fragment, this.contact));
        this.fragment.imageLoader.showContactAvatar(this.contact, binding.avatar.image, binding.avatar.placeholder);
        return U_2.a;
    }
}
