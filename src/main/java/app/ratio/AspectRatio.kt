/*
 * Pairs each aspect-ratio choice with a string resource for its label and a Ratio value. FREE uses
 * Ratio's no-argument constructor, FIT_IMAGE passes -1 for both values, and the five fixed entries
 * pass the two numbers of their name in the same order.
 */
package app.ratio

import androidx.annotation.StringRes
import de.cysatix.fiftytwogg.R

enum class AspectRatio(@param:StringRes val titleRes: Int, val ratio: Ratio) {
    FREE(
        titleRes = R.string.option_free,
        ratio = Ratio()
    ),
    FIT_IMAGE(
        titleRes = R.string.option_fit_image,
        ratio = Ratio(-1, -1)
    ),
    SQUARE(
        titleRes = R.string.ratio_1_1,
        ratio = Ratio(1, 1)
    ),
    RATIO_3_4(
        titleRes = R.string.ratio_3_4,
        ratio = Ratio(3, 4)
    ),
    RATIO_4_3(
        titleRes = R.string.ratio_4_3,
        ratio = Ratio(4, 3)
    ),
    RATIO_9_16(
        titleRes = R.string.ratio_9_16,
        ratio = Ratio(9, 16)
    ),
    RATIO_16_9(
        titleRes = R.string.ratio_16_9,
        ratio = Ratio(16, 9)
    );
}
