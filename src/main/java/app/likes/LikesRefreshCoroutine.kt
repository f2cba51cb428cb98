package app.likes

/**
 * Loads more likes from the server once at least a full page (20) of them
 * is already stored locally for the target.
 */
suspend fun LikeUIItem.refreshLikes(
    vm: LikesViewModel,
) {
    // Counts only likes already stored locally for this target; that count becomes the offset of
    // the next page.
    val count = vm.repository.countLikes(vm.targetId, vm.targetType)
    if (count >= 20 &&
        vm.targetId.isNotBlank() && vm.targetType.isNotBlank()
    ) {
        vm.repository.loadLikes(false, vm.likeKey, count)
    }
}
