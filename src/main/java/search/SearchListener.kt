package search

import communities.CommunityItemListener
import pages.PageItemListener

/** The host of the search results: it opens the community or page the user picks. */
interface SearchListener : CommunityItemListener, PageItemListener
