package app.core

/** The planted log trees; [treeArray] is the snapshot the forest reads without locking. */
object LoggerRegistry {
    @JvmField val trees = ArrayList<Logger2>()

    @JvmField @Volatile var treeArray: Array<Logger2> = emptyArray()
}
