package ui.menu

data class FunctionItem(
    var title: String,
    var icon: Int,
    var isSetting: Boolean
) {
    override fun equals(o: Any?): Boolean {
        return if (o is FunctionItem) {
            title == o.title
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon
        result = 31 * result + (if (isSetting) 1231 else 1237)
        return result
    }
}
