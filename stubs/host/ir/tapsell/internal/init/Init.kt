// Stand-in for the host mediation SDK: module component marker and the missing-component error.
package ir.tapsell.internal.init

interface TapsellModuleComponent

class ComponentNotAvailableException(componentName: String) :
    Exception("The $componentName component is not available")
