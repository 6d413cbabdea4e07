package app.scene

/**
 * On subscribing: every downloadable scene row is refilled, so the VIP badges go.
 */
class SubscriptionObserver(private val fragment: SceneFragment, private val type: Int) : androidx.lifecycle.Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        fragment.viewModel.scene.children.forEachIndexed { index, category ->
            val adapter = fragment.itemAdapters.getOrNull(index) ?: return@forEachIndexed
            adapter.setItems(category.children)
            adapter.notifyDataSetChanged()
        }
    }
}
