/*
 * Wraps the nav graph's action ids as NavDirections without arguments, for the start screen to
 * navigate with.
 */
package nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.cysatix.fiftytwogg.R

object StartDirections {
    fun readPermissionAction(): NavDirections = ActionOnlyNavDirections(R.id.readPermissionAction)
    fun templateAction(): NavDirections = ActionOnlyNavDirections(R.id.templateAction)
}
