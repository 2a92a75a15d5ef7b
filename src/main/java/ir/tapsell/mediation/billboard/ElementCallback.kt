package ir.tapsell.mediation.billboard

/**
 * Has no members, so it only marks a type.
 */
interface ElementCallback
