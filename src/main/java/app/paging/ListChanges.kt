package app.paging

/** Published by [ObservableList] when [element] was added. */
class FeaturedPostItem(val element: Any?)

/** Published by [ObservableList] when [element] was removed. */
class ModuleLambda(val element: Any?)

/** Published by [ObservableList] when the list was cleared. */
object ListCleared
