// Stand-in for the host mediation SDK: unique ids.
package ir.tapsell.utils.common

import java.util.UUID

object IdGenerator {
    fun generateId(): String = UUID.randomUUID().toString()
}
