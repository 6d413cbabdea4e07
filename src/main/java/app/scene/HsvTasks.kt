package app.scene

// SceneFragment names its colour-strip runnables by what they do to the HorizontalScrollView; the
// classes carry the names they were written under.
typealias HsvStartTask = ResetColorsScrollRunnable
typealias HsvPositionTask = ScrollColorsRunnable
typealias HsvAlignTask = CenterColorRunnable
typealias HsvEnterTask = ResetScrollFlagRunnable
typealias HsvScrollListener = ScrollChangeListener
typealias PendingScrollTask = ScrollResourceRunnable
