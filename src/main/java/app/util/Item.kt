package app.util

/** Element type of [AppUtils.items]. */
class Item
