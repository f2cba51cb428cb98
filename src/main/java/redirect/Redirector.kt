package redirect

/** The launcher's redirector; MainActivity calls no member of it. */
class Redirector
