/*
 * Supplier over a BookmarkScreen: kind 0 returns primaryValue, and any other kind returns
 * secondaryValue, read at each invoke.
 */
package app.bookmarks;

public final class ProviderLookup implements ge.a {
    public final int kind;
    public final BookmarkScreen owner;

    public ProviderLookup(BookmarkScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.primaryValue;
            default:
                return this.owner.secondaryValue;
        }
    }
}
