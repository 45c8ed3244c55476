/*
 * Application class that declares no members and takes all its behaviour from BaseApplication.
 */
package de.cysatix.fiftytwogg

import base.BaseApplication

class MainApp: BaseApplication() {
}
