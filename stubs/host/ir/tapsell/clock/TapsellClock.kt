// Stand-in for the host mediation SDK: a type the mediator component names (no members used).
package ir.tapsell.clock

class TapsellClock
