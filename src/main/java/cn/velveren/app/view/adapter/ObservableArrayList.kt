/*
 * Extends ArrayList so that each change is reported to ObservableList callbacks through a
 * ListChangeRegistry. Every mutator runs the ArrayList operation first, then notifies with the
 * positions it affected. setAll instead reports one whole-list change. All notifications are
 * skipped while the registry is null.
 */
package cn.velveren.app.view.adapter

import androidx.databinding.ListChangeRegistry
import androidx.databinding.ObservableList
import java.util.ArrayList

class ObservableArrayList<T> : ArrayList<T>(), ObservableList<T> {
    /**
     * Listeners are not serialized with the list contents.
     */
    @Transient
    private var callbacks: ListChangeRegistry? = ListChangeRegistry()

    override val size: Int
        get() = super.size

    override fun addOnListChangedCallback(listener: ObservableList.OnListChangedCallback<out ObservableList<T>>?) {
        // The registry is transient and may be missing after deserialization
        if (callbacks == null) {
            callbacks = ListChangeRegistry()
        }
        callbacks?.add(listener)
    }

    override fun removeOnListChangedCallback(listener: ObservableList.OnListChangedCallback<out ObservableList<T>>?) {
        callbacks?.remove(listener)
    }

    /**
     * super.clear avoids a removal event, so listeners get a single whole-list change even when
     * the new collection is empty.
     */
    fun setAll(collection: Collection<T>): Boolean {
        super.clear()
        return if (collection.isEmpty()) {
            notifyChanged()
            true
        } else {
            val added = super.addAll(collection)
            if (added) {
                notifyChanged()
            }
            added
        }
    }

    override fun add(element: T): Boolean {
        super.add(element)
        // After appending, the new element sits at size - 1. Adding to 3 items reports an insert
        // at index 3.
        notifyInserted(this.size - 1, 1)
        return true
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        notifyInserted(index, 1)
    }

    override fun addAll(collection: Collection<T>): Boolean {
        // The old size marks where the appended range starts. Adding 3 items to 4 reports 3
        // inserted from index 4.
        val oldSize = this.size
        val added = super.addAll(collection)
        if (added) {
            notifyInserted(oldSize, this.size - oldSize)
        }
        return added
    }

    override fun addAll(index: Int, collection: Collection<T>): Boolean {
        val added = super.addAll(index, collection)
        if (added) {
            // Notifies only when something was added, with the full collection size as the count.
            notifyInserted(index, collection.size)
        }
        return added
    }

    override fun clear() {
        val oldSize = this.size
        super.clear()
        // Clearing an already empty list sends no event.
        if (oldSize != 0) {
            notifyRemoved(0, oldSize)
        }
    }

    override fun removeAt(index: Int): T {
        val item = super.removeAt(index)
        notifyRemoved(index, 1)
        return item
    }

    override fun remove(element: T): Boolean {
        // Removes the first equal element through removeAt, so exactly one removal event is sent.
        val index = this.indexOf(element)
        return if (index >= 0) {
            removeAt(index)
            true
        } else {
            false
        }
    }

    override operator fun set(index: Int, element: T): T {
        val item = super.set(index, element)
        // Replacing an element is reported as a one-item change at its index.
        callbacks?.notifyChanged(this, index, 1)
        return item
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        super.removeRange(fromIndex, toIndex)
        // The range is half-open. removeRange(2, 5) removes indexes 2, 3 and 4 and reports 3 items
        // from 2.
        notifyRemoved(fromIndex, toIndex - fromIndex)
    }

    private fun notifyInserted(positionStart: Int, itemCount: Int) {
        if (callbacks != null) {
            callbacks!!.notifyInserted(this, positionStart, itemCount)
        }
    }

    private fun notifyRemoved(positionStart: Int, itemCount: Int) {
        if (callbacks != null) {
            callbacks!!.notifyRemoved(this, positionStart, itemCount)
        }
    }

    private fun notifyChanged() {
        if (callbacks != null) {
            callbacks!!.notifyChanged(this)
        }
    }
}
