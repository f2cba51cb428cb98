package app.search;

/**
 * Type of the show-all click callback held by {@link SearchResultsAdapter}.
 */
public interface ItemActionHost {

}
