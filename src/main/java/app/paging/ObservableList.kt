/*
 * Mutable list that forwards every operation to delegate and publishes some changes on a subject.
 * Only add(element), remove(element) and clear take delegate's lock and emit. Indexed adds,
 * addAll, removeAt, set, removeAll, retainAll and iterator mutations change the list silently.
 * Subscribers to changes therefore see only appends, removals by value and clears.
 */
package app.paging

import io.reactivex.rxjava3.subjects.PublishSubject

class ObservableList(val delegate: MutableList<Any?>) : MutableList<Any?> {
  /**
   * Hot subject: subscribers get only the events emitted after they subscribe.
   */
  val changes = PublishSubject.create<Any>()
  override val size: Int
    get() = delegate.size

  /**
   * Inserts at an index without locking and without emitting on changes.
   */
  override fun add(index: Int, element: Any?) {
    delegate.add(index, element)
  }

  override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
    return delegate.addAll(index, elements)
  }

  override fun listIterator(): MutableListIterator<Any?> {
    return delegate.listIterator()
  }

  override fun removeAt(index: Int): Any? {
    return delegate.removeAt(index)
  }

  /**
   * Emits while still holding the lock, so concurrent appends publish in the order they were
   * added.
   */
  override fun add(element: Any?): Boolean {
    synchronized(delegate) {
      val added = delegate.add(element)
      if (added) {
        changes.onNext(FeaturedPostItem(element))
      }
      return added
    }
  }

  override fun addAll(elements: Collection<Any?>): Boolean {
    return delegate.addAll(elements)
  }

  override fun listIterator(index: Int): MutableListIterator<Any?> {
    return delegate.listIterator(index)
  }

  /**
   * Emits only when an element was actually removed. Removing a missing value publishes nothing.
   */
  override fun remove(element: Any?): Boolean {
    synchronized(delegate) {
      val removed = delegate.remove(element)

      if (removed) {
        changes.onNext(ModuleLambda(element))
      }

      return removed
    }
  }

  /**
   * Emits ListCleared after releasing the lock, and does so even when the list was already empty.
   */
  override fun clear() {
    synchronized(delegate) {
      delegate.clear()
    }

    changes.onNext(ListCleared)
  }

  override fun contains(element: Any?): Boolean {
    return delegate.contains(element)
  }

  override fun containsAll(elements: Collection<Any?>): Boolean {
    return delegate.containsAll(elements)
  }

  override fun get(index: Int): Any? {
    return delegate.get(index)
  }

  override fun indexOf(element: Any?): Int {
    return delegate.indexOf(element)
  }

  override fun isEmpty(): Boolean {
    return delegate.isEmpty()
  }

  override fun iterator(): MutableIterator<Any?> {
    return delegate.iterator()
  }

  override fun lastIndexOf(element: Any?): Int {
    return delegate.lastIndexOf(element)
  }

  override fun removeAll(elements: Collection<Any?>): Boolean {
    return delegate.removeAll(elements)
  }

  override fun retainAll(elements: Collection<Any?>): Boolean {
    return delegate.retainAll(elements)
  }

  override fun set(index: Int, element: Any?): Any? {
    return delegate.set(index, element)
  }

  override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
    return delegate.subList(fromIndex, toIndex)
  }
}
