package app.ratio

/** The two sides of a ratio; Ratio() has no fixed sides. */
data class Ratio(val x: Int = 0, val y: Int = 0)
