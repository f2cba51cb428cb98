package navigation

/** The launcher's injected navigation helper (MainActivity.navigationHelper); no member is called. */
class NavigationHelper
